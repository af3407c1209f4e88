package com.dranetor.celib.collections;

import java.util.Map;

/**
 * ISimpleCache over the given map. An entry expires timeout milliseconds after it was made; a
 * negative timeout keeps entries until the helper calls them outdated.
 */
public class SimpleCache implements ISimpleCache
{
    private final Map m_map;
    private final long m_timeout;

    public SimpleCache(Map map, long timeout)
    {
        m_map = map;
        m_timeout = timeout;
    }

    public Object get(Object key, Object[] hint, IRefreshHelper helper) throws RefreshException
    {
        Object[] entry;
        synchronized(m_map)
        {
            entry = (Object[])m_map.get(key);
        }
        if(entry != null && (m_timeout < 0 || System.currentTimeMillis() - ((Long)entry[1]).longValue() <= m_timeout)
           && !helper.isCacheOutdated(entry[0], hint))
            return entry[0];
        Object value;
        try
        {
            value = helper.refresh(key, hint);
        }
        catch(Exception e)
        {
            throw new RefreshException(e);
        }
        synchronized(m_map)
        {
            m_map.put(key, new Object[] {value, Long.valueOf(System.currentTimeMillis())});
        }
        return value;
    }
}
