package com.dranetor.sdk.occa.report.document;

/**
 * Logon to the repository that a document is opened from.
 */
public interface IRepositoryLogonInfo {
}
