package com.dranetor.celib.properties;

/**
 * Reads a packed PropertyBag string back into a bag.
 */
public interface IBagUnpacker
{
    void initialize(String packed);

    void unpackTo(PropertyBag bag);
}
