/*
 * Turns six report audit events on or off: open, save and create, each in a succeeded and a failed
 * form. Each event code is registered as a property ID once, when the class loads. Every getter
 * and setter passes its event's ID to a single AdminHelper made in the constructor, so a getter
 * and its matching setter always name the same event. All reads and writes go through that helper
 * and may throw SDKException from it.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.enadmin.internal.AbstractServiceAdmin;
import com.dranetor.sdk.plugin.admin.auditadmin.IReportAppServerAuditAdmin;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class ReportAppServerAuditAdmin extends AbstractServiceAdmin implements IReportAppServerAuditAdmin
{
    private static final int eRAS = 7;
    /**
     * 458752 is 7 × 65536, that is eRAS shifted left by 16 bits; the six event codes below are
     * this base plus 1 through 6.
     */
    private static final int eRAS_AuditBase = 458752;
    private static final int eRAS_ReportOpened = 458753;
    private static final int eRAS_ReportSaved = 458754;
    private static final int eRAS_ReportCreated = 458755;
    private static final int eRAS_ReportOpenedFailed = 458756;
    private static final int eRAS_ReportSavedFailed = 458757;
    private static final int eRAS_ReportCreatedFailed = 458758;
    /**
     * Each property ID is defined from the decimal text of its event code, for example 458753
     * becomes the string "458753"; these literals match the int constants above, so a changed code
     * has to be changed in both places.
     */
    private static final Integer REPORT_OPEN_SUCCEEDED = PropertyIDs.define(Integer.toString(458753));
    private static final Integer REPORT_SAVE_SUCCEEDED = PropertyIDs.define(Integer.toString(458754));
    private static final Integer REPORT_CREATE_SUCCEEDED = PropertyIDs.define(Integer.toString(458755));
    private static final Integer REPORT_OPEN_FAILED = PropertyIDs.define(Integer.toString(458756));
    private static final Integer REPORT_SAVE_FAILED = PropertyIDs.define(Integer.toString(458757));
    private static final Integer REPORT_CREATE_FAILED = PropertyIDs.define(Integer.toString(458758));
    /**
     * Set once in the constructor and never replaced; every accessor below depends on it.
     */
    private AdminHelper m_adminHelper;
    
    public ReportAppServerAuditAdmin() {
        // Passes this admin to the helper along with the key string; this is the only place the
        // helper is created.
        this.m_adminHelper = new AdminHelper("AWEJu3e9BvxNtxMmuMZHJ2s", this);
    }
    
    /**
     * Returns what the helper reports for the open-succeeded event; the other five getters follow
     * the same pattern, each with its own ID.
     */
    public boolean isOpenReportSucceeded() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_OPEN_SUCCEEDED);
    }
    
    /**
     * Hands the flag and the open-succeeded ID to the helper; true and false go through the same
     * call, so one setter both enables and disables the event.
     */
    public void setOpenReportSucceeded(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_OPEN_SUCCEEDED, b);
    }
    
    public boolean isOpenReportFailed() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_OPEN_FAILED);
    }
    
    public void setOpenReportFailed(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_OPEN_FAILED, b);
    }
    
    public boolean isSaveReportSucceeded() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_SAVE_SUCCEEDED);
    }
    
    public void setSaveReportSucceeded(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_SAVE_SUCCEEDED, b);
    }
    
    public boolean isSaveReportFailed() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_SAVE_FAILED);
    }
    
    public void setSaveReportFailed(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_SAVE_FAILED, b);
    }
    
    public boolean isCreateReportSucceeded() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_CREATE_SUCCEEDED);
    }
    
    public void setCreateReportSucceeded(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_CREATE_SUCCEEDED, b);
    }
    
    public boolean isCreateReportFailed() throws SDKException {
        return this.m_adminHelper.isEventEnabled(ReportAppServerAuditAdmin.REPORT_CREATE_FAILED);
    }
    
    public void setCreateReportFailed(final boolean b) throws SDKException {
        this.m_adminHelper.setAuditEvent(ReportAppServerAuditAdmin.REPORT_CREATE_FAILED, b);
    }
}
