package com.dranetor.sdk.occa.managedreports.ras.internal;

/**
 * The answer to one request as the request service hands it back: its adapter version (-1 when the
 * server sent no answer, then errorName names the failure), content type and data.
 */
class RawResponse
{
    int version = -1;
    String contentType;
    byte[] data;
    String errorName;
}
