package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportObjectKind;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes names for new areas and report objects: a base name per kind followed by a running number
 * per kind ("Area1", "Text1", ...). Kind -2 is an area, any other kind a ReportObjectKind value.
 */
class NameGenerator
{
    /** Base names: area, section, object, field. */
    static final String[] defaultNames = { "Area", "Section", "Object", "Field" };

    private Map counters = new HashMap();

    String nextName(int kind)
    {
        Integer key = new Integer(kind);
        Integer count = (Integer) counters.get(key);
        int next = count == null ? 1 : count.intValue() + 1;
        counters.put(key, new Integer(next));
        return (kind == -2 ? defaultNames[0] : ReportObjectKind.from_int(kind).toString()) + next;
    }
}
