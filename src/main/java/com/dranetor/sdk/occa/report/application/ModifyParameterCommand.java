package com.dranetor.sdk.occa.report.application;

/**
 * Copies a parameter field whose current values changed into the parameter field at a position.
 */
public class ModifyParameterCommand extends ReplaceParameterCommand
{
}
