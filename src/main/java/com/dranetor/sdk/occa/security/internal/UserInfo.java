/*
 * Answers questions about the session's user from a property bag. The bag is either the one the
 * logon returned or, when none is given, one fetched from the session service with GetUserInfo and
 * unpacked. Name, authentication method, CUID and preferred viewing locale are read from that bag
 * by property id. updateLogonInfoBag copies all of the bag into another one.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Locale;

/**
 * The user of a session, from the user's properties of the logon: SI_NAME, SI_CUID and SI_LOCALE
 * (the id of the preferred viewing locale).
 */
class UserInfo implements IUserInfo
{
    private final PropertyBag m_bag;

    UserInfo(IManagedService handler, IProperties logonInfoBag) throws SDKException
    {
        if(logonInfoBag != null)
        {
            // A given bag must be a PropertyBag at runtime, or this cast throws
            // ClassCastException. It is kept by reference.
            m_bag = (PropertyBag)logonInfoBag;
        }
        else
        {
            m_bag = new PropertyBag();
            try
            {
                IBagUnpacker unpacker = new WireOb3Unpacker();
                // A fresh proxy on the handler fetches the user's properties in wire form, and
                // they are unpacked into the new bag.
                unpacker.initialize(new _SessionExProxy(handler).GetUserInfo());
                m_bag.unpack(unpacker);
            }
            catch(oca_abuse e)
            {
                throw SDKException.map(e);
            }
        }
    }

    public String getUserName()
    {
        return m_bag.getString(PropertyIDs.SI_NAME);
    }

    public String getAuthenMethod()
    {
        return m_bag.getString(PropertyIDs.SI_AUTHEN_METHOD);
    }

    public Locale getPreferredViewingLocale() throws SDKException
    {
        Property locale = m_bag.getItem(PropertyIDs.SI_LOCALE);
        // A missing SI_LOCALE is an error here rather than a null result. The stored int id is
        // turned into a Locale by LocaleConversion.
        if(locale == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_LOCALE);
        return LocaleConversion.convertToLocale(locale.getInt());
    }

    String getUserCUID(ISecuritySession session)
    {
        return m_bag.getString(PropertyIDs.SI_CUID);
    }

    /** Puts the user's properties into the bag of a serialized session. */
    void updateLogonInfoBag(PropertyBag bag)
    {
        // Each property is set on the target bag under its own id, so the target receives every
        // property this user holds.
        for(Iterator it = m_bag.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            bag.setProperty(p.getID(), p.getValue());
        }
    }

    public String toString()
    {
        return getUserName();
    }
}
