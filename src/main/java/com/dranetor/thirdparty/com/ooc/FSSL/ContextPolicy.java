package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.Policy;
import org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: ContextPolicy.
**/

public interface ContextPolicy
	extends ContextPolicyOperations, Policy, IDLEntity
{
}
