/*
 * Exposes the DbFieldInfo columns of a report's query as parallel arrays, in which index i of each
 * array describes the same column. The array is held by reference.
 */
package com.dranetor.data.salesforce.report;

import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbValueType;

/** The fields of a report: names without the object, types, sizes and scales. */
public class ReportFieldSet
{
  private final DbFieldInfo[] fields;

  ReportFieldSet(DbFieldInfo[] fields)
  {
    this.fields = fields;
  }

  public int getCount()
  {
    return fields.length;
  }

  public String[] getNames()
  {
    String[] names = new String[fields.length];
    for (int i = 0; i < fields.length; i++)
      names[i] = fields[i].name.substring(fields[i].name.lastIndexOf('.') + 1);
    return names;
  }

  public DbValueType getType(int i)
  {
    return fields[i].fieldType;
  }

  public DbValueType[] getTypes()
  {
    DbValueType[] types = new DbValueType[fields.length];
    for (int i = 0; i < fields.length; i++)
      types[i] = fields[i].fieldType;
    return types;
  }

  public int[] getSizes()
  {
    int[] sizes = new int[fields.length];
    for (int i = 0; i < fields.length; i++)
      sizes[i] = fields[i].columnSize;
    return sizes;
  }

  public int[] getScales()
  {
    int[] scales = new int[fields.length];
    // The scale of each column is read from its precision value.
    for (int i = 0; i < fields.length; i++)
      scales[i] = fields[i].precision;
    return scales;
  }
}
