package com.dranetor.examples;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * EXAMPLE: connects to a report application server (such as the stand-in), creates a new report,
 * adds an in-memory H2 table with a few rows as its data source and three result fields, exports
 * the report to text and prints what comes back.
 * Argument: the server's host:port
 */
public class ReportClientExample
{
    public static void main(String[] args) throws Exception
    {
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:example"); Statement s = db.createStatement())
        {
            s.execute("CREATE TABLE ORDERS(ID INTEGER, CUSTOMER VARCHAR(20), AMOUNT DOUBLE)");
            s.execute("INSERT INTO ORDERS VALUES (1, 'Avery', 120.5), (2, 'Blake', 80.0), (3, 'Casey', 42.25)");
            ReportClientDocument doc = new ReportClientDocument();
            doc.setReportAppServer(args[0]);
            doc.newDocument();
            doc.getDatabaseController().addDataSource(s.executeQuery("SELECT ID, CUSTOMER, AMOUNT FROM ORDERS"));
            DataDefController ddc = doc.getDataDefController();
            for (String name : new String[] {"ID", "CUSTOMER", "AMOUNT"})
                ddc.getResultFieldController().add(-1, ddc.findFieldByFormulaForm("{Reports." + name + "}"));
            try (InputStream text = doc.getPrintOutputController().export(ReportExportFormat.text))
            {
                System.out.write(text.readAllBytes());
                System.out.flush();
            }
            doc.close();
        }
    }
}
