/*
 * Holds three values for a totaller node (a group name, a group name path string and an
 * IGroupPath) and copies, compares and serializes them as XML. Cloning goes through copyTo, which
 * copies the two strings by reference and either shares or clones the group path. hasContent
 * compares all three values. Saving writes the two strings as text elements and the group path as
 * an object element between a start and an end tag. Reading fills the fields back in as the XML
 * reader calls createMember for the group path and readElement for the strings.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A node of the group tree: its group name, its name path and its group path.
 */
public class TotallerNodeID implements ITotallerNodeID, IClone, IXMLSerializable {

   public TotallerNodeID () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      TotallerNodeID copy = new TotallerNodeID();
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      // Nothing is written to the target until both checks pass: null gives NullPointerException
      // and any other type gives ClassCastException.
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof TotallerNodeID)) {
         throw new ClassCastException();
      }
      TotallerNodeID target = (TotallerNodeID)copyTo;
      target.setGroupName(groupName);
      target.setGroupNamePath(groupNamePath);
      // On a deep copy the group path must also implement IClone, or the cast throws
      // ClassCastException. A null group path is passed on as null either way.
      if (groupPath != null && deep) {
         target.setGroupPath((IGroupPath)((IClone)groupPath).clone(deep));
      }
      else {
         target.setGroupPath(groupPath);
      }
   }

   public boolean hasContent (Object obj) {
      if (!(obj instanceof TotallerNodeID)) {
         return false;
      }
      TotallerNodeID rhs = (TotallerNodeID)obj;
      // Any object that is not a TotallerNodeID, null included, gives false. Otherwise all three
      // members must match by CloneUtil's tests.
      return CloneUtil.equalStrings(groupName, rhs.getGroupName())
         && CloneUtil.equalStrings(groupNamePath, rhs.getGroupNamePath())
         && CloneUtil.hasContent(groupPath, rhs.getGroupPath());
   }

   public String getGroupName () {
      return groupName;
   }

   public String getGroupNamePath () {
      return groupNamePath;
   }

   public IGroupPath getGroupPath () {
      return groupPath;
   }

   public void setGroupName (String groupName) {
      this.groupName = groupName;
   }

   public void setGroupNamePath (String groupNamePath) {
      this.groupNamePath = groupNamePath;
   }

   public void setGroupPath (IGroupPath groupPath) {
      this.groupPath = groupPath;
   }

   // XML Serialization interfaces

   private static final String totallerNodeIDTag = "TotallerNodeID";
   /**
    * These element names must match between saveContents and the two read methods, or a saved node
    * reads back with missing fields.
    */
   private static final String groupNameTag = "GroupName";
   private static final String groupNamePathTag = "GroupNamePath";
   private static final String groupPathTag = "GroupPath";

   private String groupName = null;
   private String groupNamePath = null;
   private IGroupPath groupPath = null;

   /**
    * Does nothing. All state is set in createMember and readElement.
    */
   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // The member object is made from the element's attributes whatever the tag. Only a GroupPath
      // element is stored; any other is returned to the reader but not kept.
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      if (memberTag.equals(groupPathTag)) {
         groupPath = (IGroupPath)result;
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Text of a GroupName or GroupNamePath element sets that field, and other tags are ignored.
      if (tag.equals(groupNameTag)) {
         groupName = content;
      }
      else if (tag.equals(groupNamePathTag)) {
         groupNamePath = content;
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Header attributes come from the runtime class name, so a subclass is described by its own
      // name while the tag stays TotallerNodeID.
      xmlWriter.writeStartElement(totallerNodeIDTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(totallerNodeIDTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Used when the node is saved as a member of another object: the element takes the caller's
      // tag and is written as an object element.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Elements go out as name, then name path, then group path. The group path must implement
      // IXMLSerializable or the cast throws.
      xmlWriter.writeTextElement(groupNameTag, groupName, null);
      xmlWriter.writeTextElement(groupNamePathTag, groupNamePath, null);
      xmlWriter.writeObjectElement((IXMLSerializable)groupPath, groupPathTag, xmlSerCntxt);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
