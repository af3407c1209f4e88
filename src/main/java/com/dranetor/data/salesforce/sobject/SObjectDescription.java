package com.dranetor.data.salesforce.sobject;

import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;

/** The description of an object of the CRM service: its fields and the objects that refer to it. */
public class SObjectDescription
{
  private final DescribeSObjectResult result;

  public SObjectDescription(DescribeSObjectResult result)
  {
    this.result = result;
  }

  public Field[] getFields()
  {
    return result.getFields();
  }

  public ChildRelationship[] getChildRelationships()
  {
    return result.getChildRelationships();
  }
}
