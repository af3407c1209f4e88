/*
 * Helper for the ContextPolicy interface. id() gives the repository id, and narrow converts a
 * generic CORBA object reference to ContextPolicy. Each Any and stream method throws MARSHAL and
 * type() throws BAD_OPERATION, so a ContextPolicy can be narrowed from a local reference but
 * cannot be marshalled.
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
 * Type helper for type "ContextPolicy".
 * 
 *  Meta Information:
 * 
 * 	 // IDL
 * 	 interface ContextPolicy : CORBA::Policy  {
 * 	     ContextID value();
 * 	 };
**/

public final class ContextPolicyHelper
{
    public static void insert(Any any, ContextPolicy val)
    {
	throw new MARSHAL();
    }
	
    public static ContextPolicy extract(Any any)
    {
	throw new MARSHAL();
    }
	
    public static TypeCode type()
    {
	throw new BAD_OPERATION();
    }
	
    public static String id()
    {
	return "IDL:ooc.com/FSSL/ContextPolicy:1.0";
    }
	
    public static ContextPolicy read(InputStream input)
    {
	throw new MARSHAL();
    }
	
    public static void write(OutputStream output, ContextPolicy val)
    {
	throw new MARSHAL();
    }
	
    /**
     * A null reference comes back as null. Otherwise a plain Java cast is applied with no remote
     * lookup, so only objects whose class already implements ContextPolicy succeed; any other
     * object turns the ClassCastException into BAD_PARAM.
     */
    public static ContextPolicy narrow(org.omg.CORBA.Object obj)
    {
	if (obj == null)
	    return null;
	try
	{
	    return (ContextPolicy)obj;
	}
	catch (ClassCastException ex)
	{
	    throw new BAD_PARAM();
	}
    }
}
