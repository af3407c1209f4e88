/*
 * Static helpers for the XML layer. getHeaderAttributes builds the attribute set for a root
 * element: namespace declarations, the xsi:type class name and the format version.
 * getVariantObject and writeVariantObject carry a typed value as element text plus a VariantType
 * attribute, or an xsi:type attribute for dates, and the reader accepts what the writer produces.
 * readAreaSectionKind and writeAreaSectionKind turn an AreaSectionKind into an area/section tag
 * pair and back.
 */
package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.xml.sax.Attributes;

// Class used to help with serialization
public final class XMLSerializationHelper
{
    /**
     ** Properties helper 
     **/    
	public static Properties getHeaderAttributes( String xmlClassName )
	{
		// Each call builds a new property set, so callers can add to the result without touching
		// other elements' headers.
		Properties pp = new XmlProperties();
		pp.setProperty( "xmlns", XMLSCHEMA_REPORT );
		pp.setProperty( "xmlns:xsi", XMLSCHEMA_INSTANCE );
		pp.setProperty( "xmlns:xsd", XMLSCHEMA );  // Write all the usual XML URLs out
		pp.setProperty( "xsi:type", xmlClassName );

		// This is the helper's own VERSION, not the version a caller passes to
		// writeStartObjectElement.
		pp.setProperty( "version", VERSION );

		return pp;
	}
		
	private static final String 	REPORT_TAG 		= "crs:Report";
	private static final String 	PAGE_TAG			= "crs:Page";
	private static final String 	GROUP_TAG			= "crs:Group";
	private static final String 	DETAILS_TAG 	= "crs:Details";
	private static final String 	HEADER_TAG		= "crs:Header";
	private static final String 	FOOTER_TAG		= "crs:Footer";
	private static final String 	DETAIL_TAG		= "crs:Details";
	//
	public static final String 		AREATYPE_TAG			= "AreaType";
	public static final String 		AREAPAIRTYPE_TAG	= "AreaPairType";
	//
	public static final String 		CRYSTALREPORTSNAMESPACEALIAS	= "xmlns:crs";
	public static final String		CRYSTALREPORTSNAMESPACE				= "urn:crystal-reports:schemas";
	public static final String 		XMLSCHEMA_INSTANCE					= "http://www.w3.org/2001/XMLSchema-instance";
	public static final String 		XMLSCHEMA									            = "http://www.w3.org/2001/XMLSchema";
	public static final String 		XMLSCHEMA_REPORT						= "http://www.dranetor.com/report";
	public static final String VERSION = "2";
	
    /**
     ** Special Variant helper 
     **/
	public static Object getVariantObject(String text, Attributes attrs)
	{
		return getVariantObject(text, attrs, null);
	}
	
	/*
	 * Given a variantType string, and text string, return an object containing the typed value.
	 */
	public static Object getVariantObject(String text, Attributes attrs, Map convertInfo)
	{
		
		// VariantType wins when present; xsi:type is read only as a fallback, which is where
		// writeVariantObject puts dateTime. One of the two attributes must be present, as sType is
		// dereferenced without a check.
		String sType = attrs.getValue("VariantType");
		if(sType == null)
			sType = attrs.getValue("xsi:type");

		if(sType.equals("String"))
		{
			return text;
		}		
		if(sType.equals("Integer"))
		{
			return XMLConverter.getInteger(text);
		}
		if(sType.equals("Boolean"))
		{
			return XMLConverter.getBoolean(text);
		}
		if(sType.equals("Double"))
		{
			return XMLConverter.getDouble(text);
		}
		// Currency values come back as the same type as Double, but writeVariantObject never
		// writes a Currency tag, so these appear only in XML produced elsewhere.
		if(sType.equals("Currency"))
		{
			return XMLConverter.getDouble(text);
		}
		if(sType.equals("dateTime"))
		{
			// The time zone is taken from the CLIENT_TIMEZONE_DESP entry as a TimeZone ID only
			// when the caller supplies convertInfo with that key. Otherwise null is passed on to
			// XMLConverter.getDate.
			TimeZone tz = null;			
			if(convertInfo != null)
			{
				if(convertInfo.containsKey("CLIENT_TIMEZONE_DESP"))
					tz = TimeZone.getTimeZone((String)convertInfo.get("CLIENT_TIMEZONE_DESP"));
			}
			return XMLConverter.getDate(text, tz);
		}
		else
		{
			// Any unmatched type ends here, including "Nothing". A null written by
			// writeVariantObject therefore reads back as null.
			return null; //Nothing returned
		}
		
		
	}
	
	
	/**
	 * Takes an area name and a section name, and returns the matching AreaSectionKind
	 * (invalid if they match none).
	 * 
	 * @param areaName
	 * @param sectionName
	 * @return
	 */
    public static AreaSectionKind readAreaSectionKind(String areaName, String sectionName, Attributes attrs)
    {
    	// The result stays invalid for a null or empty area, an unknown area, or a known area
    	// whose section is neither header nor footer.
    	AreaSectionKind e = AreaSectionKind.invalid;
    	
    	// Tags are matched case-insensitively. For example, ("CRS:group", "crs:Footer") gives
    	// groupFooter.
    	if((areaName != null) && (areaName.length() != 0))
    	{
	    	// Convert the area/section name a valid section
	    	if( areaName.equalsIgnoreCase( REPORT_TAG ) == true)
	    	{
	    		// Report header or footer
	    		if( sectionName.equalsIgnoreCase( HEADER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.reportHeader;
	    		}
	    		else    			
	    		if( sectionName.equalsIgnoreCase( FOOTER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.reportFooter;
	    		}
	    	}
	    	else if( areaName.equalsIgnoreCase( PAGE_TAG ) == true)
	    	{
	    		if( sectionName.equalsIgnoreCase( HEADER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.pageHeader;
	    		}
	    		else    			
	    		if( sectionName.equalsIgnoreCase( FOOTER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.pageFooter;
	    		}
	    	}
	    	else if( areaName.equalsIgnoreCase( GROUP_TAG ) == true)
	    	{
	    		if( sectionName.equalsIgnoreCase( HEADER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.groupHeader;
	    		}
	    		else    			
	    		if( sectionName.equalsIgnoreCase( FOOTER_TAG ) == true)
	    		{
	    			e = AreaSectionKind.groupFooter;
	    		}
	    	}
	    	else // otherwise only the detail section can match
	    	{
	    		// DETAILS_TAG and DETAIL_TAG hold the same text, so the detail pair is
	    		// "crs:Details"/"crs:Details". That is the same pair writeAreaSectionKind writes
	    		// for value 4.
	    		if( areaName.equalsIgnoreCase( DETAILS_TAG ) == true)
	    		{
	    			if( sectionName.equalsIgnoreCase( DETAIL_TAG ) == true)
	    			{
	    				e = AreaSectionKind.detail;
	    			}
	    		}
	    	}
    	}
		return e;	    	
    }


    public static void writeAreaSectionKind(XMLWriter wr, AreaSectionKind enumArea, XMLSerializationContext context) throws IOException
    {
    	String aType = "";
    	String pType = "";
    	// Values of AreaSectionKind
    	switch( enumArea.value() )
    	{
    	// The written pair reverses readAreaSectionKind's mapping: AREAPAIRTYPE gets the area tag
    	// and AREATYPE gets the header or footer tag.
    	case 1:
    		{
    			aType = REPORT_TAG;
    			pType = HEADER_TAG;
    			break;
    		}    		
    	case 2:
    		{
    			aType = PAGE_TAG;
    			pType = HEADER_TAG;
    			break;
    		}    		
    	case 3:
    		{
    			aType = GROUP_TAG;
    			pType = HEADER_TAG;
    			break;
    		}    		
    	case 4:
    		{
    			aType = DETAILS_TAG;
    			pType = DETAILS_TAG;
    			break;
    		}    		
    	case 5:
    		{
    			aType = GROUP_TAG;
    			pType = FOOTER_TAG;
    			break;
    		}    		
    	case 7:
    		{
    			aType = PAGE_TAG;
    			pType = FOOTER_TAG;
    			break;
    		}    		
    	case 8:
    		{
    			aType = REPORT_TAG;
    			pType = FOOTER_TAG;
    			break;
    		}
    	// Values with no case here, such as 6, write no elements at all. A reader then finds no
    	// pair and gets invalid.
    	default:   		
    		{
    			return;    			
    		}    		
    	}
		// Write out the elements
		wr.writeTextElement(AREAPAIRTYPE_TAG, aType, null);
	    wr.writeTextElement(AREATYPE_TAG, pType, null);	    
    }

    /**
    * Used to write out a Value Object using the VariantType property (xsi:type for dates).
    *<p>
    */
	public static void writeVariantObject(XMLWriter wr, String elementName, Object value, XMLSerializationContext context) throws IOException
	{
		Properties pp = new XmlProperties();
		String xsiTypeString = "xsi:type";
		String variantTypeString = "VariantType";
		String sValue = null;
		//
		if (value == null)
		{
		    // A null value is written as an empty element tagged VariantType="Nothing", with no
		    // text.
		    pp.setProperty(variantTypeString, "Nothing");
		
			wr.writeStartElement( elementName, pp );
			wr.writeEndElement( elementName );
			return;
		}
		//
		if (value instanceof Integer || value instanceof  Byte || value instanceof Short)
		{
			pp.setProperty(variantTypeString, "Integer");
		}
		else if (value instanceof Number)
		{
			// Any other Number, such as Long or Float, is tagged Double. getVariantObject then
			// reads it back as a double, not its own type.
			pp.setProperty(variantTypeString, "Double");
		}
		else if (value instanceof Boolean)
		{
			pp.setProperty(variantTypeString, "Boolean");
		}

		else if (value instanceof String)
		{
			pp.setProperty(variantTypeString, "String");
		}
		else if ((value instanceof Date) || (value instanceof Calendar))
		{
			// Dates use xsi:type instead of VariantType, which is why the reader falls back to
			// xsi:type.
			pp.setProperty(xsiTypeString, "dateTime");			
		}
      
		// A value of any other type gets no type attribute and no text, only an empty start/end
		// pair.
		wr.writeStartElement( elementName, pp );
      
		// Write out just the value as a string
		if (value instanceof Number)
		{
			wr.writeText( value.toString() );
		}
		else if (value instanceof Boolean)
		{
			// Booleans are written as "1" or "0", not "true"/"false".
			sValue = (((Boolean)value).booleanValue()) ? "1" : "0";

			wr.writeText( sValue );
		}
		else if (value instanceof String)
		{
			wr.writeText( (String)value );
		}
		else if (value instanceof Date)
		{
			// Dates are formatted in the writer's save time zone. Calendars go through
			// getCalendarString, which takes no separate zone.
			sValue = XMLConverter.getDateString( (Date)value, wr.getSaveTimeZone() );

			wr.writeText( sValue );			
		}
		else if (value instanceof Calendar)
		{
			sValue = XMLConverter.getCalendarString((Calendar)value);

			wr.writeText( sValue );			
		}		
            
		wr.writeEndElement( elementName );
      
	}

}
