package com.dranetor.standin.ras;

import com.dranetor.sdk.occa.report.application.StandinCustomFunctions;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.Section;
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
    /** Keys of a report file's property bag: the report, its custom functions, its subreports' files by name. */
    public static final String REPORT = "Report";
    public static final String CUSTOM_FUNCTIONS = "CustomFunctions";
    public static final String SUBREPORTS = "Subreports";
    /** Areas of a new report, in order, and the width of their sections: a letter page (8.5 in) between margins of 0. */
    private static final AreaSectionKind[] NEW_AREAS = {AreaSectionKind.reportHeader, AreaSectionKind.pageHeader,
        AreaSectionKind.detail, AreaSectionKind.reportFooter, AreaSectionKind.pageFooter};
    private static final int SECTION_WIDTH = 12240;
    private static final int SECTION_HEIGHT = 250;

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
    /** Subreports imported into it (502), by subreport name; their documents are held under IDs of their own, and written to its report file. */
    public final Map<String, StandinDocument> subreports = new HashMap<String, StandinDocument>();

    public StandinDocument(ReportDocument report, PropertyBag uid)
    {
        this.report = report;
        this.uid = uid;
    }

    /**
     * An empty report: empty database and data definition; a report definition with report header,
     * page header, details, report footer and page footer areas, one section each (such as
     * ReportHeaderArea1 with ReportHeaderSection1).
     */
    public static ReportDocument newReport()
    {
        ReportDefinition definition = new ReportDefinition();
        for (int i = 0; i < NEW_AREAS.length; i++)
        {
            Area area = new Area();
            area.setName(NEW_AREAS[i] + "Area1");
            area.setKind(NEW_AREAS[i]);
            Section section = new Section();
            section.setName(NEW_AREAS[i] + "Section1");
            section.setKind(NEW_AREAS[i]);
            section.setWidth(SECTION_WIDTH);
            section.setHeight(SECTION_HEIGHT);
            area.getSections().add(section);
            definition.getAreas().add(area);
        }
        ReportDocument report = new ReportDocument();
        report.setDatabase(new Database());
        report.setDataDefinition(new DataDefinition());
        report.setReportDefinition(definition);
        return report;
    }

    /** Holds the report in the server under a new remote ID. */
    public static StandinDocument hold(ReportAppServer server, ReportDocument report, PropertyBag uid)
    {
        report.setRemoteID(server.newID("doc-"));
        StandinDocument held = new StandinDocument(report, uid);
        server.documents.put(report.getRemoteID(), held);
        return held;
    }

    /**
     * Reads a report file (see toFile) and holds its report, with its custom functions, and each of
     * its subreports; a file that holds a report document alone is a report without either.
     */
    public static StandinDocument hold(ReportAppServer server, byte[] file, PropertyBag uid) throws IOException
    {
        Object contents = new XMLObjectSerializer().load(new ByteArrayInputStream(file));
        if (contents instanceof ReportDocument)
            return hold(server, (ReportDocument)contents, uid);
        return hold(server, (PropertyBag)contents, uid);
    }

    private static StandinDocument hold(ReportAppServer server, PropertyBag contents, PropertyBag uid)
    {
        StandinDocument held = hold(server, (ReportDocument)contents.get(REPORT), uid);
        StandinCustomFunctions.of(held.report).addAll((CustomFunctions)contents.get(CUSTOM_FUNCTIONS));
        PropertyBag subreports = (PropertyBag)contents.get(SUBREPORTS);
        for (Object name : subreports.keySet())
            held.subreports.put((String)name, hold(server, (PropertyBag)subreports.get(name), null));
        return held;
    }

    /**
     * The report file of this document: a property bag, as the project's XML serializer writes it,
     * of the report, its custom functions and the same of each subreport by name. The remote ID and
     * UID belong to the open document, not the file.
     */
    public byte[] toFile() throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(contents(), out);
        return out.toByteArray();
    }

    private PropertyBag contents()
    {
        ReportDocument copy = (ReportDocument)report.clone(true);
        copy.setRemoteID(null);
        copy.setUID(new PropertyBag());
        PropertyBag files = new PropertyBag();
        for (Map.Entry<String, StandinDocument> subreport : subreports.entrySet())
            files.put(subreport.getKey(), subreport.getValue().contents());
        PropertyBag contents = new PropertyBag();
        contents.put(REPORT, copy);
        contents.put(CUSTOM_FUNCTIONS, StandinCustomFunctions.of(report));
        contents.put(SUBREPORTS, files);
        return contents;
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
