// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

import java.net.URL;
import javax.xml.namespace.QName;

public class SforceServiceLocator
{
    public QName getServiceName()
    {
        return new QName("urn:partner.soap.sforce.com", "SforceService");
    }

    /** The client of the service at that endpoint. */
    public SoapBindingStub getSoap(URL endpoint)
    {
        return new SoapBindingStub(endpoint.toString());
    }
}
