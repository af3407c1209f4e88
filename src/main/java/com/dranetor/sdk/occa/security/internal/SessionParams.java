package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The parts of a serialized session.
 */
class SessionParams
{
    String aps;
    String uri;
    String failOverToken;
    String cluster;
    PropertyBag logonBag;
    int sessionlocaleID;
    boolean sessionLogoff;
}
