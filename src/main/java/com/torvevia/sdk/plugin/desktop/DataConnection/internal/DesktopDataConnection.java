package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;

/**
 * The data connection object of the desktop plug-in: a stored object that the universes it
 * serves refer to.
 */
class DesktopDataConnection extends AbstractSchedulableObject
{
}
