package com.dranetor.sdk.prompting;

/**
 * Runs prompting: a start with the units to prompt for, then steps with the user's feedback.
 */
public interface IPromptEngine {
   IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider, IPromptingOption option) throws PromptingException;
   IPromptingResult processPrompting(IPromptingFeedback feedback) throws PromptingException;
}
