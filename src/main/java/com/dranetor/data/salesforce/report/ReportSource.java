package com.dranetor.data.salesforce.report;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.salesforce.SalesForceException;
import com.dranetor.data.salesforce.SforceConnection;

/**
 * The reports of a CRM connection: the records of the service's Report object (none when the
 * service has no such object); each holds the query that gives the report's rows.
 */
public class ReportSource
{
  private static final String REPORT_QUERY = "select Name, Title, Description, FolderName, Query from Report";
  private final SforceConnection connection;
  private ReportTableList tableList;

  public ReportSource(SforceConnection connection)
  {
    this.connection = connection;
  }

  public ReportTableList getTableList() throws SalesForceException
  {
    return getTableList(true);
  }

  /** The reports, read anew from the service when refresh is set or when not read yet. */
  public synchronized ReportTableList getTableList(boolean refresh) throws SalesForceException
  {
    if (tableList == null || refresh)
    {
      ReportTableList list = new ReportTableList();
      if (connection.isSObjectTable("Report"))
      {
        ReportTable reports = new ReportTable(connection, REPORT_QUERY, false);
        while (reports.hasNext())
        {
          String[] v = reports.nextValues();
          list.add(new StoredProcInfo(v[0], v[1], v[2], v[3], v[4]));
        }
      }
      tableList = list;
    }
    return tableList;
  }

  /** The report of that name; its rows are queried unless only its fields are wanted. */
  public ReportTable getTable(String name, boolean fieldsOnly) throws SalesForceException
  {
    StoredProcInfo report = getTableList(false).findByName(name);
    if (report == null)
      throw new SalesForceException(DbError.DbErr_TableNotFound, "NoOutputTable");
    return new ReportTable(connection, report.getQuery(), fieldsOnly);
  }

  public synchronized void logoff()
  {
    tableList = null;
  }
}
