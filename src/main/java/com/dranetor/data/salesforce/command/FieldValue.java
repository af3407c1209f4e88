package com.dranetor.data.salesforce.command;

/** A value of a flattened record: its column, its text, and the types of its field. */
public class FieldValue
{
  private final int column;
  private final String value;
  private final String soapType;
  private final String typeName;

  public FieldValue(int column, String value, String soapType, String typeName)
  {
    this.column = column;
    this.value = value;
    this.soapType = soapType;
    this.typeName = typeName;
  }

  public int getColumn()
  {
    return column;
  }

  public String getValue()
  {
    return value;
  }

  public String getSoapType()
  {
    return soapType;
  }

  public String getTypeName()
  {
    return typeName;
  }
}
