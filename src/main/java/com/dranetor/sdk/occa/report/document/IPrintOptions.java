package com.dranetor.sdk.occa.report.document;

/**
 * Print settings of a report: printer, paper orientation and page margins.
 */
public interface IPrintOptions {
   boolean getDissociatePageSizeAndPrinterPaperSize();
   IPageMargins getPageMargins();
   PaperOrientation getPaperOrientation();
   String getPrinterName();
}
