package com.dranetor.sdk.occa.report.data;

/**
 * Options of a group.
 */
public interface IGroupOptions
{
}
