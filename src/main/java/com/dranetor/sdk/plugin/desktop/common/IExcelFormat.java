/*
 * Option pairs where only the getters declare SDKException. The page header is both a boolean
 * switch and an int setting, getExportPageHeaderFooter.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The options of the Excel export format.
 */
public interface IExcelFormat
{
    boolean isColumnHeadingAvailable() throws SDKException;

    void setColumnHeadingAvailable(boolean bColHeadingAvailable);

    boolean isConstColWidthUsed() throws SDKException;

    void setConstColWidthUsed(boolean bUseConstColWidth);

    /**
     * The width is a double, read next to the isConstColWidthUsed switch.
     */
    double getConstColWidth() throws SDKException;

    void setConstColWidth(double constColWidth);

    boolean isTabularFormat() throws SDKException;

    void setTabularFormat(boolean bTabularFormat);

    int getBaseAreaType() throws SDKException;

    void setBaseAreaType(int BaseAreaType);

    /**
     * Short, so a group number above 32767 cannot be passed.
     */
    short getBaseAreaGroupNum() throws SDKException;

    void setBaseAreaGroupNum(short BaseAreaGroupNum);

    boolean isDateConvertedToString() throws SDKException;

    void setDateConvertedToString(boolean bConvertDate);

    boolean isPageBreakCreated() throws SDKException;

    void setPageBreakCreated(boolean bCreatePageBreak);

    boolean isPageHeaderExported() throws SDKException;

    void setPageHeaderExported(boolean bExportPageHeader);

    /**
     * Given as an int, unlike the boolean isPageHeaderExported.
     */
    int getExportPageHeaderFooter() throws SDKException;

    void setExportPageHeaderFooter(int exportPageHeaderFooter);

    boolean isGridlineShown() throws SDKException;

    void setGridlineShown(boolean bShowGridline);
}
