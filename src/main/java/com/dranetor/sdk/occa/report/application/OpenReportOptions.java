/*
 * A type-safe enumeration of options for opening a report. Each option wraps a distinct single-bit
 * int, and one shared instance exists per option. from_int turns an exact flag value back into its
 * instance.
 */
package com.dranetor.sdk.occa.report.application;

public final class OpenReportOptions {
   private int value = 0;
   /**
    * The six values are 2^16, 2^17, 2^19, 2^20, 2^22 and 2^25, each a separate bit, so OR-ing
    * several gives a mask in which each one can still be tested.
    */
   public static final int _retrieveNoReportDefinition = 65536;
   public static final int _retrieveMinimumReportDocument = 131072;
   public static final int _openAsReadOnly = 524288;
   public static final int _retrievePictureImage = 1048576;
   public static final int _refreshRepositoryObjects = 4194304;
   public static final int _notReplaceDatasource = 33554432;
   public static OpenReportOptions retrieveNoReportDefinition = new OpenReportOptions(_retrieveNoReportDefinition);
   public static OpenReportOptions retrieveMinimumReportDocument = new OpenReportOptions(_retrieveMinimumReportDocument);
   public static OpenReportOptions openAsReadOnly = new OpenReportOptions(_openAsReadOnly);
   public static OpenReportOptions retrievePictureImage = new OpenReportOptions(_retrievePictureImage);
   public static OpenReportOptions refreshRepositoryObjects = new OpenReportOptions(_refreshRepositoryObjects);
   public static OpenReportOptions notReplaceDatasource = new OpenReportOptions(_notReplaceDatasource);

   /**
    * Private, so the six static instances are the only ones that can exist.
    */
   private OpenReportOptions(int value) {
      this.value = value;
   }

   /**
    * Matches only a single exact flag; a combined mask such as 65536 | 524288 = 589824, or 0, hits
    * the default case and throws IndexOutOfBoundsException.
    */
   public static final OpenReportOptions from_int(int value) {
      switch(value) {
      case _retrieveNoReportDefinition:
         return retrieveNoReportDefinition;
      case _retrieveMinimumReportDocument:
         return retrieveMinimumReportDocument;
      case _openAsReadOnly:
         return openAsReadOnly;
      case _retrievePictureImage:
         return retrievePictureImage;
      case _refreshRepositoryObjects:
         return refreshRepositoryObjects;
      case _notReplaceDatasource:
         return notReplaceDatasource;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public int value() {
      return this.value;
   }
}
