/*
 * Manages the formula fields of a report's data definition by validating each request locally and
 * then handing an action object to the shared DataDefController (_ddc) to carry out. The public
 * add, modify and remove methods first call _ddc.checkState(), then check names, indexes and
 * syntax, and fill in an unknown result type by asking the remote agent to check the formula. The
 * package-level insertFormulaField, updateFormulaField and removeFormulaFieldAt change the local
 * Fields list directly and do no validation. Error messages use the product locale, and name
 * lookups use the preferred viewing locale.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.CheckFormulaRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKFormulaFieldException;

import java.util.Locale;

public class FormulaFieldController
{
    /**
     * Rejects a duplicate, matched by formula form, before validating. If the type is still
     * unknown, check() asks the remote agent for it. Any parse failure message from check() is
     * thrown with the same error code that check() treats as a parse failure.
     */
    public int add(IFormulaField field) throws ReportSDKException
    {
        _ddc.checkState();
        if (findIndexByFormulaName(field) >= 0)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307, SDKResourceManager.getString("Error_FormulaFieldExists", this._productLocale));
        }
        validateFormulaField(field);
        FieldValueType type = field.getType();
        if (type == FieldValueType.unknownField)
        {
            String checkresult = check(field);
            if ((checkresult != null) && (checkresult.length() > 0))
            {
                ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383, checkresult);
            }
        }
        return (addFormulaField(field));
    }
    
    private int addFormulaField(IFormulaField field) throws ReportSDKException
    {
        // The -1 passed to setFormulaField lets the action choose the position, and getNewIndex
        // reports where the field was finally placed.
        AddFormulaFieldAction action = new AddFormulaFieldAction();
        action.setController(_ddc);
        action.setFormulaField(-1, field);
        _ddc.applyToRemoteAgent(action, false);
        return action.getNewIndex();
    }
    /**
     * Stores a copy made with clone(true) rather than the caller's object. A null field fails the
     * instanceof test and throws IllegalArgumentException.
     */
    int insertFormulaField(int position, IFormulaField field)
    {
        IFormulaField actfield = null;
        if (field instanceof IFormulaField)
        {
            IFormulaField formularfield = field;
            actfield = (IFormulaField)((IClone)formularfield).clone(true);
        }
        else
        {
            throw new IllegalArgumentException();
        }
        Fields fields = _ddc.dataDefinition.getFormulaFields();
        return addFormulaFieldAt(fields, position, actfield);
    }
    /**
     * Any position outside 0..size means append. For example, with 3 fields, position 5 or -1
     * becomes 3, and position 1 inserts before the current second field. Returns the index
     * actually used.
     */
    int addFormulaFieldAt(Fields fields, int position, IFormulaField field)
    {
        int size = fields.size();
        if (position < 0 || position > size)
            position = size;
        fields.add(position, field);
        return position;
    }
    
    /**
     * Each case is chosen by the numeric value of the syntax. Syntax -1 depends on the report's
     * tables, _crystal and 2 are always accepted, and any other value is refused.
     */
    public boolean canSupportSyntax(FormulaSyntax syntax)
    {
        if (syntax == null) throw new NullPointerException();
        boolean bCanSupport;
        
        switch (syntax.value())
        {
        case -1:
            // supported only when every table uses an SQL connection
            bCanSupport = true;
            Tables tables = _ddc.getDatabase().getTables();
            int tableCount = tables.size();
            // With no tables, the loop never runs and the syntax counts as supported. The first
            // table without connection info, or one whose kind is neither SQL nor a CRQE SQL
            // database, ends the loop with false.
            for (int i = 0; i < tableCount; i++)
            {
                IConnectionInfo connInfo = tables.getTable(i).getConnectionInfo();
                if (null == connInfo)
                {
                    bCanSupport = false;
                    break;
                }
                ConnectionInfoKind kind = connInfo.getKind();
                if (kind == ConnectionInfoKind.CRQE)
                {
                    PropertyBag bag = connInfo.getAttributes();
                    boolean bCRQESQLDB = true;
                    // If reading the QE_SQLDB attribute throws for any reason, including a missing
                    // property bag, the flag stays true and the table still counts as SQL.
                    try
                    {
                        bCRQESQLDB = bag.getBooleanValue("QE_SQLDB");
                    }
                    catch (Exception ignore)
                    {
                    }
                    if (!bCRQESQLDB)
                    {
                        bCanSupport = false;
                        break;
                    }
                }
                else if (kind != ConnectionInfoKind.SQL)
                {
                    bCanSupport = false;
                    break;
                }
            }
            break;
        case FormulaSyntax._crystal:
        case 2:
            bCanSupport = true;
            break;
        default:
            bCanSupport = false;
            break;
        }
        return bCanSupport;
    }
    
    /**
     * Returns null when the formula parses. Otherwise it returns a localized parse-error message,
     * with the agent's message appended after " --- " when there is one. On success, it writes the
     * type, length and options reported by the agent back into the caller's field, so add and
     * modify can go on with the filled-in field.
     */
    public String check(IFormulaField field) throws ReportSDKException
    {
        if (field == null) throw new IllegalArgumentException();
        String resultString = null;
        ResultInfo info = null;
        try
        {
            CheckFormulaRequest request = new CheckFormulaRequest();
            validateFormulaField(field);
            request.setID(RequestID.checkFormulaFieldRequest);
            request.setFormula(field.getText());
            request.setSyntax(field.getSyntax());
            info = _ddc.sendRequest(RequestID._checkFormulaFieldRequest, 0, request);
            IFormulaField formularfield = (IFormulaField)info.getResultObj();
            field.setType(formularfield.getType());
            field.setLength(formularfield.getLength());
            field.setOptions(formularfield.getOptions());
        }
        catch (ReportSDKException e)
        {
            // Only a parse failure becomes a return value; any other error is handed on.
            if (e.errorCode() == -2147217383)
            {
                resultString = SDKResourceManager.getString("Error_FormulaParseError", this._productLocale);
                if (e.getMessage().length() > 0)
                    resultString = resultString + " --- " + e.getMessage();
            }
            else
            {
                throw e;
            }
        }
        return resultString;
    }
    
    /**
     * Accepts syntax -1, _crystal or 2 only if canSupportSyntax agrees for this report, and any
     * other syntax value is reported as invalid. A null field throws NullPointerException, but a
     * null name becomes a formula-field exception.
     */
    void validateFormulaField(IFormulaField field) throws ReportSDKException
    {
        if (null == field)
        {
            throw new NullPointerException();
        }
        else if (null == field.getName())
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", _productLocale));
        }
        FormulaSyntax syntax = field.getSyntax();
        switch (syntax.value())
        {
        case -1:
        case FormulaSyntax._crystal:
        case 2:
            if (!canSupportSyntax(syntax))
            {
                ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_FormulaSyntaxNotSupported", _productLocale));
            }
            break;
        default:
        ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_InvalidFormulaSyntax", _productLocale));
        }
    }
    
    /**
     * Returns -1 for a null field or an empty formula form. Otherwise it searches the existing
     * formula fields by formula name in the viewing locale, so duplicates are found by that form
     * rather than by object identity.
     */
    int findIndexByFormulaName(IFormulaField field)
    {
        if (null == field)
        {
            return (-1);
        }
        String formulaform = field.getFormulaForm();
        if (formulaform.length() == 0)
        {
            return (-1);
        }
        Fields fields = _ddc.dataDefinition.getFormulaFields();
        return fields.find(formulaform, FieldDisplayNameType.formulaName, 
                           _viewLocale);
    }
    
    /**
     * Unlike the name-based lookups, this finds the position of this field object in the list, and
     * throws not-found instead of returning -1.
     */
    int getFieldIndex( IFormulaField field ) throws ReportSDKException
    {
        if (null == field)
            throw new NullPointerException();
        Fields fields = _ddc.getDataDefinition().getFormulaFields();
        int index = fields.findIndexOf(field);
        if (index < 0)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310, SDKResourceManager.getString("Error_FormulaFieldNotFound", _productLocale));
        }
        return index;
    }
    
    IFormulaField getFormulaField(int index)
    {
        Fields formulaFields = _ddc.dataDefinition.getFormulaFields();
        return(IFormulaField)formulaFields.get(index);
    }
    
    /**
     * The replacement must keep the old field's name, so modify cannot rename a formula. Both
     * fields are validated first, so both names are known to be non-null before equals is called.
     * An unknown type is resolved by check() before the modify action is applied, as in add.
     */
    public void modify(int index, IFormulaField formulaField) throws ReportSDKException
    {
        _ddc.checkState();
        verifyFormulaFieldIndex(index);
        IFormulaField oldField = getFormulaField(index);
        if (null == oldField)
            throw new NullPointerException();
        validateFormulaField(oldField);
        validateFormulaField(formulaField);
        if (!oldField.getName().equals(formulaField.getName()))
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_FormulaFieldNameNotSame", _productLocale));
        FieldValueType type = formulaField.getType();
        if (type == FieldValueType.unknownField)
        {
            String checkresult = check(formulaField);
            if ((checkresult != null) && (checkresult.length() > 0))
            {
                ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147217383, checkresult);
            }
        }
        ModifyFormulaFieldAction action = new ModifyFormulaFieldAction();
        action.setController(_ddc);
        action.setModifiedField( index, formulaField);
        _ddc.applyToRemoteAgent(action, false);
    }
    
    /**
     * Resolves the old field to its index and delegates. The delegate runs checkState and the
     * index checks again.
     */
    public void modify(IFormulaField oldField, IFormulaField newField) throws ReportSDKException
    {
        _ddc.checkState();
        modify( getFieldIndex(oldField), newField );
    }
    
    /**
     * Copies the new field's contents into the object already in the list with copyTo, so the list
     * keeps the same object. An index outside 0..size-1 throws IllegalArgumentException.
     */
    void updateFormulaField(int index, IFormulaField formulaField)
    {
        Fields formulaFields = _ddc.dataDefinition.getFormulaFields();
        if (index >= 0 && index < formulaFields.size())
        {
            IFormulaField oldfield = (IFormulaField)formulaFields.get(index);
            if (formulaField instanceof IFormulaField)
            {
                IClone clone = (IClone)((Object)formulaField);
                clone.copyTo(oldfield, true);
            }
        }
        else
            throw new IllegalArgumentException();
    }
    
    public void remove(int index) throws ReportSDKException
    {
        _ddc.checkState();
        verifyFormulaFieldIndex(index);
        removeFormulaFieldAndRecord(index);
    }
    
    /**
     * A field not in the list makes getFieldIndex throw before anything is removed.
     */
    public void remove(IFormulaField field) throws ReportSDKException
    {
        _ddc.checkState();
        int index = getFieldIndex(field);
        remove( index );
    }
    
    /**
     * Order matters here. Report objects that show the field are removed using its position among
     * the result fields, and other references are cleared, all while the field still exists. Only
     * then is the remove action applied. The result-field lookup is skipped when the report is
     * empty.
     */
    private void removeFormulaFieldAndRecord(int index) throws ReportSDKException
    {
        IFormulaField formulaField = getFormulaField(index);
        if (formulaField == null)
            throw new IllegalArgumentException();
        ReportDefController rdc = _ddc.getReportDefController();
        if (!rdc.isReportEmpty())
        {
            int resultIndex = _ddc.getResultFieldController().indexOf(formulaField);
            if (resultIndex >= 0)
            {
                rdc.removeFieldObjects(resultIndex);
            }
        }
        _ddc.removeFieldReferences(formulaField);
        RemoveFormulaFieldAction action = new RemoveFormulaFieldAction();
        action.setController(_ddc);
        action.setRemoveIndex(index);
        _ddc.applyToRemoteAgent(action, false);
    }
    
    /**
     * Removes the field directly from the local list with no state or index checks. Callers must
     * pass a valid index.
     */
    void removeFormulaFieldAt(int index)
    {
        Fields formulaFields = _ddc.dataDefinition.getFormulaFields();
        formulaFields.remove(index);
    }
    
    /**
     * A negative index skips the lookup and is reported as not found. So is any index whose entry
     * is missing or is not a formula field.
     */
    private void verifyFormulaFieldIndex(int formulaFieldIndex)
    throws ReportSDKException
    {
        IField formulaField = null;
        if (formulaFieldIndex > -1)
        {
            formulaField = _ddc.getDataDefinition().getFormulaFields().getField(formulaFieldIndex);
        }
        if (formulaField == null || !(formulaField instanceof IFormulaField))
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213310, SDKResourceManager.getString("Error_FormulaFieldNotFound", _productLocale));
        }
    }
    
    /**
     * Checks the name for a duplicate among formula names, builds a new FormulaField from the
     * three values, and then goes through add(IFormulaField). That method validates the syntax and
     * resolves the type.
     */
    public int add(String name, String text, FormulaSyntax syntax)
    throws ReportSDKException
    {
        _ddc.checkState();
        if (name == null)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", _productLocale));
        }
        int index = findFormulaFieldIndex(name);
        if (index >= 0)
        {
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213307, SDKResourceManager.getString("Error_FormulaFieldExists", _productLocale));
        }
        IFormulaField field = new FormulaField();
        field.setName(name);
        field.setText(text);
        field.setSyntax(syntax);
        return add(field);
    }
    
    /**
     * An unknown name gives index -1, which remove(int) reports as a missing formula field. The
     * state check happens inside remove(int).
     */
    public void remove(String formulaFieldName)
    throws ReportSDKException
    {
        if (formulaFieldName == null)
            ReportSDKFormulaFieldException.throwReportSDKFormulaFieldException(-2147213302, SDKResourceManager.getString("Error_NullFormulaFieldName", _productLocale));
        int formulaFieldIndex = findFormulaFieldIndex(formulaFieldName);
        remove( formulaFieldIndex );
    }
    
    /**
     * A null or empty name returns -1 without searching.
     */
    private int findFormulaFieldIndex(String name)
    {
        int index = -1;
        
        if (name == null || name.length() == 0)
            return index;
        Fields fields = _ddc.dataDefinition.getFormulaFields();
        index = fields.find(name, FieldDisplayNameType.formulaName, 
                            _viewLocale);
        return index;
    }    
    
    /**
     * Reads both locales once from the controller here, and every message and lookup in this class
     * uses these copies.
     */
    FormulaFieldController(DataDefController dataDefController)
    {
        _ddc = dataDefController;
        _productLocale = _ddc.getProductLocale();
        _viewLocale = _ddc.getPreferredViewingLocale();
    }
    /**
     * The data definition controller that owns the formula field list. It is also passed to every
     * action this class applies.
     */
    private DataDefController _ddc = null;
    private Locale _productLocale = null;
    private Locale _viewLocale = null;
}
