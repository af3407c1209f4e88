package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

/**
 * A numeric limit granted to a principal on an object.
 */
public interface ISecurityLimit
{
    int getID();

    void setValue(int lVal);

    int getValue();

    boolean isMaximumValueUsed();

    boolean isInherited();

    void setInherited(boolean inherited);

    String getDescription(Locale locale);
}
