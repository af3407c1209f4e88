package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.ArrayList;

/**
 * The objects of a query answer.
 */
class InfoObjects extends ArrayList implements IInfoObjects
{
    public int getResultSize()
    {
        return size();
    }
}
