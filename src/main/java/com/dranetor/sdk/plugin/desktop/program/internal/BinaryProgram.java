package com.dranetor.sdk.plugin.desktop.program.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.program.IBinaryProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;

/** This interface is used to configure/run a binary program, including
 *  .exe, .bat and other custom program. To create an IBinaryProgram object,
 *  call IInfoObject.returnProgramInterface() with the CrystalEnterprise.Program
 *  PROGID. This interface can only be used by scheduled objects.
 *  @see com.dranetor.sdk.plugin.desktop.program.IBinaryProgram
 */
class BinaryProgram implements IBinaryProgram
{

    
  private static final ILogger LOG = LoggerManager.getLogger(
    "com.dranetor.sdk.plugin.desktop.program.internal.BinaryProgram");
    
  private ProgramInterfaceHelper m_programHelper;
  private PropertyBag m_processBag;
  

  /**
   * The three default arrays are matched by index, so a new default needs its ID, value and flag
   * at the same position.
   */
  private static final Integer[] m_defaultValueIDs = { PropertyIDs.SI_WORKINGDIR };
  private static final Object[] m_defaultValues = { "" };
  private static final int[] m_defaultFlags = { 0 };
  
  /**
   * Makes sure the environment and dependency arrays exist, because setEnvironmentVars and
   * setExternalDependencies call getPropertyBag on these items without checking for null.
   */
  void initialize(IInfoObject iobj) throws SDKException
  {
    m_processBag = (PropertyBag) iobj.getProcessingInfo().properties();
    if (m_processBag.getItem(PropertyIDs.SI_ENV) == null)
    {
      m_processBag.addArray(PropertyIDs.SI_ENV);
    }
    if (m_processBag.getItem(PropertyIDs.SI_EXT_DEPS) == null)
    {
      m_processBag.addArray(PropertyIDs.SI_EXT_DEPS);
    }
    
    m_programHelper = new ProgramInterfaceHelper(iobj);
    m_programHelper.setDefaultValues(m_defaultValueIDs, m_defaultValues,
      m_defaultFlags);
  }
    
  /**
   *  Adds file that will be send to the scheduling agent for scheduling
   *  @param filePath this is the local file path
   *  @throws SDKException
   */        
  public void addFile(String filePath) throws SDKException
  {
    // The first file must come from setFile; extra files can only be added after it, and otherwise
    // this throws IllegalStateException.
    if(m_programHelper.fileSize() ==0)
     throw new IllegalStateException("setFile() should be called first " +
       "before this can be called");  
    m_programHelper.addFile(filePath);
  }
   
    /**
   * Returns the arguments of this object as a string
   * @return a string containing the arguments of this object as a string
   */
   public String getArgs()
   {
     return m_programHelper.getArgs();
   }
   
   /**
   * Returns an array of environment variable as a string. The string is in
   * the format of key=value
   * For example: Key=ProgDir, Value=c:/Program Fles/BusinessObjects.
   * The elemement in array would look like ProgDir=c:/Program Fles/BusinessObjects".
   * Note that the key or the value can contain "=".
   *
   * @return a string containing the environment variable  that this objects' programs use.
   */
    public String[] getEnvironmentVars()
    {
      // A missing environment bag gives an empty array rather than null.
      PropertyBag bag = m_processBag.getPropertyBag(PropertyIDs.SI_ENV);
      if ( bag == null ) return new String[0];
      PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL );
      String [] result  = new String[helper.size()];
      int index = 0;
      for ( Iterator iter = helper.iterator() ; iter.hasNext() ; )
      {
        PropertyBag pbag = (PropertyBag) iter.next();
        String key =  pbag.getString(PropertyIDs.SI_NAME);
        String value =  pbag.getString(PropertyIDs.SI_VALUE);
        // Entries are rebuilt as name=value, so "A=b=c" set earlier comes back as "A=b=c" and "X"
        // comes back as "X=".
        result[index++] = new StringBuffer().append(key).append('=').append( value ).toString();
      }        
      return  result;
    }
   
  /**
   * Returns an array of external dependencies string. This is parameter is used
   *  SRP. An external dependency will get called first before the actual program is call.
   *  For example, this is what would executed first on an windows OS.
   * 1) sh.exe argum1
   * 2) run.bat
   * For example:
   * setExternalDependencies( new String[] {"sh.exe argum1", "run.bat" } );
   *
   * @return a string containing the external dependencies that this objects' programs use.
   */

   public String[] getExternalDependencies()
   {
     // A missing dependency bag gives an empty array rather than null.
     PropertyBag bag = m_processBag.getPropertyBag(PropertyIDs.SI_EXT_DEPS);
     if ( bag == null ) return new String[0];
     PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL );
     String [] result  = new String[helper.size()];
     int index = 0;
     for ( Iterator iter = helper.iterator() ; iter.hasNext() ; )
     {
       // Each element is stored as a plain string by setExternalDependencies, so it is cast back
       // directly.
       result[index++] = (String) iter.next();
     }        

     return result;

   }
   
  /**Returns the file name of the file that is currently delivered with the object
   * @return file name
   */              
  public String getFileName() throws SDKException
  {
     return m_programHelper.getFileName();
  }
           
  /**
   * Returns an array of attached filenames
   * @return String[]
   * @throws SDKException
   */
  public String[] getFileNames() throws SDKException
  {
    return m_programHelper.getFileNames();
  }

   
  /** This is the location of the working directory
   * @return the working directory
   */
  public String getWorkingDir()
  {
    return m_programHelper.getWorkingDir();
  }
         
  /**
   * Sets the arguments of this object.
   *
   */
  public void setArgs( String arg )
  {
    m_programHelper.setArgs(arg);
  }
   
  /**
   * Sets an array of environment VAR. The string is in the format of key=value
   *
   * For example:
   * setEnvironmentVars( new String[] { "ProgramDir=c:/follders/Program Files", "Drive=C:" } );
   *
   */
  public void setEnvironmentVars(String[] envp)
  {
    // A null array is rejected before the existing entries are touched.
    if ( envp == null )
      throw new NullPointerException();
    Property env = m_processBag.getItem(PropertyIDs.SI_ENV);
    PropertyBag envBag = env.getPropertyBag();
    if (!envBag.isEmpty())
    {
      // The call replaces the whole list rather than merging with what was there.
      envBag.entrySet().clear();
    }
    LOG.assertTrue (envBag.isEmpty(), "getEnvironmentVars():" +
       " enroment virable bag should be empty");   
    PropertyArrayHelper helper = new PropertyArrayHelper(envBag, PropertyIDs.SI_TOTAL );
    
    // Every slot is added before it is filled, so a null element throws NullPointerException after
    // the old entries are already cleared.
    Property [] props = helper.addAll( new Object[ envp.length  ], 0x08000000 );
    for (int i = 0; i <  envp.length; i++)
    {
      String keyvalue = envp[i];
      PropertyBag bag = props[i].getPropertyBag();
      // Splits only at the first '=': "A=b=c" gives key "A" and value "b=c", and "X" with no '='
      // gives key "X" and value "".
      int index = keyvalue.indexOf('=');
      String key;
      String value = "";
      
      if ( index == -1 )
        key = keyvalue;
      else
      {
        key   = keyvalue.substring( 0, index );
        value = keyvalue.substring( index+1 );
      }
      bag.setProperty(PropertyIDs.SI_NAME, key );
      bag.setProperty(PropertyIDs.SI_VALUE, value );
    }
  }

   /**
   *  Sets an array of external dependencies string.
   *
   *
   * For example:
   * setExternalDependencies( new String[] {"sh.exe argum1", "run.bat" } );
   *
   */

  public void setExternalDependencies(String[] extDeps)
  {
    // A null array is rejected before the existing dependencies are cleared.
    if ( extDeps== null )
      throw new NullPointerException();
      
    Property dependencies = m_processBag.getItem(PropertyIDs.SI_EXT_DEPS);
    PropertyBag dependenciesBag = dependencies.getPropertyBag();
    if (!dependenciesBag.isEmpty())
    {
      dependenciesBag.entrySet().clear();
    }
    LOG.assertTrue (dependenciesBag.isEmpty(), "getEnvironmentVars():" +
       " dependencies bag should be empty");
    PropertyArrayHelper helper = new PropertyArrayHelper(dependenciesBag, PropertyIDs.SI_TOTAL );
    // The strings keep their order, so index 0 is the first dependency.
    helper.addAll( extDeps, 0  );
  }
  
   
   
  /**
   *  Sets file that will be send to the scheduling agent for scheduling
   *  @param filePath this is the local file path
   *  @throws SDKException
   */
  public void setFile(String filePath) throws SDKException
  {
    m_programHelper.setFile(filePath);
  }             
   
  /** This is the location of the working directory
   * @param dir
   */
  public void setWorkingDir(String dir)
  {
    m_programHelper.setWorkingDir(dir);
  }      
    
  public String getUserName()
  {
    return m_programHelper.getUserName();
  }
     
  /**Sets the current password required for running this program
   * @param password password
   */
  public void setPassword(String password)
  {
    m_programHelper.setPassword(password);
  }
   
  /**Sets the current user name required for running this program
   * @param userName user name
   */
  public void setUserName(String userName)
  {
    m_programHelper.setUserName(userName);
  }
     
  public boolean isPasswordNotEmpty()  throws SDKException
  {
      return m_programHelper.isPasswordNotEmpty();
  }
   
  public boolean isPasswordSet() throws SDKException
  {
    return m_programHelper.isPasswordSet();
  }
}
