package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * A Java program that ProgramWrapper runs with the session, its own stored program object and
 * that object's id as given, and its own arguments.
 */
public interface IProgramBaseEx
{
    void run(IEnterpriseSession session, IInfoStore infoStore, IInfoObject programObject, String objectID, String[] args) throws SDKException;
}
