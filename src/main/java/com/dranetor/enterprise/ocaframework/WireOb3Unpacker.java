/*
 * Parses the string passed to initialize into a PropertyBag, one record at a time in the form
 * "id,flags,T<length>:<text>". Because the text is length-prefixed, values may contain commas and
 * colons. A nested bag is parsed by a new unpacker working on its text.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyBag;

/**
 * Reads the wire string written by WireOb3Packer. Numeric ids come back as Integer, others as String.
 */
public class WireOb3Unpacker implements IBagUnpacker
{
    /**
     * Starts empty, so unpackTo before initialize adds nothing.
     */
    private String m_packed = "";

    public void initialize(String packed)
    {
        m_packed = packed == null ? "" : packed;
    }

    public void unpackTo(PropertyBag bag)
    {
        String s = m_packed;
        int pos = 0;
        // Each pass consumes one record and leaves pos at the start of the next one.
        while(pos < s.length())
        {
            int c1 = s.indexOf(',', pos);
            int c2 = s.indexOf(',', c1 + 1);
            int colon = s.indexOf(':', c2 + 1);
            // A missing separator means a truncated or malformed record.
            if(c1 < 0 || c2 < 0 || colon < 0)
                throw new IllegalArgumentException("malformed property bag at " + pos);
            String idText = s.substring(pos, c1);
            int flags = Integer.parseInt(s.substring(c1 + 1, c2));
            char type = s.charAt(c2 + 1);
            int len = Integer.parseInt(s.substring(c2 + 2, colon));
            // The length, not a delimiter, ends the text: "2,0,S5:a,b:c" gives the text "a,b:c".
            String text = s.substring(colon + 1, colon + 1 + len);
            pos = colon + 1 + len;
            Object id;
            try
            {
                // The id "2" becomes Integer 2; a non-numeric id stays a String.
                id = Integer.valueOf(idText);
            }
            catch(NumberFormatException e)
            {
                id = idText;
            }
            Object value;
            switch(type)
            {
            case 'N': value = null; break;
            case 'I': value = Integer.valueOf(text); break;
            case 'L': value = Long.valueOf(text); break;
            case 'Z': value = Boolean.valueOf(text); break;
            case 'B':
                WireOb3Unpacker inner = new WireOb3Unpacker();
                inner.initialize(text);
                PropertyBag nested = new PropertyBag();
                nested.unpack(inner);
                value = nested;
                break;
            // 'S' and any other unknown letter give the text as a String.
            default: value = text;
            }
            bag.addItem(id, value, flags);
        }
    }
}
