package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.enadmin.internal.IInternalAdminService;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.ICacheServerAdmin;
import java.util.Iterator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** Admin plug-ins made through the session's plug-in manager, against the CMS stand-in's servers. */
class AdminPluginsTest
{
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    /** The server's stored object, as the stand-in holds it now. */
    private static IInfoObject server(String name) throws SDKException
    {
        IInternalInfoStore store = (IInternalInfoStore)CMS.session().getService("InfoStore");
        for(Iterator it = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'Server'").iterator(); it.hasNext();)
        {
            IInfoObject o = (IInfoObject)it.next();
            if(o.getTitle().equals(name))
                return o;
        }
        throw new SDKException.ObjectNotFound(name);
    }

    /** The admin plug-in of that name, initialized with the server's stored object. */
    private static Object admin(String name, String serverName) throws SDKException
    {
        Object admin = CMS.session().getPluginManager().getPluginInterface("CrystalEnterprise." + name, "admin");
        IInfoObject server = server(serverName);
        ((IInternalAdminService)admin).initialize(name, CMS.session(), Integer.toString(server.getID()), server,
                                                  (IInternalInfoStore)CMS.session().getService("InfoStore"));
        return admin;
    }

    /** The cache server's admin (the other admins are in RightsAndAdminJobsTest), and admins the manager does not make. */
    @Test
    void cacheServerAdminCommitsAndUnknownAdminsAreNotFound() throws Exception
    {
        ICacheServerAdmin cache = (ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer");
        assertEquals(5000, cache.getCacheSizeUpdate());
        assertEquals(75.0, cache.getHitRate());
        cache.setCacheSizeUpdate(6000);
        cache.commit();
        assertEquals(6000, ((ICacheServerAdmin)admin("CacheServerAdmin", "standin.CacheServer")).getCacheSizeUpdate());

        assertThrows(SDKException.PluginNotFound.class, () -> CMS.session().getPluginManager().getPluginInterface("CrystalEnterprise.PageServerAdmin", "desktop"));
        assertThrows(SDKException.PluginNotFound.class, () -> CMS.session().getPluginManager().getPluginInterface("CrystalEnterprise.NoSuchAdmin", "admin"));
    }
}
