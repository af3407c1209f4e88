package com.dranetor.celib.collections;

/**
 * Marks an object that keeps values local to the objects read through it.
 */
public interface ISupportObjectLocal
{
}
