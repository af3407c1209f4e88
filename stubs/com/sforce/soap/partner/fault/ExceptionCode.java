// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner.fault;

public enum ExceptionCode
{
    INVALID_LOGIN, INVALID_SESSION_ID, INVALID_TYPE, INVALID_FIELD, MALFORMED_QUERY, INVALID_QUERY_LOCATOR, QUERY_TIMEOUT
}
