package com.dranetor.xml.serialization;

import com.dranetor.sdk.occa.report.lib.IClone;

import org.xml.sax.Attributes;

/**
 * Creates the object that an element stands for, from its xsi:type, or finds the object that its content-id
 * refers to.
 */
public class ClassFactory
{
    /**
     * The serializable class that an xsi:type names, or null when it names none. The class is not
     * initialized here.
     */
    public static Class getClass(String xmlType)
    {
        if (xmlType == null)
            return null;
        try
        {
            Class type = Class.forName(XMLConverter.getClassNameFromXML(xmlType), false, ClassFactory.class.getClassLoader());
            return IXMLSerializable.class.isAssignableFrom(type) ? type : null;
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    public static Object createObject(Attributes attributes, XMLSerializationContext context, boolean[] isNil)
    {
        boolean nil = "true".equals(attributes.getValue("xsi:nil"));
        if (isNil != null && isNil.length > 0)
            isNil[0] = nil;
        if (nil)
            return null;

        Object obj = null;
        String contentId = attributes.getValue("content-id");
        if (contentId != null && context != null)
        {
            obj = context.getObject(XMLConverter.getInt(contentId));
            if (obj instanceof IXMLSerializationOptions && obj instanceof IClone)
                obj = ((IClone)obj).clone(true);
        }
        else
        {
            Class type = getClass(attributes.getValue("xsi:type"));
            if (type == null)
                return null;
            try
            {
                obj = type.getDeclaredConstructor().newInstance();
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("cannot create " + type.getName(), e);
            }
        }

        String id = attributes.getValue("id");
        if (obj != null && id != null && context != null)
            context.setObject(XMLConverter.getInt(id), obj);
        return obj;
    }
}
