package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * A stored object: its id, title (SI_NAME) and the properties the query selected.
 */
public interface IInfoObject
{
    int getID();

    String getTitle();

    /** SI_CUID; PropertyNotFound when the query did not select it. */
    String getCUID() throws SDKException;

    /** SI_PARENTID, when the query selected it. */
    int getParentID();

    IProperties properties();

    /** The properties that say how the object is processed. */
    ISchedulingInfo getProcessingInfo();
}
