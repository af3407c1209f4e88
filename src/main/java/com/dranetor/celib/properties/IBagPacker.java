package com.dranetor.celib.properties;

/**
 * Writes a PropertyBag as a string for the wire.
 */
public interface IBagPacker
{
    /** The two ints and the flag are the caller's pack options; a packer may ignore them. */
    String pack(PropertyBag bag, int options, int version, boolean all);
}
