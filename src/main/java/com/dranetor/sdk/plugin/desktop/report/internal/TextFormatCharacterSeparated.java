package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatCharacterSeparated;

/**
 * This class implements ITextFormatCharacterSeparated interface and provides the formatting options 
 * for the character-separated text report format.
 * You can create an object of it by a method in ReportFormatOptions class.
 */
class TextFormatCharacterSeparated extends TextFormatBase implements ITextFormatCharacterSeparated
{
    /**
     * setFormat also builds one of these to write the tab separator when format 7 is chosen.
     */
    TextFormatCharacterSeparated(PropertyBag pb)
    {
        super(pb);
    }
}
