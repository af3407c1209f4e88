package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

/**
 * Opens page server report sources for one server and security session. Each source opened here
 * gets this factory attached to it.
 */
class PSReportSourceFactory implements IReportSourceFactory, IReportSourceFactory2
{
    private final static ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PSReportSourceFactory");

    PSReportSourceFactory(String server, ISecuritySession session) throws SDKException {
        if (logger.isDebugEnabled())
            logger.debug("enter: PSReportSourceFactory()");

        if (logger.isInfoEnabled())
            logger.info("svr=" + server + ",session=" + session);

        m_session  = session;
        // This is the first use of session, so a null session throws NullPointerException here.
        // APS name and user URI are read once and are used only by toString.
        m_apsName  = session.getAPSName();
        m_userUri  = session.getUserURI();
        m_svrName  = server;

        if (logger.isDebugEnabled())
            logger.debug("exit: PSReportSourceFactory()");
    }

    /***************************************
     * {@link IReportSourceFactory2}
     ***************************************/
    /**
     * Opens a report source for an info object, an object id or a string identifier.
     *
     * @param secondarySource the info object, object id or string identifier of the report.
     * @param locale locale of the report source.
     * @return the report source, or <code>null</code> if the source type is not supported.
     * @throws ReportSDKException if the report source cannot be opened.
     */
    public Object createReportSource(Object secondarySource, Locale locale) throws ReportSDKException
    {
        // Map SDKExceptions to the matching ReportSDKException
        try {
            // An info object is tried first, then any Number, then String. A Number is cut to int,
            // so Double 12.9 opens id 12 and Long 5000000000L opens 705032704.
            if (secondarySource instanceof IInfoObject)
                return openReportSource((IInfoObject)secondarySource, locale);
            if (secondarySource instanceof Number)
                return openReportSource(((Number)secondarySource).intValue(), locale);
            if (secondarySource instanceof String)
                return openReportSource((String)secondarySource, locale);

            // Any other type, including null, gives null rather than an exception.
            return null;
        }
        catch (SDKException sdkEx)
        {
            // A server exception keeps its own error code through ErrorCodeMapper. Any other
            // SDKException gets the one fixed code below. The message is localized with the
            // caller's locale.
            if(sdkEx instanceof SDKServerException)
                ReportSDKException.throwReportSDKException(ErrorCodeMapper.map(((SDKServerException)sdkEx).getErrorCode()),sdkEx.getMessage(locale));
            ReportSDKException.throwReportSDKException(-2147215357,sdkEx.getMessage(locale));
        }
        return null; // should never get here
    }

    /***************************************
     * {@link IReportSourceFactory}
     ***************************************/

    /**
     * Opens a page server report source for the given object id.
     *
     * @param occaId object id of the report.
     * @param locale locale of the report source.
     * @return the report source.
     * @throws SDKException if the report source cannot be opened.
     */
    public IReportSource openReportSource(int occaId, Locale locale) throws SDKException
    {
        // Every call builds a new source with this factory's server and session.
        PageServerReportSource pReportSource = new PageServerReportSource(occaId, m_svrName, m_session);
        pReportSource.applyLocale(locale);
        pReportSource.setReportSourceFactory(this);
        return pReportSource;
    }

    /**
     * Opens a page server report source for the given string identifier.
     *
     * @param osid string identifier of the report.
     * @param locale locale of the report source.
     * @return the report source.
     * @throws SDKException if the report source cannot be opened.
     */
    public IReportSource openReportSource(String osid, Locale locale) throws SDKException
    {
        PageServerReportSource pReportSource = new PageServerReportSource(osid, m_svrName, m_session);
        pReportSource.applyLocale(locale);
        pReportSource.setReportSourceFactory(this);
        return pReportSource;
    }

    /**
     * Opens a page server report source for the id of the given enterprise object.
     *
     * @param enterpriseObject enterprise object of the report.
     * @param locale locale of the report source.
     * @return the report source.
     * @throws SDKException if the report source cannot be opened.
     */
    public IReportSource openReportSource(IInfoObject enterpriseObject, Locale locale) throws SDKException
    {
        // Opens by the object's id, so the same path is used as for a plain id. A null object
        // throws NullPointerException.
        return openReportSource(enterpriseObject.getID(), locale);
    }

    public String toString()
    {
        return "(PSReportSourceFactory:session=" + m_session + ",aps=" + m_apsName + ",uri=" + m_userUri + ",server=" + m_svrName + ")";
    }

    /***************************************
     * fields
     ***************************************/

    private ISecuritySession    m_session;
    private String          m_apsName;
    private String          m_userUri;
    private String          m_svrName;
}
