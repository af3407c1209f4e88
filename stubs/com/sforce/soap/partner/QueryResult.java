// STAND-IN: replacement of a class of the CRM web service's client (generated from a vendor WSDL that no
// registry serves), with only the members that the CRM data driver calls; see com.dranetor.standin.crm.CrmService.
package com.sforce.soap.partner;

import com.sforce.soap.partner.sobject.SObject;

/** One answer of query/queryMore: a batch of records, the size of the whole result, and the locator of the rest. */
public class QueryResult
{
    private SObject[] records;
    private int size;
    private final boolean done;
    private final String queryLocator;

    public QueryResult(SObject[] records, int size, boolean done, String queryLocator)
    {
        this.records = records;
        this.size = size;
        this.done = done;
        this.queryLocator = queryLocator;
    }

    public SObject[] getRecords() { return records; }
    public SObject getRecords(int i) { return records[i]; }
    public void setRecords(SObject[] records) { this.records = records; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public boolean isDone() { return done; }
    public String getQueryLocator() { return queryLocator; }
}
