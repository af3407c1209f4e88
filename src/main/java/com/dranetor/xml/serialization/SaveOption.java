package com.dranetor.xml.serialization;

import java.util.TimeZone;

/**
 * Options of one XMLObjectSerializer: leave out null objects, write identical objects once, the time zone of dates.
 */
public class SaveOption
{
    private boolean excludeNullObjects = false;
    private boolean skipWritingIdenticalObject = false;
    private TimeZone timeZone = TimeZone.getDefault();

    public boolean isExcludeNullObjects()
    {
        return excludeNullObjects;
    }

    public void setExcludeNullObjects(boolean excludeNullObjects)
    {
        this.excludeNullObjects = excludeNullObjects;
    }

    public boolean isSkipWritingIdenticalObject()
    {
        return skipWritingIdenticalObject;
    }

    public void setSkipWritingIdenticalObject(boolean skipWritingIdenticalObject)
    {
        this.skipWritingIdenticalObject = skipWritingIdenticalObject;
    }

    public TimeZone getTimeZone()
    {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone)
    {
        this.timeZone = timeZone;
    }
}
