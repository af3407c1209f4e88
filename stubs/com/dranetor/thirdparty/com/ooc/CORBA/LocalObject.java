package com.dranetor.thirdparty.com.ooc.CORBA;

/**
 * Stand-in for the ORB vendor's LocalObject (not served by any registry): the base of locally
 * implemented CORBA objects, here the OMG LocalObject that JacORB provides.
 */
public abstract class LocalObject extends org.omg.CORBA.LocalObject
{
}
