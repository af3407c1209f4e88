package com.dranetor.sdk.occa.report.lib;

/**
 * A list of strings (see Strings).
 */
public interface IStrings
{
    boolean add(Object s);

    Object get(int index);

    String getString(int index);

    int indexOf(Object s);

    Object remove(int index);

    int size();
}
