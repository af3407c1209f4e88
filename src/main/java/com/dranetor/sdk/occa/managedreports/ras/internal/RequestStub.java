/*
 * Forwards each DTSRequestOperations call to a managed service by reflection. DoRequest and free
 * name their operation and its parameter types, and call looks up the matching interface Method.
 * It hands that method, the argument array and the options map to IManagedService.invoke.
 * dts_request_abuse and unchecked exceptions pass through with their own type, and any other
 * checked exception is wrapped in IllegalStateException.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestCallback;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

import java.util.Map;

/**
 * The request service, called through its managed service with the adapter's options as the call
 * context.
 */
class RequestStub implements DTSRequestOperations
{
    private final IManagedService service;
    private final Map options;

    RequestStub(IManagedService service, Map options)
    {
        this.service = service;
        this.options = options;
    }

    public void DoRequest(int requestID, property[] request, DTSRequestCallback callback) throws dts_request_abuse
    {
        // The int is boxed because the arguments travel as an Object array. The Class array must
        // match the interface signature exactly, or getMethod throws NoSuchMethodException, which
        // call wraps.
        call("DoRequest", new Class[] {int.class, property[].class, DTSRequestCallback.class},
             new Object[] {Integer.valueOf(requestID), request, callback});
    }

    public void free()
    {
        try
        {
            call("free", new Class[0], null);
        }
        catch (dts_request_abuse e)
        {
            // free declares no checked exception, so the abuse error is rethrown unchecked with
            // its message and cause kept.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Calls the operation of that name; other failures than dts_request_abuse are unchecked. */
    private void call(String name, Class[] types, Object[] args) throws dts_request_abuse
    {
        try
        {
            service.invoke(DTSRequestOperations.class.getMethod(name, types), args, options);
        }
        catch (dts_request_abuse e)
        {
            // Caught ahead of the generic Exception clause so the declared exception reaches the
            // caller with its own type.
            throw e;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
