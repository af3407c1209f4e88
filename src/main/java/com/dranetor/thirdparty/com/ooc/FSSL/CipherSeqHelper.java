/*
 * Helper for the CipherSeq type, carried as a Java int array. id() returns the repository id;
 * inserting, extracting, reading and writing each throw MARSHAL, and type() throws BAD_OPERATION.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Type helper for type "CipherSeq".
**/

public final class CipherSeqHelper
{
    public static void insert(Any any, int[] val)
    {
	throw new MARSHAL();
    }
	
    public static int[] extract(Any any)
    {
	throw new MARSHAL();
    }
	
    public static TypeCode type()
    {
	throw new BAD_OPERATION();
    }
	
    public static String id()
    {
	return "IDL:ooc.com/FSSL/CipherSeq:1.0";
    }
	
    /**
     * Fails with MARSHAL before reading a length or any element from input, so no array is ever
     * returned.
     */
    public static int[] read(InputStream input)
    {
	throw new MARSHAL();
    }
	
    public static void write(OutputStream output, int[] value)
    {
	throw new MARSHAL();
    }
}
