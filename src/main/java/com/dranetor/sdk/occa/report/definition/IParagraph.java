/*
 * A paragraph of a text object as five get and set pairs: alignment, reading order, tab stops, its
 * elements, and an indent and spacing format, which IndentAndSpacingFormat implements with no
 * settings.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * One paragraph of a text object.
 */
public interface IParagraph
{
	public Alignment getAlignment();

	public IIndentAndSpacingFormat getIndentAndSpacingFormat();

	public ParagraphElements getParagraphElements();

	public ReadingOrder getReadingOrder();

	public TabStops getTabStops();

	public void setAlignment(Alignment alignment);

	public void setIndentAndSpacingFormat(IIndentAndSpacingFormat indentAndSpacingFormat);

	public void setParagraphElements(ParagraphElements paragraphElements);

	public void setReadingOrder(ReadingOrder readingOrder);

	public void setTabStops(TabStops tabStops);
}
