package com.dranetor.sdk.occa.report.data;

/**
 * A field of a report: its name, value type and kind.
 */
public interface IField
{
    String getName();

    FieldValueType getType();

    FieldKind getKind();
}
