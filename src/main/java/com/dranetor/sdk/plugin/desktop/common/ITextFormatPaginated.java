package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the paginated text export format.
 */
public interface ITextFormatPaginated
{
}
