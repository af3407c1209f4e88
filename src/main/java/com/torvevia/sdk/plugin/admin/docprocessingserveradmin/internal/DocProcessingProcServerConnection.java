/*
 * Holds one entry of the PgSvrDesc metric that DocProcessingCacheAdmin unpacks, one object per
 * packed bag. The constructor reads the server name and connection count from that entry's
 * property bag once, and the getters return those stored values.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.torvevia.sdk.plugin.admin.docprocessingserveradmin.IDocProcessingProcServerConnection;
import com.dranetor.celib.properties.PropertyBag;

/**
 * A connnection.
 *
 */
class DocProcessingProcServerConnection implements IDocProcessingProcServerConnection {

    private String m_serverName;
    private int m_nConnects;

    /**
     * C'tor
     *
     */
    DocProcessingProcServerConnection(PropertyBag bag) {

        m_serverName = bag.getString("SvrName");
        m_nConnects = bag.getInt("NumConn");

    }

    /**
     * @return the server name
     */
    public String getServerName() {
        return m_serverName;
    }

    /**
     * @return the number of connections
     */
    public int getConnections() {
        return m_nConnects;
    }
}
