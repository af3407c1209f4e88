// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

/** The XML type a field's values travel as: "tns:ID", "xsd:string", "xsd:int", "xsd:double", "xsd:date", ... */
public class SoapType
{
    private final String value;

    public SoapType(String value) { this.value = value; }

    public String getValue() { return value; }
}
