package com.dranetor.client.helper;

/**
 * Bounds of the export option values that the client checks before saving export options.
 */
public final class ExportOptionsHelper
{
    /** Characters per inch of the text export, both bounds allowed. */
    public static final int Text_CharactersPerInch_Min = 8;
    public static final int Text_CharactersPerInch_Max = 16;

    /** Constant column width of the Excel exports, both bounds allowed. */
    public static final int Excel_ConstantColumnWidth_Min = 1;
    public static final int Excel_ConstantColumnWidth_Max = 255;

    private ExportOptionsHelper()
    {
    }
}
