package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * The factory of a desktop plug-in: it makes the stored object of its kind.
 */
public interface IDesktopPluginFactory extends IPluginFactory
{
}
