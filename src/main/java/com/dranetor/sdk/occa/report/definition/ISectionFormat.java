/*
 * A section format that can only be read: whether the section is suppressed, and its page
 * orientation.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.document.PaperOrientation;

/**
 * Format of a section.
 */
public interface ISectionFormat
{
	public boolean getEnableSuppress();

	public PaperOrientation getPageOrientation();
}
