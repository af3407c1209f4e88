/*
 * Enumeration with a single constant: from_int maps code 0 to the shared MORE_BATCH instance,
 * value() gives the code back, and toString names it.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Change of a rowset batch that a rowset event reports.
 */
public final class BatchChangeKind
{
    public static final int _MORE_BATCH = 0;

    public static final BatchChangeKind MORE_BATCH = new BatchChangeKind(_MORE_BATCH);

    private int index = 0;

    private BatchChangeKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final BatchChangeKind from_int(int i)
    {
        switch (i)
        {
            case _MORE_BATCH: return MORE_BATCH;
            // No code other than 0 has an instance, so only _MORE_BATCH may be passed.
            default: throw new IndexOutOfBoundsException();
        }
    }

    public int value()
    {
        return index;
    }

    public String toString()
    {
        switch (index)
        {
            case _MORE_BATCH: return "MoreBatch";
            default: throw new IndexOutOfBoundsException();
        }
    }
}
