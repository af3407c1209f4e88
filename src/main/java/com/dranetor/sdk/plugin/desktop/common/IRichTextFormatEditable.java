package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the editable rich text export format.
 */
public interface IRichTextFormatEditable
{
}
