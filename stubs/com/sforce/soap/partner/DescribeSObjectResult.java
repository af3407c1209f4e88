// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

public class DescribeSObjectResult
{
    private final Field[] fields;
    private final ChildRelationship[] childRelationships;

    public DescribeSObjectResult(Field[] fields, ChildRelationship[] childRelationships)
    {
        this.fields = fields;
        this.childRelationships = childRelationships;
    }

    public Field[] getFields() { return fields; }
    public ChildRelationship[] getChildRelationships() { return childRelationships; }
}
