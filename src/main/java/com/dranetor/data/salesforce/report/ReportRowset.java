package com.dranetor.data.salesforce.report;

import OCA.OCAdbdll.DbFieldInfo;

import com.dranetor.data.salesforce.SalesForceException;

/** The rowset of a report: the fields the query asks for, and where each is among the report's fields. */
public class ReportRowset
{
  private final ReportTable reportTable;
  private final DbFieldInfo[] fields;
  private final String[] qualifiers;
  private final String tableName;

  public ReportRowset(ReportTable reportTable, DbFieldInfo[] fields, String[] qualifiers, String tableName)
  {
    this.reportTable = reportTable;
    this.fields = fields;
    this.qualifiers = qualifiers;
    this.tableName = tableName;
  }

  public ReportTable getReportTable()
  {
    return reportTable;
  }

  public DbFieldInfo[] getFields()
  {
    return fields;
  }

  public String[] getQualifiers()
  {
    return qualifiers;
  }

  /** For each asked field (named with or without "table."), its index among the report's fields; -1 when absent. */
  public int[] getIndexes() throws SalesForceException
  {
    String[] names = reportTable.getFieldSet().getNames();
    int[] indexes = new int[fields.length];
    for (int i = 0; i < fields.length; i++)
    {
      String name = fields[i].name.startsWith(tableName + ".") ? fields[i].name.substring(tableName.length() + 1) : fields[i].name;
      indexes[i] = -1;
      for (int j = 0; j < names.length; j++)
        if (names[j].equalsIgnoreCase(name))
          indexes[i] = j;
    }
    return indexes;
  }
}
