package com.dranetor.thirdparty.com.ooc.OCI;

import org.omg.CORBA.Any;

/**
 * Stand-in for the ORB vendor's OCI parameter (not served by any registry): a name and its value.
 */
public final class Param
{
    public String name;
    public Any value;

    public Param(String name, Any value)
    {
        this.name = name;
        this.value = value;
    }
}
