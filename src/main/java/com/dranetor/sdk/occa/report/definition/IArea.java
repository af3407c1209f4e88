package com.dranetor.sdk.occa.report.definition;

/**
 * An area of the report (report/page/group header or footer, details) and its sections.
 */
public interface IArea
{
	public IAreaFormat getFormat();

	public AreaSectionKind getKind();

	public String getName();

	public Sections getSections();

	public void setFormat(IAreaFormat format);

	public void setKind(AreaSectionKind kind);

	public void setName(String name);
}
