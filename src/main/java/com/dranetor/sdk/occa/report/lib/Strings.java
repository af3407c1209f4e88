package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A list that accepts only non-null String elements, enforced by the add overrides; getString and
 * toStringArray depend on that.
 */
public class Strings extends ReportSDKVector implements IXMLSerializable, IStrings {
    /**
     * Constructs a Strings object.
     */
    public Strings() {
    }

    public Strings(Strings refStrings) {
        refStrings.copyTo(this, true);
    }

    /**
     * The flag is ignored: strings are always shared, since they cannot be changed. Any IStrings
     * can be the destination, not only a ReportSDKVector.
     */
    public void copyTo(Object oDestination, boolean bRecurse) {
        if (oDestination == null) {
            throw new NullPointerException();
        }

        if (! (oDestination instanceof IStrings)) {
            throw new ClassCastException();
        }

        IStrings refStrings = (IStrings)oDestination;
        // The destination is emptied from the end, so each removal takes the last element and no
        // indexes shift.
        for (int i = refStrings.size() - 1; i >= 0 ; i--) {
            refStrings.remove(i);
        }

        for (int i = 0, iLen = size(); i < iLen; ++i) {
            refStrings.add(get(i));
        }
    }

    /**
     * Compares the strings with those of another IStrings, ignoring case.
     *
     * @return  true if both have the same size and equal strings
     */
    public boolean equalsIgnoreCase(IStrings refStrings) {

        // If either string object is null, always return false
        if (refStrings == null) return false;

        // Return false if the size is different
        int iLen;
        iLen = size();
        if (iLen != refStrings.size()) return false;

        for (int i = 0; i < iLen; ++i) {
            String strThis;
            String strThat;

            strThis = getString(i);
            strThat = refStrings.getString(i);
            // strThis is never null because add rejects null. A null element in the other list
            // makes the comparison return false.
            if (! strThis.equalsIgnoreCase(strThat)) return false;
        }

        return true;
    }

    /**
     * Returns the String element at the specified position.
     *
     * @param  index  index of element to retrieve.
     * @return  the element at the specified position.
     */
    public String getString(int index) {
        return (String)get(index);
    }


    /**
     * Returns if this object is equal to the given one, ignoring case.
     *
     * @param  oCompObj  IStrings to compare with.
     * @return  true if the object is treated as equalsIgnoreCase.
     */
    public boolean hasContent(Object oCompObj) {
        if (oCompObj == null) return false;
        if (! (oCompObj instanceof IStrings)) return false;

        // Unlike the ReportSDKVector version, this ignores case, but order and size still have to
        // match.
        return equalsIgnoreCase((IStrings)oCompObj);
    }


    /**
     * Returns a new String array containing this object's strings.
     *
     * @return  the strings, or null if there are none.
     */
    public String[] toStringArray() {

        int iLen = size();
        String refMyStrings[] = null;
        // An empty list gives null, not an empty array.
        if (iLen == 0) {
            return refMyStrings;
        }

        refMyStrings = new String[iLen];

        for (int i=0; i < iLen; ++i) {
            refMyStrings[i] = getString(i);
        }

        return refMyStrings;
    }

    /**
     * Rejecting anything but String here also covers addElement and insertElementAt, which call
     * these overrides.
     */
    public boolean add(Object oElement) {
        if (oElement == null) {
            throw new NullPointerException();
        }
        if (! (oElement instanceof String)) {
            throw new ClassCastException();
        }

        return super.add(oElement);
    }

    public void add(int iIndex, Object oElement) {
        if (oElement == null) {
            throw new NullPointerException();
        }
        if (! (oElement instanceof String)) {
            throw new ClassCastException();
        }
        super.add(iIndex,oElement);
    }

    // implements methods for IXMLSerializable

    /**
     * No members are created.
     *
     * @param  context context of current object
     * @return always null
     */
    public Object createMember(String name, Attributes attributes,
                               XMLSerializationContext context,
                               Map prefixToNamespaceMap, boolean[] isDefault) {
                                   return null;
                               }

    /**
     * Adds the value of each Name element.
     */
    public void readElement(String name, String value, Attributes attributes,
                            Map prefixToNamespaceMap) {
                                // Only "Name" elements are read, one string each, in document
                                // order; any other element is ignored.
                                if (name.equals("Name"))
                                    this.add(new String(value));
                            }

    /**
     * End element has been reached. XML specific method. Not used at this time.
     */
    public void endElement(String name, Map prefixToNamespaceMap) {
    }

    /**
     * Start element has been reached. XML specific method. Not used
     */
    public void startElement(String name, Map prefixToNamespaceMap,
                             Attributes attributes) {
    }

    /**
     * Save the strings in XML format
     * @param serializer XMLWriter
     * @param context serialization context
     */
    public void save(XMLWriter serializer, String elementName,
                     XMLSerializationContext context) throws IOException {
        serializer.writeStartObjectElement(elementName, "2", this, context);
        saveContents(serializer, context);
        serializer.writeEndElement(elementName);
    }

    /**
     * Save all the contained strings in XML format
     * @param serializer XMLWriter
     * @param context serialization context
     */
    public void save(XMLWriter serializer, XMLSerializationContext context) throws IOException {
        serializer.writeStartElement("Strings",
                                     XMLSerializationHelper.getHeaderAttributes(
                                     XMLConverter.getXMLFromClassName(this.getClass().getName())));
        saveContents( serializer, context );
        serializer.writeEndElement("Strings");
    }

    /**
     * Save the strings in XML format
     * @param serializer XMLWriter
     * @param context serialization context
     */
    public void saveContents(XMLWriter serializer, XMLSerializationContext context)
    throws IOException {
        int iSize = this.size();
        for (int i=0;i<iSize;i++) {
            // Each string is written as a "Name" element, the form readElement reads back.
            serializer.writeTextElement("Name", getString(i), null);
        }
    }
}
