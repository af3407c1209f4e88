package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * How a table connects to its database: kind, attributes and logon.
 */
public interface IConnectionInfo
{
    PropertyBag getAttributes();

    ConnectionInfoKind getKind();

    void setKind(ConnectionInfoKind kind);

    String getUserName();

    void setUserName(String userName);

    String getPassword();

    void setPassword(String password);

    boolean isMatch(IConnectionInfo other, boolean strict);
}
