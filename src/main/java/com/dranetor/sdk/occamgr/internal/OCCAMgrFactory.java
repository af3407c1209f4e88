package com.dranetor.sdk.occamgr.internal;

/**
 * Holds the process's one OCCA manager.
 */
public final class OCCAMgrFactory
{
    private static final OCCAMgr s_mgr = new OCCAMgr();

    private OCCAMgrFactory()
    {
    }

    public static OCCAMgr getOCCAMgr()
    {
        return s_mgr;
    }
}
