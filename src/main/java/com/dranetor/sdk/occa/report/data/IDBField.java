package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

/**
 * A field of a database table.
 */
public interface IDBField extends IField
{
    String getHeadingText();

    void setHeadingText(String text);

    String getTableAlias();

    void setTableAlias(String alias);

    String getLongName(Locale loc);
}
