package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * Change of a data definition item, told to the data definition listeners: the kind of item, its
 * index, the index it moves to (-1 if it does not move) and the item.
 */
public class FieldChangeCommand extends EventObject
{
    private ValueTypeKind valueKind;
    private int index;
    private int newIndex;
    private Object value;

    FieldChangeCommand(Object source, ValueTypeKind valueKind, int index, int newIndex, Object value)
    {
        super(source);
        this.valueKind = valueKind;
        this.index = index;
        this.newIndex = newIndex;
        this.value = value;
    }

    public ValueTypeKind getValueKind()
    {
        return valueKind;
    }
}
