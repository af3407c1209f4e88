package com.dranetor.thirdparty.com.ooc.CORBA;

/**
 * Stand-in for the ORB vendor's NotImplementedError (not served by any registry): thrown by an
 * operation that has no implementation.
 */
public class NotImplementedError extends Error
{
    public NotImplementedError()
    {
        super("not implemented");
    }
}
