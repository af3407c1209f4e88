package com.dranetor.standin.ras;

import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PART OF THE STAND-IN for the report application server: one document that it holds in memory,
 * under the remote ID of its report (the cookie that the client's requests carry). It holds the
 * report document and what the client sent with it; handlers of later requests add their own
 * fields here (rows for the data requests, and so on).
 */
public class StandinDocument
{
    /** Format of the report file that the stand-in writes: major and minor version. */
    public static final int MAJOR_VERSION = 10;
    public static final int MINOR_VERSION = 0;

    /** The report itself; its remote ID is the key the stand-in holds it under. */
    public final ReportDocument report;
    /** The UID bag of the file it is (path, isremotedoc, ...): as opened, or saved as; null for a new document. */
    public PropertyBag uid;
    /** Saved export options, by the value of their export format (requests 290, 291). */
    public final Map<Integer, Object> exportOptions = new HashMap<Integer, Object>();
    /**
     * Rows of the data sets that the client sent (200 addDataSource, 272 setDataSource), by table
     * alias: each row holds one value per data field of the database table of that alias, in the
     * order of its data fields (String, Integer, Double, Boolean, Date, ... as sent; null for none).
     */
    public final Map<String, List<List<Object>>> rows = new HashMap<String, List<List<Object>>>();
    /** Subreports imported into it (502), by subreport name; their documents are held under IDs of their own, not written to its report file. */
    public final Map<String, StandinDocument> subreports = new HashMap<String, StandinDocument>();

    public StandinDocument(ReportDocument report, PropertyBag uid)
    {
        this.report = report;
        this.uid = uid;
    }

    /** An empty report: empty database, data definition and report definition. */
    public static ReportDocument newReport()
    {
        ReportDocument report = new ReportDocument();
        report.setDatabase(new Database());
        report.setDataDefinition(new DataDefinition());
        report.setReportDefinition(new ReportDefinition());
        return report;
    }

    /** Reads a report file: a report document as the project's XML serializer writes it. */
    public static ReportDocument read(byte[] file) throws IOException
    {
        return (ReportDocument)new XMLObjectSerializer().load(new ByteArrayInputStream(file));
    }

    /** The report file of this document; the remote ID and UID belong to the open document, not the file. */
    public byte[] toFile() throws IOException
    {
        ReportDocument copy = (ReportDocument)report.clone(true);
        copy.setRemoteID(null);
        copy.setUID(new PropertyBag());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(copy, out);
        return out.toByteArray();
    }

    /** The names of the subreport objects in the report definition, in the order of its areas and sections. */
    public Strings subreportNames()
    {
        Strings names = new Strings();
        ReportDefinition definition = (ReportDefinition)report.getReportDefinition();
        for (int a = 0; definition != null && a < definition.getAreas().size(); a++)
        {
            IArea area = (IArea)definition.getAreas().get(a);
            for (int s = 0; s < area.getSections().size(); s++)
            {
                ISection section = (ISection)area.getSections().get(s);
                for (int o = 0; o < section.getReportObjects().size(); o++)
                {
                    Object object = section.getReportObjects().get(o);
                    if (object instanceof SubreportObject && names.indexOf(((SubreportObject)object).getSubreportName()) < 0)
                        names.add(((SubreportObject)object).getSubreportName());
                }
            }
        }
        return names;
    }
}
