package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.data.IField;

/**
 * Resolved prompting units: the parameter fields with the values that the user chose.
 */
public interface IPromptingResolveUnits {
   int size();
   IField getField(int index);
}
