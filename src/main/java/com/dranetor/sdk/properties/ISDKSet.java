package com.dranetor.sdk.properties;

import java.util.Set;

/**
 * A set of the SDK's objects.
 */
public interface ISDKSet extends Set
{
}
