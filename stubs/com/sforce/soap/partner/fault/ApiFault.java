// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner.fault;

import java.rmi.RemoteException;

/** A fault that the service answers with. */
public class ApiFault extends RemoteException
{
    private final ExceptionCode exceptionCode;

    public ApiFault(ExceptionCode exceptionCode, String message)
    {
        super(exceptionCode + ": " + message);
        this.exceptionCode = exceptionCode;
    }

    public ExceptionCode getExceptionCode() { return exceptionCode; }
}
