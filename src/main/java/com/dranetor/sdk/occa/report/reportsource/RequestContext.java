/*
 * A concrete request context that adds an optional subreport request context and a totaller node
 * ID to the base's report state info and client capability. Both added members are held as
 * interfaces. They are cast to IClone for copying and to IXMLSerializable for writing, so their
 * implementations must support those interfaces. clone builds an empty instance that copyTo fills,
 * and copyTo handles the base members before this class's own. createMember and saveContents
 * likewise let the base act first and then handle the subreport context and the totaller node ID.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class RequestContext extends RequestContextBase implements IRequestContext, IClone, IXMLSerializable {

   /**
    * Starts empty and asks the source to deep-copy itself into this object. A null source throws
    * NullPointerException, and a source that is not an IClone throws ClassCastException.
    */
   public RequestContext(IRequestContext copy) {
      super();
      ((IClone)copy).copyTo(this, true);
   }

   public RequestContext () {
      super();
   }

   // Copy Constructors
   public RequestContext(final RequestContext copy) {
      // The base part is copied by super; the two added members are then deep-cloned through
      // IClone. A null copy leaves everything null.
      super(copy);

      if (copy != null) {
         ISubreportRequestContext subreportRequestContextCopy =
            copy.getSubreportRequestContext();
         if (subreportRequestContextCopy != null) {
            subreportRequestContext =
               (ISubreportRequestContext)((IClone)subreportRequestContextCopy).clone(true);
         }
         ITotallerNodeID totallerNodeIDCopy = copy.getTotallerNodeID();
         if (totallerNodeIDCopy != null) {
            totallerNodeID = (ITotallerNodeID)((IClone)totallerNodeIDCopy).clone(true);
         }
      }
   }

   // Cloning interfaces

   public Object clone(boolean deep) {
      RequestContext copy = new RequestContext();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo(Object copyTo, boolean deep) {
      //
      //need to implement since clone creates new object and uses this
      //method to copy contents
      //
      //throws null pointer exception
      if (copyTo == null) {
         throw new NullPointerException();
      }

      // Base members are written before the target type is checked, so a target that is only an
      // IRequestContextBase receives them before the ClassCastException below.
      super.copyTo(copyTo, deep);

      // Verify that the copyTo object is compatible with this object
      if (!(copyTo instanceof IRequestContext)) {
         throw new ClassCastException();
      }
      IRequestContext copyTo2 = (IRequestContext)copyTo;
      // Each member is cloned only when deep is true and it is non-null; otherwise the target
      // shares the reference or receives null.
      if (subreportRequestContext != null && deep) {
         copyTo2.setSubreportRequestContext(
            (ISubreportRequestContext)((IClone)subreportRequestContext).clone(deep));
      }
      else {
         copyTo2.setSubreportRequestContext(subreportRequestContext);
      }
      if (totallerNodeID != null && deep) {
         copyTo2.setTotallerNodeID(
            (ITotallerNodeID)((IClone)totallerNodeID).clone(deep));
      }
      else {
         copyTo2.setTotallerNodeID(totallerNodeID);
      }
   }

   public ISubreportRequestContext getSubreportRequestContext() {
      return subreportRequestContext;
   }

   public ITotallerNodeID getTotallerNodeID() {
      return totallerNodeID;
   }

   /**
    * Returns false on null or the wrong type, then requires the base members, the subreport
    * context and the totaller node ID to match in that order through CloneUtil.hasContent.
    */
   public boolean hasContent(Object obj) {
      if (obj==null){
         return false;
      }
      if (!(obj instanceof IRequestContext)){
         return false;
      }
      IRequestContext rhs = (IRequestContext)obj;

      if (!super.hasContent(rhs)) {
         return false;
      }
      if (!CloneUtil.hasContent(subreportRequestContext, rhs.getSubreportRequestContext())) {
         return false;
      }
      if (!CloneUtil.hasContent(totallerNodeID, rhs.getTotallerNodeID())) {
         return false;
      }

      return true;
   }

   public void setSubreportRequestContext(ISubreportRequestContext subreportRequestContext) {
      this.subreportRequestContext = subreportRequestContext;
   }

   public void setTotallerNodeID(ITotallerNodeID totallerNodeID) {
      this.totallerNodeID = totallerNodeID;
   }

   // XML Serialization interfaces

   // tags
   private static final String requestContextTag = "CrystalReports.RequestContext";
   private static final String subreportContextTag = "SubreportContext";
   private static final String totallerNodeIDTag = "TotallerNodeID";

   protected static final String requestContextElementName = "RequestContext";

   private ISubreportRequestContext subreportRequestContext = null;
   private ITotallerNodeID totallerNodeID = null;

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
          boolean[] _f) {
      // super creates the object and stores it when the tag is the report state info or client
      // capability tag. The branches below store it for this class's two tags, and no tag matches
      // more than one member.
      Object result = super.createMember(memberTag, attributes, xmlSerCtxt, namespaceMap, _f);
      if (memberTag.equals(subreportContextTag))
         subreportRequestContext = (ISubreportRequestContext) result;
      else if (memberTag.equals(totallerNodeIDTag))
         totallerNodeID = (ITotallerNodeID) result;
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      super.readElement(tag, content, attributes, namespaceMap);
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Header attributes are derived from the runtime class name, so subclasses are labelled with
      // their own class.
      xmlWriter.writeStartElement(requestContextTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(
         getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(requestContextTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Writes the caller's tag, the literal "2" and this object through writeStartObjectElement
      // before the contents.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      //save contents of base class
      super.saveContents(xmlWriter, xmlSerCntxt);

      // The interface-typed members are cast for the writer. An implementation that is not
      // IXMLSerializable would throw ClassCastException here, while a null member passes the cast.
      xmlWriter.writeObjectElement((IXMLSerializable)subreportRequestContext, subreportContextTag, xmlSerCntxt);
      xmlWriter.writeObjectElement((IXMLSerializable)totallerNodeID, totallerNodeIDTag, xmlSerCntxt);
   }
}
