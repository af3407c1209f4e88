/*
 * Changes the Name or Format of a report area through the definition controller's command
 * mechanism. setProperty checks controller state, then modifyAreaProperty confirms the area
 * belongs to the controller, validates the value and reads the current one. It packs new and old
 * values into two PropertyBags keyed by the area's name, which an AreaPropertyCommand passes to
 * executeRequest. applyBagProperties takes such a bag, finds the area by that name and writes each
 * property through setAreaProperty.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IAreaFormat;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportDefControllerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKError;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public class ReportAreaController
{
    private ReportDefController defController = null;
    /**
     * Read once from the controller at construction and used for error messages.
     */
    private Locale locale = null;
    public static final String AREA_PROP_NAME = "Name";
    public static final String AREA_PROP_FORMAT = "Format";
    /**
     * getAreaProperty has no branch for this name, so modifyAreaProperty rejects it as not
     * supported.
     */
    public static final String AREA_PROP_LINKEDURI = "LinkedURI";

    ReportAreaController(ReportDefController controller)
    {
        this.defController = controller;
        this.locale = this.defController.getProductLocale();
    }

    /**
     * Returns the name, or the format cloned when cloneValue is true; any other property name
     * yields null, which modifyAreaProperty treats as unsupported. A null area or property name
     * throws IllegalArgumentException.
     */
    private Object getAreaProperty(IArea area, String propertyName, boolean cloneValue)
    {
        if (area != null && propertyName != null)
        {
            if (propertyName.equals("Name"))
            {
                return area.getName();
            }
            else if (propertyName.equals("Format"))
            {
                IAreaFormat format = area.getFormat();
                return cloneValue ? ((IClone)format).clone(true) : format;
            }
            else
            {
                return null;
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Unknown property names are ignored here.
     */
    private void setAreaProperty(IArea area, String propertyName, Object value) throws ReportSDKException
    {
        if (area != null && propertyName != null)
        {
            if (propertyName.equals("Name"))
            {
                // The controller validates the name before it is applied, so an invalid name
                // leaves the area unchanged.
                String name = value.toString();
                this.defController.validateName(name, ReportSDKError.invalidReportAreaName);
                area.setName(name);
            }
            else if (propertyName.equals("Format"))
            {
                // The value's contents are copied into the area's existing format object, so the
                // area keeps the same format instance; a non-IAreaFormat value is skipped.
                if (value instanceof IAreaFormat)
                {
                    ((IClone)((IAreaFormat)value)).copyTo(area.getFormat(), true);
                }
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    /**
     * An unknown host area does nothing. A bag with a single entry holds only the host name, so
     * there is nothing to apply. The "ModifyGeneric_HostName" entry is skipped.
     */
    void applyBagProperties(PropertyBag bag) throws ReportSDKException
    {
        // The host name is the area's name at the time modifyAreaProperty built the bag.
        String hostName = (String)bag.get("ModifyGeneric_HostName");
        IArea area = this.defController.findAreaByName(hostName);
        if (area == null)
        {
        }
        else
        {
            IStrings propertyIDs = bag.getPropertyIDs();
            int count = propertyIDs.size();
            if (count <= 1)
            {
            }
            else
            {
                for(int i = 0; i < count; ++i)
                {
                    String propertyID = propertyIDs.getString(i);
                    Object value = bag.get(propertyID);
                    if (!"ModifyGeneric_HostName".equals(propertyID))
                    {
                        this.setAreaProperty(area, propertyID, value);
                    }
                }

            }
        }
    }

    /**
     * Checks the controller's state first; the enum's toString supplies "Name" or "Format".
     */
    public void setProperty(IArea area, ReportAreaPropertyEnum property, Object value) throws ReportSDKException
    {
        this.defController.checkState();
        this.modifyAreaProperty(area, property.toString(), value);
    }

    /**
     * Order matters: the area must be found in the controller, then the value is validated, and
     * only then is the old value read.
     */
    void modifyAreaProperty(IArea area, String propertyName, Object value) throws ReportSDKException
    {
        int areaIndex = this.defController.indexOfAreaWithContent(area);
        if (areaIndex < 0)
        {
            ReportDefControllerException.throwReportDefControllerException(-2147213280, SDKResourceManager.getString("Error_AreaNotFound", this.locale));
        }

        this.validateAreaProperty(area, propertyName, value, true);
        if (value instanceof IClone)
        {
            // The command holds its own copy rather than the caller's object.
            value = ((IClone)value).clone(true);
        }

        Object oldValue = null;
        if ((oldValue = this.getAreaProperty(area, propertyName, true)) == null)
        {
            ReportDefControllerException.throwReportDefControllerException(-2147213277, SDKResourceManager.getString("Error_PropertyNotSupported", this.locale));
        }

        PropertyBag newBag = new PropertyBag();
        newBag.put("ModifyGeneric_HostName", area.getName());
        // Cloned after the host name is set but before the property, so both bags share the host
        // name. Renaming "Header" to "Top" gives new {HostName "Header", Name "Top"} and old
        // {HostName "Header", Name "Header"}.
        PropertyBag oldBag = (PropertyBag)newBag.clone(true);
        newBag.put(propertyName, value);
        oldBag.put(propertyName, oldValue);
        AreaPropertyCommand command = new AreaPropertyCommand();
        command.setController(this.defController);
        command.setPropertyBags(newBag, oldBag);
        this.defController.executeRequest(command);
    }

    /**
     * A Name must be a String not already used in the controller; a Format must be an IAreaFormat;
     * other property names pass unchecked.
     */
    private void validateAreaProperty(IArea area, String propertyName, Object value, boolean checkName) throws ReportSDKException
    {
        if (propertyName.equals("Name"))
        {
            if (!(value instanceof String))
            {
                throw new IllegalArgumentException();
            }

            String name = (String)value;
            if (this.defController.nameExists(name))
            {
                ReportDefControllerException.throwReportDefControllerException(-2147213281, SDKResourceManager.getString("Error_ObjectAlreadyExists", this.locale));
            }
        }
        else if (propertyName.equals("Format") && !(value instanceof IAreaFormat))
        {
            throw new IllegalArgumentException();
        }

    }
}
