package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The client implementation of the ISecurityContext interface.
 */
public class SecurityContext implements IXMLSerializable, IClone, ISecurityContext
{
	public SecurityContext()
	{
		super();
		_clientVersion = 0;  // stays 0 when no ClientVersion element is read
		_token = null;
		_userName = null;
		_serverName = null;
		_password = null;
		// Stays -1 when no UserRights element is read, so -1 marks rights that were never set.
		_userRights = -1;
		_productLocale = null;
		_preferredViewingLocale = null;
		_authentication = null;
		_userGroups = new ArrayList();
	}
	
	/**
	 * Add a userGroup 
	 * 
	 * @param userGroup
	 */
	public void addUserGroup(int userGroup)
	{
		// Groups are kept in insertion order and duplicates are not filtered.
		_userGroups.add(new Integer(userGroup));
	}	
	
	/**
	 * Cloneable IF method. This method will call copyTo()    
	 * 
	 * @param deepCopy
	 * @return
	 */
	public Object clone(boolean deepCopy)
	{
		SecurityContext sc = new SecurityContext();
		// A deep copy differs from a shallow one only in the locales. Strings are immutable and
		// are shared either way.
		copyTo(sc, deepCopy);
		return sc;
	}

	/**
	 * Copies the state of the security context  
	 * 
	 * @param copyMe
	 * @param deepCopy
	 */
	public void copyTo(Object copyMe, boolean deepCopy)
	{
		// Copies into any ISecurityContext, not only this class, so the target is filled through
		// its setters alone.
		if (copyMe == null) throw new NullPointerException();
		if (copyMe instanceof ISecurityContext == false) throw new ClassCastException();
		//
		ISecurityContext sc = (ISecurityContext)copyMe;
		// copy all the strings (the string copy will use the string in this object (i.e. not perform a copy operation)
		sc.setAuthentication( this._authentication );
		sc.setPassword( this._password );
		sc.setServerName( this._serverName );
		sc.setToken( this._token );
		sc.setUserName( this._userName );
		//
		if (this._productLocale != null && deepCopy)
			sc.setProductLocale( (Locale)getProductLocale().clone() );
		else
			sc.setProductLocale( this._productLocale );

		//		
		if (this._preferredViewingLocale != null && deepCopy)
			sc.setPreferredViewingLocale( (Locale)getPreferredViewingLocale().clone() );
		else
			sc.setPreferredViewingLocale( this._preferredViewingLocale );
		//
		//
		for(int i = 0; i < _userGroups.size(); i++)
		{
			// Groups are appended to whatever the target already holds. A target that already has
			// groups ends up with both sets, duplicates included.
			int id = ((Integer)_userGroups.get(i)).intValue();
			//
			sc.addUserGroup( id );
		}
		//
		sc.setClientVersion( this._clientVersion );
		sc.setUserRights( this._userRights );
	}
	

    public Object createMember(String elementName, Attributes attrs, XMLSerializationContext xmlContext, Map addInfo, boolean[] hadInError)
    {
        // No child objects are built while reading. Every field arrives as a simple element
        // through readElement.
        return null;
    }
    
    public void endElement(String elementName, Map addInfo)
    {
    
    }

    public String getAuthentication()
    {
        return _authentication;
    }

    /**
     * @return Returns the _clientVersion.
     */
    public int getClientVersion()
    { return _clientVersion; }

	/** 
	 * Obtains the user locale.  
	 * 
	 * @return locale if specified, otherwise null.
	 */
	public Locale getLocale()
	{
		// Returns only the product locale, even though setLocale sets both locales.
		return this._productLocale;
	}

	/** 
	 * Obtains the product locale.  
	 * 
	 * @return locale if specified, otherwise null.
	 */
	public Locale getProductLocale()
	{
		return this._productLocale;
	}
	
	/** 
	 * Obtains the preferred viewing locale.  
	 * 
	 * @return locale if specified, otherwise null.
	 */
	public Locale getPreferredViewingLocale()
	{
		return this._preferredViewingLocale;
	}
    
    public String getPassword()
    {
        return _password;
    }
    
    public String getServerName()
    {
        return _serverName;
    }
    
    public String getToken()
    {
    	return _token;
    }
    
    public int getUserGroup(int whichGroup)
    {        
        // The argument is a list position, not a group id. An index outside 0..count-1 throws from
        // the ArrayList.
        return ((Integer)_userGroups.get(whichGroup)).intValue();
    }
    
    public int getUserGroupCount()
    {
        return _userGroups.size();
    }
    
    public String getUserName()
    {
    	return _userName;
    }
    
    public int getUserRights()
    {
    	return _userRights;
    }
    
	/**
	 * IEquatable method. Compares the content of this security context with another ISecurityContext.
	 * 
	 * @return
	 */
	public boolean hasContent(Object value)
	{
		if (value == null)
			return false;
		// check interface
		if (value instanceof ISecurityContext == false)
			return false;
		// Strings are compared through CloneUtil.equalStrings and locales through
		// CloneUtil.equalObjects.
		ISecurityContext sc = (ISecurityContext)value;		
		if (this._userRights != sc.getUserRights() )
			return false;
		if (this._clientVersion != sc.getClientVersion() )
			return false;
		if (CloneUtil.equalStrings( this._authentication, sc.getAuthentication() ) == false)
			return false;
		if (CloneUtil.equalObjects(this._productLocale, sc.getProductLocale() ) == false)
			return false;
		if (CloneUtil.equalObjects(this._preferredViewingLocale, sc.getPreferredViewingLocale() ) == false)
			return false;

		if (CloneUtil.equalStrings( this._userName, sc.getUserName() ) == false)
			return false;
		if (CloneUtil.equalStrings( this._serverName, sc.getServerName() ) == false)
			return false;
		if (CloneUtil.equalStrings( this._password, sc.getPassword() ) == false)
			return false;
		if (CloneUtil.equalStrings( this._token, sc.getToken() ) == false)
			return false;
		
		// Check groups
		int groupCount = sc.getUserGroupCount();
		// Groups are compared by position, and both contexts must hold the same number of them.
		if (this._userGroups.size() != groupCount)
			return false;
		
		for(int i = 0; i < groupCount;i++)
		{
			if (((Integer)this._userGroups.get(i)).intValue() != sc.getUserGroup(i) )
			{
				return false;
			}
		}		
		
		return true;
	}
    
    
    
    public void readElement(String elementName, String attributeValue, Attributes attrs, Map addInfo)
    {
    	// Get any groupid in the list
        if (elementName.equals( "UserGroupId" ) == true)
        {            
            // Each UserGroupId element appends one group, so element order gives list order. A
            // repeated id is added again.
            int id = XMLConverter.getInt( attributeValue);
            //
            _userGroups.add(new Integer(id));
        }
        else if (elementName.equals( "Authentication" ) == true)
        {
        	_authentication = attributeValue;
        }
        else if (elementName.equals( "ServerName" ) == true)
        {
        	this._serverName = attributeValue;
        }
        else if (elementName.equals( "UserName" ) == true)
        {
        	_userName = attributeValue;
        }
        else if (elementName.equals( "Password" ) == true)
        {
	        // The XML holds the password in encrypted form, written so by saveContents, and it is
	        // decrypted here. A value written without that encryption would not read back as the
	        // same password.
	        _password = PasswordEncryptHelper.decryptPassword(attributeValue);	
        }
        else if (elementName.equals( "Token" ) == true)
        {
        	_token = attributeValue;
        }
        else if (elementName.equals( "UserRights" ) == true)
        {
        	_userRights = XMLConverter.getInt( attributeValue);
        }
        else if (elementName.equals( "ProductLocaleID" ) == true)
        {
        	int lcid = XMLConverter.getInt( attributeValue );
			// The locales travel as integer LCIDs and are turned back into Locale objects here.
			LocaleID localeID = LocaleID.from_int( lcid );
        	_productLocale = localeID.toLocale();
        }
        else if (elementName.equals( "PreferredViewingLocaleID" ) == true)
        {
        	int lcid = XMLConverter.getInt( attributeValue );
			LocaleID localeID = LocaleID.from_int( lcid );
        	_preferredViewingLocale = localeID.toLocale();
        }
        else if (elementName.equals( "ClientVersion" ) == true)
        {
        	// Element names not matched above are ignored, leaving the field at its constructor
        	// default.
        	_clientVersion = XMLConverter.getInt( attributeValue );
		}		
    }

    public void removeUserGroup(int whichGroup)
    {
        // Removes by group id (the first occurrence), not by position, as the interface says.
        _userGroups.remove( Integer.valueOf(whichGroup) );
    }
    
    public void save(XMLWriter str, XMLSerializationContext xmlContext) throws IOException
    {
        // Write out the start of this element
    	//
    	String name = getClass().getName();
        // The root element name is fixed. The header attributes carry the namespaces, the xsi:type
        // built from this class name, and the helper's version.
        str.writeStartElement( "CrystalAnalysis.SecurityContext", XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName(name) ) );
        //
        // Emit the child fields
        //        
        saveContents( str, xmlContext );
        //
        // Close off start element
        //
        str.writeEndElement( "CrystalAnalysis.SecurityContext" );
    }
    

    /**
     * Saves the object using the IXMLSerializable convention. 
     * 
     * @param str
     * @param elementName
     * @param xmlContext
     * @throws IOException
     */
    public void save(XMLWriter str, String elementName, XMLSerializationContext xmlContext) throws IOException
    {
        // Write out the start of this element
        //
        str.writeStartObjectElement( elementName, VERSION, this, xmlContext  );
        //
        // Emit the child fields
        //        
        saveContents( str, xmlContext );
        //
        // Close off start element
        //
        str.writeEndElement( elementName );
    	
    }
    
    
    /**
     * Writes the child elements of this security context.
     * 
     * @param str
     * @param xmlContext
     * @throws IOException 
     */
    public void saveContents(XMLWriter str, XMLSerializationContext xmlContext) throws IOException
    {
		// Authentication 
		str.writeTextElement("Authentication", _authentication, null);
		str.writeTextElement("ServerName", _serverName, null);
		str.writeTextElement("UserName", _userName, null);
		// Encrypted before writing so that readElement, which decrypts, restores the original
		// password.
		String encryptedPassword = PasswordEncryptHelper.encryptPassword(_password);
		str.writeTextElement("Password", encryptedPassword, null);
		str.writeTextElement("Token", _token, null);
		str.writeIntElement("UserRights", _userRights, null);

		// The locales are written as LCIDs
        str.writeIntElement("ProductLocaleID", (new LocaleID(_productLocale).value()), null );
		str.writeIntElement("PreferredViewingLocaleID", (new LocaleID(_preferredViewingLocale).value()), null );
			    	
		// Write out the group members
		Properties pp = new Properties();
		// The UserGroupIds wrapper is written even when there are no groups.
		str.writeStartElement("UserGroupIds", pp);
        
        if (_userGroups != null)
        {
	        int length = _userGroups.size();
	        for( int idx = 0; idx < length; ++idx)
	        {
	            str.writeIntElement("UserGroupId", ((Integer)_userGroups.get( idx )).intValue(), null );
	        }
        }                    
        
		str.writeEndElement("UserGroupIds");
        str.writeIntElement("ClientVersion", _clientVersion, null );
    }

    public void setAuthentication(final String name)
    {
        _authentication = name;
    }

    /**
     * @param versionNumber int. 
     */
    public void setClientVersion(final int versionNumber)
    { _clientVersion = versionNumber; }

	/** 
	 *  Sets the product and preferred viewing locale. 
	 *
	 * @param locale locale to set
	 */
	public void setLocale(final Locale locale)
	{
		// Sets both the product and the viewing locale to the same value.
		_productLocale = locale;
		_preferredViewingLocale = locale;
	}

	/** 
	 *  Sets the product locale. 
	 *
	 * @param locale locale to set
	 */
	public void setProductLocale(final Locale locale)
	{
		_productLocale = locale;
	}

	/** 
	 *  Sets the preferred viewing locale. 
	 *
	 * @param locale locale to set
	 */
	public void setPreferredViewingLocale(final Locale locale)
	{
		_preferredViewingLocale = locale;
	}

    
    public void setPassword(String password)
    {
        _password = password;
    }

    public void setServerName(String serverName)
    {
    	this._serverName = serverName;
    }

    public void setToken(String token)
    {
    	_token = token;
    }

    public void setUserName(String userName)
    {
    	_userName = userName;        
    }

    public void setUserRights(int userRights)
    {
    	_userRights = userRights;
    }
    
    public void startElement(String elementName, Map addInfo, Attributes xmlContext)
    {
    	
        
    }

    private int _clientVersion;
    private String                      _token;
    private String                      _userName;
    private String                      _serverName;
    private String                      _password;
    private int                         _userRights;
    private Locale                      _productLocale;
    private Locale                      _preferredViewingLocale;
    private String                      _authentication;
    private ArrayList                   _userGroups;    
    /**
     * The version written with the object element.
     */
    private static final String VERSION = "2";
}
