package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * The settings of a binary program (an executable or a batch file).
 */
public interface IBinaryProgram
{
    /** The program's file, sent to the scheduling agent; it replaces the files set before. */
    void setFile(String filePath) throws SDKException;

    /** Adds a further file; setFile must come first (else IllegalStateException). */
    void addFile(String filePath) throws SDKException;

    String getFileName() throws SDKException;

    String[] getFileNames() throws SDKException;

    String getArgs();

    void setArgs(String args);

    /** The environment variables as NAME=value. */
    String[] getEnvironmentVars();

    void setEnvironmentVars(String[] envp);

    /** The commands run before the program, in order. */
    String[] getExternalDependencies();

    void setExternalDependencies(String[] extDeps);

    String getWorkingDir();

    void setWorkingDir(String dir);

    String getUserName();

    void setUserName(String userName);

    void setPassword(String password);

    boolean isPasswordSet() throws SDKException;

    boolean isPasswordNotEmpty() throws SDKException;
}
