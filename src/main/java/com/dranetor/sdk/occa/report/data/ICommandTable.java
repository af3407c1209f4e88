package com.dranetor.sdk.occa.report.data;

/**
 * A table whose rows come from a command text.
 */
public interface ICommandTable extends ITable
{
    String getCommandText();

    void setCommandText(String text);

    String getDescription();

    void setDescription(String description);

    String getQualifiedName();

    void setQualifiedName(String name);
}
