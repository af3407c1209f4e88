/*
 * Keeps a map from formula type instances to condition formulas, with protected accessors that
 * subclasses call with their own type keys. A LinkedHashMap holds the entries, so saveContents
 * writes them in the order their keys were first added, and copyTo fills a target in that same
 * order. Cloning creates a new object of the runtime class by reflection and fills it through
 * copyTo. Reading depends on call order: the subclass must set formulaType before createMember
 * handles the formula that belongs to it.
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

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Condition formulas keyed by a formula type instance. In XML each formula is an "ID" element
 * (the type's name, read by the subclass into formulaType) followed by a "ConditionFormula" object
 * element, which createMember stores under that type.
 */
public class ConditionFormulasBase implements IXMLClonable
{
	/**
	 * Not reset after a formula is stored, so a second "ConditionFormula" with no new "ID" between
	 * them replaces the formula under the same key.
	 */
	protected Object formulaType = null;
	/**
	 * Insertion-ordered: putting a formula under a key that is already present replaces the value
	 * but keeps the key's first position.
	 */
	private Map formulas = new LinkedHashMap();

	public ConditionFormulasBase()
	{
	}

	public int count()
	{
		return this.formulas.size();
	}

	protected IConditionFormula getConditionFormula(Object type)
	{
		return (IConditionFormula)this.formulas.get(type);
	}

	/**
	 * A null formula removes the entry.
	 */
	protected void setConditionFormula(Object type, IConditionFormula formula)
	{
		if (formula == null)
			this.formulas.remove(type);
		else
			this.formulas.put(type, formula);
	}

	protected void removeConditionFormula(Object type)
	{
		this.formulas.remove(type);
	}

	/**
	 * Returns a new instance of the runtime class, or null if it cannot be created.
	 */
	public Object clone(boolean deep)
	{
		ConditionFormulasBase copy = null;
		try
		{
			// The lookup asks for a no-argument constructor, so a subclass without one that can be
			// called here ends in the null path.
			copy = (ConditionFormulasBase)this.getClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
		this.copyTo(copy, deep);
		return copy;
	}

	/**
	 * Replaces the target's formulas with these; a deep copy clones each formula.
	 */
	public void copyTo(Object targetObject, boolean deep)
	{
		if (targetObject == null)
			throw new NullPointerException();
		if (!(targetObject instanceof ConditionFormulasBase))
			throw new ClassCastException();

		ConditionFormulasBase target = (ConditionFormulasBase)targetObject;
		// Clearing first means keys that only the target had are dropped, not merged.
		target.formulas.clear();
		for (Iterator it = this.formulas.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			Object formula = entry.getValue();
			// Deep copies need each formula to implement IClone. Keys are copied as references
			// either way.
			target.formulas.put(entry.getKey(), deep ? ((IClone)formula).clone(deep) : formula);
		}
	}

	public boolean hasContent(Object other)
	{
		if (!(other instanceof ConditionFormulasBase))
			return false;

		ConditionFormulasBase otherFormulas = (ConditionFormulasBase)other;
		// With the sizes equal, each entry here is compared with whatever the other map holds
		// under the same key, and a missing key gives null.
		if (this.formulas.size() != otherFormulas.formulas.size())
			return false;
		for (Iterator it = this.formulas.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			if (!CloneUtil.hasContent(entry.getValue(), otherFormulas.formulas.get(entry.getKey())))
				return false;
		}
		return true;
	}

	/**
	 * Stores a "ConditionFormula" under the formulaType read just before it; without a type it is
	 * dropped.
	 */
	public Object createMember(String nodeName, Attributes attrs, XMLSerializationContext serContext, Map deserializedObjectsTable, boolean[] isNil)
	{
		// An object is built and returned for any node name, even when nothing is stored.
		Object newObject = ClassFactory.createObject(attrs, serContext, isNil);
		if (nodeName.equals("ConditionFormula") && newObject != null && this.formulaType != null)
		{
			this.formulas.put(this.formulaType, newObject);
		}
		return newObject;
	}

	public void endElement(String nodeName, Map deserializedObjectsTable)
	{
	}

	public void readElement(String nodeName, String value, Attributes attributes, Map deserializedObjectsTable)
	{
	}

	public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		// The element name comes from the runtime class, so each subclass saves under its own name
		// rather than this class's.
		String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
		writer.writeStartElement(className, XMLSerializationHelper.getHeaderAttributes(className));
		saveContents(writer, serContext);
		writer.writeEndElement(className);
	}

	public void save(XMLWriter writer, String nodeName, XMLSerializationContext serContext) throws IOException
	{
		writer.writeStartObjectElement(nodeName, "2", this, serContext);
		saveContents(writer, serContext);
		writer.writeEndElement(nodeName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
	{
		for (Iterator it = this.formulas.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry)it.next();
			// Each key goes out right before its formula, giving the pairing createMember expects
			// when the file is read back.
			writer.writeEnumElement("ID", entry.getKey(), null);
			writer.writeObjectElement((IXMLSerializable)entry.getValue(), "ConditionFormula", serContext);
		}
	}

	public void startElement(String nodeName, Map deserializedObjectsTable, Attributes attributes)
	{
	}
}
