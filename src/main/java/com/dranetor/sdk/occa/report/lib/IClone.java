package com.dranetor.sdk.occa.report.lib;

/**
 * An object that copies itself, deeply or not, and compares its content with another.
 */
public interface IClone
{
    Object clone(boolean deep);

    void copyTo(Object target, boolean deep);

    boolean hasContent(Object other);
}
