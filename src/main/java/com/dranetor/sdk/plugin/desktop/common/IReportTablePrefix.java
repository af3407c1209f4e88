package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * The use-mapped flag has two getters, getUseMappedTablePrefix and isUseMappedTablePrefix. Every
 * method here declares SDKException, setters included.
 */
public interface IReportTablePrefix
{
	/**
	 * @return  String
	 */
	String getTablePrefix() throws SDKException;

	/**
	 * @return  String
	 */
	String getMappedTablePrefix() throws SDKException;

	/**
	 * @param i_mappedTablePrefix
	 */
	void setMappedTablePrefix(String i_mappedTablePrefix) throws SDKException;

	/**
	 * @return  boolean
	 * @throws SDKException	 	
	 */
	boolean getUseMappedTablePrefix()  throws SDKException;

	/** 
	 * @return  boolean
	 */
	boolean isUseMappedTablePrefix()  throws SDKException;

	/**
	 * @param  i_useMappedTablePrefix
	 */
	void setUseMappedTablePrefix(boolean i_useMappedTablePrefix)  throws SDKException;

}
