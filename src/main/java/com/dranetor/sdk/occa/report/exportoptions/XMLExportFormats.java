package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An ArrayList of IXMLExportFormat entries plus a default selection. Only the two add overloads
 * below check element type.
 */
public class XMLExportFormats extends ArrayList implements IXMLSerializable
{
    public XMLExportFormats()
    {
    }

    /**
     * Gets the IXMLExportFormat object at the given position.
     *
     * @param score The position of the XMLExportFormat.      
     */
    public IXMLExportFormat getXMLExportFormat(int score)
    {
        // Throws ClassCastException if an element that is not an IXMLExportFormat got into the
        // list by another ArrayList method, and IndexOutOfBoundsException for a bad position.
        return (IXMLExportFormat) get(score);
    }

    /**
     * Property: getDefaultExportSelection()
     * Gets the the XML export format to be used as default.
     */
    public int getDefaultExportSelection()
    {
        return defaultExportSelection;
    }

    /**
     * Property: setDefaultExportSelection(int)
     * Sets the XML export format to be used as default.
     */
    public void setDefaultExportSelection(int iDefFormatScore)
    {
        // The value is not checked against size(), so it may name a position that holds no entry.
        defaultExportSelection = iDefFormatScore;
    }    

    // *** Implementation of the IXMLSerializable interface ***
    /**
     * Description copied from interface: IXMLSerializable
     * Creates the sub-objects with this object, including both attributes and sub-objects.
     * The returned object will have startElement and endElement calls made to it, so member objects
     * can be stored.
     *
     * @param input  The name for this object that is in the "from XML" mapping table.
     * @param attrs  The attributes for the current element, for the element that defines this object.
     * @param context   All the state information needed to deserialize this object and all contained objects. This includes the "from XML" 
     * 					name mapping tables, the attribute keys, etc.
     * @param scratch A scratch pad for storing information needed during deserialization.
     */
    public Object createMember(String input, Attributes attrs, XMLSerializationContext context, Map scratch, boolean[] isNew)
    {
        // The created object is returned even when it is not added, so the parser can still
        // deliver its elements to it.
        Object newObject = ClassFactory.createObject(attrs, context, isNew);

        // Only children saved under xmlFormatClassName become list entries. The null check keeps
        // add from throwing NullPointerException, but a created object that is not an
        // IXMLExportFormat still makes add throw ClassCastException.
        if (input.equals(XMLExportFormat.xmlFormatClassName) && (newObject != null))
        {
        	this.add(newObject);
        }

        return newObject;
    }

    /**
     * Description copied from interface: IXMLSerializable
     * Calls made to this object by the subobject indicate that the current object is complete and can be used.
     *
     * @param displayLanguage  The text for this object that is in the "from XML" mapping table.
     * @param scratch A scratch pad for storing information needed during deserialization.
     */
    public void endElement(String displayLanguage, Map scratch)
    {
    }

    /**
     * Description copied from interface: IXMLSerializable
     * Reads the value of the element named by displayLanguage into this object. 
     *
     * @param displayLanguage  The element type for this object that is in the "from XML" mapping table.
     * @param value       The data contained within these tags.
     * @param attrs  The attributes for the current element, for the element that defines this object.
     * @param scratch A scratch pad for storing information needed during deserialization.
     */
    public void readElement(String displayLanguage, String value, Attributes attrs, Map scratch)
    {
        if ( displayLanguage.equals(defaultExportSelectionTag))
        {
            // This is the only element read directly. List entries arrive through createMember.
            this.defaultExportSelection = XMLConverter.getInt( value );
        }
    }

    /**
     * Description copied from interface: IXMLSerializable
     * Writes out this object. 
     *
     * @param stream  The stream where this object should be stored.
     * @param context 	  All the state information needed to serialize this object and all contained objects. This includes the "from XML" 
     * 						name mapping tables, the reference id mapping table, the attribute keys, etc.
     */
    public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
    {       
        // Begin the start element
        String thisName = xlstInfosTag;
        // The element name is the fixed xlstInfosTag, while the header attributes follow the
        // runtime class name.
        java.util.Properties header = XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( getClass().getName() ) );

        stream.writeStartElement(thisName, header);
        saveContents(stream, context);
        
        // Add the end element
        stream.writeEndElement( thisName );                
    }
    
    /**
     * Description copied from interface: IXMLSerializable
     * Saves this object with an external tag name and Reference Id. 
     *
     * @param stream   The stream where this object should be stored.
     * @param displayName      The element name for this object that is in the "XML from" name mapping tables.
     * @param context         All the state information needed to serialize this object and all contained objects. This includes the "from XML" 
     *                             name mapping tables, the reference id mapping table, the attribute keys, etc.
     */
    public void save(XMLWriter stream, String displayName, XMLSerializationContext context) throws IOException
    {
        // Begin the start element
        stream.writeStartObjectElement(displayName, "2", this, context);
        saveContents(stream, context);

        // Add the end element
        stream.writeEndElement( displayName );                
    }        

    /**
     * Description copied from interface: IXMLSerializable
     * Writes out the contents of this object. 
     *
     * @param stream   The stream where this object should be stored.
     * @param context 		  All the state information needed to serialize this object and all contained objects. This includes the "from XML" 
     * 							name mapping tables, the reference id mapping table, the attribute keys, etc.
     */
    public void saveContents(XMLWriter stream, XMLSerializationContext context) throws IOException
    {
        // Entries are written in list order under xmlFormatClassName, so createMember re-adds them
        // in the same order on load. The default selection follows after all entries.
        int size = size();
        for (int i = 0; i < size; i++)
        {
            IXMLExportFormat export = getXMLExportFormat(i);
            stream.writeObjectElement(export, XMLExportFormat.xmlFormatClassName, context);
        }

        stream.writeIntElement(defaultExportSelectionTag, this.defaultExportSelection, null);
    }

    /**
    * Description copied from interface: IXMLSerializable
    * The element for this object has started. This method is used if we need a startElement before any
    * objects have been created. If objects have been created for this class, then this method is never called.
    *
    * @param displayName      The element name for this object that is in the hash table.
    * @param scratch 		  The scratch pad hash table.
    * @param attrs 			  The attributes for this element.
    */
    public void startElement(String displayName, Map scratch, Attributes attrs)
    {
    }   
    
    /**
     * Rejects null and non-IXMLExportFormat values before they reach the list, so
     * getXMLExportFormat's cast holds for anything added this way.
     */
    public boolean add(Object o)
    {
        if (o == null) 
        {
            throw new NullPointerException(); 
        }

        if (!(o instanceof IXMLExportFormat)) 
        {
            throw new ClassCastException();
        }

        return super.add(o);
    }

    /**
     * The index-based overload applies the same checks; an invalid index still throws from
     * ArrayList.
     */
    public void add(int index, Object o)
    {
        if (o == null) 
        {
            throw new NullPointerException(); 
        }

        if (!(o instanceof IXMLExportFormat)) 
        {
            throw new ClassCastException();
        }

        super.add(index, o);
    }

    /**
     * A new list starts at -1, and that value is written out unchanged if never set.
     */
    private int defaultExportSelection = -1;

    
    /**
     * Both names are package-visible. Saved XML depends on them, so changing either breaks reading
     * data saved earlier.
     */
    static final String xlstInfosTag      = "CrystalReports.XLSTInfos";
    static final String defaultExportSelectionTag = "DefaultExportSelection";
}
