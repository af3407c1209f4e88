package com.dranetor.data.salesforce;

import java.util.ResourceBundle;

/** The messages of the CRM driver. */
public class MessageBundles
{
  public static final ResourceBundle bundle = ResourceBundle.getBundle("SForceServerRes");
}
