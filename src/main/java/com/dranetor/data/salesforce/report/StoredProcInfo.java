package com.dranetor.data.salesforce.report;

/** A report of the CRM service, offered as a stored procedure: its names, folder and query. */
public class StoredProcInfo
{
  private final String name;
  private final String title;
  private final String description;
  private final String schema;
  private final String query;

  StoredProcInfo(String name, String title, String description, String schema, String query)
  {
    this.name = name;
    this.title = title;
    this.description = description;
    this.schema = schema;
    this.query = query;
  }

  public String getName()
  {
    return name;
  }

  /** The name shown to the user, by which the driver finds the report again. */
  public String getTitle()
  {
    return title;
  }

  public String getDescription()
  {
    return description;
  }

  /** The folder of the report. */
  public String getSchema()
  {
    return schema;
  }

  String getQuery()
  {
    return query;
  }
}
