package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * One named XML export entry with a description, file extension and blob flag. It has no child
 * objects; every field is read through readElement.
 */
public class XMLExportFormat implements IXMLExportFormat
{
    public XMLExportFormat()
    {
    }
    
    /**
     * The arguments are stored as given. A null passed here replaces the empty-string default and
     * is later written as is.
     */
    public XMLExportFormat(String strName,
            String strDesc,
            String strFileExt,
            boolean blnExportBlobField)
    {
        name = strName;
        description = strDesc;
        fileExtension = strFileExt;
        this.exportBlobField = blnExportBlobField;
    }

    /**
     * Gets the name of this export format.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Gets the description of this export format.
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Gets the file extension of this export format.
     */
    public String getFileExtension()
    {
        return fileExtension;
    }
    
    /**
     * Gets whether or not the blob field data is exported.
     */
    public boolean getExportBlobField()
    {
        return exportBlobField;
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
     *                      name mapping tables, the attribute keys, etc.
     * @param scratch A scratch pad for storing information needed during deserialization.
     */
    public Object createMember(String input, Attributes attrs, XMLSerializationContext context, Map scratch, boolean[] isNew)
    {
        // Returning null tells the deserializer that this object has no nested members.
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
     * @param value       The data contained within these tags.
     * @param attrs  The attributes for the current element, for the element that defines this object.
     * @param scratch A scratch pad for storing information needed during deserialization.
     */
    public void readElement(String displayLanguage, String value, Attributes attrs, Map scratch)
    {
        // These literals must stay identical to the tag constants used by saveContents, or a save
        // followed by a load drops the field.
        if(displayLanguage.equals("Name"))
        {
            name = value;
        }
        else if(displayLanguage.equals("Description"))
        {
            description = value;
        }
        else if(displayLanguage.equals("FileExtension"))
        {
            fileExtension = value;
        }
        else if(displayLanguage.equals("ExportBlobField"))
        {
            // ExportBlobField is the only non-text field and goes through the boolean converter.
            exportBlobField = XMLConverter.getBooleanValue(value);
        }
    }

    /**
     * Description copied from interface: IXMLSerializable
     * Writes out this object. 
     *
     * @param stream  The stream where this object should be stored.
     * @param context     All the state information needed to serialize this object and all contained objects. This includes the "from XML" 
     *                      name mapping tables, the reference id mapping table, the attribute keys, etc.
     */
    public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
    {       
        // Begin the start element
        String thisName = xmlFormatClassName;
        // The element name is always xmlFormatClassName, even for a subclass, while the header
        // attributes follow the runtime class name.
        java.util.Properties header = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));

        stream.writeStartElement(thisName, header);
        saveContents(stream, context);
        // Add the end element
        stream.writeEndElement(thisName);        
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
        stream.writeEndElement(displayName);        
    }    

    /**
     * Description copied from interface: IXMLSerializable
     * Writes out the contents of this object. 
     *
     * @param stream   The stream where this object should be stored.
     * @param context         All the state information needed to serialize this object and all contained objects. This includes the "from XML" 
     *                             name mapping tables, the reference id mapping table, the attribute keys, etc.
     */
    public void saveContents(XMLWriter stream, XMLSerializationContext context) throws IOException
    {
        // Fields are written in the order Name, Description, FileExtension, ExportBlobField.
        // readElement matches by name, so this order does not affect reading.
        stream.writeTextElement(nameTag, name, null);
        stream.writeTextElement(descriptionTag, description, null);
        stream.writeTextElement(fileExtensionTag, fileExtension, null);
        stream.writeBooleanElement(exportBlobFieldTag, exportBlobField, null);
    }

    /**
     * Description copied from interface: IXMLSerializable
     * The element for this object has started. This method is used if we need a startElement before any
     * objects have been created. If objects have been created for this class, then this method is never called.
     *
     * @param displayName      The element name for this object that is in the hash table.
     * @param scratch         The scratch pad hash table.
     * @param attrs            The attributes for this element.
     */
    public void startElement(String displayName, Map scratch, Attributes attrs)
    {
    }

    /**
     * Fields that are missing from the XML keep these defaults: empty strings and false.
     */
    private String name = "";
    private String description = "";
    private String fileExtension = "";
    private boolean exportBlobField = false;
    
    /**
     * XMLExportFormats writes every entry under this name and in createMember adds only children
     * with this name to the list. Changing it makes previously saved lists load empty.
     */
    static final String xmlFormatClassName = "CrystalReports.XMLExportFormat";
    
    // tags
    private final static String nameTag = "Name";
    private final static String descriptionTag = "Description";
    private final static String fileExtensionTag = "FileExtension";
    private final static String exportBlobFieldTag = "ExportBlobField";
}
