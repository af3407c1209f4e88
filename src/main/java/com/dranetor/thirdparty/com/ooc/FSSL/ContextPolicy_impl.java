/*
 * Local policy object that wraps a ContextData and reports that context's id as the policy value,
 * with a fixed policy type of 100.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.CORBA.LocalObject;
import com.dranetor.thirdparty.com.ooc.CORBA.NotImplementedError;
import org.omg.CORBA.Policy;

public final class ContextPolicy_impl
	extends LocalObject 
	implements ContextPolicy

{
    ContextData context_;

    /**
     * Reads the id from the wrapped context on each call; a null context here raises
     * NullPointerException.
     */
    public int value()
    {
	return context_.id();
    }
    
    public int policy_type()
    {
	// policy type of the FSSL context policy
	return 100;
    }

    /**
     * Returns this same instance rather than a new object, so copies share the wrapped context.
     */
    public Policy copy()
    {
	return this;
    }


    public void destroy()
    {
	throw new NotImplementedError();
    }

    public ContextPolicy_impl(ContextData context)
    {
	context_ = context;
    }

    public ContextData _FSSL_getContext()
    {
	return context_;
    }

}
