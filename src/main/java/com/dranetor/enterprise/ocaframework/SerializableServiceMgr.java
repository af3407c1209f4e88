package com.dranetor.enterprise.ocaframework;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Set;

/**
 * What a serialized ServiceMgr is written as: the names of the CMS servers it knew. Read back, it
 * becomes the reading process's own service manager, which learns those names.
 */
class SerializableServiceMgr implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final Set m_apsCache;

    SerializableServiceMgr(Set apsCache)
    {
        m_apsCache = apsCache;
    }

    private Object readResolve() throws ObjectStreamException
    {
        ServiceMgr mgr = (ServiceMgr)ServiceMgrFactory.getServiceMgr();
        mgr.merge(m_apsCache);
        return mgr;
    }
}
