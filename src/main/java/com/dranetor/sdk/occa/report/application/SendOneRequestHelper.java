package com.dranetor.sdk.occa.report.application;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.proxy.remoteagent.RemoteAgent;
import com.dranetor.proxy.remoteagent.RequestMode;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The abstract class <code>SendOneRequestHelper</code> contains static methods to
 * send one request and get the result.
 */
public abstract class SendOneRequestHelper
{
	private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.report.application.SendOneRequestHelper");

	/**
	 * Send one request and get the result.
	 * 
	 * @param aRequestKindId The Command ID of the request.
	 * @param aOptions The options (bit mask) of the request.
	 * @param aRequest The Command Object.
	 * @param aReportAppSession The session that creates the request.
	 * @return the ResultInfo of the request.
	 * @throws ReportSDKException if sending the request fails
	 */
	public static ResultInfo sendOneRequest(
			int aRequestKindId,
			int aOptions,
			IXMLSerializable aRequest,
			ReportAppSession aReportAppSession)
			throws ReportSDKException
	{
		// Each call makes its own request from the session, so calls share no RemoteAgent. The
		// request is sent in standard mode and then flushed, and the result of send is returned.
		RemoteAgent remoteAgent = aReportAppSession.createRequest();

		ResultInfo ri = remoteAgent.request(
				aRequestKindId, 
				aOptions,
				aRequest, 
				RequestMode.standard);

		//  Flush the request.
		remoteAgent.flush();

		return ri;
	}
}
