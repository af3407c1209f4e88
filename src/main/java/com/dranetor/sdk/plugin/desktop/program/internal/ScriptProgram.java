/*
 * Exposes a script program's settings (arguments, file, working directory, user name and password)
 * by passing each getter and setter to a ProgramInterfaceHelper bound to one info object.
 * initialize creates that helper and must run before any accessor; otherwise each accessor
 * dereferences a null helper and throws NullPointerException.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.plugin.desktop.program.IScriptProgram;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ScriptProgram implements IScriptProgram
{
    private PropertyBag m_processBag;
    private ProgramInterfaceHelper m_programHelper;
    /**
     * Parallel arrays in which index i of the IDs, values and flags describes one default. Here
     * SI_ARGS and SI_WORKINGDIR both default to an empty string with flag 0, so all three arrays
     * must keep the same length and order.
     */
    private static final Integer[] m_defaultValueIDs =
    {  
        PropertyIDs.SI_ARGS,
        PropertyIDs.SI_WORKINGDIR,
    };

    private static final Object[] m_defaultValues =
    { 
        "", 
        "" 
    };

    private static final int[] m_defaultFlags =
    {
        0,
        0
    };
        
    
    void initialize( IInfoObject infoObject ) throws SDKException
    {
        // The processing info's properties are cast to PropertyBag, so initialize fails with
        // ClassCastException if they are some other type.
        m_processBag = ( PropertyBag )infoObject.getProcessingInfo().properties();
        m_programHelper = new ProgramInterfaceHelper( infoObject );
        // Defaults are registered immediately after the helper is created, so the argument and
        // working-directory accessors see the empty-string defaults whenever the object leaves
        // those values unset.
        m_programHelper.setDefaultValues( m_defaultValueIDs, m_defaultValues, m_defaultFlags );
    }

    public String getArgs()
    {
        return m_programHelper.getArgs();
    }

    public String getFileName() throws SDKException
    {
        return m_programHelper.getFileName();
    }

    public void setArgs( String args )
    {
        m_programHelper.setArgs( args );
    }

    public void setFile( String fileName ) throws SDKException
    {
        m_programHelper.setFile( fileName );
    }

    public String getWorkingDir()
    {
        return m_programHelper.getWorkingDir();
    }

    public void setWorkingDir( String workingDir )
    {
        m_programHelper.setWorkingDir( workingDir );
    }

    public String getUserName()
    {
        return m_programHelper.getUserName();
    }

    public void setPassword( String password )
    {
        m_programHelper.setPassword( password );
    }

    public void setUserName( String userName )
    {

        m_programHelper.setUserName( userName );
    }

    public boolean isPasswordNotEmpty() throws SDKException
    {
        return m_programHelper.isPasswordNotEmpty();
    }

    public boolean isPasswordSet() throws SDKException
    {
       return m_programHelper.isPasswordSet();
    }

}
