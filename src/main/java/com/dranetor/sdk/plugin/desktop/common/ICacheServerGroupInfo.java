package com.dranetor.sdk.plugin.desktop.common;

/**
 * The cache server group that serves a report.
 */
public interface ICacheServerGroupInfo
{
}
