/*
 * Enumeration of the change kinds a controller event carries, held as shared instances with fixed
 * int codes. from_int and value() convert between code and instance, and toString gives the
 * capitalised name. Most kinds come in pairs of an -ing form and a past form, as in
 * CustomFunctionChange, which fires changing before its update and changed after it.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Kind of change a controller event announces; value() is what the listeners switch on.
 */
public final class ControllerEventKind
{
    public static final int _added = 0;
    public static final int _adding = 1;
    /**
     * The codes skip 2, so from_int(2) throws like any unknown code; every other value from 0 to
     * 10 is taken.
     */
    public static final int _changed = 3;
    public static final int _changing = 4;
    public static final int _dataSourceChanged = 5;
    public static final int _moved = 6;
    public static final int _moving = 7;
    public static final int _removed = 8;
    public static final int _removing = 9;
    /**
     * In every other pair the -ing code is the past code plus one (added 0 and adding 1; moved 6
     * and moving 7). dataSourceChanging is 10, not 6, so no pair's code can be derived from its
     * partner's.
     */
    public static final int _dataSourceChanging = 10;

    public static final ControllerEventKind added = new ControllerEventKind(_added);
    public static final ControllerEventKind adding = new ControllerEventKind(_adding);
    public static final ControllerEventKind changed = new ControllerEventKind(_changed);
    public static final ControllerEventKind changing = new ControllerEventKind(_changing);
    public static final ControllerEventKind dataSourceChanged = new ControllerEventKind(_dataSourceChanged);
    public static final ControllerEventKind moved = new ControllerEventKind(_moved);
    public static final ControllerEventKind moving = new ControllerEventKind(_moving);
    public static final ControllerEventKind removed = new ControllerEventKind(_removed);
    public static final ControllerEventKind removing = new ControllerEventKind(_removing);
    public static final ControllerEventKind dataSourceChanging = new ControllerEventKind(_dataSourceChanging);

    /**
     * Fixed by the private constructor; it is the code value() returns and toString switches on.
     */
    private int index = 0;

    private ControllerEventKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final ControllerEventKind from_int(int i)
    {
        switch (i)
        {
            case _added: return added;
            case _adding: return adding;
            case _changed: return changed;
            case _changing: return changing;
            case _dataSourceChanged: return dataSourceChanged;
            case _moved: return moved;
            case _moving: return moving;
            case _removed: return removed;
            case _removing: return removing;
            case _dataSourceChanging: return dataSourceChanging;
            // Unknown codes, including the unused 2, throw instead of returning null.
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
            case _added: return "Added";
            case _adding: return "Adding";
            case _changed: return "Changed";
            case _changing: return "Changing";
            case _dataSourceChanged: return "DataSourceChanged";
            case _moved: return "Moved";
            case _moving: return "Moving";
            case _removed: return "Removed";
            case _removing: return "Removing";
            case _dataSourceChanging: return "DataSourceChanging";
            // Unreachable for the ten constants, since each instance is built with one of the
            // listed codes.
            default: throw new IndexOutOfBoundsException();
        }
    }
}
