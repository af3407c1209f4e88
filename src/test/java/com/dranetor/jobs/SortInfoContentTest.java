/*
 * Clones a descending sort info and expects the clone to have the same content. It then changes
 * only the clone's direction and expects the content to differ.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;

import org.junit.jupiter.api.Test;

/** Sort infos compare by group, field name and direction. */
class SortInfoContentTest
{
    @Test
    void sortInfosCompareByDirection()
    {
        SortInfo sort = new SortInfo();
        sort.setSortFieldName("{T.A}");
        sort.setSortDirection(SortDirection.descendingOrder);
        SortInfo same = (SortInfo)sort.clone(true);
        assertTrue(sort.hasContent(same));
        same.setSortDirection(SortDirection.ascendingOrder);
        assertFalse(sort.hasContent(same));
    }
}
