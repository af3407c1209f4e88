/*
 * Wraps an int array of cipher values in the public value field for out and inout use. Both
 * streaming methods throw MARSHAL and _type throws BAD_OPERATION.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Type specific holder class for type "CipherSeq".
**/

public final class CipherSeqHolder
	implements
		Streamable
{
    public int[] value;

    public CipherSeqHolder()
    {
    }
	
    /**
     * Stores the given array itself rather than a copy, so the caller and the holder share it.
     */
    public CipherSeqHolder(int[] val)
    {
	value = val;
    }
	
    public void _read(InputStream input)
    {
	throw new MARSHAL();
    }
    public void _write(OutputStream output)
    {
	throw new MARSHAL();
    }
    public TypeCode _type()
    {
	throw new BAD_OPERATION();
    }
}
