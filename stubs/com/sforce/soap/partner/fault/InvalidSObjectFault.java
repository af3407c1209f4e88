// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner.fault;

/** The fault for an object name that the service does not have. */
public class InvalidSObjectFault extends ApiFault
{
    public InvalidSObjectFault(String message)
    {
        super(ExceptionCode.INVALID_TYPE, message);
    }
}
