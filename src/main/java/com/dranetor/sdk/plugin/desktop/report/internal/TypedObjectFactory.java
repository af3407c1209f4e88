/*
 * Converts a report value string into a typed object chosen by an integer value type. Types 0 and
 * 1 become Double and type 2 becomes Boolean. Types 3 to 5 are parsed from the comma-separated
 * arguments inside the string's parentheses. Type 6 and any unknown type return the string
 * unchanged.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Simple Factory class which converts from a string to a typed
 * object value.
 */
@SuppressWarnings("unchecked")
class TypedObjectFactory
{
   // Returns the text between the parentheses with all spaces removed
   final static String extractArguments(String str)
   {
      String newStr = "";
      if(str==null || str.length()==0)
      {
         return newStr;
      }

      // Only the first '(' and first ')' are used. For "Time(9, 30, 0)" the text between them is
      // "9, 30, 0", which becomes "9,30,0" once the spaces are removed.
      int begin = str.indexOf("(");
      int end = str.indexOf(")");

      // Extract
      str = str.substring(++begin, end);
      // Remove white-space
      str = str.trim();
      for(int i=0; i<str.length(); i++)
      {
         if(str.charAt(i) != ' ')
         {
            newStr += str.charAt(i);
         }
      }
      return newStr;
   }

   // Value factory
   final static Object parseValue(String str, int valueType)
      throws SDKException
   {
      // Empty input yields null except for value type 6
      if(str==null || (str.length()==0 &&
         valueType!=6))
         return null;

      Object value = null;

      // Extract actual value
      try
      {
         // A malformed number in cases 0 and 1 throws NumberFormatException, which the catch below
         // does not handle.
         switch(valueType)
         {
         case 0:
            value = Double.valueOf(str);
            break;
         case 1:
            value = Double.valueOf(str);
            break;
         case 2:
            value = Boolean.valueOf(str);
            break;
         case 3:
            // Each date or time case builds its own SimpleDateFormat, so no formatter state is
            // shared between calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.applyLocalizedPattern(DateFormat.DATE);
            value = dateFormat.parse(extractArguments(str));
            break;
         case 4:
            SimpleDateFormat timeFormat = new SimpleDateFormat();
            timeFormat.applyLocalizedPattern(DateFormat.TIME);
            value = timeFormat.parse(extractArguments(str));
            break;
         case 5:
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat();
            dateTimeFormat.applyLocalizedPattern(DateFormat.DATETIME);
            value = dateTimeFormat.parse(extractArguments(str));
            break;
         case 6:
            value = str;
            break;
         default:
            value = str;
            break;
         }
      }
      catch(ParseException pex)
      {
         // A ParseException from the date and time cases is rethrown as UnexpectedValue, carrying
         // the requested value type.
         throw new SDKException.UnexpectedValue(pex.getMessage(),
            valueType);
      }
      return value;

   }

   // Format string constants
   private interface DateFormat
   {
      /**
       * The patterns are comma-separated so they match the space-free argument lists, e.g.
       * "9,30,0" against H,m,s.
       */
      static final String DATE = "y,M,d";
      static final String TIME = "H,m,s";
      static final String DATETIME = "y,M,d,H,m,s";
   }

}
