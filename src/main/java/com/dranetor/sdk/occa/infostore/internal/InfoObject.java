/*
 * Reads the id, title, CUID and parent id of one stored object from the property bag unpacked from
 * a query answer; every getter and properties() share that one bag, so changes made through
 * properties() show in the getters.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * A stored object read from a query answer.
 */
class InfoObject implements IInfoObject
{
    private final SDKPropertyBag m_props;

    InfoObject(SDKPropertyBag props)
    {
        m_props = props;
    }

    public int getID()
    {
        return m_props.getItem(PropertyIDs.SI_ID).getInt();
    }

    public String getTitle()
    {
        return m_props.getString(PropertyIDs.SI_NAME);
    }

    public String getCUID() throws SDKException
    {
        // The presence check turns an SI_CUID the query did not select into PropertyNotFound.
        if(m_props.getProperty(com.dranetor.sdk.properties.internal.PropertyIDs.SI_CUID) == null)
            throw new SDKException.PropertyNotFound("SI_CUID");
        return m_props.getString(com.dranetor.sdk.properties.internal.PropertyIDs.SI_CUID);
    }

    public int getParentID()
    {
        return m_props.getItem(com.dranetor.sdk.properties.internal.PropertyIDs.SI_PARENTID).getInt();
    }

    public IProperties properties()
    {
        return m_props;
    }

    public ISchedulingInfo getProcessingInfo()
    {
        // Adds an empty SI_PROCESSINFO bag to this object's properties when it is absent, then
        // wraps that bag.
        return AbstractSchedulableObject.info(m_props, com.dranetor.sdk.properties.internal.PropertyIDs.SI_PROCESSINFO);
    }

    public String toString()
    {
        return m_props.toString();
    }
}
