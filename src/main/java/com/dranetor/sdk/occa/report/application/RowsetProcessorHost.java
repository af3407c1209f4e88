package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Services a RowsetProcessor needs from the report model: the product locale,
 * applying parameter values to a request, performing fetch requests, firing
 * rowset change notifications and supplying default rowset metadata.
 */
public interface RowsetProcessorHost {
  
  public abstract Locale getProductLocale();

  public abstract void applyParameterFields(RowsetRequest rsRequest);
  /**
   * fetchmode is 1 or 3 for full report or group rowsets, and 0 or 2 for key-only requests.
   */
  public abstract ResultInfo performFetchRowsetRequest(RowsetRequest request, int fetchmode, 
      Object monitor)  throws ReportSDKException;
  public abstract ResultInfo performFetchSearchResultRequest(RowsetRequest request, int requestType)
      throws ReportSDKException;
  
  
  /**
   * Called after the batch at batchIndex was replaced by a fetch.
   */
  public abstract void fireOnRowsetMoreBatchChanged(IRowset rowset, int batchIndex);
  /**
   * Called after getRowset built a new rowset for groupPath.
   */
  public abstract void fireOnRowsetBatchChanged(IGroupPath groupPath, IRowset rowset);
  
  /**
   * @param groupPath
   *  Should be <code>null</code> for Report rowset.
   */
  public abstract IRowsetMetaData getDefaultMetaData(IGroupPath groupPath);
}
