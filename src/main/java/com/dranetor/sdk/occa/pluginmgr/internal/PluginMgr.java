/*
 * Resolves a plug-in by id in three steps. It reads the id's properties resource through
 * ClassLoaderHelper and loads the class named by the resource's "factory" entry. It then asks a
 * new instance of that factory, made through its no-argument constructor, for the plug-in of the
 * requested kind.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads plug-ins by id: the registration META-INF/CrystalEnterprise.Plugins/ID.properties names the
 * factory class under "factory"; the factory makes the plug-in for the kind asked for.
 */
class PluginMgr implements IPluginMgr
{
    private static final String PLUGIN_RES_PATH = "META-INF/CrystalEnterprise.Plugins/";

    public Object getPluginInterface(String pluginID, String kind) throws SDKException
    {
        InputStream stream = ClassLoaderHelper.getResourceAsStream(PLUGIN_RES_PATH + pluginID + ".properties");
        if(stream == null)
            throw new SDKException.PluginNotFound(pluginID);
        try
        {
            Properties registration = new Properties();
            registration.load(stream);
            Class factory = ClassLoaderHelper.loadClass(registration.getProperty("factory"));
            return ((IPluginFactory)factory.getDeclaredConstructor().newInstance()).makePlugin(kind);
        }
        catch(IOException | ReflectiveOperationException e)
        {
            // Read and reflection failures all surface as PluginNotFound for the id, the same
            // error as a missing registration.
            throw new SDKException.PluginNotFound(pluginID);
        }
        finally
        {
            try
            {
                // The stream is closed whether loading succeeded or failed; an error while closing
                // is ignored.
                stream.close();
            }
            catch(IOException e)
            {
            }
        }
    }
}
