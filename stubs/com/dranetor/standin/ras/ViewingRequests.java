/*
 * Request codes are bound to handler methods in register, and each handler reads its arguments
 * from the Request and answers through ReportAppServer.result. Handlers that need rows build a new
 * View from the held document on each call. The View takes the rows stored under the
 * lowest-indexed table alias that has rows, keeps those that the record filter's Condition
 * accepts, sorts them, numbers them as record keys and gives them group indexes and names. It then
 * narrows them to the requested group path and works out the page size from the print options. The
 * rows, record keys and pages are never cached, but handlers 400 and 281 change the held
 * document's sorts and print options. Views built after those calls therefore order and page the
 * rows differently.
 */
package com.dranetor.standin.ras;

import com.dranetor.client.helper.InternalPropertyBagHelper;
import com.dranetor.proxy.remoteagent.FetchDirectoryItemChildrenRequest;
import com.dranetor.proxy.remoteagent.FetchReportPartRequest;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.proxy.remoteagent.SQLStatementResult;
import com.dranetor.proxy.remoteagent.SearchReportRecordRequest;
import com.dranetor.proxy.remoteagent.SearchReportRecordResult;
import com.dranetor.sdk.occa.report.data.Connection;
import com.dranetor.sdk.occa.report.data.ConnectionDirectory;
import com.dranetor.sdk.occa.report.data.ConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.DirectoryItem;
import com.dranetor.sdk.occa.report.data.DirectoryItems;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IConnectionDirectoryItem;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.data.Table;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.data.TotallerNode;
import com.dranetor.sdk.occa.report.data.TotallerNodeOptions;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IConditionFormula;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulaType;
import com.dranetor.sdk.occa.report.definition.PageMarginConditionFormulas;
import com.dranetor.sdk.occa.report.document.IPageMargins;
import com.dranetor.sdk.occa.report.document.IPrintOptions;
import com.dranetor.sdk.occa.report.document.PageMargins;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.PrintOptions;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ITextExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormat;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormats;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dranetor.standin.ras.ReportAppServer.result;

/**
 * PART OF THE STAND-IN for the report application server: viewing and export, rowsets, search,
 * totallers, SQL, interactive sort, print settings, the connection directory and prompting, all
 * computed from the held document. The rows are those of its first table with data
 * (StandinDocument.rows), kept by its record filter where the stand-in can read it (fields and
 * literals compared, joined by and, or, not), sorted by its groups' fields and then its sorts, and
 * grouped by its groups; a record's key is its position. A page holds as many rows as lines of
 * 1/6 inch fit between the margins of a letter page, less one for the headings. Pages and exports
 * are text (CSV for format 8, tab-separated for format 9).
 */
public class ViewingRequests
{
    /** Result code of a page number outside the report's pages. */
    public static final int INVALID_PAGE = -2147213264;
    private static final int LINE = 240;
    private static final int PAPER_WIDTH = 12240;
    private static final int PAPER_HEIGHT = 15840;

    private final ReportAppServer server;

    public static void register(ReportAppServer server)
    {
        ViewingRequests r = new ViewingRequests(server);
        server.register(128, r::page);
        server.register(129, r::totaller);
        server.register(130, r::findGroup);
        server.register(131, request -> number(new View(r.held(request), viewing(request).getGroupPath(), null).pages()));
        server.register(132, r::findText);
        server.register(134, r::export);
        server.register(208, r::drill);
        server.register(262, r::reportParts);
        server.register(263, r::drillReportPart);
        server.register(267, r::pageInfo);
        server.register(271, r::navigate);
        server.register(161, r::recordToPage);
        server.register(108, r::rowset);
        server.register(138, r::search);
        server.register(137, r::browse);
        server.register(145, r::totallerNode);
        server.register(169, r::sqlStatement);
        server.register(163, request -> result(0, null)); // the rows are held: nothing to read again
        server.register(204, request -> result(0, null)); // no rowsets are cached
        server.register(249, r::hasSavedData);
        server.register(400, r::interactiveSort);
        server.register(402, r::sortInfos);
        server.register(281, r::printSettings);
        server.register(292, r::xmlExportFormats);
        server.register(101, r::connectionDirectory);
        server.register(135, r::directoryChildren);
        server.register(176, r::connectionTables);
        server.register(136, request -> result(0, null));
        server.register(287, r::promptingInfo);
        server.register(288, r::resolvePrompting);
        server.register(285, r::promptingStep);
        server.register(286, r::promptingStep);
    }

    private ViewingRequests(ReportAppServer server)
    {
        this.server = server;
    }

    private StandinDocument held(ReportAppServer.Request request)
    {
        return server.document(request);
    }

    private static FetchReportViewingRequest viewing(ReportAppServer.Request request)
    {
        return (FetchReportViewingRequest)request.argument;
    }

    private static ResultInfo text(String text)
    {
        return result(0, new ByteArray(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static ResultInfo number(int n)
    {
        return text(String.valueOf(n));
    }

    /** One record of the report: the table row, its key and its groups (index and name per level). */
    static final class Row
    {
        List<Object> values;
        int key;
        final GroupPath path = new GroupPath();
        final List<String> names = new ArrayList<String>();
    }

    /** The report's rows within a group path (and a further filter), and its pages. */
    static final class View
    {
        final StandinDocument held;
        final IDataDefinition definition;
        final IGroupPath within;
        ITable table;
        final List<Row> rows = new ArrayList<Row>();
        final int rowsPerPage;

        View(StandinDocument held, IGroupPath within, String filter)
        {
            this.held = held;
            this.within = within;
            definition = held.report.getDataDefinition();
            Tables tables = held.report.getDatabase().getTables();
            for (int i = tables.size() - 1; i >= 0; i--)
                if (held.rows.containsKey(tables.getTable(i).getAlias()))
                    table = tables.getTable(i);
            List<Comparator<Row>> order = new ArrayList<Comparator<Row>>();
            for (int g = 0; g < definition.getGroups().size(); g++)
                order.add(by(definition.getGroups().getGroup(g).getConditionField(), groupDirection(definition, g)));
            for (int s = 0; s < definition.getSorts().size(); s++)
                order.add(by(definition.getSorts().getSort(s).getSortField(), definition.getSorts().getSort(s).getDirection()));
            String recordFilter = definition.getRecordFilter() == null ? null : definition.getRecordFilter().computeText();
            List<Row> kept = new ArrayList<Row>();
            for (List<Object> values : table == null ? new ArrayList<List<Object>>() : held.rows.get(table.getAlias()))
            {
                Row row = new Row();
                row.values = values;
                if (new Condition(this, row, recordFilter).holds())
                    kept.add(row);
            }
            kept.sort((a, b) -> {
                for (Comparator<Row> c : order)
                    if (c.compare(a, b) != 0)
                        return c.compare(a, b);
                return 0;
            });
            int groups = definition.getGroups().size();
            int[] index = new int[groups];
            for (int k = 0; k < kept.size(); k++)
            {
                Row row = kept.get(k);
                row.key = k;
                boolean parentSame = k > 0;
                for (int g = 0; g < groups; g++)
                {
                    String name = show(value(definition.getGroups().getGroup(g).getConditionField(), row));
                    boolean same = parentSame && name.equals(kept.get(k - 1).names.get(g));
                    index[g] = same ? index[g] : parentSame ? index[g] + 1 : 0;
                    parentSame = same;
                    row.path.add(Integer.valueOf(index[g]));
                    row.names.add(name);
                }
                if (in(row, within) && new Condition(this, row, filter).holds())
                    rows.add(row);
            }
            IPrintOptions print = held.report.getPrintOptions();
            IPageMargins margins = print == null ? null : print.getPageMargins();
            int height = (landscape(print) ? PAPER_WIDTH : PAPER_HEIGHT) - (margins == null ? 0 : margins.getTop() + margins.getBottom());
            rowsPerPage = Math.max(1, height / LINE - 1);
        }

        private Comparator<Row> by(IField field, SortDirection direction)
        {
            Comparator<Row> c = (a, b) -> compare(value(field, a), value(field, b));
            return direction == SortDirection.descendingOrder ? c.reversed() : c;
        }

        /** A field's value in a row: a column of the table, the record key, number or group path, else null. */
        Object value(IField field, Row row)
        {
            if (field instanceof SpecialField)
            {
                SpecialFieldType type = ((SpecialField)field).getSpecialType();
                if (type == SpecialFieldType.recordKey)
                    return Integer.valueOf(row.key);
                if (type == SpecialFieldType.recordNumber)
                    return Integer.valueOf(row.key + 1);
                return type == SpecialFieldType.recordGroupPath ? String.join("/", row.names) : null;
            }
            return field == null ? null : value(field.getFormulaForm(), row);
        }

        Object value(String formulaForm, Row row)
        {
            Fields fields = table == null ? new Fields() : table.getDataFields();
            for (int i = 0; i < fields.size(); i++)
                if (fields.getField(i).getFormulaForm().equalsIgnoreCase(formulaForm))
                    return row.values.get(i);
            return null;
        }

        /** Whether the row is in the group that the path names (indexes or names); an empty path is the report. */
        static boolean in(Row row, Object items)
        {
            List<?> path = (List<?>)items;
            for (int i = 0; path != null && i < path.size(); i++)
            {
                Object item = path.get(i);
                if (i >= row.path.size() || !(item instanceof Number ? row.path.get(i).equals(((Number)item).intValue()) : row.names.get(i).equals(String.valueOf(item))))
                    return false;
            }
            return true;
        }

        int pages()
        {
            return Math.max(1, (rows.size() + rowsPerPage - 1) / rowsPerPage);
        }

        List<Row> page(int n, int perPage)
        {
            return rows.subList(Math.min(rows.size(), (n - 1) * perPage), Math.min(rows.size(), n * perPage));
        }

        /** Rows as lines of the result fields, headings first: text pads columns, CSV (8) quotes them, 9 separates them by tabs. */
        String lines(List<Row> part, int format)
        {
            Fields fields = definition.getResultFields();
            List<List<String>> cells = new ArrayList<List<String>>();
            List<String> headings = new ArrayList<String>();
            for (int f = 0; f < fields.size(); f++)
                headings.add(fields.getField(f).getName());
            cells.add(headings);
            for (Row row : part)
            {
                List<String> line = new ArrayList<String>();
                for (int f = 0; f < fields.size(); f++)
                    line.add(show(value(fields.getField(f), row)));
                cells.add(line);
            }
            int[] width = new int[fields.size()];
            for (List<String> line : cells)
                for (int f = 0; f < line.size(); f++)
                    width[f] = Math.max(width[f], line.get(f).length());
            StringBuilder out = new StringBuilder();
            for (List<String> line : cells)
            {
                for (int f = 0; f < line.size(); f++)
                {
                    String cell = line.get(f);
                    if (format == 8)
                        out.append(f > 0 ? "," : "").append('"').append(cell.replace("\"", "\"\"")).append('"');
                    else if (format == 9)
                        out.append(f > 0 ? "\t" : "").append(cell);
                    else
                        out.append(f > 0 ? "  " : "").append(f + 1 < line.size() ? String.format("%-" + Math.max(1, width[f]) + "s", cell) : cell);
                }
                out.append("\r\n");
            }
            return out.toString();
        }

        /** The first row of the group that the path names, or null. */
        Row first(Object path)
        {
            for (Row row : rows)
                if (in(row, path))
                    return row;
            return null;
        }

        int pageOf(Row row)
        {
            return rows.indexOf(row) / rowsPerPage + 1;
        }
    }

    static boolean landscape(IPrintOptions print)
    {
        return print != null && print.getPaperOrientation() == PaperOrientation.landscape;
    }

    static String show(Object value)
    {
        return value == null ? "" : value.toString();
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable<Object>)a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    static GroupPath path(Object items)
    {
        GroupPath path = new GroupPath();
        if (items != null)
            path.addAll((List<?>)items);
        return path;
    }

    /** The group of a row at a level (0 is the first group), as a drill answer. */
    static PropertyBag group(Row row, int level)
    {
        PropertyBag bag = new PropertyBag();
        bag.put("GroupName", row.names.get(level));
        bag.put("GroupNamePath", String.join("/", row.names.subList(0, level + 1)));
        bag.put("GroupPath", path(row.path.subList(0, level + 1)));
        return bag;
    }

    /**
     * A record condition as far as the stand-in can read it: {field} or literal (number, 'text',
     * "text", true, false), compared with =, <>, <, <=, >, >=, joined by and, or, not and ( ). A
     * condition it cannot read, or none, holds for every row.
     */
    static final class Condition
    {
        private static final Pattern TOKEN = Pattern.compile("\\s*(-?\\d+(\\.\\d+)?|\"[^\"]*\"|'[^']*'|\\{[^}]*\\}|[A-Za-z_]\\w*|<>|<=|>=|[=<>()])");
        private final View view;
        private final Row row;
        private final List<String> tokens = new ArrayList<String>();
        private int next = 0;
        private final boolean unreadable;

        Condition(View view, Row row, String text)
        {
            this.view = view;
            this.row = row;
            Matcher m = TOKEN.matcher(text == null ? "" : text);
            int end = 0;
            while (m.find() && m.start() == end)
            {
                tokens.add(m.group(1));
                end = m.end();
            }
            unreadable = text != null && text.substring(end).trim().length() > 0;
        }

        boolean holds()
        {
            try
            {
                return unreadable || tokens.isEmpty() || or() || next < tokens.size();
            }
            catch (RuntimeException e)
            {
                return true;
            }
        }

        private boolean take(String token)
        {
            if (next < tokens.size() && tokens.get(next).equalsIgnoreCase(token))
            {
                next++;
                return true;
            }
            return false;
        }

        private boolean or()
        {
            boolean holds = and();
            while (take("or"))
                holds = and() | holds;
            return holds;
        }

        private boolean and()
        {
            boolean holds = not();
            while (take("and"))
                holds = not() & holds;
            return holds;
        }

        private boolean not()
        {
            if (take("not"))
                return !not();
            if (take("("))
            {
                boolean holds = or();
                take(")");
                return holds;
            }
            Object left = operand();
            for (String op : new String[] {"=", "<>", "<=", ">=", "<", ">"})
                if (take(op))
                {
                    int c = compare(left, operand());
                    return op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<=") ? c <= 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c > 0;
                }
            return Boolean.TRUE.equals(left);
        }

        private Object operand()
        {
            String token = tokens.get(next++);
            char c = token.charAt(0);
            if (c == '{')
                return view.value(token, row);
            if (c == '"' || c == '\'')
                return token.substring(1, token.length() - 1);
            if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false"))
                return Boolean.valueOf(token);
            return Double.valueOf(token);
        }
    }

    /** 128: a page's text, or the invalid page code outside the pages. */
    private ResultInfo page(ReportAppServer.Request request)
    {
        View view = new View(held(request), viewing(request).getGroupPath(), null);
        int n = viewing(request).getPageN();
        if (n < 1 || n > view.pages())
            return result(INVALID_PAGE, null);
        return text(view.lines(view.page(n, view.rowsPerPage), 7));
    }

    private static int count(View view, List<?> prefix)
    {
        int count = 0;
        for (Row row : view.rows)
            count += View.in(row, prefix) ? 1 : 0;
        return count;
    }

    /** 129: the group tree below the branch, a line per group (name and record count), indented by level. */
    private ResultInfo totaller(ReportAppServer.Request request)
    {
        FetchReportViewingRequest fetch = viewing(request);
        View view = new View(held(request), fetch.getGroupPath(), null);
        IGroupPath branch = fetch.getTotallerBranch();
        int from = branch == null ? 0 : branch.size();
        int to = fetch.getNumberOfLevelPastRoot() > 0 ? from + fetch.getNumberOfLevelPastRoot() : Integer.MAX_VALUE;
        StringBuilder out = new StringBuilder();
        Row last = null;
        for (Row row : view.rows)
        {
            if (!View.in(row, branch))
                continue;
            for (int g = from; g < row.path.size() && g < to; g++)
                if (last == null || !row.path.subList(0, g + 1).equals(last.path.subList(0, g + 1)))
                    out.append("  ".repeat(g - from)).append(row.names.get(g)).append(" (").append(count(view, row.path.subList(0, g + 1))).append(")\r\n");
            last = row;
        }
        return text(out.toString());
    }

    /** 130: the page where the group of the search path starts. */
    private ResultInfo findGroup(ReportAppServer.Request request)
    {
        View view = new View(held(request), viewing(request).getGroupPath(), null);
        Row row = view.first(viewing(request).getSearchPath());
        if (row == null)
            throw new IllegalArgumentException("no group " + viewing(request).getSearchPath());
        return number(view.pageOf(row));
    }

    /** 132: the first page from the given one, in the direction asked, whose text holds the search text; -1 for none. */
    private ResultInfo findText(ReportAppServer.Request request)
    {
        FetchReportViewingRequest fetch = viewing(request);
        View view = new View(held(request), fetch.getGroupPath(), null);
        String wanted = fetch.getSearchString().toLowerCase(Locale.ROOT);
        for (int n = Math.max(1, fetch.getPageN()); n >= 1 && n <= view.pages(); n += fetch.IsSearchForward() ? 1 : -1)
            if (view.lines(view.page(n, view.rowsPerPage), 7).toLowerCase(Locale.ROOT).contains(wanted))
                return number(n);
        return number(-1);
    }

    /**
     * 134: the report as text, its pages separated by form feeds (lines per page from text options,
     * the page range from page-based options), or as CSV (8) or tab-separated text (9); the report
     * format (0) gives the report document as the project's serializer writes it.
     */
    private ResultInfo export(ReportAppServer.Request request) throws IOException
    {
        FetchReportViewingRequest fetch = viewing(request);
        if (fetch.getExportFormat() == ReportExportFormat._crystalReports)
            return result(0, bytes(held(request).report));
        View view = new View(held(request), fetch.getGroupPath(), null);
        Object options = fetch.getExportFormatOptions();
        int format = fetch.getExportFormat();
        if (format == 8 || format == 9)
            return text(view.lines(view.rows, format));
        int perPage = view.rowsPerPage;
        if (options instanceof ITextExportFormatOptions && ((ITextExportFormatOptions)options).getLinesPerPage() > 1)
            perPage = ((ITextExportFormatOptions)options).getLinesPerPage() - 1;
        int last = Math.max(1, (view.rows.size() + perPage - 1) / perPage);
        int first = 1;
        if (options instanceof IPageBasedExportFormatOptions && ((IPageBasedExportFormatOptions)options).getStartPageNumber() > 0)
        {
            first = ((IPageBasedExportFormatOptions)options).getStartPageNumber();
            last = Math.min(last, Math.max(first, ((IPageBasedExportFormatOptions)options).getEndPageNumber()));
        }
        StringBuilder out = new StringBuilder();
        for (int n = first; n <= last; n++)
            out.append(n > first ? "\f" : "").append(view.lines(view.page(n, perPage), format));
        return text(out.toString());
    }

    /** 208: the group one level below the request's group path that the given page starts in. */
    private ResultInfo drill(ReportAppServer.Request request)
    {
        View view = new View(held(request), viewing(request).getGroupPath(), null);
        int pageN = viewing(request).getPageN();
        int level = view.within == null ? 0 : view.within.size();
        if (pageN < 1 || pageN > view.pages() || view.rows.isEmpty() || level >= view.rows.get(0).path.size())
            return result(INVALID_PAGE, null);
        return result(0, group(view.page(pageN, view.rowsPerPage).get(0), level));
    }

    /** A data context: group names separated by "/" ("" or "/" is the whole report). */
    private static GroupPath context(String dataContext)
    {
        GroupPath path = new GroupPath();
        for (String name : (dataContext == null ? "" : dataContext).split("/"))
            if (name.length() > 0)
                path.add(name);
        return path;
    }

    /** 262: the part's object names, then a page (of the page size) of the data context's rows. */
    private ResultInfo reportParts(ReportAppServer.Request request)
    {
        FetchReportPartRequest part = (FetchReportPartRequest)request.argument;
        View view = new View(held(request), context(part.getDataContext()), null);
        int size = part.getPageSize() > 0 ? part.getPageSize() : view.rowsPerPage;
        return text(part.getObjectNames() + "\r\n" + view.lines(view.page(Math.max(1, part.getPageNumber()), size), 7));
    }

    /** 263: the group that the data context names. */
    private ResultInfo drillReportPart(ReportAppServer.Request request)
    {
        GroupPath path = context(((FetchReportPartRequest)request.argument).getDataContext());
        View view = new View(held(request), path, null);
        if (view.rows.isEmpty() || path.isEmpty())
            throw new IllegalArgumentException("no group " + path);
        return result(0, group(view.rows.get(0), path.size() - 1));
    }

    /** 267: the page size in twips, by paper orientation. */
    private ResultInfo pageInfo(ReportAppServer.Request request)
    {
        boolean landscape = landscape(held(request).report.getPrintOptions());
        PropertyBag bag = new PropertyBag();
        bag.put("PageWidth", Integer.valueOf(landscape ? PAPER_HEIGHT : PAPER_WIDTH));
        bag.put("PageHeight", Integer.valueOf(landscape ? PAPER_WIDTH : PAPER_HEIGHT));
        return result(0, bag);
    }

    /** 271: the page and group where the data context starts; the section number is the group level. */
    private ResultInfo navigate(ReportAppServer.Request request)
    {
        GroupPath path = context(((PropertyBag)request.argument).getStringValue("DataContext"));
        View view = new View(held(request), null, null);
        Row row = view.first(path);
        if (row == null)
            throw new IllegalArgumentException("no group " + path);
        PropertyBag bag = path.isEmpty() ? new PropertyBag() : group(row, path.size() - 1);
        bag.put("PageNumber", Integer.valueOf(view.pageOf(row)));
        bag.put("SectionNumber", Integer.valueOf(path.size()));
        return result(0, bag);
    }

    /** 161: the page (within the search context) and group path of the record with the key. */
    private ResultInfo recordToPage(ReportAppServer.Request request)
    {
        SearchReportRecordRequest search = (SearchReportRecordRequest)request.argument;
        View view = new View(held(request), search.getSearchContextGroupPath(), null);
        SearchReportRecordResult found = new SearchReportRecordResult();
        found.setPageNumber(-1);
        found.setSectionNumber(-1);
        for (Row row : view.rows)
            if (row.key == search.getRecordKey())
            {
                found.setPageNumber(view.pageOf(row));
                found.setSectionNumber(row.path.size());
                found.setGroupPath(path(row.path));
                found.setFullMatch(View.in(row, search.getGroupPath()));
            }
        return result(0, found);
    }

    /** A rowset of the given rows, with the metadata asked, in batches of the batch size; the total is the view's. */
    private static Rowset rowset(View view, List<Row> rows, RowsetRequest request, boolean consecutive)
    {
        Rowset rowset = new Rowset();
        rowset.setMetaData(request.getMetaData());
        rowset.setBatchSize(request.getBatchSize());
        rowset.setIsRecordKeyConsecutive(consecutive);
        rowset.setFirstRecordKey(view.rows.isEmpty() ? 0 : view.rows.get(0).key);
        int total = request.getMaxNumOfRecords() > 0 ? Math.min(request.getMaxNumOfRecords(), view.rows.size()) : view.rows.size();
        rowset.setTotalRecordCount(total);
        Fields fields = request.getMetaData().getDataFields();
        RecordBatch batch = null;
        for (Row row : rows)
        {
            if (view.rows.indexOf(row) >= total)
                break;
            if (batch == null || batch.getRecordCount() == request.getBatchSize())
            {
                batch = new RecordBatch();
                batch.setFirstRecordKey(row.key);
                rowset.getRecordBatches().add(batch);
            }
            Record record = new Record();
            for (int f = 0; f < fields.size(); f++)
                record.add(view.value(fields.getField(f), row));
            batch.add(record);
        }
        return rowset;
    }

    /** The rows after the previous bookmark (-1: all; Integer.MAX_VALUE: none). */
    private static List<Row> after(List<Row> rows, int bookmark)
    {
        List<Row> next = new ArrayList<Row>();
        for (Row row : rows)
            if (bookmark != Integer.MAX_VALUE && row.key > bookmark)
                next.add(row);
        return next;
    }

    /**
     * 108: rows of the group path after the previous bookmark; full records (options 1, 3) one
     * batch at a time, record keys only (0, 2) up to the next bookmark or the record count asked.
     */
    private ResultInfo rowset(ReportAppServer.Request request)
    {
        RowsetRequest fetch = (RowsetRequest)request.argument;
        View view = new View(held(request), fetch.getGroupPath(), null);
        List<Row> rows = after(view.rows, fetch.getPreviousBookmark());
        int limit = fetch.getBatchSize();
        if (request.options == 0 || request.options == 2)
        {
            limit = fetch.getRowsetMaxRecords() > 0 ? fetch.getRowsetMaxRecords() : rows.size();
            for (int i = 0; fetch.getNextBookmark() >= 0 && i < rows.size(); i++)
                if (rows.get(i).key > fetch.getNextBookmark())
                    limit = Math.min(limit, i);
        }
        return result(0, rowset(view, rows.subList(0, Math.min(limit, rows.size())), fetch, true));
    }

    /** 138: a batch of the rows of the group path that the filter keeps, after the previous bookmark. */
    private ResultInfo search(ReportAppServer.Request request)
    {
        RowsetRequest fetch = (RowsetRequest)request.argument;
        View view = new View(held(request), fetch.getGroupPath(), fetch.getFilter());
        List<Row> rows = after(view.rows, fetch.getPreviousBookmark());
        return result(0, rowset(view, rows.subList(0, Math.min(fetch.getBatchSize(), rows.size())), fetch, false));
    }

    /** 137: the distinct values of the fields over the report's rows, up to the batch size. */
    private ResultInfo browse(ReportAppServer.Request request)
    {
        RowsetRequest fetch = (RowsetRequest)request.argument;
        View view = new View(held(request), null, null);
        Fields fields = fetch.getMetaData().getDataFields();
        LinkedHashSet<List<Object>> seen = new LinkedHashSet<List<Object>>();
        List<Row> rows = new ArrayList<Row>();
        for (Row row : view.rows)
        {
            List<Object> values = new ArrayList<Object>();
            for (int f = 0; f < fields.size(); f++)
                values.add(view.value(fields.getField(f), row));
            if (seen.add(values) && rows.size() < fetch.getBatchSize())
                rows.add(row);
        }
        Rowset rowset = rowset(view, rows, fetch, false);
        rowset.setTotalRecordCount(rows.size());
        return result(0, rowset);
    }

    /**
     * 145: the totaller node of the group path with its child groups; a child with groups below
     * it comes without counts (-1), so that the client asks for it in turn.
     */
    private ResultInfo totallerNode(ReportAppServer.Request request)
    {
        IGroupPath path = (IGroupPath)((PropertyBag)request.argument).get("GroupPath");
        View view = new View(held(request), path, null);
        int level = path == null ? 0 : path.size();
        TotallerNode node = node(view.rows, level, path(path));
        Row last = null;
        for (Row row : view.rows)
        {
            if (level < row.path.size() && (last == null || !row.path.subList(0, level + 1).equals(last.path.subList(0, level + 1))))
            {
                List<Row> members = new ArrayList<Row>();
                for (Row other : view.rows)
                    if (View.in(other, row.path.subList(0, level + 1)))
                        members.add(other);
                TotallerNode child = node(members, level + 1, path(row.path.subList(0, level + 1)));
                if (level + 1 < row.path.size())
                {
                    child.setFirstRecordKey(-1);
                    child.setRecordCount(-1);
                    child.setOptions(null);
                }
                node.getChildren().add(child);
            }
            last = row;
        }
        return result(0, node);
    }

    private static TotallerNode node(List<Row> rows, int level, GroupPath path)
    {
        TotallerNode node = new TotallerNode();
        node.setName(rows.isEmpty() || level == 0 ? "" : rows.get(0).names.get(level - 1));
        node.setGroupPath(path);
        node.setFirstRecordKey(rows.isEmpty() ? 0 : rows.get(0).key);
        node.setRecordCount(rows.size());
        if (rows.isEmpty() || level == rows.get(0).path.size())
            node.setOptions(TotallerNodeOptions.isLeafNode);
        return node;
    }

    /** "{Table.Field}" as "Table"."Field". */
    private static String sql(String formula)
    {
        return formula.replaceAll("\\{([^.}]+)\\.([^}]+)\\}", "\"$1\".\"$2\"");
    }

    /** 169: the statement it would run: result fields, tables, record filter, groups and sorts; the special one selects distinct. */
    private ResultInfo sqlStatement(ReportAppServer.Request request)
    {
        StandinDocument held = held(request);
        IDataDefinition definition = held.report.getDataDefinition();
        List<String> columns = new ArrayList<String>();
        for (int f = 0; f < definition.getResultFields().size(); f++)
            columns.add(sql(definition.getResultFields().getField(f).getFormulaForm()));
        List<String> tables = new ArrayList<String>();
        for (int t = 0; t < held.report.getDatabase().getTables().size(); t++)
            tables.add("\"" + held.report.getDatabase().getTables().getTable(t).getName() + "\"");
        List<String> order = new ArrayList<String>();
        for (int g = 0; g < definition.getGroups().size(); g++)
            order.add(sql(definition.getGroups().getGroup(g).getConditionField().getFormulaForm()));
        for (int s = 0; s < definition.getSorts().size(); s++)
        {
            ISort sort = definition.getSorts().getSort(s);
            String column = sql(sort.getSortField().getFormulaForm()) + (sort.getDirection() == SortDirection.descendingOrder ? " DESC" : "");
            if (!order.contains(column))
                order.add(column);
        }
        String filter = definition.getRecordFilter() == null ? null : definition.getRecordFilter().computeText();
        String rest = " FROM " + String.join(", ", tables)
            + (filter == null || filter.trim().length() == 0 ? "" : " WHERE " + sql(filter))
            + (order.isEmpty() ? "" : " ORDER BY " + String.join(", ", order));
        SQLStatementResult statement = new SQLStatementResult();
        statement.setStatement("SELECT " + String.join(", ", columns) + rest);
        statement.setSpecialStatement("SELECT DISTINCT " + String.join(", ", columns) + rest);
        return result(0, statement);
    }

    /** 249: whether the document holds data. */
    private ResultInfo hasSavedData(ReportAppServer.Request request)
    {
        PropertyBag bag = new PropertyBag();
        bag.put("HasSaveData", Boolean.valueOf(!held(request).rows.isEmpty()));
        return result(0, bag);
    }

    /** The direction of the group's sort (the sort at the group's position on its field), else ascending. */
    private static SortDirection groupDirection(IDataDefinition definition, int g)
    {
        Sorts sorts = definition.getSorts();
        return g < sorts.size() && groupOf(definition, sorts.getSort(g)) == g ? sorts.getSort(g).getDirection() : SortDirection.ascendingOrder;
    }

    /** The index of the group on the sort's field, or -1 (a detail sort). */
    private static int groupOf(IDataDefinition definition, ISort sort)
    {
        for (int g = 0; g < definition.getGroups().size(); g++)
            if (definition.getGroups().getGroup(g).getConditionField().getFormulaForm().equals(sort.getSortField().getFormulaForm()))
                return g;
        return -1;
    }

    /** 400: each sort info gives its direction to the sort of its group (-1: the first detail sort); answers the sorts. */
    private ResultInfo interactiveSort(ReportAppServer.Request request)
    {
        IDataDefinition definition = held(request).report.getDataDefinition();
        SortInfos infos = (SortInfos)request.argument;
        for (int i = 0; i < infos.size(); i++)
            for (int s = 0; s < definition.getSorts().size(); s++)
                if (groupOf(definition, definition.getSorts().getSort(s)) == infos.getSortInfo(i).getGroupNumber())
                {
                    definition.getSorts().getSort(s).setDirection(infos.getSortInfo(i).getSortDirection());
                    break;
                }
        return result(0, (IXMLSerializable)definition.getSorts().clone(true));
    }

    /** 402: a sort info per sort: its group, field and direction. */
    private ResultInfo sortInfos(ReportAppServer.Request request)
    {
        IDataDefinition definition = held(request).report.getDataDefinition();
        SortInfos infos = new SortInfos();
        for (int s = 0; s < definition.getSorts().size(); s++)
        {
            SortInfo info = new SortInfo();
            info.setGroupNumber(groupOf(definition, definition.getSorts().getSort(s)));
            info.setSortFieldName(definition.getSorts().getSort(s).getSortField().getFormulaForm());
            info.setSortDirection(definition.getSorts().getSort(s).getDirection());
            infos.add(info);
        }
        return result(0, infos);
    }

    /** 281: applies the print settings that the bag carries to the document; answers its print options. */
    private ResultInfo printSettings(ReportAppServer.Request request)
    {
        PropertyBag bag = (PropertyBag)request.argument;
        PrintOptions options = (PrintOptions)held(request).report.getPrintOptions();
        PageMargins old = (PageMargins)((PageMargins)options.getPageMargins()).clone(true);
        if (bag.containsKey("PrintOptions"))
        {
            ((PrintOptions)bag.get("PrintOptions")).copyTo(options, true);
            if (!bag.getBooleanValue("IsPageMarginValuesInitialized"))
                margins(options, old);
            if (!bag.getBooleanValue("IsPageMarginConditionFormulasInitialized"))
                ((PageMargins)options.getPageMargins()).setPageMarginConditionFormulas(old.getPageMarginConditionFormulas());
        }
        if (bag.containsKey("PageMargins"))
            margins(options, (IPageMargins)bag.get("PageMargins"));
        if (bag.containsKey("PageMarginConditionFormulaBag"))
        {
            PropertyBag formula = (PropertyBag)bag.get("PageMarginConditionFormulaBag");
            PageMargins margins = (PageMargins)options.getPageMargins();
            if (margins.getPageMarginConditionFormulas() == null)
                margins.setPageMarginConditionFormulas(new PageMarginConditionFormulas());
            PageMarginConditionFormulaType type = PageMarginConditionFormulaType.from_int(formula.getIntValue("PageMarginConditionFormulaType"));
            IConditionFormula text = (IConditionFormula)formula.get("PageMarginConditionFormula");
            if (text == null || text.getText() == null || text.getText().length() == 0)
                margins.getPageMarginConditionFormulas().remove(type);
            else
                margins.getPageMarginConditionFormulas().setFormula(type, text);
        }
        if (bag.containsKey("DissociatePageSizeAndPrinterPaperSize"))
            options.setDissociatePageSizeAndPrinterPaperSize(bag.getBooleanValue("DissociatePageSizeAndPrinterPaperSize"));
        if (bag.containsKey("PrinterName"))
            options.setPrinterName(bag.getStringValue("PrinterName"));
        if (bag.containsKey("PaperOrientation"))
            options.setPaperOrientation(PaperOrientation.from_int(bag.getIntValue("PaperOrientation")));
        PropertyBag answer = new PropertyBag();
        answer.put("PrintOptions", (IXMLSerializable)options.clone(true));
        return result(0, answer);
    }

    private static void margins(PrintOptions options, IPageMargins values)
    {
        PageMargins margins = (PageMargins)options.getPageMargins();
        margins.setTop(values.getTop());
        margins.setBottom(values.getBottom());
        margins.setLeft(values.getLeft());
        margins.setRight(values.getRight());
    }

    /** 292: the XML export format that the stand-in writes, the saved XML export options' selection as default. */
    private ResultInfo xmlExportFormats(ReportAppServer.Request request)
    {
        XMLExportFormats formats = new XMLExportFormats();
        formats.add(new XMLExportFormat("Rows", "The result fields of the report's rows", "xml", false));
        Object saved = held(request).exportOptions.get(Integer.valueOf(11));
        if (saved instanceof IExportOptions && ((IExportOptions)saved).getFormatOptions() instanceof XMLExportFormatOptions)
            formats.setDefaultExportSelection(((XMLExportFormatOptions)((IExportOptions)saved).getFormatOptions()).getXMLExportSelection());
        return result(0, formats);
    }

    /** 101: a directory with one root, the data of the held documents. */
    private ResultInfo connectionDirectory(ReportAppServer.Request request)
    {
        ConnectionDirectory directory = new ConnectionDirectory();
        directory.setRemoteID(server.newID("conndir-"));
        DirectoryItems roots = new DirectoryItems();
        roots.add(new DirectoryItem());
        directory.setRoots(roots);
        return result(0, directory);
    }

    /**
     * 135: the children of an item: under the root, a connection per held document with data,
     * whose tables are named (qualified by the document's ID) but not yet fetched; a connection
     * has none.
     */
    private ResultInfo directoryChildren(ReportAppServer.Request request)
    {
        DirectoryItem answer = new DirectoryItem();
        answer.setChildren(new DirectoryItems());
        answer.setChildrenFetched(true);
        if (((FetchDirectoryItemChildrenRequest)request.argument).getParent() instanceof IConnectionDirectoryItem)
            return result(0, answer);
        synchronized (server.documents)
        {
            for (StandinDocument held : server.documents.values())
            {
                if (held.rows.isEmpty())
                    continue;
                Tables names = new Tables();
                for (int t = 0; t < held.report.getDatabase().getTables().size(); t++)
                {
                    Table table = new Table();
                    table.setName(held.report.getDatabase().getTables().getTable(t).getName());
                    table.setAlias(held.report.getDatabase().getTables().getTable(t).getAlias());
                    table.setQualifiedName(held.report.getRemoteID() + "." + table.getAlias());
                    names.add(table);
                }
                Connection connection = new Connection();
                connection.setTables(names);
                ConnectionDirectoryItem item = new ConnectionDirectoryItem();
                item.setConnection(connection);
                answer.getChildren().add(item);
            }
        }
        return result(0, answer);
    }

    /** 176: the connection's tables with their fields, from the documents that their qualified names name. */
    private ResultInfo connectionTables(ReportAppServer.Request request)
    {
        IConnectionDirectoryItem item = (IConnectionDirectoryItem)((FetchDirectoryItemChildrenRequest)request.argument).getParent();
        Tables tables = new Tables();
        for (int t = 0; t < item.getConnection().getTables().size(); t++)
        {
            Table named = (Table)item.getConnection().getTables().getTable(t);
            String id = named.getQualifiedName().substring(0, named.getQualifiedName().lastIndexOf('.'));
            Table table = (Table)((IClone)server.documents.get(id).report.getDatabase().getTables().findTableByAlias(named.getAlias())).clone(true);
            table.setQualifiedName(named.getQualifiedName());
            tables.add(table);
        }
        Connection connection = new Connection();
        connection.setTables(tables);
        connection.setTablesFetched(true);
        ConnectionDirectoryItem answer = new ConnectionDirectoryItem();
        answer.setConnection(connection);
        return result(0, answer);
    }

    private static ByteArray bytes(IXMLSerializable object) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLObjectSerializer().save(object, out);
        return new ByteArray(out.toByteArray());
    }

    /** The document's parameter fields as prompting units: those named in the fields given, or all. */
    private static PromptingUnits units(StandinDocument held, Fields named, boolean unsetOnly)
    {
        Fields parameters = held.report.getDataDefinition().getParameterFields();
        PromptingUnits units = new PromptingUnits();
        for (int p = 0; p < parameters.size(); p++)
        {
            IParameterField parameter = (IParameterField)parameters.getField(p);
            boolean wanted = named == null;
            for (int n = 0; named != null && n < named.size(); n++)
                wanted = wanted || named.getField(n).getName().equalsIgnoreCase(parameter.getName());
            Values values = parameter.getCurrentValues();
            if (wanted && !(unsetOnly && values != null && values.size() > 0))
                units.add(((IClone)parameter).clone(true));
        }
        return units;
    }

    /** 287: the units and an info provider, serialized; with Fields, both in one serialized bag (1: units, 2: provider). */
    private ResultInfo promptingInfo(ReportAppServer.Request request) throws IOException
    {
        PropertyBag in = (PropertyBag)request.argument;
        PromptingUnits units = units(held(request), (Fields)in.get("Fields"), false);
        PropertyBag answer = new PropertyBag();
        if (in.containsKey("Fields"))
        {
            PropertyBag data = new PropertyBag();
            data.put("1", units);
            data.put("2", new PromptingInfoProvider());
            answer.put("PromptingData", bytes(data));
        }
        else
        {
            answer.put("Units", bytes(units));
            answer.put("InfoProvider", bytes(new PromptingInfoProvider()));
        }
        return result(0, answer);
    }

    /** 288: the resolved units' values become the current values of the document's parameters; answers the parameters. */
    private ResultInfo resolvePrompting(ReportAppServer.Request request) throws IOException
    {
        StandinDocument held = held(request);
        IByteArray units = (IByteArray)((PropertyBag)request.argument).get("Units");
        Object resolved = new XMLObjectSerializer().load(new ByteArrayInputStream(units.getBytes()));
        Fields parameters = held.report.getDataDefinition().getParameterFields();
        for (int u = 0; resolved instanceof IPromptingResolveUnits && u < ((IPromptingResolveUnits)resolved).size(); u++)
        {
            IField unit = ((IPromptingResolveUnits)resolved).getField(u);
            for (int p = 0; p < parameters.size(); p++)
                if (unit instanceof IParameterField && parameters.getField(p).getName().equalsIgnoreCase(unit.getName()))
                    ((IParameterField)parameters.getField(p)).setCurrentValues(((IParameterField)unit).getCurrentValues());
        }
        PropertyBag answer = new PropertyBag();
        answer.put(InternalPropertyBagHelper.ResolveParameterPromptingResult_Parameters, (IXMLSerializable)((IClone)parameters).clone(true));
        return result(0, answer);
    }

    /** 285, 286: a prompting step: the units of the parameters that still have no current values. */
    private ResultInfo promptingStep(ReportAppServer.Request request)
    {
        PropertyBag answer = new PropertyBag();
        answer.put("Result", units(held(request), null, true));
        return result(0, answer);
    }
}
