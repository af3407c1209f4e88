package com.dranetor.enterprise.ocaframework;

/**
 * Holds the process's one service manager: the first call starts the ORB and the cleanup thread.
 */
public final class ServiceMgrFactory
{
    private static ServiceMgr s_serviceMgr;

    private ServiceMgrFactory()
    {
    }

    public static synchronized IServiceMgr getServiceMgr()
    {
        if(s_serviceMgr == null)
        {
            s_serviceMgr = new ServiceMgr();
            s_serviceMgr.initialize();
        }
        return s_serviceMgr;
    }
}
