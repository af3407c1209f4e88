/*
 * Helper for the FSSL Current interface. id() gives the repository id and narrow casts a generic
 * reference to Current. The Any and stream methods each throw MARSHAL and type() throws
 * BAD_OPERATION, so a Current is narrowed locally but never marshalled.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Type helper for type "Current".
**/

public final class CurrentHelper
{
    public static void insert(Any any, Current val)
    {
	throw new MARSHAL();
    }
	
    public static Current extract(Any any)
    {
	throw new MARSHAL();
    }
	
    public static TypeCode type()
    {
	throw new BAD_OPERATION();
    }
	
    public static String id()
    {
	return "IDL:ooc.com/FSSL/Current:1.0";
    }
	
    public static Current read(InputStream input)
    {
	throw new MARSHAL();
    }
	
    public static void write(OutputStream output, Current val)
    {
	throw new MARSHAL();
    }
	
    /**
     * Null passes through as null. Any other object is cast directly, so it must already implement
     * Current in this process; otherwise the ClassCastException is rethrown as BAD_PARAM.
     */
    public static Current narrow(org.omg.CORBA.Object obj)
    {
	if (obj == null)
	    return null;
	try
	{
	    return (Current)obj;
	}
	catch (ClassCastException ex)
	{
	    throw new BAD_PARAM();
	}
    }
}
