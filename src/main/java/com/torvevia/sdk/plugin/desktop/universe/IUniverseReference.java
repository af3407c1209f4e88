package com.torvevia.sdk.plugin.desktop.universe;

/**
 * A stored object that refers to universes.
 */
public interface IUniverseReference
{
}
