package com.torvevia.sdk.plugin.desktop.common;

/**
 * A service that a server hosts: its kind's CUID and its settings.
 */
public interface IConfiguredService
{
    String getCUID();

    IConfigProperties getConfigProps();
}
