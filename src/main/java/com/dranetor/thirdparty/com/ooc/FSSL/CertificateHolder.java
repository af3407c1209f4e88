/*
 * Wraps a Certificate reference in the public value field so it can be handed around as an out or
 * inout argument. Both _read and _write throw MARSHAL and _type throws BAD_OPERATION, so the
 * holder never streams its content.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Type specific holder class for type "Certificate".
**/


public final class CertificateHolder
	implements
		Streamable
{
    /**
     * Null after the no-argument constructor; callers read and assign it directly.
     */
    public Certificate value;
	
    public CertificateHolder()
    {
    }
    public CertificateHolder(Certificate val)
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
