/*
 * Table subclass that adds one string, the command text, to cloning, comparison and XML reading
 * and writing. Each override first calls the Table version and then handles commandText, so the
 * inherited fields are processed before it.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A table whose rows come from a command text.
 */
public class CommandTable extends Table implements ICommandTable
{
    private String commandText = null;

    public CommandTable()
    {
    }

    public Object clone(boolean deep)
    {
        CommandTable newObj = new CommandTable();
        copyTo(newObj, deep);
        return newObj;
    }

    public void copyTo(Object target, boolean deep)
    {
        super.copyTo(target, deep);
        if (!(target instanceof CommandTable))
        {
            throw new ClassCastException();
        }
        CommandTable dest = (CommandTable)target;
        // The string is shared in both deep and shallow copies; the deep flag only affects the
        // inherited part.
        dest.commandText = commandText;
    }

    public String getCommandText()
    {
        return commandText;
    }

    public boolean hasContent(Object obj)
    {
        // The result is false for a non-CommandTable or for a differing Table part; only then are
        // the texts compared.
        if (!(obj instanceof CommandTable) || !super.hasContent(obj))
        {
            return false;
        }
        CommandTable other = (CommandTable)obj;
        return CloneUtil.equalStrings(commandText, other.commandText);
    }

    public void readElement(String tag, String value, Attributes attrs, Map userData)
    {
        super.readElement(tag, value, attrs, userData);
        // Once super has seen the tag, a "CommandText" element sets the text; Table handles all
        // other tags.
        if (tag.equals("CommandText"))
        {
            commandText = value;
        }
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException
    {
        super.saveContents(writer, ctx);
        // Written after the inherited contents, under the same tag readElement looks for, so a
        // saved table reads its text back.
        writer.writeTextElement("CommandText", commandText, null);
    }

    public void setCommandText(String commandText)
    {
        this.commandText = commandText;
    }
}
