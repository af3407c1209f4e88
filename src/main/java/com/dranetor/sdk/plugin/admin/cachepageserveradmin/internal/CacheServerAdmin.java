/*
 * Extends the page server admin with cache settings and live figures. Setters and *Update getters
 * work on a configuration property set chosen in initialize, while the other getters read named
 * metrics that this class never writes. getPageServerConnection decodes a packed metric string
 * into one PageServerConnection per listed page server. initialize has to run before any *Update
 * method, since it is the only place the configuration set is assigned.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Iterator;

class CacheServerAdmin extends PageServerAdmin implements ICacheServerAdmin
{
    /**
     * Separate from the parent's private field of the same name; both are filled from the same key
     * when the admin name is "CacheServerAdmin", and the cache methods here use only this one.
     */
    private IConfigProperties m_configProps;

    public CacheServerAdmin()
    {
        m_configProps = null;
    }

    public void initialize(String adminName, Object serviceContainer, String serviceKey, IInfoObject serviceObject, IInternalInfoStore _iifactory)
        throws SDKException
    {
        super.initialize(adminName, serviceContainer, serviceKey, serviceObject, _iifactory);

        // Runs after the parent's initialize, which has already called initServiceAdmin with its
        // own name, so the cache name is the last one given.
        initServiceAdmin("DocProcessingCacheAdmin");

        adminName.trim();
        if(serviceObject instanceof IServer && adminName.equals("CacheServerAdmin"))
            m_configProps = getServiceAdmin().getConfigProperties((IServer)serviceObject, "AXPgzfTXG45JhO4CX4BS.4s");
    }

    public int getCacheSizeUpdate()
        throws SDKException
    {
        return getIntProp("CacheSizeKB", m_configProps); 
    }

    public void setCacheSizeUpdate(int size)
        throws SDKException
    {
        getServiceAdmin().setServerProperty("CacheSizeKB", new Integer(size), m_configProps);
    }

    public int getRefreshUpdate()
        throws SDKException
    {
        // Stored in seconds but exposed in minutes: 300 reads back as 5, and integer division
        // drops any remainder, so a stored 90 reads as 1.
        return getIntProp("RefreshIntervalSeconds", m_configProps) / 60; 
    }

    public void setRefreshUpdate(int time)
        throws SDKException
    {
        // Multiplies minutes by 60 before storing, so passing 5 writes 300.
        getServiceAdmin().setServerProperty("RefreshIntervalSeconds", new Integer(time * 60), m_configProps);
    }

    public boolean isDbAlwaysHitOnRefreshUpdate()
        throws SDKException
    {
        // Any case of "true" counts as true; every other string gives false.
        return getStringProp("RefreshAlwaysHitsDb", m_configProps).equalsIgnoreCase("true");
    }

    public void setDbAlwaysHitOnRefreshUpdate(boolean alwaysHit)
        throws SDKException
    {
        // Writes the flag as the lowercase text "true" or "false", which the getter's string
        // comparison accepts.
        getServiceAdmin().setServerProperty("RefreshAlwaysHitsDb", !alwaysHit ? "false" : "true", m_configProps);
    }

    public int getCacheSize()
        throws SDKException
    {
        return getIntMetric("CacheSize");
    }

    public int getRefresh()
        throws SDKException
    {
        return getIntMetric("Refresh");
    }

    public boolean isDbAlwaysHitOnRefresh()
        throws SDKException
    {
        return getStringMetric("RefreshAlwaysHitsDb").equalsIgnoreCase("true");
    }

    public long getDriveSpaceUsed()
        throws SDKException
    {
        return getIntMetric("DriveSpaceUsed");
    }

    public double getHitRate()
        throws SDKException
    {
        return getDoubleMetric("HitRt");
    }

    public IPageServerConnection[] getPageServerConnection()
        throws SDKException
    {
        // The metric holds a packed property bag; a null metric yields null rather than an empty
        // array.
        String binResult = getStringMetric("PgSvrDesc");
        if(binResult != null)
        {
            IBagUnpacker binUnpacker = new WireOb3Unpacker();
            binUnpacker.initialize(binResult);
            SDKPropertyBag props = new SDKPropertyBag();
            props.merge(binUnpacker);

            // The helper walks the bag's array entries keyed by PropertyIDs.SI_TOTAL; when there
            // are none, null is returned, not an empty array.
            PropertyArrayHelper pah = new PropertyArrayHelper(props, PropertyIDs.SI_TOTAL);
            if(pah == null)
                return null;
            if(pah.size() == 0)
                return null;
            IPageServerConnection returnArr[] = new IPageServerConnection[pah.size()];
            if(returnArr == null)
                return null;
            int i = 0;
            String buffer;
            IBagUnpacker unpacker;
            SDKPropertyBag bag;
            for(Iterator pageSvrIt = pah.iterator(); pageSvrIt.hasNext(); ++i)
            {
                // Each entry is itself a packed string, unpacked into its own bag that the new
                // connection reads from; a non-string entry would throw ClassCastException.
                buffer = (String)pageSvrIt.next();

                unpacker = new WireOb3Unpacker();
                unpacker.initialize(buffer);
                bag = new SDKPropertyBag();
                bag.merge(unpacker);

                returnArr[i] = new PageServerConnection(bag);
            }

            return returnArr;
        } else
        {
            return null;
        }
    }
}
