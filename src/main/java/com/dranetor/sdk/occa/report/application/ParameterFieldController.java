/*
 * Validates and applies changes to a report's parameter fields, working through the
 * data-definition controller it is given. The public operations (add, modify, remove,
 * setCurrentValues) check the controller's state and validate a candidate field against the stored
 * one. They then build a command and pass it to applyToRemoteAgent. The package-level methods
 * insertParameter, replaceParameter, removeFromFields and copyCurrentValues edit the field lists
 * directly. Subreport parameters are cached in the controller's property bag as SubreportInfo
 * entries keyed by report name. collectFields reads from that cache, and from the main list, after
 * optionally fetching fresh parameter information with request 211 and merging it in.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.DataDefinitionHelper;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConstantValue;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldType;
import com.dranetor.sdk.occa.report.data.ParameterSortMethod;
import com.dranetor.sdk.occa.report.data.ParameterSortOrder;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.PropertyBags;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKInvalidParameterFieldCurrentValueException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.sql.Time;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps no parameter data of its own; every read or write goes to the owning controller's data
 * definition or property bag.
 */
public class ParameterFieldController
{
  /**
   * Source of the main parameter list, the subreport cache, state checks and remote command
   * application for every method below.
   */
  private DataDefController dataDefController = null;
  /**
   * Used only to look up localized error message text.
   */
  private Locale productLocale = null;
  /**
   * Passed to every Fields.find call here, so lookups by formula or field name follow this locale.
   */
  private Locale viewingLocale = null;
  
  /**
   * Both locales are copied once here, so a later locale change on the controller is not seen by
   * this object; a null controller fails on the first getter call.
   */
  ParameterFieldController(DataDefController controller)
  {
    dataDefController = controller;
    productLocale = dataDefController.getProductLocale();
    viewingLocale = dataDefController.getPreferredViewingLocale();
  }
  
  /**
   * Checks the controller's state before anything else, then the argument, the embedded report
   * name, duplicates and the field itself, in that order; the command receives index -1 and its
   * result index is returned.
   */
  public int add(IParameterField parameterField)
    throws ReportSDKException
  {
    dataDefController.checkState();
    if (parameterField == null) {
      throw new NullPointerException();
    }
    if (dataDefController.isEmbedded())
    {
      String reportName = parameterField.getReportName();
      // A null report name is rejected in embedded mode as well; the match ignores case, so "Sub1"
      // equals "SUB1".
      if ((reportName == null) || (!reportName.equalsIgnoreCase(dataDefController.getReportName())))
      {
        Object[] messageArgs = { reportName };
        ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, messageArgs));
      }
    }
    // Duplicates are detected by formula form; a field with an empty formula form gets -1 from
    // indexOfParameter and so never counts as a duplicate here.
    if (indexOfParameter(parameterField) >= 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213307, SDKResourceManager.getString("Error_ParameterFieldExist", productLocale));
    }
    // With no stored field, validation requires a non-empty name and the report-parameter type.
    validateParameter(parameterField, null);
    AddParameterCommand command = new AddParameterCommand();
    command.setController(dataDefController);
    command.setParameter(-1, parameterField);
    dataDefController.applyToRemoteAgent(command, false);
    return command.getResultIndex();
  }
  
  /**
   * Prefers the database's own stored-procedure parameter object over a copy of the argument, so a
   * matching procedure parameter is inserted as that instance rather than as a clone.
   */
  int insertParameter(int index, IParameterField parameterField)
    throws ReportSDKException
  {
    // instanceof is false for null, so a null argument ends here with IllegalArgumentException.
    if (!(parameterField instanceof IParameterField)) {
      throw new IllegalArgumentException();
    }
    // findProcedureParameter returns null for any parameter type other than values 1 and 2, so
    // those fields always take the clone branch.
    IParameterField newField = (IParameterField)findProcedureParameter(parameterField);
    if (newField == null) {
      newField = (IParameterField)((IClone)parameterField).clone(true);
    }
    IField browseField = newField.getBrowseField();
    if (browseField != null)
    {
      // The browse field is swapped for the data definition's own resolved instance; if it cannot
      // be resolved the insert fails before the list is touched.
      IField resolvedField = dataDefController.resolveField(browseField);
      if (resolvedField == null) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterfieldBrowsefieldNotFound", productLocale));
      }
      newField.setBrowseField(resolvedField);
    }
    return insertField(dataDefController.dataDefinition.getParameterFields(), index, newField);
  }
  
  /**
   * Any position outside 0..size is turned into size, so the field is appended. For example, with
   * 3 fields, position -1 or 7 inserts at 3 and returns 3, while position 1 inserts at 1, shifts
   * the later fields up and returns 1.
   */
  private int insertField(Fields fields, int position, IParameterField parameterField)
  {
    int count = fields.size();
    if ((position < 0) || (position > count)) {
      position = count;
    }
    fields.add(position, parameterField);
    return position;
  }
  
  /**
   * A null property bag or a missing entry for the name both give false.
   */
  private boolean hasSubreport(String reportName)
  {
    Object subreportInfo = null;
    PropertyBag subreports = dataDefController.getPropertyBag();
    if (subreports != null) {
      subreportInfo = (SubreportInfo)subreports.get(reportName);
    }
    return subreportInfo != null;
  }
  
  /**
   * Each bag from a fetch carries ReportName, ParameterFields and IsOnDemandSubreport. An empty or
   * null name means the main report, whose existing fields receive the fetched content. A named
   * report is cached on first sight and synced on later merges.
   */
  private void mergeSubreportBags(PropertyBags parameterInfos)
  {
    for (int i = 0; i < parameterInfos.size(); i++)
    {
      PropertyBag info = (PropertyBag)parameterInfos.get(i);
      String reportName = (String)info.get("ReportName");
      Fields fields = (Fields)info.get("ParameterFields");
      // Read before the branch, so IsOnDemandSubreport must be present in every bag, including the
      // main report's; unboxing a missing value throws.
      boolean isOnDemand = ((Boolean)info.get("IsOnDemandSubreport")).booleanValue();
      if ((reportName == null) || (reportName.length() == 0))
      {
        syncParameterValues(dataDefController.getDataDefinition().getParameterFields(), fields);
      }
      else
      {
        PropertyBag subreports = dataDefController.getPropertyBag();
        SubreportInfo subreportInfo = (SubreportInfo)subreports.get(reportName);
        if (subreportInfo == null) {
          // The fetched Fields object itself becomes the cache entry for that subreport.
          subreports.put(reportName, new SubreportInfo(fields, isOnDemand));
        } else {
          syncParameterValues(subreportInfo.getFields(), fields);
        }
      }
    }
  }
  
  /**
   * A negative index skips the lookup and is reported as not found, as is a null or non-parameter
   * field at that position.
   */
  private void validateParameterIndex(int index)
    throws ReportSDKException
  {
    IField field = null;
    if (index > -1) {
      field = dataDefController.getDataDefinition().getParameterFields().getField(index);
    }
    if ((field == null) || (!(field instanceof IParameterField))) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310, SDKResourceManager.getString("Error_ParameterNotFound", productLocale));
    }
  }
  
  /**
   * newField is the candidate and storedField the current field, or null when adding. Checks run
   * in a fixed order and the first failure throws. All of them use the same error code, so only
   * the message key tells them apart.
   */
  private void validateParameter(IParameterField newField, IParameterField storedField)
    throws ReportSDKException
  {
    // For a stored field of parameter type value 3, the candidate may differ only in its current
    // values; the remaining checks below still run.
    if ((storedField != null) && (storedField.getParameterType().value() == 3))
    {
      if (!hasSameContentApartFromCurrentValues(newField, storedField)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CannotModifyConnectionParameters", productLocale));
      }
    }
    String name = newField.getName();
    if (storedField != null)
    {
      // compareTo is case-sensitive, so changing only the letter case of a name also counts as a
      // rename and is refused.
      if (name.compareTo(storedField.getName()) != 0) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterNameNotAllowed", productLocale));
      }
    }
    else if (name.length() == 0) {
      // The empty-name check applies only to adds; on modify the equality check above already
      // covers the name.
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NullParameterFieldName", productLocale));
    }
    // 0 when the existing field is not a report parameter; its shape may then not change
    int shapeMayChange = 1;
    ParameterFieldType newType = newField.getParameterType();
    // On modify the parameter type may not change; on add (the else branch) only report parameters
    // may be created.
    if (storedField != null)
    {
      ParameterFieldType storedType = storedField.getParameterType();
      if (storedType.value() != newType.value()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterTypeNotAllowed", productLocale));
      }
      if (storedType.value() != ParameterFieldType._reportParameter) {
        shapeMayChange = 0;
      }
      String newReportName = newField.getReportName();
      String storedReportName = storedField.getReportName();
      // The report name is compared only when both sides are non-null, so going from a null report
      // name to a set one passes.
      if ((newReportName != null) && (storedReportName != null) && (newReportName.compareTo(storedReportName) != 0)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterReportNameNotAllowed", productLocale));
      }
    }
    else if (newType.value() != ParameterFieldType._reportParameter)
    {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterType", productLocale));
    }
    FieldValueType valueType = newField.getType();
    // When the shape is fixed, type and length only have to equal the stored ones; isSupportedType
    // is not consulted on that branch.
    if (shapeMayChange == 0)
    {
      if (storedField.getType() != valueType) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterFieldTypeNotAllowed", productLocale));
      }
      if (storedField.getLength() != newField.getLength()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterFieldLengthNotAllowed", productLocale));
      }
    }
    else if (!isSupportedType(valueType))
    {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterType", productLocale));
    }
    ParameterValueRangeKind rangeKind = newField.getValueRangeKind();
    if (shapeMayChange == 0)
    {
      if (storedField.getValueRangeKind() != rangeKind) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterRangeKindNotAllowed", productLocale));
      }
    }
    else
    {
      // Range kind values 0 and the discrete constant pass as they are; value 2 passes only when
      // multiple values are allowed; any other value is invalid.
      switch (rangeKind.value())
      {
      case 0: 
      case ParameterValueRangeKind._discrete: 
        break;
      case 2: 
        if (!newField.getAllowMultiValue()) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_WrongValueRangeKind", productLocale));
        }
        break;
      default: 
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidValueRangeKind", productLocale));
      }
    }
    if (shapeMayChange == 0)
    {
      if (storedField.getAllowMultiValue() != newField.getAllowMultiValue()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterAllowMultiValueNotallowed", productLocale));
      }
      if (storedField.getAllowNullValue() != newField.getAllowNullValue()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterAllowNullValueNotAllowed", productLocale));
      }
    }
    // Runs for both add and modify: a browse field's value type must be compatible with the
    // parameter's value type.
    IField browseField = newField.getBrowseField();
    if ((browseField != null) && 
      (!FieldHelper.isValueTypeCompatible(browseField.getType(), valueType))) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterfieldBrowsefieldType", productLocale));
    }
    Object minimum = null;
    Object maximum = null;
    IParameterFieldDiscreteValue minimumValue = newField.getMinimumValue();
    IParameterFieldDiscreteValue maximumValue = newField.getMaximumValue();
    // The bounds are used only when both are set. For example, with a minimum of 5 and no maximum,
    // both stay null and no range check is made on any value.
    if ((minimumValue != null) && (maximumValue != null))
    {
      minimum = minimumValue.getValue();
      maximum = maximumValue.getValue();
    }
    // Default values are checked first; current values are checked next with the null-allowed and
    // optional-prompt flags, which defaults do not use.
    validateDefaultValues(valueType, newField.getDefaultValues(), minimum, maximum);
    boolean allowNull = newField.getAllowNullValue();
    boolean isOptionalPrompt = newField.getIsOptionalPrompt();
    validateCurrentValues(valueType, rangeKind, newField.getCurrentValues(), minimum, maximum, allowNull, isOptionalPrompt);
    ParameterSortOrder sortOrder = newField.getDefaultValueSortOrder();
    // On modify the sort order must equal the stored one; on add any value accepted by the switch
    // below passes.
    if ((storedField != null) && (sortOrder != storedField.getDefaultValueSortOrder())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterDefaultValueSortOrderNotAllowed", productLocale));
    }
    // The accepted sort order values are the no-sort constant and 1 through 6.
    switch (sortOrder.value())
    {
    case ParameterSortOrder._noSort: 
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
      break;
    default: 
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidDefaultValueSortOrder", productLocale));
    }
    ParameterSortMethod sortMethod = newField.getDefaultValueSortMethod();
    // Same rule as the sort order: fixed on modify, and limited on both paths to the two values
    // accepted below.
    if ((storedField != null) && (sortMethod != storedField.getDefaultValueSortMethod())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterDefaultValueSortMethodNotAllowed", productLocale));
    }
    switch (sortMethod.value())
    {
    case ParameterSortMethod._basedOnValue: 
    case 1: 
      break;
    default: 
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidDefaultValueSortMethod", productLocale));
    }
    // Only a report parameter may be an optional prompt; on the add path the type check above
    // already guarantees this.
    if ((newField.getIsOptionalPrompt()) && (newField.getParameterType() != ParameterFieldType.reportParameter)) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_OptionalPromptOnlyForReportParameters", productLocale));
    }
    // A field may allow null values or be an optional prompt, but not both.
    if ((newField.getAllowNullValue()) && (newField.getIsOptionalPrompt())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NullableAndOptionalPromptAreMutuallyExclusive", productLocale));
    }
  }
  
  /**
   * A null collection is accepted without checks. Range entries must match a range-capable kind
   * and have valid bound types with in-range bound values. Discrete or constant entries must match
   * a kind other than 0 and be convertible to the field's value type.
   */
  private void validateCurrentValues(FieldValueType valueType, ParameterValueRangeKind rangeKind, Values values, Object minimum, Object maximum, boolean allowNull, boolean isOptionalPrompt)
    throws ReportSDKException
  {
    if (values == null) {
      return;
    }
    // The no-value marker is accepted only when the field is an optional prompt.
    if ((values.getIsNoValue() == true) && (!isOptionalPrompt)) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NoValueNotAllowed", productLocale));
    }
    int count = values.size();
    for (int j = 0; j < count; j++)
    {
      IValue currentValue = values.getValue(j);
      Object value = null;
      if ((!allowNull) && (null == currentValue)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
      }
      if ((currentValue instanceof IParameterFieldRangeValue))
      {
        // A range current value is refused when the field is discrete-only.
        if (rangeKind.value() == ParameterValueRangeKind._discrete) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterCannotHaveRangeCurrentValue", productLocale));
        }
        IParameterFieldRangeValue rangeValue = (IParameterFieldRangeValue)currentValue;
        RangeValueBoundType upperBoundType = rangeValue.getUpperBoundType();
        RangeValueBoundType lowerBoundType = rangeValue.getLowerBoundType();
        // Lower bound type 1 or 2 means a begin value is present and checked; 0 means the lower
        // side is open; any other type is invalid. A null begin value is accepted only for string
        // fields.
        if ((lowerBoundType.value() == 1) || (lowerBoundType.value() == 2))
        {
          value = rangeValue.getBeginValue();
          if ((value == null) && (valueType != FieldValueType.stringField)) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          if ((value != null) && (!FieldHelper.isValueTypeConvertible(valueType, value))) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          checkValueRange(valueType, value, minimum, maximum, false);
        }
        else if (lowerBoundType.value() != 0)
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValueBoundType", productLocale));
        }
        // The end value follows the same rules as the begin value, with bound types 1 and 2
        // checked.
        if ((upperBoundType.value() == 1) || (upperBoundType.value() == 2))
        {
          value = rangeValue.getEndValue();
          if ((value == null) && (valueType != FieldValueType.stringField)) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          if ((value != null) && (!FieldHelper.isValueTypeConvertible(valueType, value))) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          checkValueRange(valueType, value, minimum, maximum, false);
        }
        else if ((upperBoundType.value() != 0) || (lowerBoundType.value() == 0))
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValueBoundType", productLocale));
        }
      }
      else
      {
        // Discrete and constant values are refused when the range kind value is 0.
        if (rangeKind.value() == 0) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterCannotHaveDiscreteCurrentValue", productLocale));
        }
        if ((currentValue instanceof IConstantValue))
        {
          IConstantValue constantValue = (IConstantValue)currentValue;
          value = constantValue.getValue();
        }
        else if ((currentValue instanceof IParameterFieldDiscreteValue))
        {
          IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue)currentValue;
          value = discreteValue.getValue();
        }
        else
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValue", productLocale));
        }
        // A non-null value must convert to the field's value type; a null value passes only when
        // nulls are allowed, and then goes on to the range check as a length of 0.
        if ((value != null) && (!FieldHelper.isValueTypeConvertible(valueType, value))) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
        } else if ((value == null) && (!allowNull)) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
        }
        checkValueRange(valueType, value, minimum, maximum, false);
      }
    }
  }
  
  /**
   * Every default must be a constant or a discrete value. Null is accepted only for string fields.
   * Range failures are reported with the default-value message keys because isDefaultValue is
   * true.
   */
  private void validateDefaultValues(FieldValueType valueType, Values values, Object minimum, Object maximum)
    throws ReportSDKException
  {
    if (values == null) {
      return;
    }
    int count = values.size();
    for (int j = 0; j < count; j++)
    {
      IValue defaultValue = values.getValue(j);
      Object value = null;
      if ((defaultValue instanceof IConstantValue))
      {
        value = ((IConstantValue)defaultValue).getValue();
      }
      else if ((defaultValue instanceof IParameterFieldDiscreteValue))
      {
        value = ((IParameterFieldDiscreteValue)defaultValue).getValue();
      }
      else
      {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterDefaultValue", productLocale));
      }
      if ((value == null) && (valueType != FieldValueType.stringField)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_DefaultValueNotCompatible", productLocale));
      }
      if ((value != null) && (!FieldHelper.isValueTypeConvertible(valueType, value))) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_DefaultValueNotCompatible", productLocale));
      }
      checkValueRange(valueType, value, minimum, maximum, true);
    }
  }
  
  // Strings (and null) are checked by length against the bounds, other values by magnitude.
  private void checkValueRange(FieldValueType valueType, Object value, Object minimum, Object maximum, boolean isDefaultValue)
    throws ReportSDKException
  {
    // The minimum is checked fully before the maximum. On each side, an unconvertible or
    // mismatched bound is reported before a value outside the bound. Values that FieldHelper does
    // not class as numeric, and that are not Dates, set neither flag and so pass unchecked.
    if (minimum != null)
    {
      boolean tooSmall = false;
      boolean minimumIncompatible = false;
      if ((value != null) && (!(value instanceof String)))
      {
        if (FieldHelper.isNumericType(FieldHelper.getFieldValueTypeFromObject(value)))
        {
          try
          {
            // Numbers are compared as doubles: a value of 3 against a minimum of "5" gives 3.0 <
            // 5.0 and tooSmall. A minimum that cannot be converted raises NumberFormatException
            // and is reported as incompatible.
            double minimumNumber = FieldHelper.getDoubleValueFromObject(minimum);
            double number = FieldHelper.getDoubleValueFromObject(value);
            if (number < minimumNumber) {
              tooSmall = true;
            }
          }
          catch (NumberFormatException e)
          {
            minimumIncompatible = true;
          }
        }
        else if ((value instanceof Date))
        {
          // A Date value needs a Date bound; any other kind of bound is reported as incompatible
          // rather than compared.
          if ((minimum instanceof Date))
          {
            Date date = (Date)value;
            Date minimumDate = (Date)minimum;
            if (valueType == FieldValueType.timeField)
            {
              // For time fields only hour, minute and second are kept, so the day is ignored:
              // 09:30:00 on any day against a minimum of 10:00:00 on another day is still too
              // small.
              Time time = new Time(date.getHours(), date.getMinutes(), date.getSeconds());
              Time minimumTime = new Time(minimumDate.getHours(), minimumDate.getMinutes(), minimumDate.getSeconds());
              tooSmall = time.before(minimumTime);
            }
            else
            {
              tooSmall = date.before(minimumDate);
            }
          }
          else
          {
            minimumIncompatible = true;
          }
        }
      }
      else
      {
        try
        {
          // The bound is read as a length. For example, a minimum of 3 against "ab" gives length 2
          // < 3 and the too-short error; a null value counts as length 0. The error thrown here is
          // not a NumberFormatException, so it passes the catch below.
          long minimumLength = FieldHelper.getLongValueFromObject(minimum);
          long length = 0L;
          if (value != null) {
            length = ((String)value).length();
          }
          if (length < minimumLength)
          {
            String messageKey;
            int errorCode;
            if (isDefaultValue) {
              messageKey = "Error_ParameterDefaultValueTooShort";
              errorCode = -2147213303;
            } else {
              messageKey = "Error_ParameterCurrentValueTooShort";
              errorCode = -2147213303;
            }
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
          }
        }
        catch (NumberFormatException e)
        {
          minimumIncompatible = true;
        }
      }
      if (minimumIncompatible)
      {
        String messageKey;
        int errorCode;
        if (isDefaultValue) {
          messageKey = "Error_ParameterDefaultValueMinValueIncompatible";
          errorCode = -2147213303;
        } else {
          messageKey = "Error_ParameterCurrentValueMinValueIncompatible";
          errorCode = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
      }
      if (tooSmall)
      {
        String messageKey;
        int errorCode;
        if (isDefaultValue) {
          messageKey = "Error_ParameterDefaultValueTooSmall";
          errorCode = -2147213303;
        } else {
          messageKey = "Error_ParameterCurrentValueTooSmall";
          errorCode = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
      }
    }
    // Mirrors the minimum side with the comparisons reversed. For example, a maximum of 10 with
    // 12.5 gives tooBig, and a maximum of 4 with "abcdef" (length 6) gives the too-long error.
    if (maximum != null)
    {
      boolean tooBig = false;
      boolean maximumIncompatible = false;
      if ((value != null) && (!(value instanceof String)))
      {
        if (FieldHelper.isNumericType(FieldHelper.getFieldValueTypeFromObject(value)))
        {
          try
          {
            double maximumNumber = FieldHelper.getDoubleValueFromObject(maximum);
            double number = FieldHelper.getDoubleValueFromObject(value);
            if (number > maximumNumber) {
              tooBig = true;
            }
          }
          catch (NumberFormatException e)
          {
            maximumIncompatible = true;
          }
        }
        else if ((value instanceof Date))
        {
          if ((maximum instanceof Date))
          {
            Date date = (Date)value;
            Date maximumDate = (Date)maximum;
            // The same time-of-day reduction as the minimum side, so only clock times are compared
            // for time fields.
            if (valueType == FieldValueType.timeField)
            {
              Time time = new Time(date.getHours(), date.getMinutes(), date.getSeconds());
              Time maximumTime = new Time(maximumDate.getHours(), maximumDate.getMinutes(), maximumDate.getSeconds());
              tooBig = time.after(maximumTime);
            }
            else
            {
              tooBig = date.after(maximumDate);
            }
          }
          else
          {
            maximumIncompatible = true;
          }
        }
      }
      else
      {
        try
        {
          long maximumLength = FieldHelper.getLongValueFromObject(maximum);
          long length = 0L;
          if (value != null) {
            length = ((String)value).length();
          }
          if (length > maximumLength)
          {
            String messageKey;
            int errorCode;
            if (isDefaultValue) {
              messageKey = "Error_ParameterDefaultValueTooLong";
              errorCode = -2147213303;
            } else {
              messageKey = "Error_ParameterCurrentValueTooLong";
              errorCode = -2147213303;
            }
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
          }
        }
        catch (NumberFormatException e)
        {
          maximumIncompatible = true;
        }
      }
      if (maximumIncompatible)
      {
        String messageKey;
        int errorCode;
        if (isDefaultValue) {
          messageKey = "Error_ParameterDefaultValueMaxValueIncompatible";
          errorCode = -2147213303;
        } else {
          messageKey = "Error_ParameterCurrentValueMaxValueIncompatible";
          errorCode = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
      }
      if (tooBig)
      {
        String messageKey;
        int errorCode;
        if (isDefaultValue) {
          messageKey = "Error_ParameterDefaultValueTooBig";
          errorCode = -2147213303;
        } else {
          messageKey = "Error_ParameterCurrentValueTooBig";
          errorCode = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(errorCode, SDKResourceManager.getString(messageKey, productLocale));
      }
    }
  }
  
  /**
   * Appends the accepted source fields to the end of target in source order, with no filter
   * meaning every field is accepted. The field objects themselves are added, which is why
   * collectFields clones its result before returning it.
   */
  private void copyFields(Fields target, Fields source, ICopyFieldFilter filter)
  {
    int count = source.size();
    if (count > 0) {
      // Capacity grows once for the worst case, when every source field passes the filter.
      target.ensureCapacity(target.size() + count);
    }
    for (int j = 0; j < count; j++)
    {
      IField field = source.getField(j);
      if ((filter == null) || (filter.NeedCopyField(field))) {
        target.add(field);
      }
    }
  }
  
  /**
   * Only parameter type values 1 and 2 are looked up, and an empty formula form gives null.
   * Otherwise every procedure table is scanned in order, and the first parameter whose formula
   * form matches regardless of case is returned.
   */
  private IField findProcedureParameter(IParameterField parameterField)
  {
    if (parameterField == null) {
      return null;
    }
    int parameterType = parameterField.getParameterType().value();
    if ((parameterType != 1) && (parameterType != 2)) {
      return null;
    }
    String formulaForm = parameterField.getFormulaForm();
    if (0 == formulaForm.length()) {
      return null;
    }
    Tables tables = dataDefController.getDatabase().getTables();
    int tableCount = tables.size();
    for (int k = 0; k < tableCount; k++)
    {
      ITable table = tables.getTable(k);
      if ((table instanceof IProcedure))
      {
        Fields procedureParameters = ((IProcedure)table).getParameters();
        int parameterCount = procedureParameters.size();
        for (int n = 0; n < parameterCount; n++)
        {
          IField field = procedureParameters.getField(n);
          if (field.getFormulaForm().compareToIgnoreCase(formulaForm) == 0) {
            return field;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Matching is by formula name only; a null field or an empty formula form gives -1 without a
   * search.
   */
  int indexOfParameter(IParameterField parameterField)
  {
    if (parameterField == null) {
      return -1;
    }
    String formulaForm = parameterField.getFormulaForm();
    if (formulaForm.length() == 0) {
      return -1;
    }
    return dataDefController.dataDefinition.getParameterFields().find(formulaForm, FieldDisplayNameType.formulaName, viewingLocale);
  }
  
  /**
   * Only database browse fields are matched. The scan starts at startIndex, so passing the
   * previous hit plus one walks all parameters that share the browse field, until -1 ends the
   * walk.
   */
  int findParameterByBrowseField(int startIndex, IField browseField)
  {
    if ((browseField instanceof IDBField))
    {
      IDBField dbField = (IDBField)browseField;
      Fields fields = dataDefController.dataDefinition.getParameterFields();
      int count = fields.size();
      for (int j = startIndex; j < count; j++)
      {
        IField field = fields.getField(j);
        if (((field instanceof IParameterField)) && 
          (DataDefinitionHelper.areEqualFields(browseField, ((IParameterField)field).getBrowseField())))
        {
          return j;
        }
      }
    }
    return -1;
  }
  
  /**
   * Searches only the cached subreport entry named reportName, by field name; a missing subreport
   * or field gives null.
   */
  private IParameterField findParameterField(String reportName, String fieldName)
  {
    IParameterField parameterField = null;
    SubreportInfo subreportInfo = (SubreportInfo)dataDefController.getPropertyBag().get(reportName);
    if (subreportInfo != null)
    {
      int index = subreportInfo.getFields().find(fieldName, FieldDisplayNameType.fieldName, viewingLocale);
      if (index >= 0) {
        parameterField = (IParameterField)subreportInfo.getFields().getField(index);
      }
    }
    return parameterField;
  }
  
  /**
   * Returns the list entry cast to a parameter field, with no range or type check of its own.
   */
  IParameterField getParameter(int index)
  {
    return (IParameterField)dataDefController.dataDefinition.getParameterFields().getField(index);
  }
  
  /**
   * Same lookup as indexOfParameter: by formula form, -1 when absent.
   */
  private int findIndex(IParameterField parameterField)
    throws ReportSDKException
  {
    return indexOfParameter(parameterField);
  }
  
  /**
   * One specific error code from the first attempt triggers exactly one retry; any other error, or
   * a failure on the retry, goes to the caller.
   */
  Fields getParameterFields(PropertyBag request)
    throws ReportSDKException
  {
    Fields fields = null;
    try
    {
      fields = collectFields(request);
    }
    catch (ReportSDKException e)
    {
      if (e.errorCode() == -2147217382) {
        fields = collectFields(request);
      } else {
        throw e;
      }
    }
    return fields;
  }
  
  /**
   * A null request means option ALL, the main report and no on-demand subreports. An "All" flag in
   * the request overrides "Options", and a missing option falls back to ALL. Whatever path is
   * taken, the result is a clone of the collected fields.
   */
  private Fields collectFields(PropertyBag request)
    throws ReportSDKException
  {
    boolean includeOnDemand = false;
    String reportName = "";
    Fields fields = new Fields();
    FieldSelectOption selectOption = FieldSelectOption.ALL;
    if (request != null)
    {
      Boolean requestFlag = (Boolean)request.get("All");
      if (requestFlag != null)
      {
        selectOption = requestFlag.booleanValue() ? FieldSelectOption.ALL : FieldSelectOption.NONE;
      }
      else
      {
        selectOption = (FieldSelectOption)request.get("Options");
        if (selectOption == null) {
          selectOption = FieldSelectOption.ALL;
        }
      }
      requestFlag = (Boolean)request.get("IncludeOndemandSubreport");
      if (requestFlag != null) {
        includeOnDemand = requestFlag.booleanValue();
      }
      reportName = (String)request.get("ReportName");
      if (reportName == null) {
        reportName = "";
      }
    }
    boolean readOnly = dataDefController.isReadOnly();
    boolean changed = dataDefController.isChanged();
    boolean dataSourceLocked = dataDefController.isDataSourceLocked();
    // true when the parameter information has to be fetched with action 211
    boolean mustFetch = false;
    // Example: with option ALL, an empty report name, a read-only controller and a clean dirty
    // flag, a fetch is needed. That fetch sets dirty, so the next call in the same state reads the
    // cache instead. A named subreport is accepted only on a read-only controller and is fetched
    // only if not yet cached.
    if ((selectOption != FieldSelectOption.NONE) && (selectOption != FieldSelectOption.OWN_ONLY))
    {
      if (reportName.length() != 0)
      {
        if (!readOnly)
        {
          Object[] messageArgs = { reportName };
          ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, messageArgs));
        }
        if (!hasSubreport(reportName)) {
          mustFetch = true;
        }
      }
      else if ((readOnly) && (!dataDefController.isDirty())) {
        mustFetch = true;
      }
    }
    else {
      // For NONE and OWN_ONLY, a fetch happens whenever the controller is changed, read-only or
      // has its data source locked.
      mustFetch = (changed) || (readOnly) || (dataSourceLocked);
    }
    if (mustFetch)
    {
      boolean fetchAll;
      boolean fetchOnDemand;
      // Broad options fetch everything, including on-demand subreports, so the cache is complete;
      // narrow options fetch only what the caller asked for.
      if ((selectOption != FieldSelectOption.NONE) && (selectOption != FieldSelectOption.OWN_ONLY))
      {
        fetchAll = true;
        fetchOnDemand = true;
      }
      else
      {
        fetchAll = false;
        fetchOnDemand = includeOnDemand;
      }
      PropertyBag fetchRequest = new PropertyBag();
      fetchRequest.putBooleanValue("All", fetchAll);
      fetchRequest.put("ReportName", reportName);
      fetchRequest.putBooleanValue("IncludeOndemandSubreport", fetchOnDemand);
      // The reply bag holds a ParameterInfos list with one bag per report, in the shape
      // mergeSubreportBags expects.
      PropertyBag result = (PropertyBag)dataDefController.sendRequest(211, 0, fetchRequest).getResultObj();
      PropertyBags parameterInfos = (PropertyBags)result.get("ParameterInfos");
      if (fetchAll)
      {
        mergeSubreportBags(parameterInfos);
        // Only a main-report fetch marks the controller dirty; for named subreports the cache
        // entry itself records that a fetch was done.
        if (reportName.length() == 0) {
          dataDefController.setDirty(true);
        }
      }
      // Narrow options return the fetched fields straight away without touching the cache. NONE
      // filters them through ParameterFieldFilter, and OWN_ONLY copies them unfiltered.
      if (!fetchAll)
      {
        int count = parameterInfos.size();
        ParameterFieldFilter filter = null;
        if (selectOption == FieldSelectOption.NONE) {
          filter = new ParameterFieldFilter();
        }
        for (int j = 0; j < count; j++)
        {
          PropertyBag info = (PropertyBag)parameterInfos.get(j);
          copyFields(fields, (Fields)info.get("ParameterFields"), filter);
        }
        return (Fields)fields.clone(true);
      }
    }
    // OWN_ONLY always filters with ParameterFieldFilter. ALL and option value 3 filter only on a
    // controller that is neither changed nor read-only. Every other case, NONE included, copies
    // all fields.
    ICopyFieldFilter filter = null;
    switch (selectOption.value())
    {
    case FieldSelectOption._OWN_ONLY: 
      filter = new ParameterFieldFilter();
      break;
    case FieldSelectOption._ALL: 
      if ((!changed) && (!readOnly)) {
        filter = new ReportFieldFilter();
      }
      break;
    case 3: 
      if ((!changed) && (!readOnly)) {
        filter = new DataFieldFilter();
      }
      break;
    default: 
      break;
    }
    // A named subreport must already be in the cache by now; otherwise the not-found error names
    // it.
    if (reportName.length() > 0)
    {
      SubreportInfo subreportInfo = (SubreportInfo)dataDefController.getPropertyBag().get(reportName);
      if (subreportInfo == null)
      {
        Object[] messageArgs = { reportName };
        ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, messageArgs));
      }
      else
      {
        copyFields(fields, subreportInfo.getFields(), filter);
      }
    }
    else
    {
      // Main-report fields come first, then each cached subreport in the bag's key order.
      // On-demand subreports are included only when requested.
      copyFields(fields, dataDefController.getDataDefinition().getParameterFields(), filter);
      PropertyBag subreports = dataDefController.getPropertyBag();
      for (Object key : subreports.keySet())
      {
        SubreportInfo subreportInfo = (SubreportInfo)subreports.get(key);
        if ((includeOnDemand) || (!subreportInfo.isOnDemand())) {
          copyFields(fields, subreportInfo.getFields(), filter);
        }
      }
    }
    return (Fields)fields.clone(true);
  }
  
  /**
   * Besides the named value type constants, the raw values 1 and 3 are also accepted; any other
   * value gives false.
   */
  private boolean isSupportedType(FieldValueType valueType)
  {
    switch (valueType.value())
    {
    case FieldValueType._int8sField: 
    case 1: 
    case FieldValueType._int16sField: 
    case 3: 
    case FieldValueType._int32sField: 
    case FieldValueType._int32uField: 
    case FieldValueType._numberField: 
    case FieldValueType._currencyField: 
    case FieldValueType._booleanField: 
    case FieldValueType._dateField: 
    case FieldValueType._timeField: 
    case FieldValueType._stringField: 
    case FieldValueType._dateTimeField: 
      return true;
    }
    return false;
  }
  
  /**
   * Public form of the same value-type check that validation applies to new report parameters.
   */
  public boolean isValidType(FieldValueType valueType)
  {
    return isSupportedType(valueType);
  }
  
  /**
   * The index is checked before the argument, and a candidate equal in content to the stored field
   * returns without any command. If only current values differ, ModifyParameterCommand is used;
   * otherwise ReplaceParameterCommand is used, and only that path calls checkState.
   */
  public void modify(int index, IParameterField parameterField)
    throws ReportSDKException
  {
    validateParameterIndex(index);
    if (parameterField == null) {
      throw new NullPointerException();
    }
    IParameterField storedField = (IParameterField)dataDefController.getDataDefinition().getParameterFields().getField(index);
    if (CloneUtil.hasContent(storedField, parameterField)) {
      return;
    }
    validateParameter(parameterField, storedField);
    if (hasSameContentApartFromCurrentValues(storedField, parameterField))
    {
      // When bit 0x4 of the stored field's usage is set, the controller's changed flag is cleared
      // before the new values are applied.
      if (((storedField instanceof ParameterField)) && (0 != (((ParameterField)storedField).getUsage() & 0x4))) {
        dataDefController.setChanged(false);
      }
      // The stored field's values are refreshed from the controller before the command runs.
      dataDefController.updateParameterValues(storedField);
      ModifyParameterCommand command = new ModifyParameterCommand();
      command.setController(dataDefController);
      command.setParameter(index, parameterField);
      dataDefController.applyToRemoteAgent(command, false);
    }
    else
    {
      dataDefController.checkState();
      ReplaceParameterCommand command = new ReplaceParameterCommand();
      command.setController(dataDefController);
      command.setParameter(index, parameterField);
      dataDefController.applyToRemoteAgent(command, false);
    }
  }
  
  /**
   * The old field is located by formula form. If it is not in the main list, its values are
   * refreshed and, when it names a report, the change goes through the subreport update; a field
   * with no report name and no match leads to nothing further.
   */
  public void modify(IParameterField oldField, IParameterField newField)
    throws ReportSDKException
  {
    int index = -1;
    index = findIndex(oldField);
    if (index >= 0)
    {
      modify(index, newField);
    }
    else
    {
      dataDefController.updateParameterValues(oldField);
      String reportName = oldField.getReportName();
      if ((reportName != null) && (reportName.length() > 0)) {
        updateSubreportParameter(oldField, newField);
      }
    }
  }
  
  /**
   * The new content is copied into the existing stored object, so other references to that object
   * see the change. The usage bit is cleared only when a browse field is present. For example, a
   * usage of 0x6 masked with 0xFFFFFFFB becomes 0x2.
   */
  void replaceParameter(int index, IParameterField parameterField)
    throws ReportSDKException
  {
    Fields fields = dataDefController.dataDefinition.getParameterFields();
    if ((index < 0) || (index >= fields.size())) {
      throw new IllegalArgumentException();
    }
    IParameterField storedField = (IParameterField)fields.get(index);
    if ((parameterField instanceof IParameterField))
    {
      ((IClone)parameterField).copyTo(storedField, true);
      IField browseField = storedField.getBrowseField();
      if (browseField != null)
      {
        // The browse field is replaced with the data definition's resolved instance; a browse
        // field that cannot be resolved aborts after the content has already been copied.
        IField resolvedField = dataDefController.resolveField(browseField);
        if (resolvedField == null) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterfieldBrowsefieldNotFound", productLocale));
        }
        storedField.setBrowseField(resolvedField);
        if ((storedField instanceof ParameterField))
        {
          ParameterField storedParameterField = (ParameterField)storedField;
          int usage = storedParameterField.getUsage() & 0xFFFFFFFB;
          storedParameterField.setUsage(usage);
        }
      }
    }
  }
  
  /**
   * Validation runs only when an existing cached field was found; a parameter created from scratch
   * goes straight to the command.
   */
  private void updateSubreportParameter(IParameterField oldField, IParameterField newField)
    throws ReportSDKException
  {
    if (oldField != null) {
      validateParameter(oldField, newField);
    }
    UpdateSubreportCommand command = new UpdateSubreportCommand();
    command.setController(dataDefController);
    command.setParameter(oldField, newField);
    dataDefController.applyToRemoteAgent(command, false);
  }
  
  /**
   * Writes the new current values into the cached subreport field with the same report name and
   * field name, then clears usage bit 0x4 as replaceParameter does; a null old field changes
   * nothing.
   */
  void copyCurrentValues(IParameterField oldField, IParameterField newField)
  {
    if (oldField == null) {
      return;
    }
    String reportName = oldField.getReportName();
    IParameterField storedField = findParameterField(reportName, oldField.getName());
    Values newValues = newField.getCurrentValues();
    Values storedValues = storedField.getCurrentValues();
    ((IClone)newValues).copyTo(storedValues, true);
    if ((storedField instanceof ParameterField))
    {
      ParameterField storedParameterField = (ParameterField)storedField;
      int usage = storedParameterField.getUsage() & 0xFFFFFFFB;
      storedParameterField.setUsage(usage);
    }
  }
  
  // True when both fields have the same content apart from their current values.
  private boolean hasSameContentApartFromCurrentValues(IParameterField field, IParameterField other)
  {
    // Both fields have their current values detached for the comparison and put back afterwards,
    // so callers see both fields as they were, values included.
    Values fieldValues = field.getCurrentValues();
    Values otherValues = other.getCurrentValues();
    field.setCurrentValues(null);
    other.setCurrentValues(null);
    boolean sameContent;
    sameContent = ((IClone)field).hasContent(other);
    field.setCurrentValues(fieldValues);
    other.setCurrentValues(otherValues);
    return sameContent;
  }
  
  /**
   * Controller state is checked first, then the index, before any layout objects or references are
   * removed.
   */
  public void remove(int index)
    throws ReportSDKException
  {
    dataDefController.checkState();
    validateParameterIndex(index);
    removeParameterAt(index);
  }
  
  /**
   * Located by formula form; an unknown field gives the same not-found error as a bad index.
   */
  public void remove(IParameterField parameterField)
    throws ReportSDKException
  {
    dataDefController.checkState();
    int index = 0;
    index = findIndex(parameterField);
    if (index < 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310, SDKResourceManager.getString("Error_ParameterNotFound", productLocale));
    }
    removeParameterAt(index);
  }
  
  /**
   * Only report-parameter fields can be removed. On a non-empty report, the report objects bound
   * to the parameter's result-field index are removed first, then references to the field, and
   * only then is the remove command applied.
   */
  void removeParameterAt(int index)
    throws ReportSDKException
  {
    IParameterField parameterField = getParameter(index);
    if (parameterField == null) {
      throw new IllegalArgumentException();
    }
    if (parameterField.getParameterType().value() != ParameterFieldType._reportParameter) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CannotRemoveDataSourceParameterField", productLocale));
    }
    ReportDefController reportDefController = dataDefController.getReportDefController();
    if (!reportDefController.isReportEmpty())
    {
      int resultFieldIndex = dataDefController.getResultFieldController().indexOf(parameterField);
      if (resultFieldIndex >= 0) {
        reportDefController.removeFieldObjects(resultFieldIndex);
      }
    }
    dataDefController.removeFieldReferences(parameterField);
    RemoveParameterCommand command = new RemoveParameterCommand();
    command.setController(dataDefController);
    command.init(index);
    dataDefController.applyToRemoteAgent(command, false);
  }
  
  /**
   * Removes the entry at index directly, with no validation or command.
   */
  void removeFromFields(int index)
  {
    dataDefController.dataDefinition.getParameterFields().remove(index);
  }
  
  /**
   * An empty array changes nothing. Each element is handled in order: a Values replaces the whole
   * collection, an IValue is appended, and anything else is wrapped in a new discrete value. For
   * example, {5, "x"} yields two discrete values, while {1, vals, 2} yields vals followed by 2,
   * because the first element is replaced.
   */
  public void setCurrentValues(String reportName, String fieldName, Object[] values)
    throws ReportSDKException
  {
    if (values.length == 0) {
      return;
    }
    if ((reportName != null) && (reportName.length() != 0))
    {
      // Subreport path: the cached field supplies the starting point; an uncached one is created
      // here with just the name and report name.
      IParameterField storedField = findParameterField(reportName, fieldName);
      dataDefController.updateParameterValues(storedField);
      IParameterField newField = null;
      if (storedField != null)
      {
        // The new values replace the clone's current values, as on the main-report path below.
        newField = (IParameterField)((IClone)storedField).clone(true);
        newField.getCurrentValues().clear();
      }
      else
      {
        newField = new ParameterField();
        newField.setName(fieldName);
        newField.setReportName(reportName);
      }
      for (Object value : values) {
        if ((value instanceof Values)) {
          newField.setCurrentValues((Values)value);
        } else if ((value instanceof IValue)) {
          newField.getCurrentValues().add(value);
        } else {
          ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
          discreteValue.setValue(value);
          newField.getCurrentValues().add(discreteValue);
        }
      }
      updateSubreportParameter(storedField, newField);
    }
    else
    {
      Fields fields = dataDefController.dataDefinition.getParameterFields();
      // Main-report path: the lookup is by field name, and an unknown name is reported as an
      // invalid current value.
      int index = fields.find(fieldName, FieldDisplayNameType.fieldName, viewingLocale);
      if (index < 0) {
        ReportSDKInvalidParameterFieldCurrentValueException.throwInvalidParameterFieldCurrentValueException(-2147213310, SDKResourceManager.getString("Error_FieldNotFound", productLocale));
      }
      IParameterField storedField = (IParameterField)fields.get(index);
      dataDefController.updateParameterValues(storedField);
      IParameterField newField = (IParameterField)((IClone)storedField).clone(true);
      newField.getCurrentValues().clear();
      for (Object value : values)
      {
        if ((value instanceof Values)) {
          newField.setCurrentValues((Values)value);
        } else if ((value instanceof IValue)) {
          newField.getCurrentValues().add(value);
        } else {
          ParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
          discreteValue.setValue(value);
          newField.getCurrentValues().add(discreteValue);
        }
      }
      // modify then locates the stored field again, this time by formula form.
      modify(storedField, newField);
    }
  }
  
  public void setCurrentValue(String reportName, String fieldName, double value)
    throws ReportSDKException
  {
    // Boxes the primitive so the Object overload can wrap it as a discrete value.
    setCurrentValue(reportName, fieldName, new Double(value));
  }
  
  public void setCurrentValue(String reportName, String fieldName, Object value)
    throws ReportSDKException
  {
    // A single value becomes a one-element array, so a null value is stored as one discrete value
    // holding null.
    setCurrentValues(reportName, fieldName, new Object[] { value });
  }
  
  /**
   * For each source field, the target field with the same formula name receives the source
   * content. The target keeps its own objects, so existing references to them see the new values.
   * A null source changes nothing.
   */
  private void syncParameterValues(Fields target, Fields source)
  {
    if (source == null) {
      return;
    }
    int count = source.size();
    for (int j = 0; j < count; j++)
    {
      IParameterField sourceField = (IParameterField)source.getField(j);
      IField targetField = target.getField(target.find(sourceField.getFormulaForm(), FieldDisplayNameType.formulaName, viewingLocale));
      ((IClone)sourceField).copyTo(targetField, true);
    }
  }
}
