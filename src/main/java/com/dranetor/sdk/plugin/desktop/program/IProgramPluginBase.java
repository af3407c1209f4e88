package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.exception.SDKException;

import java.io.OutputStream;

/** This interface is the base API to all program, including Java program, and
 *  binary programs such as .exe, .bat, etc.
 */

public interface IProgramPluginBase
{
  /**Sets the type of program
   * @param programType should be one of
   * 1 (binary), 2 (Java) or 3 (script)
   */
  public void setProgramType( int programType );

   /** Returns an object that can be cast to the correct interface based on the type
    * @return an object that can be cast to the correct interface based on the type
    * @throws SDKException
    */
   public Object getProgramInterface() throws SDKException;

  /**
   * This returns the type of program.
   *
   * @return the type of program.
   */
   public int getProgramType();
  /**
   * This returns the MIME type of the result.
   *
   * @return the MIME type of the result.
   */
   public String getResultMIMEType();

  /**
   * This returns the file content as a byte array.
   * @return the file content as a byte array.
   */
   public byte[] getResultByteStream() throws SDKException;

  /**
   * This writes the file content into an output stream.
   * @param out outputStream
   */
   public void writeResult(OutputStream out) throws SDKException;

 /** This returnes the size of the first file stored int this object .
  * @return the size of an object.
  * @throws SDKException
  *
  */
   public long getResultLength() throws SDKException;

}
