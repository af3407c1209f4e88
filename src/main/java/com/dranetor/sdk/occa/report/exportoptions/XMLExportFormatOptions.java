package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Options that are exclusive to export to XML format.
 */
public class XMLExportFormatOptions implements IXMLExportFormatOptions
{
	// ***** Constructors *****

	/**
	 * Default Constructor, with default initialization.
	 */
	public XMLExportFormatOptions()
	{
	}

	/**
	 * Initializes an object with the exportSelection.
	 */
    public XMLExportFormatOptions(int exportSelection)
    {
        // No range check is made; any int is stored, and the same holds for the setter.
        this.exportSelection = exportSelection;
    }     

	// ***** IXMLExportFormatOptions interface *****
	
	/**
	 * Gets the XML export selections for the target XML export format.
	 */
	public int getXMLExportSelection()
	{
		return exportSelection;
	}

	/**
	 * Sets the XML export selections for the target XML export format.  
	 */
	public void setXMLExportSelection(int selection)
	{
		this.exportSelection = selection;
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
		// Returning null tells the deserializer there are no child objects; the single field is
		// read in readElement.
		return null;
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
	 * @param value 	  The data contained within these tags.
	 * @param attrs  The attributes for the current element, for the element that defines this object.
	 * @param scratch A scratch pad for storing information needed during deserialization.
	 */
	public void readElement(String displayLanguage, String value, Attributes attrs, Map scratch)
	{
		// Only ExportSelection is recognized. Other elements are ignored, and the field keeps its
		// prior value, 0 for a new instance.
		if (displayLanguage.equals(exportSelectionTag))
		{
			this.exportSelection = XMLConverter.getInt( value );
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
        String thisName = xmlTag;
        // The element name is the fixed xmlTag, while the header attributes are derived from the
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
		// This is the whole saved state: one int under exportSelectionTag, which readElement reads
		// back.
		stream.writeIntElement(exportSelectionTag, this.exportSelection, null);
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

	// ***** IClone interface *****

	/**
	 * Make a copy of this Object.
	 */
	public Object clone(boolean deep)
	{
		// A subclass instance is cloned as a plain XMLExportFormatOptions because the copy is
		// always created from this class.
		XMLExportFormatOptions copy = new XMLExportFormatOptions();
		this.copyTo(copy, deep);
		return copy;
	}

	/**
	 * Copies all the values of this object to another object.
	 */
	public void copyTo(Object dest, boolean deep)
	{
		// A null target throws, and so does any object that does not implement
		// IXMLExportFormatOptions. The deep flag has no effect because only one int is copied.
		if (dest == null)
		{
			throw new NullPointerException();
		}

		if (!(dest instanceof IXMLExportFormatOptions))
		{
			throw new ClassCastException();
		}

		((IXMLExportFormatOptions)dest).setXMLExportSelection(this.exportSelection);
	}
	
	/**
	 * Returns true if the given object is an IXMLExportFormatOptions with the same export selection
	 * as this object.
	 */
	public boolean hasContent(Object defaultObject)
	{
		// A null or foreign-typed argument counts as different and yields false.
		if (defaultObject == null)
		{
			return false;
		}

		if (!(defaultObject instanceof IXMLExportFormatOptions))
		{
			return false;
		}

		IXMLExportFormatOptions xmlExportOptions = (IXMLExportFormatOptions)defaultObject;

		// Equality here rests only on exportSelection.
		if (xmlExportOptions.getXMLExportSelection() != this.exportSelection)
		{
			return false;
		}

		return true;
	}

	// ***** Variables *****
	
	private int exportSelection = 0;
	
	// ***** Constants *****
	
	private static final String xmlTag = "XMLExportFormatOptions";
	/**
	 * This must match in both saveContents and readElement for the value to survive a save and
	 * reload.
	 */
	private static final String exportSelectionTag = "ExportSelection";
}
