package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

/**
 * A field of a report: its name, value type and kind.
 */
public interface IField
{
    String getName();

    FieldValueType getType();

    FieldKind getKind();

    String getShortName(Locale loc);

    String getFormulaForm();

    String getDisplayName(FieldDisplayNameType type, Locale loc);
}
