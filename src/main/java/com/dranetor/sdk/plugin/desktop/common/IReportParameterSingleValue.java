package com.dranetor.sdk.plugin.desktop.common;

/**
 * The value is always a String, and it is kept apart from the description and the
 * show-description-only flag.
 */
public interface IReportParameterSingleValue extends IReportParameterValue {
	
	  /**
	   * @return  String
	   */
	  String getDescription(); 
	  
	  /**
	   * @param  i_description
	   */
	  void setDescription(String i_description);
	  
	  /** 
	   * @return  boolean
	   */
	  boolean isShowDescriptionOnly();
	  
	  /**
	   * @param  i_showDescriptionOnly
	   */
	  void setShowDescriptionOnly(boolean i_showDescriptionOnly);
	  
	  /** 
	   * @return  String
	   */
	  String getValue();

	  /**
	   * @param  i_value
	   */
	  void setValue(String i_value);

}
