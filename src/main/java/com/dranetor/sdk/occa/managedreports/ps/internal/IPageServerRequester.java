/*
 * Declares a requester that answers a PageServerRequest with a PageServerResponse, reports a key
 * and version, holds a tracing id and cookie, and exposes a CORBA object.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;

public interface IPageServerRequester {

  static public final int VERSION_8_5 = 850;
  static public final int VERSION_9 = 900;
  static public final int VERSION_9_5 = 950;

  PageServerResponse handleRequest(PageServerRequest request) throws SDKException;

  String getKey();

  int getVersion();

  void setRequestTracingID(int requestID);

  void setPageServerCookie(String pageServerCookie);

  String getPageServerCookie();

  org.omg.CORBA.Object getCORBAService();

}
