/*
 * Keeps the client-side state of one logged-on session with an APS server and turns it into a
 * packed string and back. Most getters read the managed-service handle `m_handler` that `init`
 * obtains from the service manager. `getSessionID` packs the bag built by
 * `createSerializationBag`. `decodeSerializedSession` unpacks it again for both `readExternal` and
 * `makeSession`. Cache controllers and user info are built lazily under the instance lock. Static
 * caches hold each APS version and the cluster system-object bags, filled by anonymous refresh
 * helpers; `getTrustedToken` uses the cluster GUID from one of them as its HMAC key.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.torvevia.sdk.plugin.desktop.common.internal.NameValuePairs;
import com.dranetor.celib.collections.EmptyCollections;
import com.dranetor.celib.collections.ISimpleCache;
import com.dranetor.celib.collections.ISupportObjectLocal;
import com.dranetor.celib.collections.SimpleCache;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.digest.HMACGenerator;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.IServiceMgr;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.ISecCacheController;
import com.dranetor.sdk.occa.security.ISecCacheControllerAdmin;
import com.dranetor.sdk.occa.security.ISecRights;
import com.dranetor.sdk.occa.security.ISecRightsAdmin;
import com.dranetor.sdk.occa.security.ISecurityInfoMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.SystemException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Implements the {@link ISecuritySession} interface which is the root interface for security related calls. You
 * can get security interfaces from a <code>SecuritySession</code>.
 *
 *
 * @see ISecuritySession
 */

class SecuritySession implements ISecuritySession, Externalizable, ISupportObjectLocal
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.SecuritySession");
    /**
     * Source of the APS name, user URI, logon token and server spec. `init` sets it, or
     * `readExternal` sets an `ExpiredSessionHandler` when the session was serialized as logged
     * off.
     */
    private IManagedService m_handler;
    /**
     * Proxy built over `m_handler`. This class uses it only for `UserLogoff` in `logoff`.
     */
    private SessionExOperations m_sessionStub;
    /**
     * Created once by `ensureCacheController`. The four `...Ex` getters cast it to four
     * interfaces, so the factory's object must implement all of them.
     */
    private ISecCacheController m_cache;
    private CacheController m_legacyCache; // cache controller for legacy API.
    private IUserInfo m_userInfo;
    /**
     * Stays -1 until `getAPSVersion` first parses the version string; after that it holds
     * major*100 + minor*10 + build.
     */
    private int m_apsVersionInt = -1;
    /**
     * Stays -1 until first computed; it then holds only major*100, for example 1200 for version
     * "12.x.y".
     */
    private int m_apsMajorVersion = -1;
    /**
     * Starts as the shared empty map and is replaced as a whole by `setObjectLocals`; no copy is
     * made here.
     */
    private Map m_objectLocals = EmptyCollections.MAP; // infoobjects' session locals
    /**
     * Set by `logoff` after the server call succeeds, or restored from the SI_SESSION_USER flag in
     * a serialized session.
     */
    private boolean m_sessionLoggedOff;
    /**
     * `init` always receives 0 from the callers in this class, so it starts at 0 until
     * `setSessionFolderID` is called.
     */
    private int m_sessionFolderID;
    /**
     * Suffix that `getSessionToken` appends to the logon token.
     */
    static final String SESSION_TOKEN_ID = "ONEOFF";
    /**
     * Logon properties given at construction or unpacked from a session string. It is the base of
     * every serialization bag, and it is passed to the user-info factory unless caching is off.
     */
    private IProperties m_logonInfoBag;
    /**
     * -1 means no session locale was ever set; `LocaleConversion.ceLocaleUserDefault` means the
     * user default was chosen explicitly; any other value is a locale ID.
     */
    private int m_sessionlocale;
    /**
     * True when the NOCACHE system property exists at `init` time, whatever its value.
     */
    private boolean m_noCache;
    private final String NOCACHE = "businessobjects.enterprise.securitysession.nocache"; //$NON-NLS-1$
    /**
     * Marker searched for by `getRealUserURI`; the part of a URI from its last occurrence on is
     * ignored by `equals`.
     */
    static final String URI_REF = "REF"; //$NON-NLS-1$
    /**
     * URI passed as is to `getUnmanagedService` when `getExecutionInfo` opens its InfoStore stub.
     */
    private static final String MAGIC_URI2 = "osca:iiop://;S2SDSCVRY=true";

    // APS version cache, keyed by server spec
    private static final ISimpleCache s_versionCache = new SimpleCache(new HashMap(), -1);

    // Refresh helper for aps version cache
    private static ISimpleCache.IRefreshHelper m_apsVersionHelper = new ISimpleCache.IRefreshHelper()
    {
        public boolean isCacheOutdated(Object cached, Object[] args)
        {
            // a server's version does not change, so there is no need to compare again
            return false;
        }

        public Object refresh(Object key, Object[] args) throws SDKException
        {
            // Overwritten on every path that reaches the return.
            String apsVersion = "";
            // Builds the lookup spec from the cache key, which is the `ServerSpec` that
            // `getAPSVersionString` made.
            ServerSpec spec = new ServerSpec((ServerSpec)key);
            IServiceMgr servMgr = ServiceMgrFactory.getServiceMgr();
            OSCAFactory ocaf;
            try
            {
                // A factory lookup failure is mapped to `SDKException`. `getAPSVersionString`
                // later takes it back out of the cache's `RefreshException` by casting its reason.
                ocaf = servMgr.getOSCAFactory("", spec);
            }
            catch (OCAFrameworkException e)
            {
                throw SDKException.map(e);
            }
            try
            {
                // `versionInfo` is tried first. Only `connection_failure` moves on to
                // `getVersion`, and a second `connection_failure` falls back to a fixed string.
                apsVersion = ocaf.versionInfo();
            }
            catch (connection_failure e)
            {
                try
                {
                    // When both calls fail, the fixed "8.5.0" is cached for the spec and
                    // `getAPSVersion` turns it into 850.
                    apsVersion = ocaf.getVersion();
                }
                catch (connection_failure e2)
                {
                    // neither call succeeded; assume 8.5.0
                    apsVersion = "8.5.0";
                }
            }
            return apsVersion;
        }
    };

    /**
     * Read once at class initialization from the bobj.sdk.version system property. A non-numeric
     * value makes `parseInt` throw while the class initializes.
     */
    private static final int s_version = findSDKVersion();

    /**
     * A single factory shared by all sessions. Its `makeHelper` always hands out the same
     * `SecurityStubHelper`.
     */
    private static final SecurityStubHelperFactory s_securityStubFactory = new SecurityStubHelperFactory();

    /**
     * Copies `value` into `out` from `nextIndex` and returns the next free index. A backslash is
     * written before each tab, so the caller must leave room for up to twice `value.length()`. For
     * example, "a\tb" at index 5 writes a, \, tab, b and returns 9. A null value writes nothing
     * and returns `nextIndex` unchanged.
     */
    static int encode(String value, char[] out, int nextIndex)
    {
        if (value != null)
        {
            for (int i = 0; i < value.length(); i++)
            {
                char nextChar = value.charAt(i);
                if (nextChar == ENCODE_DELIMITER)
                {
                    out[nextIndex++] = '\\';
                }
                out[nextIndex++] = nextChar;
            }
        }
        return nextIndex;
    }
    /**
     * Field separator in the `getTrustedToken` input; `encode` escapes it inside values.
     */
    private static final char ENCODE_DELIMITER = '\t';
    /**
     * Charset name used when the cluster GUID is converted to and from bytes.
     */
    private static final String UTF8 = "UTF8";

    /**
     * Keyed by cluster name and filled by `s_noExpireClusterObjHelper`. `getSecretKey` reads the
     * GUID from it.
     */
    private static final ISimpleCache s_noExpireClusterObjCache = new SimpleCache(new java.util.HashMap(), -1);
    /**
     * Keyed by cluster name and filled by `s_clusterObjHelper` for `getSystemInfoProperties`.
     * Unlike the cache above, it is built with 180 * 1000 instead of -1, which is the only
     * staleness its helper relies on.
     */
    private static final ISimpleCache s_clusterObjCache = new SimpleCache(new java.util.HashMap(), 180 * 1000);

    /**
     * Runs when the GUID cache has no entry for a cluster. It queries the system object with id 4
     * through the calling session and caches the object's bag with the GUID masked.
     */
    private static ISimpleCache.IRefreshHelper s_noExpireClusterObjHelper = new ISimpleCache.IRefreshHelper()
    {
        private static final String CMSOBJ_QUERY = "select si_guid from ci_systemobjects where si_id = 4";
        // Cycled over the GUID bytes in `refresh`; `getSecretKey` reads the result as the key
        // text.
        private final byte[] m_mask = {0}; // placeholder mask bytes

        public boolean isCacheOutdated(Object cached, Object[] args)
        {
            // we never refresh since the meaning of si_guid changes only if the system objects are
            // accidentally deleted
            return false;
        }

        public Object refresh(Object key, Object[] params) throws SDKException
        {
            // `params` must be `{ISecuritySession, Integer property ID}`, as `getSecretKey` passes
            // them. The query therefore runs with the rights of the first session that misses for
            // this cluster.
            ISecuritySession logon = (ISecuritySession)params[0];
            Integer propID = (Integer)params[1];
            IInternalInfoStore is = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA("", logon);
            IInfoObjects objs = is.query(CMSOBJ_QUERY);
            // An empty result throws `ObjectNotFound`. The cache hands it back wrapped in a
            // `RefreshException`, which the caller unwraps.
            if (objs.size() != 0)
            {
                IInfoObject obj = (IInfoObject) objs.get(0);
                PropertyBag props = ((PropertyBag) obj.properties()).copy();

                // A property missing from the returned object fails the refresh rather than
                // caching a bag without it.
                Property prop = (Property) props.get(propID);
                if (prop == null)
                {
                    // Property may be omitted because it isn't persisted
                    throw new SDKException.PropertyNotFound(propID);
                }

                // the cached GUID is XOR-ed with the mask
                if (PropertyIDs.SI_GUID.equals(propID))
                {
                    // A null GUID is left as is, so `getSecretKey` will later reject it.
                    String guid = (String) prop.getValue();
                    if (guid != null)
                    {
                        try
                        {
                            byte[] desKeyData = guid.getBytes(UTF8);
                            for (int i=0; i < desKeyData.length; i++)
                            {
                                // Byte i is XOR-ed with `m_mask[i % m_mask.length]`; with a
                                // three-byte mask, for example, byte 4 would use `m_mask[1]`.
                                desKeyData[i] ^= m_mask[i % m_mask.length];
                            }
                            // The masked bytes are turned back into a UTF-8 string in the cached
                            // bag, and `getSecretKey` encodes that string back to bytes.
                            prop.setValue(new String(desKeyData, UTF8));
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            // should never happen
                            throw new SDKException.Unexpected(e);
                        }
                    }
                }

                // The whole bag is cached, not only the requested property, and callers read the
                // property out by its ID.
                return props;
            }
            else
            {
                throw new SDKException.ObjectNotFound("AXNWWTizCNNBrOt2AVUPfyE");
            }

        }
    };

    /**
     * Same flow as the GUID helper, but it fetches SI_SYSTEM_INFO and leaves the value unchanged.
     * Its entries expire only through the cache's own timeout.
     */
    private static ISimpleCache.IRefreshHelper s_clusterObjHelper = new ISimpleCache.IRefreshHelper()
    {
        private static final String CMSOBJ_QUERY = "select si_system_info from ci_systemobjects where si_id = 4";

        public boolean isCacheOutdated(Object cached, Object[] args)
        {
            // entries only go stale through the cache's own timeout
            return false;
        }

        public Object refresh(Object key, Object[] params) throws SDKException
        {
            // `params` must be `{ISecuritySession, Integer property ID}`, as
            // `getSystemInfoProperties` passes them.
            ISecuritySession logon = (ISecuritySession)params[0];
            Integer propID = (Integer)params[1];
            IInternalInfoStore is = (IInternalInfoStore) InternalInfoStoreFactory.getFactory().makeOCCA("", logon);
            IInfoObjects objs = is.query(CMSOBJ_QUERY);
            if (objs.size() != 0)
            {
                IInfoObject obj = (IInfoObject) objs.get(0);
                PropertyBag props = ((PropertyBag) obj.properties()).copy();

                Property prop = (Property) props.get(propID);
                if (prop == null)
                {
                    // Property may be omitted because it isn't persisted
                    throw new SDKException.PropertyNotFound(propID);
                }

                // SI_SYSTEM_INFO must be a container, because `getSystemInfoProperties` reads it
                // back as a nested property bag.
                if (PropertyIDs.SI_SYSTEM_INFO.equals(propID))
                {
                    if (!prop.isContainer())
                    {
                        throw new SDKException.PropertyNotFound(propID);
                    }
                }
                return props;
            }
            else
            {
                // An empty query result throws `ObjectNotFound`, which reaches the caller through
                // the cache's `RefreshException`.
                throw new SDKException.ObjectNotFound("AXNWWTizCNNBrOt2AVUPfyE");
            }

        }
    };

    /**
     * Creates a new security session instance for a given APS server.
     *
     * @param uri The URI associated with the session. It must be a valid URI.
     * @param token The OCA protocol token that the server issued upon a successful
     *           logon.
     * @param cluster The name of the APS's cluster.
     */
    SecuritySession(String aps, String uri, String token, String cluster, IProperties logonInfoBag)
            throws SDKException
    {
        // `init` runs first, so the other fields are set only after the managed service was
        // obtained; -1 marks the session locale as never set.
        try
        {
            init(aps, uri, token, cluster, 0);
            m_logonInfoBag = logonInfoBag;
            m_sessionLoggedOff = false;
            m_sessionlocale = -1;
        }
        catch (OCAFrameworkException e)
        {
            // Framework failures from `init` reach callers as mapped `SDKException`s.
            throw SDKException.map(e);
        }
    }

    /**
     * Creates a new security session instance for a given APS server with a session locale.
     *
     * @param uri The URI associated with the session. It must be a valid URI.
     * @param token The OCA protocol token that the server issued upon a successful
     *           logon.
     * @param cluster The name of the APS's cluster.
     */
    SecuritySession(String aps, String uri, String token, String cluster, IProperties logonInfoBag, int currSessionLocale)
            throws SDKException
    {
        try
        {
            // Same as the constructor above, except that the caller's locale ID is kept;
            // `makeSession` passes in the one decoded from the session string.
            init(aps, uri, token, cluster, 0);
            m_logonInfoBag = logonInfoBag;
            m_sessionLoggedOff = false;
            m_sessionlocale = currSessionLocale;
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * Creates a session without logon info bag
     */
    SecuritySession(String aps, String uri, String token, String cluster) throws SDKException
    {
        try
        {
            // `m_logonInfoBag` stays null here. `createSerializationBag` then starts from an empty
            // bag, and `ensureUserInfo` passes null to the factory.
            init(aps, uri, token, cluster, 0);
            m_sessionLoggedOff = false;
            m_sessionlocale = -1;
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
    }

    /**
     * Used by deserialization
     */
    public SecuritySession()
    {
    }

    /**
     * Determines if two session objects represent the same session.
     * Returns true if both session objects have identical URIs, excluding the URI ref.
     */
    public boolean equals(Object ss)
    {
        // Objects of any other type are never equal. Two sessions match when their URIs agree up
        // to the last "REF", so "abc,REF=1" and "abc,REF=2" compare equal.
        if(ss instanceof ISecuritySession)
        {
            String uri1 = getRealUserURI(this.getUserURI());
            String uri2 = getRealUserURI(((ISecuritySession)ss).getUserURI());
            return uri1.equals(uri2);
        }
        return false;
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Only the packed session string is written; `readExternal` rebuilds every other field
        // from it.
        out.writeObject(getSessionID());
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Expects the string that `writeExternal` wrote, that is, the output of `getSessionID`.
        String serializedSession = (String) in.readObject();
        SessionParams sParams;
        try
        {
            sParams = decodeSerializedSession(serializedSession);
        }
        catch (SDKException e)
        {
            // A bad or incomplete string surfaces as `SDKException.Serialization`, which is thrown
            // as the `IOException` this method declares.
            throw (IOException) new SDKException.Serialization(e);
        }

        m_sessionLoggedOff = sParams.sessionLogoff;
        // A session serialized as logged off is logged off through the service manager once more.
        // It then gets a handler whose `invoke` always throws `ManagedLogoffException`, so any
        // call through the stub fails. `init` is not run on this path, so `m_noCache` stays false
        // and the folder ID stays 0.
        if (m_sessionLoggedOff)
        {
            // Take care of "server side" of the session
            ServiceMgrFactory.getServiceMgr().logoffSession(sParams.uri, new ServerSpec(sParams.aps, "aps", sParams.aps, sParams.cluster));
            // nevertheless keep the session marked bad on the client-side
            m_handler = new ExpiredSessionHandler(new ServerSpec(sParams.aps, "aps", sParams.aps, sParams.cluster),
                    sParams.failOverToken, sParams.uri);
            m_sessionStub = new _SessionBatchExProxy(m_handler);
        }
        else
        {
            // Any other session is attached through `init` to the APS, cluster, URI and rebuilt
            // failover token taken from the string.
            try
            {
                // must be called before ensureCacheController() is called.
                init(sParams.aps, sParams.uri, sParams.failOverToken, sParams.cluster, 0);
            }
            catch (OCAFrameworkException e)
            {
                throw (IOException) new SDKException.Serialization(e);
            }
            catch (SDKException e)
            {
                throw (IOException) new SDKException.Serialization(e);
            }
        }
        // The logon bag still holds SI_APS_NAME, SI_FAILOVER_TOKEN, SESSIONID and the other keys;
        // only SI_SDK_SESSION_LOCALE was removed during decoding, into the session locale.
        m_logonInfoBag = (IProperties) sParams.logonBag;
        m_sessionlocale = sParams.sessionlocaleID;
    }

    /**
     * Builds the property bag from which the session string is packed.
     * Starts from a copy of m_logonInfoBag, or an empty bag if it is null.
     */
    protected PropertyBag createSerializationBag()
    {
        // Create PropertyBag
        PropertyBag collaterals;
        // With a logon bag, the user info, when already built, adds its own current values to the
        // copy.
        if (m_logonInfoBag != null)
        {
            collaterals = ((PropertyBag) m_logonInfoBag).copy();
            // get user name and password from userInfo and store in propBag.
            if (m_userInfo != null)
            {
                // The cast requires the factory's user info to be this package's `UserInfo`.
                UserInfo userInfo = (UserInfo) m_userInfo;
                userInfo.updateLogonInfoBag(collaterals);
            }
        }
        else
        {
            collaterals = new PropertyBag();
        }

        // Retrieve SESSIONID key from SecuritySession URI and store back into PropertyBag.
        OcaURI ocaURI = null;
        try
        {
            // The URI comes from the handler. A parse failure is logged and raised as an
            // `AssertionError`, not as an `SDKException`.
            ocaURI = new OcaURI(getUserURI());
        }
        catch (SILibException e)
        {
            LOG.warn("(createSerializationBag:731): format error, uri=" + getUserURI(), e);
            throw new AssertionError(e); // ouch! should not be a bad uri!
        }
        // Only the SESSIONID value is stored. `decodeSerializedSession` rebuilds the full URI from
        // it and the APS name.
        String sessionID = ocaURI.getProperties().getString(PropertyIDs.SESSIONID);
        collaterals.addItem(PropertyIDs.SESSIONID, sessionID, 0);

        // Store SI_APS_NAME, SI_FAILOVER_TOKEN, and cluster name into PropertyBag:
        collaterals.addItem(PropertyIDs.SI_APS_NAME, getAPSName(), 0);
        // Only store half the token, the other is the logon token:
        String token = getLogonToken().substring(getLogonToken().indexOf("@") + 1);
        // For example, the token "cms1@ab12" is stored as "ab12", and decoding rebuilds
        // "cms1@ab12" by putting the APS name and "@" in front. A token without "@" gives indexOf
        // -1, plus 1 is 0, so the whole token is stored.
        collaterals.addItem(PropertyIDs.SI_FAILOVER_TOKEN, token, 0);
        collaterals.addItem(PropertyIDs.SI_CLUSTER_NAME, getClusterName(), 0);

        try
        {
            // The locale is stored only when it has been set. The user default is written as
            // `ceLocaleUserDefault` itself; any other locale is converted to an ID through
            // `getLocale`.
            if(m_sessionlocale != -1)
            {
                int localeID = LocaleConversion.ceLocaleUserDefault;
                // If converting the locale throws, the `SDKException` is swallowed, so the bag
                // simply has no session locale and the session decodes with -1.
                if(!(m_sessionlocale == LocaleConversion.ceLocaleUserDefault.intValue()))
                {
                    Locale currLocale = this.getLocale();
                    // can throw
                    localeID = LocaleConversion.convertToID(currLocale);
                }

                collaterals.addItem(PropertyIDs.SI_SDK_SESSION_LOCALE, new Integer(localeID), 0);
            }
        }
        catch (SDKException sdkex)
        {
        }

        // Mark session as bad or good: this helps ensuring in/out consistency
        if (m_sessionLoggedOff)
        {
            // SI_SESSION_USER set to true marks the session as logged off;
            // `decodeSerializedSession` reads it into `sessionLogoff`.
            collaterals.addItem(PropertyIDs.SI_SESSION_USER, Boolean.TRUE, 0);
        }

        return collaterals;
    }

    /**
     * Returns a string representation of the current <code>SecuritySession</code> object. This value can be
     * used to save and restore your session.
     *
     * @return an encoded representation of your session information
     */
    public String getSessionID()
    {
        // The bag is rebuilt on each call, so the string reflects the current token, locale, user
        // info and logoff state.
        PropertyBag serialBag = createSerializationBag();
        IBagPacker packer = new WireOb3Packer();
        // Pack the properties into a string:
        return packer.pack(serialBag, 0, 0, true);
    }

    public String getAPSName()
    {
        return m_handler.getAPS();
    }

    public int getAPSVersion() throws SDKException
    {
        return getAPSVersion(false);
    }

    /**
     * Queries (and caches) the version of the APS.
     */
    public int getAPSVersion(boolean majorOnly) throws SDKException
    {
        // Fast path under the instance lock. The lock is released before the version string is
        // fetched, which may call the server.
        synchronized (this)
        {
            if (majorOnly && m_apsMajorVersion != -1)
            {
                return m_apsMajorVersion;
            }

            if (!majorOnly && m_apsVersionInt != -1)
            {
                return m_apsVersionInt;
            }
        }

        String strVer = getAPSVersionString(); // must not be synchronized

        int index;
        int major = -1;
        int minor = -1;
        int build = -1;

        // An empty string would make the `parseInt` below throw `NumberFormatException`.
        LOG.assertTrue(strVer.length() > 0, "getAPSVersion(): getVersionString should "
                        + "return something");

        // Major is the text before the first dot, or the whole string if there is none. For
        // example, "12.1.3" gives major 12 and leaves "1.3".
        index = strVer.indexOf('.');
        if (index == -1)
        {
            major = Integer.parseInt(strVer);
            strVer = "";
        }
        else
        {
            major = Integer.parseInt(strVer.substring(0, index));
            strVer = strVer.substring(index + 1);
        }

        // Minor is the next component, or 0 when nothing remains. For "12" it is 0, and build
        // becomes 0 as well.
        if (strVer.length() > 0)
        {
            index = strVer.indexOf('.');
            if (index == -1)
            {
                minor = Integer.parseInt(strVer);
                strVer = "";
            }
            else
            {
                minor = Integer.parseInt(strVer.substring(0, index));
                strVer = strVer.substring(index + 1);
            }
        }
        else
        {
            minor = 0;
        }

        if (strVer.length() > 0)
        {
            index = strVer.indexOf('.');
            if (index == -1)
            {
                build = Integer.parseInt(strVer);
            }
            else
            {
                build = Integer.parseInt(strVer.substring(0, index));
            }
        }
        else
        {
            build = 0;
        }

        // Two threads may parse at the same time. The -1 checks keep the first stored value; both
        // parsed the same cached string.
        synchronized (this)
        {
            if (m_apsMajorVersion == -1)
            {
                m_apsMajorVersion = major * 100;
            }

            if (m_apsVersionInt == -1)
            {
                // For example, "12.1.3" gives 1200 + 10 + 3 = 1213, and "8.5.0" gives 850.
                m_apsVersionInt = major * 100 + minor * 10 + build;
            }
        }

        if (majorOnly)
        {
            return m_apsMajorVersion;
        }
        else
        {
            return m_apsVersionInt;
        }
    }

    /**
     * The key combines the APS name and cluster, so all sessions on the same APS share one cached
     * lookup.
     */
    public String getAPSVersionString() throws SDKException
    {
        // The APS version is cached and indicates the type of APS this SS is attached to.
        ServerSpec spec = new ServerSpec("", "aps", m_handler.getAPS(), m_handler.getSvr().getCluster());

        try
        {
            return (String)s_versionCache.get(spec, null, m_apsVersionHelper);
        }
        catch(ISimpleCache.RefreshException e)
        {
            // The cached refresh failure is unwrapped; the helper only throws `SDKException`,
            // which makes the cast hold for its failures.
            throw (SDKException)e.getReason();
        }
    }

    /**
     * Defaults to 1200 when the bobj.sdk.version system property is unset.
     */
    private static int findSDKVersion()
    {
        String versionStr = System.getProperty("bobj.sdk.version");

        if(versionStr == null)
        {
            return 1200;
        }
        else
        {
            return Integer.parseInt(versionStr);
        }

    }

    public String getClusterName()
    {
        return m_handler.getSvr().getCluster();
    }

    public IRights getRights() throws SDKException
    {
        // All four legacy getters return the same `CacheController` through
        // `ensureLegacyCacheController`. With caching off, a new one is built on every call.
        ensureLegacyCacheController();
        return m_legacyCache;
    }

    public IRightsAdmin getRightsAdmin() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException
    {
        // Built from the handler, so it targets the same APS session as this object.
        return SecurityFactory.getFactory().makeLogonTokenMgr(m_handler);
    }

    public ICacheController getSecCache() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }

    public ICacheControllerAdmin getSecCacheAdmin() throws SDKException
    {
        ensureLegacyCacheController();
        return m_legacyCache;
    }

    public IUserInfo getUserInfo() throws SDKException
    {
        // With caching off, this returns newly built lightweight user info on each call.
        ensureUserInfo();
        return m_userInfo;
    }

    public String getUserURI()
    {
        return m_handler.getURI();
    }

    public String getLogonToken()
    {
        return m_handler.getToken();
    }

    public String getSessionToken()
    {
        // For example, the logon token "T" gives "TONEOFF".
        return new StringBuffer().append(getLogonToken()).append(SESSION_TOKEN_ID).toString();
    }

    public boolean isServerLogonSession()
    {
        return false;
    }

    /**
     * Returns the locally known logoff state. This is just a cache;
     * the server is responsible for rejecting session requests when they
     * are bogus
     */
    public synchronized boolean isSessionLoggedOff()
    {
        return m_sessionLoggedOff;
    }

    public synchronized boolean isSessionExpired()
    {
        // Asks the service manager, not the local `m_sessionLoggedOff` flag.
        return ServiceMgrFactory.getServiceMgr().isSessionExpired(m_handler.getURI(),
                m_handler.getSvr());
    }

    public void expire()
    {
        // Only the service manager is told; `m_sessionLoggedOff` is left unchanged, so a later
        // `logoff` still calls the server.
        ServiceMgrFactory.getServiceMgr().expireSession(m_handler.getURI(), m_handler.getSvr());
    }

    public synchronized void logoff()
    {
        // if the session is already logged off, do not call the server
        try
        {
            // The flag is set only after both the server call and the service-manager logoff
            // return. If `oca_abuse` is thrown, the flag stays false and a later call tries again.
            if (!m_sessionLoggedOff)
            {
                m_sessionStub.UserLogoff();
                ServiceMgrFactory.getServiceMgr().logoffSession(m_handler.getURI(),
                        m_handler.getSvr());
                m_sessionLoggedOff = true;
            }
        }
        // deal with normal failure cases
        catch (oca_abuse abuse)
        {
            // do not bother tracing in this case. We are logging off
            // and the servers have probably gone away.
        }
    }

    public synchronized int getSessionFolderID()
    {
        return m_sessionFolderID;
    }

    public synchronized void setSessionFolderID(int folderID)
    {
        m_sessionFolderID = folderID;
    }

    public String toString()
    {
        // `m_userInfo` is printed as "null" until `getUserInfo` has been called.
        return new StringBuffer().append("(SecuritySession:userInfo=").append(m_userInfo).append(
                ",apsName=").append(getAPSName()).append(",userURI=").append(getUserURI()).toString();
    }

    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException
    {
        // Built from this session itself, not from the bare handler.
        return SecurityFactory.getFactory().makeSecurityInfoManager(this);
    }

    public ISecRights getRightsEx() throws SDKException
    {
        // The same lazily built controller backs `getRightsEx`, `getRightsAdminEx`,
        // `getSecCacheEx` and `getSecCacheAdminEx`.
        ensureCacheController();
        return (ISecRights) m_cache;
    }

    public ISecRightsAdmin getRightsAdminEx() throws SDKException
    {
        ensureCacheController();
        return (ISecRightsAdmin) m_cache;
    }

    public ISecCacheController getSecCacheEx() throws SDKException
    {
        ensureCacheController();
        return m_cache;
    }

    public ISecCacheControllerAdmin getSecCacheAdminEx() throws SDKException
    {
        ensureCacheController();
        return (ISecCacheControllerAdmin) m_cache;
    }

    private void init(String aps, String uri, String token, String cluster, int tempFolderID)
            throws OCAFrameworkException, SDKException
    {
        // The server spec uses the APS name as both host fields, the same shape `readExternal`
        // builds for logged-off sessions. All sessions share one stub helper factory.
        m_handler = ServiceMgrFactory.getServiceMgr().getManagedService("NO_ID", "Session",
                new ServerSpec(aps, "aps", aps, cluster), uri, token, s_securityStubFactory);
        m_sessionStub = new _SessionExProxy(m_handler);
        m_sessionFolderID = tempFolderID;
        Properties props = System.getProperties();
        String turnCacheOff = props.getProperty(NOCACHE);
        // Only the presence of the property counts, so any value, even "false", turns caching off.
        m_noCache = (turnCacheOff != null);
        LOG.info("no cache?" + m_noCache);
    }

    private synchronized void ensureCacheController() throws SDKException
    {
        // The factory's last argument is true unless caching is off; the controller is then reused
        // for the session's life.
        if (m_cache == null)
        {
            m_cache = SecurityFactory.getFactory().makeCacheController(m_handler, this,
                    !m_noCache);
        }
    }

    private synchronized void ensureUserInfo() throws SDKException
    {
        // With caching off, user info is rebuilt on every call without the logon bag. Otherwise it
        // is built once with the bag.
        if (m_noCache)
        {
            // user info construction will generate lightweight user info
            // and so lazy construction is not necessary
            m_userInfo = SecurityFactory.getFactory().makeUserInfo(m_handler, /* no logonInfoBag */
                    null);
        }
        else if (m_userInfo == null)
        {
            m_userInfo = SecurityFactory.getFactory().makeUserInfo(m_handler,
                    m_logonInfoBag);
        }
    }

    /**
     * Auxiliary interface to avoid interface bloating
     */
    public Map getObjectLocals()
    {
        // Returns the stored map itself, so callers share it with this session.
        return m_objectLocals;
    }

    /**
     * Auxiliary interface to avoid interface bloating
     */
    public void setObjectLocals(Map sessionLocals)
    {
        m_objectLocals = sessionLocals;
    }

    public int getSDKVersion()
    {
        return s_version;
    }

    public boolean isUserDefaultLocale() throws SDKException
    {
        // at the beginning m_sessionlocale is set to -1
        // and when the user API is called to set current session locale to IDS locale,
        // we just set the m_sessionlocale = ceLocaleUserDefault without looking up IDS
        return m_sessionlocale == -1 || m_sessionlocale == LocaleConversion.ceLocaleUserDefault.intValue();
    }

    /**
     * After this call, `getLocale` throws `PropertyNotFound`, and serialization writes
     * `ceLocaleUserDefault` as the session locale.
     */
    public void setUserDefaultLocale() throws SDKException
    {
        // mirror m_sessionLocal to IDS locale
        m_sessionlocale = LocaleConversion.ceLocaleUserDefault;
    }

    public Locale getLocale() throws SDKException
    {
        // A session on the user default has no locale of its own, so callers must expect
        // `PropertyNotFound`.
        if(isUserDefaultLocale())
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
        }
        return LocaleConversion.convertToLocale(m_sessionlocale);
    }

    public void setLocale(Locale value) throws SDKException
    {
        // An ID of -1 means the locale could not be converted; the session locale is then left
        // unchanged.
        int localeInt = LocaleConversion.convertToID(value);
        if(localeInt == -1)
        {
            throw new SDKException.InvalidArg(value.toString());
        }
        m_sessionlocale = localeInt;
    }

    public Locale getEffectivePreferredViewingLocale() throws SDKException
    {
        Locale effectivePVL;
        try
        {
            // Order of choice: the user's preferred viewing locale, then an explicitly set session
            // locale. Only if neither exists is `InvalidLocale` thrown.
            effectivePVL = getUserInfo().getPreferredViewingLocale();
        }
        catch(SDKException.PropertyNotFound pnfe)
        {
            if(isUserDefaultLocale())
            {
                // well, this is the best we can do
                throw new SDKException.InvalidLocale();
            }
            effectivePVL = getLocale();
        }
        return effectivePVL;
    }

    /**
     * Handler for a session restored as logged off. It reports the stored spec, token and URI,
     * claims to be dead, and rejects every call with a logoff failover error for its APS.
     */
    private static class ExpiredSessionHandler implements IManagedService
    {
        private ServerSpec m_spec;
        private String m_token;
        private String m_uri;

        public ExpiredSessionHandler(ServerSpec spec, String token, String uri)
        {
            m_spec = spec;
            m_token = token;
            m_uri = uri;
        }

        public String getAPS()
        {
            return m_spec.getAPS();
        }

        public IManagedService.IStubHelper getHelper()
        {
            // No stub helper is supplied; this handler never creates a stub.
            return null;
        }

        public String getID()
        {
            return "";
        }

        public String getSvc()
        {
            return "Session";
        }

        public ServerSpec getSvr()
        {
            return m_spec;
        }

        public String getToken()
        {
            return m_token;
        }

        public String getURI()
        {
            return m_uri;
        }

        public boolean isDead()
        {
            return true;
        }

        public String getCookie()
        {
            return null;
        }

        public void setCookie(String cookie)
        {
            // no-op
        }

        public void setID(String id)
        {
            // no-op
        }

        public Object invoke(Method method, Object[] args, Map context) throws Exception
        {
            // Every call through `_SessionBatchExProxy` ends here, so even `logoff` on such a
            // session throws rather than reaching the server.
            throw new IManagedService.ManagedLogoffException(new OCAFrameworkException.LogonFailover(getAPS(),
                    null));
        }

        public void terminate(Exception e)
        {
            // no op
        }

    }

    // stub helper for the SessionBatchEx service
    private static class SecurityStubHelper extends AbstractStubHelper
    {
        /**
         * Narrows a raw CORBA object to the SessionBatchEx stub type that the managed service
         * calls into.
         */
        public Object narrow(org.omg.CORBA.Object object)
        {
            return SessionBatchExHelper.narrow(object);
        }

        public void release(Object object)
        {
            ((SessionBatchExOperations) object).free();
        }
    }

    private static class SecurityStubHelperFactory implements IManagedService.IHelperFactory
    {
        /**
         * One helper per factory; because the factory is static, all sessions use this one
         * instance.
         */
        private final SecurityStubHelper m_securityStubHelper = new SecurityStubHelper();

        public IManagedService.IStubHelper makeHelper()
        {
            return m_securityStubHelper;
        }
    }

    // takes a previous serialized session and breaks it down into parts
    // for reconstruction
    private static SessionParams decodeSerializedSession(String serializedSession) throws SDKException {
    	// The locale is taken out of the bag before the bag is kept. Then APS name, failover
    	// token, SESSIONID and cluster name are read in that order, and the first one missing
    	// raises `PropertyNotFound` naming it.
    	SessionParams params = null;
        if (serializedSession == null || serializedSession.length() == 0)
        {
            // Null or empty input is rejected before any unpacking.
            throw new SDKException.InvalidArg(serializedSession);
        }
        else
        {
            // Here we do not split off any part, we just unpack the actual string
            PropertyBag serializeBag = new SDKPropertyBag();
            IBagUnpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(serializedSession);
            try
            {
                // Any exception from unpacking is reported as `InvalidArg`, whatever its cause.
                serializeBag.unpack(unpacker);
            }
            catch(Exception e)
            {
                throw new SDKException.InvalidArg(serializedSession);
            }

            // Regenerate APS, Logon information
            params = new SessionParams();
            Property sessionLocaleIDProp = serializeBag.getItem(PropertyIDs.SI_SDK_SESSION_LOCALE);
            if (sessionLocaleIDProp == null)
            {
                // A string without a locale gives -1, the never-set state.
                params.sessionlocaleID = -1;
            }
            else
            {
                params.sessionlocaleID = sessionLocaleIDProp.getInt();
            }
            // From here on the locale lives only in `sessionlocaleID`, and
            // `createSerializationBag` adds it again from `m_sessionlocale`.
            serializeBag.removeLocal(PropertyIDs.SI_SDK_SESSION_LOCALE);
            params.logonBag = serializeBag;


            Property cmsProp = serializeBag.getItem(PropertyIDs.SI_APS_NAME);
            if (cmsProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_APS_NAME");
            }
            params.aps = cmsProp.getString();

            Property tokenProp = serializeBag.getItem(PropertyIDs.SI_FAILOVER_TOKEN);
            if (tokenProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_FAILOVER_TOKEN");
            }
            // This rebuilds the token that `createSerializationBag` cut down. For example, APS
            // "cms1" and the stored "ab12" give "cms1@ab12".
            params.failOverToken = params.aps + "@" + tokenProp.getString();

            Property uriProp = serializeBag.getItem(PropertyIDs.SESSIONID);
            if (uriProp == null)
            {
                throw new SDKException.PropertyNotFound("SESSIONID");
            }
            params.uri = uriProp.getString();
            // The stored session ID alone is not a usable URI; combining it with the APS name
            // yields the full session URI the handler needs.
            OcaURI fullURI = new OcaURI(params.aps, PropertyIDs.SESSIONID, params.uri);
            params.uri = fullURI.toString();

            Property clusterProp = serializeBag.getItem(PropertyIDs.SI_CLUSTER_NAME);
            if (clusterProp == null)
            {
                throw new SDKException.PropertyNotFound("SI_CLUSTER_NAME");
            }
            params.cluster = clusterProp.getString();

            Property loggedOffProp = serializeBag.getItem(PropertyIDs.SI_SESSION_USER);
            // An absent flag or a false value means the session was active when it was serialized.
            if (loggedOffProp != null && loggedOffProp.getBoolean())
            {
                // we do not warn about the presence/absence here
                // since the fact that a logged out session is
                // not a problem
                params.sessionLogoff = true;
            }
            else
            {
                params.sessionLogoff = false;
            }
        }
        return params;
    }

    // decodes parameter and creates SessionObject
    public static ISecuritySession makeSession(String serializedSession)
            throws SDKException
    {
        // Unlike `readExternal`, this never rebuilds a logged-off session specially; it always
        // builds a live session.
        SessionParams sParams = decodeSerializedSession(serializedSession);

        // Restore session's datastructure.
        Property serverLogonProp = sParams.logonBag.getItem(PropertyIDs.SI_SERVER_LOGON_SESSION);
        // Bags without SI_SERVER_LOGON_SESSION set to true get a plain `SecuritySession`. Flagged
        // ones get a `ServerLogonSession` whose URI has ",SI_SERVER_LOGON_SESSION=1" appended.
        if(serverLogonProp == null || !serverLogonProp.getBoolean())
        {
            return new SecuritySession(sParams.aps, sParams.uri,
                    sParams.failOverToken, sParams.cluster,
                    (IProperties) sParams.logonBag, sParams.sessionlocaleID);
        }
        else
        {
            sParams.uri = sParams.uri + ",SI_SERVER_LOGON_SESSION=1";
            return new ServerLogonSession(sParams.aps, sParams.uri,
                    sParams.failOverToken, sParams.cluster,
                    (IProperties)sParams.logonBag, sParams.sessionlocaleID);
        }
    }

    private synchronized void ensureLegacyCacheController() throws SDKException
    {
        // With caching off, every call replaces the legacy controller, so callers of the legacy
        // getters each get a new object.
        if (m_legacyCache == null || m_noCache)
        {
            m_legacyCache = new CacheController(m_handler);
        }
    }

    // returns a map from each EnterpriseNode's si_cuid to its placeholders
    // (an INameValuePairs, or null if the node has none).
    // empty map if the InfoStore service is not available
    public Map getExecutionInfo() throws SDKException
    {
        InfoStoreEx3 stub = null;
        try
        {
            // create stub for the InfoStore
            org.omg.CORBA.Object obj =
                            ServiceMgrFactory.getServiceMgr().getUnmanagedService(
                            "InfoStore", m_handler.getSvr(), MAGIC_URI2);
            // A missing InfoStore service gives an empty map without any query.
            if (obj == null)
            {
                return new HashMap();
            }
            stub = InfoStoreEx3Helper.narrow(obj);

            LOG.assertNotNull(stub, "stub is null.");

            // query returns the following in one shot
            // si_cuid and si_placeholders.
            InfoWireObjects3Holder out = new InfoWireObjects3Holder();
            InfoObjectWireIteratorEx3Holder itrHolder = new InfoObjectWireIteratorEx3Holder();

            List props = null;

			// Nothing to localize.
            try
            {
                String query = "select si_cuid, si_placeholders from ci_systemobjects where si_kind = 'EnterpriseNode'";
                // The first batch comes back in `out`, and any remaining rows come through the
                // iterator placed in `itrHolder`.
                stub.queryEx3(1200, // struct version
                        0, //flags
                        query.toString(),
                        out,
                        itrHolder);

                // convert results into property bags
                info_wire_ob3[] objects = out.value;
                // If the first batch is empty, the iterator is never read; `props` stays null and
                // `ObjectNotFound` follows below.
                if (objects.length != 0)
                {
                    InfoObjectWireIteratorEx3 itr = itrHolder.value;
                    props = new ArrayList();
                    IBagUnpacker unpacker = new WireOb3Unpacker();
                    unpackToBag(objects, unpacker, props);

                    // fetch the remaining batches
                    if (itr != null)
                    {
                        BooleanHolder moreData = new BooleanHolder();

                        // The do-while asks for at least one more batch and stops once the server
                        // reports no more data.
                        do
                        {
                            itr.getNextBatchEx3(1200, //structversion
                                    out, // received data
                                    moreData); // is there more data?

                            unpackToBag(out.value, unpacker, props);
                        }
                        while (moreData.value);
                    }
                }
            }
            catch (oca_abuse abuse)
            {
                LOG.warn("SecuritySession.getExecutionInfo(): server error", abuse);
                throw SDKException.map(abuse);
            }
            finally
            {
                // The iterator is freed whether the query succeeded or threw.
                if (itrHolder.value != null)
                {
                    itrHolder.value.free();
                }
            }

            // Finding the service but no EnterpriseNode objects is an error, unlike a missing
            // service.
            if (props == null || props.size() == 0)
            {
                throw new SDKException.ObjectNotFound("EnterpriseNode");
            }
            Map ret = new HashMap(props.size());
            Iterator iter = props.iterator();
            while(iter.hasNext())
            {
                PropertyBag node = (PropertyBag) iter.next();

                // Nodes are keyed by CUID, so a later node with the same CUID replaces an earlier
                // one. A node without placeholders maps to null.
                String cuid = node.getString(PropertyIDs.SI_CUID);

                PropertyBag bag = node.getPropertyBag(PropertyIDs.SI_PLACEHOLDERS);
                INameValuePairs placeholders = null;
                if (bag != null)
                {
                    placeholders = new NameValuePairs(bag);
                }

                ret.put(cuid, placeholders);
            }

            return ret;
        }
        catch (OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
        finally
        {
            // The stub is released on every path after it was narrowed. A `SystemException` while
            // freeing is only logged, so it does not replace the result or an earlier exception.
            if (stub != null)
            {
                try
                {
                    stub.free();
                }
                catch (SystemException e)
                {
                    LOG.warn("find(): failed to release resource", e);
                }
            }
        }
    }

    /**
     * Turns each wire object into a property bag and appends it to `props`. The one unpacker is
     * re-initialized for each object.
     */
    private void unpackToBag(info_wire_ob3[] objects, IBagUnpacker unpacker, List/*PropertyBag*/ props)
    {
        // unwrap each object
        for (int i = 0; i < objects.length; i++)
        {
            info_wire_ob3 object = objects[i];

            // UID == 0 means it is not within the
            // request.
            if (object.uid == 0)
            {
                // Wire objects with uid 0 are skipped and add no entry.
                continue;
            }
            PropertyBag newBag = new SDKPropertyBag();
            unpacker.initialize(object.propBag);
            newBag.unpack(unpacker);

            // always load si_name and si_id
            newBag.setProperty(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_NAME, object.name);
            // Name and id come from the wire object's own fields, not from its packed bag.
            newBag.setProperty(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_ID, new Integer(object.uid));

            props.add(newBag);
        }
    }

    /**
     * Returns the secret key of the cluster, taken from the unmasked GUID of the CMS system object.
     * @return the key bytes
     */
    private byte[] getSecretKey() throws SDKException
    {
        try
        {
            // The bag comes from the cache that never expires, keyed by cluster name. The first
            // miss for a cluster runs the GUID query through this session, and later sessions of
            // that cluster reuse the result.
            PropertyBag props = (PropertyBag)s_noExpireClusterObjCache.get(getClusterName(),
                                                                    new Object[] {this, PropertyIDs.SI_GUID},
                                                                    s_noExpireClusterObjHelper);
            if (props != null)
            {
                String guid = props.getString(PropertyIDs.SI_GUID);
                if (guid != null)
                {
                    return guid.getBytes(UTF8);
                }
            }

            // A missing bag or a null GUID ends in `Unexpected`.
            throw new SDKException.Unexpected();
        }
        catch (ISimpleCache.RefreshException e)
        {
            // Refresh failures come from the helper as `SDKException`s and are rethrown unwrapped.
            throw (SDKException) e.getReason();

        }
        catch (UnsupportedEncodingException e)
        {
            // should never happen
            throw new SDKException.Unexpected(e);
        }
    }

    /*
     * HMAC over the tab-delimited inputs, timestamp and user CUID, keyed with the cluster secret.
     */
    public String getTrustedToken(String[] inputStrings, String timestamp) throws SDKException
    {
        // Only the array and the timestamp are checked; a null element would fail in the length
        // loop below.
        if (inputStrings == null || timestamp == null)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("SecuritySession.getTrustedToken: null input");
            }

            throw new SDKException.InvalidArg();
        }

        // Sizes the buffer for the worst case: every character escaped, plus one delimiter after
        // each input and two more. For example, inputs {"ab","c"}, timestamp "123" and CUID "XYZ"
        // give 9 characters, so (9*2) + (2+2) = 22.
        int capacity = 0;

        for (int i = 0; i < inputStrings.length; i++)
        {
            capacity += inputStrings[i].length();
        }

        capacity += timestamp.length();
        // Needs the user's CUID, which may build user info and query the server.
        String userCUID = ((UserInfo)this.getUserInfo()).getUserCUID(this);
        capacity += userCUID.length();

        capacity = (capacity * 2) + (inputStrings.length + 2);
        char[] buff = new char[capacity];

        int endIndex = 0;

        for (int i = 0; inputStrings != null && i < inputStrings.length; i++)
        {
            endIndex = encode(inputStrings[i], buff, endIndex);
            buff[endIndex++] = ENCODE_DELIMITER;
        }

        // With the delimiter written after the last input, two tabs come before the timestamp. The
        // example above packs into "ab\tc\t\t123\tXYZ", 13 of the 22 slots.
        buff[endIndex++] = ENCODE_DELIMITER;
        endIndex = encode(timestamp, buff, endIndex);

        buff[endIndex++] = ENCODE_DELIMITER;
        endIndex = encode(userCUID, buff, endIndex);

        try
        {
            // Only the filled part of the buffer goes into the HMAC input.
            String input = new String(buff, 0, endIndex);
            // Any failure here, including an `SDKException` from `getSecretKey`, is rethrown as
            // `EncryptionError`.
            String hmac = HMACGenerator.hmac(input, getSecretKey());

            // The HMAC string is turned into UTF-8 bytes and returned Base64-encoded.
            return EncodeUtils.base64Encode(hmac.getBytes("UTF-8"));
        }
        catch (Exception ex)
        {
            // unknown error
            throw new SDKException.EncryptionError(ex);
        }
    }

    public IProperties getSystemInfoProperties() throws SDKException
    {
        try
        {
            // Served from the expiring cluster cache. A miss queries the system object through
            // this session.
            PropertyBag props = (PropertyBag)s_clusterObjCache.get(getClusterName(),
                                                                    new Object[] {this, PropertyIDs.SI_SYSTEM_INFO},
                                                                    s_clusterObjHelper);
            if (props != null)
            {
                // The cached bag holds SI_SYSTEM_INFO as a container, so it is returned as a
                // nested property set.
                IProperties ret = (IProperties) props.getPropertyBag(PropertyIDs.SI_SYSTEM_INFO);
                if (ret != null)
                {
                    return ret;
                }
            }

            // A missing bag or nested set ends in `Unexpected`.
            throw new SDKException.Unexpected();
        }
        catch (ISimpleCache.RefreshException e)
        {
            throw (SDKException) e.getReason();
        }
    }

    /**
     * Strips away the "REF" portion of the SessionURI
     * Useful when having to compare session objects.
     * @param userURI - User URI
     * @return User URI without the "REF"
     */
    private String getRealUserURI(String userURI)
    {
        //Remove everything from the last "REF" on, as this is part of local user on client side.
        String realUserURI;
        // Only the last occurrence counts. For example, "abc,REF=7" becomes "abc,", and a URI
        // without "REF" is returned unchanged.
        int index = userURI.lastIndexOf(URI_REF);

        if (index == -1)
        {
            realUserURI = userURI;
        }
        else
        {
            realUserURI = userURI.substring(0, index);
        }

        return realUserURI;
    }
}
