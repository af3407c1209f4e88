/*
 * Runs a report query and hands its rows out one at a time. A CustomCommand gives the columns, and
 * a RecordBuffer sized to them receives each batch of records. hasNext fills the buffer with
 * follow-up calls, and nextValues or readRow then take the first buffered row, so hasNext must
 * return true before each read.
 */
package com.dranetor.data.salesforce.report;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.datum_value;

import com.dranetor.data.salesforce.SalesForceException;
import com.dranetor.data.salesforce.SforceConnection;
import com.dranetor.data.salesforce.ValueConverter;
import com.dranetor.data.salesforce.command.CustomCommand;
import com.dranetor.data.salesforce.command.FieldValue;
import com.dranetor.data.salesforce.command.RecordBuffer;
import com.sforce.soap.partner.QueryResult;

import java.rmi.RemoteException;
import java.util.ArrayList;

/** The rows of a report's query, read from the service batch by batch. */
public class ReportTable
{
  private final SforceConnection connection;
  private final CustomCommand command;
  private final RecordBuffer buffer;
  private QueryResult result;

  ReportTable(SforceConnection connection, String query, boolean fieldsOnly) throws SalesForceException
  {
    this.connection = connection;
    command = new CustomCommand(connection, query);
    // The count of columns lets the buffer put a record's Id in the last column.
    buffer = new RecordBuffer(command.getRequiredFields().length, connection.getStub());
    // With fieldsOnly set, result stays null, so hasNext returns false at once and no query is
    // sent.
    if (!fieldsOnly)
      result = call(query, true);
  }

  private QueryResult call(String text, boolean query) throws SalesForceException
  {
    try
    {
      // For the first call, text is the query; for later calls, it is the locator of the previous
      // batch.
      return query ? connection.getStub().query(text) : connection.getStub().queryMore(text);
    }
    catch (RemoteException e)
    {
      throw new SalesForceException(DbError.DbErr_FailedToOpenRowset, "Unexpected");
    }
  }

  public ReportFieldSet getFieldSet() throws SalesForceException
  {
    return new ReportFieldSet(command.getRequiredFields());
  }

  public boolean hasNext() throws SalesForceException
  {
    // Loops because a batch may add no rows. It stops once a row is buffered or the last batch has
    // been read.
    while (buffer.getRows().isEmpty() && result != null)
    {
      if (result.getRecords() != null)
        buffer.addRecords(result.getRecords());
      // A finished result becomes null, which ends the loop for good.
      result = result.isDone() ? null : call(result.getQueryLocator(), false);
    }
    return !buffer.getRows().isEmpty();
  }

  /** The values of the next row as text, by column. */
  String[] nextValues()
  {
    // Sized to the column count; a column the record has no value for stays null. Example: with
    // three columns and a record without an Id, values[2] stays null.
    String[] values = new String[command.getRequiredFields().length];
    for (Object o : (ArrayList)buffer.getRows().remove(0))
      values[((FieldValue)o).getColumn()] = ((FieldValue)o).getValue();
    return values;
  }

  /** The next row as data of the types given by column. */
  public datum_value[] readRow(DbValueType[] types) throws SalesForceException
  {
    String[] values = nextValues();
    datum_value[] row = new datum_value[values.length];
    // types needs one entry per column.
    for (int i = 0; i < values.length; i++)
      row[i] = ValueConverter.toDatumValue(values[i], types[i]);
    return row;
  }

  public void close()
  {
    // Drops the locator and any buffered rows, so hasNext then returns false.
    result = null;
    buffer.getRows().clear();
  }
}
