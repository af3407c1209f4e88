package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * A right granted or denied to a principal on an object.
 */
public interface ISecurityRight
{
    boolean isGranted();

    void setGranted(boolean granted);

    int getID();

    boolean isInherited();

    boolean isOwner();

    String getDescription(Locale locale);
}
