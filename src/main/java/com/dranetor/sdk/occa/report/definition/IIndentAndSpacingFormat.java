package com.dranetor.sdk.occa.report.definition;

/**
 * Indent and spacing format of a paragraph.
 */
public interface IIndentAndSpacingFormat
{
}
