package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

/**
 * An admin plug-in as the SDK sets it up for one server.
 */
public interface IInternalAdminService
{
    /**
     * @param adminName the admin's name (as "PageServerAdmin")
     * @param session   the session, opaque
     * @param serverID  the id of the server object
     * @param server    the server's stored object
     * @param store     the info store it was read from
     */
    void initialize(String adminName, Object session, String serverID, IInfoObject server, IInternalInfoStore store)
        throws SDKException;
}
