/*
 * Enumeration of the kinds of database object a database event reports, as five shared instances
 * with sparse int codes. from_int maps a code to its instance, value() returns it, and toString
 * gives a display name.
 */
package com.dranetor.sdk.occa.report.application;

/**
 * Kind of database object a database event carries.
 */
public final class DatabaseEventKind
{
    public static final int _database = 0;
    /**
     * The codes are not contiguous: 1 and 3 are unused, so from_int(1) and from_int(3) throw, like
     * any code below 0 or above 6.
     */
    public static final int _table = 2;
    public static final int _tableLink = 4;
    public static final int _dataSource = 5;
    public static final int _parameterFields = 6;

    public static final DatabaseEventKind database = new DatabaseEventKind(_database);
    public static final DatabaseEventKind table = new DatabaseEventKind(_table);
    public static final DatabaseEventKind tableLink = new DatabaseEventKind(_tableLink);
    public static final DatabaseEventKind dataSource = new DatabaseEventKind(_dataSource);
    public static final DatabaseEventKind parameterFields = new DatabaseEventKind(_parameterFields);

    private int index = 0;

    private DatabaseEventKind(int val)
    {
        index = val;
    }

    /** An unknown code throws IndexOutOfBoundsException. */
    public static final DatabaseEventKind from_int(int i)
    {
        switch (i)
        {
            case _database: return database;
            case _table: return table;
            case _tableLink: return tableLink;
            case _dataSource: return dataSource;
            case _parameterFields: return parameterFields;
            // Unknown codes throw rather than mapping to a default kind.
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
            case _database: return "Database";
            case _table: return "Table";
            case _tableLink: return "TableLink";
            case _dataSource: return "DataSource";
            case _parameterFields: return "ParameterFields";
            // Unreachable for the five constants, each of which holds one of the listed codes.
            default: throw new IndexOutOfBoundsException();
        }
    }
}
