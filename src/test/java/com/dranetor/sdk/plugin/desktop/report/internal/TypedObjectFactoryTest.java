package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

/**
 * Typed values parsed from text. TypedObjectFactory is package-private and nothing calls it, so no
 * public type reaches it: this test stays in its package.
 */
class TypedObjectFactoryTest
{
    @Test
    void parsesDateTimeAndDateTime() throws Exception
    {
        assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4).getTime(), TypedObjectFactory.parseValue("Date (2001, 3, 4)", 3));
        Date time = (Date)TypedObjectFactory.parseValue("Time (12, 30, 0)", 4);
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        assertEquals(12, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        assertEquals(new GregorianCalendar(2001, Calendar.MARCH, 4, 23, 5, 9).getTime(),
                     TypedObjectFactory.parseValue("DateTime (2001, 3, 4, 23, 5, 9)", 5));
    }
}
