/*
 * Models one paragraph of formatted text: alignment, reading order, indent and spacing, tab stops,
 * a list of paragraph elements and a font color. The three nested parts are created lazily by
 * their getters, filled from XML through createMember and written back as object elements in
 * saveContents, while alignment and reading order travel as simple elements through readElement.
 * The font color is shared with the elements: reading it prefers the first element's color, and
 * setting it gives every element its own clone.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class Paragraph implements IParagraph, IClone, IXMLSerializable
{
	private IIndentAndSpacingFormat indentAndSpacingFormat = null;
	private ParagraphElements paragraphElements = null;
	private TabStops tabStops = null;
	private Alignment alignment = Alignment.useDefault;
	private ReadingOrder readingOrder = ReadingOrder.leftToRight;
	/**
	 * Used as the color only while there are no paragraph elements; getFontColor creates it on
	 * first call.
	 */
	private IFontColor fontColor = null;

	public Paragraph()
	{
	}

	public Paragraph(IParagraph paragraph)
	{
		((IClone)paragraph).copyTo(this, true);
	}

	public Object clone(boolean deep)
	{
		Paragraph newParagraph = new Paragraph();
		copyTo(newParagraph, deep);
		return newParagraph;
	}

	/**
	 * Rejects a null target with NullPointerException and a non-paragraph target with
	 * ClassCastException. A deep copy clones each non-null nested part so the target owns it, and
	 * a shallow copy hands over the same references.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
		{
			throw new NullPointerException();
		}

		if (!(targetObject instanceof IParagraph))
		{
			throw new ClassCastException();
		}

		IParagraph toParagraph = (IParagraph)targetObject;

		toParagraph.setAlignment(this.alignment);
		toParagraph.setReadingOrder(this.readingOrder);

		if ((this.indentAndSpacingFormat != null) && (deep))
			toParagraph.setIndentAndSpacingFormat((IIndentAndSpacingFormat)((IClone)this.indentAndSpacingFormat).clone(deep));
		else
			toParagraph.setIndentAndSpacingFormat(this.indentAndSpacingFormat);

		if ((this.paragraphElements != null) && (deep))
			toParagraph.setParagraphElements((ParagraphElements)((IXMLClonable)this.paragraphElements).clone(deep));
		else
			toParagraph.setParagraphElements(this.paragraphElements);

		if ((this.tabStops != null) && (deep))
			toParagraph.setTabStops((TabStops)((IXMLClonable)this.tabStops).clone(deep));
		else
			toParagraph.setTabStops(this.tabStops);
	}

	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] nextObjectOffDemand)
	{
		// The factory runs for every nested element before its name is checked, and the result is
		// returned whatever the name. It is stored only for the three names below, and only when
		// non-null.
		Object newObject = ClassFactory.createObject(attrs, serContext, nextObjectOffDemand);

		if (nodeName.equals("IndentAndSpacingFormat"))
		{
			if (newObject != null)
				this.indentAndSpacingFormat = (IIndentAndSpacingFormat)newObject;
		}
		else if (nodeName.equals("Elements"))
		{
			if (newObject != null)
				this.paragraphElements = (ParagraphElements)newObject;
		}
		else if (nodeName.equals("TabStops"))
		{
			if (newObject != null)
				this.tabStops = (TabStops)newObject;
		}

		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public Alignment getAlignment()
	{
		return this.alignment;
	}

	/**
	 * When there are elements, the first element's color wins; for example, with two elements
	 * colored red and blue this returns the red element's color object rather than the paragraph's
	 * own field. With no elements it returns the field, created as a new FontColor if still null.
	 */
	public IFontColor getFontColor()
	{
		if (this.fontColor == null)
		{
			this.fontColor = new FontColor();
		}

		if ((paragraphElements != null) && (paragraphElements.size() != 0))
		{
			return paragraphElements.getParagraphElement(0).getFontColor();
		}

		return fontColor;
	}

	public IIndentAndSpacingFormat getIndentAndSpacingFormat()
	{
		if (this.indentAndSpacingFormat == null)
		{
			this.indentAndSpacingFormat = new IndentAndSpacingFormat();
		}
		return this.indentAndSpacingFormat;
	}

	public ParagraphElements getParagraphElements()
	{
		if (this.paragraphElements == null)
		{
			this.paragraphElements = new ParagraphElements();
		}
		return this.paragraphElements;
	}

	public ReadingOrder getReadingOrder()
	{
		return this.readingOrder;
	}

	public TabStops getTabStops()
	{
		if (this.tabStops == null)
		{
			this.tabStops = new TabStops();
		}
		return this.tabStops;
	}

	/**
	 * Returns false for null or a non-paragraph argument, then compares alignment and reading
	 * order by identity and each nested part through CloneUtil.hasContent. Reading through the
	 * getters creates empty nested parts on this object where none existed.
	 */
	public boolean hasContent(Object other)
	{
		if (other == null)
		{
			return false;
		}

		if (!(other instanceof IParagraph))
		{
			return false;
		}

		IParagraph otherParagraph = (IParagraph)other;

		if (this.alignment != otherParagraph.getAlignment())
		{
			return false;
		}

		if (this.readingOrder != otherParagraph.getReadingOrder())
		{
			return false;
		}

		if (!CloneUtil.hasContent(this.getIndentAndSpacingFormat(), otherParagraph.getIndentAndSpacingFormat()))
		{
			return false;
		}

		if (!CloneUtil.hasContent(this.getParagraphElements(), otherParagraph.getParagraphElements()))
		{
			return false;
		}

		if (!CloneUtil.hasContent(this.getTabStops(), otherParagraph.getTabStops()))
		{
			return false;
		}

		return true;
	}

	public void readElement(String nodeName, String macroParam, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("Alignment"))
		{
			this.alignment = Alignment.from_string(macroParam);
		}
		else if (nodeName.equals("ReadingOrder"))
		{
			this.readingOrder = ReadingOrder.from_string(macroParam);
		}
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartElement("CrystalReports.Paragraph", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("CrystalReports.Paragraph");
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	/**
	 * Nested parts are passed as stored rather than through the lazy getters, so a part never
	 * created is passed as null.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws java.io.IOException
	{
		writer.writeObjectElement(this.tabStops, "TabStops", serializationContext);
		writer.writeObjectElement(this.paragraphElements, "Elements", serializationContext);
		writer.writeObjectElement((IXMLSerializable)this.indentAndSpacingFormat, "IndentAndSpacingFormat", serializationContext);
		writer.writeEnumElement("Alignment", this.alignment, null);
		writer.writeEnumElement("ReadingOrder", this.readingOrder, null);
	}

	public void setAlignment(Alignment alignment)
	{
		if (alignment == null)
		{
			throw new IllegalArgumentException();
		}
		this.alignment = alignment;
	}

	/**
	 * Each existing element gets the result of its own clone(true) call instead of the shared
	 * instance, and passing null clears the color on every element. Elements added later are not
	 * touched.
	 */
	public void setFontColor(IFontColor fontColor)
	{
		this.fontColor = fontColor;

		if (this.paragraphElements != null)
		{
			int size = this.paragraphElements.size();
			for (int i = 0; i < size; i++)
			{
				IFontColor newFontColorObj = null;

				if (fontColor != null)
				{
					newFontColorObj = (IFontColor)((IClone)fontColor).clone(true);
				}
				this.paragraphElements.getParagraphElement(i).setFontColor(newFontColorObj);
			}
		}
	}

	public void setIndentAndSpacingFormat(IIndentAndSpacingFormat indentAndSpacingFormat)
	{
		this.indentAndSpacingFormat = indentAndSpacingFormat;
	}

	public void setParagraphElements(ParagraphElements paragraphElements)
	{
		this.paragraphElements = paragraphElements;
	}

	public void setReadingOrder(ReadingOrder readingOrder)
	{
		this.readingOrder = readingOrder;
	}

	public void setTabStops(TabStops tabStops)
	{
		this.tabStops = tabStops;
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
