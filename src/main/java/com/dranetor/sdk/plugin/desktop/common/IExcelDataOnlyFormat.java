/*
 * Each export option has a getter and a setter. The getters declare SDKException but the setters
 * do not, so a setter cannot report a checked failure. The base area is given as an int type plus
 * a short group number.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the Excel (data only) export format.
 */
public interface IExcelDataOnlyFormat
{
    /**
     * Boolean options use is or set pairs, starting here.
     */
    boolean isConstColWidthUsed() throws SDKException;

    void setConstColWidthUsed(boolean bUseConstColWidth);

    /**
     * The column width is a double and sits beside the isConstColWidthUsed switch.
     */
    double getConstColWidth() throws SDKException;

    void setConstColWidth(double constColWidth);

    int getBaseAreaType() throws SDKException;

    void setBaseAreaType(int baseAreaType);

    /**
     * Short, so a group number above 32767 cannot be given.
     */
    short getBaseAreaGroupNum() throws SDKException;

    void setBaseAreaGroupNum(short bgNum);

    boolean isPageHeaderExported() throws SDKException;

    void setPageHeaderExported(boolean bExportPageHeader);

    boolean isPageHeaderSimplified() throws SDKException;

    void setPageHeaderSimplified(boolean bSimplifyHeader);

    boolean isWorksheetFuncUsed() throws SDKException;

    void setWorksheetFuncUsed(boolean bUseWorksheetFunc);

    boolean isImageExported() throws SDKException;

    void setImageExported(boolean bExportImage);

    boolean isFormatUsed() throws SDKException;

    void setFormatUsed(boolean bUseFormat);

    boolean isColAlignmentMaintained() throws SDKException;

    void setColAlignmentMaintained(boolean bMaintainColAlignment);

    boolean isRelativeObjPositionMaintained() throws SDKException;

    void setRelativeObjPositionMaintained(boolean bMaintainRelPos);

    boolean isShowGroupOutlines() throws SDKException;

    void setShowGroupOutlines(boolean bShowGroupOutlines);
}
