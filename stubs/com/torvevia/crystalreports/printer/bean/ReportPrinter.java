package com.torvevia.crystalreports.printer.bean;

import com.dranetor.sdk.occa.report.document.PrintReportOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for a printer, a device that is no part of this project: the bean that
 * PrintOutputController loads by this class name. It knows one printer, named by the setting
 * (system property) report.printer.name (default "standin"), whose one tray is the folder named by
 * the setting report.printer.dir; printing asks the report source for its pages and writes each
 * one to that folder as page-N.txt. A printer it does not know has no trays: asking for them fails.
 */
public class ReportPrinter
{
    private IReportSource reportSource;

    public void setReportSource(IReportSource reportSource)
    {
        this.reportSource = reportSource;
    }

    private static Path folder()
    {
        return Paths.get(System.getProperty("report.printer.dir", "printed"));
    }

    public List findAvailableMediaTrays(String printerName)
    {
        if (!System.getProperty("report.printer.name", "standin").equals(printerName))
            throw new IllegalArgumentException("unknown printer: " + printerName);
        List trays = new ArrayList();
        trays.add(folder().toString());
        return trays;
    }

    public void print(PrintReportOptions options) throws ReportSDKExceptionBase, IOException
    {
        print();
    }

    /** Writes pages 1 to the last page number of the source into the folder. */
    public void print() throws ReportSDKExceptionBase, IOException
    {
        Files.createDirectories(folder());
        int last = reportSource.getLastPageNumber(new RequestContext());
        for (int n = 1; n <= last; n++)
        {
            try (InputStream page = reportSource.getPage(new Page(n)))
            {
                Files.write(folder().resolve("page-" + n + ".txt"), page.readAllBytes());
            }
        }
    }

    /** The context of one page. */
    private static class Page extends RequestContext implements IPageRequestContext
    {
        private final int number;

        Page(int number)
        {
            this.number = number;
        }

        public int getPageNumber()
        {
            return number;
        }
    }
}
