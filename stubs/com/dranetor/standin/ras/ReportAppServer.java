package com.dranetor.standin.ras;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.ServerAgentInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the report application server, which is a host and not part of this project. A TCP
 * server on 127.0.0.1 at the port given on its command line (0 takes any free port); it prints the
 * port it listens on. Each connection carries one request framed as TCPIPCommunicationAdapter
 * writes it; the security context and the argument are loaded with the project's
 * XMLObjectSerializer, the request ID picks the handler, and the answer is a ResultInfo framed as
 * the adapter reads it. Handlers are registered by request ID (register), one line per handler
 * file in the constructor; documents are held in memory by remote ID (documents, see
 * StandinDocument), and a request names its document by that ID, sent as its cookie (document).
 * It answers the security-context request (154) from the context the client sends, the document
 * requests (DocumentRequests), and an unknown request ID with a failure result.
 * Start: java -cp ... com.dranetor.standin.ras.ReportAppServer PORT
 */
public class ReportAppServer
{
    /** Result code of a failed request (unspecified failure). */
    public static final int FAILED = -2147467259;

    /** One request as read from its frame. */
    public static class Request
    {
        public int id;
        public int options;
        public String params;
        public ISecurityContext context;
        public Object argument;
    }

    /** Computes the result of one kind of request. */
    public interface Handler
    {
        ResultInfo handle(Request request) throws Exception;
    }

    private final ServerSocket m_socket;
    private final Map<Integer, Handler> m_handlers = Collections.synchronizedMap(new HashMap<Integer, Handler>());
    /** Documents held in memory, by remote ID: the cookie that the client's requests carry as params. */
    protected final Map<String, StandinDocument> documents = Collections.synchronizedMap(new HashMap<String, StandinDocument>());
    private int m_nextID = 1;

    public static void main(String[] args) throws Exception
    {
        ReportAppServer server = new ReportAppServer(Integer.parseInt(args[0]));
        System.out.println("Report application server stand-in listening on 127.0.0.1:" + server.getPort());
        server.run();
    }

    public ReportAppServer(int port) throws IOException
    {
        m_socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        register(154, this::securityContext);
        DocumentRequests.register(this);
        ViewingRequests.register(this);
        DataRequests.register(this);
        DefinitionRequests.register(this);
    }

    public int getPort()
    {
        return m_socket.getLocalPort();
    }

    public void register(int requestID, Handler handler)
    {
        m_handlers.put(requestID, handler);
    }

    /** A new ID, unique in this server, for an agent or a document. */
    public synchronized String newID(String prefix)
    {
        return prefix + m_nextID++;
    }

    /** The held document that the request's cookie names; fails (so the request fails) when none. */
    public StandinDocument document(Request request)
    {
        StandinDocument held = documents.get(request.params);
        if (held == null)
            throw new IllegalStateException("no document " + request.params);
        return held;
    }

    /** Serves in a daemon thread, for a caller in the same process. */
    public void start()
    {
        Thread thread = new Thread(this::run, "ReportAppServer-" + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Accepts connections until close; each one is served in its own thread. */
    public void run()
    {
        while (!m_socket.isClosed())
        {
            try
            {
                Socket s = m_socket.accept();
                Thread thread = new Thread(() -> serve(s));
                thread.setDaemon(true);
                thread.start();
            }
            catch (IOException e)
            {
                // closed
            }
        }
    }

    public void close() throws IOException
    {
        m_socket.close();
    }

    private void serve(Socket s)
    {
        try (Socket socket = s)
        {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Request request;
            try
            {
                request = readRequest(in);
            }
            catch (EOFException e)
            {
                return; // a connection test, with no request
            }
            writeResult(new DataOutputStream(socket.getOutputStream()), dispatch(request));
        }
        catch (IOException e)
        {
            System.err.println("ReportAppServer: " + e);
        }
    }

    /** The frame: two lengths, then (4, 1), (4, request ID), (4, options), params, context, argument. */
    private static Request readRequest(DataInputStream in) throws IOException
    {
        in.readInt();
        in.readInt();
        Request request = new Request();
        in.readInt();
        in.readInt();
        in.readInt();
        request.id = in.readInt();
        in.readInt();
        request.options = in.readInt();
        request.params = new String(readBlock(in));
        request.context = (ISecurityContext)load(readBlock(in));
        request.argument = load(readBlock(in));
        return request;
    }

    private static byte[] readBlock(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static Object load(byte[] xml) throws IOException
    {
        return xml.length == 0 ? null : new XMLObjectSerializer().load(new ByteArrayInputStream(xml));
    }

    /** A failed handler, or none for the ID, gives a failure result. */
    private ResultInfo dispatch(Request request)
    {
        Handler handler = m_handlers.get(request.id);
        if (handler == null)
        {
            System.err.println("ReportAppServer: no handler for request ID " + request.id);
            return result(FAILED, null);
        }
        try
        {
            return handler.handle(request);
        }
        catch (Exception e)
        {
            System.err.println("ReportAppServer: request " + request.id + " failed: " + e);
            return result(FAILED, null);
        }
    }

    /** The answer: its length, then version 1, the MIME type text/xml and the ResultInfo as XML. */
    private static void writeResult(DataOutputStream out, ResultInfo result) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(body);
        byte[] mimeType = "text/xml".getBytes("US-ASCII");
        data.writeInt(1);
        data.writeInt(mimeType.length);
        data.write(mimeType);
        new XMLObjectSerializer().save(result, data);
        data.flush();
        out.writeInt(body.size());
        body.writeTo(out);
        out.flush();
    }

    public static ResultInfo result(int code, IXMLSerializable obj)
    {
        ResultInfo result = new ResultInfo();
        result.setResultCode(code);
        result.setResultObj(obj);
        return result;
    }

    /**
     * 154: the client's security context, now naming this server, and a new agent whose server
     * version is the client version the context carries.
     */
    private ResultInfo securityContext(Request request)
    {
        ISecurityContext context = request.context;
        context.setServerName("127.0.0.1:" + getPort());
        ServerAgentInfo agent = new ServerAgentInfo();
        agent.setAgentId(newID("agent-"));
        agent.setServerVersion(context.getClientVersion());
        PropertyBag bag = new PropertyBag();
        bag.put("SecurityContext", context);
        bag.put("ServerAgentInfo", agent);
        return result(0, bag);
    }
}
