package com.dranetor.sdk.occa.report.application;

/**
 * Inserts a field object into a section and its field into the result fields, as AddFieldAction does.
 */
public class InsertObjectCommand extends AddFieldAction
{
}
