package com.dranetor.sdk.prompting;

/**
 * Runs prompting: a start with the units to prompt for, then steps with the user's feedback. The code
 * calls neither step through this type.
 */
public interface IPromptEngine {
}
