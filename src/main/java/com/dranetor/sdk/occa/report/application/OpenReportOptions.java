package com.dranetor.sdk.occa.report.application;

/**
 * Typed wrapper over single-bit open flags. 65536 is 1<<16, 131072 is 1<<17, 524288 is 1<<19,
 * 1048576 is 1<<20, 4194304 is 1<<22 and 33554432 is 1<<25.
 */
public final class OpenReportOptions {
   private int value = 0;
   public static final int _retrieveNoReportDefinition = 65536;
   public static final int _retrieveMinimumReportDocument = 131072;
   public static final int _openAsReadOnly = 524288;
   public static final int _retrievePictureImage = 1048576;
   public static final int _refreshRepositoryObjects = 4194304;
   public static final int _notReplaceDatasource = 33554432;
   public static OpenReportOptions retrieveNoReportDefinition = new OpenReportOptions(65536);
   public static OpenReportOptions retrieveMinimumReportDocument = new OpenReportOptions(131072);
   public static OpenReportOptions openAsReadOnly = new OpenReportOptions(524288);
   public static OpenReportOptions retrievePictureImage = new OpenReportOptions(1048576);
   public static OpenReportOptions refreshRepositoryObjects = new OpenReportOptions(4194304);
   public static OpenReportOptions notReplaceDatasource = new OpenReportOptions(33554432);

   /**
    * Private, so the six shared instances below are the only ones.
    */
   private OpenReportOptions(int value) {
      this.value = value;
   }

   /**
    * Maps only an exact single-flag value to its shared instance, so results can be compared with
    * ==. A combination such as 65536|524288 = 589824 throws IndexOutOfBoundsException.
    */
   public static final OpenReportOptions from_int(int value) {
      switch(value) {
      case 65536:
         return retrieveNoReportDefinition;
      case 131072:
         return retrieveMinimumReportDocument;
      case 524288:
         return openAsReadOnly;
      case 1048576:
         return retrievePictureImage;
      case 4194304:
         return refreshRepositoryObjects;
      case 33554432:
         return notReplaceDatasource;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public int value() {
      return this.value;
   }
}
