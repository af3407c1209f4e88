package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.RequestOptions;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultHandler;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RemoteCommand;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.BlobFieldObject;
import com.dranetor.sdk.occa.report.definition.DateTimeOrder;
import com.dranetor.sdk.occa.report.definition.FieldObject;
import com.dranetor.sdk.occa.report.definition.GroupAreaFormat;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IAreaFormat;
import com.dranetor.sdk.occa.report.definition.IBlobFieldObject;
import com.dranetor.sdk.occa.report.definition.IChartDefinition;
import com.dranetor.sdk.occa.report.definition.IChartObject;
import com.dranetor.sdk.occa.report.definition.IFieldFormat;
import com.dranetor.sdk.occa.report.definition.IFieldObject;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.IObjectFormat;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ITimeFieldFormat;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.Sections;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.status.StatusEvent;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.EventObject;
import java.util.Locale;

/**
 * Controller for the areas, sections and objects of a report definition. When the definition holds
 * areas, work is done locally through sub-controllers and commands. When there is no definition or
 * it has no areas, chart operations and queries go to the remote agent instead.
 */
public class ReportDefController extends ReportController
{
    IReportDefinition reportDefinition = null;
    private NameGenerator nameGenerator = null;
    private DataDefController dataDefController = null;

    private ClientDocHolder clientDocHolder = new ClientDocHolder();

    ReportDefController()
    {
    }

    public void modifyChartObject(IChartObject oldObject, IChartObject newObject) throws ReportSDKException
    {
        checkState();

        if (oldObject == null || newObject == null)
        {
            throw new IllegalArgumentException();
        }

        // With a local definition the change is done here. Otherwise a command sends it to the
        // server, naming the old chart by its name.
        if (!isReportEmpty())
        {
            ReportObjectController roController = getReportObjectController();

            AreaSectionKind oldArea = oldObject.getChartReportArea();
            AreaSectionKind newArea = newObject.getChartReportArea();

            int newGroupIndex = newObject.getChartGroupIndex(); //don't allow changing the group index
            int chartGroupIndex = oldObject.getChartGroupIndex();

            // The group index may never change.
            if (newGroupIndex != chartGroupIndex)
            {
                ReportDefControllerException.throwReportDefControllerException(-2147213287,
                    SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()));
            }

            if (oldArea == newArea) { //same area, just call modify
                roController.modify(oldObject, newObject);
            }
            else if ((oldArea == AreaSectionKind.reportHeader && newArea == AreaSectionKind.reportFooter)
                || (oldArea == AreaSectionKind.reportFooter && newArea == AreaSectionKind.reportHeader)
                || (oldArea == AreaSectionKind.groupHeader && newArea == AreaSectionKind.groupFooter)
                || (oldArea == AreaSectionKind.groupFooter && newArea == AreaSectionKind.groupHeader))
            {
                //same group index, but moving to the other area inside the group
                //the chart is moved between areas by removing it and adding it again
                roController.remove(oldObject);
                // addChartObject places the chart in the first section of the new area.
                addChartObject(newObject);
            }
            else
            {
                // Any other area change, such as from a report area to a group area, is rejected.
                ReportDefControllerException.throwReportDefControllerException(-2147213287,
                    SDKResourceManager.getString("Error_ChartInvalidChangeAreaOrIndex", getLocale()));
            }

        }
        else
        {
            ModifyChartCommand command = new ModifyChartCommand();      //create command
            command.setController(this);                    //set controller
            command.setChartObject(oldObject.getName(), newObject); //done client-server way
            executeRequestWithResult(command); //execute command

            fireEvent(ControllerEventKind.changed, new ReportDefControllerEvent(
                this, ReportDefEventKind.reportObject, newObject));
        }
    }

    public void removeChartObject(IChartObject chartObject) throws ReportSDKException
    {
        checkState();

        if (chartObject == null)
        {
            throw new IllegalArgumentException();
        }

        // Only the remote path fires the removed event from this method.
        if (!isReportEmpty())
        {
            ReportObjectController roController = getReportObjectController();
            roController.remove(chartObject);
        }
        else
        {
            RemoveChartCommand command = new RemoveChartCommand();      //create command
            command.setController(this);                    //set controller
            command.setChartObject(chartObject); //done client-server way
            executeRequestWithResult(command); //invoke it

            fireEvent(ControllerEventKind.removed, new ReportDefControllerEvent(
                this, ReportDefEventKind.reportObject, chartObject));
        }
    }

    /**
     * Query the report for the IChartObjects.
     * @return returns an empty collection if there are no chart objects, otherwise
     * returns the chart objects
     */
    public ReportObjects queryChartObjects() throws ReportSDKException
    {
        ReportObjects ros = null;

        // With a local definition, only charts in report header/footer and group header/footer
        // areas are collected. Otherwise the server supplies the list.
        if (!this.isReportEmpty())
        {
            ros = new ReportObjects(); // return value

            //
            // first accumulate the chart objects
            //
            Areas areas = this.reportDefinition.getAreas();
            int i, size;
            size = areas.size();
            for (i = 0; i < size; i++)
            {
                IArea area = areas.getArea(i);

                // only add objects in group header and footer and report areas
                if (area.getKind() == AreaSectionKind.reportHeader ||
                    area.getKind() == AreaSectionKind.reportFooter ||
                    area.getKind() == AreaSectionKind.groupHeader  ||
                    area.getKind() == AreaSectionKind.groupFooter)
                {
                    Sections sections = area.getSections(); //get area's sections
                    int sectionCount = sections.size(); //get their count
                    for (int k = 0; k < sectionCount; k++)
                    {
                        ISection section = sections.getSection(k); //get section
                        ReportObjects reportObjects = section.getReportObjects(); //get objects
                        int objectsCount = reportObjects.size(); //get their count
                        for (int j = 0; j < objectsCount; j++)
                        {
                            IReportObject ro = reportObjects.getReportObject(j);

                            if (ro.getKind() == ReportObjectKind.chart)
                                ros.add(ro);
                        }
                    }
                }
            }
        }
        else
        {
            ros = (ReportObjects)fetchRemoteObject(205); // return value
        }

        // Both paths return clone(true) of the collection rather than the collection itself.
        return (ReportObjects)ros.clone(true);
    }

    /**
     * The chart uses the field when any of its condition or data fields has the same formula form,
     * ignoring case.
     */
    boolean chartUsesField(IChartObject chartObject, IField field)
    {
        IChartDefinition cd = chartObject.getChartDefinition();

        Fields condFields = cd.getConditionFields();
        Fields dataFields = cd.getDataFields();

        String fieldDSName = field.getFormulaForm();

        int fieldCount = condFields.size();
        for (int i = 0; i < fieldCount; i++)
        {
              IField condField = condFields.getField(i);

              if (fieldDSName.equalsIgnoreCase(condField.getFormulaForm()))
                  return true;
        }

        fieldCount = dataFields.size();
        for (int i = 0; i < fieldCount; i++)
        {
              IField dataField = dataFields.getField(i);

              if (fieldDSName.equalsIgnoreCase(dataField.getFormulaForm()))
                  return true;
        }

        return false;
    }

    /**
     * Applies a group move: both areas of group "from" are taken out and put back as group "to",
     * then the group list in the data definition is moved to match.
     */
    void applyAreaSwap(PropertyBag args) throws ReportSDKException
    {
        int from      = ((Integer) args.get("From")).intValue();
        int to        = ((Integer) args.get("To")  ).intValue();

        // now move the sections
        Areas areas = reportDefinition.getAreas();
        int offset = getPageHeaderOffset(areas);
        int nAreas = areas.size();

        //swap the areas
        IArea topArea = areas.getArea(offset + from);
        IArea bottomArea = areas.getArea(nAreas - 1 - from - offset);

        // remove areas
        areas.remove(nAreas - 1 - from - offset);
        areas.remove(offset + from);

        // add new areas
        nAreas = nAreas - 2;
        // The footer goes in first, at an index computed on the shortened list. Inserting the
        // header below it then shifts it up one into its mirrored slot. Example: 9 areas, offset
        // 2, from 0 to 1: indices 6 and 2 are removed, leaving 7. The footer goes in at 7 - 1 - 2
        // = 4 and the header at 1 + 2 = 3, which leaves the footer at 5 = 9 - 1 - 1 - 2.
        areas.add(nAreas - to - offset, bottomArea);
        areas.add(to     + offset, topArea);

        // move the group and fire the notifications
        DataDefController dataController = getDataDefController();

        // The group list changes only after the areas. The change is bracketed by moving and moved
        // notifications that carry both indices.
        dataController.fireEvent(ControllerEventKind.moving,
                                      new FieldChangeCommand(dataController,
                                                            ValueTypeKind.group,
                                                            from,
                                                            to,
                                                            null));
        dataController.getGroupController().moveGroup(from,to);
        dataController.fireEvent(ControllerEventKind.moved,
                                      new FieldChangeCommand(dataController,
                                                            ValueTypeKind.group, from, to, null));
    }

    void swapResultFields(int from, int to) throws ReportSDKException
    {
       // The move is bracketed by moving and moved notifications carrying both indices.
       dataDefController.fireEvent(ControllerEventKind.moving,
                                     new FieldChangeCommand(dataDefController,
                                                           ValueTypeKind.resultField, from, to, null));
       dataDefController.getResultFieldController().relocateField(from,to);
       dataDefController.fireEvent(ControllerEventKind.moved,
                                     new FieldChangeCommand(dataDefController,
                                                           ValueTypeKind.resultField, from, to, null));
    }

    /**
     * Applies an add-group: the group goes into the data definition first, then its areas from
     * "AreaPair", where index 0 is the header and 1 the footer, as addGroup builds them.
     */
    void applyGroupMove(PropertyBag args) throws ReportSDKException
    {
        int groupIndex        = ((Integer) args.get("GroupIndex")).intValue();
        IGroup group          = (IGroup) args.get("Group");
        Areas areas           = (Areas) args.get("AreaPair");
        Areas reportDefAreas     = reportDefinition.getAreas();
        int areaCount         = reportDefAreas.size();

        DataDefController defController = getDataDefController();
        defController.fireEvent(ControllerEventKind.adding,       // this is the "adding" notification
                                new FieldChangeCommand(dataDefController,
                                                      ValueTypeKind.group,
                                                      groupIndex,
                                                      -1,
                                                      group));
        defController.getGroupController().insertGroup(groupIndex, group);
        defController.fireEvent(ControllerEventKind.added,          // this is the "added" notification
                                new FieldChangeCommand(dataDefController,
                                                      ValueTypeKind.group,
                                                      groupIndex,
                                                      -1,
                                                      group));

        int offset = getPageHeaderOffset(reportDefAreas);

        // areaCount is the size before either insert. The footer goes in first so the header
        // insert below it shifts it into place. Example: 7 areas, offset 2, groupIndex 1: the
        // footer goes in at 7 - 1 - 2 = 4, then the header at 1 + 2 = 3, leaving the footer at 5 =
        // 9 - 1 - 1 - 2. Clones are inserted, not the bag's own areas.
        reportDefAreas.add(areaCount - groupIndex - offset, ((IClone)areas.getArea(1)).clone(true));
        reportDefAreas.add(groupIndex + offset, ((IClone)areas.getArea(0)).clone(true));
    }

    /**
     * Set the client document
     * @param clientDoc
     */
    void setClientDocument(ReportClientDocument clientDoc)
    {
        // The holder's controller is set before attaching and cleared after detaching, in
        // clearClientDocument.
        this.clientDocHolder.controller = this;
        clientDocHolder.attach(clientDoc);
    }

    /**
     * Sets the result handler for the clientDocHolder we have.
     * @param resultHandler
     */
    void setResultHandler(ResultHandler resultHandler)
    {
        this.clientDocHolder.setResultHandler(resultHandler);
    }

    PropertyBag buildInsertBag(String hostName, Object object, int index)
    {
        PropertyBag bag = new PropertyBag();

        // A null hostName or object leaves its entry out. The index is stored only when an object
        // is given.
        if (hostName != null)
        {
            bag.put("InsDelGeneric_HostName", hostName);
        }

        if (object != null)
        {
            bag.put("InsDelGeneric_Object", object);
        }

        if (object != null)
        {
            bag.put("InsDelGeneric_Index", new Integer(index));
        }

        return bag;
    }


    IArea findAreaByName(String name) throws ReportSDKException
    {
        // Null throws NullPointerException and an empty name raises the no-name error. Otherwise
        // the first area whose name matches, ignoring case, is returned, or null.
        if (name == null)
        {
            throw new NullPointerException();
        }
        if (name.length() == 0)
        {
            ReportDefControllerException.throwReportDefControllerException(
               -2147213286,
               SDKResourceManager.getString("Error_NoObjectName", getLocale()));
        }

        Areas areas = reportDefinition.getAreas();
        int i, size;

        size = areas.size();
        for (i = 0; i < size; i++)
        {
            IArea area = areas.getArea(i);
            if (name.equalsIgnoreCase(area.getName()))
            {
                return area;
            }
        }
        return null;
    }

    public IReportObject findObjectByName(String objectName)
    {
        return reportDefinition.findObjectByName(objectName);
    }

    public ISection findSectionByName(String sectionName)
    {
        return reportDefinition.findSectionByName(sectionName);
    }

    /**
     * Fire an event
     */
    void fireEvent(ControllerEventKind kind, EventObject ev) throws ReportSDKException
    {
        // Only ReportDefControllerEvent is accepted; any other event throws.
        if (!(ev instanceof ReportDefControllerEvent))
        {
            throw new IllegalArgumentException();
        }
        ReportDefControllerEvent re = (ReportDefControllerEvent)ev;
        // The listener count is re-read on every pass. The kinds that call onAdded, onChanged and
        // onRemoved also set the data definition's changed flag, with or without listeners;
        // dataDefController must already be set.
        if (kind.value() == ControllerEventKind._added || kind.value() == ControllerEventKind._changed || kind.value() == ControllerEventKind._removed)
            dataDefController.setChanged(true);
        for (int i = 0; i < getEventListeners().size(); i++)
        {
            IReportDefControllerEventListener listener = (IReportDefControllerEventListener) getEventListeners().elementAt(i);

            switch(kind.value())
            {
            case ControllerEventKind._added:
                listener.onAdded(re);
                break;
            case ControllerEventKind._adding:
                listener.onAdding(re);
                break;
            case ControllerEventKind._changed:
                listener.onChanged(re);
                break;
            case ControllerEventKind._changing:
                listener.onChanging(re);
                break;
            case ControllerEventKind._removed:
                listener.onRemoved(re);
                break;
            case ControllerEventKind._removing:
                listener.onRemoving(re);
                break;
            // Any other kind reaches no listener.
            default:
                break;
            }
        }
    }

    private IArea findAreaByKind(AreaSectionKind kind)
    {
        // First area of the kind in list order, or null.
        Areas areas = reportDefinition.getAreas();
        int size = areas.size();
        for (int i = 0; i < size; i++)
        {
            IArea area = areas.getArea(i);
            if (area.getKind() == kind)
            {
                return area;
            }
        }
        return null;
    }

    DataDefController getDataDefController()
    {
        return dataDefController;
    }

    /**
       Generate a name that has not yet been used.
     */
    String generateAreaName()
    {
        String name;
        while (true)
        {
            // Loops until the generator yields a name nameExists does not find. nameGenerator is
            // created only when a non-null report definition is set.
            name = nameGenerator.nextName(-2);
            if (!nameExists(name))
            {
                return name;
            }
        }
    }

    /**
     * Generate a name for an IReportObject.
     * @param kind the kind of IReportObject for which to create the name.
     * @return String name for the object
     */
    String generateObjectName(ReportObjectKind kind)
    {
        String name;
        while (true)
        {
            // Same loop as generateAreaName, keyed by the kind's value.
            name = nameGenerator.nextName(kind.value());
            if (!nameExists(name))
            {
                return name;
            }
        }
    }

    /**
     * Generate a name for an IField.
     * @param field IField for which to create the name.
     * The name is generated from the field's short name. If no such name exist, or it is unsuitable, a default name is used.
     * @return String name for the IField
     */
    String generateFieldName(IField field)
    {
        // Example: short name "Order Amount" gives "OrderAmount", made unique as "OrderAmount1". A
        // short name with no letter yields "", and the default name is used instead.
        String baseName = toIdentifier(field.getShortName(getLocale()));
        if (baseName == null || baseName.length() == 0)
            baseName = NameGenerator.defaultNames[3];

        return makeUniqueName(baseName);
    }

    String makeUniqueName(String baseName)
    {
        // The index is always appended, starting at 1, even when baseName itself is unused.
        // Example: "Amount" becomes "Amount1", or "Amount2" if "amount1" already exists, since
        // case is ignored.
        int i = 1;
        String uniqueName;

        do
        {
            uniqueName = baseName + i; // try with the appended index
            i++;
        }while(nameExists(uniqueName));

        return uniqueName;
    }


    /**
     * Generate a name for an ISection.
     * @param area IArea that contains the section
     * The name is generated from the section area's name. If no such name exist, a name based on the area kind is used.
     * @return String name for the ISection
     */
    String generateSectionName(IArea area)
    {
        String areaName = area.getName();

        if (areaName == null || areaName.length() == 0)
        {
            // no name?  base the section name on the kind of area then
            AreaSectionKind areaKind = area.getKind();
            // An unnamed area uses its kind's toString() as the base.
            areaName = areaKind.toString();
        }

        // Example: area "Detail" gives "DetailSection1" when that name is free.
        return makeUniqueName(areaName + "Section");
    }

    /**
     * Convert a name to an identifier.
     * @param str a name
     * The first character in the name that satisfies the test isNameStartChar() and all subsequent characters that satisfy the test isNamePartChar() are returned in
     * another string.
     * @return new string consisting of valid name characters
     */
    static String toIdentifier(String str)
    {
       // Characters before the first letter are dropped. After it, anything other than letters,
       // digits and underscores is dropped rather than replaced. Example: "1st Qtr-Sales" gives
       // "stQtrSales". A null str throws NullPointerException.
       StringBuffer result = new StringBuffer();
       boolean firstChar = true;
       int length = str.length();

       for (int i = 0; i < length; i++)
       {
          char ch = str.charAt(i);

          if (firstChar)
          {
             if (isNameStartChar(ch))
             {
                result.append(ch);
                firstChar = false;
             }
          }
          else if (isNamePartChar(ch))
          {
             result.append(ch);
          }
       }
       return result.toString();
    }

    /**
     * Determine if the given character is allowed to be the first character in the name.
     * @param ch character to test
     *
     * A name can start with any character that Character.isLetter accepts.
     */
    static boolean isNameStartChar(char ch)
    {
        return Character.isLetter(ch);
    }

    /**
     * Determine if the given character is allowed as a non-first character in the name.
     * @param ch character to test
     *
     * Any character that Character.isLetterOrDigit accepts is allowed, and
     * additionally the underscore.
     */
    static boolean isNamePartChar(char ch)
    {
        return (Character.isLetterOrDigit(ch) || ch == '_');
    }

    /**
     * section is an out parameter. On a match, section[0] receives the host section and the
     * object's index in it is returned; -1 leaves it untouched. An empty array throws
     * NullPointerException. Matching uses hasContent, not identity, and the first hit in area,
     * section, object order wins.
     */
    int findObjectPosition(IReportObject obj, ISection[] section)
    {
        if (section.length == 0)
        {
            throw new NullPointerException();
        }
        Areas areas = reportDefinition.getAreas();
        int i, j, k, areaCount;
        areaCount = areas.size();
        for (i = 0; i < areaCount; i++)
        {
            Sections sections = areas.getArea(i).getSections();
            int sectionCount = sections.size();
            for (j = 0; j < sectionCount; j++)
            {
                ISection sec = sections.getSection(j);
                ReportObjects objects = sec.getReportObjects();
                int objectCount = objects.size();
                for (k = 0; k < objectCount; k++)
                {
                    IReportObject ro = objects.getReportObject(k);

                    if (((IClone)obj).hasContent(ro))
                    {
                        section[0] = sec;
                        return k;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Find a field object or blob field object with the given data source.
     * @param dataSource expression
     * @param sections first element of array will receive the section in which the object was found.
     * @return index of the object in the section. -1 if not found.
     */
    int findFieldObjectPosition(String dataSource, ISection[] sections)
    {
        // Same out-parameter contract. Field objects match by getDataSource and blob field objects
        // by getDataSourceName, ignoring case.
        if (sections.length == 0)
        {
            throw new NullPointerException();
        }
        Areas areas = reportDefinition.getAreas();
        int i, j, k, areaCount;
        areaCount = areas.size();
        for (i = 0; i < areaCount; i++)
        {
            Sections sects = areas.getArea(i).getSections();
            int sectionCount = sects.size();
            for (j = 0; j < sectionCount; j++)
            {
                ISection sec = sects.getSection(j);
                ReportObjects objects = sec.getReportObjects();
                int objectCount = objects.size();
                for (k = 0; k < objectCount; k++)
                {
                    IReportObject ro = objects.getReportObject(k);
                    if (ro instanceof IFieldObject)
                    {
                        IFieldObject fo = (IFieldObject) ro;
                        if (dataSource.equalsIgnoreCase(fo.getDataSource()))
                        {
                            sections[0] = sec;
                            return k;
                        }
                    }
                    else if (ro instanceof IBlobFieldObject)
                    {
                        IBlobFieldObject bfo = (IBlobFieldObject) ro;
                        if (dataSource.equalsIgnoreCase(bfo.getDataSourceName()))
                        {
                            sections[0] = sec;
                            return k;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same out-parameter contract; returns the section's index within area[0].
     */
    int findSectionPosition(ISection obj, IArea[] area)
    {
        if (area.length == 0)
        {
            throw new NullPointerException();
        }
        Areas areas = reportDefinition.getAreas();

        int i, areaCount = areas.size();
        int j, sectionCount;

        for (i = 0; i < areaCount; i++)
        {
            IArea a = areas.getArea(i);
            Sections sections = a.getSections();
            sectionCount = sections.size();
            for (j = 0; j < sectionCount; j++)
            {
                ISection s = sections.getSection(j);
                if (((IClone)obj).hasContent(s))
                {
                    area[0] = a;
                    return j;
                }
            }
        }
        return -1;
    }

    /**
       Find the index of an area that has content like the parameter "area".
     */
    int indexOfAreaWithContent(IArea area)
    {
        Areas areas = reportDefinition.getAreas();
        int size = areas.size();
        for (int i = 0; i < size; i++)
        {
            IArea a = areas.getArea(i);
            if (((IClone)area).hasContent(a))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Add a blob field object for the given field in a new detail section.
     * @param startColumn index of the field
     * @param field the field to add
     * @return the start column
     */
    int addBlobField(int startColumn, IField field) throws ReportSDKException
    {
        IDataDefinition dataDef = dataDefController.getDataDefinition();

        int startColumnActual = startColumn; //save it

        ReportObjectController roController = getReportObjectController();

        //create the BlobFieldObject
        IBlobFieldObject blobObject = new BlobFieldObject();
        blobObject.setDataSourceName(field.getFormulaForm());

        FieldKind kind = field.getKind();

        // Only database fields are accepted. The check runs before any section or object is added.
        if (kind != FieldKind.DBField)
        { // only database fields are supported here
            ReportDefControllerException.throwReportDefControllerException(
                         -2147215357,
                         SDKResourceManager.getString("Error_Internal", getLocale()));
        }

        //we must find/create a section to host the new object
        ISection hostSection = null;

        //find the detail area
        IArea detailArea = findAreaByKind(AreaSectionKind.detail);

        //always add a new section
        ISection newSection = new Section();

        String name = generateSectionName(detailArea);
        newSection.setName(name);

        newSection.setKind(AreaSectionKind.detail);

        newSection.setHeight(defaultSectionHeight);

        // A new section is added on every call, so each blob field gets its own detail section.
        getReportSectionController().add(newSection, detailArea, -1);

        // The section is looked up again by name so the steps below use the one held by the report
        // definition.
        hostSection = findSectionByName(newSection.getName());

        //generate unique name
        blobObject.setName(generateFieldName(field));

        //calculate the placement for this new field object
        int[] coords = roController.computeFieldPlacement(hostSection, field);

        //set left, top, bottom and right values for the new field object
        blobObject.setLeft(coords[0]);
        blobObject.setTop(coords[1]);
        // coords holds left, top, right, bottom and the section height needed. Example: {100, 0,
        // 2100, 250, 250} gives width 2000 and height 250, and no resize if the section is already
        // 250 high.
        blobObject.setWidth(coords[2] - coords[0]);
        blobObject.setHeight(coords[3] - coords[1]);

        //if we need to change the height of this section
        if (hostSection.getHeight() != coords[4])
        {
            // The section height is set before the insert so the placement computed above fits.
            getReportSectionController().modifySectionProperty(hostSection, "Height",
                                                                   new Integer(coords[4]));
        }

        InsertObjectCommand command = new InsertObjectCommand();
        PropertyBag args = new PropertyBag();
        args.put("InsDelGeneric_HostName", hostSection.getName());
        args.put("Field", ((IClone)field).clone(true));
        // FieldIndex is the result-field position from addField.
        args.put("FieldIndex", new Integer(startColumnActual));
        args.put("InsDelGeneric_Object", ((IClone)blobObject).clone(true));
        // The index equals the current object count, so the new object follows the existing ones.
        args.put("InsDelGeneric_Index", new Integer(hostSection.getReportObjects().size()));
        command.setController(this);
        command.setArguments(args);
        executeRequest(command);

        return startColumn;
    }

    void executeRequest(RemoteCommand command) throws ReportSDKException
    {
        // No result is returned here; the command runs through the data definition controller's
        // remote-agent path.
        dataDefController.applyToRemoteAgent(command, false);
    }

    ResultInfo executeRequestWithResult(RemoteCommand command) throws ReportSDKException
    {
        RequestBase request = command.getRequest();
        this.getRemoteAgent().checkConnection();
        ResultInfo resultInfo = this.getRemoteAgent().request(request.getID().value(), 0, request, RequestOptions.DEFAULT);
        // A failed result code throws before any status listener is told. The listener is notified
        // with a null event.
        if (ResultCode.FAILED(resultInfo.getResultCode()))
            ResultErrorHandler.throwError(resultInfo,getLocale());

        if (getStatusListener() != null) //client wants stat info
            this.getStatusListener().statusChanged((StatusEvent) null);

        return resultInfo;
    }

    public void addChartObject(IChartObject chartObject) throws ReportSDKException
    {
        checkState();

        if (chartObject == null)
        {
            throw new IllegalArgumentException();
        }

        if (!isReportEmpty())
        {
            IReportDefinition reportDefinition = getReportDefinition();

            ISection section = null; //the host section in which we want to add the chart object
            IArea area = null; //area in which we will add the object

            //detect the AreaSectionKind when adding objects
            int groupIndex = chartObject.getChartGroupIndex();
            // The target area is picked by the chart's area kind. The group getters use the
            // chart's group index. Any other kind, or a missing group area, leaves area null and
            // raises the error below.
            switch (chartObject.getChartReportArea().value())
            {
                case 8:
                {
                    area = reportDefinition.getReportFooterArea();
                    break;
                }
                case 1:
                {
                    area = reportDefinition.getReportHeaderArea();
                    break;
                }
                case 3:
                {
                    area = reportDefinition.getGroupHeaderArea(groupIndex);
                    break;
                }
                case 5:
                {
                    area = reportDefinition.getGroupFooterArea(groupIndex);
                    break;
                }
                default:
                    break;
            }

            if (area == null)
            {
                ReportDefControllerException.throwReportDefControllerException(
                    -2147467231,
                    SDKResourceManager.getString("Error_ObjectCannotBeAdded", getLocale()));
            }

            section = area.getSections().getSection(0); // always use the first section

            ReportObjectController roController = this.getReportObjectController();
            roController.add(chartObject, section, -1);
        }
        else
        {
            AddChartCommand command = new AddChartCommand(); //create the command
            command.setController(this); //set report def controller
            command.setChartObject(chartObject); //do it client-server way
            executeRequestWithResult(command); //invoke it

            fireEvent(ControllerEventKind.added, new ReportDefControllerEvent(
                this, ReportDefEventKind.reportObject, chartObject));
        }
    }

    /**
       Add a data field to the result fields and place an object representing its value in the report.
       @param index 0-based index at which to add the field. If out of range then the field will be added at the end.
       @param field the field to add.
    * */
    int addField(int index, IField field) throws ReportSDKException
    {
        IDataDefinition dataDef = dataDefController.getDataDefinition();
        int startColumn = index;
        int nFields = dataDef.getResultFields().size();

        // Example: with 4 result fields, index 4 or -1 appends at 4, and index 2 inserts at 2.
        if (startColumn < 0 || startColumn > nFields)
        {
            startColumn = nFields;
        }

        // Blob fields get a new detail section of their own.
        if (field.getType() == FieldValueType.blobField)
        {
            return addBlobField(startColumn, field);
        }
        else
        {
            return addFieldObject(startColumn, field);
        }
    }

    /**
       Rename the datasource of all field objects in the report whose datasource equals "oldName".
     */
    void renameFieldReferences(String oldName, String newName) throws ReportSDKException
    {
        //get all IFieldObject's (containing field with oldName)
        //iterate through them
        //for each IFieldObject we create a clone
        //modify the clone's datasource field to that of the new field
        //now execute the modify command
        ReportObjectController roController = getReportObjectController();

        //iterate through all sections
        Areas areas = reportDefinition.getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            IArea a = areas.getArea(i);
            Sections sections = a.getSections();
            int sectionCount = sections.size();
            for (int n = 0; n < sectionCount; n++)
            {
                //get section
                ISection s = sections.getSection(n);
                ReportObjects objects = s.getReportObjects();

                int objectCount = objects.size();
                for (int k = 0; k < objectCount; k++)
                {
                    //get the object
                    IReportObject obj = objects.getReportObject(k);
                    //see if matches old name
                    if (obj instanceof IFieldObject)
                    {
                        IFieldObject fo = (IFieldObject) obj;
                        String dataSource = fo.getDataSource();
                        // Only IFieldObject data sources are matched, ignoring case; blob field
                        // objects are left alone. Each match is replaced through a modified clone,
                        // not changed in place.
                        if (oldName.equalsIgnoreCase(dataSource))
                        {
                            //create a new reference to old object
                            IFieldObject oldObj = fo;
                            //clone it
                            IFieldObject newObj = (IFieldObject) ((IClone)oldObj).clone(true);
                            //set the new datasource
                            newObj.setDataSource(newName);
                            //invoke the modify operation
                            roController.modifyObject(oldObj, newObj, true, true);
                        }
                    }
                }
            }
        }
    }

    /**
       Move a group from one position to another.
       @param from original position of the group.
       @param to new position of the group.
    */
    void moveGroup(int from, int to) throws ReportSDKException
    {
        int nGroups = getDataDefController().getDataDefinition().getGroups().size();
        // An out-of-range target becomes the last group.
        if (to < 0 || to >= nGroups)
        {
            to = nGroups - 1;
        }
        PropertyBag args = new PropertyBag();
        args.put("From", new Integer(from));
        args.put("To", new Integer(to));
        // Undo swaps from and to, moving the group back.
        PropertyBag undoArgs = new PropertyBag();
        undoArgs.put("From", new Integer(to));
        undoArgs.put("To", new Integer(from));
        MoveGroupCommand command = new MoveGroupCommand();
        command.setController(this);
        command.setArguments(args, undoArgs);
        executeRequest(command);
    }

    /**
       Move a result field from one position to another.
       @param from original position of field.
       @param to new position of field.
    */
    void moveResultField(int from, int to) throws ReportSDKException
    {
        Fields resultFields = dataDefController.getDataDefinition().getResultFields();
        IField field = resultFields.getField(from);
        int nFields = resultFields.size();
        // An out-of-range target becomes the last field.
        if (to < 0 || to >= nFields)
        {
            to = nFields - 1;
        }
        MoveResultFieldCommand command = new MoveResultFieldCommand();
        // This command gets the data definition controller as its controller.
        command.setController(getDataDefController());
        command.setIndices(from, to);
        executeRequest(command);
    }

    /**
     * Dependents go first: groups, sorts, summaries, parameters and charts that use the field. The
     * field's own report objects are removed last.
     */
    void removeField(IField field) throws ReportSDKException
    {
        DataDefController controller = dataDefController;
        int index;
        // remove from any related groups:
        for (index = controller.getGroupController().findGroupIndex(0, field);
             index >= 0;
             index = controller.getGroupController().findGroupIndex(index, field))
        {
            // Each search restarts at the last hit, because removing an entry shifts the next one
            // into that index. This relies on each removal being visible to the next search.
            removeGroup(index);
        }
        //remove from any related sorts:
        for (index = controller.getSortController().findSortIndex(0, field);
             index >= 0;
             index = controller.getSortController().findSortIndex(index, field))
        {
            controller.getSortController().removeSortAt(index);
        }
        //remove from any related summary fields:
        for (index = controller.getSummaryFieldController().findSummaryIndexOn(0, field);
             index >= 0;
             index = controller.getSummaryFieldController().findSummaryIndexOn(index , field))
        {
            controller.getResultFieldController().removeAt(index);
        }

        // remove from any related parameter fields:
        for (index = controller.getParameterFieldController().findParameterByBrowseField(0, field);
             index >= 0;
             index = controller.getParameterFieldController().findParameterByBrowseField(index, field))
        {
            controller.getParameterFieldController().removeParameterAt(index);
        }

        ReportObjectController reportObjectController = getReportObjectController();

        //remove from any related charts
        ReportObjects chartObjects = queryChartObjects();
        // Each chart is tested through its condition and data fields.
        for (int i = 0, length = chartObjects.size(); i < length; i++)
        {
            IChartObject chartObject = (IChartObject) chartObjects.getReportObject(i);

            if (chartUsesField(chartObject, field)) {
                reportObjectController.remove(chartObject);
            }
        }

        // remove from any related fields in the report:
        index = controller.getResultFieldController().indexOf(field);
        // A negative index means the field is not a result field, so no objects are removed for
        // it.
        if (index >= 0)
        {
            removeFieldObjects(index);
        }
    }


    int addGroup(int index, IGroup group) throws ReportSDKException
    {
          Groups groups = dataDefController.getDataDefinition().getGroups();
          int nGroups = groups.size();
          // An index outside 0..size appends; the index actually used is returned.
          if (index < 0 || index > nGroups)
          {
             //append group to end of list
             index = nGroups;
          }
          PropertyBag args;

          //create group areas
          IAreaFormat areaFormat;

          //get the group's condition field's name since we need this to generate a valid group area's name
          IField conditionField = group.getConditionField();
          // The condition field's name seeds both area names.
          String name = conditionField.getName();

          //create two primary areas to represent the group header/footer for this group
          IArea header = new Area();
          header.setName(buildGroupAreaName(name, false)); //generate a name for the header area
          header.setKind(AreaSectionKind.groupHeader); //set its area kind
          areaFormat = new GroupAreaFormat();
          header.setFormat(areaFormat); //set its format
          areaFormat.setEnableSuppress(false);
          ISection headerSection = new Section(); //create a section
          headerSection.setName(generateSectionName(header)); //generate a name for it
          headerSection.setKind(AreaSectionKind.groupHeader); //set its kind
          headerSection.setHeight(defaultSectionHeight); //set its height
          header.getSections().add(headerSection); //add section to header area

          IArea footer = new Area();
          footer.setName(buildGroupAreaName(name, true));
          footer.setKind(AreaSectionKind.groupFooter);
          areaFormat = new GroupAreaFormat();
          footer.setFormat(areaFormat);
          areaFormat.setEnableSuppress(false);
          ISection footerSection = new Section();
          footerSection.setName(generateSectionName(footer));
          footerSection.setKind(AreaSectionKind.groupFooter);
          footerSection.setHeight(defaultSectionHeight);
          footer.getSections().add(footerSection);

          //collect the header and footer areas as a pair
          Areas areas = new Areas();
          // Each area gets one section of defaultSectionHeight. The header must be added first:
          // applyGroupMove reads index 0 as header and 1 as footer.
          areas.add(header);
          areas.add(footer);
          // build the argument bag
          args = new PropertyBag();
          args.put("AreaPair", areas);
          args.put("GroupIndex", new Integer(index));
          // The group is cloned into the bag so later changes to the caller's object do not reach
          // the command.
          group = (IGroup) ((IClone)group).clone(true);
          args.put("Group", group);

          AddGroupCommand addCmd = new AddGroupCommand();
          addCmd.setController(this);
          addCmd.setArguments(args);
          executeRequest(addCmd);
          return index;
    }

    // Find the header (fGroupHeader true) or footer area of the group with the given index;
    // a negative index stands for the report header or footer area.
    IArea getGroupArea(int i,
                        boolean fGroupHeader)
    {
        AreaSectionKind areaKind;
        // A negative index returns the first report header from the top, or the first report
        // footer from the bottom.
        if ( i < 0 )
        {
            areaKind = fGroupHeader ? AreaSectionKind.reportHeader : AreaSectionKind.reportFooter;
            i = 0;
        }
        else
        {
            areaKind = fGroupHeader ? AreaSectionKind.groupHeader : AreaSectionKind.groupFooter;
        }

        Areas areas = reportDefinition.getAreas();

        int groupIdx = 0;
        Groups groups = dataDefController.getDataDefinition().getGroups();

        int nGroups = groups.size();

        int j, areaCount = areas.size();

        // headers are searched from the top, footers from the bottom
        for (j = 0; j < areaCount; j++)
        {
             // Example: with the layout from getPageHeaderOffset, getGroupArea(1, false) scans
             // from index 8 down. It counts group footers and returns the second one met, at index
             // 5.
             IArea area = areas.getArea(fGroupHeader ? j : areaCount - j - 1);
             if (area.getKind() == areaKind)
             {
                 if (i == groupIdx)
                 {
                     return area;
                 }
                 groupIdx++;
             }
        }
        return null;
    }

    /**
     * Build a group area name based on the condition field name.
     * The area name is made up of the name followed by the string "Header" or "Footer",
     * with a number appended if an area of that name already exists.
     * @param shortName name of the condition field
     */
    private String buildGroupAreaName(String shortName, boolean footer) throws ReportSDKException
    {
        // Example: condition field "Customer Name" gives "CustomerNameHeader", then
        // "CustomerNameHeader1", "CustomerNameHeader2" while taken. Only area names are checked
        // here.
        String result = toIdentifier(shortName);
        if (result.length() == 0)
            result = "Group";

        if (footer)
            result = result + "Footer";
        else
            result = result + "Header";

        int i = 1;

        String name = result;
        while (findAreaByName(name) != null)
        {
            name = result.concat(Integer.toString(i));
            i++;
        }

        return name;
    }

    /**
     * The removal itself is done by the command; this method only gathers the group, its two areas
     * and its index.
     */
    void removeGroup(int index) throws ReportSDKException
    {
        //get group of this index
        IGroup group = dataDefController.getDataDefinition().getGroups().getGroup(index);

        Areas areas = reportDefinition.getAreas();
        Areas groupAreas = new Areas();

        int areaIndex = getPageHeaderOffset(areas);
        IArea header = areas.getArea(index + areaIndex);
        IArea footer = areas.getArea(areas.size() - 1 - index - areaIndex);

        // The pair is cloned into the bag only after both areas are prepared.
        getReportSectionController().clearSections(header);
        getReportSectionController().clearSections(footer);

        //add this pair to the bag
        groupAreas.add(header);
        groupAreas.add(footer);

        PropertyBag args = new PropertyBag();
        args.put("AreaPair", groupAreas.clone(true));
        args.put("GroupIndex", new Integer(index));
        args.put("Group", ((IClone)group).clone(true));

        RemoveGroupCommand command = new RemoveGroupCommand();
        command.setController(this);
        command.setArguments(args);
        executeRequest(command);
    }

    public void applyReportStyle(ReportStyle style) throws ReportSDKException
    {
        checkState();

        // ReportStyle.none skips the server. Any other style asks the server to autoformat the
        // current result fields.
        if (style != ReportStyle.none)
        {
            // Checked before the changing event, so no event fires without a remote agent.
            if (getRemoteAgent() == null)
            {
                ReportSDKServerException.throwReportSDKServerException(-2147217387,
                        SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
            }

            this.getRemoteAgent().checkConnection();

            fireEvent(ControllerEventKind.changing, new ReportDefControllerEvent(
                this, ReportDefEventKind.reportStyle, style));

            ResultInfo resultInfo = this.getRemoteAgent().request(RequestID.autoFormatReport.value(),
                                                           style.value(), this.dataDefController.getDataDefinition().getResultFields(),
                                                           RequestOptions.DEFAULT);
            if (ResultCode.FAILED(resultInfo.getResultCode()))
            {
                ResultErrorHandler.throwError(resultInfo,getLocale());
            }

            if (this.getStatusListener() != null) //client wants stat info
            {
               this.getStatusListener().statusChanged((StatusEvent) null);
            }
        }

        reportDefinition.setReportStyle(style);

        fireEvent(ControllerEventKind.changed, new ReportDefControllerEvent(
            this, ReportDefEventKind.reportStyle, style));

        reportDefinition.setReportStyle(style);
    }

    /**
     * Reverses an add-group. The areas are removed first, with indices measured while the pair is
     * still present. Then the group itself is removed, between removing and removed notifications.
     */
    void undoAddGroup(PropertyBag undoArgs) throws ReportSDKException
    {
      //remove areas from original proposed location
      int groupIndex = ((Integer) undoArgs.get("GroupIndex")).intValue();
      IGroup group = (IGroup) undoArgs.get("Group");
      Areas areaPair = (Areas) undoArgs.get("AreaPair");
      Areas reportDefAreas = reportDefinition.getAreas();

      int nAreas = reportDefAreas.size();

      int offset = getPageHeaderOffset(reportDefAreas);
      // Footer index first, so the header index is still correct. Example: 9 areas, offset 2,
      // groupIndex 1: index 5 is removed, then index 3.
      reportDefAreas.remove(nAreas - 1 - groupIndex - offset);
      reportDefAreas.remove(groupIndex + offset);

      // fire removal event

      getDataDefController().fireEvent(ControllerEventKind.removing,
                                new FieldChangeCommand(dataDefController, ValueTypeKind.group, groupIndex, -1, group));
      getDataDefController().getGroupController().removeGroup(groupIndex);
      getDataDefController().fireEvent(ControllerEventKind.removed,
                                new FieldChangeCommand(dataDefController, ValueTypeKind.group, groupIndex, -1, group));

    }

    private int addFieldObject(int startColumn, IField field) throws ReportSDKException
    {
        IDataDefinition dataDef = dataDefController.getDataDefinition();

        ReportObjectController roController = getReportObjectController();

        //create field format
        IFieldObject fieldObject = createFieldObject(field.getType());

        //set data source
        fieldObject.setDataSourceName(field.getFormulaForm());

        int fieldKind = field.getKind().value();

        //we must find a section to host the new object
        ISection hostSection = null;

        // Field kinds with values 1, 2 and 3 go into the first section of the detail area. Value 5
        // is a summary hosted in its group's footer. A summary with no group uses index -1, which
        // getGroupArea maps to the report footer. Any other kind leaves hostSection null, so
        // callers must pass only these kinds.
        switch (fieldKind)
        {
            case FieldKind._DBField:
            case FieldKind._formulaField:
            case FieldKind._parameterField:
            {
                //find the detail area and its first section
                IArea detailArea = findAreaByKind(AreaSectionKind.detail);
                Sections sections = detailArea.getSections();
                hostSection = sections.getSection(0);

                break;
            }
            case FieldKind._summaryField:
            {
                ISummaryField summaryField = (ISummaryField) field;
                IGroup group = summaryField.getGroup();

                //find the index of this group
                int groupIndex = -1;
                if (group != null)
                {
                    groupIndex = dataDef.getGroups().findIndexOf(group);
                }

                //find the corresponding area (footer of this group)
                IArea footerArea = getGroupArea(groupIndex, false); //false => footer
                Sections sections = footerArea.getSections();
                hostSection = sections.getSection(0);

                break;
            }
            default:
                break;
        }

        //generate unique name
        fieldObject.setName(generateFieldName(field));

        //calculate the placement for this new field object
        int[] coords = roController.computeFieldPlacement(hostSection, field);

        //set left, top, bottom and right values for the new field object
        fieldObject.setLeft(coords[0]);
        fieldObject.setTop(coords[1]);
        fieldObject.setWidth(coords[2] - coords[0]);
        fieldObject.setHeight(coords[3] - coords[1]);

        //if we need to change the height of this section
        if (hostSection.getHeight() != coords[4])
        {
            getReportSectionController().modifySectionProperty(hostSection, "Height",
                                                                   new Integer(coords[4]));
        }

        InsertObjectCommand command = new InsertObjectCommand();
        PropertyBag args = new PropertyBag();
        args.put("InsDelGeneric_HostName", hostSection.getName());
        args.put("Field", ((IClone)field).clone(true));
        args.put("FieldIndex", new Integer(startColumn));
        args.put("InsDelGeneric_Object", ((IClone)fieldObject).clone(true));
        // Same insert arguments as addBlobField.
        args.put("InsDelGeneric_Index", new Integer(hostSection.getReportObjects().size()));
        command.setController(this);
        command.setArguments(args);
        executeRequest(command);

        return startColumn;
    }

    void removeFieldObjects(int fieldIndex) throws ReportSDKException
    {
        DataDefController dataDefController = getDataDefController();
        // fieldIndex is a result-field position. Its formula form is matched, ignoring case,
        // against field and blob field object data sources.
        IField field = dataDefController.getDataDefinition().getResultFields().getField(fieldIndex);
        String name = field.getFormulaForm();

        //remove every field object and blob field object whose data source is the field
        ReportObjectController roController = getReportObjectController();

        //iterate through all sections
        Areas areas = reportDefinition.getAreas();
        int nAreas = areas.size();
        for (int i = 0; i < nAreas; i++)
        {
            IArea a = areas.getArea(i);
            Sections sections = a.getSections();
            int sectionCount = sections.size();
            for (int n = 0; n < sectionCount; n++)
            {
                //get section
                ISection s = sections.getSection(n);
                ReportObjects objects = s.getReportObjects();
                //get object count
                int objectCount = objects.size();
                for (int k = 0; k < objectCount; k++)
                {
                    //get the object

                    IReportObject obj = objects.getReportObject(k);

                    //see if matches
                    if (obj instanceof IFieldObject)
                    {
                        IFieldObject fo = (IFieldObject) obj;
                        String dataSource = fo.getDataSource();
                        if (name.equalsIgnoreCase(dataSource))
                        {
                            IFieldObject oldObj = fo;
                            roController.remove(oldObj);

                            // The count is re-read after a removal so the loop bound follows the
                            // shrinking list.
                            objectCount = objects.size();
                            k--;
                        }
                    }
                    else if (obj instanceof IBlobFieldObject)
                    {
                        IBlobFieldObject bfo = (IBlobFieldObject) obj;
                        String dataSource = bfo.getDataSourceName();
                        if (name.equalsIgnoreCase(dataSource))
                        {
                            IBlobFieldObject oldObj = bfo;
                            roController.remove(oldObj);

                            objectCount = objects.size();
                            k--;
                        }
                    }
                }
            }
        }
    }

    void clearClientDocument(ReportClientDocument clientDoc)
    {
        clientDocHolder.detach(clientDoc);
        clientDocHolder.controller = null;
    }

    void clearResultHandler(ResultHandler resultHandler)
    {
        clientDocHolder.removeResultHandler(resultHandler);
    }

    void setDataDefController(DataDefController controller)
    {
        dataDefController = controller;
    }

    void setReportDefinition(IReportDefinition reportDefinition)
    {
        this.reportDefinition = reportDefinition;
        // A non-null definition starts a new NameGenerator; setting null keeps the old one.
        if (reportDefinition != null)
        {
            this.nameGenerator = new NameGenerator();
        }
    }

    /**
     * @return A new instance of ReportAreaController for this controller.
     */
    public ReportAreaController getReportAreaController()
    {
        // A new controller on every call, for this and the two getters below; nothing is cached.
        return new ReportAreaController(this);
    }

    /**
     * @return A new instance of ReportSectionController for this controller.
     */
    public ReportSectionController getReportSectionController()
    {
        return new ReportSectionController(this);
    }

    /**
     * @return A new instance of ReportObjectController for this controller.
     */
    public ReportObjectController getReportObjectController()
    {
        return new ReportObjectController(this);
    }

    /**
     * @return The IReportDefinition object of this ReportDefController.
     */
    public IReportDefinition getReportDefinition()
    {
        return reportDefinition;
    }

    /**
     * Get all report objects of the report.
     */
    ReportObjects getAllReportObjects() throws ReportSDKException
    {
        ReportObjects result = null;
        if (!isReportEmpty())
        {
            result = collectReportObjects(reportDefinition, null);
        }
        else
        {
            IReportDefinition rd = (IReportDefinition) fetchRemoteObject(160);
            result = collectReportObjects(rd, null);
        }
        return (ReportObjects) result.clone(true);
    }

    ReportObjects getReportObjectsOfKind(ReportObjectKind reportObjectKind) throws ReportSDKException
    {
        ReportObjects result = null;
        if (!isReportEmpty())
        {
            result = collectReportObjects(reportDefinition, reportObjectKind);
        }
        else
        {
            IReportDefinition rd = (IReportDefinition) fetchRemoteObject(160);
            result = collectReportObjects(rd, reportObjectKind);
        }
        return (ReportObjects) result.clone(true);
    }

    private ReportObjects collectReportObjects(IReportDefinition rd, ReportObjectKind kind)
    {
        ReportObjects result = null;
        // A null definition yields null.
        if (rd != null)
        {
            result = new ReportObjects();
            Areas areas = rd.getAreas();
            int areaCount = areas.size();
            for (int i = 0; i < areaCount; i++)
            {
                IArea a = areas.getArea(i);
                Sections sections = a.getSections();
                int sectionCount = sections.size();
                for (int j = 0; j < sectionCount; j++)
                {
                    ISection s = sections.getSection(j);
                    ReportObjects objects = s.getReportObjects();
                    int objectCount = objects.size();
                    for (int k = 0; k < objectCount; k++)
                    {
                        IReportObject obj = objects.getReportObject(k);
                        // A null kind collects every object.
                        if (kind == null)
                        {
                            result.add(obj);
                        }
                        else if (obj.getKind() == kind)
                        {
                            result.add(obj);
                        }
                    }
                }
            }
        }
        return result;
    }

    private IXMLSerializable fetchRemoteObject(int requestId) throws ReportSDKException
    {
        IXMLSerializable result = null;
        try
        {
            // A missing remote agent throws. That exception, and any failure from the request, is
            // rethrown by the catch below as a ReportSDKClientDocException with the same code and
            // message.
            if (getRemoteAgent() == null)
            {
                ReportSDKServerException.throwReportSDKServerException(-2147217387,
                                                                           SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
            }
            this.getRemoteAgent().checkConnection();
            ResultInfo resultInfo = this.getRemoteAgent().request(requestId,
                                                               0, null, RequestOptions.DEFAULT);
            if (ResultCode.FAILED(resultInfo.getResultCode()))
            {
                ResultErrorHandler.throwError(resultInfo, getLocale());
            }

            if (this.getStatusListener() != null) //client wants stat info
            {
                this.getStatusListener().statusChanged((StatusEvent) null);
            }

            result = resultInfo.getResultObj();
        }
        catch (ReportSDKException ex)
        {
            ReportSDKClientDocException.throwReportSDKClientDocException(ex.errorCode(),  ex.getMessage());
        }

        return result;
    }

    public ReportStyle getReportStyle()
    {
        return reportDefinition.getReportStyle();
    }

    boolean isReportEmpty()
    {
        // True both when there is no definition and when it has no areas; callers then take the
        // remote path.
        return ((reportDefinition == null) || (reportDefinition.getAreas().size() == 0));
    }

    /**
       Check that the passed name is not empty and consists of valid name characters.
       If it does not, throw an exception with the given error code.
     */
    void validateName(String name, ReportSDKError errorCode) throws ReportSDKException
    {
            // Same rules as toIdentifier, but it rejects instead of filtering, reporting each
            // failure with the caller's error code. Example: "Sales_2" passes, "2Sales" fails on
            // the start character, and "Net Sales" fails on the space. A null name throws
            // NullPointerException.
            if (name.length() == 0)
            {
                ReportDefControllerException.throwReportDefControllerException(
                errorCode.value(),
                SDKResourceManager.getString("Error_NoObjectName", getLocale()));
            }
            int length = name.length();
            for (int i = 0; i < length; i++)
            {
                char ch = name.charAt(i);
                if (i == 0)
                {
                    if (!isNameStartChar(ch))
                    {
                        ReportDefControllerException.throwReportDefControllerException(
                            errorCode.value(),
                            SDKResourceManager.getString("Error_IllegalStartChar", getLocale()));
                    }
                }
                else
                {
                    if (!isNamePartChar(ch))
                    {
                        ReportDefControllerException.throwReportDefControllerException(
                            errorCode.value(),
                            SDKResourceManager.getString("Error_IllegalChar", getLocale()));
                    }
                }
            } // end for

    }

    /**
        Does the name exist in the current ReportDefinition?
        @param name the name to search for
    */

    boolean nameExists(String name)
    {
        // there must be a report definition
        if (reportDefinition == null)
        {
            throw new NullPointerException();
        }

        if (name == null)
        {
            return false;
        }

        // Areas, sections and objects share one namespace, compared ignoring case. A section
        // cannot take an area's or an object's name in any letter case.
        Areas areas = reportDefinition.getAreas();
        int i, j,k;
        int areaCount = areas.size(), sectionCount, objectCount;

        for (i = 0; i < areaCount; i++)
        {
            IArea area = areas.getArea(i);
            // do the area names match?
            if (name.equalsIgnoreCase(area.getName()))
            {
                return true;
            }
            // nope, go to the sections
            Sections sections = area.getSections();
            sectionCount = sections.size();
            for (j = 0; j < sectionCount; j++)
            {
                // do they match?
                 ISection section = sections.getSection(j);
                 if (name.equalsIgnoreCase(section.getName()))
                 {
                     return true;
                 }
                // then check the objects
                ReportObjects reportObjects = section.getReportObjects();
                objectCount = reportObjects.size();
                for (k = 0; k < objectCount; k++)
                {
                   if(name.equalsIgnoreCase((reportObjects.getReportObject(k)).getName()))
                   {
                       return true;
                   }
                }
            }
        }
        return false;
    }

    /**
     * Create a field object of the specified kind. Also set the object's default format
     * according to current locale (e.g. currency symbol, AM/PM strings)
     */
    protected IFieldObject createFieldObject(FieldValueType kind)
    {
          // Create the field object format
          IFieldObject fieldObject = new FieldObject();

          fieldObject.setFieldValueType(kind, this.getPreferredViewingLocale());

          IFieldFormat formatSpec = fieldObject.getFieldFormat();

          IObjectFormat objectFormat;

          objectFormat = fieldObject.getFormat();

          if (kind == FieldValueType.persistentMemoField)
          {
              objectFormat.setEnableCanGrow(true);
          }

          // Format defaults use getLocale(), while the value type above uses
          // getPreferredViewingLocale().
          switch (kind.value())
          {
              // for number types
              case FieldValueType._int8sField:
              case 1:
              case FieldValueType._int16sField:
              case 3:
              case FieldValueType._int32sField:
              case FieldValueType._int32uField:
              case FieldValueType._numberField:
              case FieldValueType._currencyField:
              {
                  INumericFieldFormat numericFormat = formatSpec.getNumericFormat();

                  // Set the new currency symbol
                  Locale viewingLocale = getLocale();

                  // Example: Locale.US gives "$", "." and ",".
                  DecimalFormatSymbols dfs = new DecimalFormatSymbols(viewingLocale);

                  numericFormat.setCurrencySymbol(dfs.getCurrencySymbol());

                  // Set the new decimal symbol
                  char decimalSymbol = dfs.getDecimalSeparator();
                  String strDecimalSymbol = new String(new char[]{decimalSymbol});
                  numericFormat.setDecimalSymbol(strDecimalSymbol);

                  // Set the new thousand symbol
                  char thousandSymbol = dfs.getGroupingSeparator();
                  String strThousandSymbol = new String(new char[]{thousandSymbol});
                  numericFormat.setThousandSymbol(strThousandSymbol);
                  break;
              }

              case FieldValueType._timeField:
              {
                  ITimeFieldFormat timeFormat = formatSpec.getTimeFormat();
                  Locale viewingLocale = getLocale();

                  DateFormatSymbols dfs = new DateFormatSymbols(viewingLocale);
                  String amPmStrings[] = dfs.getAmPmStrings();

                  // DateFormatSymbols gives AM at index 0 and PM at index 1.
                  timeFormat.setAMString(amPmStrings[0]);
                  timeFormat.setPMString(amPmStrings[1]);
                  break;
              }

              case FieldValueType._dateTimeField:
              {
                  ITimeFieldFormat timeFormat = formatSpec.getTimeFormat();
                  Locale viewingLocale = getLocale();

                  DateFormatSymbols dfs = new DateFormatSymbols(viewingLocale);
                  String amPmStrings[] = dfs.getAmPmStrings();

                  timeFormat.setAMString(amPmStrings[0]);
                  timeFormat.setPMString(amPmStrings[1]);

                  // This kind also gets AM/PM strings, then shows the date only.
                  formatSpec.getDateTimeFormat().setDateTimeOrder(DateTimeOrder.dateOnly);
              }
              break;

                default:
                    break;
          }

          return fieldObject;
    }

    // Offset of the first group area: 2 if the second area is a page header, else 1
    int getPageHeaderOffset(Areas areas)
     {
         // Requires at least two areas. A group's areas are found by mirrored indices: group i's
         // header is at offset + i and its footer at size - 1 - i - offset. This holds only while
         // the areas before the first group header equal in number the areas after the last group
         // footer. Example: with 9 areas and a page header at index 1 (offset 2), group 1's header
         // is at 3 and its footer at 9 - 1 - 1 - 2 = 5.
         IArea area = areas.getArea(1);
         int pageHeaderOffset = 1;
         if (area.getKind() == AreaSectionKind.pageHeader)
         {
             pageHeaderOffset = 2;
         }
         return pageHeaderOffset;
     }
    private static int unnamedIndex = -2;
    static int defaultWidth = 2000;
    /**
     * Height given to every section this class creates.
     */
    static int defaultSectionHeight = 250;
    static int defaultMaxWidth = 2000;


}
