/*
 * Holds the formatting settings of a report object: suppress, keep-together, close-at-page-break
 * and can-grow flags, horizontal alignment, tooltip, CSS class, hyperlink text and type, text
 * rotation, and an optional set of condition formulas. Values move out through copyTo and clone,
 * which write into any IObjectFormat through its setters, and are compared field by field in
 * hasContent. An XML reader fills the object by calling readElement for each simple element and
 * createMember for the nested condition formulas, and save and saveContents write the same element
 * names back. The condition formulas are created lazily by the public getter but not by
 * peekConditionFormulas.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLClonable;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class ObjectFormat implements IObjectFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
	/**
	 * Defaults are suppress and can-grow off, keep-together and close-at-page-break on.
	 */
	private boolean enableSuppress = false;
	private boolean enableKeepTogether = true;
	private boolean enableCloseAtPageBreak = true;
	private Alignment horizontalAlignment = Alignment.useDefault;
	private boolean enableCanGrow = false;
	private String toolTipText = null;
	private String cssClass = null;
	/**
	 * Stays null until the getter, the setter, copyTo or createMember supplies a collection; null
	 * and an empty collection both leave the ConditionFormulas element out of saveContents.
	 */
	private ObjectFormatConditionFormulas conditionFormulas = null;
	private String hyperlinkText = null;
	private HyperlinkType hyperlinkType = HyperlinkType.undefined;
	private TextRotationAngle textRotationAngle = TextRotationAngle.rotate0;

	public ObjectFormat()
	{

	}

	/**
	 * Deep-copies the given format into this one; the argument must also implement IClone, or the
	 * cast throws ClassCastException.
	 */
	public ObjectFormat(IObjectFormat objectFormat)
	{
		((IClone)objectFormat).copyTo(this, true);
	}

	/**
	 * Builds a default instance and lets copyTo overwrite every field, so clone and copyTo always
	 * copy the same set.
	 */
	public Object clone(boolean deep)
	{
		ObjectFormat newObjectFormat = new ObjectFormat();
		copyTo(newObjectFormat, deep);
		return newObjectFormat;
	}

	/**
	 * Rejects a null target with NullPointerException and a target that is not an IObjectFormat
	 * with ClassCastException before any setter runs, so a failed call leaves the target
	 * untouched.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
		{
			throw new NullPointerException();
		}

		if (!(targetObject instanceof IObjectFormat))
		{
			throw new ClassCastException();
		}

		IObjectFormat toObjectFormat = (IObjectFormat)targetObject;

		// Values go through the target's setters rather than its fields, so any IObjectFormat
		// implementation can receive them; on an ObjectFormat target the enum setters throw
		// IllegalArgumentException for a null value.
		toObjectFormat.setTextRotationAngle(this.textRotationAngle);
		toObjectFormat.setEnableSuppress(this.enableSuppress);
		toObjectFormat.setEnableKeepTogether(this.enableKeepTogether);
		toObjectFormat.setEnableCloseAtPageBreak(this.enableCloseAtPageBreak);
		toObjectFormat.setEnableCanGrow(this.enableCanGrow);
		toObjectFormat.setToolTipText(this.toolTipText);
		toObjectFormat.setCssClass(this.cssClass);
		toObjectFormat.setHyperlinkText(this.hyperlinkText);
		toObjectFormat.setHyperlinkType(this.hyperlinkType);
		toObjectFormat.setHorizontalAlignment(this.horizontalAlignment);

		// A deep copy gives the target its own clone of the condition formulas; a shallow copy, or
		// a null collection, hands over the same reference, so both objects then share one
		// collection.
		if ((this.conditionFormulas != null) && (deep))
			toObjectFormat.setConditionFormulas((ObjectFormatConditionFormulas)((IXMLClonable)this.conditionFormulas).clone(deep));
		else
			toObjectFormat.setConditionFormulas(this.conditionFormulas);
	}

	/**
	 * Called by the XML reader for a nested object element, and only ConditionFormulas is handled,
	 * with the created object stored as this format's formulas. Any other name, or a null factory
	 * result, returns null and changes nothing.
	 */
	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] nextObjectOffDemand)
	{
		Object newObject = null;

		if (nodeName.equals("ConditionFormulas"))
		{
			newObject = ClassFactory.createObject(attrs, serContext, nextObjectOffDemand);
			if (newObject != null)
			{
				this.conditionFormulas = (ObjectFormatConditionFormulas)newObject;
			}
		}
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	/**
	 * Creates an empty collection on first call so the caller can add formulas at once;
	 * saveContents still omits it while its count is zero.
	 */
	public ObjectFormatConditionFormulas getConditionFormulas()
	{
		if (this.conditionFormulas == null)
		{
			this.conditionFormulas = new ObjectFormatConditionFormulas();
		}
		return this.conditionFormulas;
	}

	public String getCssClass()
	{
		return this.cssClass;
	}

	public boolean getEnableCanGrow()
	{
		return this.enableCanGrow;
	}

	public boolean getEnableCloseAtPageBreak()
	{
		return this.enableCloseAtPageBreak;
	}

	public boolean getEnableKeepTogether()
	{
		return this.enableKeepTogether;
	}

	public boolean getEnableSuppress()
	{
		return this.enableSuppress;
	}

	public Alignment getHorizontalAlignment()
	{
		return this.horizontalAlignment;
	}

	public String getHyperlinkText()
	{
		return this.hyperlinkText;
	}

	public HyperlinkType getHyperlinkType()
	{
		return this.hyperlinkType;
	}

	public TextRotationAngle getTextRotationAngle()
	{
		return this.textRotationAngle;
	}

	public String getToolTipText()
	{
		return this.toolTipText;
	}

	/**
	 * Returns false for null, for a non-format argument, or at the first differing setting. Enum
	 * settings other than rotation compare by identity, and strings compare through
	 * CloneUtil.equalStrings.
	 */
	public boolean hasContent(Object other)
	{
		if (other == null)
		{
			return false;
		}

		if (!(other instanceof IObjectFormat))
		{
			return false;
		}

		IObjectFormat otherObjectFormat = (IObjectFormat)other;

		if (!this.textRotationAngle.equals(otherObjectFormat.getTextRotationAngle()))
		{
			return false;
		}

		if (this.enableSuppress != otherObjectFormat.getEnableSuppress())
		{
			return false;
		}

		if (this.enableKeepTogether != otherObjectFormat.getEnableKeepTogether())
		{
			return false;
		}

		if (this.enableCloseAtPageBreak != otherObjectFormat.getEnableCloseAtPageBreak())
		{
			return false;
		}

		if (this.enableCanGrow != otherObjectFormat.getEnableCanGrow())
		{
			return false;
		}

		if (this.horizontalAlignment != otherObjectFormat.getHorizontalAlignment())
		{
			return false;
		}

		if (this.hyperlinkType != otherObjectFormat.getHyperlinkType())
		{
			return false;
		}

		if (!CloneUtil.equalStrings(this.hyperlinkText, otherObjectFormat.getHyperlinkText()))
		{
			return false;
		}

		if (!CloneUtil.equalStrings(this.toolTipText, otherObjectFormat.getToolTipText()))
		{
			return false;
		}

		if (!CloneUtil.equalStrings(this.cssClass, otherObjectFormat.getCssClass()))
		{
			return false;
		}

		// For another ObjectFormat the formulas are read without the lazy getter, so comparing
		// does not create an empty collection on that object; other implementations are asked
		// through getConditionFormulas.
		ObjectFormatConditionFormulas otherConditionFormulas = null;
		if (otherObjectFormat instanceof ObjectFormat)
			otherConditionFormulas = ((ObjectFormat)otherObjectFormat).peekConditionFormulas();
		else
			otherConditionFormulas = otherObjectFormat.getConditionFormulas();

		if (!CloneUtil.hasContent(this.conditionFormulas, otherConditionFormulas))
		{
			return false;
		}

		return true;
	}

	// Returns the condition formulas without creating them on demand.
	 ObjectFormatConditionFormulas peekConditionFormulas()
	{
		return this.conditionFormulas;
	}

	/**
	 * Maps one simple XML element to its field by element name, parsing booleans with XMLConverter
	 * and enum values with each type's from_string. Other names, ConditionFormulas among them, are
	 * ignored here.
	 */
	public void readElement(String nodeName, String macroParam, Attributes attributes, Map deserializedObjectsTable)
	{
		if (nodeName.equals("Suppress"))
		{
			this.enableSuppress = XMLConverter.getBooleanValue(macroParam);
		}
		else
				if (nodeName.equals("KeepTogether"))
				{
					this.enableKeepTogether = XMLConverter.getBooleanValue(macroParam);
				}
				else
						if (nodeName.equals("CloseAtPageBreak"))
						{
							this.enableCloseAtPageBreak = XMLConverter.getBooleanValue(macroParam);
						}
						else
								if (nodeName.equals("HorizontalAlignment"))
								{
									this.horizontalAlignment = Alignment.from_string(macroParam);
								}
								else
										if (nodeName.equals("CanGrow"))
										{
											this.enableCanGrow = XMLConverter.getBooleanValue(macroParam);
										}
										else
												if (nodeName.equals("ToolTipText"))
												{
													this.toolTipText = macroParam;
												}
												else
														if (nodeName.equals("CssClass"))
														{
															this.cssClass = macroParam;
														}
														else
																if (nodeName.equals("HyperlinkText"))
																{
																	this.hyperlinkText = macroParam;
																}
																else
																		if (nodeName.equals("HyperlinkType"))
																		{
																			this.hyperlinkType = HyperlinkType.from_string(macroParam);
																		}
																		else
																				if (nodeName.equals("TextRotationAngle"))
																				{
																					this.textRotationAngle = TextRotationAngle.from_string(macroParam);
																				}
	}

	/**
	 * Writes a standalone root element with header attributes derived from this class's name, then
	 * the shared body.
	 */
	public void save(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartElement("CrystalReports.ObjectFormat", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
		saveContents(writer, serContext);
		writer.writeEndElement("CrystalReports.ObjectFormat");
	}

	/**
	 * Writes this object nested under the caller's element name, with the same body as the
	 * standalone form.
	 */
	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws java.io.IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	/**
	 * The element order here differs from the order of checks in readElement, which is harmless
	 * because reading dispatches on the element name. Alignment and hyperlink type are written
	 * with toString and read back with from_string, so each pair must stay matched.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws java.io.IOException
	{
		writer.writeBooleanElement("CanGrow", this.enableCanGrow, null);
		writer.writeBooleanElement("Suppress", this.enableSuppress, null);
		writer.writeBooleanElement("CloseAtPageBreak", this.enableCloseAtPageBreak, null);
		writer.writeBooleanElement("KeepTogether", this.enableKeepTogether, null);
		writer.writeTextElement("HorizontalAlignment", this.horizontalAlignment.toString(), null);
		writer.writeTextElement("ToolTipText", this.getToolTipText(), null);
		writer.writeTextElement("CssClass", this.getCssClass(), null);
		// A null or empty collection is passed as null; for example, after getConditionFormulas
		// has created an empty collection, count() is 0 and null is passed.
		writer.writeObjectElement((this.conditionFormulas == null) || (this.conditionFormulas.count() <= 0) ? null : this.conditionFormulas, "ConditionFormulas", serializationContext);
		writer.writeTextElement("HyperlinkText", this.getHyperlinkText(), null);
		writer.writeTextElement("HyperlinkType", this.hyperlinkType.toString(), null);
		writer.writeEnumElement("TextRotationAngle", this.textRotationAngle, null);
	}

	public void setConditionFormulas(ObjectFormatConditionFormulas conditionFormulas)
	{
		this.conditionFormulas = conditionFormulas;
	}

	public void setCssClass(String cssClass)
	{
		this.cssClass = cssClass;
	}

	public void setEnableCanGrow(boolean canGrow)
	{
		this.enableCanGrow = canGrow;
	}

	public void setEnableCloseAtPageBreak(boolean closeAtPageBreak)
	{
		this.enableCloseAtPageBreak = closeAtPageBreak;
	}

	public void setEnableKeepTogether(boolean keepTogether)
	{
		this.enableKeepTogether = keepTogether;
	}

	public void setEnableSuppress(boolean suppress)
	{
		this.enableSuppress = suppress;
	}

	/**
	 * The three enum setters reject null with IllegalArgumentException, while the string setters
	 * accept null.
	 */
	public void setHorizontalAlignment(Alignment horizontalAlignment)
	{
		if (horizontalAlignment == null)
			throw new java.lang.IllegalArgumentException();

		this.horizontalAlignment = horizontalAlignment;
	}

	public void setHyperlinkText(String hyperlinkText)
	{
		this.hyperlinkText = hyperlinkText;
	}

	public void setHyperlinkType(HyperlinkType hyperlinkType)
	{
		if (hyperlinkType == null)
			throw new java.lang.IllegalArgumentException();

		this.hyperlinkType = hyperlinkType;
	}

	public void setTextRotationAngle(TextRotationAngle textRotationAngle)
	{
		if (textRotationAngle == null)
			throw new java.lang.IllegalArgumentException();

		this.textRotationAngle = textRotationAngle;
	}

	public void setToolTipText(String toolTipText)
	{
		this.toolTipText = toolTipText;
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}

	public boolean skipWritingIdenticalObject()
	{
		return true;
	}
}
