/*
 * Manages one filter (record, group, saved data or standalone) of the data definition owned by a
 * DataDefController. Each public mutator first calls checkState, except for standalone filters. It
 * then validates or prepares the change, wraps it in an action object and hands that to
 * applyToRemoteAgent. Package-level helpers such as insertItemAt, updateItemAt, relocateItem,
 * removeItemAt and syncFilter edit the local filter items directly. validateItem checks a range
 * item's operation against its field type and value count, and uses resolveParameterField to
 * recognise parameter references in expression values. getFilter maps the type to the definition's
 * filter and returns null for any other type, including STANDALONE.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Filter;
import com.dranetor.sdk.occa.report.data.FilterItem;
import com.dranetor.sdk.occa.report.data.FilterItems;
import com.dranetor.sdk.occa.report.data.IExpressionValue;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFieldRangeFilterItem;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IOperatorFilterItem;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.SelectionOperation;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.util.Locale;

/**
 * The controller and filter type are fixed at construction. Every instance method reaches the
 * filter through getFilter with this type or with an explicitly passed type.
 */
public class FilterController {
  /**
   * The data definition controller that manages the filter.
   */
  private DataDefController dataDefController = null;

  /**
     * The type of the filter managed by this controller.
     */
  private FilterType filterType;

  /**
   * The product locale, used for error messages.
   */
  private Locale productLocale = null;

  /**
   * The preferred viewing locale of the data definition controller.
   */
  private Locale preferredViewingLocale = null;

  /**
   * These operator strings are matched ignoring case in validateItem but with equals in
   * removeItemInternal.
   */
  private static final java.lang.String OR_OPERATOR = "OR";

  private static final java.lang.String AND_OPERATOR = "AND";

  private static final java.lang.String OPEN_PAREN = "(";

  private static final java.lang.String CLOSE_PAREN = ")";

  /**
   * The controller must be non-null, because its locales are read once here and cached in the
   * fields.
   */
  FilterController(DataDefController controller, FilterType type) {
    dataDefController = controller;
    filterType = type;
    productLocale = dataDefController.getProductLocale();
    preferredViewingLocale = dataDefController.getPreferredViewingLocale();
  }

  /**
   * Clamps an out-of-range index to the current size, so the item is appended; for example, with
   * size 3 an index of 7 or -1 becomes 3. Returns the position the item actually took.
   */
  int insertItemOrAppend(FilterItems filterItems, int index,
      IFilterItem filterItem) {
    int nextIndex = filterItems.size();
    if (index < 0 || index > nextIndex) {
      index = nextIndex;
    }

    if (index < nextIndex) {
      filterItems.add(index, filterItem);
    }
    else {
      filterItems.add(filterItem);
    }
    return index;
  }

  /**
   * The action carries the filter, the requested index and the item to the controller. The index
   * returned is whatever the action reports after applyToRemoteAgent has run, not the requested
   * one.
   */
  int executeAddItem(FilterType filterType1, IFilter filter, int index,
      IFilterItem filterItem) throws ReportSDKException {
    AddItemAction action = new AddItemAction();
    action.setController(dataDefController);
    action.setFilter(filterType1, filter);
    action.setItem(index, filterItem);
    dataDefController.applyToRemoteAgent(action, false);
    return (action.getResultIndex());
  }

  /**
   * A null item fails the instanceof test and raises IllegalArgumentException. A deep clone is
   * inserted locally without validation, so later changes to the caller's object don't reach the
   * filter.
   */
  int addClonedItem(FilterType filterType1, int index, IFilterItem filterItem) {
    if (filterItem instanceof IFilterItem == false) {
      throw new IllegalArgumentException();
    }

    IFilterItem filterItemClone = (IFilterItem) ((IClone) filterItem)
        .clone(true);
    return insertItemAt(getFilter(filterType1).getFilterItems(), index,
        filterItemClone);
  }

  /**
   * Same clamping as insertItemOrAppend, but the item is always inserted with add(index, item);
   * with size 2 an index of 5 becomes 2.
   */
  int insertItemAt(FilterItems filterItems, int index, IFilterItem filterItem) {
    int nextIndex = filterItems.size();
    if (index < 0 || index > nextIndex) {
      index = nextIndex;
    }
    filterItems.add(index, filterItem);
    return index;
  }

  /**
   * Cloning happens before validation, so both the validation and the add action work on a copy.
   * The item must implement IClone or the cast fails.
   */
  int addItemInternal(FilterType filterType1, int index, IFilterItem filterItem)
      throws ReportSDKException {
    if (filterItem == null) {
      throw new NullPointerException();
    }

    filterItem = (IFilterItem) ((IClone) filterItem).clone(true);
    validateItem(filterType1, filterItem);
    return (executeAddItem(filterType1, getFilter(filterType1), index,
        filterItem));
  }

  /**
   * Returns the index reported by the add action, which may differ from the requested index when
   * that was out of range.
   */
  public int addItem(int index, IFilterItem filterItem)
      throws ReportSDKException {
    // Standalone filters skip the modify check. Every other type must pass checkState before
    // any change.
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    return (addItemInternal(filterType, index, filterItem));
  }

  /**
   * Delegates to the controller using this controller's own filter type.
   */
  public boolean canFilterOn(IField field) {
    if (dataDefController == null) {
      throw new NullPointerException();
    }
    return (dataDefController.canUseField(this.filterType, field));
  }

  /**
   * Only range items and operator items are checked; any other item kind passes without checks.
   * For range items, the field type and operation code together fix how many values are required.
   */
  void validateItem(FilterType filterType1, IFilterItem filterItem)
      throws ReportSDKException {
    if (filterItem == null) {
      throw new NullPointerException();
    }
    if (filterItem instanceof IFieldRangeFilterItem) {
      IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem) filterItem;
      IField field = rangeItem.getRangeField();
      if (field == null) {
        // A range item without a field is rejected before any type or operation check.
        ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
            .getString("Error_InvalidFilterItem", productLocale));
      }

      if (dataDefController.canUseField(filterType1, field) == false) {
        ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
            .getString("Error_InvalidRangeField_CantFilterOn", productLocale));
      }

      // check for proper number of values
      SelectionOperation oper = rangeItem.getOperation();
      // After the switches below, 0 means no values allowed, a positive count must match exactly,
      // and -1 skips the count check.
      int expectedNumOfValues = 0; // -1 accepts any number of values
      FieldValueType fieldType = field.getType();
      if (FieldHelper.isNumericType(fieldType)) {
        // Numeric fields: operation 0 takes no values, 1 to 6 take one, 7 and 8 take two, 9 and 10
        // take any number, and other codes are rejected.
        switch (oper.value()) {
        case 0:
          expectedNumOfValues = 0;
          break;

        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
          expectedNumOfValues = 1;
          break;

        case 7:
        case 8:
          expectedNumOfValues = 2;
          break;

        case 9:
        case 10:
          expectedNumOfValues = -1;
          break;

        default:
          ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
              .getString("Error_Invalid_FieldRange_Operation", productLocale));
        }
      }
      else if (fieldType.value() == FieldValueType._booleanField) {
        switch (oper.value()) {
        case 0:
        case 15:
        case 16:
          expectedNumOfValues = 0;
          break;

        case 1:
        case 2:
          expectedNumOfValues = 1;
          break;

        default:
          ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
              .getString("Error_Invalid_FieldRange_Operation", productLocale));
        }
      }
      else if (FieldHelper.isDateTimeType(fieldType)) {
        // Date-time fields follow the numeric table, but operations 13 and 14 are also accepted
        // with one value.
        switch (oper.value()) {
        case 0:
          expectedNumOfValues = 0;
          break;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 13:
        case 14:
          expectedNumOfValues = 1;
          break;

        case 7:
        case 8:
          expectedNumOfValues = 2;
          break;

        case 9:
        case 10:
          expectedNumOfValues = -1;
          break;

        default:
          ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
              .getString("Error_Invalid_FieldRange_Operation", productLocale));
        }
      }
      else if (fieldType.value() == FieldValueType._stringField) {
        // String fields never reject an operation here; codes not listed, such as 0, leave the
        // expected count at 0, so they must carry no values.
        switch (oper.value()) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 17:
        case 18:
        case 21:
        case 22:
          expectedNumOfValues = 1;
          break;

        case 7:
        case 8:
          expectedNumOfValues = 2;
          break;

        case 9:
        case 10:
        case 19:
        case 20:
        case 23:
        case 24:
          expectedNumOfValues = -1;
          break;

        default:
          // other operations expect no values
          break;
        }
      }
      else {
        // Field types outside numeric, boolean, date-time and string are rejected outright.
        ReportSDKException
            .throwReportSDKException(
                -2147213299,
                SDKResourceManager
                    .getString("Error_InvalidRangeField_FieldType_NotSupported",
                        productLocale));
      }

      // A null value list counts as zero values.
      int actualNumOfValues = 0;
      Values values = rangeItem.getValues();
      if (values != null) {
        actualNumOfValues = values.size();
      }
      // For example, a numeric field with operation 7 and a single value fails here, since 2
      // values are expected; operation 9 with any count passes.
      if (expectedNumOfValues >= 0) {
        // then check that the number of actual values passed in is proper
        if (expectedNumOfValues != actualNumOfValues) {
          ReportSDKException.throwReportSDKException(-2147213299, SDKResourceManager
              .getString("Error_Invalid_NumOf_FieldRange_Values", productLocale));
        }
      }

      // Check that all values are valid
      for (int i = 0; i < actualNumOfValues; i++) {
        // Note: create a parameter field to determine if the
        // expression value is in fact a parameter field
        IValue val = (IValue) values.get(i);
        // Only expression values that resolve as parameter references are checked further; other
        // values and unresolved expressions pass. pfield receives a copy of the found parameter
        // field, and index[0] keeps -1 unless a subscript was parsed.
        if (val instanceof IExpressionValue) {
          IParameterField pfield = new ParameterField();
          int[] index = {-1};
          String expression = ((IExpressionValue) val).getExpression();
          if (resolveParameterField(expression, pfield, index)) {
            boolean mustReference = false;
            if (pfield != null) {
              mustReference = pfield.getAllowMultiValue();
            }
            // A subscript on a parameter that does not allow multiple values is rejected; for
            // example, {?p}[2] fails when p is single-valued.
            if (!mustReference && index[0] != -1) {
              ReportSDKParameterFieldException
                  .throwReportSDKParameterFieldException(
                      -2147213299,
                      SDKResourceManager.getString("Error_InvalidParameterFieldValue", productLocale)
                  );
            }
            // For the listed operation codes, a multi-value parameter must be subscripted; an
            // unsubscripted {?p} fails here when p allows multiple values.
            switch (oper.value()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 19:
            case 20:
            case 23:
            case 24:
              if (mustReference && index[0] == -1) {
                ReportSDKException.throwReportSDKException(-2147213299,
                    SDKResourceManager.getString("Error_ArrayNeedsSubscript", productLocale)
                );
              }
              break;
            default:
              // nop
            }

            // A subscript of -1 is treated as no subscript. Any other value below 1, such as [0],
            // is rejected, so subscripts start at 1.
            if (index[0] < 1) {
              if (index[0] != -1) {
                ReportSDKException.throwReportSDKException(-2147213299,
                    SDKResourceManager.getString("Error_ArrayNeedsSubscript", productLocale)
                );
              }
            }
          }
        }
      }
    }
    else if (filterItem instanceof IOperatorFilterItem) {
      // An operator item must be OR, AND, an open parenthesis or a close parenthesis, ignoring
      // case; anything else is rejected.
      String op = ((IOperatorFilterItem) filterItem).getOperator();
      if (op.equalsIgnoreCase(OR_OPERATOR) == false) {
        if (op.equalsIgnoreCase(AND_OPERATOR) == false) {
          if (op.equalsIgnoreCase(OPEN_PAREN) == false) {
            if (op.equalsIgnoreCase(CLOSE_PAREN) == false) {
              ReportSDKException
                  .throwReportSDKException(
                      -2147213299,
                      SDKResourceManager
                          .getString("Error_Invalid_FieldRange_Operator",
                              productLocale));
            }
          }
        }
      }
    }
  }

  /**
   * Returns the first index at or after startingIndex whose range item either filters on a field
   * with the same formula form or has an expression value naming a parameter with that formula
   * form. Returns -1 if there is no match or the field is null. Only range items are examined.
   */
  int indexOfField(FilterType filterType1, int startingIndex, IField field) {
    if (field == null) {
        return -1 ;
    }

    IFilter filterarc = getFilter(filterType1) ;
    FilterItems items = filterarc.getFilterItems() ;

    // for comparing parameter and other fields
    String fieldFormulaForm = field.getFormulaForm() ;

    // Loop through all the filter items
    int count = items.size() ;
    // Every item from startingIndex on is examined. A match is either the range field's formula
    // form or a parameter named in one of its expression values.
    for (int i = startingIndex ; i < count ; i++) {
      IFilterItem filter = items.getFilterItem(i);
      if (filter instanceof IFieldRangeFilterItem)  {
        IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem) filter;
        IField filterField = rangeItem.getRangeField();

        // Check if the filter field is of the same formula form
        if (filterField == null) {
        } else if (filterField.getFormulaForm().compareTo(fieldFormulaForm) == 0) {
          // return the index of the matching filter item
          return i;
        }

        // Even when the range field doesn't match, the item can still match through a parameter
        // reference among its values.
        Values values = rangeItem.getValues();
        int valueCount = values == null ? 0 : values.size();
        for (int j = 0 ; j < valueCount ; j++) {
          IValue fieldValue = values.getValue(j);
          if (fieldValue instanceof IExpressionValue) {
            String expression = ((IExpressionValue) fieldValue).getExpression();
            int[] index = {-1};
            ParameterField pfield = new ParameterField();
            // Resolution fills pfield by copy, so its formula form can be compared directly with
            // the searched field.
            if (resolveParameterField(expression, pfield, index)) {
              if (pfield.getFormulaForm().compareTo(fieldFormulaForm) == 0) {
                // return the index of the matching filter item
                return i;
              }
            }
          }
        }
      }
    }

    return -1;
  }

  /**
   * No bounds check is made here beyond whatever the item list itself enforces.
   */
  IFilterItem getItemAt(FilterType filterType1, int index) {
    IFilterItem filterItem = (IFilterItem) getFilter(filterType1)
        .getFilterItems().get(index);
    return filterItem;
  }

  /**
   * The filter is read from the definition on each call, so callers always see the filter
   * currently held there.
   */
  IFilter getFilter(FilterType filterType1) {
    if (filterType1 == FilterType.RECORD) {
      return (dataDefController.dataDefinition.getRecordFilter());
    }
    else if (filterType1 == FilterType.GROUP) {
      return (dataDefController.dataDefinition.getGroupFilter());
    }
    else if (filterType1 == FilterType.SAVED_DATA) {
      return (dataDefController.dataDefinition.getSavedDataFilter());
    }
    return (null);
  }

  /**
   * Replaces the whole filter in one modify action, after the state check for non-standalone
   * types.
   */
  public void modify(IFilter filter) throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    executeModifyFilter(filterType, filter);
  }

  /**
   * Sends a single-item replacement as a ModifyItemAction; the caller is expected to have
   * validated the item and its index already.
   */
  void executeModifyItem(FilterType filterType1, IFilter filter, int index,
      IFilterItem filterItem) throws ReportSDKException {
    getFilter(filterType1);
    ModifyItemAction action = new ModifyItemAction();
    action.setController(dataDefController);
    action.setFilter(filterType1, filter);
    action.setItem(index, filterItem);
    dataDefController.applyToRemoteAgent(action, false);
  }

  /**
   * Silently does nothing when there is no filter for the type or the index is out of range.
   * Otherwise it deep-copies source into the existing item, which must allow a cast to FilterItem.
   * The range field is then resolved through the controller, so the item points at the
   * controller's field object rather than the copied one.
   */
  void updateItemAt(FilterType filterType1, int index, IFilterItem source) {
    IFilter filter = getFilter(filterType1);
    if (filter == null) {
      return;
    }

    FilterItems filterItems = filter.getFilterItems();
    if (index < 0 || filterItems.size() <= index) {
      return;
    }
    IFilterItem destination = (IFilterItem) filterItems.get(index);
    ((FilterItem) (Object) source).copyTo(destination, true);

    if (destination instanceof IFieldRangeFilterItem) {
      IFieldRangeFilterItem dstRange = (IFieldRangeFilterItem) destination;
      IField field = dataDefController.resolveField(dstRange.getRangeField());
      dstRange.setRangeField(field);
    }
  }

  /**
   * The same filter object is passed both as the current filter and as the new filter, with index
   * -1.
   */
  void executeModifyFilter(FilterType filterType1, IFilter filter)
      throws ReportSDKException {
    ModifyFilterAction action = new ModifyFilterAction();
    action.setController(dataDefController);
    action.setFilter(filterType1, filter);
    action.setNewFilter(-1, filter);
    dataDefController.applyToRemoteAgent(action, false);
  }

  /**
   * Copies the given filter into the definition's stored filter of the matching type. It then
   * reads the items back through that type's own filter controller and re-resolves each range
   * field. Nothing happens for a null controller or a standalone type.
   */
  void syncFilter(FilterType filterType1, IFilter filter) {
    if (dataDefController != null) {
      FilterItems filterItems = null;
      if (filterType1 == FilterType.GROUP) {
        // update the group filter stored in the dataDefController
        ((Filter) filter).copyTo(dataDefController.getDataDefinition()
            .getGroupFilter(), true);
        // get the new group filter
        filterItems = dataDefController.getGroupFilterController()
            .getFilter(filterType1).getFilterItems();
      }
      else if (filterType1 == FilterType.RECORD) {
        // update the record filter stored in the dataDefController
        ((Filter) filter).copyTo(dataDefController.getDataDefinition()
            .getRecordFilter(), true);
        // get the new record filter
        filterItems = dataDefController.getRecordFilterController().getFilter(
            filterType1).getFilterItems();
      }
      else if (filterType1 == FilterType.SAVED_DATA) {
        // update the saved data filter stored in the dataDefController
        ((Filter) filter).copyTo(dataDefController.getDataDefinition()
            .getSavedDataFilter(), true);
        // get the new saved data filter
        filterItems = dataDefController.getSavedDataFilterController()
            .getFilter(filterType1).getFilterItems();
      }
      else if (filterType1 == FilterType.STANDALONE) {
        // nop
        return;
      }

      // A range field that the controller cannot resolve is left unchanged instead of being set to
      // null.
      if (filterItems != null) {
        int currentFilterItemCount = filterItems.size();
        for (int i = 0; i < currentFilterItemCount; i++) {
          IFilterItem currentFilterItem = (IFilterItem) filterItems.get(i);
          if (currentFilterItem instanceof IFieldRangeFilterItem) {
            IFieldRangeFilterItem rangeFilterItem = (IFieldRangeFilterItem) currentFilterItem;
            IField field = rangeFilterItem.getRangeField();
            if (field != null) {
              IField rangeField = dataDefController.resolveField(field);
              if (rangeField != null) {
                rangeFilterItem.setRangeField(rangeField);
              }
            }
          }
        }
      }
    }
  }

  /**
   * The index is checked before validation, so an out-of-range index throws
   * IndexOutOfBoundsException even for an invalid item. Unlike addItemInternal, the item is not
   * cloned before it is passed on.
   */
  void replaceItem(FilterType filterType1, int index, IFilterItem filterItem)
      throws ReportSDKException {
    IFilter filter = getFilter(filterType1);
    FilterItems filterItems = filter.getFilterItems();
    if (index >= 0 && filterItems.size() > index) {
      validateItem(filterType1, filterItem);
      executeModifyItem(filterType1, filter, index, filterItem);
    }
    else {
      throw new IndexOutOfBoundsException();
    }
  }

  /**
   * Performs the state check for non-standalone types, then validates the item and replaces it at
   * the given index.
   */
  public void modifyItem(int index, IFilterItem filterItem)
      throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    replaceItem(filterType, index, filterItem);
  }

  /**
   * Sends both indices unchanged to the controller in a MoveItemAction.
   */
  void executeMoveItem(FilterType filterType1, IFilter filter, int oldIx,
      int newIx) throws ReportSDKException {
    MoveItemAction action = new MoveItemAction();
    action.setController(dataDefController);
    action.setFilter(filterType1, filter);
    action.setIndices(oldIx, newIx);
    dataDefController.applyToRemoteAgent(action, false);
  }

  /**
   * newIx is applied after the removal, so it counts positions in the shortened list. For example,
   * moving index 0 to 2 in [A,B,C,D] gives [B,C,A,D]. An out-of-range newIx appends the item, and
   * the result is its final index, or -1 without a filter.
   */
  int relocateItem(FilterType filterType1, int oldIx, int newIx) {
    IFilter filter = getFilter(filterType1);
    if (filter == null) {
      return -1;
    }

    FilterItems items = filter.getFilterItems();
    IFilterItem filterItem = (IFilterItem) items.get(oldIx);
    items.remove(oldIx);
    int finalIndex = insertItemOrAppend(items, newIx, filterItem);

    return finalIndex;
  }

  void moveItemInternal(FilterType filterType1, int oldIx, int newIx)
      throws ReportSDKException {
    // Moving an item onto its own index sends no action at all.
    if (oldIx != newIx) {
      executeMoveItem(filterType1, getFilter(filterType1), oldIx, newIx);
    }
  }

  public void moveItem(int oldIx, int newIx) throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    moveItemInternal(filterType, oldIx, newIx);
  }

  /**
   * Return true if this reads like a parameter field reference of the form
   * {?name} or {?name}[index], allowing spaces around the braces and
   * brackets, and the name is found among the parameter fields. Any other
   * nonspace char before the {, between the { and the ?, after the } or
   * after the ] means we are wrong. The found field is copied into the given
   * parameter field, and a subscript into index[0] (left as it is without one).
   *
   * @return true if the given string names a parameter field
   */
  boolean resolveParameterField(String scannedString,
      IParameterField parameterField, int[] index) {
    // For example, " {?Region}[2] " sets index[0] to 2 and looks up the name Region.
    int start = 0;
    int finish = 0;
    int end = 0;
    int scannedStringLength = 0;

    if (scannedString == null) {
      return false;
    }
    scannedStringLength = scannedString.length();

    if (scannedStringLength == 0) {
      return false;
    }
    // skipToOpenCurly:
    for (int i = 0; i < scannedStringLength; i++) {
      // Only spaces may come before the open brace. A string made only of spaces passes this loop
      // with start still 0.
      if (!(scannedString.charAt(i) == '{')) {
        // if the current char is not a space, we are wrong
        if (!(scannedString.charAt(i) == ' ')) {
          return false;
        }
      }
      else {
        start = i + 1;
        break;
      }
    }

    // skipToQuestionMark:
    for (int i = start; i < scannedStringLength; i++) {
      // The question mark must follow the brace, with only spaces between; finish marks where the
      // name starts.
      if (scannedString.charAt(i) == '?') {
        start = i + 1;
        finish = start;
        break;
      }
      else if (scannedString.charAt(i) != ' '){ // if any char between { and ? isn't space we are wrong
        return false;
      }
    }

    // grabCharsToCurlyClose:
    for (int i = start; i < scannedStringLength; i++) {
      // Without a closing brace, end stays 0 and falls below finish, so the check after this loop
      // returns false.
      if (scannedString.charAt(i) == '}') {
        start = i + 1;
        end = i;
        break;
      }
    }
    if (end < finish) {
      return false;
    }

    int arrayIndex = 0;
    boolean foundArrayBracket = false;
    // skipToOpenSquareBracket:
    for (int i = start; i < scannedStringLength; i++) {
      // Anything after the closing brace other than spaces or an open bracket rejects the string.
      if (!(scannedString.charAt(i) == '[')) {
        if (!(scannedString.charAt(i) == ' ')) {
          return false;
        }
      }
      else {
        start = i + 1;
        arrayIndex = start;
        foundArrayBracket = true;
        break;
      }
    }
    // When the closing bracket is missing, arrayIndexEnd stays equal to arrayIndex. The subscript
    // text is then empty, parseInt throws, and the method returns false.
    if (foundArrayBracket) {
      int arrayIndexEnd = arrayIndex;

      // grabCharsToSquareBracketClose:
      for (int i = start; i < scannedStringLength; i++) {
        if (scannedString.charAt(i) == ']') {
          start = i + 1;
          arrayIndexEnd = i;
          break;
        }
      }

      // skipToEndOfString:
      for (int i = start; i < scannedStringLength; i++) {
        if (scannedString.charAt(i) != ' ') {// if we havent closed after the ]
                                               // then we are wrong
          return false;
        }
      }
      // the subscript must be a number
      try {
        // Spaces inside the brackets, as in "[ 2 ]", also make parseInt fail. The subscript is
        // stored before the name lookup, so it is written even if the name later proves unknown.
        index[0] = Integer.parseInt(scannedString.substring(arrayIndex, arrayIndexEnd));
      }
      catch (NumberFormatException e) {
        return false;
      }
    }

    // The name is the text between the question mark and the closing brace, with surrounding
    // blanks trimmed.
    String fieldName = scannedString.substring(finish, end);
    fieldName = fieldName.trim(); // remove trailing and leading blanks
    Fields parameterFields = dataDefController.dataDefinition
        .getParameterFields();
    // The lookup is by field name in the controller's current preferred viewing locale, read at
    // call time rather than from the cached field.
    IField field1 = parameterFields.getField(parameterFields.find(fieldName,
        FieldDisplayNameType.fieldName, dataDefController
            .getPreferredViewingLocale()));

    if (field1 != null && field1 instanceof IParameterField) {
      IParameterField tempPfield = (IParameterField) field1;
      // A null parameterField only gets a local replacement object, so the caller learns nothing
      // beyond the boolean result.
      if (parameterField == null) {
        parameterField = new ParameterField();
      }
      ((IClone) tempPfield).copyTo(parameterField, true);
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * Sends the removal of one index as its own RemoveItemAction.
   */
  void executeRemoveItem(FilterType filterType1, IFilter filter, int index)
      throws ReportSDKException {
    RemoveItemAction action = new RemoveItemAction();
    action.setController(dataDefController);
    action.setFilter(filterType1, filter);
    action.setIndex(index);
    dataDefController.applyToRemoteAgent(action, false);
  }

  /**
   * When the last item is removed, the free editing text is cleared too, so an empty filter keeps
   * no text either.
   */
  void removeItemAt(FilterType filterType, int index) {
    IFilter filter = getFilter(filterType);
    FilterItems items = filter.getFilterItems();
    items.remove(index);
    if (items.size() == 0) {
      filter.setFreeEditingText(null);
    }
  }

  /**
   * In AND-clause mode, a range item is removed together with one adjacent AND or OR, preferring
   * the operator before it. For example, in [A, AND, B], removing index 2 first removes the AND at
   * 1 and then B, returns 1, and leaves [A]. Without an operator removal, the result is -1.
   */
  int removeItemInternal(FilterType filterType1, int index,
      boolean andClauseRemovalMode) throws ReportSDKException {
    IFilter filter = getFilter(filterType1);
    FilterItems items = filter.getFilterItems();
    long itemsSize = items.size();

    // Out-of-range indices are rejected with IllegalArgumentException, before any mode-specific
    // work.
    if (index < 0 || index >= itemsSize) {
      throw new IllegalArgumentException();
    }

    int indexToRemove1 = -1;
    if (andClauseRemovalMode) {
      Object item = items.get(index);
      // Make sure the item to be removed is a field range filter item
      if (item instanceof IFieldRangeFilterItem == false) {
        // In this mode, only range items may be removed; any other item at the index throws
        // ClassCastException.
        throw new ClassCastException();
      }

      IFieldRangeFilterItem rangeItem = (IFieldRangeFilterItem) item;
      if (rangeItem != null) {
        boolean removePreviousOpOnly = true;
        boolean removeNextOpOnly = true;
        boolean unbalancedParen1 = false;
        boolean unbalancedParen2 = false;
        IOperatorFilterItem previousLogicalOp = null;
        IOperatorFilterItem nextLogicalOp = null;

        // See if there is an operator before this item
        if (index > 0) {
          item = items.get(index - 1);
          if (item instanceof IOperatorFilterItem) {
            previousLogicalOp = (IOperatorFilterItem) item;
          }

          if (previousLogicalOp != null) {
            String op = previousLogicalOp.getOperator();
            if (op.equals(AND_OPERATOR) || op.equals(OR_OPERATOR)) {
              // If the item before is not an operator, or is some other operator such as ")",
              // removePreviousOpOnly stays true and no adjacent operator is removed.
              removePreviousOpOnly = false;
            }
            else if (op.equals("(")) {
              removePreviousOpOnly = false;
              // An open parenthesis before the item blocks removing the previous operator. The
              // item after it is still examined.
              unbalancedParen1 = true;
            }
          }
        }
        else {
          removePreviousOpOnly = false;
        }

        // See if there is an operator after this item
        if (!removePreviousOpOnly) {
          if (index + 1 < itemsSize) {
            item = items.get(index + 1);
            if (item instanceof IOperatorFilterItem) {
              nextLogicalOp = (IOperatorFilterItem) item;
            }

            if (nextLogicalOp != null) {
              String op = nextLogicalOp.getOperator();
              if (op.equals(AND_OPERATOR) || op.equals(OR_OPERATOR)) {
                removeNextOpOnly = false;
              }

              // A close parenthesis after the item blocks removing the next operator, so in [(, A,
              // ), AND, B] removing index 1 removes only A.
              if (op.equals(")")) {
                removeNextOpOnly = false;
                unbalancedParen2 = true;
              }
            }
          }
          else {
            removeNextOpOnly = false;
          }
        }

        // Both flags end up false only when each neighbour is an AND, an OR, a blocking
        // parenthesis, or the list edge.
        if (!removePreviousOpOnly && !removeNextOpOnly) {
          // Remove the operator before this filter item; the item then moves down by one
          if (previousLogicalOp != null && !unbalancedParen1) {
            index--;
            indexToRemove1 = index;
            executeRemoveItem(filterType1, filter, indexToRemove1);
          }
          // Remove the operator after this filter item
          else if (nextLogicalOp != null && !unbalancedParen2) {
            indexToRemove1 = index + 1;
            executeRemoveItem(filterType1, filter, indexToRemove1);
          }
        }
      }
    }

    // The range item itself is always removed last, at its possibly decremented index.
    executeRemoveItem(filterType1, filter, index);

    return indexToRemove1;
  }

  /**
   * Runs without AND-clause mode, so on success it always returns -1.
   */
  public int removeItem(int index) throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    return removeItemInternal(filterType, index, false);
  }

  /**
   * With andClauseRemovalMode true, the item must be a range item, and the return value is the
   * index of the removed neighbouring operator, or -1.
   */
  public int removeItemEx(int index, boolean andClauseRemovalMode)
      throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    return removeItemInternal(filterType, index, andClauseRemovalMode);
  }

  /**
   * Returns null when the type maps to no filter, such as STANDALONE; otherwise returns the text
   * the filter computes.
   */
  public String getFormulaText() {
    IFilter filterArc = getFilter(filterType);
    if (filterArc == null) {
      return null;
    }

    return filterArc.computeText();
  }

  /**
   * The state check runs before the filter lookup, and a type with no mapped filter makes this a
   * silent no-op. The replacement filter carries only the new free text and the old name, not the
   * current items.
   */
  public void setFormulaText(String formulaText) throws ReportSDKException {
    if (filterType != FilterType.STANDALONE) {
      dataDefController.checkState();
    }
    IFilter filterArc = getFilter(filterType);
    if (filterArc == null) {
      return;
    }
    IFilter tempFilterArc = new Filter();

    tempFilterArc.setFreeEditingText(formulaText);
    tempFilterArc.setName(filterArc.getName());

    executeModifyFilter(this.filterType, tempFilterArc);
  }
}
