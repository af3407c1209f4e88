package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;
import java.util.Locale;

/**
 * Provides functionality to obtain the list of supported locales, the list of installed locales and
 * to find an effective locale.
 */
public interface ILanguageMgr {
  /**
   * Returns the supported locales. Unlike getInstalledLocales, it declares no SDKException.
   */
  public abstract List getSupportedLocales();

  /**
   * Returns the collection of installed locales.
   * 
   * @return The collection of installed locales
   * @throws SDKException
   */
  public abstract List getInstalledLocales() throws SDKException;

  /**
   * Returns the effective installed locale closest matching a specified input locale
   * 
   * @param inputLocale - The input locale
   * @return The effective installed locale closest matching the inputLocale
   * @throws SDKException
   */
  public abstract Locale getEffectiveInstalledLocale(Locale inputLocale)
      throws SDKException;
}
