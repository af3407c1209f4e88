package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.ParameterField;

/**
 * Copies only the parameters shown on the prompting panel (usage bit 8).
 */
class ReportFieldFilter implements ICopyFieldFilter
{
    public boolean NeedCopyField(IField field)
    {
        return field instanceof ParameterField && (((ParameterField) field).getUsage() & 8) != 0;
    }
}
