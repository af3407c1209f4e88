/*
 * Holds left, right, top and bottom margins as ints, plus an optional PageMarginConditionFormulas
 * object, and supports cloning, content comparison and XML round trips. Cloning creates an empty
 * instance and lets copyTo fill it, sharing or cloning the formulas according to the deep flag.
 * Saving writes the four int elements and then the formulas object under fixed tags. Reading goes
 * back through readElement for the ints and createMember for the formulas, so the tag constants
 * tie both directions together.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;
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
 * Page margins of a report and the condition formulas that can compute them.
 */
public class PageMargins implements IPageMargins, IClone, IXMLSerializable {

   public PageMargins () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      PageMargins copy = new PageMargins();
      // copyTo does all the field transfer, so any field it does not set keeps its initializer
      // value in the copy.
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      // A null target throws NullPointerException, and a target of any other class throws
      // ClassCastException; subclasses of PageMargins are accepted.
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof PageMargins)) {
         throw new ClassCastException();
      }
      PageMargins target = (PageMargins)copyTo;
      target.setLeft(left);
      target.setRight(right);
      target.setTop(top);
      target.setBottom(bottom);
      // With deep false, or with no formulas, the target gets the same formulas reference, so
      // later edits show in both objects. With deep true the formulas are cloned and the two
      // copies are independent.
      if (pageMarginConditionFormulas != null && deep) {
         target.setPageMarginConditionFormulas((PageMarginConditionFormulas)pageMarginConditionFormulas.clone(deep));
      }
      else {
         target.setPageMarginConditionFormulas(pageMarginConditionFormulas);
      }
   }

   /**
    * Compares by value against any IPageMargins implementation, not only this class: all four ints
    * must be equal, and the formulas are compared through CloneUtil.hasContent. A non-IPageMargins
    * argument, null included, gives false.
    */
   public boolean hasContent (Object obj) {
      if (!(obj instanceof IPageMargins)) {
         return false;
      }
      IPageMargins rhs = (IPageMargins)obj;
      return left == rhs.getLeft() && right == rhs.getRight() && top == rhs.getTop() && bottom == rhs.getBottom()
         && CloneUtil.hasContent(pageMarginConditionFormulas, rhs.getPageMarginConditionFormulas());
   }

   public int getBottom () {
      return bottom;
   }

   public int getLeft () {
      return left;
   }

   public PageMarginConditionFormulas getPageMarginConditionFormulas () {
      return pageMarginConditionFormulas;
   }

   public int getRight () {
      return right;
   }

   public int getTop () {
      return top;
   }

   public void setBottom (int bottom) {
      this.bottom = bottom;
   }

   public void setLeft (int left) {
      this.left = left;
   }

   public void setPageMarginConditionFormulas (PageMarginConditionFormulas pageMarginConditionFormulas) {
      this.pageMarginConditionFormulas = pageMarginConditionFormulas;
   }

   public void setRight (int right) {
      this.right = right;
   }

   public void setTop (int top) {
      this.top = top;
   }

   // XML Serialization interfaces

   private static final String pageMarginsTag = "PageMargins";
   private static final String leftTag = "Left";
   private static final String rightTag = "Right";
   private static final String topTag = "Top";
   private static final String bottomTag = "Bottom";
   private static final String pageMarginConditionFormulasTag = "PageMarginConditionFormulas";

   private int left = 0;
   private int right = 0;
   private int top = 0;
   private int bottom = 0;
   private PageMarginConditionFormulas pageMarginConditionFormulas = null;

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      // The nested object is built from the element's attributes whatever the tag is. Only the
      // formulas tag keeps it in this object, but it is returned to the serializer either way.
      Object result = ClassFactory.createObject(attributes, xmlSerCtxt, _f);
      if (memberTag.equals(pageMarginConditionFormulasTag)) {
         pageMarginConditionFormulas = (PageMarginConditionFormulas)result;
      }
      return result;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Only the four margin tags are handled, each parsed with XMLConverter.getInt. Other tags
      // are ignored, so an absent element leaves its field at 0 in a freshly built instance.
      if (tag.equals(leftTag)) {
         left = XMLConverter.getInt(content);
      }
      else if (tag.equals(rightTag)) {
         right = XMLConverter.getInt(content);
      }
      else if (tag.equals(topTag)) {
         top = XMLConverter.getInt(content);
      }
      else if (tag.equals(bottomTag)) {
         bottom = XMLConverter.getInt(content);
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Top-level form: the header attributes come from the runtime class name, so a subclass is
      // saved under its own class name.
      xmlWriter.writeStartElement(pageMarginsTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(pageMarginsTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Nested form: the caller chooses the element tag, and the body is the same as in the
      // top-level form.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // Written in left, right, top, bottom, formulas order; readElement matches by tag, not by
      // position.
      xmlWriter.writeIntElement(leftTag, left, null);
      xmlWriter.writeIntElement(rightTag, right, null);
      xmlWriter.writeIntElement(topTag, top, null);
      xmlWriter.writeIntElement(bottomTag, bottom, null);
      xmlWriter.writeObjectElement(pageMarginConditionFormulas, pageMarginConditionFormulasTag, xmlSerCntxt);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
