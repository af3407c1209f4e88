package com.dranetor.sdk.prompting.report;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingUnits;

/**
 * Works on prompting units, whose units are parameter fields: a unit stands for the parameter with
 * the same name (case ignored) and report name.
 */
public final class Util
{
    private Util()
    {
    }

    /**
     * The units of the given parameter fields only, and a bag from each such parameter's name to its
     * unit: { PromptingUnits, PropertyBag }. No units give null.
     */
    public static Object[] getParameterPromptingUnit(Fields paramFields, IPromptingUnits units)
    {
        if (units == null)
        {
            return null;
        }
        PromptingUnits selected = new PromptingUnits();
        PropertyBag parameterUnitMap = new PropertyBag();
        for (int i = 0; paramFields != null && i < paramFields.size(); i++)
        {
            IField field = paramFields.getField(i);
            int index = indexOf(units, field);
            if (index >= 0)
            {
                selected.add(units.getField(index));
                parameterUnitMap.put(field.getName(), units.getField(index));
            }
        }
        return new Object[] { selected, parameterUnitMap };
    }

    /**
     * Gives each unit the current values of the same parameter in the previous units, where there
     * is one with values.
     */
    public static void applyPreviousPromptingValues(IPromptingUnits previous, IPromptingUnits units)
    {
        if (previous == null || units == null)
        {
            return;
        }
        for (int i = 0; i < units.size(); i++)
        {
            IField unit = units.getField(i);
            int index = indexOf(previous, unit);
            if (index >= 0 && unit instanceof IParameterField && previous.getField(index) instanceof IParameterField)
            {
                Values values = ((IParameterField)previous.getField(index)).getCurrentValues();
                if (values != null && values.size() > 0)
                {
                    ((IParameterField)unit).setCurrentValues((Values)values.clone(true));
                }
            }
        }
    }

    /**
     * Puts the resolved units into the units: a resolved unit replaces the unit of the same
     * parameter, or is added when there is none.
     */
    public static void buildPromptingUnits(IPromptingResolveUnits resolved, IPromptingUnits units)
    {
        for (int i = 0; i < resolved.size(); i++)
        {
            IField unit = resolved.getField(i);
            int index = indexOf(units, unit);
            if (index >= 0)
            {
                units.set(index, unit);
            }
            else
            {
                units.add(unit);
            }
        }
    }

    /** Index of the unit for the field's parameter, or -1. */
    private static int indexOf(IPromptingResolveUnits units, IField field)
    {
        for (int i = 0; field != null && i < units.size(); i++)
        {
            IField unit = units.getField(i);
            if (unit != null && unit.getName() != null && unit.getName().equalsIgnoreCase(field.getName())
                && CloneUtil.equalStrings(reportName(unit), reportName(field)))
            {
                return i;
            }
        }
        return -1;
    }

    private static String reportName(IField field)
    {
        return (field instanceof IParameterField) ? ((IParameterField)field).getReportName() : null;
    }
}
