/*
 * Sets a tracing id on a server object, which must implement IRequestTracing.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

public class RequestTracingHelper
{
  static public void SetTracingID(Object server, String id)
  {
    IRequestTracing requestTracing = (IRequestTracing)server;
    requestTracing.setRequestTracingID(id);
  }
}
