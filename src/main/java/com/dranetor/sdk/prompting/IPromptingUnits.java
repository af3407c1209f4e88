package com.dranetor.sdk.prompting;

/**
 * Prompting units: the parameter fields to prompt for, one unit each, with their current values.
 */
public interface IPromptingUnits extends IPromptingResolveUnits {
   boolean add(Object unit);
   Object set(int index, Object unit);
}
