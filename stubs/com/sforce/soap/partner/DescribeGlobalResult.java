// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

public class DescribeGlobalResult
{
    private final String[] types;

    public DescribeGlobalResult(String[] types) { this.types = types; }

    /** The names of the service's objects. */
    public String[] getTypes() { return types; }
}
