package com.dranetor.sdk.prompting;

/**
 * What a step of prompting answers.
 */
public interface IPromptingResult {
}
