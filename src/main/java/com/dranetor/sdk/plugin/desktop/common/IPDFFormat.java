package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the PDF export format.
 */
public interface IPDFFormat
{
}
