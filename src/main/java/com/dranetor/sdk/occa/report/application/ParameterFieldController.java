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

public class ParameterFieldController
{
  private DataDefController dataDefController = null;
  private Locale productLocale = null;
  private Locale viewingLocale = null;
  
  ParameterFieldController(DataDefController controller)
  {
    dataDefController = controller;
    productLocale = dataDefController.getProductLocale();
    viewingLocale = dataDefController.getPreferredViewingLocale();
  }
  
  public int add(IParameterField paramIParameterField)
    throws ReportSDKException
  {
    // Access is checked before any argument check, so a caller without access fails even when
    // passing null.
    dataDefController.checkState();
    if (paramIParameterField == null) {
      throw new NullPointerException();
    }
    // An embedded controller only takes parameters whose report name equals its own, ignoring
    // case. A null report name is rejected.
    if (dataDefController.isEmbedded())
    {
      String str = paramIParameterField.getReportName();
      if ((str == null) || (!str.equalsIgnoreCase(dataDefController.getReportName())))
      {
        Object[] arrayOfObject = { str };
        ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, arrayOfObject));
      }
    }
    // Duplicates are detected by formula form.
    if (indexOfParameter(paramIParameterField) >= 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213307, SDKResourceManager.getString("Error_ParameterFieldExist", productLocale));
    }
    validateParameter(paramIParameterField, null);
    AddParameterCommand localAddParameterCommand = new AddParameterCommand();
    localAddParameterCommand.setController(dataDefController);
    // Position -1 asks for the parameter to be appended at the end.
    localAddParameterCommand.setParameter(-1, paramIParameterField);
    dataDefController.applyToRemoteAgent(localAddParameterCommand, false);
    return localAddParameterCommand.getResultIndex();
  }
  
  int insertParameter(int paramInt, IParameterField paramIParameterField)
    throws ReportSDKException
  {
    // A null argument fails the instanceof test and is rejected as well.
    if (!(paramIParameterField instanceof IParameterField)) {
      throw new IllegalArgumentException();
    }
    // A matching stored-procedure parameter is inserted as that very object. Otherwise a
    // clone(true) of the argument is inserted.
    IParameterField localIParameterField = (IParameterField)findProcedureParameter(paramIParameterField);
    if (localIParameterField == null) {
      localIParameterField = (IParameterField)((IClone)paramIParameterField).clone(true);
    }
    IField localIField1 = localIParameterField.getBrowseField();
    if (localIField1 != null)
    {
      // The browse field must resolve against the current data definition; the resolved field
      // replaces the given one.
      IField localIField2 = dataDefController.resolveField(localIField1);
      if (localIField2 == null) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterfieldBrowsefieldNotFound", productLocale));
      }
      localIParameterField.setBrowseField(localIField2);
    }
    return insertField(dataDefController.dataDefinition.getParameterFields(), paramInt, localIParameterField);
  }
  
  private int insertField(Fields paramFields, int paramInt, IParameterField paramIParameterField)
  {
    int i = paramFields.size();
    // Out-of-range positions append. Example: with 3 fields, position -1 or 7 becomes 3. The
    // position actually used is returned.
    if ((paramInt < 0) || (paramInt > i)) {
      paramInt = i;
    }
    paramFields.add(paramInt, paramIParameterField);
    return paramInt;
  }
  
  private boolean hasSubreport(String paramString)
  {
    Object localObject = null;
    PropertyBag localPropertyBag = dataDefController.getPropertyBag();
    if (localPropertyBag != null) {
      localObject = (SubreportInfo)localPropertyBag.get(paramString);
    }
    return localObject != null;
  }
  
  private void mergeSubreportBags(PropertyBags paramPropertyBags)
  {
    for (int i = 0; i < paramPropertyBags.size(); i++)
    {
      PropertyBag localPropertyBag1 = (PropertyBag)paramPropertyBags.get(i);
      String str = (String)localPropertyBag1.get("ReportName");
      Fields localFields = (Fields)localPropertyBag1.get("ParameterFields");
      // Every bag must carry IsOnDemandSubreport, because it is unboxed without a null check.
      boolean bool = ((Boolean)localPropertyBag1.get("IsOnDemandSubreport")).booleanValue();
      // An empty or missing report name means the main report: its values are copied onto the
      // fields already held.
      if ((str == null) || (str.length() == 0))
      {
        syncParameterValues(dataDefController.getDataDefinition().getParameterFields(), localFields);
      }
      else
      {
        PropertyBag localPropertyBag2 = dataDefController.getPropertyBag();
        SubreportInfo localSubreportInfo = (SubreportInfo)localPropertyBag2.get(str);
        // A subreport seen for the first time keeps the fetched Fields as they are. A known one
        // has its stored fields updated in place.
        if (localSubreportInfo == null) {
          localPropertyBag2.put(str, new SubreportInfo(localFields, bool));
        } else {
          syncParameterValues(localSubreportInfo.getFields(), localFields);
        }
      }
    }
  }
  
  private void validateParameterIndex(int paramInt)
    throws ReportSDKException
  {
    IField localIField = null;
    // Negative indexes are reported as "not found" without a lookup.
    if (paramInt > -1) {
      localIField = dataDefController.getDataDefinition().getParameterFields().getField(paramInt);
    }
    if ((localIField == null) || (!(localIField instanceof IParameterField))) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310, SDKResourceManager.getString("Error_ParameterNotFound", productLocale));
    }
  }
  
  private void validateParameter(IParameterField paramIParameterField1, IParameterField paramIParameterField2)
    throws ReportSDKException
  {
    // Parameter type value 3 may only have its current values changed; any other difference from
    // the stored field is rejected here.
    if ((paramIParameterField2 != null) && (paramIParameterField2.getParameterType().value() == 3))
    {
      if (!hasContentChanged(paramIParameterField1, paramIParameterField2)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CannotModifyConnectionParameters", productLocale));
      }
    }
    String str1 = paramIParameterField1.getName();
    if (paramIParameterField2 != null)
    {
      if (str1.compareTo(paramIParameterField2.getName()) != 0) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterNameNotAllowed", productLocale));
      }
    }
    else if (str1.length() == 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NullParameterFieldName", productLocale));
    }
    // 0 when the existing field is not a report parameter; its shape may then not change
    int i = 1;
    ParameterFieldType localParameterFieldType = paramIParameterField1.getParameterType();
    if (paramIParameterField2 != null)
    {
      ParameterFieldType localParameterFieldType1 = paramIParameterField2.getParameterType();
      if (localParameterFieldType1.value() != localParameterFieldType.value()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterTypeNotAllowed", productLocale));
      }
      // Any type other than 0 fixes value type, length, range kind and the multi/null flags to
      // those of the stored field.
      if (localParameterFieldType1.value() != 0) {
        i = 0;
      }
      String str2 = paramIParameterField1.getReportName();
      String str3 = paramIParameterField2.getReportName();
      // The report name is only compared when both sides have one; a null on either side skips
      // this check.
      if ((str2 != null) && (str3 != null) && (str2.compareTo(str3) != 0)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterReportNameNotAllowed", productLocale));
      }
    }
    else if (localParameterFieldType.value() != 0)
    {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterType", productLocale));
    }
    FieldValueType localFieldValueType = paramIParameterField1.getType();
    if (i == 0)
    {
      if (paramIParameterField2.getType() != localFieldValueType) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterFieldTypeNotAllowed", productLocale));
      }
      if (paramIParameterField2.getLength() != paramIParameterField1.getLength()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterFieldLengthNotAllowed", productLocale));
      }
    }
    else if (!isSupportedType(localFieldValueType))
    {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterType", productLocale));
    }
    ParameterValueRangeKind localParameterValueRangeKind = paramIParameterField1.getValueRangeKind();
    if (i == 0)
    {
      if (paramIParameterField2.getValueRangeKind() != localParameterValueRangeKind) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterRangeKindNotAllowed", productLocale));
      }
    }
    else
    {
      switch (localParameterValueRangeKind.value())
      {
      case 0: 
      case 1: 
        break;
      // Range kind 2 needs multiple values to be allowed.
      case 2: 
        if (!paramIParameterField1.getAllowMultiValue()) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_WrongValueRangeKind", productLocale));
        }
        break;
      default: 
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidValueRangeKind", productLocale));
      }
    }
    if (i == 0)
    {
      if (paramIParameterField2.getAllowMultiValue() != paramIParameterField1.getAllowMultiValue()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterAllowMultiValueNotallowed", productLocale));
      }
      if (paramIParameterField2.getAllowNullValue() != paramIParameterField1.getAllowNullValue()) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterAllowNullValueNotAllowed", productLocale));
      }
    }
    IField localIField = paramIParameterField1.getBrowseField();
    if ((localIField != null) && 
      (!FieldHelper.isValueTypeCompatible(localIField.getType(), localFieldValueType))) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterfieldBrowsefieldType", productLocale));
    }
    Object localObject6 = null;
    Object localObject7 = null;
    IParameterFieldDiscreteValue localIParameterFieldDiscreteValue1 = paramIParameterField1.getMinimumValue();
    IParameterFieldDiscreteValue localIParameterFieldDiscreteValue2 = paramIParameterField1.getMaximumValue();
    // Bounds take part only when both minimum and maximum are set. If only one is set, neither is
    // enforced.
    if ((localIParameterFieldDiscreteValue1 != null) && (localIParameterFieldDiscreteValue2 != null))
    {
      localObject6 = localIParameterFieldDiscreteValue1.getValue();
      localObject7 = localIParameterFieldDiscreteValue2.getValue();
    }
    validateDefaultValues(localFieldValueType, paramIParameterField1.getDefaultValues(), localObject6, localObject7);
    boolean bool1 = paramIParameterField1.getAllowNullValue();
    boolean bool2 = paramIParameterField1.getIsOptionalPrompt();
    validateCurrentValues(localFieldValueType, localParameterValueRangeKind, paramIParameterField1.getCurrentValues(), localObject6, localObject7, bool1, bool2);
    ParameterSortOrder localParameterSortOrder = paramIParameterField1.getDefaultValueSortOrder();
    // Sort order and sort method can never change on modify. For new parameters, order must be 0–6
    // and method 0–1.
    if ((paramIParameterField2 != null) && (localParameterSortOrder != paramIParameterField2.getDefaultValueSortOrder())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterDefaultValueSortOrderNotAllowed", productLocale));
    }
    switch (localParameterSortOrder.value())
    {
    case 0: 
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
    ParameterSortMethod localParameterSortMethod = paramIParameterField1.getDefaultValueSortMethod();
    if ((paramIParameterField2 != null) && (localParameterSortMethod != paramIParameterField2.getDefaultValueSortMethod())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ChangeParameterDefaultValueSortMethodNotAllowed", productLocale));
    }
    switch (localParameterSortMethod.value())
    {
    case 0: 
    case 1: 
      break;
    default: 
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidDefaultValueSortMethod", productLocale));
    }
    // These two rules run last, so a parameter that breaks several rules reports the earlier value
    // errors first.
    if ((paramIParameterField1.getIsOptionalPrompt()) && (paramIParameterField1.getParameterType() != ParameterFieldType.reportParameter)) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_OptionalPromptOnlyForReportParameters", productLocale));
    }
    if ((paramIParameterField1.getAllowNullValue()) && (paramIParameterField1.getIsOptionalPrompt())) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NullableAndOptionalPromptAreMutuallyExclusive", productLocale));
    }
  }
  
  private void validateCurrentValues(FieldValueType paramFieldValueType, ParameterValueRangeKind paramParameterValueRangeKind, Values paramValues, Object paramObject1, Object paramObject2, boolean paramBoolean1, boolean paramBoolean2)
    throws ReportSDKException
  {
    if (paramValues == null) {
      return;
    }
    // The "no value" marker is only allowed when the prompt is optional.
    if ((paramValues.getIsNoValue() == true) && (!paramBoolean2)) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_NoValueNotAllowed", productLocale));
    }
    int i = paramValues.size();
    for (int j = 0; j < i; j++)
    {
      IValue localIValue = paramValues.getValue(j);
      Object localObject = null;
      if ((!paramBoolean1) && (null == localIValue)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
      }
      if ((localIValue instanceof IParameterFieldRangeValue))
      {
        // Range kind 1 forbids range values and range kind 0 forbids discrete values. Kind 2
        // accepts both.
        if (paramParameterValueRangeKind.value() == 1) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterCannotHaveRangeCurrentValue", productLocale));
        }
        IParameterFieldRangeValue localIParameterFieldRangeValue = (IParameterFieldRangeValue)localIValue;
        RangeValueBoundType localRangeValueBoundType1 = localIParameterFieldRangeValue.getUpperBoundType();
        RangeValueBoundType localRangeValueBoundType2 = localIParameterFieldRangeValue.getLowerBoundType();
        // Bound types 1 and 2 carry a value that is checked. Type 0 means no bound on that side.
        // Any other type is invalid.
        if ((localRangeValueBoundType2.value() == 1) || (localRangeValueBoundType2.value() == 2))
        {
          localObject = localIParameterFieldRangeValue.getBeginValue();
          // A missing bound value is only allowed for string fields. It then counts as length 0 in
          // the range check.
          if ((localObject == null) && (paramFieldValueType != FieldValueType.stringField)) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          if ((localObject != null) && (!FieldHelper.isValueTypeConvertible(paramFieldValueType, localObject))) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          checkValueRange(paramFieldValueType, localObject, paramObject1, paramObject2, false);
        }
        else if (localRangeValueBoundType2.value() != 0)
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValueBoundType", productLocale));
        }
        if ((localRangeValueBoundType1.value() == 1) || (localRangeValueBoundType1.value() == 2))
        {
          localObject = localIParameterFieldRangeValue.getEndValue();
          if ((localObject == null) && (paramFieldValueType != FieldValueType.stringField)) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          if ((localObject != null) && (!FieldHelper.isValueTypeConvertible(paramFieldValueType, localObject))) {
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
          }
          checkValueRange(paramFieldValueType, localObject, paramObject1, paramObject2, false);
        }
        else if ((localRangeValueBoundType1.value() != 0) || (localRangeValueBoundType2.value() == 0))
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValueBoundType", productLocale));
        }
      }
      else
      {
        if (paramParameterValueRangeKind.value() == 0) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterCannotHaveDiscreteCurrentValue", productLocale));
        }
        if ((localIValue instanceof IConstantValue))
        {
          IConstantValue localIConstantValue = (IConstantValue)localIValue;
          localObject = localIConstantValue.getValue();
        }
        else if ((localIValue instanceof IParameterFieldDiscreteValue))
        {
          IParameterFieldDiscreteValue localIParameterFieldDiscreteValue = (IParameterFieldDiscreteValue)localIValue;
          localObject = localIParameterFieldDiscreteValue.getValue();
        }
        else
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterCurrentValue", productLocale));
        }
        if ((localObject != null) && (!FieldHelper.isValueTypeConvertible(paramFieldValueType, localObject))) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
        } else if ((localObject == null) && (!paramBoolean1)) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CurrentValueNotCompatible", productLocale));
        }
        checkValueRange(paramFieldValueType, localObject, paramObject1, paramObject2, false);
      }
    }
  }
  
  private void validateDefaultValues(FieldValueType paramFieldValueType, Values paramValues, Object paramObject1, Object paramObject2)
    throws ReportSDKException
  {
    if (paramValues == null) {
      return;
    }
    int i = paramValues.size();
    for (int j = 0; j < i; j++)
    {
      IValue localIValue = paramValues.getValue(j);
      Object localObject1 = null;
      if ((localIValue instanceof IConstantValue))
      {
        localObject1 = ((IConstantValue)localIValue).getValue();
      }
      else if ((localIValue instanceof IParameterFieldDiscreteValue))
      {
        localObject1 = ((IParameterFieldDiscreteValue)localIValue).getValue();
      }
      else
      {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_InvalidParameterDefaultValue", productLocale));
      }
      if ((localObject1 == null) && (paramFieldValueType != FieldValueType.stringField)) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_DefaultValueNotCompatible", productLocale));
      }
      if ((localObject1 != null) && (!FieldHelper.isValueTypeConvertible(paramFieldValueType, localObject1))) {
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_DefaultValueNotCompatible", productLocale));
      }
      checkValueRange(paramFieldValueType, localObject1, paramObject1, paramObject2, true);
    }
  }
  
  // Strings (and null) are checked by length against the bounds, other values by magnitude.
  private void checkValueRange(FieldValueType paramFieldValueType, Object paramObject1, Object paramObject2, Object paramObject3, boolean paramBoolean)
    throws ReportSDKException
  {
    if (paramObject2 != null)
    {
      boolean bool1 = false;
      boolean bool2 = false;
      // Non-string values are compared by magnitude. Numbers are compared as doubles, dates as
      // dates. Values of any other type pass without a check.
      if ((paramObject1 != null) && (!(paramObject1 instanceof String)))
      {
        if (FieldHelper.isNumericType(FieldHelper.getFieldValueTypeFromObject(paramObject1)))
        {
          try
          {
            double d1 = FieldHelper.getDoubleValueFromObject(paramObject2);
            double d2 = FieldHelper.getDoubleValueFromObject(paramObject1);
            if (d2 < d1) {
              bool1 = true;
            }
          }
          catch (NumberFormatException localNumberFormatException1)
          {
            // A bound that cannot be read as a number makes the value incompatible rather than too
            // small. The incompatible error is raised before the too-small one.
            bool2 = true;
          }
        }
        else if ((paramObject1 instanceof Date))
        {
          if ((paramObject2 instanceof Date))
          {
            Date localDate1 = (Date)paramObject1;
            Date localDate2 = (Date)paramObject2;
            // Time fields compare only hours, minutes and seconds. Example: 10:00 on a value dated
            // after the minimum's 09:00 passes as a time but fails as a date only if its date is
            // earlier.
            if (paramFieldValueType == FieldValueType.timeField)
            {
              Time localTime1 = new Time(localDate1.getHours(), localDate1.getMinutes(), localDate1.getSeconds());
              Time localTime2 = new Time(localDate2.getHours(), localDate2.getMinutes(), localDate2.getSeconds());
              bool1 = localTime1.before(localTime2);
            }
            else
            {
              bool1 = localDate1.before(localDate2);
            }
          }
          else
          {
            // A date value against a bound that is not a date is reported as incompatible.
            bool2 = true;
          }
        }
      }
      else
      {
        try
        {
          // The bound is read as a length. Example: minimum 3 with value "ab" gives 2 < 3, so the
          // value is too short.
          long l1 = FieldHelper.getLongValueFromObject(paramObject2);
          long l2 = 0L;
          if (paramObject1 != null) {
            l2 = ((String)paramObject1).length();
          }
          if (l2 < l1)
          {
            String str;
            int i;
            // The flag chooses the default-value or the current-value message; the error code is
            // the same either way.
            if (paramBoolean) {
              str = "Error_ParameterDefaultValueTooShort";
              i = -2147213303;
            } else {
              str = "Error_ParameterCurrentValueTooShort";
              i = -2147213303;
            }
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
          }
        }
        catch (NumberFormatException localNumberFormatException2)
        {
          bool2 = true;
        }
      }
      if (bool2)
      {
        String str;
        int i;
        if (paramBoolean) {
          str = "Error_ParameterDefaultValueMinValueIncompatible";
          i = -2147213303;
        } else {
          str = "Error_ParameterCurrentValueMinValueIncompatible";
          i = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
      }
      if (bool1)
      {
        String str;
        int i;
        if (paramBoolean) {
          str = "Error_ParameterDefaultValueTooSmall";
          i = -2147213303;
        } else {
          str = "Error_ParameterCurrentValueTooSmall";
          i = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
      }
    }
    if (paramObject3 != null)
    {
      boolean bool3 = false;
      boolean bool4 = false;
      if ((paramObject1 != null) && (!(paramObject1 instanceof String)))
      {
        if (FieldHelper.isNumericType(FieldHelper.getFieldValueTypeFromObject(paramObject1)))
        {
          try
          {
            double d3 = FieldHelper.getDoubleValueFromObject(paramObject3);
            double d4 = FieldHelper.getDoubleValueFromObject(paramObject1);
            if (d4 > d3) {
              bool3 = true;
            }
          }
          catch (NumberFormatException localNumberFormatException3)
          {
            bool4 = true;
          }
        }
        else if ((paramObject1 instanceof Date))
        {
          if ((paramObject3 instanceof Date))
          {
            Date localDate3 = (Date)paramObject1;
            Date localDate4 = (Date)paramObject3;
            if (paramFieldValueType == FieldValueType.timeField)
            {
              Time localTime3 = new Time(localDate3.getHours(), localDate3.getMinutes(), localDate3.getSeconds());
              Time localTime4 = new Time(localDate4.getHours(), localDate4.getMinutes(), localDate4.getSeconds());
              bool3 = localTime3.after(localTime4);
            }
            else
            {
              bool3 = localDate3.after(localDate4);
            }
          }
          else
          {
            bool4 = true;
          }
        }
      }
      else
      {
        try
        {
          long l3 = FieldHelper.getLongValueFromObject(paramObject3);
          long l4 = 0L;
          if (paramObject1 != null) {
            l4 = ((String)paramObject1).length();
          }
          if (l4 > l3)
          {
            String str;
            int i;
            if (paramBoolean) {
              str = "Error_ParameterDefaultValueTooLong";
              i = -2147213303;
            } else {
              str = "Error_ParameterCurrentValueTooLong";
              i = -2147213303;
            }
            ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
          }
        }
        catch (NumberFormatException localNumberFormatException4)
        {
          bool4 = true;
        }
      }
      if (bool4)
      {
        String str;
        int i;
        if (paramBoolean) {
          str = "Error_ParameterDefaultValueMaxValueIncompatible";
          i = -2147213303;
        } else {
          str = "Error_ParameterCurrentValueMaxValueIncompatible";
          i = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
      }
      if (bool3)
      {
        String str;
        int i;
        if (paramBoolean) {
          str = "Error_ParameterDefaultValueTooBig";
          i = -2147213303;
        } else {
          str = "Error_ParameterCurrentValueTooBig";
          i = -2147213303;
        }
        ReportSDKParameterFieldException.throwReportSDKParameterFieldException(i, SDKResourceManager.getString(str, productLocale));
      }
    }
  }
  
  private void copyFields(Fields paramFields1, Fields paramFields2, ICopyFieldFilter paramICopyFieldFilter)
  {
    // Fields are appended in source order; a null filter copies every field.
    int i = paramFields2.size();
    if (i > 0) {
      paramFields1.ensureCapacity(paramFields1.size() + i);
    }
    for (int j = 0; j < i; j++)
    {
      IField localIField = paramFields2.getField(j);
      if ((paramICopyFieldFilter == null) || (paramICopyFieldFilter.NeedCopyField(localIField))) {
        paramFields1.add(localIField);
      }
    }
  }
  
  private IField findProcedureParameter(IParameterField paramIParameterField)
  {
    if (paramIParameterField == null) {
      return null;
    }
    int i = paramIParameterField.getParameterType().value();
    // Only parameter types 1 and 2 can come from a stored procedure. An empty formula form never
    // matches.
    if ((i != 1) && (i != 2)) {
      return null;
    }
    String str = paramIParameterField.getFormulaForm();
    if (0 == str.length()) {
      return null;
    }
    Tables localTables = dataDefController.getDatabase().getTables();
    int j = localTables.size();
    for (int k = 0; k < j; k++)
    {
      ITable localITable = localTables.getTable(k);
      if ((localITable instanceof IProcedure))
      {
        Fields localFields = ((IProcedure)localITable).getParameters();
        int m = localFields.size();
        for (int n = 0; n < m; n++)
        {
          IField localIField = localFields.getField(n);
          // Formula forms are compared ignoring case, and the first match across the tables in
          // order wins.
          if (localIField.getFormulaForm().compareToIgnoreCase(str) == 0) {
            return localIField;
          }
        }
      }
    }
    return null;
  }
  
  int indexOfParameter(IParameterField paramIParameterField)
  {
    if (paramIParameterField == null) {
      return -1;
    }
    String str = paramIParameterField.getFormulaForm();
    if (str.length() == 0) {
      return -1;
    }
    // The main-report lookup is by formula name in the viewing locale. A null field or empty
    // formula form gives -1.
    return dataDefController.dataDefinition.getParameterFields().find(str, FieldDisplayNameType.formulaName, viewingLocale);
  }
  
  int findParameterByBrowseField(int paramInt, IField paramIField)
  {
    if ((paramIField instanceof IDBField))
    {
      IDBField localIDBField = (IDBField)paramIField;
      Fields localFields = dataDefController.dataDefinition.getParameterFields();
      int i = localFields.size();
      // Searching starts at the given index, so passing the last hit plus one walks through every
      // parameter with that browse field. Fields that are not database fields never match.
      for (int j = paramInt; j < i; j++)
      {
        IField localIField = localFields.getField(j);
        if (((localIField instanceof IParameterField)) && 
          (DataDefinitionHelper.areEqualFields(paramIField, ((IParameterField)localIField).getBrowseField())))
        {
          return j;
        }
      }
    }
    return -1;
  }
  
  private IParameterField findParameterField(String paramString1, String paramString2)
  {
    IParameterField localIParameterField = null;
    SubreportInfo localSubreportInfo = (SubreportInfo)dataDefController.getPropertyBag().get(paramString1);
    if (localSubreportInfo != null)
    {
      // Subreport parameters are looked up by field name, not formula form. Null when the
      // subreport or the name is unknown.
      int i = localSubreportInfo.getFields().find(paramString2, FieldDisplayNameType.fieldName, viewingLocale);
      if (i >= 0) {
        localIParameterField = (IParameterField)localSubreportInfo.getFields().getField(i);
      }
    }
    return localIParameterField;
  }
  
  IParameterField getParameter(int paramInt)
  {
    return (IParameterField)dataDefController.dataDefinition.getParameterFields().getField(paramInt);
  }
  
  private int findIndex(IParameterField paramIParameterField)
    throws ReportSDKException
  {
    int i = indexOfParameter(paramIParameterField);
    return i;
  }
  
  Fields getParameterFields(PropertyBag paramPropertyBag)
    throws ReportSDKException
  {
    Fields localFields = null;
    try
    {
      localFields = collectFields(paramPropertyBag);
    }
    catch (ReportSDKException localReportSDKException)
    {
      // Exactly one retry for this error code. A second failure, or any other code, propagates to
      // the caller.
      if (localReportSDKException.errorCode() == -2147217382) {
        localFields = collectFields(paramPropertyBag);
      } else {
        throw localReportSDKException;
      }
    }
    return localFields;
  }
  
  private Fields collectFields(PropertyBag paramPropertyBag)
    throws ReportSDKException
  {
    boolean bool1 = false;
    String str = "";
    Fields localFields = new Fields();
    FieldSelectOption localFieldSelectOption = FieldSelectOption.ALL;
    if (paramPropertyBag != null)
    {
      // "All" overrides "Options" when both are present. With neither, every field is selected.
      Boolean localBoolean = (Boolean)paramPropertyBag.get("All");
      if (localBoolean != null)
      {
        localFieldSelectOption = localBoolean.booleanValue() ? FieldSelectOption.ALL : FieldSelectOption.NONE;
      }
      else
      {
        localFieldSelectOption = (FieldSelectOption)paramPropertyBag.get("Options");
        if (localFieldSelectOption == null) {
          localFieldSelectOption = FieldSelectOption.ALL;
        }
      }
      localBoolean = (Boolean)paramPropertyBag.get("IncludeOndemandSubreport");
      if (localBoolean != null) {
        bool1 = localBoolean.booleanValue();
      }
      str = (String)paramPropertyBag.get("ReportName");
      if (str == null) {
        str = "";
      }
    }
    boolean bool4 = dataDefController.isReadOnly();
    boolean bool5 = dataDefController.isChanged();
    boolean bool6 = dataDefController.isDataSourceLocked();
    // true when the parameter information has to be fetched with action 211
    boolean bool7 = false;
    if ((localFieldSelectOption != FieldSelectOption.NONE) && (localFieldSelectOption != FieldSelectOption.OWN_ONLY))
    {
      if (str.length() != 0)
      {
        // A named subreport can only be asked for while the controller is read-only.
        if (!bool4)
        {
          Object[] arrayOfObject = { str };
          ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, arrayOfObject));
        }
        if (!hasSubreport(str)) {
          bool7 = true;
        }
      }
      else if ((bool4) && (!dataDefController.isDirty())) {
        bool7 = true;
      }
    }
    else {
      bool7 = (bool5) || (bool4) || (bool6);
    }
    if (bool7)
    {
      boolean bool2;
      boolean bool3;
      // Options other than NONE and OWN_ONLY always request every report including on-demand
      // subreports. The other two request only what the caller's on-demand flag asks for.
      if ((localFieldSelectOption != FieldSelectOption.NONE) && (localFieldSelectOption != FieldSelectOption.OWN_ONLY))
      {
        bool2 = true;
        bool3 = true;
      }
      else
      {
        bool2 = false;
        bool3 = bool1;
      }
      PropertyBag localPropertyBag1 = new PropertyBag();
      localPropertyBag1.putBooleanValue("All", bool2);
      localPropertyBag1.put("ReportName", str);
      localPropertyBag1.putBooleanValue("IncludeOndemandSubreport", bool3);
      PropertyBag localPropertyBag = (PropertyBag)dataDefController.sendRequest(211, 0, localPropertyBag1).getResultObj();
      PropertyBags localPropertyBags = (PropertyBags)localPropertyBag.get("ParameterInfos");
      if (bool2)
      {
        // A full fetch is merged into the cached subreport infos and then served from the cache
        // below, so it passes the same filters as a cached read.
        mergeSubreportBags(localPropertyBags);
        if (str.length() == 0) {
          dataDefController.setDirty(true);
        }
      }
      // Without "All", the result is built straight from the fetched bags and returned early. Only
      // NONE applies a filter here.
      if (!bool2)
      {
        int i = localPropertyBags.size();
        ParameterFieldFilter localParameterFieldFilter = null;
        if (localFieldSelectOption == FieldSelectOption.NONE) {
          localParameterFieldFilter = new ParameterFieldFilter();
        }
        for (int j = 0; j < i; j++)
        {
          PropertyBag localPropertyBag2 = (PropertyBag)localPropertyBags.get(j);
          copyFields(localFields, (Fields)localPropertyBag2.get("ParameterFields"), localParameterFieldFilter);
        }
        return (Fields)localFields.clone(true);
      }
    }
    ICopyFieldFilter localICopyFieldFilter = null;
    switch (localFieldSelectOption.value())
    {
    // Filters for option values 2 and 3 apply only while the definition is neither changed nor
    // read-only. Otherwise every field is copied.
    case 1: 
      localICopyFieldFilter = new ParameterFieldFilter();
      break;
    case 2: 
      if ((!bool5) && (!bool4)) {
        localICopyFieldFilter = new ReportFieldFilter();
      }
      break;
    case 3: 
      if ((!bool5) && (!bool4)) {
        localICopyFieldFilter = new DataFieldFilter();
      }
      break;
    default: 
      break;
    }
    // A named subreport returns only its own fields. An unknown name is an error.
    if (str.length() > 0)
    {
      SubreportInfo localSubreportInfo = (SubreportInfo)dataDefController.getPropertyBag().get(str);
      if (localSubreportInfo == null)
      {
        Object[] arrayOfObject1 = { str };
        ReportSDKException.throwReportSDKException(-2147213275, SDKResourceManager.getStringWithParams("Error_SubreportNotFound", productLocale, arrayOfObject1));
      }
      else
      {
        copyFields(localFields, localSubreportInfo.getFields(), localICopyFieldFilter);
      }
    }
    else
    {
      copyFields(localFields, dataDefController.getDataDefinition().getParameterFields(), localICopyFieldFilter);
      PropertyBag localPropertyBag3 = dataDefController.getPropertyBag();
      for (Object localObject : localPropertyBag3.keySet())
      {
        SubreportInfo localSubreportInfo = (SubreportInfo)localPropertyBag3.get(localObject);
        // The main report list is followed by each subreport's fields. On-demand subreports are
        // included only on request.
        if ((bool1) || (!localSubreportInfo.isOnDemand())) {
          copyFields(localFields, localSubreportInfo.getFields(), localICopyFieldFilter);
        }
      }
    }
    // Callers receive a clone(true) of the collected list.
    return (Fields)localFields.clone(true);
  }
  
  private boolean isSupportedType(FieldValueType paramFieldValueType)
  {
    // Value types 0–11 and 15 are supported; 12–14 and anything above 15 are not.
    switch (paramFieldValueType.value())
    {
    case 0: 
    case 1: 
    case 2: 
    case 3: 
    case 4: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 10: 
    case 11: 
    case 15: 
      return true;
    }
    return false;
  }
  
  public boolean isValidType(FieldValueType paramFieldValueType)
  {
    return isSupportedType(paramFieldValueType);
  }
  
  public void modify(int paramInt, IParameterField paramIParameterField)
    throws ReportSDKException
  {
    // The index is validated before the null check, so a bad index fails first.
    validateParameterIndex(paramInt);
    if (paramIParameterField == null) {
      throw new NullPointerException();
    }
    Object localObject1 = null;
    IParameterField localIParameterField = (IParameterField)dataDefController.getDataDefinition().getParameterFields().getField(paramInt);
    // Identical content is a no-op, so no command is sent and nothing is marked as modified.
    if (CloneUtil.hasContent(localIParameterField, paramIParameterField)) {
      return;
    }
    validateParameter(paramIParameterField, localIParameterField);
    // Only current values differ: the existing values are refreshed and a modify command is sent.
    // Any other difference is a definition change, which needs an editable report and goes through
    // a replace command instead.
    if (hasContentChanged(localIParameterField, paramIParameterField))
    {
      // Usage bit 0x4 on the stored field decides whether the controller's modify flag is cleared
      // before the values change.
      if (((localIParameterField instanceof ParameterField)) && (0 != (((ParameterField)localIParameterField).getUsage() & 0x4))) {
        dataDefController.setChanged(false);
      }
      dataDefController.updateParameterValues(localIParameterField);
      ModifyParameterCommand localModifyParameterCommand = new ModifyParameterCommand();
      localModifyParameterCommand.setController(dataDefController);
      localModifyParameterCommand.setParameter(paramInt, paramIParameterField);
      dataDefController.applyToRemoteAgent(localModifyParameterCommand, false);
    }
    else
    {
      dataDefController.checkState();
      ReplaceParameterCommand localReplaceParameterCommand = new ReplaceParameterCommand();
      localReplaceParameterCommand.setController(dataDefController);
      localReplaceParameterCommand.setParameter(paramInt, paramIParameterField);
      dataDefController.applyToRemoteAgent(localReplaceParameterCommand, false);
    }
  }
  
  public void modify(IParameterField paramIParameterField1, IParameterField paramIParameterField2)
    throws ReportSDKException
  {
    int i = -1;
    i = findIndex(paramIParameterField1);
    // A parameter missing from the main list is handled as a subreport parameter. With no report
    // name, only the value refresh happens.
    if (i >= 0)
    {
      modify(i, paramIParameterField2);
    }
    else
    {
      dataDefController.updateParameterValues(paramIParameterField1);
      String str = paramIParameterField1.getReportName();
      if ((str != null) && (str.length() > 0)) {
        updateSubreportParameter(paramIParameterField1, paramIParameterField2);
      }
    }
  }
  
  void replaceParameter(int paramInt, IParameterField paramIParameterField)
    throws ReportSDKException
  {
    Fields localFields = dataDefController.dataDefinition.getParameterFields();
    if ((paramInt < 0) || (paramInt >= localFields.size())) {
      throw new IllegalArgumentException();
    }
    IParameterField localIParameterField1 = (IParameterField)localFields.get(paramInt);
    if ((paramIParameterField instanceof IParameterField))
    {
      ((IClone)paramIParameterField).copyTo(localIParameterField1, true);
      IField localIField = localIParameterField1.getBrowseField();
      if (localIField != null)
      {
        IField localIField2 = dataDefController.resolveField(localIField);
        if (localIField2 == null) {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_ParameterfieldBrowsefieldNotFound", productLocale));
        }
        localIParameterField1.setBrowseField(localIField2);
        if ((localIParameterField1 instanceof ParameterField))
        {
          ParameterField localParameterField = (ParameterField)localIParameterField1;
          // 0xFFFFFFFB is every bit except 0x4, so only that usage bit is cleared. Example: usage
          // 7 becomes 3. This only happens when a browse field is present.
          int i = localParameterField.getUsage() & 0xFFFFFFFB;
          localParameterField.setUsage(i);
        }
      }
    }
  }
  
  private void updateSubreportParameter(IParameterField paramIParameterField1, IParameterField paramIParameterField2)
    throws ReportSDKException
  {
    // A null old field skips validation, which lets a new subreport parameter be created from
    // current values alone.
    if (paramIParameterField1 != null) {
      validateParameter(paramIParameterField1, paramIParameterField2);
    }
    UpdateSubreportCommand localUpdateSubreportCommand = new UpdateSubreportCommand();
    localUpdateSubreportCommand.setController(dataDefController);
    localUpdateSubreportCommand.setParameter(paramIParameterField1, paramIParameterField2);
    dataDefController.applyToRemoteAgent(localUpdateSubreportCommand, false);
  }
  
  void copyCurrentValues(IParameterField paramIParameterField1, IParameterField paramIParameterField2)
  {
    if (paramIParameterField1 == null) {
      return;
    }
    String str = paramIParameterField1.getReportName();
    IParameterField localIParameterField = findParameterField(str, paramIParameterField1.getName());
    Values localValues1 = paramIParameterField2.getCurrentValues();
    // The stored subreport field must exist, because its current values are overwritten with those
    // of the second argument.
    Values localValues2 = localIParameterField.getCurrentValues();
    ((IClone)localValues1).copyTo(localValues2, true);
    if ((localIParameterField instanceof ParameterField))
    {
      ParameterField localParameterField = (ParameterField)localIParameterField;
      // Clears usage bit 0x4 and keeps the others. Example: usage 6 becomes 2.
      int i = localParameterField.getUsage() & 0xFFFFFFFB;
      localParameterField.setUsage(i);
    }
  }
  
  // True when both fields have the same content apart from their current values.
  private boolean hasContentChanged(IParameterField paramIParameterField1, IParameterField paramIParameterField2)
  {
    Values localValues1 = paramIParameterField1.getCurrentValues();
    Values localValues2 = paramIParameterField2.getCurrentValues();
    paramIParameterField1.setCurrentValues(null);
    paramIParameterField2.setCurrentValues(null);
    boolean bool;
    bool = ((IClone)paramIParameterField1).hasContent(paramIParameterField2);
    paramIParameterField1.setCurrentValues(localValues1);
    paramIParameterField2.setCurrentValues(localValues2);
    return bool;
  }
  
  public void remove(int paramInt)
    throws ReportSDKException
  {
    // Editability is checked before the index or lookup.
    dataDefController.checkState();
    validateParameterIndex(paramInt);
    removeParameterAt(paramInt);
  }
  
  public void remove(IParameterField paramIParameterField)
    throws ReportSDKException
  {
    dataDefController.checkState();
    int i = 0;
    i = findIndex(paramIParameterField);
    if (i < 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213310, SDKResourceManager.getString("Error_ParameterNotFound", productLocale));
    }
    removeParameterAt(i);
  }
  
  void removeParameterAt(int paramInt)
    throws ReportSDKException
  {
    IParameterField localIParameterField = getParameter(paramInt);
    if (localIParameterField == null) {
      throw new IllegalArgumentException();
    }
    // Only parameter type 0 can be removed.
    if (localIParameterField.getParameterType().value() != 0) {
      ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, SDKResourceManager.getString("Error_CannotRemoveDataSourceParameterField", productLocale));
    }
    ReportDefController localReportDefController = dataDefController.getReportDefController();
    // Report objects and references are removed before the remove command, so nothing is left
    // pointing at the removed parameter.
    if (!localReportDefController.isReportEmpty())
    {
      int i = dataDefController.getResultFieldController().indexOf(localIParameterField);
      if (i >= 0) {
        localReportDefController.removeFieldObjects(i);
      }
    }
    dataDefController.removeFieldReferences(localIParameterField);
    RemoveParameterCommand localRemoveParameterCommand = new RemoveParameterCommand();
    localRemoveParameterCommand.setController(dataDefController);
    localRemoveParameterCommand.init(paramInt);
    dataDefController.applyToRemoteAgent(localRemoveParameterCommand, false);
  }
  
  void removeFromFields(int paramInt)
  {
    dataDefController.dataDefinition.getParameterFields().remove(paramInt);
  }
  
  public void setCurrentValues(String paramString1, String paramString2, Object[] paramArrayOfObject)
    throws ReportSDKException
  {
    // An empty array changes nothing and sends no command.
    if (paramArrayOfObject.length == 0) {
      return;
    }
    if ((paramString1 != null) && (paramString1.length() != 0))
    {
      IParameterField localIParameterField = findParameterField(paramString1, paramString2);
      dataDefController.updateParameterValues(localIParameterField);
      IParameterField localObject2 = null;
      if (localIParameterField != null)
      {
        // The subreport clone keeps its existing current values, so new ones are added after them.
        // The main-report path below clears them first.
        localObject2 = (IParameterField)((IClone)localIParameterField).clone(true);
      }
      else
      {
        localObject2 = new ParameterField();
        localObject2.setName(paramString2);
        localObject2.setReportName(paramString1);
      }
      // A Values element replaces the whole list, so it discards values added by earlier elements.
      // An IValue is appended as it is, and any other object is wrapped in a discrete value.
      for (Object localObject1 : paramArrayOfObject) {
        if ((localObject1 instanceof Values)) {
          localObject2.setCurrentValues((Values)localObject1);
        } else if ((localObject1 instanceof IValue)) {
          localObject2.getCurrentValues().add(localObject1);
        } else {
          ParameterFieldDiscreteValue localParameterFieldDiscreteValue = new ParameterFieldDiscreteValue();
          localParameterFieldDiscreteValue.setValue(localObject1);
          localObject2.getCurrentValues().add(localParameterFieldDiscreteValue);
        }
      }
      updateSubreportParameter(localIParameterField, localObject2);
    }
    else
    {
      Fields localFields = dataDefController.dataDefinition.getParameterFields();
      // Main-report fields are found by field name; the change is then applied through modify,
      // which matches by formula form.
      int i = localFields.find(paramString2, FieldDisplayNameType.fieldName, viewingLocale);
      if (i < 0) {
        ReportSDKInvalidParameterFieldCurrentValueException.throwInvalidParameterFieldCurrentValueException(-2147213310, SDKResourceManager.getString("Error_FieldNotFound", productLocale));
      }
      IParameterField localIParameterField = (IParameterField)localFields.get(i);
      dataDefController.updateParameterValues(localIParameterField);
      IParameterField localIParameterField2 = (IParameterField)((IClone)localIParameterField).clone(true);
      localIParameterField2.getCurrentValues().clear();
      for (Object localObject3 : paramArrayOfObject)
      {
        if ((localObject3 instanceof Values)) {
          localIParameterField2.setCurrentValues((Values)localObject3);
        } else if ((localObject3 instanceof IValue)) {
          localIParameterField2.getCurrentValues().add(localObject3);
        } else {
          ParameterFieldDiscreteValue localParameterFieldDiscreteValue = new ParameterFieldDiscreteValue();
          localParameterFieldDiscreteValue.setValue(localObject3);
          localIParameterField2.getCurrentValues().add(localParameterFieldDiscreteValue);
        }
      }
      modify(localIParameterField, localIParameterField2);
    }
  }
  
  public void setCurrentValue(String paramString1, String paramString2, double paramDouble)
    throws ReportSDKException
  {
    setCurrentValue(paramString1, paramString2, new Double(paramDouble));
  }
  
  public void setCurrentValue(String paramString1, String paramString2, Object paramObject)
    throws ReportSDKException
  {
    setCurrentValues(paramString1, paramString2, new Object[] { paramObject });
  }
  
  private void syncParameterValues(Fields paramFields1, Fields paramFields2)
  {
    // A null source leaves the target unchanged.
    if (paramFields2 == null) {
      return;
    }
    int i = paramFields2.size();
    for (int j = 0; j < i; j++)
    {
      IParameterField localIParameterField1 = (IParameterField)paramFields2.getField(j);
      // Every source field is expected to exist in the target by formula form. Its content is
      // copied onto the target field in place.
      IField localIField = paramFields1.getField(paramFields1.find(localIParameterField1.getFormulaForm(), FieldDisplayNameType.formulaName, viewingLocale));
      ((IClone)localIParameterField1).copyTo(localIField, true);
    }
  }
}
