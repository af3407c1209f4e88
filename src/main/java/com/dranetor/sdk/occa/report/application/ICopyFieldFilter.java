package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IField;

/**
 * Chooses which fields are copied into a parameter field list.
 */
interface ICopyFieldFilter
{
    boolean NeedCopyField(IField field);
}
