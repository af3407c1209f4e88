package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.org.omg.CORBA.Policy;
import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

/**
 * Interface definition: ContextPolicy.
**/

public interface ContextPolicy
	extends ContextPolicyOperations, Policy, IDLEntity
{
}
