package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The settings that binary, Java and script programs share: arguments, working directory, files
 * and the credentials they run with, kept in the program object's processing properties.
 */
class ProgramInterfaceHelper
{
    private final PropertyBag m_processBag;
    private final IFiles m_files;

    ProgramInterfaceHelper(IInfoObject iobj)
    {
        m_processBag = (PropertyBag)iobj.getProcessingInfo().properties();
        m_files = ((AbstractSchedulableObject)iobj).getFiles();
    }

    /** Adds each default whose property is not set yet; the three arrays go by index. */
    void setDefaultValues(Integer[] ids, Object[] values, int[] flags)
    {
        for(int i = 0; i < ids.length; i++)
        {
            if(m_processBag.getItem(ids[i]) == null)
                m_processBag.addItem(ids[i], values[i], flags[i]);
        }
    }

    String getArgs()
    {
        return m_processBag.getString(PropertyIDs.SI_ARGS);
    }

    void setArgs(String args)
    {
        m_processBag.setProperty(PropertyIDs.SI_ARGS, args);
    }

    String getWorkingDir()
    {
        return m_processBag.getString(PropertyIDs.SI_WORKINGDIR);
    }

    void setWorkingDir(String dir)
    {
        m_processBag.setProperty(PropertyIDs.SI_WORKINGDIR, dir);
    }

    /** The program's file: it replaces the files set before. */
    void setFile(String filePath) throws SDKException
    {
        m_files.clear();
        m_files.addFile(filePath);
    }

    void addFile(String filePath) throws SDKException
    {
        m_files.addFile(filePath);
    }

    int fileSize()
    {
        return m_files.size();
    }

    /** The first file, or null. */
    String getFileName() throws SDKException
    {
        return m_files.size() == 0 ? null : String.valueOf(m_files.get(0));
    }

    String[] getFileNames() throws SDKException
    {
        String[] names = new String[m_files.size()];
        for(int i = 0; i < names.length; i++)
            names[i] = String.valueOf(m_files.get(i));
        return names;
    }

    String getUserName()
    {
        return m_processBag.getString(PropertyIDs.SI_USER);
    }

    void setUserName(String userName)
    {
        m_processBag.setProperty(PropertyIDs.SI_USER, userName);
    }

    /** Kept under SI_CRED_KEY with the flags of a secret, as the program object keeps its own. */
    void setPassword(String password)
    {
        m_processBag.addItem(PropertyIDs.SI_CRED_KEY, password, 0x01800000);
    }

    boolean isPasswordSet() throws SDKException
    {
        return m_processBag.getItem(PropertyIDs.SI_CRED_KEY) != null;
    }

    boolean isPasswordNotEmpty() throws SDKException
    {
        Property p = m_processBag.getItem(PropertyIDs.SI_CRED_KEY);
        return !(p == null || "".equals(m_processBag.getStringHandler().unpack(p.getString())));
    }
}
