package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Type helper for type "Certificate".
 * 
 *  Meta Information:
 * 
 * 	 // IDL
 * 	 interface Certificate {
 * 	     readonly attribute string issuer_DN;  
 * 	     readonly attribute string subject_DN;
 * 	     readonly attribute OctetSeq cert_data;    	     
 * 	     boolean is_signed_by(in Certificate peer_cert);  
 * 	 };
**/

public final class CertificateHelper
{
    /**
     * Every marshalling entry point here (insert, extract, read and write) always throws MARSHAL,
     * so a Certificate never travels inside an Any or a stream through this helper.
     */
    public static void insert(Any any, Certificate val)
    {
	throw new MARSHAL();
    }
    public static Certificate extract(Any any)
    {
	throw new MARSHAL();
    }
	
    /**
     * No TypeCode is available; callers always get BAD_OPERATION.
     */
    public static TypeCode type()
    {
	throw new BAD_OPERATION();
    }
	
    public static String id()
    {
	return "IDL:ooc.com/FSSL/Certificate:1.0";
    }
	
    public static Certificate read(InputStream input)
    {
	throw new MARSHAL();
    }
    public static void write(OutputStream output, Certificate val)
    {
	throw new MARSHAL();
    }
	
    /**
     * Narrowing is a plain Java cast. Null passes through as null, and an object that does not
     * implement Certificate raises BAD_PARAM instead of ClassCastException.
     */
    public static Certificate narrow(org.omg.CORBA.Object obj)
    {
	if (obj == null)
	    return null;
	try
	{
	    return (Certificate)obj;
	}
	catch (ClassCastException ex)
	{
	    throw new BAD_PARAM();
	}
    }
}
