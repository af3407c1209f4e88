/*
 * Converts the CRM service's field types and text values into the driver interface's value types
 * and datums. toValueType picks a type from the XML schema type and the service's field kind.
 * toDatumValue parses one value's text according to that type. Any parse failure becomes a
 * SalesForceException with INVALID_VALUE.
 */
package com.dranetor.data.salesforce;

import OCA.OCAdbdll.DbError;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.datetime_value;
import OCA.OCAdbdll.datum_value;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.Base64;

/** Types and values of the CRM service as the driver interface has them. */
public class ValueConverter
{
  /** The value type of a field from the XML type its values travel as and the service's kind of field. */
  public static DbValueType toValueType(String soapType, String typeName)
  {
    // A double field whose kind is "currency" becomes currencyValue, and any other double becomes
    // numberValue. A schema type not listed here becomes memoValue for "textarea" and stringValue
    // otherwise.
    if ("xsd:boolean".equals(soapType))
      return DbValueType.booleanValue;
    if ("xsd:int".equals(soapType))
      return DbValueType.int32sValue;
    if ("xsd:double".equals(soapType))
      return "currency".equals(typeName) ? DbValueType.currencyValue : DbValueType.numberValue;
    if ("xsd:date".equals(soapType))
      return DbValueType.dateValue;
    if ("xsd:dateTime".equals(soapType))
      return DbValueType.datetimeValue;
    if ("xsd:time".equals(soapType))
      return DbValueType.timeValue;
    if ("xsd:base64Binary".equals(soapType))
      return DbValueType.blobValue;
    return "textarea".equals(typeName) ? DbValueType.memoValue : DbValueType.stringValue;
  }

  /** The text of a value as a datum of the type; null is the null datum. */
  public static datum_value toDatumValue(String value, DbValueType type) throws SalesForceException
  {
    datum_value datum = new datum_value();
    // A null value gives the null datum whatever the type.
    if (value == null)
    {
      datum._null(true);
      return datum;
    }
    try
    {
      switch (type.value())
      {
        case DbValueType._booleanValue:
          // parseBoolean never throws. Any text other than "true", ignoring case, gives false.
          datum.bool(Boolean.parseBoolean(value));
          break;
        case DbValueType._int32sValue:
          datum.s32(Integer.parseInt(value));
          break;
        case DbValueType._numberValue:
          datum.number(Double.parseDouble(value));
          break;
        case DbValueType._currencyValue:
          datum.currency(Double.parseDouble(value));
          break;
        case DbValueType._dateValue:
          LocalDate d = LocalDate.parse(value);
          // The month is stored zero-based, so March (3) becomes 2, and the time-of-day part is 0.
          datum.date(new datetime_value((short)d.getYear(), (short)(d.getMonthValue() - 1), (short)d.getDayOfMonth(), 0));
          break;
        case DbValueType._datetimeValue:
          // The text must carry an offset. The wall-clock time at that offset is kept, with no
          // conversion to the local zone. The last field is milliseconds since midnight, so 13:30
          // gives 48,600,000.
          LocalDateTime t = OffsetDateTime.parse(value).toLocalDateTime();
          datum.datetime(new datetime_value((short)t.getYear(), (short)(t.getMonthValue() - 1), (short)t.getDayOfMonth(),
                                            (int)(t.toLocalTime().toNanoOfDay() / 1000000)));
          break;
        case DbValueType._timeValue:
          // Only a trailing Z is removed. An offset such as +01:00 fails to parse and ends as
          // INVALID_VALUE.
          LocalTime time = LocalTime.parse(value.endsWith("Z") ? value.substring(0, value.length() - 1) : value);
          datum.time(new datetime_value((short)0, (short)0, (short)0, (int)(time.toNanoOfDay() / 1000000)));
          break;
        case DbValueType._blobValue:
          datum.blob(Base64.getDecoder().decode(value));
          break;
        case DbValueType._memoValue:
          datum.p_memo(value);
          break;
        default:
          // stringValue and any other type end here as text.
          datum.text(value);
      }
    }
    catch (RuntimeException e)
    {
      // This catches NumberFormatException, DateTimeParseException and Base64's
      // IllegalArgumentException.
      throw new SalesForceException(DbError.DbErr_Unexpected, "INVALID_VALUE");
    }
    return datum;
  }
}
