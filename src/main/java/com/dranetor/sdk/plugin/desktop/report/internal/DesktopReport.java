/*
 * Presents a stored report through IReport by reading and writing entries of two property bags:
 * the object's own properties, which hold the file name, the XML export settings and the business
 * views, and its processing properties, which hold the flags, formulas, refresh options and
 * viewing-share settings. Each accessor fetches its bag again through bag() or processing(), so
 * the matching getter reads back what a setter wrote. Arrays kept as nested bags are turned into
 * lists by array() before being wrapped as a set or as export items. The format options are built
 * once and reused, while several members answer a fresh empty list, false or null.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The report object of the desktop plug-in: a schedulable stored object whose export format
 * options and report settings are kept in its processing properties. The report file is SI_FILE;
 * the XML exports it offers are the array SI_XML_INFO (each item SI_NAME and SI_FILEEXTENSION) with
 * SI_XML_DEFAULT_SELECTION and SI_XML_SAVED_SELECTION, and its business views the array
 * SI_BUSINESS_VIEWS. It holds no logons, parameters, alerts or hyperlinks (their lists are empty),
 * and no printer options, security extensions or hyperlink resolves (null).
 */
class DesktopReport extends AbstractSchedulableObject implements IReport
{
    /**
     * Field initializers run after the superclass constructor, so the processing and scheduling
     * info can be fetched here; the options receive the processing bag as it stands at
     * construction, together with this report.
     */
    private final ReportFormatOptions m_formatOptions =
        new ReportFormatOptions(processing(), getSchedulingInfo(), this);

    /**
     * Casts to the celib PropertyBag to reach typed getters such as getBoolean and getInt; every
     * processing setting below is read and written through this call.
     */
    private PropertyBag processing()
    {
        return (PropertyBag)getProcessingInfo().properties();
    }

    /**
     * The same cast for the object's own properties, which is where the file name, the XML export
     * settings and the business views are read.
     */
    private PropertyBag bag()
    {
        return (PropertyBag)properties();
    }

    /** The values of the array under id of the object's properties (none when it is missing). */
    private List array(String id)
    {
        // A new list is built on each call, so callers may change the result without touching the
        // bag.
        List values = new ArrayList();
        PropertyBag array = bag().getPropertyBag(id);
        // A missing array gives an empty list rather than null.
        if(array != null)
        {
            // The helper is given the array bag and the SI_TOTAL id, and its iterator yields the
            // element values in order.
            for(Iterator it = new PropertyArrayHelper(array, PropertyIDs.SI_TOTAL).iterator(); it.hasNext();)
                values.add(it.next());
        }
        return values;
    }

    public IReportFormatOptions getReportFormatOptions()
    {
        // The same instance is returned on each call.
        return m_formatOptions;
    }

    public String getReportFileName()
    {
        return bag().getString("SI_FILE");
    }

    public boolean isThumbnailEnabled()
    {
        return processing().getBoolean("SI_THUMBNAIL");
    }

    public void setThumbnailEnabled(boolean enabled)
    {
        processing().setProperty("SI_THUMBNAIL", Boolean.valueOf(enabled));
    }

    public boolean isRepositoryEnabled()
    {
        return processing().getBoolean("SI_REPOSITORY_ENABLED");
    }

    public void setRepositoryEnabled(boolean enabled)
    {
        processing().setProperty("SI_REPOSITORY_ENABLED", Boolean.valueOf(enabled));
    }

    /** The properties are those that the query gave; there is nothing to reload here. */
    public void refreshProperties()
    {
    }

    /** The repository options are the object's own properties; there is nothing to query here. */
    public void queryRepositoryOptions()
    {
    }

    /** The options (CeRefreshOption flags) kept in SI_REFRESH_OPTIONS. */
    public IReportRefreshOptions getReportRefreshOptions()
    {
        // A new view is made on each call, but it holds no state: all three methods read
        // SI_REFRESH_OPTIONS again, so every view sees the same stored flags.
        return new IReportRefreshOptions()
        {
            public void addOption(int option)
            {
                // Adding ORs the bits in: a stored 4 with option 1 becomes 5, and adding a flag
                // that is already set leaves the value unchanged.
                processing().setProperty("SI_REFRESH_OPTIONS", Integer.valueOf(processing().getInt("SI_REFRESH_OPTIONS") | option));
            }

            public void removeOption(int option)
            {
                // Removing clears the option's bits: 5 & ~1 gives 4, and removing an unset flag
                // changes nothing.
                processing().setProperty("SI_REFRESH_OPTIONS", Integer.valueOf(processing().getInt("SI_REFRESH_OPTIONS") & ~option));
            }

            public boolean isOptionEnabled(int option)
            {
                // True only when every bit of option is set: with 4 stored, option 5 gives 4 & 5 =
                // 4, which is not 5, so the answer is false; option 0 always gives true.
                return (processing().getInt("SI_REFRESH_OPTIONS") & option) == option;
            }
        };
    }

    public IReportHyperlinkResolves getHyperlinkResolves()
    {
        return null;
    }

    public boolean isKeepSavedData()
    {
        return processing().getBoolean("SI_KEEP_SAVED_DATA");
    }

    public void setKeepSavedData(boolean keep)
    {
        processing().setProperty("SI_KEEP_SAVED_DATA", Boolean.valueOf(keep));
    }

    public Set getBusinessViews()
    {
        // The HashSet drops duplicate views and does not keep the array's order.
        return new HashSet(array("SI_BUSINESS_VIEWS"));
    }

    public void setUseOldPromptStyle(boolean enabled)
    {
        processing().setProperty("SI_OLD_PROMPT_STYLE", Boolean.valueOf(enabled));
    }

    public boolean isUseOldPromptStyle()
    {
        return processing().getBoolean("SI_OLD_PROMPT_STYLE");
    }

    public boolean isLogonNeeded()
    {
        return processing().getBoolean("SI_LOGON_NEEDED");
    }

    public void setLogonNeeded(boolean needed)
    {
        processing().setProperty("SI_LOGON_NEEDED", Boolean.valueOf(needed));
    }

    public ISDKList getReportLogons()
    {
        // A new empty list on each call; anything added to it is not kept by the report.
        return new SDKList();
    }

    public String getRecordFormula()
    {
        return processing().getString("SI_RECORD_FORMULA");
    }

    public void setRecordFormula(String formula)
    {
        processing().setProperty("SI_RECORD_FORMULA", formula);
    }

    public String getGroupFormula()
    {
        return processing().getString("SI_GROUP_FORMULA");
    }

    public void setGroupFormula(String formula)
    {
        processing().setProperty("SI_GROUP_FORMULA", formula);
    }

    public IReportPrinterOptions getReportPrinterOptions()
    {
        return null;
    }

    public IReportProcessingExtensions getProcessingSecurityExtensions()
    {
        return null;
    }

    public List getReportParameters()
    {
        return new SDKList();
    }

    public boolean hasDynamicCascadePrompt()
    {
        return false;
    }

    public List getPromptGroupMembers(String groupID)
    {
        // groupID is not used; the answer is empty for any group.
        return new SDKList();
    }

    public ISDKList getReportAlerts()
    {
        return new SDKList();
    }

    public List getReportHyperlinks()
    {
        return new SDKList();
    }

    public boolean isViewingUseReportSharingSettings()
    {
        return processing().getBoolean("SI_VIEWING_USE_REPORT_SHARING");
    }

    public void setViewingUseReportSharingSettings(boolean value)
    {
        processing().setProperty("SI_VIEWING_USE_REPORT_SHARING", Boolean.valueOf(value));
    }

    public boolean isViewingShareReport()
    {
        return processing().getBoolean("SI_VIEWING_SHARE_REPORT");
    }

    public void setViewingShareReport(boolean value)
    {
        processing().setProperty("SI_VIEWING_SHARE_REPORT", Boolean.valueOf(value));
    }

    public int getViewingShareInterval()
    {
        return processing().getInt("SI_VIEWING_SHARE_INTERVAL");
    }

    public void setViewingShareInterval(int seconds)
    {
        processing().setProperty("SI_VIEWING_SHARE_INTERVAL", Integer.valueOf(seconds));
    }

    public boolean isViewingShareHitDBOnRefresh()
    {
        return processing().getBoolean("SI_VIEWING_SHARE_HIT_DB");
    }

    public void setViewingShareHitDBOnRefresh(boolean value)
    {
        processing().setProperty("SI_VIEWING_SHARE_HIT_DB", Boolean.valueOf(value));
    }

    /** The XML exports the report offers, in the order of SI_XML_INFO. */
    public ISDKList getReportXMLInfo()
    {
        // Export items follow the order of the SI_XML_INFO elements.
        ISDKList items = new SDKList();
        for(Iterator it = array("SI_XML_INFO").iterator(); it.hasNext();)
        {
            // Each element must be a property bag, otherwise the cast throws ClassCastException;
            // the item is final so the anonymous class can capture it.
            final PropertyBag item = (PropertyBag)it.next();
            // Each item reads its name and extension from the element bag at the time of the call,
            // not from a copy taken here.
            items.add(new IReportXMLExportItem()
            {
                public String getName()
                {
                    return item.getString(PropertyIDs.SI_NAME);
                }

                public String getFileExtension()
                {
                    return item.getString(PropertyIDs.SI_FILEEXTENSION);
                }
            });
        }
        return items;
    }

    public int getReportDefaultXMLExportSelection()
    {
        return bag().getInt("SI_XML_DEFAULT_SELECTION");
    }

    public int getReportSavedXMLExportSelection()
    {
        return bag().getInt("SI_XML_SAVED_SELECTION");
    }

    /** A list of the SDK's objects. */
    private static class SDKList extends ArrayList implements ISDKList
    {
    }
}
