/*
 * A font whose float size can be read back; bold, italic, underline and int weight can only be
 * set.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * A font.
 */
public interface IFont
{
	public float getSize();

	public void setBold(boolean bold);

	public void setItalic(boolean italic);

	public void setSize(float size);

	public void setUnderline(boolean underline);

	public void setWeight(int weight);
}
