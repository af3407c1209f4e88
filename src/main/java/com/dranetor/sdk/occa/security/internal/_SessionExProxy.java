/*
 * Implements the session operations by name. Each method packs its parameter types and arguments
 * and hands them to call, which looks up the same-named method on SessionBatchExOperations by
 * reflection and invokes it through the managed service handler. Only oca_abuse stays a checked
 * failure. _SessionBatchExProxy adds Process on the same path.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

/**
 * The session service of a session, called through its managed service (which fetches the
 * service again when the connection was lost).
 */
class _SessionExProxy implements SessionExOperations
{
    private final IManagedService m_handler;

    _SessionExProxy(IManagedService handler)
    {
        m_handler = handler;
    }

    /** Calls the operation of SessionBatchEx of that name; other failures than oca_abuse are unchecked. */
    Object call(String name, Class[] types, Object[] args) throws oca_abuse
    {
        try
        {
            // Names and parameter types must match SessionBatchExOperations exactly. A mismatch
            // raises NoSuchMethodException, which leaves as IllegalStateException.
            return m_handler.invoke(SessionBatchExOperations.class.getMethod(name, types), args, null);
        }
        catch(oca_abuse e)
        {
            // oca_abuse is caught first so it passes through unchanged instead of being wrapped by
            // the catch of Exception below.
            throw e;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void UserLogoff() throws oca_abuse
    {
        call("UserLogoff", new Class[0], null);
    }

    public String CreateLogonToken(String clientComputer, int validMinutes, int validNumLogons) throws oca_abuse
    {
        // The parameter types say int.class while the values are boxed, because an Object array
        // can only hold Integer; reflection unboxes them.
        return (String)call("CreateLogonToken", new Class[] {String.class, int.class, int.class},
                            new Object[] {clientComputer, Integer.valueOf(validMinutes), Integer.valueOf(validNumLogons)});
    }

    public void ReleaseToken(String token) throws oca_abuse
    {
        call("ReleaseToken", new Class[] {String.class}, new Object[] {token});
    }

    public String GetUserInfo() throws oca_abuse
    {
        return (String)call("GetUserInfo", new Class[0], null);
    }

    public void free()
    {
        try
        {
            call("free", new Class[0], null);
        }
        catch(oca_abuse e)
        {
            // free declares no checked exception, so a server fault is wrapped in
            // IllegalStateException with the fault as its cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
