/*
 * Holds the enterprise session token carried by the prompting info provider, and supports cloning,
 * content comparison, and saving to and loading from XML. Cloning copies only the token, and
 * hasContent compares tokens through CloneUtil.equalStrings. Saving writes either a root element
 * or an element under a caller-chosen tag, each holding one EnterpriseToken text element. Loading
 * keeps the text of that element in readElement, ignores every other tag and creates no child
 * members.
 */
package com.dranetor.sdk.prompting.report;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Info provider of report prompting, sent by the server with the units. The client attaches the
 * enterprise session token (see PromptingInfoProviderFactory) so that the provider can reach the
 * server on the user's behalf.
 */
public class PromptingInfoProvider implements IPromptingInfoProvider, IClone, IXMLSerializable {

   public PromptingInfoProvider () {
   }

   // Cloning interfaces
   public Object clone (boolean deep) {
      PromptingInfoProvider copy = new PromptingInfoProvider();
      // The deep flag makes no difference: the only state is the token string, and it is shared
      // either way.
      copyTo(copy, deep);
      return copy;
   }

   public void copyTo (Object copyTo, boolean deep) {
      // A null target throws NullPointerException, and a target of another type throws
      // ClassCastException before any state is copied.
      if (copyTo == null) {
         throw new NullPointerException();
      }
      if (!(copyTo instanceof PromptingInfoProvider)) {
         throw new ClassCastException();
      }
      ((PromptingInfoProvider)copyTo).setEnterpriseToken(enterpriseToken);
   }

   public boolean hasContent (Object obj) {
      // Any object that is not a provider, including null, has different content.
      if (!(obj instanceof PromptingInfoProvider)) {
         return false;
      }
      return CloneUtil.equalStrings(enterpriseToken, ((PromptingInfoProvider)obj).getEnterpriseToken());
   }

   public String getEnterpriseToken () {
      return enterpriseToken;
   }

   public void setEnterpriseToken (String enterpriseToken) {
      this.enterpriseToken = enterpriseToken;
   }

   // XML Serialization interfaces

   private static final String promptingInfoProviderTag = "PromptingInfoProvider";
   private static final String enterpriseTokenTag = "EnterpriseToken";

   private String enterpriseToken = null;

   public void startElement (String tag, Map namespaceMap, Attributes attributes) {
   }

   public Object createMember (String memberTag, Attributes attributes, XMLSerializationContext xmlSerCtxt, Map namespaceMap,
                               boolean[] _f) {
      return null;
   }

   public void readElement (String tag, String content, Attributes attributes, Map namespaceMap) {
      // Only the EnterpriseToken element's content is kept; the root tag and any unknown tag are
      // ignored.
      if (tag.equals(enterpriseTokenTag)) {
         enterpriseToken = content;
      }
   }

   public void save (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      // The root form writes the header attributes derived from the class name, so a reader can
      // tell which class to create.
      xmlWriter.writeStartElement(promptingInfoProviderTag, XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(promptingInfoProviderTag);
   }

   public void save (XMLWriter xmlWriter, String elementTag, XMLSerializationContext xmlSerCntxt) throws IOException {
      // This form serves when the provider is a member of another object and is written under the
      // tag that object chooses.
      xmlWriter.writeStartObjectElement(elementTag, "2", this, xmlSerCntxt);
      saveContents(xmlWriter, xmlSerCntxt);
      xmlWriter.writeEndElement(elementTag);
   }

   public void saveContents (XMLWriter xmlWriter, XMLSerializationContext xmlSerCntxt) throws IOException {
      xmlWriter.writeTextElement(enterpriseTokenTag, enterpriseToken, null);
   }

   public void endElement (String tag, Map namespaceMap) {
   }
}
