/*
 * Adds one optional ReportPartIDs member to the request-context base, covering copying, content
 * comparison and XML reading and writing. The copy constructor deep-clones the IDs through
 * IXMLClonable. copyTo lets the base copy its members first and then sets the IDs on the target.
 * When reading XML, the base createMember builds every child object, and this class keeps it only
 * for the IDs tag. saveContents writes the base members before the IDs, so the IDs element always
 * follows them.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public abstract class ReportPartRequestContextBase extends RequestContextBase implements IReportPartRequestContextBase, IClone, IXMLSerializable {

   public ReportPartRequestContextBase () {}

   // Copy Constructors
   public ReportPartRequestContextBase (final ReportPartRequestContextBase copy) {
      // The base copy constructor copies report state info and client capability and tolerates a
      // null copy.
      super(copy);

      if (copy != null) {
         if (copy.getReportPartIDs() != null) {
            // clone(true) is reached through IXMLClonable, so the result is cast back to
            // ReportPartIDs.
            reportPartIDs = (ReportPartIDs)((IXMLClonable)copy.getReportPartIDs()).clone(true);
         }
      }
   }

   /**
    * Only the base members are copied here; reportPartIDs stays null.
    */
   public ReportPartRequestContextBase (final RequestContextBase copy) {
      super(copy);
   }

   // Cloning interfaces

   /**
    * Placeholder; concrete subclasses create the actual copy.
    */
   public Object clone (boolean deep) {
      return null;
   }

   /**
    * The base copyTo runs first and already throws on a null or non-IRequestContextBase target. A
    * target that passes that check but is not an IReportPartRequestContextBase gets its base
    * members written before the ClassCastException below.
    */
   public void copyTo(Object copyTo, boolean deep) {
      //
      //need to implement since clone creates new object and uses this
      //method to copy contents
      //
      //throws null pointer exception
      if (copyTo == null) {
         throw new NullPointerException();
      }

      // Invoke super.copyTo()
      super.copyTo(copyTo, deep);

      // Verify that the copyTo object is compatible with this object
      if (!(copyTo instanceof IReportPartRequestContextBase)) {
         throw new ClassCastException();
      }
      IReportPartRequestContextBase copyTo2 = (IReportPartRequestContextBase)copyTo;
      // A shallow copy or a null field hands the same reference, or null, to the target, so both
      // objects then share one ReportPartIDs.
      if (reportPartIDs != null && deep) {
         copyTo2.setReportPartIDs(
            (ReportPartIDs)((IXMLClonable)reportPartIDs).clone(deep));
      }
      else {
         copyTo2.setReportPartIDs(reportPartIDs);
      }
   }

   public ReportPartIDs getReportPartIDs() {
      return reportPartIDs;
   }

   /**
    * Returns false on null or the wrong type, then requires the base members and then the IDs to
    * match through CloneUtil.hasContent, stopping at the first mismatch.
    */
   public boolean hasContent(Object obj) {

      if (obj == null) {
         return false;
      }
      if (!(obj instanceof IReportPartRequestContextBase)) {
         return false;
      }
      IReportPartRequestContextBase rhs = (IReportPartRequestContextBase)obj;
      if (!super.hasContent(rhs)) {
         return false;
      }
      if (!CloneUtil.hasContent(reportPartIDs, rhs.getReportPartIDs())) {
         return false;
      }

      return true;
   }

   public void setReportPartIDs(ReportPartIDs reportPartIDs) {
      this.reportPartIDs = reportPartIDs;
   }

   // XML Serialization interfaces

   // tags
   private static final String reportPartIDsTag = "ReportPartIDs";

   /**
    * Stays null until it is set, copied or read from XML.
    */
   private ReportPartIDs reportPartIDs = null;

   /**
    * The base builds the object from the element attributes and stores it if the tag is one of its
    * own. This override additionally keeps it when the tag names the IDs. The object is returned
    * either way so the parser can fill it.
    */
   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      Object result = super.createMember(memberTag, attributes, xmlSerCtxt, namespaceMap, _f);
      if (memberTag.equals(reportPartIDsTag)) {
         reportPartIDs = (ReportPartIDs)result;
      }
      return result;
   }

   /**
    * This level has no text elements of its own.
    */
   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      super.readElement(tag, content, attributes, namespaceMap);
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
   }

   /**
    * Writes only the contents, with no wrapping start or end element; elementTag is not used.
    */
   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      saveContents(xmlWriter, xmlSerCntxt);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      //save contents of base class
      super.saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeObjectElement(reportPartIDs, reportPartIDsTag, xmlSerCntxt);
   }
}
