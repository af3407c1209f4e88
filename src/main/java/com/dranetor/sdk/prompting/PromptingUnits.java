package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.Fields;

/**
 * Prompting units as a list of parameter fields; it is written and read like Fields.
 */
public class PromptingUnits extends Fields implements IPromptingUnits
{
    public PromptingUnits()
    {
    }
}
