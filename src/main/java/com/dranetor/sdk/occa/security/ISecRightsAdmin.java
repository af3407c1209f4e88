/*
 * Checks rights for a given group with an aggregation mode, and writes them: a setRight method for
 * each value type, plus remove, each for one right, group and object. getPrincipals,
 * getExplicitPrincipals and getProgIdsWithCustomRights fill the ArrayHolder they are given. As an
 * IBatch, these calls can be grouped into one server call.
 */
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * Checks and sets the rights of principals on objects.
 */
public interface ISecRightsAdmin extends IBatch
{
    /**
     * aggregationMode is an int handed on as given; its values are not defined here.
     */
    int checkBool(int right, String groupID, String objectID, String objectType, int aggregationMode) throws SDKException;

    int checkLong(int right, String groupID, String objectID, String objectType, int aggregationMode, IntHolder min, IntHolder max) throws SDKException;

    int checkString(int right, String groupID, String objectID, String objectType, int aggregationMode, ArrayHolder out) throws SDKException;

    int getPrincipals(String objectID, String objectType, ArrayHolder out) throws SDKException;

    /**
     * Unlike getPrincipals, this takes no object type, only the object id.
     */
    int getExplicitPrincipals(String objectID, ArrayHolder out) throws SDKException;

    int setRightBool(int right, String groupID, String objectID, String objectType, boolean value) throws SDKException;

    int setRightLong(int right, String groupID, String objectID, String objectType, int value) throws SDKException;

    int setRightString(int right, String groupID, String objectID, String objectType, String value) throws SDKException;

    /**
     * Takes the same right, group, object and type as the setRight methods, but no value.
     */
    int remove(int right, String groupID, String objectID, String objectType) throws SDKException;

    int getProgIdsWithCustomRights(String objectID, String objectType, ArrayHolder out) throws SDKException;
}
