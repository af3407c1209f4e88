/*
 * Holds one page server's name and connection count, read from the SvrName and NumConn entries of
 * a bag once in the constructor, so later changes to that bag do not reach it.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.admin.cachepageserveradmin.IPageServerConnection;

class PageServerConnection
    implements IPageServerConnection
{
    private String m_serverName;
    private int m_nConnects;

    PageServerConnection(PropertyBag pBag)
    {
        m_serverName = pBag.getString("SvrName");
        m_nConnects = pBag.getInt("NumConn");
    }

    public String getServerName()
    {
        return m_serverName;
    }

    public int getConnections()
    {
        return m_nConnects;
    }
}
