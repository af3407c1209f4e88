package com.dranetor.sdk.prompting;

/**
 * Feedback of a user to a prompting dialog, handed to IPromptEngine.processPrompting.
 */
public interface IPromptingFeedback {
}
