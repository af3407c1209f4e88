package com.dranetor.sdk.occa.report.application;

/**
 * Marks an owner of a data definition controller that is embedded in another document (a subreport).
 */
interface EmbeddedOwner
{
}
