package com.dranetor.sdk.framework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.internal.CEFactory;

import java.lang.reflect.Method;

/**
 * This class handles enterprise connections for an application.
 */
public class CrystalEnterprise {
  private static final ILogger LOG = LoggerManager
      .getLogger(CrystalEnterprise.class.getName());

  private static ISessionMgr m_mgr = null;

  private static Object s_UTF8 = null;

  static {
    // Charset is looked up by reflection. Any failure, including a missing class, is swallowed and
    // leaves s_UTF8 null.
    try {
      Class charsetClass = ClassLoaderHelper
          .loadClass("java.nio.charset.Charset");
      Method mthd;
      mthd = charsetClass.getMethod("forName", new Class[] { String.class });
      s_UTF8 = mthd.invoke(null, new Object[] { "UTF8" });
    }
    catch (Throwable t) {
    }
  }

  /**
   * Gets the session manager, creating it on first use.
   * 
   * @return the session manager
   * @throws SDKException
   */
  public static final synchronized ISessionMgr getSessionMgr()
      throws SDKException {
    // The method is synchronized, so concurrent first calls still create only one manager. Every
    // later call returns that same instance. If makeSessionMgr throws, m_mgr stays null and the
    // next call tries again.
    if (m_mgr == null) {
      // make session mgr for use.
      m_mgr = CEFactory.getFactory().makeSessionMgr();
    }
    return m_mgr;
  }
}
