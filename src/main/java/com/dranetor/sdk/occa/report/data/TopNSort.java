/*
 * Extends Sort with a count of groups to keep and a name for the remaining ones. Copy, compare,
 * read and save each run Sort's version first and then handle these two fields.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A sort that keeps the top or bottom N groups and names the rest.
 */
public class TopNSort extends Sort implements ITopNSort
{
    /**
     * Starts at 5 and is changed in this class only by loading a NIndividualGroups element.
     */
    private int nIndividualGroups = 5;
    private String notInTopBottomName = null;

    public TopNSort()
    {
    }

    public Object clone(boolean deep)
    {
        TopNSort newObj = new TopNSort();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        // Sort's own copyTo copies the base fields before the two fields below are set.
        super.copyTo(target, deep);
        if (!(target instanceof TopNSort))
        {
            throw new ClassCastException();
        }
        TopNSort dest = (TopNSort)target;
        dest.nIndividualGroups = nIndividualGroups;
        dest.notInTopBottomName = notInTopBottomName;
    }

    public int getNIndividualGroups()
    {
        return nIndividualGroups;
    }

    public boolean hasContent(Object obj)
    {
        // The Sort part must match as well. The group count is then compared by value and the name
        // with CloneUtil.equalStrings.
        if (!(obj instanceof TopNSort) || !super.hasContent(obj))
        {
            return false;
        }
        TopNSort other = (TopNSort)obj;
        return (nIndividualGroups == other.nIndividualGroups)
            && CloneUtil.equalStrings(notInTopBottomName, other.notInTopBottomName);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        // Every tag goes to Sort first, so the two tags below are the only ones this class adds to
        // what Sort reads.
        super.readElement(tag, value, attrs, userData);
        if (tag.equals("NIndividualGroups"))
        {
            nIndividualGroups = XMLConverter.getInt(value);
        }
        else if (tag.equals("NotInTopBottomName"))
        {
            notInTopBottomName = value;
        }
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        // These two elements follow Sort's own, using the tag names readElement matches.
        super.saveContents(writer, ctx);
        writer.writeIntElement("NIndividualGroups", nIndividualGroups, null);
        writer.writeTextElement("NotInTopBottomName", notInTopBottomName, null);
    }

    public void setNotInTopBottomName(String notInTopBottomName)
    {
        this.notInTopBottomName = notInTopBottomName;
    }
}
