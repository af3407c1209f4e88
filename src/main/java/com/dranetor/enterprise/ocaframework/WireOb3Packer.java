package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Iterator;

/**
 * Packs a PropertyBag into the wire string that WireOb3Unpacker reads. Each property is written as
 * id, flags and a typed value: "id,flags,T<length>:<text>" where T is S (string), I (int), L (long),
 * Z (boolean), N (null) or B (a nested bag, its text packed the same way). The options are ignored.
 */
public class WireOb3Packer implements IBagPacker
{
    public String pack(PropertyBag bag, int options, int version, boolean all)
    {
        StringBuffer sb = new StringBuffer();
        for(Iterator it = bag.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            Object v = p.getValue();
            char type;
            String text;
            if(v == null) { type = 'N'; text = ""; }
            else if(v instanceof PropertyBag) { type = 'B'; text = pack((PropertyBag)v, options, version, all); }
            else if(v instanceof Integer) { type = 'I'; text = v.toString(); }
            else if(v instanceof Long) { type = 'L'; text = v.toString(); }
            else if(v instanceof Boolean) { type = 'Z'; text = v.toString(); }
            else { type = 'S'; text = v.toString(); }
            sb.append(p.getID()).append(',').append(p.getFlags()).append(',').append(type).append(text.length()).append(':').append(text);
        }
        return sb.toString();
    }
}
