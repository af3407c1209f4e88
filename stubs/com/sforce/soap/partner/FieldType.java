// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

/** The kind of a field as the service names it: "id", "string", "textarea", "int", "double", "currency", "date", ... */
public class FieldType
{
    private final String value;

    public FieldType(String value) { this.value = value; }

    public String getValue() { return value; }
}
