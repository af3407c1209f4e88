package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.RequestBase;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.application.ReportAppSession;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.SendOneRequestHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SessionLocal;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The internal implementation of the Report Application Factory, for
 * managed reports. It opens reports by InfoObject, object ID or CUID URL,
 * and creates new documents on the report application server.
 */
public class RASReportAppFactory implements IReportSourceFactory, IReportAppFactory, IReportSourceFactory2
{
    /**
     * Logger for this class.
     */
    private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ras.internal.RASReportAppFactory");

    /**
     * Initial cache capacity.
     */
    private static final int INITIAL_CACHE_CAPACITY = 50;

    /**
     * Maximum size of the cache (the least recently used will be evicted)
     */
    private static final int MAX_CACHE_SIZE = 100;

    /**
     * Prefix for a report "URL" referring to a CUID rather than object ID.
     */
    private static final String CUID_URL_PREFIX = "cecuid:///";

    /**
     * Connection timeout in milliseconds (five minutes)
     */
    private static final int TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Per-session cache mapping object IDs to CUIDs and CUIDs to their
     * server group information.
     */
    private static SessionLocal sessionCache = new SessionLocal()
    {
        /**
         * Creates a new LinkedHashMap which contains our CUID-related
         * information. We set up the LinkedHashMap to be in access order
         * (so the least recently accessed info is at the head). We also set
         * up the LinkedHashMap so that the eldest entries will be removed
         * automatically when the cache grows too large.
         *
         * @return the object to be put in the session local.
         */
        protected Object initialValue()
        {
            // Access order (the true flag) keeps the least recently read or written entry at the
            // head. Each resolved report takes two entries (ID to CUID, CUID to ServerGroup), so
            // 100 entries hold about 50 reports.
            return new LinkedHashMap(INITIAL_CACHE_CAPACITY, 
                                     0.75F,
                                     true)
            {
                /**
                 * Remove the eldest entry if the cache gets too big.
                 *
                 * @param vinfoEntry
                 */
                protected boolean removeEldestEntry(Map.Entry vinfoEntry)
                {
                    // Checked after each put, so the map never holds more than MAX_CACHE_SIZE
                    // entries. The two entries for one report are evicted independently, so either
                    // half can survive alone.
                    return size() > MAX_CACHE_SIZE;
                }
            };
        }
    };

    /**
     * A reference to the InfoStore server-side object. Used to get CUID values
     */
    private IInfoStore infoStore;

    /**
     * Security session and server name to be used for all requests to the server.
     */

    private ISecuritySession securitySession;
    private String serverName;

    /**
     * The number of times we will re-send requests when we receive a managed
     * service exception.
     */
    private static final int MAX_DOCUMENT_RETRIES = 20;
    /**
     * Used both for re-creating the session and for retrying its initialize.
     */
    private static final int MAX_SESSION_RETRIES = 20;

    /**
     * Constructor, which initializes session.
     */
    RASReportAppFactory(String serverName, ISecuritySession ss) throws SDKException
    {
        // The guard skips building the message string when debug logging is off.
        if (logger.isDebugEnabled())
        {
            logger.debug("RASReportAppFactory(): svr=" + serverName);
        }
        this.securitySession = ss;
        this.serverName = serverName;
    }

    /**
     * Describes the APS, user and server of this factory.
     */
    public String toString()
    {
        return
            "(RASReportAppFactory" +
            ":aps=" + securitySession.getAPSName() +
            ",uri=" + securitySession.getUserURI() + 
            ",server=" + serverName +
            ")";
    }

    /**
     * Create IReportSource from IInfoObject, object ID or CUID URL.
     */
    public Object createReportSource(Object infoObject, Locale locale) throws ReportSDKException
    {
        try
        {
            return loadReportSource(infoObject, locale);
        }
        catch(SDKException ex)
        {
            ReportSDKException.throwReportSDKException(
                                                      -2147215357,
                                                      ex.getMessage(locale));
        }
        // Reached only if the helper returns without throwing.
        return null;
    }

    /**
     * Opens the given report and returns its report source.
     *
     * @param src must be an IInfoObject, Number, or String.
     */
    private IReportSource loadReportSource(Object src, Locale locale) throws SDKException
    {
        ReportClientDocument clientDoc = null;
        if (src instanceof IInfoObject)
        {
            IInfoObject infoObject = (IInfoObject)src;
            clientDoc = openDocument(infoObject, 65536, locale);
        }
        else if (src instanceof Number)
        {
            // intValue narrows, so a Long outside the int range does not keep its value.
            int iInfoObjectId = ((Number)src).intValue();
            clientDoc = openDocument(iInfoObjectId, 65536, locale);
        }
        else if (src instanceof String)
        {
            String reportAppID = (String)src;
            clientDoc = openDocumentByUrl(reportAppID, 65536, locale, null);
        }
        else
        {
            throw new SDKException.InvalidArg();
        }

        // Each branch above either assigns a document or throws.
        logger.assertNotNull(clientDoc, "clientDoc");
        IReportSource reportSource = clientDoc.getReportSource();
        try
        {
            // Only the report source is returned; the document is closed first, and a failed close
            // becomes a ManagedRASException.
            clientDoc.close();
        }
        catch(Exception ex)
        {
            throwManagedException(ex, SDKResourceManager.getString(
                    "Error_FailCloseDocument", locale));
            return null;
        }
        return reportSource;
    }

    /**
     * Creates a IReportSource from an ID.
     */
    public IReportSource openReportSource(int iInfoObjectId, Locale locale) throws SDKException
    {
        return loadReportSource(new Integer(iInfoObjectId), locale);
    }

    /**
     * Creates a IReportSource from an IInfoObject.
     */
    public IReportSource openReportSource(IInfoObject infoObject, Locale locale) throws SDKException
    {
        return loadReportSource(infoObject, locale);
    }

    /**
     * Creates a IReportSource from a CUID URL.
     */
    public IReportSource openReportSource(String reportAppID, Locale locale) throws SDKException
    {
        return loadReportSource(reportAppID, locale);
    }


    /**
     * Opens a report given the object ID.
     *
     * @param infoObjectID the ID of an InfoStore object containing a report.
     * @param refreshOption the open options passed to the document.
     */
    public ReportClientDocument openDocument(int infoObjectID,
                                  int refreshOption, Locale locale, TimeZone timezone)
        throws SDKException
    {
        String cuid = resolveCuid(new Integer(infoObjectID));
        String cuidURL = CUID_URL_PREFIX + cuid;
        return openDocumentByUrl(cuidURL, refreshOption, locale, timezone);
    }

    /**
     * Equivalent to openDocument(int, int, Locale, TimeZone)
     * without a time zone.
     */
    public ReportClientDocument openDocument(int infoObjectID,
                                  int refreshOption, Locale locale)
        throws SDKException
    {
        String cuid = resolveCuid(new Integer(infoObjectID));
        String cuidURL = CUID_URL_PREFIX + cuid;
        return openDocumentByUrl(cuidURL, refreshOption, locale, null);
    }

    
    
    private String resolveCuid(Object infoObjOrInfoObjectID) throws SDKException
    {
    	Integer infoObjectID = null;
        ServerGroup serverGroup = null;
        if (infoObjOrInfoObjectID instanceof Integer)
        {
        	infoObjectID = (Integer) infoObjOrInfoObjectID;
        }
        else if (infoObjOrInfoObjectID instanceof IInfoObject)
        {
        	IInfoObject infoObject = (IInfoObject)infoObjOrInfoObjectID;
        	infoObjectID = new Integer(infoObject.getID());
        	// When the passed object already carries both machine properties, its server group is
        	// used and the query only needs SI_CUID.
        	if (infoObject.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE) != null && 
                infoObject.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC) != null)
            {
                serverGroup = new ServerGroup(
                        readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC_CHOICE),
                        readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC));
            }
        }
        logger.assertNotNull(infoObjectID, "The object ID should not be null!");
        
        // First, try to find the CUID.
        Map sessionCacheMap = (Map)sessionCache.get(securitySession);
        // The map is shared by every factory using the same security session, so all reads and
        // writes, and the lazy InfoStore creation, happen under its lock.
        synchronized(sessionCacheMap)
        {
        	String cuid = (String)sessionCacheMap.get(infoObjectID);
            // An ID hit alone is not enough, because the CUID's ServerGroup entry may already have
            // been evicted. Requiring both halves means getServerGroup will later find the group
            // without querying the InfoStore.
            if (cuid != null && sessionCacheMap.get(cuid) != null)
            {
            	return cuid;
            }

            // CUID not found -- query the InfoStore for it.

            if (infoStore == null)
            {
                // Created once per factory on first need and reused for later queries.
                infoStore = (IInfoStore)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA(securitySession.getAPSName(), securitySession);
            }

            String query = "SELECT SI_CUID from CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=";
            // Without a known server group, the two machine properties are fetched in the same
            // query so the group can be cached with the CUID.
            if (serverGroup == null)
            {
            	query = "SELECT SI_MACHINE_R21_PROC, SI_MACHINE_R21_PROC_CHOICE, SI_CUID from CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=";
            }
            
            // The ID is an int, so the query cannot be broken by it; for example, ID 42 gives "...
            // WHERE SI_ID=42".
            IInfoObjects objects =
                infoStore.query(query + infoObjectID.intValue());
            // An unknown ID is reported as InvalidObjectID rather than returning null.
            if (objects.size() == 0)
            {
                throw new SDKException.InvalidObjectID(infoObjectID);
            }

            // Only the first returned object is used.
            IInfoObject infoObject = (IInfoObject)objects.iterator().next();
            cuid = infoObject.getCUID();
            if (serverGroup == null)
            {
                serverGroup = new ServerGroup(
                    readIntProperty(
                        infoObject.properties(),
                        PropertyIDs.SI_MACHINE_R21_PROC_CHOICE),
                    readIntProperty(
                        infoObject.properties(),
                        PropertyIDs.SI_MACHINE_R21_PROC));
            }
            
            // we need both ways to make the cache work, which doubles the size
            sessionCacheMap.put(infoObjectID, cuid);
            // Both directions are stored together so a later lookup by ID or by CUID hits, and
            // both entries become the most recently used.
            sessionCacheMap.put(cuid, serverGroup);
            return infoObject.getCUID();
        }

    }

    


    /**
     * Opens a report given the InfoStore object.
     *
     * @param infoObject the InfoStore object containing a report.
     * @param options the open options passed to the document.
     */
    public ReportClientDocument openDocument(
        IInfoObject infoObject, int options, Locale locale) throws SDKException
    {
        return openDocument(infoObject, options, locale, (TimeZone)null);
    }

    /**
     * Equivalent to openDocument(IInfoObject, int, Locale),
     * with an extra time zone parameter.
     */
    public ReportClientDocument openDocument(
        IInfoObject infoObject, int options, Locale locale, TimeZone timezone)
        throws SDKException
    {
        String cuid = null;
        try
        {
            cuid = infoObject.getCUID();
            Map sessionCacheMap = (Map)sessionCache.get(securitySession);
            synchronized(sessionCacheMap)
            {
                // The cache is only filled here when the CUID has no group entry yet and the
                // object carries both machine properties. Otherwise openDocumentByUrl looks the
                // group up by CUID.
                if ((cuid != null) && (sessionCacheMap.get(cuid) == null))
                {
                    if (infoObject.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC_CHOICE) != null && 
                            infoObject.properties().getProperty(PropertyIDs.SI_MACHINE_R21_PROC) != null)
                        {
                            ServerGroup serverGroup = new ServerGroup(
                                readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC_CHOICE),
                                readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC));
                            sessionCacheMap.put(new Integer(infoObject.getID()), cuid);
                            sessionCacheMap.put(cuid, serverGroup);
                        }                
                }
            }
        }
        catch (SDKException.PropertyNotFound ex)
        {
            // If reading the object throws PropertyNotFound, the CUID and group are resolved by
            // object ID through the InfoStore instead.
            cuid = resolveCuid(infoObject);
        }
        String cuidURL = CUID_URL_PREFIX + cuid;
        return openDocumentByUrl(cuidURL, options, locale, timezone);
    }

    /**
     * Open an ReportClientDocument from a CUID URL of the form
     * "cecuid:///&lt;cuid&gt;".
     */
    private ReportClientDocument openDocumentByUrl(
        String cuidURI, int options, Locale locale, TimeZone timezone)
        throws SDKException
    {
        // A URL without the prefix is rejected with a ManagedRASException; throwManagedException
        // always throws, so the lines below never see such a URL.
        if (cuidURI.indexOf(CUID_URL_PREFIX) == -1)
        {
            String errStr =
                SDKResourceManager.getString("Error_InvalidURLFormat", locale);
            throwManagedException(new Exception(), errStr);
        }
        ServerSpec reportServerSpec =
            new ServerSpec("", "rptappserver", securitySession.getAPSName());
        String cuid = cuidURI.substring(CUID_URL_PREFIX.length());
        // The group mode and group from the cache or InfoStore route the session to the report's
        // server group; a missing property yields 0.
        ServerGroup serverGroup = getServerGroup(cuid);
        reportServerSpec.setGroupMode(serverGroup.getGroupMode());
        reportServerSpec.setGroup(serverGroup.getGroup());

        // Every open builds a fresh ReportAppSession with its own communication adapter.
        ReportAppSession cleanSession =
            createReportAppSession(reportServerSpec, locale);
        if (timezone != null)
        {
            cleanSession.setTimeZone(timezone);
        }
        if (timezone != null)
        {
            cleanSession.setTimeZone(timezone);
        }
        ReportClientDocument clientDoc = null;
        try
        {
            ManagedSessionAdapter comm = new ManagedSessionAdapter(securitySession);
            clientDoc = new ReportClientDocument(comm);
            clientDoc.setReportAppSession(cleanSession);

            // Now, open the document, and retry if we get ManagedService
            // exceptions.
            int retries = 0;
            while (true)
            {
                try
                {
                    clientDoc.open(cuidURI, options);
                    break;
                }
                catch(ReportSDKException ex)
                {
                    // Only a ManagedServiceRetryException cause is retried, immediately and with
                    // no delay. retries++ < 20 allows 20 retries, 21 attempts in all; any other
                    // ReportSDKException is rethrown at once.
                    if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException
                        && retries++ < MAX_DOCUMENT_RETRIES)
                    {
                        continue;
                    }
                    throw ex;
                }
            }

        }
        catch(Exception ex)
        {
            // Log the failure and rethrow it as a managed exception.
            logger.warn
                ("RASReportAppFactory(): ,aps=" + securitySession.getAPSName() +
                ",uri=" + securitySession.getUserURI(), ex);
            // Every failure, including exhausted retries, is wrapped with Error_FailOpenDocument.
            // Since this always throws, only an opened document is returned.
            throwManagedException(
                ex, SDKResourceManager.getString("Error_FailOpenDocument", locale));
        }

        return clientDoc;
    }

    /**
     * Creates a new report, to be populated.
     */
    public ReportClientDocument newDocument(Locale locale) throws SDKException
    {
        return newDocument(locale, (TimeZone)null);
    }

    /**
     * Equivalent to newDocument(Locale),
     * with an extra time zone parameter.
     */
    public ReportClientDocument newDocument(Locale locale, TimeZone timezone) 
        throws SDKException
    {
        // For creating a new document, we go straight to the report
        // engine with no awareness of the InfoStore.

        ReportClientDocument clientDoc = null;
        // No group is set on this spec, unlike openDocumentByUrl, because a new document has no
        // CUID to look one up by.
        ReportAppSession cleanSession =
            createReportAppSession(
                new ServerSpec("", "rptappserver", securitySession.getAPSName()),
                locale);

        try
        {
            ManagedSessionAdapter comm = new ManagedSessionAdapter(securitySession);
            clientDoc = new ReportClientDocument(comm);
            clientDoc.setReportAppSession(cleanSession);
            if (timezone != null)
            {
                cleanSession.setTimeZone(timezone);
            }
            if (timezone != null)
            {
                cleanSession.setTimeZone(timezone);
            }
    
            // Now, create the new document.
            int retries = 0;
            while (true)
            {
                try
                {
                    clientDoc.newDocument();
                    break;
                }
                catch(ReportSDKException ex)
                {
                    // Same rule as in openDocumentByUrl: up to 20 immediate retries, only for
                    // ManagedServiceRetryException causes.
                    if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException
                        && retries++ < MAX_DOCUMENT_RETRIES)
                    {
                        continue;
                    }
                    throw ex;
                }
            }
        }
        catch(Exception ex)
        {
            // Log the failure and rethrow it as a managed exception.
            logger.warn("RASReportAppFactory(): ,aps=" +
                securitySession.getAPSName() + ",uri=" + securitySession.getUserURI(), ex);
            throwManagedException(
                ex, SDKResourceManager.getString("Error_FailNewDocument", locale));
        }

        return clientDoc;
    }





    /**
     * Send one request to the server.
     */
    public ResultInfo sendOneRequest(Locale locale, int bitMask, IXMLSerializable request) throws SDKException
    {
        ReportAppSession cleanSession =
            createReportAppSession(
                new ServerSpec("", "rptappserver", securitySession.getAPSName()),
                locale);
        ResultInfo result = null;
        try
        {
            // No retry loop here; a ReportSDKException is logged and wrapped once.
            result = SendOneRequestHelper.sendOneRequest(((RequestBase)request).getID().value(), bitMask, request, cleanSession);
        }
        catch(ReportSDKException ex)
        {
            if (logger.isErrorEnabled())
            {
                logger.error("RASReportAppFactory.sendOneRequest: " +
                             "caught exception while sending request to server", ex);
            }
            throw new SDKException.ExceptionWrapper(ex);
        }
        return result;
    }

    /**
     * Creates a ReportAppSession with a fresh ICommunicationAdapter
     * connected to the server given by the server spec, using this
     * factory's security session.
     */
    private ReportAppSession createReportAppSession(ServerSpec serverSpec, Locale locale) throws SDKException
    {
        ReportAppSession cleanSession = null;
        CECORBACommunicationAdapter comm = null;
        int retries = 0;
        boolean fail = true;
        // The outer loop rebuilds the adapter and session from scratch on any ReportSDKException,
        // up to MAX_SESSION_RETRIES times. With the inner loop also allowing 20 retries,
        // initialize can run up to 21 × 21 = 441 times.
        while (fail)
        {
            try
            {
                // Locales are set on the adapter before connect, and again on the session below,
                // so both sides agree.
                comm = new CECORBACommunicationAdapter(null, securitySession, serverSpec);
                comm.setProductLocale(locale);
                comm.setPreferredViewingLocale(getViewingLocale(locale));
                comm.connect(serverName);
                cleanSession = new ReportAppSession();
                cleanSession.setCommunicationAdapter(comm);
                // The security context is filled before initialize, so initialization runs as this
                // session's user.
                applySecurityContext(cleanSession, locale);
                cleanSession.setProductLocale(locale);
                cleanSession.setPreferredViewingLocale(getViewingLocale(locale));

                // Initialize the session, retrying on managed service exceptions.
                int sessionRetries = 0;
                while (true)
                {
                    try
                    {
                        cleanSession.initialize();
                        break;
                    }
                    catch(ReportSDKException ex)
                    {
                        // Inner retries cover only ManagedServiceRetryException causes of
                        // initialize; other failures fall through to the outer loop.
                        if (ex.getCause() instanceof IManagedService.ManagedServiceRetryException
                            && sessionRetries++ < MAX_SESSION_RETRIES)
                        {
                            continue;
                        }
                        throw ex;
                    }
                }

                fail = false;
            }
            catch(ReportSDKException ex)
            {
                // The first failure sees retries 0 and retries; the 21st sees 20 and throws
                // through throwManagedException, which never returns.
                if (comm != null)
                {
                    comm.free();
                    comm = null;
                }
                if (retries++ < MAX_SESSION_RETRIES)
                {
                    cleanSession = null;
                }
                else
                {
                    logger.warn("getReportAppSession(): svr=" + serverName + ",aps=" +
                        securitySession.getAPSName(), ex);
                    throwManagedException(
                        ex, SDKResourceManager.getString("Error_FailInitReportAppSession", locale));
                }
            }
        }
        return cleanSession;
    }

    /**
     * Determine the effective value for the user's preferred viewing locale.
     *
     * @param productLocale the product locale to use as the default if a
     * preferred viewing locale can't be found.
     * @return the given user's preferred viewing locale. If not found, the
     * product locale is returned.
     */
    private Locale getViewingLocale(Locale productLocale)
    {
        try
        {
            // A null preferred locale or an SDKException both leave the product locale in place.
            Locale userLocale = securitySession.getEffectivePreferredViewingLocale();
            if (userLocale != null)
            {
                productLocale = userLocale;
            }
        }
        catch (SDKException ignore)
        {
            // fall back to the product locale
        }
        return productLocale;
    }

    /**
     * Throw a ManagedRASException with information from the given Exception.
     */
    private void throwManagedException(Exception ex, String defaultMsg)
        throws SDKException
    {
        // For example, a default "Cannot open" and a cause message "timeout" give "Cannot open ---
        // timeout". A null or empty cause message gives the default alone.
        String msg = ex.getMessage();
        if (msg != null && msg.length() > 0)
        {
            msg = defaultMsg + " --- " + msg;
        }
        else
        {
            msg = defaultMsg;
        }
        String params[] = new String[]{ msg };
        // Always throws; callers' statements after a call to this method are not reached.
        throw new ManagedRASException(params, ex);
    }

    /**
     * Get the group ID and group mode of a report by its CUID, from the
     * session cache or else from the InfoStore.
     */
    private ServerGroup getServerGroup(String cuidOrInfoObjectId) throws SDKException
    {
        Map sessionCacheMap = (Map)sessionCache.get(securitySession);
        synchronized(sessionCacheMap)
        {
	        // Callers pass the CUID taken from a cecuid URL, so this is a lookup by CUID.
	        ServerGroup serverGroup = (ServerGroup)sessionCacheMap.get(cuidOrInfoObjectId);
	        if (serverGroup != null)
	        {
	            return serverGroup;
	        }
	
	        // CUID not found -- must query the InfoStore.
	        if (infoStore == null)
	        {
	            infoStore = (IInfoStore)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("InfoStore").makeOCCA(securitySession.getAPSName(), securitySession);
	        }
	
	        // quotes are doubled so the CUID cannot break out of the string literal
	        IInfoObjects objects = infoStore.query(
	            "SELECT SI_MACHINE_R21_PROC, SI_MACHINE_R21_PROC_CHOICE from CI_INFOOBJECTS, CI_APPOBJECTS " +
	            "WHERE SI_CUID='" + cuidOrInfoObjectId.replace("'", "''") + "'");
	        // An unknown CUID is reported as InvalidArg carrying that CUID.
	        if (objects.size() == 0)
	        {
	            throw new SDKException.InvalidArg(cuidOrInfoObjectId);
	        }
	        IInfoObject infoObject = (IInfoObject)objects.iterator().next();
	
	        serverGroup = new ServerGroup(
	        	readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC_CHOICE),
	            readIntProperty(infoObject.properties(), PropertyIDs.SI_MACHINE_R21_PROC));
	        
	        // we need both ways to make the cache work
	        sessionCacheMap.put(new Integer(infoObject.getID()), cuidOrInfoObjectId);
            // The ID to CUID entry is also stored so a later resolveCuid by ID hits, provided this
            // group entry is still present.
            sessionCacheMap.put(cuidOrInfoObjectId, serverGroup);
	        return serverGroup;
        }
    }
    
    /**
     * A missing property yields 0, so a report without machine properties gets ServerGroup(0, 0).
     * A present value must be an Integer, or the cast fails.
     */
    private int readIntProperty(IProperties props, Integer propertyNumber) 
    {
		IProperty prop = props.getProperty(propertyNumber);
		if (prop == null) return 0;
		Integer result = (Integer)prop.getValue();
		return result.intValue();
	}

    /**
     * Copies the APS name, user, logon token and authentication method of
     * the security session into the session's security context.
     */
    private void applySecurityContext(ReportAppSession rasSession, Locale locale)
        throws ReportSDKException
    {
        // A null security session leaves the context untouched. The context receives the logon
        // token; pwd stays null.
        if (securitySession != null)
        {
            String serverName = null;
            String userName = null;
            String pwd = null;
            String secToken = null;
            String secAuth = null;
            try
            {
                serverName = securitySession.getAPSName();
                IUserInfo userInfo = securitySession.getUserInfo();
                if (userInfo != null)
                {
                    userName = userInfo.getUserName();
                    secAuth = userInfo.getAuthenMethod();
                }

                secToken = securitySession.getLogonToken();
                ISecurityContext securityContext = rasSession.getSecurityContext();

                // A session without a security context is left as is, with no error.
                if (securityContext != null)
                {
                    securityContext.setServerName(serverName);
                    securityContext.setUserName(userName);
                    securityContext.setPassword(pwd);
                    securityContext.setToken(secToken);
                    securityContext.setAuthentication(secAuth);
                }
            }
            catch(SDKException ex)
            {
                // Any SDKException from reading the session is turned into a ReportSDKException so
                // it can pass through the outer retry loop in createReportAppSession.
                ReportSDKException.throwReportSDKException(
                    -2147213269,
                    ex.getMessage(locale), ex);
            }
        }
    }

    /**
     * Simple class to store server group information. This may be stored in
     * the session cache
     */
    private static class ServerGroup
    {
        /**
         * Values come from SI_MACHINE_R21_PROC_CHOICE and SI_MACHINE_R21_PROC; 0 when the property
         * was absent.
         */
        private int groupMode;
        private int group;

        /**
         * Constructor.
         */
        public ServerGroup(int groupMode, int group)
        {
            this.groupMode = groupMode;
            this.group = group;
        }

        /**
         * Constructor which takes its data from a ServerSpec.
         */
        public ServerGroup(ServerSpec serverSpec)
        {
            this.groupMode = serverSpec.getGroupMode();
            this.group = serverSpec.getGroup();
        }

        /**
         * The group mode.
         */
        public int getGroupMode()
        {
            return groupMode;
        }

        /**
         * The server group ID.
         */
        public int getGroup()
        {
            return group;
        }
    }
}
