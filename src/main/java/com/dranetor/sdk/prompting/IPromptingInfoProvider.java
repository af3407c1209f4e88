package com.dranetor.sdk.prompting;

/**
 * Gives the prompting engine what it needs to prompt (see report.PromptingInfoProvider).
 */
public interface IPromptingInfoProvider {
}
