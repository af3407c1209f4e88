package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.occa.report.lib.StringHelper;

/**
 * Builds the query of a search URI: each search word must be in the name or the description of an
 * object, as the search options (URIParameterHelper.SEARCH_*) say.
 */
public class SearchHelper {

    private final int options;
    private final StringBuffer where = new StringBuffer();

    public SearchHelper(int options) {
        this.options = options;
    }

    /** The word as SQL LIKE text: its escapes decoded, '*' a wildcard. */
    public String formatSearchWord(String word) {
        return StringHelper.decodeURIToSQL(word.replace('*', '%'));
    }

    public void addSearchWord(String word) {
        StringBuffer match = new StringBuffer();
        if ((options & URIParameterHelper.SEARCH_NAME) != 0)
            match.append("SI_NAME LIKE '%").append(word).append("%'");
        if ((options & URIParameterHelper.SEARCH_DESCRIPTION) != 0)
            match.append(match.length() > 0 ? " OR " : "").append("SI_DESCRIPTION LIKE '%").append(word).append("%'");
        if (match.length() == 0)
            return;
        if (where.length() > 0)
            where.append(" AND ");
        where.append('(').append(match).append(')');
    }

    /** A search with no word (or no option) finds nothing. */
    public void finishSQL() {
        if (where.length() == 0)
            where.append("1 = 0");
    }

    public String getQuerySelect() {
        return URIQueryParser.DEFAULT_SELECT_LIST;
    }

    public String getQueryFrom() {
        return "CI_INFOOBJECTS";
    }

    public String getQueryWhere() {
        return where.toString();
    }
}
