package com.dranetor.sdk.plugin.desktop.common;

/**
 * The viewing server group that shows a report.
 */
public interface IViewingServerGroupInfo
{
}
