package com.dranetor.sdk.plugin.desktop.common;

/**
 * Each bound carries two independent flags. One records whether the bound is available at all, and
 * the other records whether the bound value is included.
 */
public interface IReportParameterRangeValue {
	
	  /**
	   * @return  IReportParameterSingleValue
	   */
	  IReportParameterSingleValue getFromValue();
	  
	  /** 
	   * @return  boolean
	   */
	  boolean isLowerBoundNotAvailable();
	  
	  /**
	   * @param  i_lowerBoundNotAvailable
	   */
	  void setLowerBoundNotAvailable(boolean i_lowerBoundNotAvailable);
	  
	  /** 
	   * @return  boolean
	   */
	  boolean isUpperBoundNotAvailable(); 
	  
	  /**
	   * @param  i_upperBoundNotAvailable
	   */
	  void setUpperBoundNotAvailable(boolean i_upperBoundNotAvailable);
	  
	  /** 
	   * @return  boolean
	   */
	  boolean isLowerBoundIncluded();
	  
	  /**
	   * @param  i_lowerBoundIncluded
	   */
	  void setLowerBoundIncluded(boolean i_lowerBoundIncluded);
	  
	  /**
	   * @return  boolean
	   */
	  boolean isUpperBoundIncluded();
	  
	  /**
	   * @param  i_upperBoundIncluded
	   */
	  void setUpperBoundIncluded(boolean i_upperBoundIncluded);
	  
	  /**
	   * @return  IReportParameterSingleValue
	   */
	  IReportParameterSingleValue getToValue();

}
