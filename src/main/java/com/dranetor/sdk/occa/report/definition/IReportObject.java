/*
 * The base of the report object kinds in this package: a name, an int position and size that can
 * be set, and a kind, format and bookmark that can only be read.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.ReportObjectKind;

/**
 * A report object: name, kind, position, size, format and bookmark.
 */
public interface IReportObject
{
	public IObjectFormat getFormat();

	public int getHeight();

	public ReportObjectKind getKind();

	public int getLeft();

	public String getName();

	public IReportPartBookmark getReportPartBookmark();

	public int getTop();

	public int getWidth();

	public void setHeight(int height);

	public void setLeft(int left);

	public void setName(String name);

	public void setTop(int top);

	public void setWidth(int width);
}
