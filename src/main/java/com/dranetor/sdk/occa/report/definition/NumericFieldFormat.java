/*
 * Holds a number format as five plain fields and moves them between copies and XML. clone makes a
 * new object and copyTo copies every field. Deep and shallow copies are the same, because the
 * fields are strings, an int and a RoundingType reference. hasContent compares all five fields.
 * saveContents writes one child element per field and readElement reads the same names back, so
 * the two lists must change together.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Format of a number value: decimals, rounding and symbols.
 */
public class NumericFieldFormat implements INumericFieldFormat, IClone, IXMLSerializable
{
	/**
	 * The defaults are two decimal places with roundToHundredth rounding, and the three symbols
	 * start as empty strings rather than null.
	 */
	private int nDecimalPlaces = 2;
	private RoundingType roundingFormat = RoundingType.roundToHundredth;
	private String currencySymbol = "";
	private String decimalSymbol = "";
	private String thousandSymbol = "";

	public NumericFieldFormat()
	{
	}

	public Object clone(boolean deep)
	{
		NumericFieldFormat newObject = new NumericFieldFormat();
		copyTo(newObject, deep);
		return newObject;
	}

	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		// Only the concrete class is accepted because the copy writes private fields; another
		// INumericFieldFormat implementation throws ClassCastException.
		if (!(targetObject instanceof NumericFieldFormat))
			throw new ClassCastException();

		NumericFieldFormat to = (NumericFieldFormat)targetObject;
		to.nDecimalPlaces = this.nDecimalPlaces;
		to.roundingFormat = this.roundingFormat;
		to.currencySymbol = this.currencySymbol;
		to.decimalSymbol = this.decimalSymbol;
		to.thousandSymbol = this.thousandSymbol;
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof NumericFieldFormat))
			return false;

		NumericFieldFormat o = (NumericFieldFormat)other;
		// roundingFormat uses ==, so two formats match only when they hold the same RoundingType
		// instance; the strings go through CloneUtil.equalStrings.
		return this.nDecimalPlaces == o.nDecimalPlaces
				&& this.roundingFormat == o.roundingFormat
				&& CloneUtil.equalStrings(this.currencySymbol, o.currencySymbol)
				&& CloneUtil.equalStrings(this.decimalSymbol, o.decimalSymbol)
				&& CloneUtil.equalStrings(this.thousandSymbol, o.thousandSymbol);
	}

	/**
	 * The decimal count has no setter, so in this class only readElement and copyTo change it.
	 */
	public int getNDecimalPlaces()
	{
		return this.nDecimalPlaces;
	}

	public RoundingType getRoundingFormat()
	{
		return this.roundingFormat;
	}

	public void setRoundingFormat(RoundingType roundingFormat)
	{
		this.roundingFormat = roundingFormat;
	}

	public void setCurrencySymbol(String currencySymbol)
	{
		this.currencySymbol = currencySymbol;
	}

	public void setDecimalSymbol(String decimalSymbol)
	{
		this.decimalSymbol = decimalSymbol;
	}

	public void setThousandSymbol(String thousandSymbol)
	{
		this.thousandSymbol = thousandSymbol;
	}

	/**
	 * This format has no nested objects; every field arrives as text through readElement.
	 */
	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		return null;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
		// The names match those written by saveContents, and unknown names are ignored. For
		// example, NDecimalPlaces with value "3" sets nDecimalPlaces to 3 through
		// XMLConverter.getInt. RoundingFormat text is mapped through RoundingType.from_string.
		if (nodeName.equals("NDecimalPlaces"))
			this.nDecimalPlaces = XMLConverter.getInt(value);
		else if (nodeName.equals("RoundingFormat"))
			this.roundingFormat = RoundingType.from_string(value);
		else if (nodeName.equals("CurrencySymbol"))
			this.currencySymbol = value;
		else if (nodeName.equals("DecimalSymbol"))
			this.decimalSymbol = value;
		else if (nodeName.equals("ThousandSymbol"))
			this.thousandSymbol = value;
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Top-level form: the element is named after the class and carries header attributes built
		// from the class's XML name.
		writer.writeStartElement("NumericFieldFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("NumericFieldFormat");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		// Nested form: the caller chooses the element name, with the same "2" argument used across
		// this package.
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// Writes the five fields in a fixed order; rounding is written as an enum element, which
		// readElement parses back with from_string.
		writer.writeIntElement("NDecimalPlaces", this.nDecimalPlaces, null);
		writer.writeEnumElement("RoundingFormat", this.roundingFormat, null);
		writer.writeTextElement("CurrencySymbol", this.currencySymbol, null);
		writer.writeTextElement("DecimalSymbol", this.decimalSymbol, null);
		writer.writeTextElement("ThousandSymbol", this.thousandSymbol, null);
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
