/*
 * Supplies server handlers through one lazily created, shared factory; each makeHandler call
 * returns a new CacheServerHandler.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.enterprise.ocaframework.IServerHandler;
import com.dranetor.enterprise.ocaframework.IServerHandlerFactory;

public class CacheServerHandlerFactory implements IServerHandlerFactory
{
  static private IServerHandlerFactory factory = null;

  /**
   * Synchronized so concurrent first calls still create just one instance.
   */
  static synchronized public IServerHandlerFactory getFactory()
  {
    if (factory == null)
      factory = new CacheServerHandlerFactory();
    return factory;
  }

  public IServerHandler makeHandler()
  {
    return new CacheServerHandler();
  }
}
