package com.dranetor.sdk.occa.report.application;

/**
 * Names the section properties settable through ReportSectionController.setProperty. Codes are 0
 * to 2.
 */
public final class ReportSectionPropertyEnum {
   public static final int _name = 0;
   public static final int _format = 1;
   public static final int _height = 2;
   public static final ReportSectionPropertyEnum name = new ReportSectionPropertyEnum(0);
   public static final ReportSectionPropertyEnum format = new ReportSectionPropertyEnum(1);
   public static final ReportSectionPropertyEnum height = new ReportSectionPropertyEnum(2);
   private int code = 0;

   private ReportSectionPropertyEnum(int code) {
      this.code = code;
   }

   public static final ReportSectionPropertyEnum from_int(int value) {
      switch(value) {
      case 0:
         return name;
      case 1:
         return format;
      case 2:
         return height;
      default:
         // Any code outside 0 to 2 throws.
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString() {
      // These strings must match the property names that ReportSectionController compares against.
      switch(this.code) {
      case 0:
         return "Name";
      case 1:
         return "Format";
      case 2:
         return "Height";
      default:
         return null;
      }
   }

   public int value() {
      return this.code;
   }
}
