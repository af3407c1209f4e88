package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/**
 * The system-wide options of programs, kept on the program object of the system folder; on any
 * other program object they give InvalidOperation.
 */
public interface IProgramGlobal
{
    boolean isRunBinaryAndScriptAllowed() throws SDKException;

    void setRunBinaryAndScriptAllowed(boolean isAllowed) throws SDKException;

    boolean isRunJavaAllowed() throws SDKException;

    void setRunJavaAllowed(boolean isAllowed) throws SDKException;

    boolean isJavaImpersonationUsed() throws SDKException;

    void setJavaImpersonationUsed(boolean isUsed) throws SDKException;

    boolean isGlobalCredentialsEnabled() throws SDKException;

    void setGlobalCredentialsEnabled(boolean enabled) throws SDKException;

    String getUserName() throws SDKException;

    void setUserName(String name) throws SDKException;

    void setPassword(String password) throws SDKException;

    boolean isPasswordSet() throws SDKException;

    boolean isPasswordNotEmpty() throws SDKException;
}
