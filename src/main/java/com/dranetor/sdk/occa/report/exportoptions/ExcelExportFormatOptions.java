/*
 * Holds the Excel export settings: a constant column width with a flag to use it, and an area kind
 * plus group number for widths that follow a layout. Subclasses inherit all four fields. clone
 * therefore creates the runtime class by reflection, copyTo fills it field by field, and
 * hasContent requires the exact same class. Saving writes four child elements and stores the area
 * kind as its int value. On load, readElement parses each child back and turns the int into an
 * area kind with AreaSectionKind.from_int.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Options of the Excel export: either a constant column width, or the area (and group number) whose
 * layout the column widths follow. The defaults pass the checks of the saved export options.
 */
public class ExcelExportFormatOptions implements IExcelExportFormatOptions, IClone, IXMLSerializable
{
	public ExcelExportFormatOptions()
	{
	}

	public int getBaseAreaGroupNumber()
	{
		return baseAreaGroupNumber;
	}

	public void setBaseAreaGroupNumber(int baseAreaGroupNumber)
	{
		this.baseAreaGroupNumber = baseAreaGroupNumber;
	}

	public AreaSectionKind getBaseAreaType()
	{
		return baseAreaType;
	}

	public void setBaseAreaType(AreaSectionKind baseAreaType)
	{
		this.baseAreaType = baseAreaType;
	}

	public int getConstantColWidth()
	{
		return constantColWidth;
	}

	public void setConstantColWidth(int constantColWidth)
	{
		this.constantColWidth = constantColWidth;
	}

	public boolean getUseConstantColWidth()
	{
		return useConstantColWidth;
	}

	public void setUseConstantColWidth(boolean useConstantColWidth)
	{
		this.useConstantColWidth = useConstantColWidth;
	}

	// ***** IClone interface *****

	/**
	 * Makes a copy of this object, of the same runtime class.
	 */
	public Object clone(boolean deep)
	{
		ExcelExportFormatOptions copy;
		try
		{
			// Reflection keeps the copy's class the same as this one's; for example, a
			// DataOnlyExcelExportFormatOptions clones to another DataOnlyExcelExportFormatOptions.
			// This needs a no-argument constructor, and any reflective failure is rethrown
			// unchecked as IllegalStateException.
			copy = (ExcelExportFormatOptions)getClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
		// All fields are primitives or an enum constant, so deep and shallow copies come out the
		// same.
		copyTo(copy, deep);
		return copy;
	}

	public void copyTo(Object dest, boolean deep)
	{
		if (dest == null)
		{
			throw new NullPointerException();
		}
		// Any subclass is accepted as the target, so values can be copied from Excel options into
		// data-only options, even though hasContent still treats the two as different.
		if (!(dest instanceof ExcelExportFormatOptions))
		{
			throw new ClassCastException();
		}
		ExcelExportFormatOptions target = (ExcelExportFormatOptions)dest;
		target.setBaseAreaGroupNumber(baseAreaGroupNumber);
		target.setBaseAreaType(baseAreaType);
		target.setConstantColWidth(constantColWidth);
		target.setUseConstantColWidth(useConstantColWidth);
	}

	/**
	 * True for an object of the same class with the same values.
	 */
	public boolean hasContent(Object obj)
	{
		// The class must match exactly: an ExcelExportFormatOptions and a
		// DataOnlyExcelExportFormatOptions with equal values give false.
		if (obj == null || obj.getClass() != getClass())
		{
			return false;
		}
		ExcelExportFormatOptions other = (ExcelExportFormatOptions)obj;
		// All four values must match, including the width even when the constant-width flag is
		// off.
		return baseAreaGroupNumber == other.getBaseAreaGroupNumber()
			&& baseAreaType == other.getBaseAreaType()
			&& constantColWidth == other.getConstantColWidth()
			&& useConstantColWidth == other.getUseConstantColWidth();
	}

	// ***** IXMLSerializable interface *****

	public Object createMember(String name, Attributes attrs, XMLSerializationContext context, Map values,
			boolean[] applied)
	{
		return null;
	}

	public void endElement(String name, Map values)
	{
	}

	public void readElement(String elementName, String value, Attributes attrs, Map values)
	{
		// Unknown element names are ignored, so a missing child keeps the default from the field
		// initializer.
		if (elementName.equals(baseAreaGroupNumberTag))
		{
			baseAreaGroupNumber = XMLConverter.getInt(value);
		}
		else if (elementName.equals(baseAreaTypeTag))
		{
			// The stored int is turned back into an area kind; what happens with an unknown int is
			// decided by from_int.
			baseAreaType = AreaSectionKind.from_int(XMLConverter.getInt(value));
		}
		else if (elementName.equals(constantColWidthTag))
		{
			constantColWidth = XMLConverter.getInt(value);
		}
		else if (elementName.equals(useConstantColWidthTag))
		{
			useConstantColWidth = XMLConverter.getBooleanValue(value);
		}
	}

	public void save(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		String thisName = XMLConverter.getXMLFromClassName(getClass().getName());
		stream.writeStartElement(thisName, XMLSerializationHelper.getHeaderAttributes(thisName));
		saveContents(stream, context);
		stream.writeEndElement(thisName);
	}

	public void save(XMLWriter stream, String tagName, XMLSerializationContext context) throws IOException
	{
		stream.writeStartObjectElement(tagName, "2", this, context);
		saveContents(stream, context);
		stream.writeEndElement(tagName);
	}

	public void saveContents(XMLWriter stream, XMLSerializationContext context) throws IOException
	{
		stream.writeIntElement(baseAreaGroupNumberTag, baseAreaGroupNumber, null);
		// Saving needs a non-null area kind, because its int value is read here.
		stream.writeIntElement(baseAreaTypeTag, baseAreaType.value(), null);
		stream.writeIntElement(constantColWidthTag, constantColWidth, null);
		stream.writeBooleanElement(useConstantColWidthTag, useConstantColWidth, null);
	}

	public void startElement(String name, Map values, Attributes attrs)
	{
	}

	// Variables
	private int baseAreaGroupNumber = 1;
	/**
	 * The defaults are group 1 of the detail area, a constant width of 36, and the constant width
	 * in use.
	 */
	private AreaSectionKind baseAreaType = AreaSectionKind.detail;
	private int constantColWidth = 36;
	private boolean useConstantColWidth = true;

	// Constants
	private final static String baseAreaGroupNumberTag = "BaseAreaGroupNumber";
	private final static String baseAreaTypeTag = "BaseAreaType";
	private final static String constantColWidthTag = "ConstantColWidth";
	private final static String useConstantColWidthTag = "UseConstantColWidth";
}
