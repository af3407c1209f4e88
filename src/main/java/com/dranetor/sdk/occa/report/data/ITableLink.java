/*
 * Declares a join from a source table to a target table, each named by alias, with a list of field
 * names on each side and a join type.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IStrings;

/**
 * A join between the fields of two tables.
 */
public interface ITableLink
{
    String getSourceTableAlias();

    void setSourceTableAlias(String alias);

    String getTargetTableAlias();

    void setTargetTableAlias(String alias);

    IStrings getSourceFieldNames();

    void setSourceFieldNames(IStrings names);

    IStrings getTargetFieldNames();

    void setTargetFieldNames(IStrings names);

    TableJoinType getJoinType();

    void setJoinType(TableJoinType type);
}
