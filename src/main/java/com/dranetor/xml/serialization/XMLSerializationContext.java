package com.dranetor.xml.serialization;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The objects of one save or load, by id: writing gives each object an id and finds objects written before;
 * reading finds the object that a content-id refers to.
 */
public class XMLSerializationContext
{
    private final Map objectsById = new HashMap();
    private final Map idsByObject = new IdentityHashMap();
    private final List written = new ArrayList();
    private int nextId = 1;

    /**
     * The id of this object in this context; a new one when the object has none yet.
     */
    public int getObjectID(Object obj)
    {
        Integer id = (Integer)idsByObject.get(obj);
        if (id == null)
        {
            id = Integer.valueOf(nextId++);
            idsByObject.put(obj, id);
        }
        return id.intValue();
    }

    /**
     * A new id for a reference element.
     */
    public int getContentObjectID()
    {
        return nextId++;
    }

    public void setObject(int id, Object obj)
    {
        if (objectsById.put(Integer.valueOf(id), obj) == null)
            written.add(obj);
    }

    public Object getObject(int id)
    {
        return objectsById.get(Integer.valueOf(id));
    }

    /**
     * Whether the object decides through IXMLSerializationOptions how it is written.
     */
    public boolean a(Object obj)
    {
        return obj instanceof IXMLSerializationOptions;
    }

    /**
     * The id of an object that decides through IXMLSerializationOptions how it is written.
     */
    public int a(IXMLSerializationOptions obj)
    {
        return getObjectID(obj);
    }

    /**
     * The id of the object already written that this one can refer to, or 0: the same instance, or, for an object
     * that asks for it, one with the same content.
     */
    public int if_(Object obj)
    {
        Integer id = (Integer)idsByObject.get(obj);
        if (id != null && objectsById.get(id) == obj)
            return id.intValue();
        if (obj instanceof IXMLSerializationOptions && obj instanceof IClone
            && ((IXMLSerializationOptions)obj).skipWritingIdenticalObject())
        {
            for (int i = 0; i < written.size(); i++)
            {
                Object other = written.get(i);
                if (other != obj && other.getClass() == obj.getClass() && ((IClone)obj).hasContent(other))
                    return getObjectID(other);
            }
        }
        return 0;
    }
}
