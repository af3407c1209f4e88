package com.dranetor.data.salesforce.report;

import java.util.ArrayList;
import java.util.List;

/** The reports of a connection, found by their titles. */
public class ReportTableList
{
  private final List reports = new ArrayList();

  void add(StoredProcInfo report)
  {
    reports.add(report);
  }

  public int size()
  {
    return reports.size();
  }

  public StoredProcInfo get(int i)
  {
    return (StoredProcInfo)reports.get(i);
  }

  /** The report of that title, or null. */
  public StoredProcInfo getTable(String title)
  {
    for (Object o : reports)
      if (((StoredProcInfo)o).getTitle().equals(title))
        return (StoredProcInfo)o;
    return null;
  }

  public boolean containsTable(String title)
  {
    return getTable(title) != null;
  }

  /** The name of the report of that title, or null. */
  public String findName(String title)
  {
    StoredProcInfo report = getTable(title);
    return report == null ? null : report.getName();
  }

  StoredProcInfo findByName(String name)
  {
    for (Object o : reports)
      if (((StoredProcInfo)o).getName().equals(name))
        return (StoredProcInfo)o;
    return null;
  }
}
