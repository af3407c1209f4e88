/*
 * Loads the locale lists from one properties resource, read once through the class-loader helper
 * in makeLangMgr and kept for the manager's life. Each list getter parses one comma-separated
 * entry into Locale objects with toLocales. If the resource is absent or fails to load, the
 * properties stay null: supported locales then come back empty, while installed locales throw.
 */
package com.torvevia.foundation.language;

import com.dranetor.celib.classloader.ClassLoaderHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The supported and installed locales, listed (comma separated, as en_US) under the keys
 * "supported" and "installed" of the resource LOCALES_FILE.
 */
public class LangMgr
{
    public static final String LOCALES_FILE = "com/torvevia/foundation/language/locales.properties";
    private final Properties m_props;

    private LangMgr(Properties props)
    {
        m_props = props;
    }

    /** A manager without the resource has no locales. */
    public static LangMgr makeLangMgr()
    {
        Properties props = null;
        InputStream in = ClassLoaderHelper.getResourceAsStream(LOCALES_FILE);
        if(in != null)
        {
            try
            {
                props = new Properties();
                props.load(in);
            }
            catch(IOException e)
            {
                // Dropping a partly loaded Properties makes a load failure look the same as a
                // missing resource to both getters.
                props = null;
            }
            finally
            {
                try
                {
                    // Runs whether load succeeded or threw; a failure to close is ignored because
                    // the properties are already read or discarded.
                    in.close();
                }
                catch(IOException e)
                {
                }
            }
        }
        return new LangMgr(props);
    }

    public List getSupportedLocales()
    {
        return m_props == null ? new ArrayList() : toLocales(m_props.getProperty("supported", ""));
    }

    public List getInstalledLocales() throws LangException
    {
        if(m_props == null)
            throw new LangException.InstallLocaleFileNotFoundException(new FileNotFoundException(LOCALES_FILE));
        return toLocales(m_props.getProperty("installed", ""));
    }

    private static List toLocales(String list)
    {
        List locales = new ArrayList();
        // For "en_US, fr ,,de" the split gives four pieces; after trimming, the empty one is
        // skipped, giving en_US, fr and de. An empty or absent entry gives an empty list.
        String[] names = list.split(",");
        for(int i = 0; i < names.length; i++)
        {
            String name = names[i].trim();
            if(name.length() > 0)
            {
                // Only the first underscore splits: "de_CH_x" gives language de and country CH_x.
                int us = name.indexOf('_');
                locales.add(us == -1 ? new Locale(name) : new Locale(name.substring(0, us), name.substring(us + 1)));
            }
        }
        return locales;
    }
}
