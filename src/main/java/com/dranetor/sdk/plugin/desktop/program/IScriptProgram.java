/*
 * Script settings with one file and no addFile. The password can only be written; reads tell only
 * whether it is set or non-empty.
 */
package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * The settings of a script program.
 */
public interface IScriptProgram
{
    void setFile(String fileName) throws SDKException;

    String getFileName() throws SDKException;

    String getArgs();

    void setArgs(String args);

    String getWorkingDir();

    void setWorkingDir(String workingDir);

    String getUserName();

    void setUserName(String userName);

    void setPassword(String password);

    boolean isPasswordSet() throws SDKException;

    boolean isPasswordNotEmpty() throws SDKException;
}
