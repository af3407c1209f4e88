package com.dranetor.sdk.framework;

import java.security.Principal;

/**
 * A user who logs on with a password made from a secret shared with the CMS.
 */
public interface ITrustedPrincipal extends Principal
{
}
