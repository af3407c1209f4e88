package com.dranetor.standin.ras;

import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.application.StandinCustomFunctions;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.xml.serialization.IXMLSerializable;

import static com.dranetor.standin.ras.ReportAppServer.result;

/**
 * PART OF THE STAND-IN for the report application server: the report definition requests, answered
 * from the held document. The definition (160), its chart objects (205), the import of a subreport
 * (502: from the report file the client sends, or a new empty report; its object goes into the
 * named section and its document is held under a remote ID of its own), the document of a
 * subreport (282) and the custom functions (275). Definition edits arrive as commands (500, see
 * DataRequests).
 */
public class DefinitionRequests
{
    private final ReportAppServer server;

    public static void register(ReportAppServer server)
    {
        DefinitionRequests r = new DefinitionRequests(server);
        server.register(160, request -> result(0, (IXMLSerializable)server.document(request).report.getReportDefinition()));
        server.register(205, r::chartObjects);
        server.register(502, r::importSubreport);
        server.register(282, r::subreportDocument);
        server.register(275, request -> result(0, StandinCustomFunctions.of(server.document(request).report)));
    }

    private DefinitionRequests(ReportAppServer server)
    {
        this.server = server;
    }

    /** 205: the chart objects of the definition, in the order of its areas and sections. */
    private ResultInfo chartObjects(ReportAppServer.Request request)
    {
        IReportDefinition definition = server.document(request).report.getReportDefinition();
        ReportObjects charts = new ReportObjects();
        for (int a = 0; a < definition.getAreas().size(); a++)
        {
            IArea area = definition.getAreas().getArea(a);
            for (int s = 0; s < area.getSections().size(); s++)
            {
                ReportObjects objects = area.getSections().getSection(s).getReportObjects();
                for (int o = 0; o < objects.size(); o++)
                    if (objects.getReportObject(o).getKind() == ReportObjectKind.chart)
                        charts.add(objects.getReportObject(o));
            }
        }
        return result(0, charts);
    }

    /**
     * 502: the subreport Name from the bag's report file (ByteArray; none gives a new empty report),
     * placed at Left, Top, Width, Height in the section InsDelGeneric_HostName; answers SubreportObj,
     * Document and, when QueryNames is asked, Names.
     */
    private ResultInfo importSubreport(ReportAppServer.Request request) throws Exception
    {
        StandinDocument held = server.document(request);
        PropertyBag bag = (PropertyBag)request.argument;
        String name = bag.getStringValue("Name");
        if (held.subreportNames().indexOf(name) >= 0)
            throw new IllegalArgumentException("subreport exists: " + name);
        IReportDefinition definition = held.report.getReportDefinition();
        ISection section = definition.findSectionByName(bag.getStringValue("InsDelGeneric_HostName"));
        IByteArray file = (IByteArray)bag.get("ByteArray");
        StandinDocument document = file != null ? StandinDocument.hold(server, file.getBytes(), null)
            : StandinDocument.hold(server, StandinDocument.newReport(), null);
        held.subreports.put(name, document);

        SubreportObject object = new SubreportObject();
        int n = 1;
        while (definition.findObjectByName("Subreport" + n) != null)
            n++;
        object.setName("Subreport" + n);
        object.setSubreportName(name);
        object.setLeft(bag.getIntValue("Left"));
        object.setTop(bag.getIntValue("Top"));
        object.setWidth(bag.getIntValue("Width"));
        object.setHeight(bag.getIntValue("Height"));
        section.getReportObjects().add(object.clone(true));
        held.report.setOptions(held.report.getOptions() | 2);

        PropertyBag answer = names(held, bag);
        answer.put("SubreportObj", object);
        answer.put("Document", document.report);
        return result(0, answer);
    }

    /** 282: the held document of the subreport ReportName, and Names when QueryNames is asked. */
    private ResultInfo subreportDocument(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        PropertyBag bag = (PropertyBag)request.argument;
        StandinDocument subreport = held.subreports.get(bag.getStringValue("ReportName"));
        if (subreport == null)
            throw new IllegalArgumentException("no subreport " + bag.getStringValue("ReportName"));
        PropertyBag answer = names(held, bag);
        answer.put("Document", subreport.report);
        return result(0, answer);
    }

    private static PropertyBag names(StandinDocument held, PropertyBag bag)
    {
        PropertyBag answer = new PropertyBag();
        if (bag.containsKey("QueryNames") && bag.getBooleanValue("QueryNames"))
            answer.put("Names", held.subreportNames());
        return answer;
    }
}
