package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.GroupNameHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.SpecialVarHelper;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ChartStyleType;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.FieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.HyperlinkType;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IBorder;
import com.dranetor.sdk.occa.report.definition.IBoxObject;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.ICrossTabObject;
import com.dranetor.sdk.occa.report.definition.IDrawingObject;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.IGraphicObject;
import com.dranetor.sdk.occa.report.definition.ILineObject;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.IObjectFormat;
import com.dranetor.sdk.occa.report.definition.IParagraph;
import com.dranetor.sdk.occa.report.definition.IParagraphElement;
import com.dranetor.sdk.occa.report.definition.IParagraphFieldElement;
import com.dranetor.sdk.occa.report.definition.IParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.IPictureFormat;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.IReportPartBookmark;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.definition.Paragraph;
import com.dranetor.sdk.occa.report.definition.ParagraphElements;
import com.dranetor.sdk.occa.report.definition.ParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.Paragraphs;
import com.dranetor.sdk.occa.report.definition.PictureObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.RoundingType;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.definition.TabStops;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Adds, modifies, removes and validates report objects of a report definition, recording each
 * change as a request on the report definition controller.
 */
public class ReportObjectController
{
	private ReportDefController defController = null;
	private Locale productLocale = null;
	private Locale viewingLocale = null;

	ReportObjectController(ReportDefController groupController)
	{
		defController = groupController;
		// The locales are read once here. Error messages use the product locale, and field display
		// names use the viewing locale.
		productLocale = defController.getProductLocale();
		viewingLocale = defController.getPreferredViewingLocale();
	}

	public void add(IReportObject reportObject, ISection section, int index) throws ReportSDKException
	{
		// The add permission is checked before the arguments.
		defController.checkState();

		if ((reportObject == null) || (section == null))
		{
			throw new IllegalArgumentException(); 
		}

		ReportObjectController reportObjectController = defController.getReportObjectController();

		reportObjectController.validateNewObject(section, reportObject);

		int size = section.getReportObjects().size();

		// An out-of-range index means append. With 3 objects, both -1 and 7 become 3, and the
		// clamped value is what the undo data stores.
		if ((index < 0) || (index > size))
		{
			index = size;
		}

		// See if we need to queue this object
		// (that's the case if we are adding a field reference for a field
		// that is not already in the report).
		ReportObjectKind objKind = reportObject.getKind();
		// A field or blob field object whose data source no object references yet is queued
		// together with its result field. It returns here because the queue methods check the
		// section height themselves.
		if (objKind == ReportObjectKind.field)
		{
			IFieldObject fieldObject = (IFieldObject) reportObject;
			String dataSource = fieldObject.getDataSourceName();
			FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
			if (isSupportedFieldKind(fieldKind))
			{
				if (!reportObjectController.hasDataSourceReference(dataSource))
				{
					reportObjectController.queueFieldInsert(section, index, fieldObject);
					return;
				}
			}
		}
		else if (objKind == ReportObjectKind.blobField)
		{
			IBlobFieldObject fieldObject = (IBlobFieldObject) reportObject;
			String dataSource = fieldObject.getDataSourceName();
			FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
			if (isSupportedFieldKind(fieldKind))
			{
				if (!reportObjectController.hasDataSourceReference(dataSource))
				{
					reportObjectController.queueBlobFieldInsert(section, index, fieldObject);
					return;
				}
			}
		}

		// Regular objects are added directly. The section is grown first so the new object fits.
		ensureSectionHeight(section, reportObject);

		// AddObjectAction is used to add the most
		// "regular" report objects (non field objects,
		// and field objects when we don't have to capture
		// the result field info to add it to the report).
		AddObjectAction action = new AddObjectAction();
		action.setController(defController);
		// The request stores a clone rather than the caller's instance, along with the already
		// clamped index.
		PropertyBag actionData = defController.buildInsertBag(section.getName(), (IReportObject)((IClone)(Object)reportObject).clone(true), index);
		action.setData(actionData);
		defController.executeRequest(action);
	}

	/**
	 * Inserts a clone of the stored report object into the stored section.
	 */
	void reinsertObject(PropertyBag actionData) throws ReportSDKException
	{
		String sectionName = (String) actionData.get("InsDelGeneric_HostName");
		int index = ((Integer) actionData.get("InsDelGeneric_Index")).intValue();
		IReportObject object = (IReportObject) actionData.get("InsDelGeneric_Object");

		ISection section = defController.findSectionByName(sectionName);
		ReportObjects objs = section.getReportObjects();
		int size = objs.size();

		if ((index < 0) || (index > size))
		{
			index = size;
		}

		// Inserting a clone keeps the object held in the bag out of the section.
		objs.add(index, (IReportObject)((IClone)(Object)object).clone(true));
	}

	/**
	 * Used by add on field objects when the field is not present in the report yet.
	 */
	int queueBlobFieldInsert(ISection section, int objIndex, IBlobFieldObject fo) throws ReportSDKException
	{
		DataDefController ddController = defController.getDataDefController();
		IDataDefinition dataDef = ddController.getDataDefinition();
		Fields resultFields = dataDef.getResultFields();

		String fieldName = fo.getDataSourceName();
		IField field = ddController.findField(fieldName);

		if (field == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
			
		}

		// Make sure the section is large enough for the object.
		int highwater = fo.getTop() + fo.getHeight();
		// The section is grown before the request is executed.
		if (highwater > section.getHeight())
		{
			defController.getReportSectionController().modifySectionProperty(section, "Height", new Integer(highwater));
		}

		// Queue change
		AddFieldAction action = new AddFieldAction();
		PropertyBag b = new PropertyBag();
		b.put("InsDelGeneric_HostName", section.getName());
		b.put("Field", (IField)((IClone)(Object)field).clone(true));
		// The new result field is appended. With 4 result fields it gets index 4.
		b.put("FieldIndex", new Integer(resultFields.size()));
		b.put("InsDelGeneric_Object", (IBlobFieldObject)((IClone)(Object)fo).clone(true));
		b.put("InsDelGeneric_Index", new Integer(objIndex));

		action.setController(defController);
		action.setData(b);
		defController.executeRequest(action);
		return objIndex;
	}

	/**
	 * Used by add on field objects when the field is not present in the report yet.
	 */
	int queueFieldInsert(ISection section, int objIndex, IFieldObject fo) throws ReportSDKException
	{
		DataDefController ddController = defController.getDataDefController();
		IDataDefinition dataDef = ddController.getDataDefinition();
		Fields resultFields = dataDef.getResultFields();

		// Get the field.
		String fieldName = fo.getDataSourceName();
		IField field = ddController.findField(fieldName);

		if (field == null)
		{
			if (FieldHelper.guessFieldTypeByFormulaForm(fieldName) == FieldKind.summaryField)
			{
				field = parseSummaryField(fieldName);
				fo.setFieldValueType(field.getType(), viewingLocale);
			}
		}

		if (field == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		// For a summary parsed from its spec, the object's value type was just set from that
		// summary, so this check only rejects existing fields of another type.
		if (fo.getFieldValueType() != field.getType())
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldValueType", productLocale));
		}

		// Make sure the section is large enough for the object.
		int highwater = fo.getTop() + fo.getHeight();
		if (highwater > section.getHeight())
		{
			defController.getReportSectionController().modifySectionProperty(section, "Height", new Integer(highwater));
		}

		// Queue change
		AddFieldAction action = new AddFieldAction();
		PropertyBag b = new PropertyBag();
		b.put("InsDelGeneric_HostName", section.getName());
		b.put("Field", (IField)((IClone)(Object)field).clone(true));
		// The new result field is appended after the current result fields.
		b.put("FieldIndex", new Integer(resultFields.size()));
		b.put("InsDelGeneric_Object", (IFieldObject)((IClone)(Object)fo).clone(true));
		b.put("InsDelGeneric_Index", new Integer(objIndex));
		action.setController(defController);
		action.setData(b);
		defController.executeRequest(action);
		return objIndex;
	}

	/**
	 * Adds a field object together with its result field, used when
	 * it is the first object referencing that field.
	 */
	void insertFieldObject(PropertyBag actionData) throws ReportSDKException
	{
		String sectionName = (String) actionData.get("InsDelGeneric_HostName");
		IReportObject fieldObj = (IReportObject) actionData.get("InsDelGeneric_Object");
		int insIndex = ((Integer) actionData.get("InsDelGeneric_Index")).intValue();
		IField field = (IField) actionData.get("Field");
		int fieldIndex = ((Integer) actionData.get("FieldIndex")).intValue();

		ISection section = defController.findSectionByName(sectionName);
		ReportObjects objs = section.getReportObjects();
		int size = objs.size();

		// The index is not clamped here as it is in reinsertObject. The stored index has to be
		// valid.
		objs.add(insIndex, (IReportObject) ((IClone)(Object)fieldObj).clone(true));

		// Add the actual field.
		DataDefController ddController = defController.getDataDefController();

		// Listeners are notified before and after the insert with the same field index.
		ddController.fireEvent(ControllerEventKind.adding, new FieldChangeCommand(ddController, ValueTypeKind.resultField, fieldIndex, -1, field));

		ddController.getResultFieldController().insertField(fieldIndex, field);

		ddController.fireEvent(ControllerEventKind.added, new FieldChangeCommand(ddController, ValueTypeKind.resultField, fieldIndex, -1, field));
	}

	/**
	 * Makes sure the section is tall enough for the given object
	 * and updates the section height, if necessary.
	 * This method is called when an object is added or modified.
	 */
	private void ensureSectionHeight(ISection section,IReportObject reportObject ) throws ReportSDKException
	{
		int highwater = 0;
		// Without a section, the object's current section is found from the report, so the object
		// must already be in it.
		if (section == null)
		{
			ISection[] sectionArray = new ISection[1];
			// Get the original section for this object.
			defController.findObjectPosition(reportObject, sectionArray);
			section = sectionArray[0];
		}

		ReportSectionController sectionController = defController.getReportSectionController();
		ReportObjectKind objKind = reportObject.getKind();
		if ((objKind == ReportObjectKind.line) || (objKind == ReportObjectKind.box))
		{
			IDrawingObject drawingObj = (IDrawingObject) reportObject;
			String endSectionName = drawingObj.getEndSectionName();

			// A drawing object whose end section differs from its start section has its bottom
			// measured in the end section. Example: top 300 in the start section and bottom 200 in
			// an end section 150 high make the end section grow to 200 and the start section at
			// least 300.
			if (!endSectionName.equals(section.getName()))
			{
				// This object spans multiple sections. Make sure first that the bottom
				// of this object is not below the bottom of this object's end section.
				ISection endSection = defController.findSectionByName(endSectionName);
				highwater = drawingObj.getBottom();
				if (highwater > endSection.getHeight())
				{
					sectionController.modifySectionProperty(endSection, "Height", new Integer(highwater));
				}

				// Now the space we should check in the section where the
				// object started.
				highwater = drawingObj.getTop();
			}
			else
			{
				// Use the larger of top and bottom.
				highwater = drawingObj.getTop();

				int bottom = drawingObj.getBottom();
				if (bottom > drawingObj.getTop())
					highwater = bottom;
			}
		}
		else
		{
			// For all other objects, the size is top + height.
			highwater = reportObject.getTop() + reportObject.getHeight();
		}

		if (highwater > section.getHeight())
		{
			sectionController.modifySectionProperty(section, "Height", new Integer(highwater));
		}
	}

	/**
	 * Builds a summary field from its formula form. Returns null
	 * if the spec cannot be parsed or its fields cannot be found.
	 */
	ISummaryField parseSummaryField(String spec) throws ReportSDKException
	{
		/* Summary field spec looks like this:
		 *	Operation({summarized field}, {Group field})
		 */

		ISummaryField summaryField = new SummaryField();

		// skip over openning paren and blanks.
		StringTokenizer st = new StringTokenizer(spec, "() \t");

		// first token should be operation name.
		if (st.hasMoreTokens())
		{
			SummaryOperation summOp;

			try
			{
				// An unknown operation name surfaces as IndexOutOfBoundsException and is treated
				// as an unparsable spec.
				summOp = SummaryOperation.from_string(st.nextToken("( {").trim());
			}
			catch (IndexOutOfBoundsException ex)
			{
				return null;
			}

			// Only operations whose value is at most 9 are accepted here. Any other operation
			// makes the whole spec unparsable.
			if (summOp.value() > 9)
			{
				return null;
			}

			else if (summOp.value() <= 9)
			{
				summaryField.setOperation(summOp);
				if (st.hasMoreTokens())
				{
					// The tokenizer's delimiters carry over between nextToken calls. With spec
					// "Sum({Orders.Amount}, {Orders.Region})", the first token is "Sum" and this
					// token is "({Orders.Amount", which becomes "{Orders.Amount}".
					String t = st.nextToken("}");
					t = t.trim();
					// t is now '({<summarized field spec>'
					if (t.startsWith("("))
					{
						t = t.substring(t.indexOf('{') + 1);
					}
					t = "{" + t + "}";
					IField f = defController.getDataDefController().findField(t);
					if (f != null)
					{
						summaryField.setSummarizedField(f);
						// The group part is optional. A spec with only a summarized field returns
						// a summary with no group set, but a group part that does not resolve to
						// both a field and an existing group returns null.
						if (st.hasMoreTokens())
						{
							// skip over grp field begin
							t = st.nextToken("{");
							if (st.hasMoreTokens())
							{
								t = st.nextToken("}");
								t = t.trim();
								// t is now '{<group condition field spec>'
								if (t.startsWith("{"))
								{
									t = t.substring(t.indexOf('{') + 1);
								}
								t = "{" + t + "}";
								f = defController.getDataDefController().findField(t);
								if (f != null)
								{
									IGroup g = defController.getDataDefController().getGroupController().findGroup(f);
									if (g != null)
									{
										summaryField.setGroup(g);
									}
									else
									{
										return null;
									}
								}
								else
								{
									return null;
								}
							}
						}
						return summaryField;
					}
					else
					{
						return null;
					}
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns an array with a list of field heading objects
	 * matching the field object for a fixed field object.
	 */
	ReportObjects findFieldHeadings(IReportObject fieldObject) throws ReportSDKException
	{
		ReportObjects headings = new ReportObjects();

		// If the field object is not a field reference, there are no headings.
		if (!(fieldObject instanceof IFieldObject) && !(fieldObject instanceof IBlobFieldObject))
		{
			return headings;
		}

		IReportDefinition def = defController.getReportDefinition();

		Areas areas = def.getAreas();
		int count = areas.size();
		for (int i = 0 ; i < count ; i++)
		{
			IArea area = areas.getArea(i);
			Sections sections = area.getSections();
			int count2 = sections.size();
			for (int j = 0 ; j < count2 ; j++)
			{
				ISection section = sections.getSection(j);
				ReportObjects objs = section.getReportObjects();
				int count3 = objs.size();
				for (int k = 0; k < count3; k++)
				{
					IReportObject obj = objs.getReportObject(k);
					if (obj instanceof IFieldHeadingObject)
					{
						IFieldHeadingObject hdObj = (IFieldHeadingObject) obj;
						String name = hdObj.getFieldObjectName();
						// Heading objects match their field object by name, ignoring case.
						if (name.equalsIgnoreCase(fieldObject.getName()))
						{
							headings.add(hdObj);
						}
					}
				}
			}
		}
		return headings;
	}

	/** Returns a matching heading text object.
	 * If there is no heading text object, null is returned.
	 */
	ITextObject findHeadingText(IReportObject fieldObject) throws ReportSDKException
	{

		String dataSource;
		if (fieldObject instanceof IFieldObject)
		{
			dataSource = ((IFieldObject) fieldObject).getDataSourceName();
			// Some field kinds have no heading text.
			FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
			// Field objects whose guessed kind has one of these values never have heading text.
			if ((fieldKind.value() == FieldKind._specialField) ||
					(fieldKind.value() == 6) ||
					(fieldKind.value() == 7))
			{
				return null;
			}
		}
		else if (fieldObject instanceof IBlobFieldObject)
		{
			dataSource = ((IBlobFieldObject) fieldObject).getDataSourceName();
		}
		else return null;

		// If field object is not in detail section, there isn't a field heading text object.
		ISection[] sections = new ISection[1];
		int pos = defController.findObjectPosition(fieldObject, sections);
		if (pos == -1)
		{
			return null;
		}

		// Only field objects in a detail section have heading text.
		if (sections[0] == null || sections[0].getKind() != AreaSectionKind.detail)
		{
			return null;
		}

		IField field = defController.getDataDefController().findField(dataSource);
		if (field == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		String headingText = field.getDisplayName(FieldDisplayNameType.headingText, viewingLocale);
		if ((headingText == null) || (headingText.length() == 0))
		{
			return null;
		}

		// Only the first section of the page header area is searched.
		IArea area = getPageArea(true);
		if (area == null)
		{
			return null;
		}

		// Only the first section of the first page header area is searched, and the text must
		// equal the heading display name exactly. The first match wins.
		ISection section = area.getSections().getSection(0);
		ReportObjects objs = section.getReportObjects();
		int count = objs.size();
		for (int i = 0; i < count; i++)
		{
			IReportObject obj = objs.getReportObject(i);
			if (obj instanceof ITextObject)
			{
				ITextObject textObj = (ITextObject) obj;
				if (headingText.equals(textObj.getText()))
				{
					return textObj;
				}
			}

		}
		return null;
	}

	/**
	 * Computes a position for a new field (taking into account
	 * existing field objects) for the given field. Returns
	 * an array of integers specifying offset and size for the
	 * new field:
	 *	 left, top,  right,  bottom, section height
	 *	[0]	  [1]	[2]		[3]		[4]
	 */
	int[] computeFieldPlacement(ISection section, IField field)
	{
		// Return value
		int[] retval = new int[5];

		// Offset between columns and rows
		int arrangementOffset = 1440 / 10;

		retval[0] = 0;
		retval[1] = 0;
		retval[2] = 0;
		retval[3] = 0;
		retval[4] = section.getHeight();

		int width = section.getWidth();

		int highestY = 0;

		// Find position of the last field in the section.
		ReportObjects objs = section.getReportObjects();
		int count = objs.size();
		for (int i = 0; i < count; i++)
		{
			IReportObject obj = objs.getReportObject(i);
			if (obj instanceof IFieldObject)
			{
				IFieldObject f = (IFieldObject) obj;
				String dataSource = f.getDataSourceName();
				FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
				if (isSupportedFieldKind(fieldKind))
				{
					int left = f.getLeft();
					int fldWidth = f.getWidth();
					int top = f.getTop();
					int height = f.getHeight();

					// This fld is on a lower line than the fld currently placed most to the right
					// so reset placement to below this field.
					if (retval[1] < top)
					{
						retval[1] = top;
						retval[0] = left + fldWidth + arrangementOffset;
					}
					// This fld is to the right of fld currently placed most to the right.
					else if (retval[0] < left + fldWidth + arrangementOffset)
					{
						retval[0] = left + fldWidth + arrangementOffset;
					}

					// Adjust highestY if necessary
					if (highestY < (retval[1] + height + arrangementOffset))
					{
						highestY = retval[1] + height + arrangementOffset;
					}
				}
			}
		}

		// If there is not enough horizontal space on this line
		// for another field, put the new field below fields currently
		// present on this line.
		if ((retval[0] + ReportDefController.defaultWidth) > width)
		{
			retval[0] = 0;
			retval[1] = highestY;
		}

		// Now we have the right-coordinate of the new field.
		retval[2] = retval[0] + ReportDefController.defaultWidth;

		// Compute bottom.
		FieldValueType fieldValueType = field.getType();
		// Picture-like value types get defaultMaxWidth as their height, and all others get the
		// default section height.
		if ((fieldValueType == FieldValueType.bitmapField) ||
				(fieldValueType == FieldValueType.blobField) ||
				(fieldValueType == FieldValueType.iconField) ||
				(fieldValueType == FieldValueType.chartField) ||
				(fieldValueType == FieldValueType.oleField) ||
				(fieldValueType == FieldValueType.pictureField))
		{
			retval[3] = retval[1] + ReportDefController.defaultMaxWidth;
		}
		else
		{
			retval[3] = retval[1] + ReportDefController.defaultSectionHeight;
		}

		// The returned section height is at least the new bottom plus one spacing, and never less
		// than the current height.
		if (retval[4] < (retval[3] + arrangementOffset))
		{
			retval[4] = (retval[3] + arrangementOffset);
		}

		return retval;
	}

	/** Returns a field's kind for a given field. */
	static FieldKind getFieldKind(IField f)
	{
		return f.getKind();
	}

	/**
	 * Returns the number of field objects directly referencing this field
	 * (field reference field name is a member of further formula field
	 * specs does not count as reference).
	 */
	int countFieldReferences(String fieldName)
	{
		int references = 0;

		Areas areas = defController.reportDefinition.getAreas();
		int count1 = areas.size();
		for (int i = 0; i < count1; i++)
		{
			IArea area = areas.getArea(i);
			Sections sections = area.getSections();
			int count2 = sections.size();
			for (int j = 0; j < count2; j++)
			{
				ISection section = sections.getSection(j);
				ReportObjects objs = section.getReportObjects();
				int count3 = objs.size();
				for (int k = 0; k < count3; k++)
				{
					IReportObject obj = objs.getReportObject(k);
					if (obj instanceof IFieldObject)
					{
						IFieldObject f = (IFieldObject) obj;
						String fieldObjectName = f.getDataSourceName();
						// Field and blob field objects both count, matched by data source ignoring
						// case. Formulas that merely mention the field do not count.
						if (fieldName.equalsIgnoreCase(fieldObjectName))
						{
							references++;
						}
					}
					else if (obj instanceof IBlobFieldObject)
					{
						IBlobFieldObject f = (IBlobFieldObject) obj;
						String fieldObjectName = f.getDataSourceName();
						if (fieldName.equalsIgnoreCase(fieldObjectName))
						{
							references++;
						}
					}
				}
			}
		}
		return references;
	}

	/**
	 * Returns the first page header area, if isHeader
	 * is true, the first page footer area otherwise.
	 */
	private IArea getPageArea(boolean isHeader)
	{
		IReportDefinition def = defController.reportDefinition;
		Areas areas = def.getAreas();
		AreaSectionKind areaKind = (isHeader ? AreaSectionKind.pageHeader : AreaSectionKind.pageFooter);

		int count = areas.size();
		for (int i = 0; i < count; i++)
		{
			IArea area = areas.getArea(i);
			// The first area of the requested kind wins.
			if (area.getKind() == areaKind)
			{
				return area;
			}
		}

		return null;
	}

	/**
	 * Always returns true; the chart style is not checked.
	 */
	private static boolean isChartStyleValid(ChartStyleType chartStyle, int dataFieldCount, int chartTypeFieldCount,
			int numericDataCount)
	{
		return true;
	}

	/**
	 * Returns true if a field object using the specified data source
	 * is already present in the report.
	 */
	boolean hasDataSourceReference(String dataSource)
	{
		Areas areas = defController.reportDefinition.getAreas();
		int areaCount = areas.size();
		for (int i = 0; i < areaCount; i++)
		{
			Sections sections = areas.getArea(i).getSections();
			int sectionCount = sections.size();
			for (int j = 0; j < sectionCount; j++)
			{
				ReportObjects objs = sections.getSection(j).getReportObjects();
				int objectCount = objs.size();
				for (int k = 0; k < objectCount; k++)
				{
					IReportObject obj = objs.getReportObject(k);
					if (obj instanceof IFieldObject)
					{
						// The data source comparison ignores case, as in countFieldReferences.
						if (dataSource.equalsIgnoreCase(((IFieldObject) obj).getDataSourceName()))
						{
							return true;
						}
					}
					else if (obj instanceof IBlobFieldObject)
					{
						if (dataSource.equalsIgnoreCase(((IBlobFieldObject) obj).getDataSourceName()))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	static boolean isSupportedFieldKind(FieldKind kind)
	{
		// Only these field kinds are checked for existence and queued with their result field when
		// added.
		return ((kind == FieldKind.DBField) ||
				(kind == FieldKind.formulaField) ||
				(kind == FieldKind.summaryField) ||
				(kind == FieldKind.parameterField));
	}

	/**
	 * Used to modify a report object.
	 * @param oldObject - The report object in the report that you
	 * are about to modify.
	 * @param newObject - A clone of oldObject with the changes you wish to apply.
	 * The name must not change.
	 */

	public void modify(IReportObject oldObject, IReportObject newObject) throws ReportSDKException
	{
		defController.checkState();
		modifyObject(oldObject, newObject, false, false);
	}

	/**
	 * This method will validate and execute the ModifyObjectAction.
	 */
	void modifyObject(IReportObject oldObj, IReportObject newObj, boolean fromSubSectionFormat,
			boolean preserveTextRefs) throws ReportSDKException
	{
		if ((oldObj == null) || (newObj == null))
		{
			throw new IllegalArgumentException(); 
		}
		validateObjectChange(oldObj, newObj, preserveTextRefs);

		// For field object this means also the text in the heading field must be updated.
		if ((oldObj instanceof IFieldObject) &&
				((oldObj.getLeft() != newObj.getLeft()) || (oldObj.getWidth() != newObj.getWidth())))
		{
			ITextObject headingTextObj = findHeadingText((IFieldObject) oldObj);
			if (headingTextObj != null)
			{
				ITextObject newTextObj = (ITextObject)((IClone)(Object)headingTextObj).clone(true);
				newTextObj.setWidth(newObj.getWidth());
				newTextObj.setLeft(newObj.getLeft());
				modifyObject(headingTextObj, newTextObj, false, preserveTextRefs);
			}
		}

		ISection[] sections = new ISection[1];
		defController.findObjectPosition(oldObj, sections);
		// The section is grown for the new geometry before the modify request runs.
		ensureSectionHeight(sections[0], newObj);

		ModifyObjectAction action = new ModifyObjectAction();
		action.setController(defController);
		action.setFromSubSectionFormat(fromSubSectionFormat);

		PropertyBag b2 = new PropertyBag();
		// The undo bag restores the old state under the new name, which equals the old name apart
		// from case.
		b2.put("ModifyGeneric_OldName", newObj.getName());
		b2.put("ModifyGeneric_NewObject", (IReportObject)((IClone)(Object)oldObj).clone(true));

		PropertyBag b = new PropertyBag();
		b.put("ModifyGeneric_OldName", oldObj.getName());
		b.put("ModifyGeneric_NewObject", (IReportObject)((IClone)(Object)newObj).clone(true));

		action.setModifyData(b, b2);
		defController.executeRequest(action);
	}

	void restoreModifiedObject(PropertyBag b) throws ReportSDKException
	{
		IReportObject obj = (IReportObject) b.get("ModifyGeneric_NewObject");
		String oldName = (String) b.get("ModifyGeneric_OldName");

		((IClone)(Object)obj).copyTo(defController.findObjectByName(oldName), true);
	}

	/**
	 * Removes a report object from the report definition.
	 * For field objects, the field headings and the heading text
	 * are removed as well.
	 */
	public void remove(IReportObject ro) throws ReportSDKException
	{
		defController.checkState();
		removeObject(ro, false);
	}

	/**
	 * Removes all report objects from the given section.
	 */
	void removeAllObjects(ISection section) throws ReportSDKException
	{
		ReportObjects objs = section.getReportObjects();
		int count = objs.size();

		while (count > 0)
		{
			remove(objs.getReportObject(count - 1));
			// The size is read again after every removal, because removing a field object can also
			// remove its headings and heading text from this same section.
			count = objs.size();
		}

	}

	/**
	 * Removes the object from the report.
	 * If it is a field object, the field heading objects
	 * are removed as well.
	 */
	void removeObject(IReportObject ro, boolean fromSubsectionFormat) throws ReportSDKException
	{
		if (ro == null)
		{
			throw new IllegalArgumentException(); 
		}

		DataDefController ddController = defController.getDataDefController();

		String fieldObjectName;
		Section[] sections = new Section[1];
		int pos;
		boolean removeFieldAction = false;

		// Field must be removed differently if it is the last
		// object referencing the field.
		// This has to happen early in this method,
		// since it influences how the field objects and headings
		// are removed.
		if (ro instanceof IFieldObject)
		{
			fieldObjectName = ((IFieldObject)ro).getDataSourceName();
			int references = defController.getReportObjectController().countFieldReferences(fieldObjectName);
			// Zero references means the object's data source is not used by any object in the
			// report, so the object itself cannot be in it.
			if (references == 0)
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213285,
						SDKResourceManager.getString("Error_ReportObjectNotFound", productLocale));
			}

			pos = ddController.getResultFieldController().indexOfFormula(fieldObjectName);
			// When this is the only object referencing a field that is also a result field, both
			// go together through removeResultField. The usual object removal below is then
			// skipped.
			if ((pos >= 0) && (references == 1))
			{
				defController.getReportObjectController().removeResultField(pos);
				removeFieldAction = true;
			}
		}
		else if (ro instanceof IBlobFieldObject)
		{
			fieldObjectName = ((IBlobFieldObject) ro).getDataSourceName();
			int references = defController.getReportObjectController().countFieldReferences(fieldObjectName);
			if (references == 0)
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213285,
						SDKResourceManager.getString("Error_ReportObjectNotFound", productLocale));
			}
			pos = ddController.getResultFieldController().indexOfFormula(fieldObjectName);
			if ((pos >= 0) && (references == 1))
			{
				defController.getReportObjectController().removeResultField(pos);
				removeFieldAction = true;
			}
		}

		if (!removeFieldAction)
		{
			// Remove field headings first,
			defController.getReportObjectController().removeObjectAndHeadings(ro);

			// The position must be looked up after the headings are gone, because removing
			// headings from the same section shifts this object's index.
			pos = defController.findObjectPosition(ro, sections);
			if ((pos == -1) || (sections[0] == null))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213285,
						SDKResourceManager.getString("Error_ReportObjectNotFound", productLocale));
			}

			// Remove the object from its section.
			RemoveObjectAction action = new RemoveObjectAction();
			action.setController(defController);
			action.setRemovedBySubSectionFormat(fromSubsectionFormat);
			PropertyBag actionData = defController.buildInsertBag(sections[0].getName(), (IReportObject)((IClone)(Object)ro).clone(true), pos);
			action.setData(actionData);
			defController.executeRequest(action);
		}
	}

	void undoInsertObject(PropertyBag b) throws ReportSDKException
	{
		String sectionName = (String) b.get("InsDelGeneric_HostName");
		int index = ((Integer) b.get("InsDelGeneric_Index")).intValue();

		ISection section = defController.findSectionByName(sectionName);

		ReportObjects objs = section.getReportObjects();

		// Remove the object at the stored index.
		objs.remove(index);
	}

	/**
	 * Removes the field headings and the heading text
	 * of a field object.
	 */
	void removeObjectAndHeadings(IReportObject ro) throws ReportSDKException
	{
		if (!(ro instanceof IFieldObject) && !(ro instanceof IBlobFieldObject))
		{
			return;
		}

		// Remove the field headings
		ReportObjects objs = defController.getReportObjectController().findFieldHeadings(ro);
		int count = objs.size();
		for (int i = 0; i < count; i++)
		{
			removeObject(objs.getReportObject(i), false);
		}

		// Heading text is looked up only after the field headings have been removed.
		ITextObject headingTextObj = findHeadingText(ro);
		if (headingTextObj != null)
		{
			removeObject(headingTextObj, false);
		}

	}

	/**
	 * Removes the result field at <code>index</code> and the
	 * field object tied to that field.
	 * If the to be removed result field is a summary field, all
	 * related group filter entries and sort entries are removed
	 * as well.
	 */
	void removeResultField(int index) throws ReportSDKException
	{
		DataDefController ddController = defController.getDataDefController();
		IDataDefinition def = ddController.getDataDefinition();
		Fields resultFields = def.getResultFields();
		IField field = resultFields.getField(index);
		String fieldName = field.getFormulaForm();

		// Find the associated field object.
		int fieldObjPos = 0;
		Section[] sections = new Section[1];
		fieldObjPos = defController.findFieldObjectPosition(fieldName, sections);
		ISection section = sections[0];

		// Get the object.
		IReportObject fieldObject = section.getReportObjects().getReportObject(fieldObjPos);

		// Remove any headings of the field object
		removeObjectAndHeadings(fieldObject);

		// If this is a summary field, have its related group filter and sort entries
		// removed as well.
		if (field instanceof ISummaryField)
		{
			ISummaryField sf = (ISummaryField) field;

			int groupFilterIndex = ddController.getGroupFilterController().indexOfField(FilterType.GROUP, 0, field);
			while (groupFilterIndex >= 0)
			{
				int newIndex = ddController.getGroupFilterController().removeItemInternal(FilterType.GROUP, groupFilterIndex, true);
				// Removing a filter element can leave the matching elements at a lower index. The
				// search then restarts from that index instead of skipping them.
				if ((newIndex != -1) && (newIndex < groupFilterIndex))
				{
					groupFilterIndex = newIndex;
				}
				groupFilterIndex = ddController.getGroupFilterController().indexOfField(FilterType.GROUP, groupFilterIndex, field);
			}

			int sortIndex = ddController.getSortController().findSortIndex(0, field);
			while (sortIndex >= 0)
			{
				ddController.getSortController().removeSortAt(sortIndex);
				// The search resumes at the same index because the entries after a removed sort
				// move down by one.
				sortIndex = ddController.getSortController().findSortIndex(sortIndex, field);
			}
		}

		// Remove the result field
		fieldObjPos = defController.findFieldObjectPosition(fieldName, sections);

		InsertFieldAction action = new InsertFieldAction();
		PropertyBag actionData = new PropertyBag();
		actionData.put("InsDelGeneric_HostName", section.getName());
		actionData.put("Field", (IField)((IClone)(Object)field).clone(true));
		actionData.put("FieldIndex", new Integer(index));
		// The bag has the same keys that insertFieldObject and undoFieldInsert read.
		actionData.put("InsDelGeneric_Object", (IReportObject)((IClone)(Object)fieldObject).clone(true));

		actionData.put("InsDelGeneric_Index", new Integer(fieldObjPos));

		action.setController(defController);
		action.setData(actionData);
		defController.executeRequest(action);
	}

	/**
	 * Removes the stored field object and its result field.
	 */
	void undoFieldInsert(PropertyBag b) throws ReportSDKException
	{
		String sectionName = (String) b.get("InsDelGeneric_HostName");
		IReportObject fieldObj = (IReportObject) b.get("InsDelGeneric_Object");
		int insIndex = ((Integer) b.get("InsDelGeneric_Index")).intValue();
		IField field = (IField) b.get("Field");
		int fieldIndex = ((Integer) b.get("FieldIndex")).intValue();

		ISection section = defController.findSectionByName(sectionName);
		ReportObjects objs = section.getReportObjects();

		// Remove the field object.
		objs.remove(insIndex);

		// Remove the actual field.
		DataDefController ddController = defController.getDataDefController();

		// Listeners are notified before and after the removal. The field object was already
		// removed from its section at this point.
		ddController.fireEvent(ControllerEventKind.removing, new FieldChangeCommand(ddController, ValueTypeKind.resultField, fieldIndex, -1, field));

		ddController.getResultFieldController().removeResultField(fieldIndex);

		ddController.fireEvent(ControllerEventKind.removed, new FieldChangeCommand(ddController, ValueTypeKind.resultField, fieldIndex, -1, field));
	}

	/**
	 * <p>
	 * Used to validate the object returned in
	 * {@link #add(IReportObject, ISection, int)}.
	 * This method assumes the object is a blob field object.
	 * It checks that the data source name property is set and refers
	 * to a data field of type blob.
	 * The object name is set to a field-specific name, if it
	 * is currently empty.
	 * The cropping settings are checked.
	 * </p>
	 */
	void validateBlobField(ISection section, IBlobFieldObject fieldObj) throws ReportSDKException
	{
		String dataSource = fieldObj.getDataSourceName();

		// Data source has to be set.
		if ((dataSource == null) || (dataSource.length() == 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		// *** Field must exist. ***
		IField f = defController.getDataDefController().findField(dataSource);

		// The field must be a database field of type blob.
		if (f == null)
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));

		// Correct field type expected.
		if (f.getKind() != FieldKind.DBField)
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldType", productLocale));

		// Blob field must be of type blob
		if (f.getType() != FieldValueType.blobField)
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldValueType", productLocale));

		// Set name to field-specific name, if the current name is empty.
		String currentName = fieldObj.getName();
		// Only an empty name is replaced here. A null name is left for validateNewObject, which
		// assigns a kind-based name.
		if ((currentName != null) && (currentName.length() == 0))
		{
			fieldObj.setName(defController.generateFieldName(f));
		}

		// Cropping has to be checked.
		validateCropping((IGraphicObject)fieldObj, null);
	}

	/**
	 * Validates a field object and trims rounding type if necessary.
	 */
	private void validateFieldObject(ISection section, IFieldObject fieldObj) throws ReportSDKException
	{
		String dataSource = fieldObj.getDataSourceName();

		// Data source has to be set.
		if (dataSource.length() == 0)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		DataDefController ddController = defController.getDataDefController();
		IDataDefinition groupDef = ddController.getDataDefinition();

		IField f = null;
		FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
		// A data source whose kind cannot be guessed is rejected. Other unsupported kinds skip the
		// existence checks but still get a name and format check.
		if (fieldKind == FieldKind.unknownField)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldType", productLocale));
		}

		if (isSupportedFieldKind(fieldKind))
		{
			// *** Field must exist. ***
			f = ddController.findField(dataSource);
			if (f == null && fieldKind == FieldKind.summaryField)
			{
				f = parseSummaryField(dataSource);
				if (f != null)
				{
					fieldObj.setFieldValueType(f.getType(), viewingLocale);
				}
			}

			// A summary spec that cannot be parsed also ends here.
			if (f == null)
				ReportDefControllerException.throwReportDefControllerException(-2147213283,
						SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));

			if (getFieldKind(f) != fieldKind)
				ReportDefControllerException.throwReportDefControllerException(-2147213283,
						SDKResourceManager.getString("Error_InvalidFieldType", productLocale));

			if (fieldObj.getFieldValueType() != f.getType())
				ReportDefControllerException.throwReportDefControllerException(-2147213283,
						SDKResourceManager.getString("Error_InvalidFieldValueType", productLocale));

			// A summary field object has to be placed in one of the
			// two group areas of its group.
			if (fieldKind == FieldKind.summaryField)
			{
				IGroup group;
				ISummaryField summField = (ISummaryField) f;
				group = summField.getGroup();
				int groupNameFieldPos = -1;
				if (group != null)
				{
					groupNameFieldPos = groupDef.getGroups().findIndexOf(group);
				}
				
				// A summary field object must sit in a section of its group's header or footer
				// area. Without a group, position -1 is passed.
				if (defController.getGroupArea(groupNameFieldPos, false).getSections().findIndexOf(section) < 0
						&& defController.getGroupArea(groupNameFieldPos, true).getSections().findIndexOf(section) < 0)
				{
					ReportDefControllerException.throwReportDefControllerException(-2147213283,
							SDKResourceManager.getString("Error_AddSummaryFieldObjectFailed", productLocale));
				}
			}
		}

		// Set name to field-specific name, if none was set currently.
		String currentName = fieldObj.getName();
		// This only runs if the name is still null or empty. A field-specific name is preferred,
		// and unsupported kinds get a generic field name.
		if ((currentName == null) || (currentName.length() == 0))
		{
			if (f != null)
			{
				fieldObj.setName(defController.generateFieldName(f));
			}
			else
			{
				// Generate a non field-specific name.
				fieldObj.setName(defController.generateObjectName(ReportObjectKind.field));
			}
		}

		// Rounding type needs to be corrected of necessary.
		validateFieldFormat(fieldObj);
	}

	/**
	 * Validates a new object.
	 */
	void validateNewObject(ISection section, IReportObject obj) throws ReportSDKException
	{
		ReportObjectKind objectKind = obj.getKind();

		// Name validation
		String newName = obj.getName();

		// Name checks apply only to names that are set. Empty or null names are generated at the
		// end, after the type-specific validators had their chance to set a field-specific name.
		if ((newName != null) && (newName.length() > 0))
		{
			// repository name validation
			defController.validateName(newName, ReportSDKError.invalidReportObjectName);

			if (defController.nameExists(newName))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213281,
						SDKResourceManager.getString("Error_ObjectAlreadyExists", productLocale));
			}
		}

		// Positioning validation
		if ((obj.getTop() < 0) || (obj.getLeft() < 0) || (obj.getHeight() < 0) || (obj.getWidth() < 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_InvalidNegativeValue", productLocale));
		}

		// Bookmark validation
		validateBookmark(obj.getReportPartBookmark());

		// Hyperlink format validation
		validateHyperlink(obj);

		// Type-specific validation
		switch (objectKind.value())
		{
			case ReportObjectKind._field:
			{
				IFieldObject fieldObj = (IFieldObject) obj;
				validateFieldObject(section, fieldObj);
			}
			break;

			case ReportObjectKind._fieldHeading:
			{
				// A field heading is cast to ITextObject in the next case, so it also gets all
				// text object checks.
				IFieldHeadingObject fieldHeadingObj = (IFieldHeadingObject) obj;
				// The field object name must point to
				// an existing field object
				validateFieldHeading(null, fieldHeadingObj);
				// fall through

			}
			case ReportObjectKind._text:
			{
				ITextObject textObj = (ITextObject) obj;
				validateTextObject(null, textObj);
			}
			break;

			case ReportObjectKind._line:
			{
				ILineObject lineObj = (ILineObject) obj;
				validateLineObject(lineObj);
			}
			break;

			case ReportObjectKind._box:
			{
				IBoxObject boxObj = (IBoxObject) obj;
				validateBoxObject(boxObj);
			}
			break;

			case ReportObjectKind._chart:
			{
				IChartObject chartObj = (IChartObject) obj;
				validateChartObject(section, chartObj);
			}
			break;

			case ReportObjectKind._picture:
			{
				IPictureObject picObj = (IPictureObject) obj;
				validatePicture(picObj, null);
			}
			break;

			case ReportObjectKind._blobField:
			{
				IBlobFieldObject bfObj = (IBlobFieldObject) obj;
				validateBlobField(section, bfObj);
			}
			break;

			// Only the object kinds listed above can be added.
			default:
			{
				ReportDefControllerException.throwReportDefControllerException(-2147467231,
						SDKResourceManager.getString("Error_ObjectCannotBeAdded", productLocale));
			}
		}

		// Use object kind specific name, if no name is set currently.
		if ((obj.getName() == null) || (obj.getName().length() == 0))
		{
			obj.setName(defController.generateObjectName(objectKind));
		}
	}

	/** Validates the bookmark in a report object (if the bookmark is not null). */
	private void validateBookmark(IReportPartBookmark bm) throws ReportSDKException
	{
		if (bm == null)
		{
			return;
		}
		String reportURI = bm.getReportURI();
		IReportPartID reportPartId = bm.getReportPartID();
		String bookmarkName = reportPartId.getName();
		String dataContext = reportPartId.getDataContext();
		// A bookmark that sets a data context or report URI must also have a part name. A bookmark
		// with neither needs no name.
		if ((((dataContext != null) && (dataContext.length() > 0)) ||
				((reportURI != null) && (reportURI.length() > 0))) &&
				((bookmarkName == null) || (bookmarkName.length() == 0)))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213273,
					SDKResourceManager.getString("Error_InvalidBookmarkObjectName", productLocale));
		}
	}

	/**
	 * Validates chart object.
	 * @param section - The section this chart is to be added to.
	 * If it is null, section validation is skipped.
	 */
	private void validateChartObject(ISection section, IChartObject chartObj) throws ReportSDKException
	{
		// Check that section is a valid place for a chart.
		if (section != null)
		{
			AreaSectionKind sectionKind = section.getKind();
			if ((sectionKind != AreaSectionKind.groupHeader) &&
					(sectionKind != AreaSectionKind.groupFooter) &&
					(sectionKind != AreaSectionKind.reportHeader) &&
					(sectionKind != AreaSectionKind.reportFooter))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213287,
						SDKResourceManager.getString("Error_ChartInvalidSection", productLocale));
			}
		}

		// Validate chart definition.
		IChartDefinition chartDef = chartObj.getChartDefinition();

		ChartStyleType chartStyle = chartObj.getChartStyle().getType();

		// All condition field defs have to be non-null and resolvable.
		Fields condFields = chartDef.getConditionFields();
		boolean someFieldIsUnresolvable = false;
		int condFieldCount = condFields.size();
		for (int i = 0; i < condFieldCount; i++)
		{
			IField f = condFields.getField(i);
			if (f == null)
			{
				someFieldIsUnresolvable = true;
			}
			else if (!isFormulaFieldResolvable(f))
			{
				someFieldIsUnresolvable = true;
			}
			else if (chartDef.getChartType() == ChartType.group)
			{
				// Can only use group fields in a group chart.
				if (defController.getDataDefController().getGroupController().findGroupIndex(0, f) < 0)
				{
					someFieldIsUnresolvable = true;
				}
			}
		}

		if (someFieldIsUnresolvable)
		{
			// Reject the chart if a condition field cannot be used.
			ReportDefControllerException.throwReportDefControllerException(-2147213287,
					SDKResourceManager.getString("Error_InvalidChartConditionFields", productLocale));
		}

		// Data fields must be there, have non-null def
		// and must be resolvable.
		Fields dataFields = chartDef.getDataFields();
		int dataFieldCount = dataFields.size();
		// A chart needs at least one data field.
		if (dataFieldCount == 0)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213287,
					SDKResourceManager.getString("Error_InvalidChartDataFields", productLocale));
		}

		for (int i = 0; i < dataFieldCount; i++)
		{
			IField f = dataFields.getField(i);
			if (f == null)
			{
				ReportDefControllerException.throwReportDefControllerException(
						-2147213287,
						SDKResourceManager.getString("Error_InvalidChartDataFields", productLocale));
			}

			// Non-summary data fields are turned into summary fields,
			// grouped on the first condition field if there is one.
			if (!(f instanceof ISummaryField))
			{
				ISummaryField sf = new SummaryField();
				sf.setSummarizedField(f);
				if (condFieldCount > 0)
				{
					IGroup g = new Group();
					g.setConditionField(condFields.getField(0));
					sf.setGroup(g);
				}
				SummaryOperation op;

				// Numeric fields are summed, all others counted.
				if (FieldHelper.isNumericType(f.getType()))
				{
					op = SummaryOperation.sum;
				}
				else
				{
					op = SummaryOperation.count;
				}
				sf.setOperation(op);
				dataFields.set(i, sf);
				f = sf;
			}

			if (!isFormulaFieldResolvable(f))
			{
				// In a group chart, a data field that does not resolve as it stands is rejected
				// outright. Other chart types get a second chance through their summarized field
				// and group field.
				if (chartDef.getChartType() == ChartType.group)
				{
					// Can only use group fields in a group chart.
					ReportDefControllerException.throwReportDefControllerException(-2147213287,
							SDKResourceManager.getString("Error_InvalidChartDataFields", productLocale));
				}
				else
				{
					// Check that summarized field and group field are resolvable.
					ISummaryField sf = (ISummaryField) f;

					// Summarized field
					IField summarizedField = sf.getSummarizedField();
					if (summarizedField instanceof ISummaryField)
					{
						// Summaries on top of summaries are OK.
						summarizedField = ((ISummaryField) summarizedField).getSummarizedField();
					}

					if (!isFormulaFieldResolvable(summarizedField))
					{
						ReportDefControllerException.throwReportDefControllerException(-2147213287,
								SDKResourceManager.getString("Error_InvalidSummaryFieldSummarizedField", productLocale));
					}

					// Group field
					IGroup g = sf.getGroup();
					if (g != null)
					{
						IField groupField = g.getConditionField();
						if ((groupField != null) && !isFormulaFieldResolvable(groupField))
						{
							ReportDefControllerException.throwReportDefControllerException(-2147213287,
									SDKResourceManager.getString("Error_InvalidChartDataFields", productLocale));
						}
					}
				}
			}
			// All data fields have to be of numeric type
			if (!FieldHelper.isNumericType(f.getType()))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213287,
						SDKResourceManager.getString("Error_NonNumericChartDataFields", productLocale));
			}
		}
	}

	/** Validates that the sections crosstab object is moved to
	 * are the same sections it is currently in.
	 */
	private void validateCrossTabChange(ISection section, ICrossTabObject newObj, ICrossTabObject oldObj) throws ReportSDKException
	{
		// Check that section is a valid place for a crosstab.
		if (section != null)
		{
			AreaSectionKind sectionKind = section.getKind();
			if (    (sectionKind != AreaSectionKind.groupHeader) &&
					(sectionKind != AreaSectionKind.groupFooter) &&
					(sectionKind != AreaSectionKind.reportHeader) &&
					(sectionKind != AreaSectionKind.reportFooter))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213262,
						SDKResourceManager.getString("Error_CrossTabInvalidSection", productLocale));
			}
		}

		// Validate that crosstab was not moved out of its section,
		if (newObj.getSectionCode() != oldObj.getSectionCode())
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213262,
					SDKResourceManager.getString("Error_CrossTabInvalidChangeSection", productLocale));
		}
	}

	private void validateDrawingObject(IDrawingObject draw) throws ReportSDKException
	{
		// Negative thickness, right or bottom is rejected for lines and boxes, and the end section
		// must exist.
		if ((draw.getLineThickness() < 0) || (draw.getRight() < 0) || (draw.getBottom() < 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_InvalidNegativeValue", productLocale));
		}

		String endSectionName = draw.getEndSectionName();

		if (defController.findSectionByName(endSectionName) == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213279,
					SDKResourceManager.getString("Error_SectionNotFound", productLocale));
		}

		IBorder border = draw.getBorder();

		// Check the line styles of all four borders.
		validateLineStyle(border.getLeftLineStyle());
		validateLineStyle(border.getRightLineStyle());
		validateLineStyle(border.getTopLineStyle());
		validateLineStyle(border.getBottomLineStyle());

		LineStyle ls = draw.getLineStyle();
		// Dashed and dotted lines always get thickness 0.
		if ((ls == LineStyle.dashedLine) || (ls == LineStyle.dottedLine))
		{
			draw.setLineThickness(0);
		}
	}

	private void validateLineStyle(LineStyle lineStyle) throws ReportSDKException
	{
		// Only these four line style values are accepted for borders.
		switch (lineStyle.value())
		{
			case 0:
			case 1:
			case 3:
			case 4:
				break;

			default:
				ReportDefControllerException.throwReportDefControllerException(-2147213284,
						SDKResourceManager.getString("Error_InvalidLineStyle", productLocale));
		}
	}

	private void validateLineObject(ILineObject line) throws ReportSDKException
	{
		validateDrawingObject(line);

		// A zero-length line (left equals right and top equals bottom) counts as vertical.
		boolean vVerticalLine = (line.getLeft() == line.getRight()) ? true : false;
		boolean vHorizontalLine = (line.getTop() == line.getBottom()) ? true : false;

		if (!vVerticalLine && !vHorizontalLine)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_InvalidCoordinates", productLocale));
		}

		IBorder border = line.getBorder();
		// Only the border matching the line's direction gets the line style.
		if (vVerticalLine)
		{
			border.setLeftLineStyle(line.getLineStyle());
			border.setTopLineStyle(LineStyle.noLine);
		}
		else
		{
			border.setLeftLineStyle(LineStyle.noLine);
			border.setTopLineStyle(line.getLineStyle());
		}

		border.setRightLineStyle(LineStyle.noLine);
		border.setBottomLineStyle(LineStyle.noLine);
	}

	private void validateBoxObject(IBoxObject box) throws ReportSDKException
	{
		validateDrawingObject(box);
	}

	/**
	 * Validates field format and adjusts rounding format if necessary.
	 */
	private void validateFieldFormat(IFieldObject fieldObj) throws ReportSDKException
	{
		INumericFieldFormat numberFormat = fieldObj.getFieldFormat().getNumericFormat();

		if (numberFormat != null)
		{
			int decimalPlaces = numberFormat.getNDecimalPlaces();
			if ((decimalPlaces < 0) || (decimalPlaces > 10))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213283,
						SDKResourceManager.getString("Error_InvalidDecimalPlaces", productLocale));
			}

			// The rounding format value must be at least
			// 11 minus the number of decimal places.
			int roundingFormat = 11 - numberFormat.getNDecimalPlaces();
			int value = numberFormat.getRoundingFormat().value();

			if (value < roundingFormat)
			{
				numberFormat.setRoundingFormat(RoundingType.from_int(roundingFormat));
			}
		}
	}

	private void validateFieldHeading(IFieldHeadingObject oldFieldHeadingObj, IFieldHeadingObject fieldHeadingObj) throws ReportSDKException
	{
		// The field object name must point to
		// an existing field object

		String fieldObjectName = fieldHeadingObj.getFieldObjectName();
		IReportObject e = defController.findObjectByName(fieldObjectName);

		if (e == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213282,
					SDKResourceManager.getString("Error_ReportObjectNotFound", productLocale));
		}

		if (!(e instanceof IFieldObject) && !(e instanceof IBlobFieldObject))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213282,
					SDKResourceManager.getString("Error_InvalidFieldType", productLocale));
		}

		// On a change, the heading must keep pointing to the same field object, and that name
		// comparison is case-sensitive.
		if ((oldFieldHeadingObj != null) && (!fieldObjectName.equals(oldFieldHeadingObj.getFieldObjectName())))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213282,
					SDKResourceManager.getString("Error_FieldHeadingFieldObjectName", productLocale));
		}
	}

	/**
	 * Validates the cropping of a graphic object: the cropping must
	 * leave at least a small margin of the original size visible.
	 * The second object is not used.
	 */
	private void validateCropping(IGraphicObject obj, IGraphicObject newObj) throws ReportSDKException
	{
		IPictureFormat format = obj.getPictureFormat();
		// Margin that must stay uncropped.
		int margin = 10;

		// Horizontal width
		int graphicWidth = obj.getOriginalWidth();

		// Vertical extend.
		int graphicHeight = obj.getOriginalHeight();

		// Horizontal cropping
		if (graphicWidth > 0)
		{
			int cropLeft = format.getLeftCropping();
			int cropRight = format.getRightCropping();

			// Worked example: original width 100 gives cropMax 90, so left 50 plus right 45 (95)
			// is rejected. For a width of 10 or less, cropMax is 0 and any positive crop is
			// rejected.
			int cropMax = (graphicWidth - margin > 0) ? (graphicWidth - margin) : 0;

			if (    ((cropLeft > 0) && (cropLeft > cropMax)) ||
					((cropRight > 0) && (cropRight > cropMax)) ||
					(cropLeft + cropRight > cropMax))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213284,
						SDKResourceManager.getString("Error_InvalidCropValue", productLocale));
			}
		}

		// Vertical cropping
		if (graphicHeight > 0)
		{
			int cropTop = format.getTopCropping();
			int cropBottom = format.getBottomCropping();

			int cropMax = (graphicHeight - margin > 0) ? (graphicHeight - margin) : 0;

			if (    ((cropTop > 0) && (cropTop > cropMax)) ||
					((cropBottom > 0) && (cropBottom > cropMax)) ||
					(cropTop + cropBottom > cropMax))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213284,
						SDKResourceManager.getString("Error_InvalidCropValue", productLocale));
			}
		}
	}

	/**
	 * Validates a blob field object change.
	 * Changing the data source is not allowed.
	 * The picture size must not change, cropping space must be
	 * reasonable compared to the picture size.
	 */
	void validateBlobFieldChange(IBlobFieldObject oldObj, IBlobFieldObject newObj) throws ReportSDKException
	{
		// Check field.
		String dataSource = newObj.getDataSourceName();

		if ((dataSource == null) || (dataSource.length() == 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		// The data source of a blob field object cannot change, apart from case.
		if (!dataSource.equalsIgnoreCase(oldObj.getDataSourceName()))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSourceChanging", productLocale));
		}

		if ((newObj.getOriginalWidth() != oldObj.getOriginalWidth()) || (newObj.getOriginalHeight() != oldObj.getOriginalHeight()))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_ChangingPictureSize", productLocale));
		}

		// Cropping has to be checked.
		validateCropping((IGraphicObject)newObj, (IGraphicObject)oldObj);
	}

	/**
	 * Compares the old and new state of a field object to make sure
	 * that there are no illegal changes, and validates the new
	 * field format.
	 */
	private void validateFieldChange(IFieldObject oldObj, IFieldObject obj, boolean fromSubSectionFormat) throws ReportSDKException
	{
		// Field type. The field must exist.
		String dataSource = obj.getDataSourceName();

		if ((dataSource == null) || (dataSource.length() == 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
		}

		FieldKind fieldKind = FieldHelper.guessFieldTypeByFormulaForm(dataSource);
		String oldDataSource = oldObj.getDataSourceName();

		// A change coming from section formatting may switch the data source, but the guessed
		// field kind and the value type must still match.
		if ((!fromSubSectionFormat) && (!dataSource.equalsIgnoreCase(oldDataSource)))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldDataSourceChanging", productLocale));
		}

		if (fieldKind != FieldHelper.guessFieldTypeByFormulaForm(oldDataSource))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldType", productLocale));
		}

		if (obj.getFieldValueType() != oldObj.getFieldValueType())
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213283,
					SDKResourceManager.getString("Error_InvalidFieldValueType", productLocale));
		}

		validateFieldFormat(obj);
	}

	/**
	 * Validates the object of any changes that would make it invalid
	 * in this context.
	 *
	 * fromSubSectionFormat: if true, changing the data source of a
	 * field object is allowed.
	 */
	private void validateObjectChange(IReportObject oldObj, IReportObject obj, boolean fromSubSectionFormat)
			throws ReportSDKException
	{
		ISection[] sections = new ISection[1];
		int pos = defController.findObjectPosition(oldObj, sections);
		if (pos == -1)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213285,
					SDKResourceManager.getString("Error_ReportObjectNotFound", productLocale));
		}

		// Verify object type.
		ReportObjectKind objectKind = oldObj.getKind();
		if (objectKind != obj.getKind())
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_ReportObjectTypeChanging", productLocale));
		}

		// Name validation
		String newName = obj.getName();
		String oldName = oldObj.getName();

		if (newName.length() == 0)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_NoObjectName", productLocale));
		}

		// Only the case of the name may change.
		if (!oldName.equalsIgnoreCase(newName))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213297,
					SDKResourceManager.getString("Error_ReportObjectNameChanging", productLocale));
		}

		// Positioning validation
		if ((obj.getTop() < 0) || (obj.getLeft() < 0) || (obj.getHeight() < 0) || (obj.getWidth() < 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_InvalidNegativeValue", productLocale));
		}

		// Bookmark validation
		validateBookmark(obj.getReportPartBookmark());

		// Hyperlink format validation
		validateHyperlink(obj);

		// Type-specific validation
		switch (objectKind.value())
		{
			case ReportObjectKind._field:
			{
				IFieldObject fieldObj = (IFieldObject) oldObj;
				IFieldObject newFieldObj = (IFieldObject) obj;
				validateFieldChange(fieldObj, newFieldObj, fromSubSectionFormat);
			}
			break;

			case ReportObjectKind._fieldHeading:
			{
				IFieldHeadingObject fieldHeadingObj = (IFieldHeadingObject) oldObj;
				IFieldHeadingObject newFieldHeadingObj = (IFieldHeadingObject) obj;
				// The field object name must point to
				// an existing field object and must not change
				validateFieldHeading(fieldHeadingObj, newFieldHeadingObj);
				// fall through

			}
			case ReportObjectKind._text:
			{
				ITextObject textObj = (ITextObject) oldObj;
				ITextObject newTextObj = (ITextObject) obj;
				validateTextObject(textObj, newTextObj);
			}
			break;

			case ReportObjectKind._line:
			{
				ILineObject lineObject = (ILineObject) obj;
				validateLineObject(lineObject);
			}
			break;

			case ReportObjectKind._box:
			{
				IBoxObject boxObj = (IBoxObject) obj;
				validateBoxObject(boxObj);
			}
			break;

			case ReportObjectKind._chart:
			{
				IChartObject chartObj = (IChartObject) obj;
				validateChartObject(null, chartObj);
			}
			break;

			case 8:
			{
				ICrossTabObject xtabObj = (ICrossTabObject) oldObj;
				ICrossTabObject newXTabObj = (ICrossTabObject) obj;
				validateCrossTabChange(null, newXTabObj, xtabObj);
			}
			break;

			case ReportObjectKind._picture:
			{
				IPictureObject picObj = (IPictureObject) oldObj;
				IPictureObject newPicObject = (IPictureObject) obj;
				validatePicture(newPicObject, picObj);
			}
			break;

			case ReportObjectKind._blobField:
			{
				IBlobFieldObject bfObj = (IBlobFieldObject) oldObj;
				IBlobFieldObject newBfObj = (IBlobFieldObject) obj;
				validateBlobFieldChange(bfObj, newBfObj);
			}
			break;

			// Objects of this kind value pass with no type-specific checks.
			case ReportObjectKind._subreport:
			{
				break;
			}

			default:
			{
				ReportDefControllerException.throwReportDefControllerException(-2147467231,
						SDKResourceManager.getString("Error_ObjectCannotBeAdded", productLocale));
			}
		}
	}

	/**
	 * Returns true if the formula form of this field is set
	 * and resolves to a field of the report.
	 */
	private boolean isFormulaFieldResolvable(IField field) throws ReportSDKException
	{
		String fl = field.getFormulaForm();
		// A missing or empty formula form counts as unresolvable.
		if ((fl == null) || (fl.length() == 0))
		{
			return false;
		}

		if (defController.getDataDefController().findField(fl) == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * If <code>newObj</code> is null:
	 *   <code>obj</code> is assumed to be the object to be added
	 *   to a section.
	 * In this case the picture data must be set.
	 *
	 * Otherwise <code>obj</code> is the changed object and <code>newObj</code>
	 *   is the state before the change. In this case,
	 *   the picture size cannot be changed.
	 *
	 * In both cases, the vertical and horizontal cropping settings are
	 * validated.
	 */
	private void validatePicture(IPictureObject obj, IPictureObject newObj) throws ReportSDKException
	{
		// The previous state is only passed on a change. Picture data is required only when
		// adding.
		if (newObj != null)
		{
			if ((obj.getOriginalWidth() != newObj.getOriginalWidth()) ||
					(obj.getOriginalHeight() != newObj.getOriginalHeight()))
			{
				ReportDefControllerException.throwReportDefControllerException(-2147213284,
						SDKResourceManager.getString("Error_ChangingPictureSize", productLocale));
			}
		}
		else if (obj.getPictureData() == null)
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213284,
					SDKResourceManager.getString("Error_MissingPictureData", productLocale));
		}
		validateCropping((IGraphicObject)obj, (IGraphicObject)newObj);
	}

	private void validateSubreport(ISubreportObject so) throws ReportSDKException
	{
		String subreportName = so.getSubreportName();

		if ((subreportName == null) || (subreportName.length() == 0))
		{
			ReportDefControllerException.throwReportDefControllerException(
					-2147213284,
					SDKResourceManager.getString("Error_InvalidSubreportName", productLocale));
		}
	}

	private void validateTextObject(ITextObject oldObj, ITextObject newObj) throws ReportSDKException
	{
		// The maximum line count must not be negative, tab offsets must not be negative, and font
		// sizes must be positive.
		if (newObj.getMaxNumberOfLines() < 0)
		{
			ReportDefControllerException.throwReportDefControllerException(
					-2147213282,
					SDKResourceManager.getString("Error_InvalidNegativeNumber", productLocale));
		}

		// Do not allow number of max lines property changes on text objects
		// that cannot grow.
		if ((oldObj != null) && (oldObj.getMaxNumberOfLines() != newObj.getMaxNumberOfLines()) &&
				(!newObj.getFormat().getEnableCanGrow()))
		{
			ReportDefControllerException.throwReportDefControllerException(
					-2147213282,
					SDKResourceManager.getString("Error_InvalidObjectFormatName", productLocale));
		}

		Paragraphs paragraphs = newObj.getParagraphs();
		int paragraphCount = paragraphs.size();
		for (int i = 0; i < paragraphCount; i++)
		{
			IParagraph p = paragraphs.getParagraph(i);
			TabStops tabStops = p.getTabStops();
			int tabStopCount = tabStops.size();
			for (int j = 0; j < tabStopCount; j++)
			{
				if (tabStops.getTabStop(j).getXOffset() < 0)
				{
					ReportDefControllerException.throwReportDefControllerException(
							-2147213282,
							SDKResourceManager.getString("Error_InvalidNegativeNumber", productLocale));
				}
			}

			ParagraphElements elements = p.getParagraphElements();
			int paragraphElementCount = elements.size();
			for (int j = 0; j < paragraphElementCount; j++)
			{
				IParagraphElement pe = elements.getParagraphElement(j);
				float fontSize = pe.getFontColor().getIFont().getSize();
				if (fontSize <= 0)
				{
					ReportDefControllerException.throwReportDefControllerException(
							-2147213282,
							SDKResourceManager.getString("Error_InvalidNegativeNumber", productLocale));
				}

				if (pe instanceof IParagraphFieldElement)
				{
					IParagraphFieldElement pfe = (IParagraphFieldElement) pe;
					String dataSource = pfe.getDataSource();
					if (defController.getDataDefController().findField(dataSource) == null)
					{
						// Special var fields are accepted as they are.
						if (!SpecialVarHelper.isSpecialVarField(dataSource))
						{
							// Data source could be a group name field.
							String groupFieldName = GroupNameHelper.getFieldNameFromGroupName(dataSource);
							if ((groupFieldName != null) && (groupFieldName.length() > 0))
							{
								dataSource = groupFieldName;
							}

							if (defController.getDataDefController().findField(dataSource) == null)
							{
								ReportDefControllerException.throwReportDefControllerException(
										-2147213282,
										SDKResourceManager.getString("Error_InvalidFieldDataSource", productLocale));
							}
						}
					}
				}
			}
		}

		if (oldObj != null)
		{
			// If horizontal alignment changes, the horizontal alignment
			// of the paragraphs has to be updated
			Alignment oldAlignment = oldObj.getFormat().getHorizontalAlignment();
			Alignment newAlignment = newObj.getFormat().getHorizontalAlignment();

			// If the object's alignment did not change, it is derived from the paragraphs. It
			// becomes the shared paragraph alignment, or useDefault when the paragraphs differ.
			if (oldAlignment == newAlignment)
			{
				Alignment p_alignment;

				// "The" alignment is the alignment of the first paragraph
				// if all paragraphs have the same alignment.
				p_alignment = (paragraphCount > 0) ? paragraphs.getParagraph(0).getAlignment() : newAlignment;

				for (int i = 1; i < paragraphCount; i++)
				{
					if (paragraphs.getParagraph(i).getAlignment() != p_alignment)
					{
						p_alignment = Alignment.useDefault;
						break;
					}
				}
				newObj.getFormat().setHorizontalAlignment(p_alignment);
			}
			else
			{
				// Default means left in this case.
				if (newAlignment == Alignment.useDefault)
					newAlignment = Alignment.left;

				// If the object's alignment changed, it is pushed down to every paragraph, with
				// useDefault applied as left.
				for (int i = 0; i < paragraphCount; i++)
				{
					IParagraph p = paragraphs.getParagraph(i);
					p.setAlignment(newAlignment);
				}
			}
		}
	}

	/**
	 * The method validates the hyperlink format of an object.
	 */
	private void validateHyperlink(IReportObject obj) throws ReportSDKException
	{
		IObjectFormat format = obj.getFormat();
		HyperlinkType type = format.getHyperlinkType();
		String text = format.getHyperlinkText();

		// Hyperlink text without a hyperlink type is rejected. Field-value website and email links
		// are allowed only on field objects.
		if ((type == HyperlinkType.undefined) && (text != null) && (text.length() > 0))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213282,
					SDKResourceManager.getString("Error_InvalidHyperLinkType", productLocale));
		}

		if (obj.getKind() != ReportObjectKind.field &&
				((type == HyperlinkType.websiteFieldValue) || (type == HyperlinkType.emailFieldValue)))
		{
			ReportDefControllerException.throwReportDefControllerException(-2147213282,
					SDKResourceManager.getString("Error_InvalidHyperLinkType", productLocale));
		}
	}

	/** Returns a collection containing all report objects in the report as object model objects.
		Use getReportObjectsByKind() if you require only a subset of the report objects.	 */
	public ReportObjects getAllReportObjects() throws ReportSDKException
	{
		return defController.getAllReportObjects();
	}

	/** Returns a collection containing all report objects of a certain kind as object model
		objects.  */
	public ReportObjects getReportObjectsByKind(ReportObjectKind kind) throws ReportSDKException
	{
		return defController.getReportObjectsOfKind(kind);
	}

	public void add(String fieldName) throws ReportSDKException
	{
		add(fieldName, null);
	}

	/**
	 * Adds a field object for the named field to the detail area
	 * of the report. If <code>headingText</code> is not empty, a
	 * field heading object with that text is added to the page header,
	 * placed above the field object.
	 */
	public void add(String fieldName, String headingText) throws ReportSDKException
	{
		defController.checkState();

		if ((fieldName == null) || (fieldName.length() == 0))
		{
			throw new IllegalArgumentException(); 
		}

		// The field must exist, or a group exception is thrown.
		IField field = defController.getDataDefController().findField(fieldName);

		if (field == null)
		{
			ReportSDKGroupException.throwReportSDKGroupException(-2147213310,
					SDKResourceManager.getString("Error_FieldNotFound", productLocale));
		}

		IReportDefinition reportDef = defController.getReportDefinition();

		// Get section in detail area to place field in.
		ISection section = getFirstEditableSection(reportDef.getDetailArea());

		// Create the field object and set it to the field's name
		IFieldObject fieldObj = defController.createFieldObject(field.getType());
		fieldObj.setDataSourceName(field.getFormulaForm());

		// Default positioning is not usable.
		positionNewField(section, fieldObj);
		// Index -1 appends the field object to the section.
		add(fieldObj, section, -1);

		// Create optional field heading text
		if ((headingText != null) && (headingText.length() > 0))
		{
			ISection headingSection = getFirstEditableSection(reportDef.getPageHeaderArea());

			FieldHeadingObject obj = new FieldHeadingObject();
			// The field object got its name from validation during the add call above, even when
			// its insert was queued, so the heading can refer to it.
			obj.setFieldObjectName(fieldObj.getName());
			obj.getFontColor().getIFont().setUnderline(true);
			Paragraphs paragraphs = obj.getParagraphs();
			IParagraph p = new Paragraph();
			IParagraphTextElement textElement = new ParagraphTextElement();
			textElement.setText(headingText);
			p.getParagraphElements().addElement(textElement);
			paragraphs.add(p);
			obj.setLeft(fieldObj.getLeft());
			obj.setWidth(fieldObj.getWidth());
			// The heading sits 26 units above the bottom of the page header section, or at 0 if it
			// does not fit. Example: section height 300 and heading height 221 give top 53.
			int highPos = headingSection.getHeight() - obj.getHeight() - 26;
			if (highPos < 0)
				highPos = 0;
			obj.setTop(highPos);
			add(obj, headingSection, -1);
		}
	}

	/**
	 * Looks for the first non-suppressed section in <code>area</code>.
	 * If none is found, a new section is appended to <code>area</code>.
	 */
	ISection getFirstEditableSection(IArea area) throws ReportSDKException
	{
		Sections sections = area.getSections();
		int count = sections.size();
		ISection section = null;

		for (int i = 0; i < count; i++)
		{
			section = sections.getSection(i);
			if (!section.getFormat().getEnableSuppress())
			{
				return section;
			}
		}

		// An empty area, or one with only suppressed sections, gets a new section appended and
		// returned.
		Section newSection = new Section();
		sections.add(newSection);

		return newSection;
	}

	/**
	 * Places <code>obj</code> 40 units to the right of the rightmost
	 * object in the section (but at most 500 units before the
	 * section's right edge), at the largest top of the objects
	 * in the section.
	 */
	void positionNewField(ISection section, IFieldObject obj) throws ReportSDKException
	{
		ReportObjects fieldObjects = section.getReportObjects();
		int count = fieldObjects.size();
		int lowestCoordinate = 0;
		int rightmostCoordinate = 0;
		int clientWidth = section.getWidth();

		// Every object in the section counts here, not only field objects.
		for (int i = 0; i < count; i++)
		{
			IReportObject fieldObj = fieldObjects.getReportObject(i);

			int ytop = fieldObj.getTop();
			if (ytop > lowestCoordinate)
				lowestCoordinate = ytop;

			int xright = fieldObj.getLeft() + fieldObj.getWidth();
			if (xright > rightmostCoordinate)
				rightmostCoordinate = xright;
		}

		// Example: section width 10000 with the rightmost edge at 9800 gives 9840, which is capped
		// to 9500. In an empty section the field goes to left 40, top 0.
		rightmostCoordinate += 40;
		if (rightmostCoordinate > clientWidth - 500)
			rightmostCoordinate = clientWidth - 500;

		obj.setLeft(rightmostCoordinate);
		obj.setTop(lowestCoordinate);
	}

	/** Imports a picture file as a picture object into the given section
		at the given position. Returns the new picture object, or null if the
		last object of the section is not a picture object. */
	public PictureObject importPicture(String filePath,
			ISection section,
			int left,
			int top) throws ReportSDKException
	{

		// The file path and section are checked before the add permission.
		if ((filePath == null) || (filePath.length() == 0) || (section == null))
		{
			throw new IllegalArgumentException(); 
		}

		defController.checkState();
			String formatName = "";
		byte[] data = null;

		if ((filePath != null) && (filePath.length() > 0))
		{
			int prefixLength;
			// The format name is the text after the last dot. A dot at position 0, or no dot at
			// all, leaves it empty.
			if ((prefixLength = filePath.lastIndexOf('.')) > 0)
				formatName = filePath.substring(prefixLength + 1);
		}

		try
		{
			// Any failure reading the file is rethrown as a client document exception carrying the
			// cause.
			data = FileBytesReader.readBytes(filePath);

		}
		catch (Exception e)
		{
			ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358,
					SDKResourceManager.getString("Error_InvalidFilePath", productLocale), e);

		}

		ByteArray convertedData = new ByteArray(data);
		ImportPictureAction action = new ImportPictureAction();
		action.setController(defController);
		PropertyBag b = new PropertyBag();

		if (section.getName() != null)
		{
			b.put("InsDelGeneric_HostName", section.getName());
		}

		b.put("PictureType", formatName);
		b.put("ByteArray", convertedData);
		b.put("Left", new Integer(left));
		b.put("Top", new Integer(top));
		b.put("InsDelGeneric_Index", new Integer(-1));
		action.setData(b);
		defController.executeAction(action, true);
		ISection psection = defController.findSectionByName(section.getName());
		ReportObjects ros = psection.getReportObjects();
		// The imported picture is expected to be the last object of the section. If the section is
		// empty after the action, this get fails.
		Object lastElement = ros.get(ros.size() - 1);

		if (lastElement instanceof PictureObject)
		{
			// The section is grown to fit the picture only after the import action has run.
			ensureSectionHeight(psection, (PictureObject) lastElement);
			return (PictureObject) lastElement;
		}

		return null;
	}

}
