package com.dranetor.standin.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.ServerAdminPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

/**
 * STAND-IN service "ServerAdmin" of the central management server: per session, takes the settings
 * that an admin commits for a service that a server hosts and keeps them in CmsData, so that later
 * queries of the server object answer the new values.
 */
class ServerAdminService
{
    static void register(CentralManagementServer cms, final CmsData data)
    {
        cms.registerPerSession("ServerAdmin", uri -> {
            final String session = data.session(uri);
            return session == null ? null : new ServerAdminPOA()
            {
                public void commitSettings(int serverID, String serviceCUID, String settings) throws oca_abuse
                {
                    data.userOf(session);
                    WireOb3Unpacker unpacker = new WireOb3Unpacker();
                    unpacker.initialize(settings);
                    PropertyBag changes = new PropertyBag();
                    changes.unpack(unpacker);
                    data.commitSettings(serverID, serviceCUID, changes);
                }

                public void free()
                {
                    EnterpriseServices.deactivate(this);
                }
            };
        });
    }
}
