package com.dranetor.sdk.framework;

import java.io.Serializable;
import java.security.Principal;

/*
 * A serializable principal representing an enterprise user.
 */
public interface IEnterprisePrincipal extends Principal, Serializable 
{
   
}
