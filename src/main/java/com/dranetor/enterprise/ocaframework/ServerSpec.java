/*
 * Identifies a server by name, kind, APS, cluster and group. The constructors turn null strings
 * into "", so equals and hashCode meet no null in those four fields as long as the setters are not
 * given null. The group mode, service name and cookie are copied along but play no part in
 * equality, hashing or toString.
 */
package com.dranetor.enterprise.ocaframework;

import java.io.Serializable;

/**
 * Names a server: its name ("host:port"; empty for "any server of this kind"), kind, the CMS
 * (APS) that knows it and the cluster. Equal specs (name, kind, APS, cluster, group) are one cache
 * key; the service name and cookie ride along and are not part of the key.
 */
public class ServerSpec implements Serializable
{
    /**
     * When this is empty, ServerController uses the APS name as the server's key.
     */
    private String m_name;
    private String m_kind;
    private String m_aps;
    private String m_cluster;
    private int m_group;
    private int m_groupMode;
    private String m_serviceName;
    private String m_cookie;

    public ServerSpec(String name, String kind, String aps)
    {
        this(name, kind, aps, "");
    }

    public ServerSpec(String name, String kind, String aps, String cluster)
    {
        // Null becomes "", so new ServerSpec(null, "aps", "x") equals new ServerSpec("", "aps",
        // "x").
        m_name = name == null ? "" : name;
        m_kind = kind == null ? "" : kind;
        m_aps = aps == null ? "" : aps;
        m_cluster = cluster == null ? "" : cluster;
    }

    public ServerSpec(ServerSpec other)
    {
        // The four strings go through the normalizing constructor; the other fields are then
        // copied as they are.
        this(other.m_name, other.m_kind, other.m_aps, other.m_cluster);
        m_group = other.m_group;
        m_groupMode = other.m_groupMode;
        m_serviceName = other.m_serviceName;
        m_cookie = other.m_cookie;
    }

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getKind() { return m_kind; }
    public void setKind(String kind) { m_kind = kind; }
    public String getAPS() { return m_aps; }
    public void setAPS(String aps) { m_aps = aps; }
    public String getCluster() { return m_cluster; }
    public void setCluster(String cluster) { m_cluster = cluster; }
    public int getGroup() { return m_group; }
    public void setGroup(int group) { m_group = group; }
    public int getGroupMode() { return m_groupMode; }
    public void setGroupMode(int groupMode) { m_groupMode = groupMode; }
    public void setServiceName(String serviceName) { m_serviceName = serviceName; }
    public String getCookie() { return m_cookie; }
    public void setCookie(String cookie) { m_cookie = cookie; }

    /**
     * Specs that differ only in group mode, service name or cookie are equal.
     */
    public boolean equals(Object o)
    {
        if(!(o instanceof ServerSpec))
            return false;
        ServerSpec s = (ServerSpec)o;
        return m_name.equals(s.m_name) && m_kind.equals(s.m_kind) && m_aps.equals(s.m_aps)
            && m_cluster.equals(s.m_cluster) && m_group == s.m_group;
    }

    public int hashCode()
    {
        // Equal specs build the same joined string and have the same group, so their hashes match;
        // for example, group 2 adds 2 to the string's hash.
        return (m_name + "|" + m_kind + "|" + m_aps + "|" + m_cluster).hashCode() + m_group;
    }

    /**
     * The group is left out, so two specs that differ only in group print the same.
     */
    public String toString()
    {
        return "[name=" + m_name + ",kind=" + m_kind + ",aps=" + m_aps + ",cluster=" + m_cluster + "]";
    }
}
