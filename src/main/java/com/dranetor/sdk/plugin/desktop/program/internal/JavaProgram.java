package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.program.IJavaProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/** This interface is used to configure/run a Java program.
 *  To create an IJavaProgram object,  call
 *  IInfoObject.returnProgramInterface() with the CrystalEnterprise.Program.java
 *  PROGID. This interface can only be used by scheduled objects.
 *  For example, if the IInfoObject represents a Report and the file is jrpt a Java program
 *  can execute it.
 * @see com.dranetor.sdk.plugin.desktop.program.IJavaProgram
 */

class JavaProgram implements IJavaProgram
{

    private ProgramInterfaceHelper m_programHelper;
    private PropertyBag m_processBag;

    /**
     * The five IDs, values and flags are matched by index, so each default property needs a value
     * and a flag at the same position.
     */
    private static final Integer[] m_defaultValueIDs = { PropertyIDs.SI_ARGS,
    PropertyIDs.SI_CLASSPATH, PropertyIDs.SI_JVMOPTIONS, PropertyIDs.SI_JAVA_MAIN_CLASS,
    PropertyIDs.SI_JVMPATH  };
    private static final Object[] m_defaultValues = { "", "", "", "", "" };
    private static final int[] m_defaultFlags = { 0, 0, 0, 0, 0 };

	/**
	 * Works directly on the object's processing bag, so changes made here show up on the owning
	 * object.
	 */
	void initialize(IInfoObject iobj) throws SDKException
	{
	    m_processBag = (PropertyBag) iobj.getProcessingInfo().properties();
	    m_programHelper = new ProgramInterfaceHelper(iobj);
      m_programHelper.setDefaultValues(m_defaultValueIDs, m_defaultValues, m_defaultFlags);
	}
  /**Returns the arguments used when scheduling
     * @return arguments used when scheduling
     */
  public String getArgs()
  {
    return m_programHelper.getArgs();
  }

  /**Returns the uses class path
     * @return the uses class path
     */
  public String getClasspath()
  {
      // Classpath and main class are read from and written to the processing bag directly, not
      // through the helper.
      return m_processBag.getString(PropertyIDs.SI_CLASSPATH);
  }

    /**Returns the file name of the file that is currently delivered with the object
     * @return file name
     * @throws SDKException
     */
  public String getFileName()  throws SDKException
  {
        return m_programHelper.getFileName();
  }

    /**The name of the main class to execute
     * @return the name of the main class to execute
     */
  public String getMainClass()
  {
        return m_processBag.getString(PropertyIDs.SI_JAVA_MAIN_CLASS);
  }

	   /** This is the location of the working directory
	    * @return the working directory
	    */
	  public String getWorkingDir()
	  {
	    return m_programHelper.getWorkingDir();
	  }

	   public void setWorkingDir(String dir)
         {
             m_programHelper.setWorkingDir(dir);
         }

    /**Sets the arguments used when scheduling
     * @param newVal arguments used when scheduling
     */
  public void setArgs(String newVal)
  {
      m_programHelper.setArgs(newVal);
  }

  /**This is the location of the class path required for this Java program
     * @param path
     */
  public void setClasspath( String path )
  {
      m_processBag.setProperty(PropertyIDs.SI_CLASSPATH, path);
  }

   /** Sets the name of the file that should be scheduled.
     * @param filePath
     * @throws SDKException
     */
  public void setFile( String filePath ) throws SDKException
  {
      m_programHelper.setFile(filePath);
  }

    /**The name of the main class to execute
     * @param mainClass
     */
  public void setMainClass( String mainClass)
  {
        // Stored unchecked; a null or empty class name is accepted here.
        m_processBag.setProperty(PropertyIDs.SI_JAVA_MAIN_CLASS, mainClass);
  }

  public String getUserName()
  {
      return m_programHelper.getUserName();
  }

  public void setPassword(String password)
  {
      m_programHelper.setPassword(password);
  }

  public void setUserName(String userName)
  {
      m_programHelper.setUserName(userName);
  }

  public boolean isPasswordNotEmpty()  throws SDKException
  {
      return m_programHelper.isPasswordNotEmpty();
  }

  public  boolean isPasswordSet() throws SDKException
  {
      return m_programHelper.isPasswordSet();
  }
}
