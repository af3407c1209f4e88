package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldType;

/**
 * Copies only the parameters that come from the data source.
 */
class DataFieldFilter implements ICopyFieldFilter
{
    public boolean NeedCopyField(IField field)
    {
        return field instanceof IParameterField
            && ((IParameterField) field).getParameterType() != ParameterFieldType.reportParameter;
    }
}
