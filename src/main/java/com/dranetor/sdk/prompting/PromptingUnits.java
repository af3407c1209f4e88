package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.Fields;

/**
 * Prompting units as a list of parameter fields; it is written and read like Fields. A prompting
 * step answers the units still to prompt for as one.
 */
public class PromptingUnits extends Fields implements IPromptingUnits, IPromptingResult
{
    public PromptingUnits()
    {
    }
}
