package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.plugin.desktop.report.internal.ReportFactory;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/** The report plug-in's name comes in the locale asked for (a French message bundle is on the test class path). */
class ReportFactoryNameTest
{
    @Test
    void nameFollowsTheLocale()
    {
        ReportFactory factory = new ReportFactory();
        assertEquals("Report", factory.getLocalizedName(Locale.ENGLISH));
        assertEquals("Rapport", factory.getLocalizedName(Locale.FRENCH));
    }
}
