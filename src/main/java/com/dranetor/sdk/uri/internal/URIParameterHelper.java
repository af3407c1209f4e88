package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.occa.report.lib.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a URI ("?name=value&name=value"); names are matched without regard to case.
 */
public class URIParameterHelper {

    /** Search options: bit 1 searches names, bit 2 descriptions. */
    public static final int SEARCH_NAME = 1;
    public static final int SEARCH_DESCRIPTION = 2;

    private final Map params = new HashMap();

    public URIParameterHelper(String query) {
        String[] pairs = query.substring(query.startsWith("?") ? 1 : 0).split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
            String value = eq < 0 ? "" : StringHelper.decodeURI(pairs[i].substring(eq + 1));
            if (name.trim().length() > 0)
                params.put(name.trim().toLowerCase(), value.trim());
        }
    }

    public boolean containsKey(String name) {
        return params.containsKey(name.toLowerCase());
    }

    public Object getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    /** SearchName and SearchDescription (true unless "false") as SEARCH_* bits. */
    public int getSearchOptions() {
        int options = 0;
        if (!"false".equalsIgnoreCase((String) getParameter("SearchName")))
            options |= SEARCH_NAME;
        if (!"false".equalsIgnoreCase((String) getParameter("SearchDescription")))
            options |= SEARCH_DESCRIPTION;
        return options;
    }
}
