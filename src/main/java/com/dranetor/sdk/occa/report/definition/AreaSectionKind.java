/*
 * Maps the integer codes of report areas and sections to one shared instance each, so callers can
 * compare kinds with == and store them as ints. from_int turns a code back into its instance,
 * value() gives the code, and toString gives a readable name. ChartObject, for one, saves its area
 * as value() and reads it back through from_int.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Kind of a report area or section. Fixed instances, compared by reference.
 */
public final class AreaSectionKind
{
	public final static int _invalid = 0;
	public final static int _reportHeader = 1;
	public final static int _pageHeader = 2;
	public final static int _groupHeader = 3;
	public final static int _detail = 4;
	public final static int _groupFooter = 5;
	/**
	 * The codes skip 6: from_int(6) matches no case and throws, while from_int(7) returns
	 * pageFooter.
	 */
	public final static int _pageFooter = 7;
	public final static int _reportFooter = 8;
	public final static int _wholeReport = 9;

	/**
	 * Each instance is built once when the class loads. The private constructor keeps any other
	 * instance from existing, which is what makes comparison by reference hold.
	 */
	public final static AreaSectionKind invalid = new AreaSectionKind(_invalid);
	public final static AreaSectionKind reportHeader = new AreaSectionKind(_reportHeader);
	public final static AreaSectionKind pageHeader = new AreaSectionKind(_pageHeader);
	public final static AreaSectionKind groupHeader = new AreaSectionKind(_groupHeader);
	public final static AreaSectionKind detail = new AreaSectionKind(_detail);
	public final static AreaSectionKind groupFooter = new AreaSectionKind(_groupFooter);
	public final static AreaSectionKind pageFooter = new AreaSectionKind(_pageFooter);
	public final static AreaSectionKind reportFooter = new AreaSectionKind(_reportFooter);
	public final static AreaSectionKind wholeReport = new AreaSectionKind(_wholeReport);

	private int code = 0;

	private AreaSectionKind(int code)
	{
		this.code = code;
	}

	/**
	 * An unknown code throws IndexOutOfBoundsException.
	 */
	public final static AreaSectionKind from_int(int src)
	{
		switch (src)
		{
			case _invalid:
				return invalid;
			case _reportHeader:
				return reportHeader;
			case _pageHeader:
				return pageHeader;
			case _groupHeader:
				return groupHeader;
			case _detail:
				return detail;
			case _groupFooter:
				return groupFooter;
			case _pageFooter:
				return pageFooter;
			case _reportFooter:
				return reportFooter;
			case _wholeReport:
				return wholeReport;
			default:
				throw new java.lang.IndexOutOfBoundsException();
		}
	}

	public String toString()
	{
		// The default branch is never taken, since every instance carries one of the listed codes.
		switch (this.code)
		{
			case _invalid:
				return "Invalid";
			case _reportHeader:
				return "ReportHeader";
			case _pageHeader:
				return "PageHeader";
			case _groupHeader:
				return "GroupHeader";
			case _detail:
				return "Detail";
			case _groupFooter:
				return "GroupFooter";
			case _pageFooter:
				return "PageFooter";
			case _reportFooter:
				return "ReportFooter";
			case _wholeReport:
				return "WholeReport";
			default:
				return null;
		}
	}

	public int value()
	{
		return this.code;
	}
}
