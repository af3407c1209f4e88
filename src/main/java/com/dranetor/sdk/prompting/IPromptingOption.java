package com.dranetor.sdk.prompting;

/**
 * Options of a prompting session, handed to IPromptEngine.startPrompting.
 */
public interface IPromptingOption {
}
