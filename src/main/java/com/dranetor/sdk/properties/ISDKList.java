package com.dranetor.sdk.properties;

import java.util.List;

/**
 * A list of the SDK's objects.
 */
public interface ISDKList extends List
{
}
