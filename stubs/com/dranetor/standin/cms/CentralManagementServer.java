package com.dranetor.standin.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryExPOA;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAa.OCAAdministratorPOA;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * STAND-IN for the central management server (CMS) of the report platform, which is a host and
 * not part of this project. A JacORB server on 127.0.0.1 at the port given on its command line;
 * clients reach its OSCAFactory(Ex) as corbaloc:iiop:1.2@127.0.0.1:PORT/OSCAFactory (the server
 * name "127.0.0.1:PORT"). The factory lists the services registered with it and hands them out by
 * name; newServiceEx gives each new caller a service id (SI_SERVICE_ID) and keeps the one it is
 * sent. It starts with the OCAAdministrator service, which lists the admin services registered,
 * and the enterprise services (EnterpriseServices: logon, sessions, rights, stored objects) over
 * the users, groups, rights and objects of its data file (CmsData; default DEFAULT_DATA, relative
 * to the working directory; H2 must be on the class path). Later stand-in services are added with
 * register(), or registerPerSession() for a service that each session URI gets on its own.
 * Start: java -cp ... com.dranetor.standin.cms.CentralManagementServer PORT [DATAFILE]
 */
public class CentralManagementServer
{
    private final ORB m_orb;
    private final POA m_poa;
    public static final String DEFAULT_DATA = "stubs/cms-standin.properties";
    private final Map m_services = Collections.synchronizedMap(new TreeMap());
    private final Map m_perSession = Collections.synchronizedMap(new TreeMap());
    private final CmsData m_data;
    private final List m_adminServices = Collections.synchronizedList(new ArrayList());
    private int m_nextServiceID = 1;

    public static void main(String[] args) throws Exception
    {
        CentralManagementServer cms = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("CMS stand-in listening on 127.0.0.1:" + args[0]);
        cms.m_orb.run();
    }

    public static CentralManagementServer start(int port) throws Exception
    {
        return start(port, DEFAULT_DATA);
    }

    public static CentralManagementServer start(int port, String dataFile) throws Exception
    {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
        props.setProperty("OAIAddr", "127.0.0.1");
        props.setProperty("OAPort", Integer.toString(port));
        return new CentralManagementServer(ORB.init(new String[0], props), new CmsData("127.0.0.1:" + port, dataFile));
    }

    private CentralManagementServer(ORB orb, CmsData data) throws Exception
    {
        m_orb = orb;
        m_data = data;
        m_poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        m_poa.the_POAManager().activate();
        org.omg.CORBA.Object factory = m_poa.servant_to_reference(new Factory());
        ((org.jacorb.orb.ORB)orb).addObjectKey("OSCAFactory", factory);
        register("OCAAdministrator", new Administrator());
        EnterpriseServices.register(this, data);
        register("DTSRequestor", new RequestService(orb, data));
        ServerAdminService.register(this, data);
    }

    /** Makes the servant the service of that name. */
    public void register(String name, Servant servant) throws Exception
    {
        m_services.put(name, m_poa.servant_to_reference(servant));
    }

    /** Makes the maker's servant for the session URI the service of that name; null: no service. */
    public void registerPerSession(String name, Function<String, Servant> maker)
    {
        m_perSession.put(name, maker);
    }

    /** Lists the name among the admin services that OCAAdministrator reports. */
    public void registerAdmin(String name)
    {
        m_adminServices.add(name);
    }

    public void shutdown()
    {
        m_orb.shutdown(true);
        m_orb.destroy();
    }

    private org.omg.CORBA.Object lookup(String name, String uri) throws connection_failure
    {
        Function<String, Servant> maker = (Function<String, Servant>)m_perSession.get(name);
        if(maker != null)
        {
            Servant servant = maker.apply(uri);
            if(servant == null)
                throw new connection_failure("no session " + uri + " for service " + name);
            try
            {
                return m_poa.servant_to_reference(servant);
            }
            catch(Exception e)
            {
                throw new connection_failure(e.toString());
            }
        }
        org.omg.CORBA.Object service = (org.omg.CORBA.Object)m_services.get(name);
        if(service == null)
            throw new connection_failure("no service named " + name);
        return service;
    }

    private class Factory extends OSCAFactoryExPOA
    {
        public org.omg.CORBA.Object newService(String name, String cookie) throws connection_failure
        {
            return lookup(name, cookie);
        }

        public org.omg.CORBA.Object newServiceEx(String name, String cookie, String inProps, StringHolder outProps)
            throws connection_failure
        {
            org.omg.CORBA.Object service = lookup(name, cookie);
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(inProps);
            PropertyBag in = new PropertyBag();
            in.unpack(unpacker);
            String id = in.getString(PropertyIDs.SI_SERVICE_ID);
            if(id == null)
            {
                synchronized(CentralManagementServer.this)
                {
                    id = "service-" + m_nextServiceID++;
                }
            }
            PropertyBag out = new PropertyBag();
            out.addItem(PropertyIDs.SI_SERVICE_ID, id, 0);
            outProps.value = new WireOb3Packer().pack(out, 0, 0, true);
            return service;
        }

        public String[] getServices()
        {
            List names = new ArrayList(m_services.keySet());
            names.addAll(m_perSession.keySet());
            return (String[])names.toArray(new String[0]);
        }

        public String getVersion()
        {
            return m_data.getVersion();
        }

        public String versionInfo()
        {
            return m_data.getVersion();
        }
    }

    private class Administrator extends OCAAdministratorPOA
    {
        public String[] getServices()
        {
            return (String[])m_adminServices.toArray(new String[0]);
        }
    }
}
