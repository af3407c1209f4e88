// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

public class ChildRelationship
{
    private final String childSObject;
    private final String field;

    public ChildRelationship(String childSObject, String field)
    {
        this.childSObject = childSObject;
        this.field = field;
    }

    public String getChildSObject() { return childSObject; }
    public String getField() { return field; }
}
