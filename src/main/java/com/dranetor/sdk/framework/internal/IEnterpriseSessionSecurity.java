package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/*
 * This interface returns the security session underlying an enterprise session.
 * 
 */
public interface IEnterpriseSessionSecurity {
  /**
   * EnterpriseSession implements this by returning the logon it was constructed or deserialized
   * with.
   */
  ISecuritySession getSecuritySession();
}
