/*
 * Adapts the foundation LangMgr to ILanguageMgr as a lazily created singleton: makeLanguageMgr
 * builds one instance, whose constructor fills the static m_langMgr, and each query delegates to
 * it. Installed-locale errors become SDKExceptions.
 */
package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.language.LangException;
import com.torvevia.foundation.language.LangMgr;
import com.torvevia.foundation.language.LocaleHelper;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ILanguageMgr;

import java.util.List;
import java.util.Locale;

class LanguageMgr implements ILanguageMgr {
  private static final ILogger LOG = LoggerManager.getLogger(LanguageMgr.class
      .getName());

  private static ILanguageMgr m_singleton = null;
  private static LangMgr m_langMgr = null;

  private LanguageMgr() {
    // Sets a static field, so every method can use it once any instance exists; the private
    // constructor leaves makeLanguageMgr as the only way to create one.
    m_langMgr = LangMgr.makeLangMgr();
  }

  /*
   * ****************************************************************************************
   * CLASS METHODS
   */
  public static synchronized ILanguageMgr makeLanguageMgr() {
    if (m_singleton == null) {
      m_singleton = new LanguageMgr();
    }
    return m_singleton;
  }

  // ****************************************************************************************
  // METHODS
  public synchronized List getSupportedLocales() {

    return m_langMgr.getSupportedLocales();
  }

  public List getInstalledLocales() throws SDKException {
    try {
      return m_langMgr.getInstalledLocales();
    }
    catch (LangException.InstallLocaleFileNotFoundException fe) {
      // The file-not-found subtype is caught before its LangException parent so it maps to
      // FileNotFound; other LangExceptions become Unexpected.
      throw new SDKException.FileNotFound(fe.getCause().getMessage());
    }
    catch (LangException e) {
      throw new SDKException.Unexpected(e);
    }
  }

  public Locale getEffectiveInstalledLocale(Locale inputLocale)
      throws SDKException {
    // Reuses getInstalledLocales, so its SDKExceptions pass through unchanged; a null match
    // becomes an error rather than a return value.
    Locale loc = LocaleHelper.getEffectiveLocale(getInstalledLocales(),
        inputLocale);
    if (loc == null) {
      LOG.error("getEffectiveInstalledLocale(): Could not obtain locale.");
      throw new SDKException.Unexpected();
    }

    return loc;
  }

}
