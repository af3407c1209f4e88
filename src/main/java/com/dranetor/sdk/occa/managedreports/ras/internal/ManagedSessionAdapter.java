package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.application.IEnterprisePlugin;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;

import java.util.Locale;

/**
 * Gives the documents of the managed path the identity of stored objects: the CUID URL of a
 * stored report or folder (an info object, or its id), and the CUID of a business view.
 */
class ManagedSessionAdapter implements IEnterprisePlugin
{
    private final ISecuritySession session;

    ManagedSessionAdapter(ISecuritySession session)
    {
        this.session = session;
    }

    public String getObjectURI(Object object, Locale locale) throws ReportSDKException
    {
        return "cecuid:///" + cuid(object, locale);
    }

    public String getBusinessViewCuid(Object businessView, Locale locale) throws ReportSDKException
    {
        return cuid(businessView, locale);
    }

    /** The CUID of an info object, or of the stored object with that id. */
    private String cuid(Object object, Locale locale) throws ReportSDKException
    {
        try
        {
            if (object instanceof IInfoObject)
                return ((IInfoObject)object).getCUID();
            int id = ((Number)object).intValue();
            IInfoStore store = (IInfoStore)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA(session.getAPSName(), session);
            IInfoObjects objects = store.query("SELECT SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID=" + id);
            if (objects.size() == 0)
                throw new SDKException.InvalidObjectID(new Integer(id));
            return ((IInfoObject)objects.get(0)).getCUID();
        }
        catch (SDKException ex)
        {
            ReportSDKException.throwReportSDKException(-2147215357, ex.getMessage(locale), ex);
            return null;
        }
    }
}
