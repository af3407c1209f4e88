/*
 * Declares the editable parts of a formula field on top of IField: its name, value type, length,
 * formula text, syntax and integer options, plus a recurring flag that can only be read.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * A field computed by a formula.
 */
public interface IFormulaField extends IField
{
    void setName(String name);

    void setType(FieldValueType type);

    int getLength();

    void setLength(int length);

    String getText();

    void setText(String text);

    FormulaSyntax getSyntax();

    void setSyntax(FormulaSyntax syntax);

    int getOptions();

    void setOptions(int options);

    boolean getIsRecurring();
}
