package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The base of a stored object that can be scheduled (a desktop plug-in's object): its properties,
 * their processing and scheduling parts, its files and categories.
 */
public abstract class AbstractSchedulableObject implements IInfoObject
{
    private final SDKPropertyBag m_props = new SDKPropertyBag();
    private final IFiles m_files = new Files();
    private final Set m_corporateCategories = new HashSet();
    private final Set m_personalCategories = new HashSet();

    /** Takes the ids the server gave the new object. */
    public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectID, short bytesToRetrieve) throws SDKException
    {
        setProperty(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_ID, Integer.valueOf(objectID.id));
        setProperty(PropertyIDs.SI_CUID, objectID.cuid);
    }

    /** Takes the properties of a query answer; a nested bag the object already holds takes the answer's nested properties. */
    void load(PropertyBag answer)
    {
        for(Iterator it = answer.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            PropertyBag mine = m_props.getPropertyBag(p.getID());
            if(mine != null && p.isContainer())
                mine.putAll(p.getPropertyBag());
            else
                m_props.put(p.getID(), p);
        }
    }

    public int getID()
    {
        return m_props.getInt(com.dranetor.enterprise.ocaframework.PropertyIDs.SI_ID);
    }

    public String getTitle()
    {
        return m_props.getString(PropertyIDs.SI_NAME);
    }

    public IProperties properties()
    {
        return m_props;
    }

    public void setProperty(Integer id, Object value)
    {
        m_props.setProperty(id, value);
    }

    public String getCUID() throws SDKException
    {
        if(m_props.getProperty(PropertyIDs.SI_CUID) == null)
            throw new SDKException.PropertyNotFound("SI_CUID");
        return m_props.getString(PropertyIDs.SI_CUID);
    }

    public int getParentID()
    {
        return m_props.getInt(PropertyIDs.SI_PARENTID);
    }

    public ISchedulingInfo getProcessingInfo()
    {
        return info(m_props, PropertyIDs.SI_PROCESSINFO);
    }

    public ISchedulingInfo getSchedulingInfo()
    {
        return info(m_props, PropertyIDs.SI_SCHEDULEINFO);
    }

    public IFiles getFiles()
    {
        return m_files;
    }

    /** The ids of the corporate categories the object is in. */
    public Set getCorporateCategories() throws SDKException
    {
        return m_corporateCategories;
    }

    /** The ids of the personal categories the object is in. */
    public Set getPersonalCategories() throws SDKException
    {
        return m_personalCategories;
    }

    /** The nested bag under id (added when missing) as an ISchedulingInfo. */
    static ISchedulingInfo info(SDKPropertyBag props, Integer id)
    {
        if(props.getPropertyBag(id) == null)
            props.addArray(id);
        final IProperties bag = (IProperties)props.getPropertyBag(id);
        return new ISchedulingInfo()
        {
            public IProperties properties()
            {
                return bag;
            }
        };
    }

    /** Local paths added to the object. */
    private static class Files extends ArrayList implements IFiles
    {
        public void addFile(String localPath)
        {
            add(localPath);
        }
    }
}
