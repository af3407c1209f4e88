package com.dranetor.celib.uri;

import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A session URI: "osca:iiop://SERVER;NAME=VALUE;..." (pairs may also be separated by commas).
 * Its properties are keyed by the PropertyIDs id of each name (the name itself when it has none).
 */
public class OcaURI
{
    private static final String SCHEME = "osca:iiop://";
    private final String m_uri;
    private final PropertyBag m_props = new PropertyBag();

    public OcaURI(String uri) throws SILibException
    {
        if(uri == null || !uri.startsWith(SCHEME))
            throw new SILibException("Not a session URI: " + uri, null);
        m_uri = uri;
        String[] parts = uri.substring(SCHEME.length()).split("[;,]");
        for(int i = 1; i < parts.length; i++)
        {
            int eq = parts[i].indexOf('=');
            if(eq == -1)
                throw new SILibException("Malformed session URI: " + uri, null);
            String name = parts[i].substring(0, eq);
            Object id = PropertyIDs.define(name);
            m_props.addItem(id != null ? id : name, parts[i].substring(eq + 1), 0);
        }
    }

    /** The URI of SERVER with the one property, named by its PropertyIDs id. */
    public OcaURI(String server, Integer id, String value)
    {
        m_uri = SCHEME + server + ";" + PropertyIDs.idToName(id) + "=" + value;
        m_props.addItem(id, value, 0);
    }

    public PropertyBag getProperties()
    {
        return m_props;
    }

    public String toString()
    {
        return m_uri;
    }
}
