/*
 * Serves as the shared base of request contexts, holding a report state info and a client
 * capability property bag. It defines the copying, content comparison and XML child handling that
 * subclasses build on. Subclasses call copyTo, hasContent, createMember and saveContents through
 * super before handling their own members, so the base members are processed first at every level.
 * On this level, the save overload without a tag writes nothing, and the tagged overload writes
 * only the member elements.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public abstract class RequestContextBase implements IRequestContextBase, IClone, IXMLSerializable {

   public RequestContextBase () {}

   // Copy Constructors
   public RequestContextBase (final RequestContextBase copy) {
      if (copy != null) {
         if (copy.getReportStateInfo() != null) {
            reportStateInfo = new ReportStateInfo(copy.getReportStateInfo());
         }
         if (copy.getClientCapability() != null) {
            clientCapability = new PropertyBag(copy.getClientCapability());
         }
      }
   }

   // Cloning interfaces

   /**
    * Placeholder; concrete subclasses create the actual copy.
    */
   public Object clone (boolean deep) {
      return null;
   }

   public void copyTo (Object copyTo, boolean deep) {
      //
      //need to implement since clone creates new object and uses this
      //method to copy contents
      //
      //throws null pointer exception
      if (copyTo == null) {
         // The null check and the type check here also guard every subclass, because each subclass
         // calls this method first.
         throw new NullPointerException();
      }

      // Verify that the copyTo object is compatible with this object
      if (!(copyTo instanceof IRequestContextBase)) {
         throw new ClassCastException();
      }
      IRequestContextBase copyTo2 = (IRequestContextBase)copyTo;
      // On a deep copy, null members are set to null on the target. A
      // shallow copy sets both members, including nulls.
      if (deep) {
         if (reportStateInfo != null) {
            // The report state info is cloned through IClone and the client capability through
            // IXMLClonable; each cast fails if the held object lacks that interface.
            copyTo2.setReportStateInfo(
               (IReportStateInfo)((IClone)reportStateInfo).clone(deep));
         }
         else {
            copyTo2.setReportStateInfo(null);
         }
         if (clientCapability != null) {
            copyTo2.setClientCapability(
               (PropertyBag)((IXMLClonable)clientCapability).clone(deep));
         }
         else {
            copyTo2.setClientCapability(null);
         }
      }
      else {
         copyTo2.setReportStateInfo(reportStateInfo);
         copyTo2.setClientCapability(clientCapability);
      }
   }

   public IReportStateInfo getReportStateInfo () {
      return reportStateInfo;
   }

   /**
    * Returns false on null or a non-IRequestContextBase, then compares each member through
    * CloneUtil.hasContent and stops at the first mismatch.
    */
   public boolean hasContent (Object obj) {

      if (obj == null) {
         return false;
      }
      if (!(obj instanceof IRequestContextBase)) {
         return false;
      }
      IRequestContextBase rhs = (IRequestContextBase)obj;

      if (!CloneUtil.hasContent(reportStateInfo, rhs.getReportStateInfo())) {
         return false;
      }
      if (!CloneUtil.hasContent(clientCapability, rhs.getClientCapability())) {
         return false;
      }

      return true;
   }

   public void setReportStateInfo (IReportStateInfo reportStateInfo) {
      this.reportStateInfo = reportStateInfo;
   }

   public void setClientCapability (PropertyBag clientCapability) {
      this.clientCapability = clientCapability;
   }

   public PropertyBag getClientCapability () {
      return clientCapability;
   }

   // XML Serialization interfaces

   // tags
   private static final String reportStateInfoTag = "ReportStateInfo";
   private static final String clientCapabilityTag = "ClientCapability";

   private IReportStateInfo reportStateInfo = null;
   private PropertyBag clientCapability = null;

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // An object is built for every member tag, even the tags of subclasses, which rely on this
      // method returning it so they can store it themselves.
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      if (memberTag.equals(reportStateInfoTag)) {
         reportStateInfo = (IReportStateInfo)result;
      }
      else if (memberTag.equals(clientCapabilityTag)) {
         clientCapability = (PropertyBag)result;
      }
      return result;
   }

   /**
    * There are no text elements at this level; subclass calls to super.readElement end here.
    */
   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {}

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
   }

   /**
    * Writes only the member elements, with no wrapper; elementTag is not used.
    */
   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      saveContents(xmlWriter, xmlSerCntxt);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // The report state info is held as an interface and must be IXMLSerializable for this cast
      // to succeed when it is non-null.
      xmlWriter.writeObjectElement((IXMLSerializable)reportStateInfo, reportStateInfoTag, xmlSerCntxt);
      xmlWriter.writeObjectElement(clientCapability, clientCapabilityTag, xmlSerCntxt);
   }

   /**
    * This callback and endElement need no work at this level.
    */
   public void startElement (String tag, Map namespaceMap, Attributes attributes) {}

   public void endElement (String tag, Map namespaceMap) {}

}
