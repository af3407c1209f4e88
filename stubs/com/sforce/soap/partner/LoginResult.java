// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

public class LoginResult
{
    private final String serverUrl;
    private final String sessionId;

    public LoginResult(String serverUrl, String sessionId)
    {
        this.serverUrl = serverUrl;
        this.sessionId = sessionId;
    }

    public String getServerUrl() { return serverUrl; }
    public String getSessionId() { return sessionId; }
}
