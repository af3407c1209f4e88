package com.dranetor.sdk.occa.report.application;

import com.dranetor.status.StatusEvent;

/**
 * Told by a controller that the status of its document changed after a request.
 */
public interface IStatusListener
{
    void statusChanged(StatusEvent event);
}
