package com.dranetor.sdk.prompting.report;

/**
 * Prepares the info providers that the server sends for the client.
 */
public final class PromptingInfoProviderFactory
{
    private PromptingInfoProviderFactory()
    {
    }

    /**
     * Attaches the enterprise session token to the provider; without a provider there is nothing to attach.
     */
    public static void setEnterpriseToken(PromptingInfoProvider provider, String token)
    {
        if (provider != null)
        {
            provider.setEnterpriseToken(token);
        }
    }
}
