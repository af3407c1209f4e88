package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The client's side of one server connection: the communication adapter that carries the
 * requests, and the recording of requests and results to a request log, and their playback.
 */
public class ServerAgent
    implements ResultHandler
{
    private ICommunicationAdapter communicationAdapter = null;
    private RequestLog requestLog = null;
    private boolean recording = false;
    private int requestCount = 0;

    public ResultInfo request(int requestID, int options, String objectName, ISecurityContext context, IXMLSerializable argument) throws ReportSDKException
    {
        ResultInfo result = communicationAdapter.request(requestID, options, objectName, context, argument);
        requestCount++;
        if (recording && requestLog != null)
        {
            try
            {
                record(requestID, options, context, argument, result);
            }
            catch (IOException e)
            {
                // A log that cannot be written stops the recording, not the request.
                recording = false;
            }
        }
        return result;
    }

    /**
     * Writes a Request element (ID and options, the security context if so configured, the
     * argument) and a Result element, whose result details are kept for failures or if so configured.
     */
    private void record(int requestID, int options, ISecurityContext context, IXMLSerializable argument, ResultInfo result) throws IOException
    {
        RequestRecordingOptions recordingOptions = ClientSDKOptions.m_RequestRecordingOptions;
        requestLog.write("<Request InstanceID=\"" + requestCount + "\" ID=\"" + requestID + "\" Options=\"" + options + "\">");
        if (context != null && recordingOptions != null && recordingOptions.m_RecordSecurityContext)
            requestLog.write(toXML((IXMLSerializable)context));
        if (argument != null)
            requestLog.write(toXML(argument));
        requestLog.write("</Request>");
        PlaybackResult entry = new PlaybackResult();
        entry.setInstanceId(requestCount);
        entry.setResultCode(result.getResultCode());
        if (ResultCode.FAILED(result.getResultCode()) || (recordingOptions != null && recordingOptions.m_RecordSucceededResultDetails))
            entry.setResultInfo(result);
        requestLog.write(toXML(entry));
    }

    /**
     * Sends the requests recorded in the file again, under the given security context and the cookie
     * that their answers give (as a remote agent takes it), and writes each answer beside the file,
     * as RECORDING.INSTANCEID.EXT.
     */
    public void playBackRequests(String recordingFilePath, String responseFileExt, ISecurityContext context) throws IOException, ReportSDKException
    {
        List entries = PlaybackRequests.read(recordingFilePath).getEntries();
        String cookie = null;
        for (int i = 0; i < entries.size(); i++)
        {
            if (!(entries.get(i) instanceof PlaybackRequest))
                continue;
            PlaybackRequest request = (PlaybackRequest)entries.get(i);
            ResultInfo result = communicationAdapter.request(request.getRequestID(), request.getOptions(), cookie, context, request.getArgument());
            if (cookie == null)
                cookie = RemoteAgent.documentCookie(result);
            OutputStream out = new FileOutputStream(recordingFilePath + "." + request.getInstanceID() + "." + responseFileExt);
            try
            {
                new XMLObjectSerializer().save(result, out);
            }
            finally
            {
                out.close();
            }
        }
    }

    private static String toXML(IXMLSerializable obj) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(obj, out);
        return out.toString("UTF-8");
    }

    public ICommunicationAdapter getCommunicationAdapter()
    {
        return communicationAdapter;
    }

    public void setCommunicationAdapter(ICommunicationAdapter adapter)
    {
        communicationAdapter = adapter;
    }

    /** A document's client context joins and leaves the agent; nothing is kept of it here. */
    public void addClientContext(Object context)
    {
    }

    public void removeClientContext(Object context)
    {
    }

    public void setRequestLog(RequestLog log)
    {
        requestLog = log;
    }

    public void setRecording(boolean value)
    {
        recording = value;
    }
}
