package com.dranetor.sdk.uri.internal;

import com.dranetor.sdk.uri.PagingQueryOptions;

/**
 * The parts of a stored-object query made from a URI: select list, tables, where, paging
 * condition, order and page size (TOP n).
 */
public class SQLQueryHolder {

    private final String select;
    private final String from;
    private final String where;
    private final String pagingWhere;
    private final String orderBy;
    private final int pageSize;

    public SQLQueryHolder(String select, String from, String where, String pagingWhere, String orderBy, PagingQueryOptions opt) {
        this(select, from, where, pagingWhere, orderBy, -1, opt);
    }

    public SQLQueryHolder(String select, String from, String where, String pagingWhere, String orderBy, int pageSize, PagingQueryOptions opt) {
        this.select = select;
        this.from = from;
        this.where = where;
        this.pagingWhere = pagingWhere;
        this.orderBy = orderBy;
        this.pageSize = pageSize;
    }

    /**
     * The paging condition of the parameters BIP1 and BIP2, the first and the last SI_ID of the
     * page, or null when one of them is missing or not a number.
     */
    public static String parsePagingParameters(URIParameterHelper params) {
        try {
            int first = Integer.parseInt((String) params.getParameter(URIQueryParser.PAGING_PARAM + "1"));
            int last = Integer.parseInt((String) params.getParameter(URIQueryParser.PAGING_PARAM + "2"));
            return "SI_ID >= " + first + " AND SI_ID <= " + last;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getFullQuery() {
        StringBuffer sql = new StringBuffer("SELECT ");
        if (pageSize > 0)
            sql.append("TOP ").append(pageSize).append(' ');
        sql.append(select).append(" FROM ").append(from);
        String condition = where;
        if (pagingWhere != null && pagingWhere.length() > 0)
            condition = condition.length() > 0 ? "(" + condition + ") AND " + pagingWhere : pagingWhere;
        if (condition.length() > 0)
            sql.append(" WHERE ").append(condition);
        if (orderBy != null && orderBy.length() > 0)
            sql.append(" ORDER BY ").append(orderBy);
        return sql.toString();
    }
}
