package com.dranetor.client.helper;

import java.util.Locale;

/**
* Base interface for implementing Security Context interface
*/
public interface ISecurityContext {
   /**
    * Holds logon data, user rights and group IDs, plus three separate locales that each have their
    * own getter and setter.
    */
   public String getAuthentication();
   public void setAuthentication(String authentication);
   public void setClientVersion(int version);
   public int getClientVersion();
   public String getPassword();
   public void setPassword(String password);
   public String getServerName();
   public void setServerName(String serverName);
   public String getToken();
   public void setToken(String token);

   public String getUserName();
   public void   setUserName(String username);
   public int    getUserRights();
   public void   setUserRights(int userrights);
   public int    getUserGroupCount();
   /**
    * Groups are read by position, bounded by getUserGroupCount(), but added and removed by group
    * ID rather than by position.
    */
   public int    getUserGroup(int index);
   public void   addUserGroup(int groupID);
   public void   removeUserGroup(int groupID);

   /** This is the locale used to translate content. */
   public Locale  getLocale();
   public void    setLocale(Locale locale);

   /** This is the locale used for translated error messages, dialogs, etc. that are from the product */
   public Locale  getProductLocale();
   public void    setProductLocale(Locale locale);

   /** This is the locale used in locale sensitive data. */
   public Locale  getPreferredViewingLocale();
   public void    setPreferredViewingLocale(Locale locale);
}
