package com.dranetor.examples;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Iterator;

/**
 * EXAMPLE: logs on to a central management server (such as the stand-in), lists its server names,
 * queries a few stored objects, prints them and logs off.
 * Arguments: CMS (host:port) USER PASSWORD
 */
public class EnterpriseExample
{
    public static void main(String[] args) throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon(args[1], args[2], args[0], "secEnterprise");
        try
        {
            System.out.println("Logged on as " + session.getUserInfo().getUserName() + " to " + session.getCMSName());
            String[] servers = session.getServerNames();
            for(int i = 0; i < servers.length; i++)
                System.out.println("Server: " + servers[i]);
            IInfoStore store = (IInfoStore)session.getService("InfoStore");
            IInfoObjects objects = store.query("SELECT SI_PARENTID, SI_KIND FROM CI_INFOOBJECTS ORDER BY SI_ID");
            for(Iterator it = objects.iterator(); it.hasNext();)
            {
                IInfoObject o = (IInfoObject)it.next();
                System.out.println("Object " + o.getID() + ": " + o.getTitle() + " (" + o.properties().getString("SI_KIND") + ")");
            }
        }
        finally
        {
            session.logoff();
        }
        System.exit(0);
    }
}
