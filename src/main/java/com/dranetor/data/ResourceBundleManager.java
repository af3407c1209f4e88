package com.dranetor.data;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The message bundle of a driver in the language of each session: a session (server handle) keeps
 * the language code it logged on with, a rowset the session it was opened in.
 */
public class ResourceBundleManager
{
  private final String baseName;
  private final Hashtable langCodes = new Hashtable();
  private final Hashtable rowsetServers = new Hashtable();

  /** Loads the default bundle of that base name now, so that a missing bundle shows at once. */
  public ResourceBundleManager(String baseName)
  {
    this.baseName = baseName;
    getResourceBundle();
  }

  public ResourceBundle getResourceBundle()
  {
    return ResourceBundle.getBundle(baseName);
  }

  /** The bundle for a language code such as "en" or "fr_CA"; the default bundle when there is none. */
  public ResourceBundle getResBundleByLangCode(String langCode)
  {
    if (langCode == null || langCode.length() == 0)
      return getResourceBundle();
    return ResourceBundle.getBundle(baseName, Locale.forLanguageTag(langCode.replace('_', '-')));
  }

  public ResourceBundle getResBundleByServerHandle(int serverHandle)
  {
    return getResBundleByLangCode((String)langCodes.get(new Integer(serverHandle)));
  }

  public ResourceBundle getResBundleByRowsetHandle(int rowsetHandle)
  {
    Integer serverHandle = (Integer)rowsetServers.get(new Integer(rowsetHandle));
    return serverHandle == null ? getResourceBundle() : getResBundleByServerHandle(serverHandle.intValue());
  }

  public void putServerHandleLangCode(int serverHandle, String langCode)
  {
    langCodes.put(new Integer(serverHandle), langCode);
  }

  public void removeServerHandlelangCode(int serverHandle)
  {
    langCodes.remove(new Integer(serverHandle));
  }

  public void putRowsetHandleServerHandle(int rowsetHandle, int serverHandle)
  {
    rowsetServers.put(new Integer(rowsetHandle), new Integer(serverHandle));
  }

  public void removeRowsetHandleServerHandle(int rowsetHandle)
  {
    rowsetServers.remove(new Integer(rowsetHandle));
  }
}
