package com.dranetor.sdk.occa.report.data;

/**
 * A field whose value the report itself supplies, such as the page number.
 */
public interface ISpecialField extends IField
{
    SpecialFieldType getSpecialType();

    void setSpecialType(SpecialFieldType type);
}
