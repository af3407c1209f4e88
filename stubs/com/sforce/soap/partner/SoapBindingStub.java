// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

import com.dranetor.standin.crm.CrmService;
import java.rmi.RemoteException;

/** Client of the service at an endpoint: sends each call to the in-memory service registered there. */
public class SoapBindingStub
{
    private final String endpoint;
    private String sessionId;
    private Integer batchSize;

    SoapBindingStub(String endpoint)
    {
        this.endpoint = endpoint;
    }

    /** Takes the session header (the session ID) and the QueryOptions header. */
    public void setHeader(String namespace, String name, Object value)
    {
        if ("SessionHeader".equals(name))
            sessionId = ((SessionHeader)value).getSessionId();
        else if ("QueryOptions".equals(name))
            batchSize = ((QueryOptions)value).getBatchSize();
    }

    /** Socket timeout in milliseconds: nothing to wait for, the in-memory service answers at once. */
    public void setTimeout(int timeout)
    {
    }

    public LoginResult login(String username, String password) throws RemoteException
    {
        return service().login(username, password);
    }

    public DescribeGlobalResult describeGlobal() throws RemoteException
    {
        return service().describeGlobal(sessionId);
    }

    public DescribeSObjectResult describeSObject(String type) throws RemoteException
    {
        return service().describeSObject(sessionId, type);
    }

    public QueryResult query(String queryString) throws RemoteException
    {
        return service().query(sessionId, queryString, batchSize);
    }

    public QueryResult queryMore(String queryLocator) throws RemoteException
    {
        return service().queryMore(sessionId, queryLocator);
    }

    private CrmService service() throws RemoteException
    {
        CrmService service = CrmService.at(endpoint);
        if (service == null)
            throw new RemoteException("No service answers at " + endpoint);
        return service;
    }
}
