package com.dranetor.standin.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestCallback;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.proxy.remoteagent.FetchDataDocumentRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.standin.ras.ReportAppServer;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * PART OF THE STAND-IN for the central management server: the request service of the managed
 * report path (DTSRequestor). DoRequest takes a report request as named values (RequestType,
 * Options, Document, SecurityContext, RequestDetail) and returns at once; a thread of its own then
 * hands the request on to the report application server stand-in over TCP, framed as
 * TCPIPCommunicationAdapter frames it, and calls the client's callback with the raw answer
 * (AdapterVersion, ContentType, Data), or with ErrorName "UnknownError" when none came. That
 * server is the one that the system property standin.ras names (127.0.0.1:PORT), else one that
 * this service starts in its process at the first request, so that TCP clients and managed ones
 * reach the same documents when it is named. A fetch of a stored report (cecuid:///CUID) becomes
 * a fetch of a working copy of the report file that the stored object's SI_FILE names (made at
 * the first fetch; a save changes the copy, not the data's file).
 */
class RequestService extends DTSRequestPOA
{
    private final ORB m_orb;
    private final CmsData m_data;
    private final Map m_copies = new HashMap();  // CUID -> working copy of its report file
    private String m_ras;

    RequestService(ORB orb, CmsData data)
    {
        m_orb = orb;
        m_data = data;
    }

    public void DoRequest(int requestID, property[] request, DTSRequestCallback callback) throws dts_request_abuse
    {
        Map values = new HashMap();
        for(int i = 0; i < request.length; i++)
            values.put(request[i].name, request[i].value);
        if(!values.containsKey("RequestType") || callback == null)
            throw new dts_request_abuse("A request needs a RequestType and a callback");
        Thread thread = new Thread(() -> answer(requestID, values, callback), "DTSRequest-" + requestID);
        thread.setDaemon(true);
        thread.start();
    }

    public void free()
    {
    }

    private void answer(int requestID, Map values, DTSRequestCallback callback)
    {
        property[] response;
        try
        {
            response = forward(values);
        }
        catch(Exception e)
        {
            System.err.println("RequestService: request " + requestID + " failed: " + e);
            response = new property[] {property("ErrorName", "UnknownError")};
        }
        callback.Response(requestID, response);
    }

    /** Sends the request to the report application server; its answer is length, version, MIME type, data. */
    private property[] forward(Map values) throws Exception
    {
        int type = ((Any)values.get("RequestType")).extract_long();
        int options = values.containsKey("Options") ? ((Any)values.get("Options")).extract_long() : 0;
        byte[] params = bytes(values, "Document");
        byte[] context = bytes(values, "SecurityContext");
        byte[] detail = bytes(values, "RequestDetail");
        if(type == RequestID._fetchDataDocumentRequest && detail.length > 0)
            detail = storedReport(detail);
        String[] address = ras().split(":");
        try(Socket socket = new Socket(address[0], Integer.parseInt(address[1])))
        {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            int size = 7 * 4 + 4 + params.length + 4 + context.length + 4 + detail.length;
            out.writeInt(size);
            out.writeInt(size);
            int[] head = {4, 1, 4, type, 4, options};
            for(int i = 0; i < head.length; i++)
                out.writeInt(head[i]);
            byte[][] blocks = {params, context, detail};
            for(int i = 0; i < blocks.length; i++)
            {
                out.writeInt(blocks[i].length);
                out.write(blocks[i]);
            }
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            DataInputStream answer = new DataInputStream(new ByteArrayInputStream(body));
            int version = answer.readInt();
            byte[] mime = new byte[answer.readInt()];
            answer.readFully(mime);
            Any version_ = m_orb.create_any();
            version_.insert_long(version);
            Any data = m_orb.create_any();
            SeqOctetHelper.insert(data, Arrays.copyOfRange(body, 8 + mime.length, body.length));
            return new property[] {new property("AdapterVersion", version_),
                                   property("ContentType", new String(mime, StandardCharsets.ISO_8859_1)),
                                   new property("Data", data)};
        }
    }

    /** A string value as the client sent it: one char for each byte. */
    private static byte[] bytes(Map values, String name)
    {
        Any value = (Any)values.get(name);
        return value == null ? new byte[0] : value.extract_string().getBytes(StandardCharsets.ISO_8859_1);
    }

    private property property(String name, String value)
    {
        Any any = m_orb.create_any();
        any.insert_string(value);
        return new property(name, any);
    }

    /** The fetch request, with the path of a stored report's working copy in place of its cecuid URL. */
    private synchronized byte[] storedReport(byte[] detail) throws Exception
    {
        FetchDataDocumentRequest fetch = (FetchDataDocumentRequest)new XMLObjectSerializer().load(new ByteArrayInputStream(detail));
        PropertyBag uid = fetch.getDocumentUID();
        String path = uid == null ? null : uid.getStringValue("path");
        if(path == null || !path.startsWith("cecuid:///"))
            return detail;
        String cuid = path.substring("cecuid:///".length());
        Path copy = (Path)m_copies.get(cuid);
        String file = m_data.objectValue(cuid, "SI_FILE");
        if(copy == null && file != null)
        {
            copy = Files.createTempDirectory("cms-standin-").resolve(new File(file).getName());
            Files.copy(Paths.get(file), copy, StandardCopyOption.REPLACE_EXISTING);
            copy.getParent().toFile().deleteOnExit();  // deleted after the copy: last registered, first deleted
            copy.toFile().deleteOnExit();
            m_copies.put(cuid, copy);
        }
        if(copy == null)
            return detail;
        uid.put("path", copy.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(fetch, out);
        return out.toByteArray();
    }

    /** host:port of the report application server. */
    private synchronized String ras() throws Exception
    {
        if(m_ras == null)
            m_ras = System.getProperty("standin.ras");
        if(m_ras == null)
        {
            ReportAppServer server = new ReportAppServer(0);
            server.start();
            m_ras = "127.0.0.1:" + server.getPort();
            System.out.println("CMS stand-in: report application server stand-in started on " + m_ras);
        }
        return m_ras;
    }
}
