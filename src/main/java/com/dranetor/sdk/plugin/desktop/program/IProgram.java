package com.dranetor.sdk.plugin.desktop.program;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A program object (binary, Java or script program) that the scheduling services run.
 */
public interface IProgram extends IInfoObject, IProgramPluginBase
{
}
