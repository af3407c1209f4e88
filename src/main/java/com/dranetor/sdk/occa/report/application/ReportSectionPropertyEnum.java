/*
 * Type-safe enumeration of the three section properties that ReportSectionController.setProperty
 * accepts, each instance holding an int code. from_int maps 0 to 2 to the shared instances and
 * throws IndexOutOfBoundsException for any other value.
 */
package com.dranetor.sdk.occa.report.application;

public final class ReportSectionPropertyEnum {
   public static final int _name = 0;
   public static final int _format = 1;
   public static final int _height = 2;
   public static final ReportSectionPropertyEnum name = new ReportSectionPropertyEnum(_name);
   public static final ReportSectionPropertyEnum format = new ReportSectionPropertyEnum(_format);
   public static final ReportSectionPropertyEnum height = new ReportSectionPropertyEnum(_height);
   private int code = 0;

   private ReportSectionPropertyEnum(int code) {
      this.code = code;
   }

   public static final ReportSectionPropertyEnum from_int(int value) {
      switch(value) {
      case _name:
         return name;
      case _format:
         return format;
      case _height:
         return height;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * These strings must equal the property keys ReportSectionController compares against, since
    * setProperty passes this text on unchanged.
    */
   public String toString() {
      switch(this.code) {
      case _name:
         return "Name";
      case _format:
         return "Format";
      case _height:
         return "Height";
      default:
         return null;
      }
   }

   public int value() {
      return this.code;
   }
}
