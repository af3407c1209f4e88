package com.dranetor.sdk.plugin.desktop.program.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.program.IProgram;
import com.dranetor.sdk.plugin.desktop.program.IProgramGlobal;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.OutputStream;
import java.util.Set;

/** This class represent the plugin realization for CrystalEnterprise.Program
 *  PROGID.
 *  <p>
 *  This class provides methods for getting and setting properties that
 *  are related to Program Plug-In. CrystalEnterprise.Program objects are
 *  InfoObjects that allow services to manage and schedule external processes.
 *  These objects can be created, queried, refreshed and deleted in the same
 *  manner as all InfoObjects.
 *  </p>
 *  <p>
 *  A CrystalEnterprise.Program is a container that is used
 *  to configure an external process so a scheduling service such
 *  as the Crystal Management Server or the Report Engine can
 *  manage the configuration and execution of the process.
 *  Use specialized plugin interfaces to get access to CrystalEnterprise.Program
 *  properties, and add one and only one file to your CrystalEnterprise.Program
 *  SDK object.
 *  </p>
 *  <p>
 *  Specialized plugin interfaces that can be used for a CrystalEnterprise.Program
 *  infoobject are :
 *  (@link com.dranetor.sdk.plugin.desktop.program.IBinaryProgram}
 *  (@link com.dranetor.sdk.plugin.desktop.program.IJavaProgram}
 *  (@link com.dranetor.sdk.plugin.desktop.program.IScriptProgram}
 *  </p>
 * @see com.dranetor.sdk.plugin.desktop.program.IProgram
 */
class Program extends AbstractSchedulableObject
    implements IProgram, IProgramGlobal
{
  private static final ILogger LOG = LoggerManager.getLogger(
    "com.dranetor.sdk.plugin.desktop.program.internal.Program");

  private static final int RESULT_FILE_INDEX = 0;

  /**
   * The parent must initialize first, since the PROGID is written into the property set it sets
   * up.
   */
  public void initialize( ISecuritySession ss, IInfoObjects infoObjColl,
    ObjectID_Ex out_objectID, short bytesToRetrieve ) throws SDKException
  {
    super.initialize(ss, infoObjColl, out_objectID, bytesToRetrieve);
    setProperty(PropertyIDs.SI_PROGID_MACHINE, "CrystalEnterprise.Program");
  }

  /** Returns an object that can be cast to the correct interface based on the type
   * @return an object that can be cast to the correct interface based on the type
   * @throws SDKException
   */

  public Object getProgramInterface()  throws SDKException
  {
      // Each call builds a new wrapper over the same processing bag, so several wrappers see the
      // same values.
      int type = getProgramType();
      Object obj = null;
      // 1 = binary, 2 = Java, 3 = script
      switch ( type )
      {
       // 0 means no type has been stored, and setProgramType never writes it.
       case 0:
           {
               throw new SDKException.Unexpected();
           }
       case 1:
           {
               BinaryProgram program = new BinaryProgram();
               program.initialize(this);
               obj = program;
                break;
           }
       case 2:
           {
               JavaProgram program = new JavaProgram();
               program.initialize(this);
               obj = program;
               break;
           }
       case 3:
           {
               ScriptProgram script = new ScriptProgram();
               script.initialize(this);
               obj = script;
               break;
           }
       // Any other stored value is reported against SI_TYPE with the value that was found.
       default:
           throw new SDKException.UnexpectedValue(PropertyIDs.SI_TYPE, type);
      }
      return obj;
  }

  /**
   * This returns the type of program: 1 (binary), 2 (Java), 3 (script)
   * or 0 (unknown).
   *
   * @return the type of program.
   */
  public int getProgramType()
  {
      PropertyBag processBag = ((PropertyBag)this.getProcessingInfo().properties());
      return processBag.getInt(PropertyIDs.SI_TYPE);
  }

  /**
   * This returns the file content as a byte array.
   * @return the file content as a byte array.
   */
  public byte[] getResultByteStream() throws SDKException 
  {
    IRemoteFile remoteFile = getResultFile();  
    // The long size is narrowed to int, so the whole result must fit into one array.
    byte[] array = new byte[(int)remoteFile.getSize()];
    remoteFile.download(array);
    // The download is committed only after the bytes are in the array.
    remoteFile.commit();
    return array;
  }
  
  private IRemoteFile getResultFile() throws SDKException
  {
    IFiles files = getFiles();
    LOG.assertTrue(files.size() > 0 , "getResultByteStream():" +
         " File's size must be greated than 0" );
    // Only the first attached file is treated as the result; any other files are ignored here.
    IFile file = (IFile) files.get(RESULT_FILE_INDEX);
    LOG.assertTrue(file instanceof IRemoteFile , "getResultByteStream():" +
         " must be a remote file" );
    return (IRemoteFile) file;
  }
  /**
   * This writes the file content into an output stream.
   * @param out outputStream
   */
  public void writeResult(OutputStream out) throws SDKException
  {

    IRemoteFile remoteFile = getResultFile();
    // Commits only when the download reports success.
    if ( remoteFile.download( out) )
      remoteFile.commit();
  }
  
  /**
   * This returns the size of the result file.
   * @return the size of the result file.
   */ 
  public long getResultLength() throws SDKException
  {
    return getResultFile().getSize();
  }

  /**
  * This returnes the MIMEType
  * @return MIME type
  */
  public String getResultMIMEType()
  {
    // Always plain text, whatever the file holds.
    return "text/plain"; 
  }

  /**
   * This sets the current program type to the request type. The reqest
   * can be any one of the following: 1 (binary), 2 (Java), 3 (script).
   * @param programType
   */
  public void setProgramType(int programType)
  {
      // Only 1 to 3 are accepted, so 0 or 4 throws IllegalArgumentException.
      if ( programType < 1  || programType > 3 )
        throw new IllegalArgumentException();
      PropertyBag processBag = ((PropertyBag)this.getProcessingInfo().properties());
      processBag.setProperty(PropertyIDs.SI_TYPE, programType);
  }

    public boolean isRunBinaryAndScriptAllowed() throws SDKException
    {
       // The stored value is cast to Boolean; a missing property throws PropertyNotFound before
       // the cast.
       return ((Boolean) getGlobalOption(PropertyIDs.SI_BINARY_SCRIPT_ALLOWED)).booleanValue();
    }

    public void setRunBinaryAndScriptAllowed(boolean isAllowed ) throws SDKException
    {
        setGlobalOption( PropertyIDs.SI_BINARY_SCRIPT_ALLOWED,
            (isAllowed) ? Boolean.TRUE : Boolean.FALSE );
    }
   public boolean isRunJavaAllowed() throws SDKException
   {
       return ((Boolean) getGlobalOption(PropertyIDs.SI_JAVA_ALLOWED)).booleanValue();
   }

    public void setRunJavaAllowed(boolean isAllowed ) throws SDKException
    {
        setGlobalOption( PropertyIDs.SI_JAVA_ALLOWED, (isAllowed) ? Boolean.TRUE : Boolean.FALSE );
    }

  public boolean isJavaImpersonationUsed() throws SDKException
  {
    return ((Boolean) getGlobalOption(PropertyIDs.SI_JAVA_IMPERSONATE)).booleanValue();
  }
  
  public void setJavaImpersonationUsed(boolean isUsed) throws SDKException
  {
    setGlobalOption( PropertyIDs.SI_JAVA_IMPERSONATE, (isUsed) ? Boolean.TRUE : Boolean.FALSE );
  }

  public boolean isGlobalCredentialsEnabled() throws SDKException
  {
    return ((Boolean) getGlobalOption(PropertyIDs.SI_ENABLED)).booleanValue();
  }

  public void setGlobalCredentialsEnabled(boolean enabled) throws SDKException
  {
    setGlobalOption(PropertyIDs.SI_ENABLED, enabled ? Boolean.TRUE : Boolean.FALSE);
  }

  public String getUserName() throws SDKException
  {
    return (String) getGlobalOption(PropertyIDs.SI_USER);
  }

  public void setUserName(String name) throws SDKException
  {
    setGlobalOption(PropertyIDs.SI_USER, name);
  }

  public void setPassword (String password) throws SDKException
  {
    // global credentials are only relevant if this is the system object
    ensureIsSystemObject();

    // The password goes under SI_CRED_KEY with these flags; the parent check above still applies.
    properties().add(PropertyIDs.SI_CRED_KEY, password, 0x01800000);
  }

  public boolean isPasswordNotEmpty() throws SDKException
  {
      IProperty prop = properties().getProperty(PropertyIDs.SI_CRED_KEY);
      StringHandler encrypter = ((PropertyBag)properties()).getStringHandler();
      // Unpacks the stored value with the bag's string handler before comparing, so a password set
      // to "" is set but empty.
      return !(prop == null || "".equals(encrypter.unpack((String)prop.getValue())));
  }

  /**
   * Only checks for presence, so an empty password still counts as set.
   */
  public boolean isPasswordSet() throws SDKException
  {
    return !(properties().getProperty(PropertyIDs.SI_CRED_KEY)== null);
  }


  private void ensureIsSystemObject() throws SDKException
  {
    // Global options and credentials are only read or written when the parent ID is 27.
    if(this.getParentID() != 27)
    {
      throw new SDKException.InvalidOperation();
    }
  }


  private Object getGlobalOption(Integer propid) throws SDKException
  {
    ensureIsSystemObject();
    IProperty prop = properties().getProperty(propid);
    // A missing option throws rather than returning null, so the Boolean getters never unbox null.
    if(prop == null)
    {
      throw new SDKException.PropertyNotFound(propid);
    }
    return prop.getValue();
  }

  private void setGlobalOption(Integer propid, Object value) throws SDKException
  {
    ensureIsSystemObject();
    properties().setProperty(propid, value);
  }
  /**
   * Retrieves the corporate categories to which this object is attached.
   *
   * @return a set containing the ID of each corporate category to which the object is linked
   */
  public Set getCorporateCategories()  throws SDKException
  {
	return super.getCorporateCategories();
  }

  /**
   * Retrieves the personal categories to which this object is attached.
   *
   * @return a set containing the ID of each category to which the object is linked
   * (as returned by IInfoObject.getID())
   */
  public Set getPersonalCategories() throws  SDKException
  {
	return super.getPersonalCategories();
  }

  public boolean isUnmanagedDestinationSupported()
  {
    return true;
  }
}
