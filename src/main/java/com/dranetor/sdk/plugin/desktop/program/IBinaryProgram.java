package com.dranetor.sdk.plugin.desktop.program;

/**
 * The settings of a binary program (an executable or a batch file).
 */
public interface IBinaryProgram
{
}
