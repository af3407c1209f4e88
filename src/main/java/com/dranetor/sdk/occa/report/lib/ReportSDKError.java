package com.dranetor.sdk.occa.report.lib;

/**
 * Error codes that a caller hands to a check, to be reported when the check fails.
 */
public final class ReportSDKError
{
    public static final int _invalidReportAreaName = -2147213302;
    public static final int _invalidReportSectionName = -2147213301;
    public static final int _invalidReportObjectName = -2147213300;

    public static final ReportSDKError invalidReportAreaName = new ReportSDKError(_invalidReportAreaName);
    public static final ReportSDKError invalidReportSectionName = new ReportSDKError(_invalidReportSectionName);
    public static final ReportSDKError invalidReportObjectName = new ReportSDKError(_invalidReportObjectName);

    private final int value;

    private ReportSDKError(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
