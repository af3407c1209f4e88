package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.plugin.desktop.common.IXMLFormat;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Map;

/**
 * Common implementation for XML formats.
 */
@SuppressWarnings("unchecked")
class XMLFormat implements IXMLFormat
{
   /**
    * map of file extension to mimetype
    */
   private static final Map mimeTypesByExtension= new HashMap(7,1);

   /**
    * default mime type
    */
   private static final String DEFAULT_MIME_TYPE = "text/plain";

   /** report;
    */
   protected IReport report;

   /** properties
    */
   protected PropertyBag properties;

   /**
    * Initialize extension to mimetype map
    */
   static {
      // Keys must be lower case, because lookups lower-case the extension first. A capacity of 7
      // with load factor 1 holds these seven entries without rehashing.
      mimeTypesByExtension.put("html", "text/html");
      mimeTypesByExtension.put("htm",  "text/html");
      mimeTypesByExtension.put("txt",  DEFAULT_MIME_TYPE);
      mimeTypesByExtension.put("text", DEFAULT_MIME_TYPE);
      mimeTypesByExtension.put("xml",  "text/xml");
      mimeTypesByExtension.put("csv",  "application/vnd.ms-excel");
      mimeTypesByExtension.put("rtf",  "application/msword");
   }

   /**
    * constructor
    */
   XMLFormat(PropertyBag pb)
   {
      this.properties = pb;
   }

   /**
    * constructor
    */
   XMLFormat(PropertyBag pb, IReport report)
   {
      this.properties = pb;
      this.report = report;
   }


   /**
    * Gets the selection for the XML format export.
    *
    * @return selection index (not selection id)
    */
   public int getExportSelection() throws SDKException
   {
      // A missing property reads as selection 0.
      Property selection = properties.getItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE);

      if (selection == null)
      {
         return 0;
      }
      else
      {
         return selection.getInt();
      }

   }

    /**
     * Sets the selection for the XML export format.
     *
     * @param sel the selection index
     * @see #getExportSelection
     */
   public void setExportSelection(int sel) throws SDKException
   {
      // Store the selection
      properties.addItem(PropertyIDs.SI_XMLEXPORTFORMATTYPE,
                         new Integer(sel),
                         0);


      // Also update the mimetype and format name property
      if (report != null)
      {

         // No out of bounds check!
         java.util.List list = report.getReportXMLInfo();
         IReportXMLExportItem ri = (IReportXMLExportItem) list.get(sel);
         String ext = ri.getFileExtension();

         // The extension, format name and MIME type all come from the same list entry, so they
         // always agree. The extension goes on this format's bag; the other two go on the report's
         // own properties.
         properties.addItem(PropertyIDs.SI_FILEEXTENSION,
                            ext,
                            0);

         IInfoObject info = (IInfoObject) report;
         info.properties().setProperty(PropertyIDs.SI_FORMAT_NAME, ri.getName());

         // Update MIME type
         String mimeType = getMimeTypeFromFileExtension(ext);
         info.properties().setProperty(PropertyIDs.SI_MIMETYPE, mimeType);

      }
   }

    /**
     * Applies the report's saved selection of the XML format export.
     *
     * @see #setExportSelection
     */
    public void setSavedExportSelection() throws SDKException
    {
        // Update the mimetype and format name property
       if (report != null)
       {
          // This applies the same updates as setExportSelection, using the report's saved index.
          // The selection property itself is not written here.
          int exportSel = report.getReportSavedXMLExportSelection();

          java.util.List list = report.getReportXMLInfo();
          IReportXMLExportItem ri = (IReportXMLExportItem) list.get(exportSel);
          String ext = ri.getFileExtension();

          properties.addItem(PropertyIDs.SI_FILEEXTENSION,
                             ext,
                             0);

          IInfoObject info = (IInfoObject) report;
          info.properties().setProperty(PropertyIDs.SI_FORMAT_NAME, ri.getName());

          // Update MIME type
          String mimeType = getMimeTypeFromFileExtension(ext);
          info.properties().setProperty(PropertyIDs.SI_MIMETYPE, mimeType);
       }
    }


   /**
    * Given a filename extension, return a MIME Type.
    * @param extension filename extension (html, txt, csv, etc)
    * @return the mimetype (text/html, text/plain, application/vnd.ms-excel, etc)
    */
   static public String getMimeTypeFromFileExtension(String extension)
   {
      // Lower-casing makes "HTML" and "html" map alike, and a null extension throws here. Unknown
      // extensions such as "pdf" fall back to text/plain.
      extension = extension.toLowerCase(); // normalize
      String mimeType = (String)mimeTypesByExtension.get( extension );
      if (mimeType==null) mimeType = DEFAULT_MIME_TYPE; // revert to default if all else fails

      return mimeType;
   }
}
