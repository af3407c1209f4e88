package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * A document known to the server by its remote ID, and to the client by its UID bag.
 */
public interface IDocument {
   String getRemoteID();
   PropertyBag getUID();
   void setRemoteID(String remoteID);
}
