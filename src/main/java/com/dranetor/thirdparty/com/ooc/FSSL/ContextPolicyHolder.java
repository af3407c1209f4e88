/*
 * Wraps a ContextPolicy reference in the public value field for out and inout use. _read and
 * _write throw MARSHAL and _type throws BAD_OPERATION.
 */
package com.dranetor.thirdparty.com.ooc.FSSL;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Type specific holder class for type "ContextPolicy".
**/

public final class ContextPolicyHolder
	implements
		Streamable
{
    public ContextPolicy value;
	
    public ContextPolicyHolder()
    {
    }
    /**
     * Stores the reference as given; a null argument leaves value null.
     */
    public ContextPolicyHolder(ContextPolicy val)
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
