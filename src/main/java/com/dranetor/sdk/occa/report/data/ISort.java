package com.dranetor.sdk.occa.report.data;

/**
 * A sort on a field in a direction.
 */
public interface ISort
{
    SortDirection getDirection();

    void setDirection(SortDirection direction);

    IField getSortField();

    void setSortField(IField field);
}
