/*
 * Creates the program plugin object for the "desktop" document type and supplies its localized
 * name and empty description; makePlugin returns a new Program on each call and rejects any other
 * type ID.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

import java.util.Locale;

public class ProgramFactory implements IDesktopPluginFactory
{
  // No constructor so default constructor is public

  public Object makePlugin( String documentTypeID ) throws SDKException
  {
    // A null ID is rejected here too, because the literal, not the argument, calls equals.
    if ( !"desktop".equals( documentTypeID ) )
      throw new SDKException.PluginNotFound( "CrystalEnterprise.Program" +
        "." + documentTypeID );
    return new Program();
  }

  public String getLocalizedName( Locale locale )
  {
    int propertyResourceKey = 60071;
    return ServerMsgResourcesBundle
      .getString( Integer.toString( propertyResourceKey ), locale );
  }

  public String getLocalizedDescription( Locale locale )
  {
    return "";
  }
}
