package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the plain text export format.
 */
public interface ITextFormatPlain
{
}
