package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.DataDefinitionHelper;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKResultFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKSummaryFieldException;

import java.util.Locale;

/**
 * The SummaryFieldController object processes method calls related to the summary fields of the report definition. <br>
 * @see IDataDefinition
 */
public class SummaryFieldController 
{
  private DataDefController dataDefController = null;
  private Locale locale = null;
    
  SummaryFieldController( DataDefController dataDefController)
  {
    this.dataDefController = dataDefController;
    // The locale is read once here and used for every error message afterwards.
    this.locale = this.dataDefController.getProductLocale();
  }

  /**
   * Adds a new summary field to the summary field list. The location in the underlying list is
   * determined by the specified position. This field is also added to the underlying result field list. <br>
   * 
   * @param theIndex Index of the position the specified field should be inserted in the list;
   *        specify -1 to append to the end of the list.
   * @param theSummaryField The new item to add.
   * @return The position where the field is stored in the summary field list.
   * @throws ReportSDKException
   */
  public int add(int theIndex, ISummaryField theSummaryField)
  
		throws ReportSDKException
  {
    this.dataDefController.checkState();

    int index1 = -1; // index of result field before inserting to result field list

    // find the result position of the summary field at the specified position
    int count = this.dataDefController.getDataDefinition().getSummaryFields().size();
    // An index that is negative or not below the count leaves index1 at -1, which the result field
    // add receives as append. With 3 summaries, theIndex 5 appends to the end.
    if ( theIndex >= 0 && theIndex < count )
    {
      // Summary and result positions differ because result fields also hold non-summary fields.
      // With result fields [A, S1, B, S2], summary 1 (S2) maps to result index 3.
      index1 = this.resultIndexOf(theIndex);
    }
    
    // add to the result field list
		int index2 = this.dataDefController.getResultFieldController().add(index1,theSummaryField);
		
    IField f1 = this.dataDefController.getDataDefinition().getResultFields().getField(index2);
    
    // The field is found again in the summary list, so the returned position is a summary
    // position, not index2.
    return this.dataDefController.getDataDefinition().getSummaryFields().findIndexOf( f1 );
  }
	
  /**
   * Can the provided field be edited<br>
   * @param theSummaryField summary field to be evaluated.
   * @return true if the field in the argument is a valid summary field; false otherwise
   */
  public boolean canEditSummaryField(ISummaryField theSummaryField)
  {
    try
    {
			// The group existence check is included. Only ReportSDKException counts as invalid;
			// any other exception propagates.
			this.validateSummaryField(theSummaryField,true);
    } catch (ReportSDKException e)
		{
      return false;
    }
    return true;
  }
  
  /**
   *  Can summarize on this field <br>
   * 
   * @param theField summarized field to be evaluated.
   * @return true if summarize operation can be performed on theField; false 
   * if it is null or cannot be grouped on.
   */
  public boolean canSummarizeOn( IField theField ) throws ReportSDKException
  {
    boolean ret = false;
    
		// A field can be summarized only if it can be grouped on, and null never can.
		if (theField != null)
			ret = this.dataDefController.getGroupController().canGroupOn(theField);

    return ret;
  }

  /**
   * Ensure that the setting of this summary field is valid. <br>
   * Validate the summary field operation, numeric summarized field
   * type where required, and that the field can be summarized on.
   * Optionally ensure the summary group exists.
   * 
   * @param theSummaryField summary field
   * @param theCheckGroup whether to check that the group of the summary field exists.
   * @throws ReportSDKException if the summary field is not valid.
   */
  void validateSummaryField(ISummaryField theSummaryField,boolean theCheckGroup) throws ReportSDKException
  {
    FieldValueType ft;
    boolean mustBeNumeric = false;
    
    SummaryOperation summaryOperation = theSummaryField.getOperation();
    
    // Validations per summaryOperation
		switch ( summaryOperation.value() )
    {
			// Require a type of numeric
      case SummaryOperation._sum:
      // Operations 0, 1, 2, 3, 7 and 8 need a numeric summarized field. Operations 4, 5, 6 and 9
      // have no type rule, and any other value is rejected.
      case 1:
      case 2:
      case 3:
      case 7:
      case 8:
        mustBeNumeric = true;
        break;
			// These have no constraints
      case 4:
      case 5:
			case SummaryOperation._count:
      case 9:
				break;
			default:
	 			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304,
          SDKResourceManager.getString("Error_InvalidSummaryFieldOperation",locale));
    }

    // Validate summarized field
		IField theSummarizedField = theSummaryField.getSummarizedField();
		// A missing summarized field fails with the same code as one that cannot be summarized.
		if ( theSummarizedField == null || this.canSummarizeOn(theSummarizedField)== false)
			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304,SDKResourceManager.getString("Error_InvalidSummaryFieldSummarizedField",locale));
    
	  ft = theSummarizedField.getType();

    if ( mustBeNumeric && 
				FieldHelper.isNumericType(ft) == false )
			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304, SDKResourceManager.getString("Error_InvalidSummaryFieldNumericOnly",locale));

    // Validate summary group
  	if ( theCheckGroup )
		{
			IGroup g = theSummaryField.getGroup() ;

      if ( g != null )
      {
        IField f = g.getConditionField();
        // A group exists when a group on its condition field is found, searching from the first
        // group.
        int index = this.dataDefController.getGroupController().findGroupIndex(0,f);
        if ( index < 0 )
					ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304, SDKResourceManager.getString("Error_InvalidSummaryFieldGroupNotExists",locale));
      }
    }
  }
  

  /**
   * Find the summary field with summarized field matching the specified field starting from
   * the specified position in the result field list. <br>
   * 
   * @param theIndex position where to start searching.
   * @param theSummarizedField summarized field to be found.
   * @return the index of the found summary field; -1 if none is found.
   */
  int findSummaryIndexOn( int theIndex, IField theSummarizedField)
  { 
    IField f = null;
    // This searches the result field list and returns a result position; non-summary fields are
    // skipped.
    Fields summaryFields = this.dataDefController.dataDefinition.getResultFields();
    int countFields = summaryFields.size();
    for ( int i = theIndex; i < countFields; i++ )
    {
      f = summaryFields.getField(i);
      if (!(f instanceof ISummaryField)) continue;
			if ( DataDefinitionHelper.areEqualFields(((ISummaryField)f).getSummarizedField(),theSummarizedField) ) 
      {  
				return i;
      }
    }
    return -1;
  }

	
  /**
   * Find the summary field matching the specified group starting from the specified
   * position in the result field list.<br>
   * 
   * @param theIndex position where to start searching.
   * @param theGroup group to be found; specify null to find summary fields that are
   *        not in a group.
   * @return the index of the found summary field; -1 if none is found.
   */
  int findSummaryIndexByGroup(int theIndex, IGroup theGroup)
  { 
    IField f = null;
    Fields summaryFields = this.dataDefController.dataDefinition.getResultFields();
    int countFields = summaryFields.size();
    for ( int i = theIndex; i < countFields; i++ )
    {
			f =	summaryFields.getField(i);
      if (!(f instanceof ISummaryField)) continue;
      
      IGroup group1 = ((ISummaryField)f).getGroup();
      // A null group matches only summary fields that have no group.
      if (group1== null && theGroup== null)
      {
				return i;
      }
      else if	(group1 != null && DataDefinitionHelper.areEqualGroups(group1,theGroup)) 
      {  
        return i;
      }
    }
    return -1;
  }

  /**
   * Find the position in the result field list that corresponds to the application
   * specified summary position. <br>
   *
   * @param theIndex position of the summary field in the application summary list.
   * @return Position of the summary in the underlying result field list.
   */
  int resultIndexOf(int theIndex)
  
		throws ReportSDKException
  {
    ISummaryField f = null;
    // A negative index is treated as not found and throws.
    if (theIndex >= 0)
    	f =(ISummaryField)(this.dataDefController.getDataDefinition().getSummaryFields().getField(theIndex));
		if (f==null)
				ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213310,SDKResourceManager.getString("Error_FieldNotFound",locale));
    
    // Maps the summary position to the result position.
    return this.dataDefController.getResultFieldController().indexOf(f);
  }

  /**
   * Get the position in the result list where the specified parameter is located. <br>
   * 
   * This method throws ReportSDKResultFieldException if the parameter is not in the result field list.
   * 
   * @param theSummaryField the ISummaryField to find.
   * @return the index of the field in the result field list.
   */
  int resultIndexOf(ISummaryField theSummaryField)
  
		throws ReportSDKException
  {
    int index=-1;

		index = this.dataDefController.getResultFieldController().indexOf(theSummaryField);
		if (index<0)
				ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310,SDKResourceManager.getString("Error_ResultFieldNotFound",locale));
    return index;
  }


  // ========================================================================
  // Modifiers
  public void modifySummaryField(int theIndex, ISummaryField theSummaryField) 
  
		throws ReportSDKException
  {
    // checkState runs before the lookup, so it runs even when the index is invalid.
    this.dataDefController.checkState();
		this.replaceSummaryField(this.resultIndexOf(theIndex),theSummaryField);
  }

	public void modifySummaryField(ISummaryField theSummaryField, ISummaryField theSummaryFieldNew) 
		
		throws ReportSDKException
	
	{
		this.dataDefController.checkState();

		int index = resultIndexOf(theSummaryField);

		replaceSummaryField(index,theSummaryFieldNew);
	}
  
  private void replaceSummaryField(int theIndex, ISummaryField theSummaryFieldNew)
		
		throws ReportSDKException
  {
    if (theIndex<0) 
			ReportSDKResultFieldException.throwReportSDKResultFieldException(-2147213310,SDKResourceManager.getString("Error_ResultFieldNotFound",locale));

    // We are operating on a summary field then
    // we better get the current one
    IField f2 = this.dataDefController.getResultFieldController().getResultField(theIndex);
    // Both the field being replaced and the replacement must be summary fields.
    if ( f2 instanceof ISummaryField == false || theSummaryFieldNew instanceof ISummaryField == false)
			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304,SDKResourceManager.getString("Error_InvalidSummaryFieldNotSummaryField",locale));

    // Now find out whether summary field already exists in the list
    int index = this.dataDefController.getResultFieldController().indexOf(theSummaryFieldNew);
    // A replacement already found in the result list is rejected.
    if ( index >= 0 ) 
			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213307,SDKResourceManager.getString("Error_SummaryFieldExist",locale));    			
  
    // validate the field
    this.validateSummaryField(theSummaryFieldNew,true);
     
    //
    // Store old stuff
    //
    ISummaryField f1 = (ISummaryField)f2;
    // save the old summarized field
    IField oldDataFieldToBeSummarized = f1.getSummarizedField();
    // save the formula form name of the old summary field
    String oldFormulaForm = f1.getFormulaForm();

    // It shall not be possible to change the summary data field
    if ( !((IClone)theSummaryFieldNew.getSummarizedField()).hasContent(oldDataFieldToBeSummarized) )
      ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304,SDKResourceManager.getString("Error_ChangeSummarizedField",locale));    			
  
    IGroup g1 = f1.getGroup();
		IGroup g2 = theSummaryFieldNew.getGroup() ;
		// The group must be unchanged: either both null, or the new group has the same content as
		// the old.
		if ( !( g2 == null && g1 == null || g2 != null && ((IClone)g2).hasContent(g1)) )
			ReportSDKSummaryFieldException.throwReportSDKSummaryFieldException(-2147213304,SDKResourceManager.getString("Error_ChangeSummaryFieldGroup",locale));    			
  
    SummaryFieldModifyAction action = new SummaryFieldModifyAction();
    action.setDataDefController(this.dataDefController);
    action.setTarget( theIndex, theSummaryFieldNew );
    // The remote change is applied first. Change events for the filter and sort items that
    // reference the new field are fired only after that.
    this.dataDefController.applyToRemoteAgent(action,false);

    int index1 = this.dataDefController.getGroupFilterController().indexOfField(FilterType.GROUP,0,theSummaryFieldNew);
    while ( index1 >= 0 ) 
    {
      // set an fire item changed event for each one
      IFilterItem filterItem = this.dataDefController.getGroupFilterController().getItemAt(FilterType.GROUP,index1);
      this.dataDefController.fireEvent(ControllerEventKind.changed, new FieldChangeCommand(this.dataDefController,ValueTypeKind.FILTER ,index1,0,filterItem));
      // Each search restarts one past the previous hit, so each matching filter item gets exactly
      // one event.
      index1 = this.dataDefController.getGroupFilterController().indexOfField(FilterType.GROUP,index1+1,theSummaryFieldNew);
    }
    index1 = this.dataDefController.getSortController().findSortIndex(0,theSummaryFieldNew);
    while ( index1 >= 0 ) 
    {
      this.dataDefController.fireEvent(ControllerEventKind.changed, new FieldChangeCommand(this.dataDefController,ValueTypeKind.SORT,index1,0,this.dataDefController.getSortController().getSortAt(index1)));
      // Each search restarts one past the previous hit, so each matching sort item gets exactly
      // one event.
      index1 = this.dataDefController.getSortController().findSortIndex(index1+1,theSummaryFieldNew);
    }
        
    // The field is read again after the action, because its formula form may differ from the old
    // one saved above.
    ISummaryField f = (ISummaryField)(this.dataDefController.getResultFieldController().getResultField(theIndex));			
		// Update the formulas for the renamed summary field
		  
		ReportDefController reportDefController = this.dataDefController.getReportDefController();
    // Formula references are renamed only when the report is not empty.
    if ( !reportDefController.isReportEmpty() )
    	reportDefController.renameFieldReferences(oldFormulaForm, f.getFormulaForm());

  }
  /**
   * Remove the specified summary field from the summary field list as well as the 
   * corresponding field from the underlying result field list at the specified summary
   * list application specified position.<br>
   * @param theIndex position of the summary field to be removed in the application
   *        summary field list.
   */
  public void remove( int theIndex ) 
  
		throws ReportSDKException
  {
    this.dataDefController.checkState();
		// The summary position is mapped to a result position first, because removal works on the
		// result list.
		int resultIndex = this.resultIndexOf(theIndex);
		if(resultIndex<0)
			ReportSDKException.throwReportSDKException(-2147213310,SDKResourceManager.getString("Error_FieldNotFound",locale));
		this.dataDefController.getResultFieldController().removeAt(resultIndex);
  }

  /**
   * Remove the specified summary field from the summary field list as well as the 
   * corresponding field from the underlying result field list.<br>
   * 
   * This function throws ReportSDKException if
   * the targeted field to be deleted is not in the list.
   * 
   * @param theSummaryField Summary field to be removed.
   */
  public void remove(ISummaryField theSummaryField)
  
		throws ReportSDKException
  {
    this.dataDefController.checkState();
    // The field is found by its result list position; a field not in the list throws there.
    int resultIndex = this.resultIndexOf(theSummaryField);
    if(resultIndex<0)
			ReportSDKException.throwReportSDKException(-2147213310,SDKResourceManager.getString("Error_FieldNotFound",locale));
    this.dataDefController.getResultFieldController().removeAt(resultIndex);
  }
    
}
