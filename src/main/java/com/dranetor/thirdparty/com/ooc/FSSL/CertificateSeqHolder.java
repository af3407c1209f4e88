/*
 * Wraps a Certificate array in the public value field for out and inout use. Streaming in either
 * direction throws MARSHAL and _type throws BAD_OPERATION, so the array is passed along by
 * reference and never encoded.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Type specific holder class for type "CertificateSeq".
**/

public final class CertificateSeqHolder
	implements
		Streamable
{
    /**
     * Null after the no-argument constructor; the one-argument constructor stores the caller's
     * array itself, so later changes to that array show here.
     */
    public Certificate[] value;

    public CertificateSeqHolder()
    {
    }
	
    public CertificateSeqHolder(Certificate[] val)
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
