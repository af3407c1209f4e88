/*
 * Declares the manager that turns a service name, a server and a security session into a service
 * that is a plain Java object. InvocationPolicy is a type-safe enumeration of where such a
 * service's calls run; it has one value, REMOTE_INVOCATION with code 0, which value() and from_int
 * convert to and from its int code.
 */
package com.dranetor.sdk.pojomgr.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Makes services that are plain Java objects.
 */
public interface IPOJOMgr
{
    Object makePOJO(String service, InvocationPolicy policy, String server, ISecuritySession session, IPOJOServiceFactory factory)
        throws SDKException;

    /** Where the calls of a POJO service run. */
    public static final class InvocationPolicy
    {
        public static final int _REMOTE_INVOCATION = 0;
        /**
         * The only instance, so policies can be compared with ==.
         */
        public static final InvocationPolicy REMOTE_INVOCATION = new InvocationPolicy(_REMOTE_INVOCATION);
        private final int m_code;

        private InvocationPolicy(int code)
        {
            m_code = code;
        }

        public int value()
        {
            return m_code;
        }

        public static InvocationPolicy from_int(int src)
        {
            if(src == _REMOTE_INVOCATION)
                return REMOTE_INVOCATION;
            // Any code other than 0 throws IndexOutOfBoundsException.
            throw new IndexOutOfBoundsException();
        }

        public String toString()
        {
            return "REMOTE_INVOCATION";
        }
    }
}
