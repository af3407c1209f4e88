package com.torvevia.crystalreports.printer.bean;

import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.PrintReportOptions;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.xml.serialization.XMLObjectSerializer;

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
 * one to that folder as page-N.txt. A printer it does not know has no trays: asking for them fails,
 * and so does printing a report whose print options name such a printer (it reads them from the
 * report as the source exports it to the report format; no printer named is this one).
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

    /** Writes pages 1 to the last page number of the source into the folder of the printer the report names. */
    public void print() throws ReportSDKExceptionBase, IOException
    {
        findAvailableMediaTrays(printerName());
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

    /** The printer that the report's print options name, or this one when they name none. */
    private String printerName() throws ReportSDKExceptionBase, IOException
    {
        ExportOptions format = new ExportOptions();
        format.setExportFormatType(ReportExportFormat.crystalReports);
        try (InputStream file = reportSource.export(format, new RequestContext()))
        {
            IPrintOptions options = ((ReportDocument)new XMLObjectSerializer().load(file)).getPrintOptions();
            String name = options == null ? null : options.getPrinterName();
            return name == null || name.length() == 0 ? System.getProperty("report.printer.name", "standin") : name;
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
