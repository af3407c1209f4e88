/*
 * Creates page server requesters. The first getFactory call builds the shared instance and
 * activates the ORB's root POA manager so its objects process incoming calls; each
 * makePageServerRequester call then chooses the old or current requester by a system property.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManagerPackage.AdapterInactive;

import java.util.Locale;

public class PageServerRequesterFactory
{
    static private PageServerRequesterFactory instance;

    /**
     * The instance is assigned before activation, so if activation throws, later calls return the
     * instance without trying activation again.
     */
    static public synchronized PageServerRequesterFactory getFactory() throws SDKException {
        if (instance == null) {
            instance = new PageServerRequesterFactory();
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            try {
                // Either failure, resolving RootPOA or activating its manager, is rethrown through
                // SDKException.map.
                POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager().activate();
            }
            catch (AdapterInactive e) {
                throw SDKException.map(e);
            }
            catch (InvalidName e) {
                throw SDKException.map(e);
            }
        }
        return instance;
    }

    public IPageServerRequester makePageServerRequester(String bridge, Object remoteLogRepEngineObj, String uri, ISecuritySession session, Locale locale, org.omg.CORBA.Object cttgtService) throws SDKException {

    	//Reading the System property to force the code to go through the old code path when the new pageserver have an issue.
    	String usepageServer_String = System.getProperty("bobj.crystalreports.use_old_csps", "false");
    	
    	IPageServerRequester serverRequester = null;
        
    	// The property is read on every call and compared ignoring case, so TRUE or True also
    	// select OldPageServerRequester; any other value, or none, selects PageServerRequester.
    	if (usepageServer_String.equalsIgnoreCase("true"))  {
    		serverRequester =  new OldPageServerRequester(bridge, remoteLogRepEngineObj, uri, session, locale, cttgtService);
        } else {
            serverRequester =  new PageServerRequester(bridge, remoteLogRepEngineObj, uri, session, locale, cttgtService);
        }

    	return serverRequester;

    }
}
