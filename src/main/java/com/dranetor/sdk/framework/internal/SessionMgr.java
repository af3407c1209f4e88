/*
 * Opens client sessions against a management server and tracks which authentication plug-ins are
 * installed. The constructor builds a security manager, fetches the service manager, and publishes
 * install-location settings to the shared Parameters singleton. Every logon variant hands the
 * current SOCKS URI to that security manager and wraps the returned security session through
 * CEFactory. The plug-in ID-to-name map is filled lazily on first query from two resource lists,
 * keeping only entries whose factory class implements the plug-in factory interface. Principals
 * either carry a logon token or trusted credentials, and logon(Principal) and release reuse or
 * rebuild the security session cached on a token principal.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.collections.SystemPrioritizedProperties;
import com.dranetor.celib.io.PropertiesReader;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterprisePrincipal;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.framework.ITrustedPrincipal;
import com.dranetor.sdk.occa.security.IEnterpriseLogonInformation;
import com.dranetor.sdk.occa.security.internal.ISecurityMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public class SessionMgr implements ISessionMgr {
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.framework.internal.SessionMgr");
    /**
     * Passed into every security-manager logon call; starts as an empty string in the constructor
     * and is replaced only by setSOCKSURI, so a change affects only logons made afterwards.
     */
    private String m_socksURI;

    private ISecurityMgr m_securityMgr;
    /**
     * Null until getInstalledAuthIDs or nameFromProgID first runs; then an insertion-ordered map
     * of plug-in ID to display name, base list first, then extensions, where a repeated ID
     * overwrites the name but keeps its first position.
     */
    private Map m_installedAuths;
    /**
     * Key prefixes are suffixed with an index starting at 0, giving PluginID0/PluginName0,
     * PluginID1/PluginName1 and so on.
     */
    private static final String PROGID_BASE = "PluginID";
    private static final String NAME_BASE = "PluginName";
    private static final String AUTH_PLUGINS = "com/dranetor/sdk/plugin/authPlugins.properties";
    private static final String AUTH_PLUGIN_EXTS = "META-INF/authPluginExts.properties";
    /**
     * Each plug-in's descriptor is looked up at this prefix plus the ID plus ".properties" by
     * isPluginFactoryPresent.
     */
    private static final String PLUGIN_RES_PATH = "META-INF/CrystalEnterprise.Plugins/";
    /**
     * Upper bound, in minutes, accepted by authenticate for a token's lifetime.
     */
    private static final int MAXIMUM_TIKCKET_VALID_TIMES = 1440;
    private static final String CONF_FILE_URL = "businessobjects_enterprise.properties";
    private static final String PLATFORM_CONFIG_FILE = "com/dranetor/sdk/framework/internal/platform_config.properties";

    private static boolean s_sessLogging = false;

    // SESSION_LOGGING=1 additionally logs serialized sessions at error level
    static {
        // Any Throwable from reading the environment is swallowed, so class initialization cannot
        // fail here and logging simply stays off.
        try {
            String sessLogging = System.getenv("SESSION_LOGGING");
            // Surrounding whitespace is ignored, so " 1 " enables it; any other value, such as
            // "true", leaves it off.
            if (sessLogging != null && sessLogging.trim().equals("1")) {
                s_sessLogging = true;
            }
        } catch (Throwable th) {
        }
    }

    SessionMgr() throws SDKException {
        // Order matters: the security manager must exist before any logon, and the service manager
        // is fetched before properties are resolved; the fetched value is not kept. Factory
        // failures propagate as SDKException.
        this.m_securityMgr = SecurityFactory.getFactory().makeSecurityMgr();
        this.m_socksURI = "";
        ServiceMgrFactory.getServiceMgr();
        initializeSystemProperties();
    }

    /**
     * Layers the enterprise properties resource and then the platform configuration resource into
     * one property set. It derives the platform name, install homes and helper paths, and pushes
     * them into Parameters before calling activate(). A missing or unreadable resource is skipped
     * and the method continues with what was loaded.
     */
    private void initializeSystemProperties() {
        InputStream properties = ClassLoaderHelper.getResourceAsStream(CONF_FILE_URL);
        SystemPrioritizedProperties props = new SystemPrioritizedProperties();
        if (properties != null) {
            try {
                Map fromFile = PropertiesReader.readProperties(properties);
                props.putAll(fromFile);
            } catch (IOException e) {
                // unreadable enterprise properties are ignored
            } finally {
                try {
                    properties.close();
                } catch (IOException e) {
                }
            }
        }
        InputStream stream = ClassLoaderHelper.getResourceAsStream(PLATFORM_CONFIG_FILE);
        if (stream != null) {
            try {
                props.load(stream);
            } catch (IOException e) {
                // unreadable platform configuration is ignored
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        String platform;
        // os.name comes from the combined property set, not directly from System.
        String osName = props.getProperty("os.name");
        // Windows must appear at the start of the name, whereas the other systems match anywhere.
        // For example, "Windows 10" gives win32_x86 and "Linux" gives linux_x86; on HP-UX an arch
        // starting with "IA64" picks the ia64 variant.
        if (osName.indexOf("Windows") == 0) {
            platform = "win32_x86";
        } else if (osName.indexOf("SunOS") != -1) {
            platform = "solaris_sparc";
        } else if (osName.indexOf("AIX") != -1) {
            platform = "aix_rs6000";
        } else if (osName.indexOf("Linux") != -1) {
            platform = "linux_x86";
        } else if (osName.indexOf("HP-UX") != -1) {
            if (props.getProperty("os.arch").startsWith("IA64")) {
                platform = "hpux_ia64";
            } else {
                platform = "hpux_pa-risc";
            }
        } else {
            // Unrecognized systems fall back to a configured platform key, or to "unknown" when
            // that key is absent.
            platform = props.getProperty("crystal.enterprise.platform", "unknown");
        }
        props.setProperty("platform", platform);
        // This flag selects which home and path keys are read for the rest of the method.
        boolean isWindows = platform.equals("win32_x86");
        String defaultEnterpriseLocation;
        if (isWindows) {
            defaultEnterpriseLocation = props.getResolvedValue("bobj.default.enterprise.windows.home");
        } else {
            defaultEnterpriseLocation = props.getResolvedValue("bobj.default.enterprise.unix.home");
        }
        // Precedence: the explicit enterprise-home key, else the alternate key. If the value is
        // still the unexpanded placeholder, the alternate key is retried. Only when the result is
        // null is the OS-specific default used.
        String enterpriseHome = props.getResolvedValue("bobj.enterprise.home", props.getResolvedValue("crystal.enterprise.home"));
        if ("%BOBJE_HOME%".equals(enterpriseHome)) {
            enterpriseHome = props.getResolvedValue("crystal.enterprise.home");
        }
        if (enterpriseHome == null) {
            enterpriseHome = defaultEnterpriseLocation;
        }
        // Dropping a trailing separator lets the parent lookup below work: on Unix
        // "/opt/app/enterprise/" becomes "/opt/app/enterprise", whose root is "/opt/app". Without
        // this step the root would be the home itself.
        enterpriseHome = standalizedFolderPath(enterpriseHome);
        props.setProperty("bobj.enterprise.home", enterpriseHome);
        String bobjHome = props.getResolvedValue("crystal.home");
        if (bobjHome == null) {
            if (isWindows) {
                bobjHome = props.getResolvedValue("bobj.windows.home");
            } else {
                bobjHome = props.getResolvedValue("bobj.unix.home");
            }
        }
        props.setProperty("bobj.home", bobjHome);
        String reportAddPath;
        String reportAddName;
        // Only the Windows branch assigns this; elsewhere it stays null and is stored as null.
        String serviceMgrPath = null;
        if (!isWindows) {
            reportAddName = props.getResolvedValue("bobj.reportadd.unix.name");
            reportAddPath = props.getResolvedValue("bobj.reportadd.unix.path");
        } else {
            reportAddName = props.getResolvedValue("bobj.reportadd.windows.name");
            reportAddPath = props.getResolvedValue("bobj.reportadd.windows.path");
            serviceMgrPath = props.getResolvedValue("bobj.servicemgr.windows.path");
        }
        // Parameters is a process-wide singleton; every value is set first and activate() is
        // called last.
        Parameters parameters = Parameters.getInstance();
        parameters.setProperty("crystal.enterprise.javasdk.platform", platform);
        parameters.setProperty("crystal.enterprise.javasdk.report.add", reportAddPath);
        parameters.setProperty("crystal.enterprise.javasdk.report.add.name", reportAddName);
        parameters.setProperty("crystal.enterprise.javasdk.servicemgr.path", serviceMgrPath);
        parameters.setProperty("crystal.home.internal", bobjHome);
        parameters.setProperty("crystal.enterprise.home.internal", enterpriseHome);
        parameters.setProperty("bobj.trustedauth.home", props.getResolvedValue("bobj.trustedauth.home"));
        String defaultRootLocation = "";
        int lastSep = enterpriseHome.lastIndexOf(File.separator);
        // A separator at index 0, as in "/opt", gives lastSep 0, so the root stays empty rather
        // than "".substring-style "/"; no separator at all also leaves it empty.
        if (lastSep > 0) {
            defaultRootLocation = enterpriseHome.substring(0, lastSep);
        }
        parameters.setProperty("bobj.root.internal", defaultRootLocation);
        // Defaults to "sh" when unset; surrounding whitespace is trimmed before storing.
        String unixShell = props.getProperty("unix.bshell", "sh").trim();
        parameters.setProperty("crystal.unix.bshell", unixShell);
        parameters.activate();
    }

    /**
     * Null passes through unchanged; otherwise trims and removes at most one trailing separator,
     * so "/a//" becomes "/a/".
     */
    private String standalizedFolderPath(String folder) {
        if (folder != null) {
            folder = folder.trim();
            if (folder.endsWith(File.separator)) {
                folder = folder.substring(0, folder.length() - 1);
            }
        }
        return folder;
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public String[] getInstalledAuthIDs() {
        // The lazy load is shared with nameFromProgID. Whichever runs first builds the map, and
        // later calls reuse it.
        if (this.m_installedAuths == null) {
            this.m_installedAuths = new LinkedHashMap();
            loadSecurityPluginsInfo(AUTH_PLUGINS);
            loadSecurityPluginsInfo(AUTH_PLUGIN_EXTS);
        }
        Set keys = this.m_installedAuths.keySet();
        // Array order follows map insertion order; it is empty when neither resource lists a
        // usable plug-in.
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logon(String user, String pwd, String aps, String auth) throws SDKException {
        if (LOG.isInfoEnabled()) {
            LOG.info("logon(): user=" + user + ",aps=" + aps + ",auth=" + auth);
        }
        // A null, empty or whitespace-only server name is rejected before any contact with the
        // security manager.
        if (aps == null || aps.trim().length() == 0) {
            throw new SDKException.InvalidCMSSyntax(aps);
        }
        // The server name is passed in two argument positions of userLogon.
        ISecuritySession logon = this.m_securityMgr.userLogon(user, pwd, aps, this.m_socksURI, aps, auth);
        IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
        LOG.debug("logon(): exit");
        return session;
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logon(GSSCredential userCreds, GSSManager manager, String aps, String auth) throws SDKException {
        if (LOG.isInfoEnabled()) {
            // Unlike the password logon, only the server and authentication type are logged here.
            LOG.info("aps=" + aps + ",auth=" + auth);
        }
        if (aps == null || aps.trim().length() == 0) {
            throw new SDKException.InvalidCMSSyntax(aps);
        }
        ISecuritySession logon = this.m_securityMgr.userLogon(userCreds, manager, aps, this.m_socksURI, aps, auth);
        IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
        LOG.debug("logon(): exit");
        return session;
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logonWithToken(String token) throws SDKException {
        // No blank check is made on the token; it goes straight to the security manager.
        ISecuritySession logon = this.m_securityMgr.logonWithToken(token, this.m_socksURI);
        return CEFactory.getFactory().makeSession(logon);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation LogonInfo) throws SDKException {
        // Same as logonWithToken but forwards the extra logon information.
        ISecuritySession logon = this.m_securityMgr.logonWithToken(token, this.m_socksURI, LogonInfo);
        return CEFactory.getFactory().makeSession(logon);
    }

    public String nameFromProgID(String ProgId) {
        if (this.m_installedAuths == null) {
            this.m_installedAuths = new LinkedHashMap();
            loadSecurityPluginsInfo(AUTH_PLUGINS);
            loadSecurityPluginsInfo(AUTH_PLUGIN_EXTS);
        }
        // Returns null for an unknown ID or for one filtered out because its factory was absent.
        return (String) this.m_installedAuths.get(ProgId);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public void setSOCKSURI(String SocksURI) {
        // No validation; only logons started after this call use the new value.
        this.m_socksURI = SocksURI;
    }

    // Reads numbered PluginID<n>/PluginName<n> pairs until the first missing one.
    private void loadSecurityPluginsInfo(String resourcePath) {
        // A missing resource adds nothing, while a read failure becomes an unchecked Unexpected
        // exception. Scanning stops at the first index where either key is absent, so PluginID0
        // and PluginID2 without PluginID1 load only index 0.
        InputStream stream = ClassLoaderHelper.getResourceAsStream(resourcePath);
        if (stream != null) {
            try {
                Properties infoProperties = new Properties();
                infoProperties.load(stream);
                int id = 0;
                String progIDKey = new StringBuffer().append(PROGID_BASE).append(id).toString();
                String nameKey = new StringBuffer().append(NAME_BASE).append(id).toString();
                String progID = infoProperties.getProperty(progIDKey);
                String authName = infoProperties.getProperty(nameKey);
                while (progID != null && authName != null) {
                    // An entry whose factory is unusable is skipped, but scanning continues with
                    // the next index.
                    if (isPluginFactoryPresent(progID)) {
                        this.m_installedAuths.put(progID, authName);
                    }
                    id++;
                    progIDKey = new StringBuffer().append(PROGID_BASE).append(id).toString();
                    nameKey = new StringBuffer().append(NAME_BASE).append(id).toString();
                    progID = infoProperties.getProperty(progIDKey);
                    authName = infoProperties.getProperty(nameKey);
                }
            } catch (IOException e) {
                throw new SDKRuntimeException.Unexpected(e);
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Lazily holds the plug-in factory interface class once class$ has resolved it; shared by all
     * instances.
     */
    static Class iPluginFactoryClass;

    /**
     * Returns true only when the descriptor exists, names a factory class that loads, and that
     * class is assignable to the plug-in factory interface. A missing descriptor or
     * ClassNotFoundException gives false, and an IOException becomes an unchecked Unexpected
     * exception.
     */
    private boolean isPluginFactoryPresent(String pluginID) {
        boolean result = true;
        String pluginRes = new StringBuffer().append(PLUGIN_RES_PATH).append(pluginID).append(".properties").toString();
        InputStream stream = ClassLoaderHelper.getResourceAsStream(pluginRes);
        if (stream != null) {
            try {
                try {
                    Properties infoProperties = new Properties();
                    infoProperties.load(stream);
                    String factory = infoProperties.getProperty("factory");
                    Class factoryClass = ClassLoaderHelper.loadClass(factory);
                    result = factoryClass != null;
                    if (result) {
                        // The interface is resolved once and cached in the static field; if it
                        // cannot be found, class$ throws NoClassDefFoundError.
                        result = (iPluginFactoryClass == null
                                ? (iPluginFactoryClass = class$("com.dranetor.sdk.occa.pluginmgr.IPluginFactory"))
                                : iPluginFactoryClass).isAssignableFrom(factoryClass);
                    }
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                } catch (IOException e) {
                    throw new SDKRuntimeException.Unexpected(e);
                } catch (ClassNotFoundException e) {
                    result = false;
                    try {
                        stream.close();
                    } catch (IOException closeError) {
                    }
                }
            } catch (Throwable th) {
                // For any other failure, the stream is closed before the original Throwable is
                // rethrown.
                try {
                    stream.close();
                } catch (IOException e) {
                }
                throw th;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession getSession(String serializedSessionString) throws SDKException {
        if (LOG.isInfoEnabled()) {
            LOG.info("getSession()");
        }
        if (s_sessLogging) {
            LOG.error("getSession(): serialized=" + serializedSessionString);
        }
        // Rebuilds a security session from its serialized string and wraps it like a fresh logon.
        ISecuritySession logon = this.m_securityMgr.getSession(serializedSessionString);
        return CEFactory.getFactory().makeSession(logon);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterprisePrincipal authenticate(String userName, String password, String cmsName, String authentication, int validMinutes) throws SDKException {
        // Accepts 1 through 1440 inclusive, so 0 and 1441 both throw OutOfRange before any logon.
        if (validMinutes <= 0 || validMinutes > MAXIMUM_TIKCKET_VALID_TIMES) {
            throw new SDKException.OutOfRange(validMinutes, 1, MAXIMUM_TIKCKET_VALID_TIMES);
        }
        // A temporary session is opened only to mint a token. The finally block logs it off even
        // if token creation or the user lookup throws.
        ISecuritySession session = this.m_securityMgr.userLogon(userName, password, cmsName, this.m_socksURI, cmsName, authentication);
        String token;
        try {
            token = session.getLogonTokenMgr().createLogonToken("", validMinutes, -1);
            // Replaces the caller's user name with the one the server reports for the session.
            userName = session.getUserInfo().getUserName();
        } finally {
            session.logoff();
        }
        // The principal keeps the token and name but no session; logon(Principal) creates one on
        // demand.
        return new EnterprisePrincipal(token, userName, session.getClusterName());
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public ITrustedPrincipal createTrustedPrincipal(String userName, String cmsName) throws SDKException {
        // Only wraps the arguments; no server contact happens until logon(Principal).
        return new TrustedPrincipal(userName, cmsName);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public ITrustedPrincipal createTrustedPrincipal(String userName, String cmsName, String info) throws SDKException {
        return new TrustedPrincipal(userName, cmsName, info);
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public void release(Principal principal) throws SDKException {
        // Principals of any other type, including trusted ones, are silently ignored.
        if (principal instanceof EnterprisePrincipal) {
            EnterprisePrincipal enterprisePrincipal = (EnterprisePrincipal) principal;
            String token = enterprisePrincipal.getToken();
            ISecuritySession session = enterprisePrincipal.getSession();
            if (session == null) {
                // With no cached session, a token logon is made through logon(Principal), which
                // also caches the new session on the principal.
                IEnterpriseSession es = logon(principal);
                IEnterpriseSessionSecurity sec = (IEnterpriseSessionSecurity) es;
                session = sec.getSecuritySession();
            }
            // The token is released through the session before the cached reference is cleared and
            // the session is logged off, since releasing needs a live session.
            session.getLogonTokenMgr().releaseToken(token);
            enterprisePrincipal.setSession(null);
            session.logoff();
        }
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logon(Principal principal) throws SDKException {
        // Token principals reuse their cached session, so repeated calls share one security
        // session until release clears it.
        if (principal instanceof EnterprisePrincipal) {
            EnterprisePrincipal enterprisePrincipal = (EnterprisePrincipal) principal;
            ISecuritySession session = enterprisePrincipal.getSession();
            if (session == null) {
                String token = enterprisePrincipal.getToken();
                session = this.m_securityMgr.logonWithToken(token, this.m_socksURI);
                enterprisePrincipal.setSession(session);
            }
            return CEFactory.getFactory().makeSession(session);
        }
        if (principal instanceof TrustedPrincipal) {
            TrustedPrincipal trustedPrincipal = (TrustedPrincipal) principal;
            if (LOG.isInfoEnabled()) {
                LOG.info("logon(): trusted user=" + trustedPrincipal.getName() + ",cms=" + trustedPrincipal.getCMSName());
            }
            if (principal instanceof TrustedPrincipal) {
                // Trusted principals log on by name and password with the fixed authentication
                // type "secEnterprise", passing through the server-name check of the password
                // logon.
                return logon(trustedPrincipal.getName(), trustedPrincipal.getPassword(), trustedPrincipal.getCMSName(), "secEnterprise");
            }
            throw new SDKException.InvalidArg("principal");
        }
        // Any principal that is neither kind is rejected with InvalidArg.
        throw new SDKException.InvalidArg();
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseLogonInformation createLogonInfo() {
        // Delegates directly to the security manager.
        return this.m_securityMgr.createLogonInfo();
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public IEnterpriseSession logonEx(String UserName, String Password, String CMSName, String Authentication, IEnterpriseLogonInformation LogonInfo) throws SDKException {
        if (LOG.isInfoEnabled()) {
            LOG.info("logon(): user=" + UserName + ",aps=" + CMSName + ",auth=" + Authentication);
        }
        // Same blank-name rule as the plain password logon; the extra logon information is
        // forwarded as the last argument.
        if (CMSName == null || CMSName.trim().length() == 0) {
            throw new SDKException.InvalidCMSSyntax(CMSName);
        }
        ISecuritySession logon = this.m_securityMgr.userLogon(UserName, Password, CMSName, this.m_socksURI, CMSName, Authentication, LogonInfo);
        IEnterpriseSession session = CEFactory.getFactory().makeSession(logon);
        LOG.debug("logon(): exit");
        return session;
    }

    @Override // com.dranetor.sdk.framework.ISessionMgr
    public ILanguageMgr getLanguageMgr() {
        // Delegates to LanguageMgr's factory method on each call; nothing is cached here.
        return LanguageMgr.makeLanguageMgr();
    }

    // Resolves a class by name, turning a missing class into NoClassDefFoundError.
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The ClassNotFoundException is attached as the cause, so it is not lost when
            // converted to an Error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
