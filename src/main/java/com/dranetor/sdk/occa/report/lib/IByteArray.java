package com.dranetor.sdk.occa.report.lib;

/**
 * A block of bytes, such as a chart template or a document sent by the server.
 */
public interface IByteArray
{
    byte[] getBytes();
}
