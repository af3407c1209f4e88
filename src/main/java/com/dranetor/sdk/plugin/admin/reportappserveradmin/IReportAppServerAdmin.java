/*
 * Holds settings and counters of a report application server. Each boolean setting can be read
 * through both a get and an is method, and written by one setter. Each int setting has a getter
 * and a setter. The agent and document counts at the end can only be read.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * Settings and metrics of a report application server; commit sends changed settings to the server.
 */
public interface IReportAppServerAdmin
{
    /**
     * This getAutoDBDisconnect, isAutoDBDisconnect pair is the first case of the get and is
     * readers that every boolean setting here has.
     */
    boolean getAutoDBDisconnect() throws SDKException;

    boolean isAutoDBDisconnect() throws SDKException;

    void setAutoDBDisconnect(boolean val) throws SDKException;

    /**
     * Int settings have one getter and one setter each.
     */
    int getAgentTimeoutMins() throws SDKException;

    void setAgentTimeoutMins(int val) throws SDKException;

    boolean getEnableAsyncQuery() throws SDKException;

    boolean isEnableAsyncQuery() throws SDKException;

    void setEnableAsyncQuery(boolean val) throws SDKException;

    boolean getEnablePushDownGroupBy() throws SDKException;

    boolean isEnablePushDownGroupBy() throws SDKException;

    void setEnablePushDownGroupBy(boolean val) throws SDKException;

    boolean getEnableSelectDistinctRecords() throws SDKException;

    boolean isEnableSelectDistinctRecords() throws SDKException;

    void setEnableSelectDistinctRecords(boolean val) throws SDKException;

    int getMaxNumOfRecords() throws SDKException;

    void setMaxNumOfRecords(int val) throws SDKException;

    int getMaxReportJobs() throws SDKException;

    void setMaxReportJobs(int val) throws SDKException;

    int getMinutesBetweenDBRefresh() throws SDKException;

    void setMinutesBetweenDBRefresh(int val) throws SDKException;

    int getNumOfBrowsingRecords() throws SDKException;

    void setNumOfBrowsingRecords(int val) throws SDKException;

    int getRowsetBatchSize() throws SDKException;

    void setRowsetBatchSize(int val) throws SDKException;

    boolean getUseInprocAgent() throws SDKException;

    boolean isUseInprocAgent() throws SDKException;

    void setUseInprocAgent(boolean val) throws SDKException;

    /**
     * Current and total counts of agents and documents; no setter exists, so commit has nothing to
     * send for them.
     */
    int getCurrentAgentCount() throws SDKException;

    int getCurrentDocumentCount() throws SDKException;

    int getTotalAgentCount() throws SDKException;

    int getTotalDocumentCount() throws SDKException;

    void commit() throws SDKException;
}
