/*
 * Turns a query's text into the column list a rowset needs. The regex takes the select list and
 * object name, the connection describes that object, and each listed name is matched to a
 * described field and becomes a DbFieldInfo of one table built from the object and the
 * connection's qualifiers. Bad text, an unknown object or an unknown field stops construction with
 * a SalesForceException carrying a DbError code.
 */
package com.dranetor.data.salesforce.command;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbFieldKind;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbTableInfo;
import OCA.OCAdbdll.DbTableType;
import OCA.OCAdbdll.DbValueType;

import com.dranetor.data.salesforce.SalesForceException;
import com.dranetor.data.salesforce.SforceConnection;
import com.dranetor.data.salesforce.ValueConverter;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.fault.InvalidSObjectFault;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A query that the user wrote: its fields, named "Object.field" and typed by the object's
 * description, in the order of its select list but with the Id last; and its flags ("count()"
 * for a count query).
 */
public class CustomCommand
{
  /**
   * Case-insensitive, and dot matches line breaks. The lazy group 1 ends at the first "from" with
   * whitespace on both sides, and group 2 takes word characters only. Example: "SELECT Name, Id
   * FROM Account WHERE x" gives "Name, Id" and "Account".
   */
  private static final Pattern SELECT = Pattern.compile("(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)");
  private final DbFieldInfo[] requiredFields;
  private final Hashtable flags = new Hashtable();

  public CustomCommand(SforceConnection connection, String commandText) throws SalesForceException
  {
    Matcher m = SELECT.matcher(commandText);
    // lookingAt anchors only at the start, so any clause after the object name is accepted and
    // ignored here.
    if (!m.lookingAt())
      throw new SalesForceException(DbError.DbErr_Unexpected, "MALFORMED_QUERY");
    String object = m.group(2);
    Field[] described;
    try
    {
      // Only the fetch of the description is guarded: an unknown object maps to TableNotFound and
      // any other remote failure to Unexpected.
      described = connection.getSObjectDescription(object).getFields();
    }
    catch (InvalidSObjectFault e)
    {
      throw new SalesForceException(DbError.DbErr_TableNotFound, "INVALID_TYPE");
    }
    catch (RemoteException e)
    {
      throw new SalesForceException(DbError.DbErr_Unexpected, "Unexpected");
    }
    String[] qualifiers = connection.getQualifiers();
    // The table carries the connection's qualifiers together with their count.
    DbTableInfo table = new DbTableInfo(0, object, "", object, qualifiers.length, qualifiers, DbTableType.TableType_BaseTable,
                                        "", false, false, "", false, "", new byte[]{0}, 0, false, "");
    List fields = new ArrayList();
    DbFieldInfo id = null;
    // Trims the list, then splits at commas with any surrounding spaces. Example: " Name ,Id "
    // becomes "Name" and "Id".
    for (String name : m.group(1).trim().split("\\s*,\\s*"))
    {
      // Matched without regard to case, so "COUNT()" also counts; its column is a 4-byte signed
      // int.
      if (name.equalsIgnoreCase("count()"))
      {
        flags.put("count()", Boolean.TRUE);
        fields.add(new DbFieldInfo(0, table, DbFieldKind.DbFieldKind_Database, "count()", "", DbSummaryOperation.NoOp,
                                   "count()", DbValueType.int32sValue, 0, 4, 0));
        continue;
      }
      // Throws FieldNotFound for a name the description lacks, so one unknown field fails the
      // whole command.
      Field f = find(described, name);
      // The name uses the description's spelling, not the query's. Example: "name" on Account
      // becomes "Account.Name", labelled with the field's label.
      DbFieldInfo info = new DbFieldInfo(0, table, DbFieldKind.DbFieldKind_Database, object + "." + f.getName(), "",
                                         DbSummaryOperation.NoOp, f.getLabel(),
                                         ValueConverter.toValueType(f.getSoapType().getValue(), f.getType().getValue()),
                                         f.getLength(), 0, f.getPrecision());
      // When Id is listed more than once, only the last one is kept.
      if (f.getName().equalsIgnoreCase("Id"))
        id = info;
      else
        fields.add(info);
    }
    if (id != null)
      fields.add(id);
    requiredFields = (DbFieldInfo[])fields.toArray(new DbFieldInfo[fields.size()]);
  }

  /**
   * Case-insensitive linear search; the first match wins.
   */
  private static Field find(Field[] fields, String name) throws SalesForceException
  {
    for (Field f : fields)
      if (f.getName().equalsIgnoreCase(name))
        return f;
    throw new SalesForceException(DbError.DbErr_FieldNotFound, "INVALID_FIELD");
  }

  public DbFieldInfo[] getRequiredFields()
  {
    return requiredFields;
  }

  public Hashtable getFlags()
  {
    return flags;
  }
}
