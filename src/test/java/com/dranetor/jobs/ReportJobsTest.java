/*
 * Checks how a desktop report's format options map each format number to an option interface and
 * to the SI_FORMAT string in its processing info, then the ends of the range.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.common.*;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.plugin.desktop.report.internal.ReportFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import org.junit.jupiter.api.Test;

/** The report object's export formats. */
class ReportJobsTest
{
    @Test
    void eachFormatGivesItsOptionsAndStoredName() throws Exception
    {
        IReport report = (IReport)new ReportFactory().makePlugin("desktop");
        IReportFormatOptions options = report.getReportFormatOptions();
        // Each row gives a format number, the interface getFormatInterface must return for it and
        // the stored format string; 8 and 7 both store u2fsepv:3.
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
        // The separator property reads a tab once every format in the table has been set.
        assertEquals("\t", report.getProcessingInfo().properties().getString(PropertyIDs.SI_SEPARATOR));
        assertEquals("CrystalEnterprise.Agnostic", ((AbstractSchedulableObject)report).getSchedulingInfo().properties().getString(PropertyIDs.SI_PROGID_SCHEDULE));
        // Format 12 is accepted but has no option interface, while 14 throws InvalidArg and leaves
        // the stored format at 12.
        options.setFormat(12);
        assertNull(options.getFormatInterface());
        assertThrows(SDKException.InvalidArg.class, () -> options.setFormat(14));
        assertEquals(12, options.getFormat());
    }
}
