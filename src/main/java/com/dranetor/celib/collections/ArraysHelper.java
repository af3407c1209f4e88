package com.dranetor.celib.collections;

import java.lang.reflect.Array;

/**
 * Array utilities.
 */
public final class ArraysHelper
{
    private ArraysHelper()
    {
    }

    /** A new array of a's component type holding a then b; a null array counts as empty. */
    public static Object[] mergeArrays(Object[] a, Object[] b)
    {
        if(a == null)
            return b;
        if(b == null)
            return a;
        Object[] result = (Object[])Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
