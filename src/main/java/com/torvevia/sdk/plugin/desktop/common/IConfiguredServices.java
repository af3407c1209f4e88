package com.torvevia.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The services that a server hosts, by id.
 */
public interface IConfiguredServices
{
    /** The Integer ids of the services. */
    Set getConfiguredServiceIDs();

    IConfiguredService get(Integer id);
}
