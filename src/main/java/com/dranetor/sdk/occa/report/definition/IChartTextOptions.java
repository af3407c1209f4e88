/*
 * Chart text settings as getter and setter pairs. The title, subtitle, footnote, and the group,
 * series and data titles each have a String text with its own IFontColor font. The legend and the
 * group, series and data labels have only a font, with no text here. Each text and its font are
 * set by separate calls.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Titles of a chart and their fonts.
 */
public interface IChartTextOptions
{
	public IFontColor getDataLabelFont();

	public void setDataLabelFont(IFontColor value);

	public String getDataTitle();

	public void setDataTitle(String value);

	public IFontColor getDataTitleFont();

	public void setDataTitleFont(IFontColor value);

	public String getFootnote();

	public void setFootnote(String value);

	public IFontColor getFootnoteFont();

	public void setFootnoteFont(IFontColor value);

	public IFontColor getGroupLabelFont();

	public void setGroupLabelFont(IFontColor value);

	public String getGroupTitle();

	public void setGroupTitle(String value);

	public IFontColor getGroupTitleFont();

	public void setGroupTitleFont(IFontColor value);

	public IFontColor getLegendFont();

	public void setLegendFont(IFontColor value);

	public IFontColor getSeriesLabelFont();

	public void setSeriesLabelFont(IFontColor value);

	public String getSeriesTitle();

	public void setSeriesTitle(String value);

	public IFontColor getSeriesTitleFont();

	public void setSeriesTitleFont(IFontColor value);

	public String getSubtitle();

	public void setSubtitle(String value);

	public IFontColor getSubtitleFont();

	public void setSubtitleFont(IFontColor value);

	public String getTitle();

	public void setTitle(String value);

	public IFontColor getTitleFont();

	public void setTitleFont(IFontColor value);
}
