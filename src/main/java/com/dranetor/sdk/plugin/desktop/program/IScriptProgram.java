package com.dranetor.sdk.plugin.desktop.program;

/**
 * The settings of a script program.
 */
public interface IScriptProgram
{
}
