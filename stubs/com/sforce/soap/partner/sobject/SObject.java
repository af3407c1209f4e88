// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner.sobject;

import org.apache.axis.message.MessageElement;

/** A record: its object type, its Id (when the query selected it) and its other selected values in order. */
public class SObject
{
    private final String type;
    private final String id;
    private final MessageElement[] any;

    public SObject(String type, String id, MessageElement[] any)
    {
        this.type = type;
        this.id = id;
        this.any = any;
    }

    public String getType() { return type; }
    public String getId() { return id; }
    public MessageElement[] get_any() { return any; }
}
