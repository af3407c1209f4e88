package com.dranetor.data.salesforce.command;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.salesforce.SalesForceException;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.SoapBindingStub;
import com.sforce.soap.partner.sobject.SObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.axis.message.MessageElement;

/**
 * Records flattened into rows of field values. The values of a record go to the columns in their
 * order; its Id, when it has one, to the last of the fieldCount columns (where CustomCommand puts
 * the Id field). The types of each value come from the description of the record's object.
 */
public class RecordBuffer
{
  private final int fieldCount;
  private final SoapBindingStub stub;
  private final Hashtable fieldsByType = new Hashtable();
  private ArrayList rows = new ArrayList();

  public RecordBuffer(int fieldCount, SoapBindingStub stub)
  {
    this.fieldCount = fieldCount;
    this.stub = stub;
  }

  public void addRecords(SObject[] records) throws SalesForceException
  {
    for (SObject record : records)
    {
      ArrayList row = new ArrayList();
      MessageElement[] elements = record.get_any();
      for (int i = 0; i < elements.length; i++)
      {
        Field field = field(record.getType(), elements[i].getName());
        row.add(new FieldValue(i, elements[i].getValue(), field.getSoapType().getValue(), field.getType().getValue()));
      }
      if (record.getId() != null)
        row.add(new FieldValue(fieldCount - 1, record.getId(), "tns:ID", "id"));
      rows.add(row);
    }
  }

  private Field field(String type, String name) throws SalesForceException
  {
    try
    {
      Field[] fields = (Field[])fieldsByType.get(type);
      if (fields == null)
      {
        fields = stub.describeSObject(type).getFields();
        fieldsByType.put(type, fields);
      }
      for (Field f : fields)
        if (f.getName().equalsIgnoreCase(name))
          return f;
    }
    catch (RemoteException e)
    {
      throw new SalesForceException(DbError.DbErr_TableNotFound, "INVALID_TYPE");
    }
    throw new SalesForceException(DbError.DbErr_FieldNotFound, "INVALID_FIELD");
  }

  public ArrayList getRows()
  {
    return rows;
  }

  public void setRows(ArrayList rows)
  {
    this.rows = rows;
  }
}
