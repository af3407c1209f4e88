package com.dranetor.sdk.plugin.desktop.common;

/**
 * The options of the character-separated text export format.
 */
public interface ITextFormatCharacterSeparated
{
}
