/*
 * Read and write access to how a report object is shown. It covers condition formulas, a CSS
 * class, flags for growing, closing at a page break, keeping together and suppression, and
 * horizontal alignment. It also covers text rotation, tooltip text, and a hyperlink given by its
 * type and its text. Each property has a matching getter and setter, and the boolean getters use
 * the getEnable prefix.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Formatting flags and texts of a report object.
 */
public interface IObjectFormat
{
	public ObjectFormatConditionFormulas getConditionFormulas();

	public String getCssClass();

	public boolean getEnableCanGrow();

	public boolean getEnableCloseAtPageBreak();

	public boolean getEnableKeepTogether();

	public boolean getEnableSuppress();

	public Alignment getHorizontalAlignment();

	public String getHyperlinkText();

	public HyperlinkType getHyperlinkType();

	public TextRotationAngle getTextRotationAngle();

	public String getToolTipText();

	public void setConditionFormulas(ObjectFormatConditionFormulas conditionFormulas);

	public void setCssClass(String cssClass);

	public void setEnableCanGrow(boolean canGrow);

	public void setEnableCloseAtPageBreak(boolean closeAtPageBreak);

	public void setEnableKeepTogether(boolean keepTogether);

	public void setEnableSuppress(boolean suppress);

	public void setHorizontalAlignment(Alignment horizontalAlignment);

	public void setHyperlinkText(String hyperlinkText);

	public void setHyperlinkType(HyperlinkType hyperlinkType);

	public void setTextRotationAngle(TextRotationAngle textRotationAngle);

	public void setToolTipText(String toolTipText);
}
