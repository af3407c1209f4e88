/*
 * Declares a report alert's name, enabled flag, viewer URL and alert set size; only the URL and
 * size have setters.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IReportAlert {
    String getName() throws SDKException;

    String getViewerURL() throws SDKException;

    void setViewerURL(String i_viewerURL);

    boolean isEnabled() throws SDKException;

    int getAlertSetSize() throws SDKException;

    void setAlertSetSize(int i_alertSetSize);
}
