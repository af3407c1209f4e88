package com.dranetor.sdk.occa.report.application;

/**
 * Sets the minimum height of a section, fitted to its objects.
 */
public class ModifyMinHeightCommand extends ModifyGenericCommand
{
}
