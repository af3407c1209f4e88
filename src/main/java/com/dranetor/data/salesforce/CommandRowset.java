package com.dranetor.data.salesforce;

import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbQueryType;

import com.dranetor.data.salesforce.command.RecordBuffer;
import com.sforce.soap.partner.QueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The rowset of a query: the current answer of the service, the records gathered from further
 * answers but not yet handed on, the flattened rows of a custom command, and the counts of
 * records fetched and read.
 */
public class CommandRowset
{
  private QueryResult queryResult;
  private final DbFieldInfo[] fieldInfos;
  private final int idColumn;
  private final String[] qualifiers;
  private final List pendingRecords = new ArrayList();
  private DbQueryType type;
  private int handle;
  private String sql;
  private Hashtable flags = new Hashtable();
  private boolean countOnly;
  private int fetchedCount;
  private int readCount;
  private RecordBuffer buffer;

  /** idColumn: the 1-based column of the Id field, 0 when there is none. */
  public CommandRowset(QueryResult queryResult, DbFieldInfo[] fieldInfos, int idColumn, String[] qualifiers)
  {
    this.queryResult = queryResult;
    this.fieldInfos = fieldInfos;
    this.idColumn = idColumn;
    this.qualifiers = qualifiers;
  }

  public QueryResult getQueryResult()
  {
    return queryResult;
  }

  public void setQueryResult(QueryResult queryResult)
  {
    this.queryResult = queryResult;
  }

  /** Gathers the records of an answer. */
  public void setResultTemp(QueryResult result)
  {
    if (result.getRecords() != null)
      pendingRecords.addAll(Arrays.asList(result.getRecords()));
  }

  public List getPendingRecords()
  {
    return pendingRecords;
  }

  public void clearPendingRecords()
  {
    pendingRecords.clear();
  }

  public DbFieldInfo[] getFieldInfos()
  {
    return fieldInfos;
  }

  /** The fields of the rowset. */
  public int getFieldCount()
  {
    return fieldInfos.length;
  }

  /** The columns of a flattened record: one per field, as the service sends them. */
  public int getFieldCountRaw()
  {
    return fieldInfos.length;
  }

  public int getIdColumn()
  {
    return idColumn;
  }

  public String[] getQualifiers()
  {
    return qualifiers;
  }

  public DbQueryType getType()
  {
    return type;
  }

  public void setType(DbQueryType type)
  {
    this.type = type;
  }

  /** The connection handle of the rowset. */
  public int getHandle()
  {
    return handle;
  }

  public void setHandle(int handle)
  {
    this.handle = handle;
  }

  public String getSql()
  {
    return sql;
  }

  public void setQuery(String sql)
  {
    this.sql = sql;
  }

  public void setFlags(Hashtable flags)
  {
    this.flags = flags;
  }

  /** The rowset gives only the count of the query's records. */
  public void enableCount()
  {
    countOnly = true;
  }

  public boolean isCountOnly()
  {
    return countOnly;
  }

  /** The number of records fetched from the service so far. */
  public int getTotal()
  {
    return fetchedCount;
  }

  public void setFetchedCount(int fetchedCount)
  {
    this.fetchedCount = fetchedCount;
  }

  public int getReadCount()
  {
    return readCount;
  }

  public void setReadCount(int readCount)
  {
    this.readCount = readCount;
  }

  public RecordBuffer getBuffer()
  {
    return buffer;
  }

  public void setBuffer(RecordBuffer buffer)
  {
    this.buffer = buffer;
  }
}
