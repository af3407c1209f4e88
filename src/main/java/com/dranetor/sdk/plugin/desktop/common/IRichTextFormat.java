package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the rich text export format.
 */
public interface IRichTextFormat
{
}
