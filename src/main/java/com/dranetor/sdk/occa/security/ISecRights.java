/*
 * Checks one right of the session's user on an object, with one method per value type. Each
 * returns an int, and checkLong and checkString put their answer in the holders passed in.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * Checks the rights of a session's user.
 */
public interface ISecRights
{
    int checkBool(int right, String objectID, String objectType) throws SDKException;

    int checkLong(int right, String objectID, String objectType, IntHolder min, IntHolder max) throws SDKException;

    int checkString(int right, String objectID, String objectType, ArrayHolder out) throws SDKException;
}
