package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IDiscreteValue;
import com.dranetor.sdk.prompting.IPrompt;
import com.dranetor.sdk.prompting.IPromptGroup;
import com.dranetor.sdk.prompting.IPromptPickList;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnit;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.IPrompts;
import com.dranetor.sdk.prompting.IRangeValue;
import com.dranetor.sdk.prompting.IValue;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;
import com.dranetor.sdk.prompting.PromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.PromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.RangeValue;
import com.dranetor.sdk.prompting.RangeValueBoundType;
import com.dranetor.sdk.prompting.Values;
import com.dranetor.sdk.prompting.report.BooleanParameterInstance;
import com.dranetor.sdk.prompting.report.IParameter;
import com.dranetor.sdk.prompting.report.Parameter;
import com.dranetor.sdk.prompting.report.ParameterInstance;
import com.dranetor.sdk.prompting.report.ParameterInstances;
import com.dranetor.sdk.prompting.report.UtilException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This <i>internal</i> class provides utility methods for integration of the SDK
 * and ManagedReports (CE) parameters.
 */
public class Util
{
    /**
     * Every other member is static, and the instance holds no state.
     */
    public Util()
    {
    }

    /**
     * Create a new IPromptingUnits object from a set of Parameters
     *
     * @param parameters The Parameters to create PromptingUnits from.
     *
     * @return an IPromptingUnits initialized from the parameters.
     */
    static public IPromptingUnits createCEParameterPromptingUnits(
        List parameters)
        throws UtilException
    {
        // A null list, or any null element in it, raises IllegalArgumentException through
        // throwInvalidArgument.
        if (parameters == null)
        {
            throwInvalidArgument();
        }

        ParameterInstances parameterInstances = new ParameterInstances();

        Map promptPoolMap = new HashMap();
        int counter = 0;
        int numParam  = parameters.size();

        for (int i = 0; i < numParam; i++)
        {
            IReportParameter rParm = (IReportParameter) parameters.get(i);
            if (rParm == null)
            {
                throwInvalidArgument();
            }

            ParameterInstance pInstance = null;

            // Grouped boolean parameters (value type 2) need a boolean instance
            if ((2 == rParm.getValueType()) && rParm.isPartOfGroup())
            {
                BooleanParameterInstance boolPInstance = new BooleanParameterInstance();
                boolPInstance.setGroupNumber(rParm.getGroupNumber());
                boolPInstance.setExclusive(rParm.isExclusiveGroupEnabled());
                pInstance = boolPInstance;
            }
            
            IParameter p = null;
            // Cascading parameters get no temporary prompt group. Their current values are
            // attached as constraints further down instead.
            boolean isCascadeParm = rParm.isDynamicCascadePromptAvailable();
            if(isCascadeParm)
            {
                try
                {
                    p = (IParameter) com.dranetor.sdk.prompting.report.Util.createObject(rParm.getDynamicCascadePromptData());
                }
                catch (SDKException sdkEx)
                {
                    // An SDKException from deserializing the cascade data is wrapped, keeping the
                    // original as its cause.
                    throw new UtilException(sdkEx.getLocalizedMessage(), sdkEx);
                }
            }
            else
            {
                p = toParameter(rParm);
                IPromptGroup pg = createPromptGroup(rParm);

                // The reference is set on the definition before the units are built, so the second
                // loop can match each unit back to its stored group.
                String ppRef = "tmp:///" + counter++;

                promptPoolMap.put(ppRef, pg);
                p.setPromptGroupReference(ppRef);
            }

            // Only grouped boolean parameters got an instance above; all other parameters get a
            // plain ParameterInstance here.
            if (pInstance == null)
            {
                pInstance = new ParameterInstance();
            }
            pInstance.setDefinition(p);
            // The report name stored as owner is read back as the result's report name in
            // resolveCEParameterPromptingUnits.
            pInstance.setOwner(rParm.getReportName());

            if(isCascadeParm)
            {
                IPromptingUnitPromptConstraints puuConstraints = createPromptConstraints(rParm);
                // A parameter with no current value gets null from createPromptConstraints and is
                // left without constraints.
                if(puuConstraints!=null)
                {
                    pInstance.setConstraints(puuConstraints);
                }
            }

            parameterInstances.add(pInstance);
        }

        IPromptingUnits pus = (IPromptingUnits) com.dranetor.sdk.prompting.report.Util.createParameterPromptingUnits(parameterInstances);

        int size = pus.size();
        for (int i = 0; i < size; i++)
        {
            IPromptingUnit pu = (IPromptingUnit) pus.get(i);

            String ppRef = pu.getPromptGroupRef();

            // Only references with the temporary prefix that are present in the map are replaced.
            // Any other unit keeps the group it already has.
            if (ppRef != null && ppRef.startsWith("tmp:///"))
            {
                if (promptPoolMap.containsKey(ppRef))
                {
                    IPromptGroup pg = (IPromptGroup) promptPoolMap.get(ppRef);
                    if (pg != null)
                    {
                        pu.setPromptGroup(pg);
                    }
                }
            }
        }

        return pus;
    }

    /**
     * Resolve prompting units into a list of report parameters
     *
     * @param pus The IPromptingResolveUnits object to create parameters from.
     *
     * @return a List of parameters initialized from the prompting units.
     */
    static public List resolveCEParameterPromptingUnits(
        IPromptingResolveUnits pus)
        throws UtilException
    {
        if (pus == null)
        {
            throwInvalidArgument();
        }

        // ret is an out-parameter: the resolver places the prompts in ret[0].
        Object[] ret = new Object[1];

        ParameterInstances parameterInstances = com.dranetor.sdk.prompting.report.Util.resolveParameterPromptingUnits(pus, ret);
        IPrompts prompts = (IPrompts) ret[0];

        List parameters = new ArrayList();

        int size = parameterInstances.size();
        for (int i = 0; i < size; i++)
        {
            ParameterInstance pInstance =
                (ParameterInstance) parameterInstances.get(i);
            String owner = pInstance.getOwner();
            IParameter p = pInstance.getDefinition();
            String pName = p.getName();
            ParameterValueType pvType = p.getValueType();
            IValues values = pInstance.getValues();

            // Create a parameter to encapsulate this
            ParameterResult pResult = new ParameterResult();
            pResult.setParameterName(pName);
            pResult.setReportName(owner);
            // The result is added before its values are filled in, so the list order follows the
            // order of the resolved instances.
            parameters.add(pResult);

            IPromptPickList pList = null;

            if (prompts != null)
            {
                // Prompt i is paired with instance i. With no prompts or a null prompt, pList
                // stays null and the values get no descriptions.
                IPrompt prompt = (IPrompt) prompts.get(i);
                if (prompt != null)
                {
                    pList = prompt.getPickList();
                }
            }

            pResult.setValues(toParameterValues(pvType, values, pList));
        }

        return parameters;
    }

    /**
     * Codes 0 to 5 map to number, currency, bool, date, time and dateTime in that order. Every
     * other code, including 6, maps to string.
     */
    static ParameterValueType toParameterValueType(int valueType)
    {
        ParameterValueType ret = null;

        switch (valueType)
        {
            case 0 :
                ret = ParameterValueType.number;
                break;

            case 1 :
                ret = ParameterValueType.currency;
                break;

            case 2 :
                ret = ParameterValueType.bool;
                break;

            case 3 :
                ret = ParameterValueType.date;
                break;

            case 4 :
                ret = ParameterValueType.time;
                break;

            case 5 :
                ret = ParameterValueType.dateTime;
                break;

            default :
                ret = ParameterValueType.string;
                break;
        }

        return ret;
    }

    /**
     * Sets only the name and value type; createCEParameterPromptingUnits adds the prompt group
     * reference.
     */
    static IParameter toParameter(IReportParameter rParm)
    {
        if (rParm == null)
        {
            throwInvalidArgument();
        }

        IParameter p = new Parameter();
        p.setName(rParm.getParameterName());
        p.setValueType(toParameterValueType(rParm.getValueType()));

        return p;
    }

    /**
     * Builds a static prompt group for one parameter and copies its flags, edit mask, range
     * limits, default values and current values onto the group's first prompt. The pick list must
     * have exactly two columns, or IllegalArgumentException is thrown.
     */
    static IPromptGroup createPromptGroup(IReportParameter rParm)
    {
        if (rParm == null)
        {
            throwInvalidArgument();
        }

        String pName = rParm.getParameterName();
        ParameterValueType pVType =
            toParameterValueType(rParm.getValueType());

        IPromptGroup pg =
            com.dranetor.sdk.prompting.report.Util.createStaticPromptGroup(
                pName,
                rParm.getPrompt(),
                null,
                pVType);

        IPrompt prompt = (IPrompt) pg.getPrompts().get(0);
        prompt.setValueRequired(!rParm.isOptionalPrompt());
        prompt.setAllowCustomValue(!rParm.isEditingDisallowed());
        prompt.setNullable(rParm.isNullValueEnabled());
        prompt.setAllowMultipleValues(rParm.isMultipleValuesEnabled());
        prompt.setAllowDiscreteValue(rParm.isDiscreteValueSupported());
        prompt.setAllowRangeValue(rParm.isRangeValueSupported());
        prompt.setEditMask(rParm.getEditMask());

        boolean isRangeLimited = rParm.isRangeLimitEnabled();
        prompt.setHasRangeLimit(isRangeLimited);
        if (isRangeLimited)
        {
            Object min = rParm.getMinimumValue();
            Object max = rParm.getMaximumValue();

            // formatBound can return null when a bound lies at or beyond its type's extreme, so
            // min or max may be set to null.
            String minRangeValue = formatBound(min, pVType, false);
            String maxRangeValue = formatBound(max, pVType, true);

            prompt.setMin(minRangeValue);
            prompt.setMax(maxRangeValue);
        }

        IPromptPickList pList = prompt.getPickList();
        int cols = pList.getColumnCount();

        // Each row added below holds two values, a value and a description, so any other column
        // count is rejected.
        if (cols != 2)
        {
            throwInvalidArgument();
        }

        // Enabling sort by description selects index 1, the column that receives the descriptions
        // below; otherwise index 0 is used.
        pList.setSortingIndex(
            rParm.isSortBasedOnDescEnabled() ? 1 : 0);
        if (rParm.isShowDescriptionOnlyEnabled())
        {
            // hide the value column
            pList.getColumn(0).setVisible(false);
        }

        IReportParameterValues dValues = rParm.getDefaultValues();

        int cnt = 0;
        if (dValues != null)
        {
            cnt = dValues.size();
        }

        for (int i = 0; i < cnt; i++)
        {
            IReportParameterValue val = (IReportParameterValue) dValues.get(i);

            // Null entries and range defaults are skipped, so only single values become pick-list
            // rows.
            if (val == null || !(val instanceof IReportParameterSingleValue))
            {
                continue;
            }

            IReportParameterSingleValue sPVal =
                (IReportParameterSingleValue) val;

            // The value is normalized by the parameter's type and the description as a plain
            // string. A null result becomes an empty string, so every row has two discrete values.
            String localVal = normalizeValue(pVType, sPVal.getValue());

            String localDesc =
                normalizeValue(
                    ParameterValueType.string,
                    sPVal.getDescription());

            // Discrete value and disc value
            DiscreteValue drLocalVal =
                new DiscreteValue(localVal != null ? localVal : "");
            DiscreteValue drLocalDesc =
                new DiscreteValue(localDesc != null ? localDesc : "");

            IValues pitmp = new Values();
            pitmp.add(drLocalVal);
            pitmp.add(drLocalDesc);
            pList.addRow(pitmp);
        }

        // Current values go through the same toValues conversion that cascading parameters use for
        // their constraints.
        if (rParm.isCurrentValueSet())
        {
            // Initialize the prompt with this value
            prompt.setValues(toValues(pVType, rParm.getCurrentValues()));
        }

        return pg;
    }

    /**
     * Returns null when no current value is set. Otherwise it wraps the converted current values
     * in a single constraint.
     */
    static IPromptingUnitPromptConstraints createPromptConstraints(IReportParameter rParm)
    {
        if (rParm == null)
        {
            throwInvalidArgument();
        }

        if(!rParm.isCurrentValueSet())
        {
            return null;
        }

        ParameterValueType pvt = toParameterValueType(rParm.getValueType());

        IValues mcv = toValues(pvt, rParm.getCurrentValues());

        //Construct the ppu user constraints
        IPromptingUnitPromptConstraints puuConstraints = new PromptingUnitPromptConstraints();
        IPromptingUnitPromptConstraint puuConstraint = new PromptingUnitPromptConstraint();
        puuConstraints.add(puuConstraint);
        puuConstraint.setCurrentValues(mcv);

        return puuConstraints;
    }

    /**
     * Null input gives null rather than an empty list. Entries that toValue maps to null are
     * dropped, so the result can be shorter than vs.
     */
    static IValues toValues(
        ParameterValueType pvType,
        IReportParameterValues vs)
    {
        if (vs == null)
        {
            return null;
        }

        int cnt = vs.size();

        IValues values = new Values();
        for (int i = 0; i < cnt; i++)
        {
            IValue v =
                toValue(pvType, (IReportParameterValue) vs.get(i));
            if (v != null)
            {
                values.add(v);
            }
        }

        return values;
    }

    static IValue toValue(
        ParameterValueType pvType,
        IReportParameterValue v)
    {
        if (v == null)
        {
            return null;
        }

        // The null flag is checked first, so a null-flagged value becomes a null DiscreteValue
        // whichever kind it is.
        boolean isNull = v.isNull();

        if (isNull)
        {
            DiscreteValue gV = new DiscreteValue();
            ((IDiscreteValue) gV).setIsNull(isNull);
            return gV;
        }

        if (v instanceof IReportParameterSingleValue)
        {
            String str =
                normalizeValue(pvType, ((IReportParameterSingleValue) v).getValue());
            return new DiscreteValue(str != null ? str : "");
        }

        if (v instanceof IReportParameterRangeValue)
        {
            RangeValue rVal = new RangeValue();
            IReportParameterRangeValue rPRVal = (IReportParameterRangeValue) v;

            // When a bound is marked not available, that side of the RangeValue is left unset.
            if (!rPRVal.isLowerBoundNotAvailable())
            {
                // The bound is converted through toValue before normalizing
                String lb =
                    ((IDiscreteValue) toValue(pvType, rPRVal.getFromValue()))
                        .getValue();
                // For a number type, a bound of " 10. " ends up stored as "10".
                rVal.setLowerBound(normalizeValue(pvType, lb));

                rVal.setLowerBoundType(
                    rPRVal.isLowerBoundIncluded()
                        ? RangeValueBoundType.inclusive
                        : RangeValueBoundType.exclusive);
            }

            if (!rPRVal.isUpperBoundNotAvailable())
            {
                // The bound is converted through toValue before normalizing
                String ub =
                    ((IDiscreteValue) toValue(pvType, rPRVal.getToValue()))
                        .getValue();
                rVal.setUpperBound(normalizeValue(pvType, ub));

                rVal.setUpperBoundType(RangeValueBoundType.inclusive);
                rVal.setUpperBoundType(
                    rPRVal.isUpperBoundIncluded()
                        ? RangeValueBoundType.inclusive
                        : RangeValueBoundType.exclusive);
            }

            return rVal;
        }

        return null;
    }

    /**
     * Numbers are trimmed and lose one trailing dot: " 12. " becomes "12", while "12.5" is
     * unchanged. Date, time and dateTime values lose every space. A bool becomes "true" only for a
     * case-insensitive match of "true", and "false" for anything else. Other types and null pass
     * through unchanged.
     */
    static String normalizeValue(ParameterValueType pvType, String val)
    {
        if (val == null)
        {
            return val;
        }

        if (pvType == ParameterValueType.number)
        {
            val = val.trim(); // Remove whitespaces
            // normalize it to a pure integer based value
            if (val.endsWith("."))
            {
                val = val.substring(0, val.length() - 1);
                return val;
            }

            return val;
        }

        if (pvType == ParameterValueType.date
            || pvType == ParameterValueType.dateTime
            || pvType == ParameterValueType.time)
        {
            // Strip out the spaces
            StringBuffer str = new StringBuffer(val);

            // After each deletion the index steps back and len shrinks, so runs of spaces are
            // removed completely: "a  b" becomes "ab".
            for (int i = 0, len = str.length(); i < len; i++)
            {
                if (str.charAt(i) == ' ')
                {
                    str.deleteCharAt(i--);
                    len--;
                }
            }

            return str.toString();
        }

        if (pvType == ParameterValueType.bool)
        {
            return val.equalsIgnoreCase("true") ? "true" : "false";
        }

        return val;
    }

    static SingleParameterValue toSingleParameterValue(
        ParameterValueType pVType,
        String val,
        IPromptPickList pList)
     {
        // A null value takes the constructor flagged with true; toReportParameterValue uses this
        // path for null-flagged values.
        SingleParameterValue sPVal =
            val == null
                ? new SingleParameterValue(true)
                : new SingleParameterValue(
                    val);

        if (pList != null)
        {
            // A description is looked up only when the pick list has more than one column.
            if (pList.getColumnCount() > 1)
            {
                String desc = "";

                // Show-description-only follows whether the value column is hidden, which
                // createPromptGroup sets.
                sPVal.setShowDescriptionOnly(!pList.getColumn(0).getVisible());

                // Searches column 0 for val. When no row matches, the description stays empty and
                // show-description-only is switched off.
                int row = pList.findFirstRow(val, 0);
                if (row >= 0)
                {
                    IValue v = (IValue) pList.getRow(row).get(1);
                    if (v instanceof IDiscreteValue)
                    {
                        desc = ((IDiscreteValue) v).getValue();
                    }
                }
                else
                {
                    sPVal.setShowDescriptionOnly(false);
                }

                sPVal.setDescription(desc);
            }
        }

        return sPVal;
    }

    static RangeParameterValue toRangeParameterValue(
        ParameterValueType pVType,
        IRangeValue val,
        IPromptPickList pList)
    {
        // On each side, noBound maps to not available. Otherwise only inclusive counts as
        // included, and the bound is converted with the same pick list so it gets a description
        // too.
        RangeParameterValue rPVal = new RangeParameterValue();

        RangeValueBoundType lBType = val.getLowerBoundType();
        if (lBType == RangeValueBoundType.noBound)
        {
            rPVal.setLowerBoundNotAvailable(true);
        }
        else
        {
            rPVal.setLowerBoundNotAvailable(false);
            rPVal.setLowerBoundIncluded(
                lBType == RangeValueBoundType.inclusive);

            rPVal.setFromValue(
                toReportParameterValue(
                    pVType,
                    val.getLowerBound(),
                    pList));
        };

        RangeValueBoundType uBType = val.getUpperBoundType();
        if (uBType == RangeValueBoundType.noBound)
        {
            rPVal.setUpperBoundNotAvailable(true);
        }
        else
        {
            rPVal.setUpperBoundNotAvailable(false);
            rPVal.setUpperBoundIncluded(
                uBType == RangeValueBoundType.inclusive);

            rPVal.setToValue(
                toReportParameterValue(
                    pVType,
                    val.getUpperBound(),
                    pList));
        }

        return rPVal;
    }

    static IReportParameterValue toReportParameterValue(
        ParameterValueType pVType,
        IValue val,
        IPromptPickList pList)
    {
        IReportParameterValue rVal = null;

        // Null-flagged values always take the single-value path with a null string. Non-discrete
        // values are cast to IRangeValue.
        if (!val.getIsNull())
        {
            if (val instanceof IDiscreteValue)
            {
                String str = ((IDiscreteValue) val).getValue();
                rVal = toSingleParameterValue(pVType, str, pList);
            }
            else
            {
                rVal =
                    toRangeParameterValue(pVType, (IRangeValue) val, pList);
            }
        }
        else
        {
            rVal = toSingleParameterValue(pVType, (String) null, pList);
        }

        return rVal;
    }

    static ParameterValues toParameterValues(
        ParameterValueType pVType,
        IValues vs,
        IPromptPickList pList)
    {
        // vs must be non-null because size is called on it directly. An empty vs produces an empty
        // result with the no-value flag set.
        int cnt = vs.size();

        ParameterValues pVs = new ParameterValues();

        if (cnt == 0)
        {
            pVs.setNoValue(true);
        }

        for (int i = 0; i < cnt; i++)
        {
            pVs.add(
                toReportParameterValue(pVType, (IValue) vs.get(i), pList));
        }

        return pVs;
    }

    /**
     * Always throws, so the callers' argument checks never continue past it.
     */
    static void throwInvalidArgument()
      throws IllegalArgumentException
    {
        throw new IllegalArgumentException("invalid argument.");
    }

    /**
     * Turns a range-limit bound into the prompt's string form, or null at the type's extreme for
     * that side. The switch is on pVT.value(); only codes 0, 1, 3, 4, 5 and 6 can produce a
     * string.
     */
    static String formatBound(Object o, ParameterValueType pVT, boolean isMax)
    {
        Object bound;
        switch (pVT.value())
        {
            case 0 :
            case 1 :

                // These are the float maximum and its negative. So only a minimum at or below the
                // negative float maximum gives null, while a minimum of 5.0 gives "5.0".
                double maxFloat = 3.4028234663852886E38;
                double minFloat = -maxFloat;
                // Codes 0 and 1 need a Double bound. For example, a maximum of 1.0E39 is at or
                // above maxFloat and gives null.
                double currentNum = ((Double) o).doubleValue();

                  if ((isMax && currentNum >= maxFloat)
                    || (!isMax && currentNum <= minFloat)) {
                    return null;
                }
                return o.toString();

            case 3 :
                Date d = (Date) o;
                // getYear counts from 1900, hence the added 1900. A maximum in year 9999 or later,
                // or a minimum in year 1753 or earlier, gives null; otherwise the result is
                // "Date(y,m,d)".
                int yearDate = (d.getYear() + 1900);
  
                if ((isMax && (yearDate >= 9999)) || (!isMax && (yearDate <= 1753))) {
                    return null;
                }
  
                bound =
                    new StringBuffer("Date(")  
                        .append(yearDate)
                        .append(",")
                        .append(d.getMonth()+1) // Date months are zero-based
                        .append(",")
                        .append(d.getDate())
                        .append(")")
                        .toString();
  
                return bound.toString();

            case 4 :
                int minLength = 0;
                int maxLength = 65534;
                // Code 4 expects a Double and truncates it to an int, so 12.7 gives "12". A
                // minimum at or below 0, or a maximum at or above 65534, gives null.
                int currentLength = ((Double) o).intValue();

                if ((isMax && currentLength >= maxLength)
                    || (!isMax && currentLength <= minLength)) {
                    return null;
                }
                return new Integer(currentLength).toString();
  
              case 5 :
                // Uses the same year limits as the date case and appends hours, minutes and
                // seconds.
                d = (Date) o;
                int yearDateTime = (d.getYear() + 1900);
  
                if ((isMax && yearDateTime >= 9999)
                    || (!isMax && yearDateTime <= 1753)) {
                    return null;
                }
  
                bound =
                    new StringBuffer("DateTime(")  
                        .append(yearDateTime)
                        .append(",")
                        .append(d.getMonth()+1) // Date months are zero-based
                        .append(",")
                        .append(d.getDate())
                        .append(",")
                        .append(d.getHours())
                        .append(",")
                        .append(d.getMinutes())
                        .append(",")
                        .append(d.getSeconds())
                        .append(")")
                        .toString();
  
                return bound.toString();
  
              case 6 :
                d = (Date) o;
  
                // A maximum gives null only when hour, minute and second are all at or past 23, 59
                // and 59. A minimum gives null only when all are zero or less. Otherwise the
                // result is "Time(h,m,s)", so 9:30:0 gives "Time(9,30,0)".
                if (isMax) {
                    int hour = d.getHours();
                    int min = d.getMinutes();
                    int sec = d.getSeconds();
  
                    if ((hour >= 23) && (min >= 59) && (sec >= 59))
                    {
                        return null;
                    }
  
                    bound =
                        new StringBuffer("Time(")  
                            .append(hour)
                            .append(",")
                            .append(min)
                            .append(",")
                            .append(sec)
                            .append(")")
                            .toString();
                } else {
                    int hour = d.getHours();
                    int min = d.getMinutes();
                    int sec = d.getSeconds();
  
                    if ((hour <= 0) && (min <= 0) && (sec <= 0))
                    {
                        return null;
                    }
  
                    bound =
                        new StringBuffer("Time(")  
                            .append(hour)
                            .append(",")
                            .append(min)
                            .append(",")
                            .append(sec)
                            .append(")")
                            .toString();
                  }

                return bound.toString();
              // Code 2 and any unlisted code return null.
              default :
                return null;
        }
    }
}
