/*
 * Describes one interactive sort entry: a group number, a sort field name and a sort direction,
 * with copying, content comparison and XML serialization. There are no nested objects, so copyTo
 * copies the three values directly and the deep flag changes nothing. The copy constructor and
 * clone both go through copyTo. When reading XML, readElement parses the three text elements, and
 * createMember returns null because no child objects exist.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class SortInfo implements ISortInfo, IClone, IXMLSerializable {

   /**
    * Asks the source to copy itself into this object; a null source throws NullPointerException.
    */
   public SortInfo (final ISortInfo copy) {
      copy.copyTo(this, true);
   }

   public SortInfo () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      SortInfo copy = new SortInfo();
      copyTo(copy, deep);
      return copy;
   }

   /**
    * The name string and the direction reference are shared with the target, whatever the value of
    * deep.
    */
   public void copyTo (Object copyTo, boolean deep) {
      //
      //need to implement since clone creates new object and uses this
      //method to copy contents
      //
      //throws null pointer exception
      if (copyTo == null) {
         throw new NullPointerException();
      }

      //verify that copyTo object is compatible with this object
      if (!(copyTo instanceof ISortInfo)) {
         throw new ClassCastException();
      }
      ISortInfo copyTo2 = (ISortInfo)copyTo;
      copyTo2.setGroupNumber(groupNumber);
      copyTo2.setSortFieldName(sortFieldName);
      copyTo2.setSortDirection(sortDirection);
   }

   public String getSortFieldName () {
      return sortFieldName;
   }

   public int getGroupNumber () {
      return groupNumber;
   }

   public SortDirection getSortDirection () {
      return sortDirection;
   }

   /**
    * Returns false on null or the wrong type. The group number must be equal and the direction
    * identical by reference, and the field name is compared with String.equals, which is
    * case-sensitive. For example, "Name" and "name" do not match, and a null name matches only
    * another null.
    */
   public boolean hasContent (Object obj) {

      if (obj == null) {
         return false;
      }
      if (!(obj instanceof ISortInfo)) {
         return false;
      }
      ISortInfo rhs = (ISortInfo)obj;

      if (groupNumber != rhs.getGroupNumber()) {
         return false;
      }
      if (sortFieldName == null ? rhs.getSortFieldName() != null : !sortFieldName.equals(rhs.getSortFieldName())) {
         return false;
      }
      if (sortDirection != rhs.getSortDirection()) {
         return false;
      }

      return true;
   }

   public void setSortFieldName (final String s) {
      this.sortFieldName = s;
   }

   public void setGroupNumber (final int i) {
      groupNumber = i;
   }

   public void setSortDirection (final SortDirection direction) {
      sortDirection = direction;
   }

   // XML Serialization interfaces

   // tags
   private static final String groupNumberTag = "GroupNumber";
   private static final String sortFieldNameTag = "SortFieldName";
   private static final String sortDirectionTag = "SortDirection";


   static final String sortInfoTag = "CrystalReports.SortInfo";

   /**
    * A new instance has group 0, an empty field name and a null direction.
    */
   private int groupNumber = 0;
   private String sortFieldName = "";
   private SortDirection sortDirection = null;

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // There are no child objects to create, so null is returned for every tag.
      return null;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      if (tag.equals(groupNumberTag)) {
         // XMLConverter.getInt parses the text into the group number.
         groupNumber = XMLConverter.getInt(content);
      }
      else if (tag.equals(sortFieldNameTag)) {
         this.sortFieldName = content;
      }
      else if (tag.equals(sortDirectionTag)) {
         // SortDirection.from_string maps the text to the direction value.
         sortDirection = SortDirection.from_string(content);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // The header attributes come from the runtime class name, so a subclass is described by its
      // own name.
      xmlWriter.writeStartElement(sortInfoTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(sortInfoTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Writes the caller's tag, the literal "2" and this object through writeStartObjectElement
      // before the contents.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // All three elements are written each time, including the empty name and a null direction.
      xmlWriter.writeIntElement(groupNumberTag, groupNumber, null);
      xmlWriter.writeTextElement(sortFieldNameTag, sortFieldName, null);
      xmlWriter.writeEnumElement(sortDirectionTag, sortDirection, null);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
