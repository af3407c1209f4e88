package com.dranetor.sdk.plugin.desktop.program;

/**
 * The system-wide options of programs, kept on the program object of the system folder.
 */
public interface IProgramGlobal
{
}
