/*
 * Adds to the standard Policy operations a value() returning the context id as an int.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.PolicyOperations;

/**
 * Interface definition: ContextPolicy.
**/

public interface ContextPolicyOperations
	extends PolicyOperations
{
    public int value();	
}
