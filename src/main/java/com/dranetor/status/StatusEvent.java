package com.dranetor.status;

/**
 * Tells a status listener that the status of an operation changed.
 */
public class StatusEvent
{
}
