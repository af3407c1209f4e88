package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the tab-separated export format.
 */
public interface ITextFormatTabSeparated
{
}
