package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.*;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.jupiter.api.Test;

/** The report object's export formats, and typed values parsed from text. */
class ReportJobsTest
{
    @Test
    void eachFormatGivesItsOptionsAndStoredName() throws Exception
    {
        DesktopReport report = (DesktopReport)new ReportFactory().makePlugin("desktop");
        IReportFormatOptions options = report.getReportFormatOptions();
        Object[][] formats = {
            {1, IExcelFormat.class, "crxf_xls:9"}, {2, IWordFormat.class, "u2fwordw:0"}, {3, IPDFFormat.class, "crxf_pdf:0"},
            {4, IRichTextFormat.class, "crxf_rtf:0"}, {5, ITextFormatPlain.class, "u2ftext:0"}, {6, ITextFormatPaginated.class, "u2ftext:2"},
            {8, ITextFormatCharacterSeparated.class, "u2fsepv:3"}, {7, ITextFormatTabSeparated.class, "u2fsepv:3"},
            {9, IExcelDataOnlyFormat.class, "crxf_xls:10"}, {10, ITextFormatTabSeparatedText.class, "u2ftext:1"},
            {11, IRichTextFormatEditable.class, "crxf_rtf:1"}, {13, IXMLFormat.class, "u2fxml2:0"}};
        for(int i = 0; i < formats.length; i++)
        {
            options.setFormat(((Integer)formats[i][0]).intValue());
            assertTrue(((Class)formats[i][1]).isInstance(options.getFormatInterface()), "format " + formats[i][0]);
            assertEquals(formats[i][2], report.getProcessingInfo().properties().getString(PropertyIDs.SI_FORMAT));
        }
        assertEquals("\t", report.getProcessingInfo().properties().getString(PropertyIDs.SI_SEPARATOR));
        assertEquals("CrystalEnterprise.Agnostic", report.getSchedulingInfo().properties().getString(PropertyIDs.SI_PROGID_SCHEDULE));
        options.setFormat(12);
        assertNull(options.getFormatInterface());
        assertThrows(SDKException.InvalidArg.class, () -> options.setFormat(14));
        assertEquals(12, options.getFormat());
    }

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
