package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

/** This interface is used to configure/run a Java program.
 *  To create an IJavaProgram object,  call
 *  IInfoObject.returnProgramInterface() with the CrystalEnterprise.Program.java
 *  PROGID. This interface can only be used by scheduled objects.
 *  For example, if the IInfoObject represents a Report and the file is jrpt a Java program
 *  can execute it.
 */
public interface IJavaProgram
{
  /**
   *  Sets file that will be send to the scheduling agent for scheduling
   *  @param filePath this is the local file path
   *  @throws SDKException
   */
  void setFile( String filePath ) throws SDKException;
  /**Returns the file name of the file that is currently delivered with the object
   * @return file name
   * @throws SDKException
   */
  String getFileName() throws SDKException;

  /**Sets the arguments to be used when scheduling
   * @param args
   */
  void setArgs( String args );
  /**Returns the arguments to be used when scheduling
   * @return arguments to be used when scheduling
   */
  String getArgs();
  /**This is the location of the class path required for this Java program
   * @param path
   */
  void setClasspath( String path );
  /**Returns the uses class path
   * @return the uses class path
   */
  String getClasspath();
  /**The name of the main class to execute
   * @param name
   */
  void setMainClass( String name );
  /**The name of the main class to execute
   * @return the name of the main class to execute
   */
  String getMainClass();
  /**This is the location of the working directory
   * @return the working directory
   */
  String getWorkingDir();
  /**This is the location of the working directory
   * @param dir
   */
  public void setWorkingDir(String dir);
  /**Returns the current user name required for running this program
   * @return the current user name required for running this program
   */
  String getUserName();

  /**Sets the current user name required for running this program
   * @param userName user name
   */
  void setUserName(String userName);
  /**Sets the current password required for running this program
   * @param password password
   */
  void setPassword(String password);
  /** Checks whether a password is set on this object.
   * @return true if the password is set on this program
   * @throws SDKException
   */
  boolean isPasswordSet() throws SDKException;
  /** Checks whether the password set on this object is not an empty string.
   * @return true if the password is not an empty string
   * @throws SDKException
   */
  boolean isPasswordNotEmpty()  throws SDKException;
}
