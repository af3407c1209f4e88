/*
 * Runs a query against the server's InfoStore service and turns each object of the answer into an
 * IInfoObject. query opens a stub under the session's user URI and reads every batch, which add
 * unpacks into bags and turns into a ServerObject, a desktop plug-in's object or an InfoObject.
 * Stub and iterator are freed before query returns or throws.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occamgr.internal.OCCAMgrFactory;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import org.omg.CORBA.BooleanHolder;

/**
 * The stored-object service of one session: each query goes to the server's InfoStore service
 * under the session's URI and reads every batch of the answer.
 */
class InfoStore implements IInternalInfoStore
{
    private final String m_server;
    private final ISecuritySession m_session;

    InfoStore(String server, ISecuritySession session)
    {
        m_server = server;
        m_session = session;
    }

    public IInfoObjects query(String query) throws SDKException
    {
        InfoStoreEx3 stub;
        try
        {
            String aps = m_session.getAPSName();
            // The service is found through the session's APS and cluster on m_server.
            ServerSpec spec = new ServerSpec(m_server, "aps", aps, m_session.getClusterName());
            stub = InfoStoreEx3Helper.narrow(ServiceMgrFactory.getServiceMgr().getUnmanagedService("InfoStore", spec, m_session.getUserURI()));
        }
        catch(OCAFrameworkException e)
        {
            throw SDKException.map(e);
        }
        InfoObjects result = new InfoObjects();
        InfoWireObjects3Holder out = new InfoWireObjects3Holder();
        InfoObjectWireIteratorEx3Holder itr = new InfoObjectWireIteratorEx3Holder();
        try
        {
            // The first batch arrives in out; itr may come back null, and then only that batch is
            // read.
            stub.queryEx3(1200, 0, query, out, itr);
            add(out.value, result);
            if(itr.value != null)
            {
                // more starts true only when the first batch held objects, so an empty first batch
                // ends the reading even when an iterator came back; each later call refills out
                // and resets more.
                BooleanHolder more = new BooleanHolder(out.value.length != 0);
                while(more.value)
                {
                    itr.value.getNextBatchEx3(1200, out, more);
                    add(out.value, result);
                }
            }
            return result;
        }
        catch(oca_abuse e)
        {
            throw SDKException.map(e);
        }
        finally
        {
            // Runs on success and on failure, including an SDKException from add, so neither
            // remote object is left open.
            if(itr.value != null)
                itr.value.free();
            stub.free();
        }
    }

    /** Objects with uid 0 are not part of the answer; a server's object is an IServer. */
    private void add(info_wire_ob3[] objects, InfoObjects result) throws SDKException
    {
        IBagUnpacker unpacker = new WireOb3Unpacker();
        for(int i = 0; i < objects.length; i++)
        {
            if(objects[i].uid == 0)
                continue;
            SDKPropertyBag bag = new SDKPropertyBag();
            unpacker.initialize(objects[i].propBag);
            bag.unpack(unpacker);
            // The name and uid travel outside the packed bag, so they are written into it here,
            // where getTitle and getID read them.
            bag.setProperty(PropertyIDs.SI_NAME, objects[i].name);
            bag.setProperty(PropertyIDs.SI_ID, Integer.valueOf(objects[i].uid));
            // A ServerObject keeps the server name and session so its services can commit settings
            // later.
            result.add(ServerObject.KIND.equals(bag.getString("SI_KIND")) ? new ServerObject(bag, m_server, m_session) : makeObject(bag));
        }
    }

    /**
     * The object of a kind with a desktop plug-in (registered as CrystalEnterprise.KIND) is made by
     * that plug-in and takes the answer's properties; any other is an InfoObject.
     */
    private IInfoObject makeObject(SDKPropertyBag bag) throws SDKException
    {
        // Without SI_KIND there is no plug-in to ask.
        if(bag.getString("SI_KIND") == null)
            return new InfoObject(bag);
        Object plugin;
        try
        {
            IPluginMgr plugins = (IPluginMgr)OCCAMgrFactory.getOCCAMgr().getOCCAFactory("PluginDistribution").makeOCCA(m_server, m_session);
            // The plug-in is looked up as "CrystalEnterprise." plus the kind: kind Report gives
            // CrystalEnterprise.Report, with the desktop interface.
            plugin = plugins.getPluginInterface("CrystalEnterprise." + bag.getString("SI_KIND"), "desktop");
        }
        catch(SDKException.PluginNotFound e)
        {
            return new InfoObject(bag);
        }
        ((AbstractSchedulableObject)plugin).load(bag);
        return (IInfoObject)plugin;
    }
}
