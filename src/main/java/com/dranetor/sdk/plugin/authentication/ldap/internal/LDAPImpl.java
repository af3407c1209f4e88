package com.dranetor.sdk.plugin.authentication.ldap.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import java.io.UnsupportedEncodingException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ReferralException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LDAPImpl
{
   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.authentication.ldap.internal.LDAPImpl");

   static {
      // Register the SSL security provider
      String provider = System.getProperty("crystal.enterprise.SSLProvider", "com.sun.net.ssl.internal.ssl.Provider");
      try
      {
         Class cls = ClassLoaderHelper.loadClass(provider);
         Security.addProvider( (Provider)cls.newInstance() );
      }
      catch(Throwable th)
      {
         // We catch Throwable here because not having an SSL provider is not fatal.
         LOG.warn("Can't load security provider:" + provider, th);
      }
   }

   // members
   private LDAPParameters  m_param;
    
   //////////////////////////////////////////////////////////////
   // constants
   //////////////////////////////////////////////////////////////        
   private static final String InitalContextFactory = new String("com.sun.jndi.ldap.LdapCtxFactory");        

   private static final String LDAP_URL_Prefix = new String(  "ldap://");        
   private static final String URL_BASE_SEP    = new String(  "/");
   private static final String URL_COMP_SEP    = new String(  "?");                          
   private static final String HOST_SEP        = new String(  " ");
   private static final String DN_SEP          = new String(  ",");
   private static final String DN_SEP_SPACE    = new String( ", ");
   private static final String PORT_SEP        = new String(  ":");
   private static final String NV_SEP          = new String(  "=");
   private static final String LEFT_BRACKET    = new String(  "(");
   private static final String RIGHT_BRACKET   = new String(  ")");        
   private static final String AND             = new String(  "&");                                                                    
   private static final String OR              = new String(  "|");
   private static final String SIMPLE_AUTH     = new String( "simple");
   private static final String LDAP_PORT       = new String( "389");
   private static final String LDAP_VERSION    = new String( "3");
    private static final String SSO_MARKER      = new String( "*SSOINFO*");

   public LDAPImpl(LDAPParameters param) {
      m_param = param;
   }

   /**
    * Attempt to login the specified user with the specified password
    * Implementation is specific to LDAP/Active Directory authentication
    * Returns DN of this user if successful, otherwise throws apropriate exception
    * 
    * @param   userName      User name to logon as
    * @param   password      Password to log on with
    * 
    * @return  user DN
    */
   public String LogonUser(String userName, String password) throws SDKException
   {
      if (LOG.isDebugEnabled())
      {
         LOG.debug("LogonUser(): enter");
      }

      // check for security input
      if (m_param == null || !m_param.IsInitialized())
      {
         LOG.error("LogonUser(): parameters not initialized");
         LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
      }
            
      // a user name is required
        if ((userName == null) || (userName.equals("")))
        {
            LOG.error("LogonUser(): input username initialized");
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_SSO_NOT_SUPPORTED, null, null);
        }

      // bail if LDAP is not available
      if (m_param.m_AVAIL <= 0)
      {
         LOG.error("LogonUser(): secldap not available");
         LDAPError.ThrowException(LDAPError.IDS_ERR_S_DLL_UNAVAILABLE, new String[] {"secLDAP"},null);
      }

        String  userDN = null;
        if (password == null || password.equals("")) {
            if (this.m_param.m_SSO_ENBALED) {
                final SIStringHandler encrypt = new SIStringHandler();
                userDN = encrypt.pack(userName);
                userDN = LDAPImpl.SSO_MARKER + userDN;
            }
            else {
                LOG.error("LogonUser(): input password is empty");
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_NO_PASSWORD, null, null);
            }
        }
        else {
            DirContext ictx  = null;
            try
            {
                Hashtable env    = GetBaseEnvironment();
                ictx             = GetDirContext(env);
                LOG.assertNotNull(ictx, "ictx is null.");
                userDN           = GetUserDNandLogonEnvironment(ictx, env, userName);
                LOG.assertNotNull(userDN, "userDN");
                env.put(Context.SECURITY_PRINCIPAL, userDN);
                env.put(Context.SECURITY_CREDENTIALS, password);
                ictx = new InitialDirContext(env);
            }
            catch(AuthenticationException ae)
            {
                final String[] arr = new String[1];
                arr[0] = this.m_param.m_BASE_DN;
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_USERNAME_PASSWORD, arr, ae);
            }
            catch(OperationNotSupportedException oe)
            {
                final String[] arr = new String[1];
                arr[0] = oe.getMessage();
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_UNWILLING_TO_PERFORM, arr, oe);
            }
            catch(NamingException ne)
            {
                final String[] arr = new String[1];
                arr[0] = ne.getMessage();
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_AUTHENTICATION_FAILURE, arr, ne);
            }
            catch (SDKException sdke){
               throw sdke;
            }
            catch(Exception e)
            {
               LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
            }
            finally
            {
                try
                {
                    if (ictx != null)
                    {
                        ictx.close();
                        ictx = null;
                    }
                }
                catch (NamingException ne)
                {
                }
            }
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("LogonUser(): exit");
        }
        return userDN;
    }
    
    /**
     * Adds brackets to the given string if needed
     * 
     * @param inString String to which brackets should be added
     * 
     * @return String formatted with brackets
     */
    private String AddBrackets(String inString)
    {
        final boolean bHasLeftBracket = 0 == inString.indexOf(LEFT_BRACKET, 0);
        final boolean bHasRightBracket = inString.length() - 1 == inString.indexOf(RIGHT_BRACKET, inString.length() - 1);
        if (bHasLeftBracket && bHasRightBracket)
        {
            return inString;
        }
        final StringBuffer buff = new StringBuffer();
        buff.append(LEFT_BRACKET);
        buff.append(inString);
        buff.append(RIGHT_BRACKET);
        return buff.toString();
    }
    
    /**
     * Forms a basic argument/filter by connecting the Elements of the incoming
     * String array with the NV_SEP String object.
     * Wraps the resulting expression with brackets if required.
     * 
     * @param argElem Array of arguments for filter, ordered in the correct order
     * @param brackets Add brackets or not
     * 
     * @return Valid LDAP argument / filter expression
     */
    private String ConstructBasicFilter(String[] argElem, boolean brackets)
    {
        StringBuffer buff = new StringBuffer();
        if (brackets)
        {
            buff.append(LEFT_BRACKET);
        }
        buff.append(AuthUtil.ConcatString(argElem, NV_SEP));
        if (brackets)
        {
            buff.append(RIGHT_BRACKET);
        }
        return buff.toString();
    }
    
    /**
     * Forms a LDAP logical conjunction / disjunction
     * Wraps the arguments by brackets
     *
     * @param elements Array of arguments for the logical function to relate
     * @param logicArg Operator for the logical function ("&" or "|")
     * 
     * @return Valid LDAP logical function
     */
    private String ConstructLogicFilter(String[] elements, String logicArg)
    {
        StringBuffer buff = new StringBuffer(LEFT_BRACKET);
        buff.append(logicArg);
        for (int i = 0; i < elements.length; i++)
        {
            buff.append(elements[i]);
        }
        buff.append(RIGHT_BRACKET);
        return buff.toString();
    }
    
    /**
     * Parse host names and ports, return array of 'host[:port]'
     * 
     * @param hostsAndPorts (UNCONDITIONED-INPUT) String of format
     * host1[:port1] [host2[:port2] [...]] 
     * 
     * @return String array containing host[:port] for each host
     * @throws SDKException 
     */
    private String[] ParseHosts(String hostsAndPorts) throws SDKException{
        String[] hosts = AuthUtil.ParseString(hostsAndPorts, HOST_SEP);
        // Assert that at least one host was found
        if (0 == hosts.length)
        {
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
        }
        for (int i = 0; i < hosts.length; i++)
        {
            hosts[i] = AddDefaultPortIfRequired(hosts[i]);
        }
        
        return hosts;
    }
    
    /** 
     * Append port if required
     * 
     * @param host host name
     * @return host name appended by port
     */
    private String AddDefaultPortIfRequired(String host)
    {
        if (-1 != host.indexOf(PORT_SEP, 0))
        {
            // port already exists
            return host;
        }
        
        String[] temp = new String[2];
        temp[0] = host;
        temp[1] = LDAP_PORT;
        return AuthUtil.ConcatString(temp, PORT_SEP);
    }
    
    /** 
     * Add 'ldap://' to the front of each host string.
     * 
     * @param hostAndPorts set of hosts
     * 
     * @return set of formatted hosts
     * @throws SDKException 
     */
    private String[] FormatProviderURLs(String[] hostAndPorts) throws SDKException{
        String[] out = null;
        if (0 == hostAndPorts.length)
        {
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
        }

        out = new String[hostAndPorts.length];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = FormatProviderURL(hostAndPorts[i]);
        }
        return out;
    }
    
    /** 
     * Add 'ldap://' to front of host string.
     * 
     * @param hostAndPort host name
     * 
     * @return formatted host name
     */
    private String FormatProviderURL(String hostAndPort)
    {
        String[] temp = new String[2];
        temp[0] = LDAP_URL_Prefix;
        temp[1] = hostAndPort;
        return AuthUtil.ConcatString(temp, null);
    }
    
    /** 
     * Returns a String array where the first element
     * is the provider URL (up to and not including third slash)
     * and the second element is the baseDN (from third slash up to and not including question mark or end
     * of string). If there are only two slashes the first element is the whole string and the second is null.
     * 
     * @param providerURLandBase (UNCONDITIONED-INPUT) Provider URL and base DN in 
     * 'ldap://host[:port]/baseDN[?attrib-ignp]' Format
     * 
     * @return The provider URL and base DN contained in the passed string
     * @throws SDKException 
     */
    private String[] ExtractProviderURLandBaseDN(String providerURLandBase) throws SDKException{
        if ((providerURLandBase == null) || (providerURLandBase.equals("")))
        {
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
        }
        String[] arr = null;
        try
        {
            int start = 0;
            int end = 0;
            int sepCount = 0;
    
            // count all slashes; afterwards start is the index of the last one
            while (end != -1)
            {
                end = providerURLandBase.indexOf(URL_BASE_SEP, start);
                if (end != -1)
                {
                    sepCount++;
                    start = end + 1;
                }
                else
                {
                    start--;
                }
            }
            
            // note that an escaped slash in the DN (e.g. DN\2Flikethis,DC=com) is not counted
            if ((2 == sepCount) || ((3 == sepCount) && (0 < start)))
            {
                arr = new String[2];
                if (2 == sepCount)
                {
                    // no base DN in the URL
                    arr[0] = new String(providerURLandBase);
                    arr[1] = null;
                }
                else
                {
                    // provider URL up to the third slash, base DN up to the question mark
                    arr[0] = new String(providerURLandBase.substring(0, start));
                    start++;
                    end = providerURLandBase.indexOf(URL_COMP_SEP, start);
                    if (start < end)
                    {
                        arr[1] = new String(providerURLandBase.substring(start, end));
                    }
                    else
                    {
                        arr[1] = new String(providerURLandBase.substring(start));
                    }
                }
            }
            else
            {
                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
            }
        }
        catch(SDKException sdke){
           throw sdke;
        }
        catch(Exception e){
           LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
        }
        return arr;
    }
    
    /** 
     * Returns appended url and DN according to the specified lastURL
     * and DN.  Needed to handle the case where this DN lies in different 
     * namespaces.
     * 
     * @param providerURL valid provider string
     * @param baseDN base DN for original directory entry
     * 
     * @return The appropriate where clause needed to resolve this referral
     */
    private String FormatURL_Where(String providerURL, String baseDN)
    {
        String[] temp = new String[2];
        temp[0] = providerURL;
        temp[1] = baseDN;
        return AuthUtil.ConcatString(temp, URL_BASE_SEP);
    }

    /**
     * Finds a non-literal occurrance of the specified delim in dn.
     * A literal occurrence is one where the delim character is preceded by an odd number of preceding backslash characters.
     * Based on the description of DN attribute value parsing in RFC2253
     * 
     * @returns -1 if delimiter isn't found, index of delimiter in dn otherwise.
     */
    private int FindNonLiteralDNDelim(String dn, String delim)
   {
      char    c;
      int     index = 0;
      index = dn.indexOf(delim);
      while(-1 != index && 0 !=index)
      {
         // If there are an even number of backslashes preceding the '=' or ',' then we assume that it is not a literal character 
         int tmpIndex = index - 1; // Start looking right before the delimiter
         int numBackslashes = 0;
         c = dn.charAt(tmpIndex);
         if ('\\' == c)
         {
            do
            {
               numBackslashes++;
               if (0 == tmpIndex)
               {
                  break;
               }
               c = dn.charAt(--tmpIndex);
            }
            while ('\\' == c);
         }
         if (0 == (numBackslashes & 1))
         {
            break;
         }
         if (++index >= dn.length())
         {
            return -1;
         }
         index = dn.indexOf(delim, index);
      }
      return index;
    }

    private String encodeDN( String name )
    {
       try
      {
         // do utf-8 encoding
         byte[] utf8Bytes = name.getBytes("UTF-8");
         
         String encodedName = "";
            
         // loop through all bytes in str 
         for ( int i = 0; i<utf8Bytes.length; i++) 
         {
            // mask to the low byte so negative bytes give two digits (e.g. E1 instead of FFFFFFE1)
            String hexVal = Integer.toHexString(utf8Bytes[i] & 0xff);
            if(hexVal.length() == 2)
               encodedName = encodedName + "%"+ hexVal;
            else
               encodedName = encodedName + "%0"+ hexVal;
         
         }
         return( encodedName );
      }
      catch(UnsupportedEncodingException x)
      {
         x.printStackTrace();
         return(name); 
      }
    }
    

    /**
     * Finds the first non-literal base DN delimiter in the name and separates the base DN from the filter.
     * Returns an array of two members. [0] > filter, [1] > DN 
     * 
     * @param name which can be in one of any of the following forms:
     * 1. user name
     * 2. filter
     * 3. filter, dn
     * Literal occurrences of '=' and ',' must be escaped with a preceding backslash character.
     * 
     * @return: an array of two elements; [0] is the filter (including brackets), [1] is the base DN.<br>
     * If the name doesn't contain a non-literal '=', the filter is created from the schema's first user RDN
     * attribute and the configured base DN is used.
     * @throws SDKException 
     */
    private String[] FormatFilterAndBaseDN(String name) throws SDKException
    {
        final String[] arr = new String[2];
        String temp = null;
        
        if (-1 != FindNonLiteralDNDelim(name, NV_SEP))
        {
            // Both filter and DN could be present
            int index = 0;
            
            // Separate the DN
            index = FindNonLiteralDNDelim(name, DN_SEP);
            if (-1 != index)
            {
                // Found name component delimiter
                // Form the filter
                temp = name.substring(0, index);
                temp = temp.trim();
                arr[0] = AddBrackets(temp);

                // Form the DN
                arr[1] = name.substring(index + 1);
                arr[1] = arr[1].trim();
            }
            else
            {
                // No delimiter [no DN]; filter only
                // Form the filter - add brackets
                temp = name.trim();
                arr[0] = AddBrackets(temp);
                arr[1] = m_param.m_BASE_DN;
            }
        }
        else
        {
            // user name only;  construct the filter
            final String[] filterElements = new String[2];
            filterElements[0] = m_param.m_Schema.m_FirstUserRDN;
            filterElements[1] = name;
            arr[0] = ConstructBasicFilter(filterElements, true);
            arr[1] = m_param.m_BASE_DN;
        }
        
        // Do a little extra run-time integrity checking
        if ((null == arr[0]) || (null == arr[1]))
        {
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, null);
            return null;
        }

        return arr;
    }
    
    /** 
     * Return hashtable containing base initialization information for this provider
     * along with parameter-specified information
     * 
     * @return base environment required to access LDAP directory
     */
    private Hashtable GetBaseEnvironment()
    {
        // Hashtable environment 
        final Hashtable env = new Hashtable();
        
        //set base initialization parameters
        env.put(Context.INITIAL_CONTEXT_FACTORY, InitalContextFactory);
        env.put(Context.SECURITY_AUTHENTICATION, SIMPLE_AUTH);
        env.put("java.naming.ldap.version", LDAP_VERSION);
    
        //Referrals are reported as ReferralException
        env.put(Context.REFERRAL, "throw");
        //prevent dereferencing of aliases
        env.put("java.naming.ldap.derefAliases","never");
 
        return env;
    }
    
    /**
     * Attempts to get a DirContext object from each configured host in turn,
     * retrying with other credentials when a connection fails.
     * 
     * @param env Current connection environment
     * @return Valid, open DirContext object
     * @throws SDKException 
     */
    private DirContext GetDirContext(Hashtable env) throws SDKException{
        DirContext ictx = null;
        int count; // count is used to determine actions after error
        int provIndex; // provIndex is used to select a specific provider URL
        boolean bHaveRefCred;
        boolean bHaveAdminCred;
        try
        {
            bHaveRefCred = m_param.HaveReferralCredentials();
            bHaveAdminCred = m_param.HaveAdminCredentials();
            String[] provURL = FormatProviderURLs(ParseHosts(m_param.m_HOST_AND_PORT));
            provIndex = 0;
            while((null == ictx) && (provIndex < provURL.length))
            {
                env.put(Context.PROVIDER_URL, provURL[provIndex]);
                // Decide which credentials to use
                if (bHaveAdminCred)
                {
                    // Use APS admin credentials
                    env.put(Context.SECURITY_PRINCIPAL, m_param.m_APS_ADMIN_DN);
                    env.put(Context.SECURITY_CREDENTIALS, m_param.m_APS_ADMIN_PWD);
                }
                else if ((0 < provIndex) && bHaveRefCred)
                {
                    // Not the first try and referral credential are available; use them
                    env.put(Context.SECURITY_PRINCIPAL, m_param.m_REFERRAL_DN);
                    env.put(Context.SECURITY_CREDENTIALS, m_param.m_REFERRAL_PWD);
                }
                else
                {
                    // Use anonymous binding
                    env.remove(Context.SECURITY_PRINCIPAL);
                    env.remove(Context.SECURITY_CREDENTIALS);
                }

                m_param.m_SSLParams.configureSSL(this.m_param.m_AUTH_TYPE, env);
                try
                {
                    ictx = new InitialDirContext(env);
                    return ictx;
                }
                catch (NamingException ne1)
                {
                    LOG.error("GetDirContext(): Failed to obtain InitialDirContext", ne1);
                    if (0 < provIndex)
                    {
                        // W/ APS credential
                        if(bHaveAdminCred)
                        {
                            // Try connection w/o APS credential
                            if(bHaveRefCred)
                            {
                                env.put(Context.SECURITY_PRINCIPAL, m_param.m_REFERRAL_DN);
                                env.put(Context.SECURITY_CREDENTIALS, m_param.m_REFERRAL_PWD);
                            }
                            else
                            {
                                env.remove(Context.SECURITY_PRINCIPAL);
                                env.remove(Context.SECURITY_CREDENTIALS);
                            }
                        }
                        else if (bHaveRefCred)
                        {
                            env.remove(Context.SECURITY_PRINCIPAL);
                            env.remove(Context.SECURITY_CREDENTIALS);
                        }
                        count = 0;
                        while((ictx == null) && (count < 2))
                        {
                            try
                            {
                                ictx =  new InitialDirContext(env);
                                return ictx;
                            }
                            catch(NamingException ne2)
                            {
                                LOG.error("GetDirContext(): Failed to obtain InitialDirContext "+count, ne2);
                                // if there was a referral cred. available and it's the first try, get rid and retry
                                if((bHaveRefCred) && (count == 0))
                                {
                                    // remove referral DN and pwd
                                    env.remove(Context.SECURITY_PRINCIPAL);
                                    env.remove(Context.SECURITY_CREDENTIALS);
                                    count++;
                                }
                                else
                                {
                                    break;
                                }
                            }
                        }
                    }
                    provIndex++;
                }
            }
        }
        catch(SDKException sdke){
           throw sdke;
        } 
        catch(Exception e){
           LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
        }
          
        if(null == ictx)
        {
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_FAILED_VERIFY_HOSTS, null, null);
        }
        
        return ictx;
    }
    
    /** 
     * Return search control needed for searching LDAP directory
     */
    private SearchControls GetSearchControls()
    {
        // We ask for only the object class attribute
        // because that is all we need here
        final String[] attrArr = new String[1];
        attrArr[0] = new String( m_param.m_Schema.m_ObjectClass);
        return new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, attrArr, false, false);
    }
    
    private static class CSimpleTreeNode
    {

        public CSimpleTreeNode()
        {
            super();
        }

        public CSimpleTreeNode m_parent;

        public CSimpleTreeNode m_next;

        public String m_URL;
    }
    
    /** 
     * Return the users full distinguished name, following referrals as needed.
     * Throws an exception if the user can't be found.
     * 
     * @param ictx The context used to contact the user repository
     * @param env Current connection environment
     * @param userName user name, or filter and optional base DN
     * 
     * @return The full LDAP distinguished name of the user
     * @throws SDKException 
     */
    private String GetUserDNandLogonEnvironment(DirContext ictx, Hashtable env, String userName) throws SDKException
    {
        LOG.assertNotNull(ictx, "ictx is null.");
        NamingEnumeration nenum1;
        String userDN = null;
        CSimpleTreeNode curNode = new CSimpleTreeNode();
        boolean bHaveRefCred;
        long refHopsCounter;
        long maxReferralHops;
        try
        {
            int                 count = 0;
            bHaveRefCred = m_param.HaveReferralCredentials();
            refHopsCounter = 0;
            maxReferralHops = m_param.m_MAX_REFERRAL_HOPS;
            final String providerURL = (String) env.get(Context.PROVIDER_URL);
            final String[] RDNarr = FormatFilterAndBaseDN(userName);
            final String userFilter = RDNarr[0];
            final String baseDN = RDNarr[1];
            curNode.m_URL = FormatURL_Where(providerURL, encodeDN(baseDN));
            final SearchControls control = GetSearchControls();
            while ((null != ictx) && (refHopsCounter <= maxReferralHops))
            {
                try
                {
                    nenum1 = ictx.search(curNode.m_URL, userFilter, control);
                    if (nenum1 != null)
                    {
                        // Remember the URL that answered the search
                        env.remove(Context.PROVIDER_URL);
                        env.put(Context.PROVIDER_URL, curNode.m_URL); 
                        
                        boolean bIsValidObjClass = false;
                        if(nenum1.hasMore())
                        {
                            final SearchResult someObject = (SearchResult)nenum1.next();
                            Attributes attrs = someObject.getAttributes();
                            Attribute attr = attrs.get(m_param.m_Schema.m_ObjectClass);
                            // Verify that at least one of the object classes for the object
                            // corresponding to this user is a User object (rather than a
                            // computer object or some other group object) and therefore qualifies
                            // for authentication.
                            for(int i = 0; i < attr.size(); i++)
                            {
                                // Compare object type, not user properties
                                if(0 == m_param.m_Schema.m_User.compareToIgnoreCase((String)attr.get(i)))
                                {
                                    bIsValidObjClass = true;
                                    break;
                                }
                            }
                        
                            if(bIsValidObjClass) 
                            {
                                //object exists and is of a valid user class
                                //build return string.
                                final ArrayList arr = new ArrayList();
                                String rDN  = someObject.getName();
                                // Names containing '\' or '/' come back as composite names; take the first component
                                if ((-1 !=  rDN.indexOf('\\')) || (-1 != rDN.indexOf('/')))
                                {
                                    try
                                    {
                                        final CompositeName compDN = new CompositeName(rDN);
                                        if (compDN.size() > 0)
                                        {
                                            rDN = compDN.get(0);
                                        }
                                    }
                                    catch (Exception x)
                                    {
                                       x.printStackTrace();
                                    }
                                }                                
                                if (      ! rDN.equals(""))   {  arr.add(rDN);  } // RDN may be ""
                               
                                if ( (baseDN != null) && ( ! baseDN.equals("")) ) {arr.add(baseDN);}
                                userDN = AuthUtil.ConcatString((String[])arr.toArray(new String[arr.size()]), DN_SEP_SPACE);
                            }
                        }    
                        nenum1.close();
                        nenum1 = null;
                    } // nenum1
                    break;
                }
                catch (ReferralException re)
                {
                    // Once the hop limit is reached, move on to the next known URL instead of following the referral
                    if (refHopsCounter >= maxReferralHops)
                    {
                        if (null == curNode.m_next)
                        {
                            while (true)
                            {
                                curNode = curNode.m_parent;
                                if (null == curNode)
                                {
                                    final String[] arr = new String[1];
                                    arr[0] = m_param.m_BASE_DN;
                                    
                                    // No URLs left to try; report it as a user name and password problem
                                    LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_USERNAME_PASSWORD, arr, re);
                                }
                                if (null != curNode.m_next)
                                {
                                    // walk down the tree two levels or more...
                                    break;
                                }
                            }
                            curNode = curNode.m_next;
                        }
                        else
                        {
                            curNode = curNode.m_next;
                        }
                        continue; // for
                    }
                            
                    refHopsCounter++;

                    // Collect all referral URLs as child nodes of the current node
                    env.remove(Context.PROVIDER_URL);
                    String URL_list = "";
                    CSimpleTreeNode first = new CSimpleTreeNode();
                    CSimpleTreeNode cur = first;
                    do
                    {
                        if (cur.m_URL != null)
                        {
                            cur.m_next = new CSimpleTreeNode();
                            cur = cur.m_next;
                        }
                        cur.m_parent = curNode;
                        String URL = (String) re.getReferralInfo();
                        if (LOG.isDebugEnabled())
                        {
                            LOG.debug("GetUserDNandLogonEnvironment(): Referral info = " + URL);
                        }
                        URL = URLDecoder.decode(URL);
                        if (LOG.isDebugEnabled())
                        {
                            LOG.debug("GetUserDNandLogonEnvironment(): Decoded referral info = " + URL);
                        }
                        String providerURLAndBaseDN[] = ExtractProviderURLandBaseDN(URL);
                        LOG.assertNotNull(providerURLAndBaseDN, "providerURLAndBaseDN");
                        LOG.assertTrue((2 == providerURLAndBaseDN.length), "Assertion failed");
                        cur.m_URL = providerURLAndBaseDN[0] + '/' + encodeDN(baseDN);
                        URL_list = URL_list + ' ' + cur.m_URL;
                    }
                    while (re.skipReferral());
                    
                    URL_list = URL_list.trim(); // Trim off space that prefixs EVERY ICTX URL
                    curNode = first;

                    // Set up the connection to point to the returned referral
                    env.put(Context.PROVIDER_URL, URL_list);

                    if (bHaveRefCred)
                    {
                        // put referral credential into the environment
                        env.put(Context.SECURITY_PRINCIPAL, m_param.m_REFERRAL_DN);
                        env.put(Context.SECURITY_CREDENTIALS, m_param.m_REFERRAL_PWD);
                    }
                    else
                    {
                        // assume that an anonymous user can now proceed.
                        env.remove(Context.SECURITY_PRINCIPAL);
                        env.remove(Context.SECURITY_CREDENTIALS);
                    }
                    ictx.close();
                    ictx = null;
                    count = 0;
                    while((null == ictx) && (count < 2))
                    {
                        try
                        {
                            ictx =  new InitialDirContext(env);
                            break;
                        }
                        catch(NamingException ne2)
                        {
                            if((bHaveRefCred) && (count == 0))
                            {
                                // remove referral DN and pwd
                                env.remove(Context.SECURITY_PRINCIPAL);
                                env.remove(Context.SECURITY_CREDENTIALS);
                                // this will take us to the real LDAP exception if we fail again
                            }
                            else
                            {
                                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_FAILED_VERIFY_HOSTS, null, ne2);
                            }
                            count++;
                        }
                   }
                }
                catch(NamingException ne)
                {
                    // Search failed at this URL; try the next sibling or go back up the tree
                    if (null == curNode.m_next)
                    {
                        while (true)
                        {
                            refHopsCounter--;
                            curNode = curNode.m_parent;
                            if (null == curNode)
                            {
                                final String[] arr = new String[1];
                                arr[0] = m_param.m_BASE_DN;
                                LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_USERNAME_PASSWORD, arr, ne);
                            }
                            if (null != curNode.m_next)
                            {
                                // walk down the tree two levels or more...
                                break;
                            }
                        }
                        curNode = curNode.m_next;
                    }
                    else
                    {
                        curNode = curNode.m_next;
                    }
                }
            }
        }
        catch(SDKException sdke){
           throw sdke;
        }
        catch(Exception e){
           LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_INTERNAL_ERROR, null, e);
        }
        finally
        {
            try
            {
                if (ictx != null)
                {
                   ictx.close();
                   ictx = null;
                }
            }
            catch (NamingException ne)
            {
               // ignore
            }
        }

        if(null == userDN)
        {
            final String[] arr = new String[1];
            arr[0] = m_param.m_BASE_DN;
            LDAPError.ThrowException(LDAPError.IDS_ERR_LDAP_USERNAME_PASSWORD, arr, null);
        }
        // Don't need this information in the env - it only causes confusion
        env.remove(Context.SECURITY_PRINCIPAL);
        env.remove(Context.SECURITY_CREDENTIALS);
        
        return userDN;
    }
} // class LDAPImpl
