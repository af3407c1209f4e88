package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the character-separated text export format.
 */
public interface ITextFormatCharacterSeparated
{
    /** The text between two fields of a record. */
    void setSeparator(String separator);

    String getSeparator();
}
