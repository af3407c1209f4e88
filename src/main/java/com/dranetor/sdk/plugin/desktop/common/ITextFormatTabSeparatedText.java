package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the tab-separated text export format.
 */
public interface ITextFormatTabSeparatedText
{
}
