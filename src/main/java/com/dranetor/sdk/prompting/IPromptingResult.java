package com.dranetor.sdk.prompting;

/**
 * What a step of prompting answers: the units still to prompt for.
 */
public interface IPromptingResult extends IPromptingResolveUnits {
}
