/*
 * Describes a registry location (root key, company key and key name) together with named string
 * values, and answers typed lookups on those values with built-in defaults. readElement fills the
 * location and the values map as the parser hands over each element. getBooleanValue and
 * getIntValue read from the map and fall back to a per-name default when a value is absent.
 * saveContents writes only the three location fields, so the values map and the last value name
 * are not carried through a save.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RegistryKey implements IXMLSerializable {

	/**
	 * The RegRpt constants are the value names for which the lookups below have their own
	 * defaults.
	 */
	public static final String RegRpt_PushDownGroupBy = "PushDownGroupBy";

	public static final String RegRpt_SaveDataWithDoc = "SaveDataWithDoc";

	public static final String RegRpt_SelectDistinctRecords = "SelectDistinctRecords";

	public static final String RegRpt_AsyncSQL = "AsnycSQL";

	public static final String RegRpt_MaxNumOfRecords = "MaxNumOfRecords";

	public static final String RegRpt_RowsetBatchSize = "RowsetBatchSize";

	public static final String RegRpt_NumOfBrowsingRecords = "NumOfBrowsingRecords";

	public static final String RegRpt_ReportStyle = "ReportStyle";

	private int rootKey = -2147483646;

	private String companyKey = "SOFTWARE\\Crystal Decisions\\9.0";

	private String keyName = "ReportDocument";

	private String valueName = null;

	/**
	 * Maps each value name to its raw text as read; conversion to boolean or int happens only at
	 * lookup time.
	 */
	private HashMap values = new HashMap();

	public RegistryKey() {
		super();
	}

	public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map templates, boolean[] bNilPtr) {
		return null;
	}

	public void endElement(String name, Map templates) {
	}

	public boolean getBooleanValue(String valueName) {
		String value = (String)values.get(valueName);
		if (value != null) {
			// Any stored text other than 1, -1, or true or yes in any letter case gives false, so
			// "0", "" and "on" all give false.
			if (value.equals("1") || value.equals("-1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) {
				return true;
			}
			return false;
		}

		// Default values when the property is not specified
		if (valueName.equalsIgnoreCase("AsnycSQL")) {
			return false;
		}

		if (valueName.equalsIgnoreCase("PushDownGroupBy")) {
			return false;
		}

		if (valueName.equalsIgnoreCase("SaveDataWithDoc")) {
			return true;
		}

		if (valueName.equalsIgnoreCase("SelectDistinctRecords")) {
			return false;
		}

		return false;
	}

	public int getIntValue(String valueName) {
		String value = (String)values.get(valueName);
		if (value != null) {
			// Integer.parseInt throws NumberFormatException for text that is not a decimal int,
			// such as "" or "12.5".
			return Integer.parseInt(value);
		}

		// Default values when the property is not specified
		if (valueName.equalsIgnoreCase("MaxNumOfRecords")) {
			// Defaults for absent values are -1 for MaxNumOfRecords, 100 for both
			// NumOfBrowsingRecords and RowsetBatchSize, 9 for ReportStyle and 0 for any other
			// name.
			return -1;
		}
		if (valueName.equalsIgnoreCase("NumOfBrowsingRecords")) {
			return 100;
		}
		if (valueName.equalsIgnoreCase("RowsetBatchSize")) {
			return 100;
		}
		if (valueName.equalsIgnoreCase("ReportStyle")) {
			return 9;
		}

		return 0;
	}

	public void readElement(String name, String data, Attributes attributes, Map templates) {
		if (name.equals("RootKey")) {
			rootKey = XMLConverter.getInt(data);
		} else if (name.equals("CompanyKey")) {
			companyKey = data;
		} else if (name.equals("KeyName")) {
			keyName = data;
		} else if (name.equals("Name")) {
			// A Name element must come before its Value, because each Value is filed under the
			// most recent Name. For example, Name ReportStyle then Value 5 makes
			// getIntValue("ReportStyle") return 5. A Value before any Name is filed under a null
			// key, and a repeated Name replaces the earlier text.
			valueName = data;
		} else if (name.equals("Value")) {
			values.put(valueName, data);
		}
	}

	public void save(XMLWriter w, XMLSerializationContext context) throws IOException {
		Properties props = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName()));
		String elementName = "CrystalAnalysis.RegistryKey";
		w.writeStartElement(elementName, props);
		saveContents(w, context);
		w.writeEndElement(elementName);
	}

	public void save(XMLWriter w, String tag, XMLSerializationContext context) throws IOException {
		w.writeStartObjectElement(tag, "2", this, context);
		saveContents(w, context);
		w.writeEndElement(tag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext context) throws IOException {
		w.writeIntElement("RootKey", rootKey, null);
		w.writeTextElement("CompanyKey", companyKey, null);
		w.writeTextElement("KeyName", keyName, null);
	}

	public void startElement(String name, Map templates, Attributes attributes) {
	}

} // end of class com.dranetor.proxy.remoteagent.RegistryKey
