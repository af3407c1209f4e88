package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;

/**
 * This interface provides functionality to allow a managed code environment to extract rows of a rowset (table-like
 * entity) from a report source {@link com.dranetor.sdk.occa.report.reportsource.IReportSource}.
 */
public interface IReportSourceRowsetProvider
{
    /**
     * See {@link ICursor}
     * 
     * @param requestContext {@link IRequestContextBase} in which rows are extracted.
     * @param groupPath Path to an optionally selected group.
     * @param metaData Metadata of the rowset.
     * @return {@link ICursor}
     * @throws ReportSDKException If rows cannot be extracted given the request context.
     */
    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath,
        IRowsetMetaData metaData) throws ReportSDKException;

    /**
     * See {@link ICursor}
     * 
     * @param requestContext {@link IRequestContextBase} in which rows are extracted.
     * @param groupPath Path to an optionally selected group.
     * @param metaData Metadata of the rowset.
     * @param rowset Specify the parent rowset for the resulting rowset.
     * @param rowIndex Row index into the parent rowset.
     * @return {@link ICursor}
     * @throws ReportSDKException If rows cannot be extracted given the request context and any other parameters.
     */
    public ICursor createRowsetCursor(IRequestContextBase requestContext, IGroupPath groupPath,
        IRowsetMetaData metaData, int rowset, int rowIndex)
        throws ReportSDKException;

}
