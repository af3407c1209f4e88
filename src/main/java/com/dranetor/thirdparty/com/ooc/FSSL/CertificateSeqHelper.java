/*
 * Gives the CertificateSeq type, a Java array of Certificate, its repository id. Insertion into an
 * Any, extraction, stream read and stream write all throw MARSHAL, and type() throws
 * BAD_OPERATION, so id() is the only method here that returns a value.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Type helper for type "CertificateSeq".
**/

public final class CertificateSeqHelper
{
    public static void insert(Any any, Certificate[] val)
    {
	throw new MARSHAL();
    }
	
    public static Certificate[] extract(Any any)
    {
	throw new MARSHAL();
    }
	
    public static TypeCode type()
    {
	throw new BAD_OPERATION();
    }
	
    public static String id()
    {
	return "IDL:ooc.com/FSSL/CertificateSeq:1.0";
    }
	
    /**
     * No array is built: the call fails before consuming anything from input.
     */
    public static Certificate[] read(InputStream input)
    {
	throw new MARSHAL();
    }
	
    public static void write(OutputStream output, Certificate[] value)
    {
	throw new MARSHAL();
    }
}
