package com.dranetor.sdk.occa.report.data;

/**
 * Receives whether the total record count that a cursor gives is known.
 */
public class FetchedRecordCountInfo
{
    private boolean isTotalRecordsKnown = false;

    public boolean getIsTotalRecordsKnown()
    {
        return isTotalRecordsKnown;
    }

    public void setIsTotalRecordsKnown(boolean known)
    {
        isTotalRecordsKnown = known;
    }
}
