// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

public class Field
{
    private final String name;
    private final String label;
    private final FieldType type;
    private final SoapType soapType;
    private final int length;
    private final int precision;

    public Field(String name, String label, FieldType type, SoapType soapType, int length, int precision)
    {
        this.name = name;
        this.label = label;
        this.type = type;
        this.soapType = soapType;
        this.length = length;
        this.precision = precision;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public FieldType getType() { return type; }
    public SoapType getSoapType() { return soapType; }
    public int getLength() { return length; }
    public int getPrecision() { return precision; }
}
