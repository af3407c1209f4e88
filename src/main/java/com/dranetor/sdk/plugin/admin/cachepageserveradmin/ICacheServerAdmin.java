/*
 * Declares the cache server admin calls on top of the page server ones: three getter and setter
 * pairs for editable settings, read-only getters for current figures, and an array of page server
 * connections, all able to throw SDKException.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

import com.dranetor.sdk.exception.SDKException;

public interface ICacheServerAdmin extends IPageServerAdmin
{
    int getCacheSizeUpdate() throws SDKException;
    
    void setCacheSizeUpdate(final int p0) throws SDKException;
    
    int getRefreshUpdate() throws SDKException;
    
    void setRefreshUpdate(final int p0) throws SDKException;
    
    boolean isDbAlwaysHitOnRefreshUpdate() throws SDKException;
    
    void setDbAlwaysHitOnRefreshUpdate(final boolean p0) throws SDKException;
    
    int getCacheSize() throws SDKException;
    
    int getRefresh() throws SDKException;
    
    boolean isDbAlwaysHitOnRefresh() throws SDKException;
    
    long getDriveSpaceUsed() throws SDKException;
    
    double getHitRate() throws SDKException;
    
    IPageServerConnection[] getPageServerConnection() throws SDKException;
}
