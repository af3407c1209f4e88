package com.dranetor.standin.ras;

import com.dranetor.proxy.remoteagent.AttachedDataDocumentRequest;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.ModifyObjectRequest;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.SaveAsDataDocumentRequest;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.dranetor.standin.ras.ReportAppServer.result;

/**
 * PART OF THE STAND-IN for the report application server: the document requests. Open of a report
 * file that the client sends (173, a rassdk:// path), fetch of a report file on the server's side
 * (172, any other path: here, this machine's file system), new document or the contents of the
 * held one (261), close (149), save to the server-side file (147), save to a client file (174),
 * save as a server-side file (146), report options (156), summary info (192), refresh (202), saved
 * export options (290, 291) and subreport names (251).
 */
public class DocumentRequests
{
    /** Result code of a request for saved export options where none are saved. */
    public static final int NO_EXPORT_OPTIONS = -2147482861;
    /** Result code of a fetch of a file that does not exist (invalid file path). */
    public static final int INVALID_FILE_PATH = -2147215358;

    private final ReportAppServer server;

    public static void register(ReportAppServer server)
    {
        DocumentRequests r = new DocumentRequests(server);
        server.register(173, r::openFile);
        server.register(172, r::fetch);
        server.register(261, r::contents);
        server.register(149, r::close);
        server.register(147, r::save);
        server.register(174, r::saveToFile);
        server.register(146, r::saveAs);
        server.register(156, r::reportOptions);
        server.register(192, r::summaryInfo);
        server.register(202, r::refresh);
        server.register(290, r::savedExportOptions);
        server.register(291, r::saveExportOptions);
        server.register(251, request -> result(0, server.document(request).subreportNames()));
    }

    private DocumentRequests(ReportAppServer server)
    {
        this.server = server;
    }

    /** 173: the report file the client sends; read-only (option bit 1) when the client opens it so. */
    private ResultInfo openFile(ReportAppServer.Request request) throws Exception
    {
        AttachedDataDocumentRequest open = (AttachedDataDocumentRequest)request.argument;
        ReportDocument report = StandinDocument.hold(server, open.getByteStream().getBytes(), open.getUID()).report;
        boolean readOnly = open.getUID().get("openreadonly") != null && open.getUID().getBooleanValue("openreadonly");
        report.setOptions(readOnly ? report.getOptions() | 1 : report.getOptions() & ~1);
        return result(0, report);
    }

    /** 172: the report file at the UID's path on the server's side. */
    private ResultInfo fetch(ReportAppServer.Request request) throws Exception
    {
        PropertyBag uid = ((FetchDataDocumentRequest)request.argument).getDocumentUID();
        Path file = Paths.get(uid.getStringValue("path"));
        if (!Files.isRegularFile(file))
            return result(INVALID_FILE_PATH, null);
        return result(0, StandinDocument.hold(server, Files.readAllBytes(file), uid).report);
    }

    /** 261: a new empty document, or the held document that the cookie names (none held fails). */
    private ResultInfo contents(ReportAppServer.Request request)
    {
        if (request.params.isEmpty())
            return result(0, StandinDocument.hold(server, StandinDocument.newReport(), null).report);
        return result(0, server.document(request).report);
    }

    /** 149: lets go of the document with the bag's RemoteID. */
    private ResultInfo close(ReportAppServer.Request request)
    {
        String id = ((PropertyBag)request.argument).getStringValue("RemoteID");
        if (server.documents.remove(id) == null)
            throw new IllegalArgumentException("no document " + id);
        return result(0, null);
    }

    /** The save request's display name and summary info go into the document. */
    private static ReportDocument apply(StandinDocument held, SaveAsDataDocumentRequest save)
    {
        if (save.getDisplayName() != null)
            held.report.setName(save.getDisplayName());
        if (save.getSummaryInfo() != null)
            held.report.setSummaryInfo(save.getSummaryInfo());
        return held.report;
    }

    private static PropertyBag versions(PropertyBag bag)
    {
        bag.put("MajorVersion", Integer.valueOf(StandinDocument.MAJOR_VERSION));
        bag.put("MinorVersion", Integer.valueOf(StandinDocument.MINOR_VERSION));
        return bag;
    }

    /** 147: writes the document back to the server-side file it came from. */
    private ResultInfo save(ReportAppServer.Request request) throws Exception
    {
        StandinDocument held = server.document(request);
        apply(held, (SaveAsDataDocumentRequest)request.argument);
        Files.write(Paths.get(held.uid.getStringValue("path")), held.toFile());
        return result(0, versions(new PropertyBag()));
    }

    /** 174: the report file of the document, for the client to write. */
    private ResultInfo saveToFile(ReportAppServer.Request request) throws Exception
    {
        StandinDocument held = server.document(request);
        apply(held, (SaveAsDataDocumentRequest)request.argument);
        PropertyBag bag = versions(new PropertyBag());
        bag.put("SerializedDocument", new ByteArray(held.toFile()));
        return result(0, bag);
    }

    /**
     * 146: writes the document as the server-side file NAME.rpt in the folder's path (an existing
     * file only with overwrite); the document is then that file's.
     */
    private ResultInfo saveAs(ReportAppServer.Request request) throws Exception
    {
        SaveAsDataDocumentRequest save = (SaveAsDataDocumentRequest)request.argument;
        StandinDocument held = server.document(request);
        String name = save.getDisplayName().toLowerCase().endsWith(".rpt") ? save.getDisplayName() : save.getDisplayName() + ".rpt";
        Path file = Paths.get(save.getParentFolderUID().getStringValue("path"), name);
        if (!save.getOverwrite() && Files.exists(file))
            throw new IllegalArgumentException("file exists: " + file);
        apply(held, save);
        Files.write(file, held.toFile());
        PropertyBag uid = new PropertyBag();
        uid.put("path", file.toString());
        uid.putBooleanValue("isremotedoc", true);
        held.uid = uid;
        PropertyBag bag = versions(new PropertyBag());
        bag.put("DisplayName", save.getDisplayName());
        bag.put("DocumentUID", uid);
        return result(0, bag);
    }

    /** 156: sets the options that the request carries; answers the document's options. */
    private ResultInfo reportOptions(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        Object options = ((ModifyObjectRequest)request.argument).getReqObject();
        if (options != null)
            held.report.setReportOptions((IReportOptions)options);
        return result(0, (IXMLSerializable)held.report.getReportOptions());
    }

    /** 192: sets the summary info. */
    private ResultInfo summaryInfo(ReportAppServer.Request request)
    {
        server.document(request).report.setSummaryInfo((ISummaryInfo)request.argument);
        return result(0, null);
    }

    /** 202: the document as held now. */
    private ResultInfo refresh(ReportAppServer.Request request)
    {
        return result(0, server.document(request).report);
    }

    /** 290: the export options saved for the bag's ExportFormat, or the no-options code. */
    private ResultInfo savedExportOptions(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        Integer format = Integer.valueOf(((PropertyBag)request.argument).getIntValue("ExportFormat"));
        if (!held.exportOptions.containsKey(format))
            return result(NO_EXPORT_OPTIONS, null);
        return result(0, (IXMLSerializable)held.exportOptions.get(format));
    }

    /** 291: saves the bag's ExportOptions for its ExportFormat. */
    private ResultInfo saveExportOptions(ReportAppServer.Request request)
    {
        PropertyBag bag = (PropertyBag)request.argument;
        server.document(request).exportOptions.put(Integer.valueOf(bag.getIntValue("ExportFormat")), bag.get("ExportOptions"));
        return result(0, null);
    }
}
