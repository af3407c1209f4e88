/*
 * Read-only view of four integer page margins and the condition formulas attached to them.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;

/**
 * Page margins and their condition formulas.
 */
public interface IPageMargins {
   int getBottom();
   int getLeft();
   PageMarginConditionFormulas getPageMarginConditionFormulas();
   int getRight();
   int getTop();
}
