package com.dranetor.standin.ras;

import com.dranetor.client.helper.FieldHelper;
import com.dranetor.proxy.remoteagent.BatchCommand;
import com.dranetor.proxy.remoteagent.CheckFormulaRequest;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.application.StandinCommands;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.DataSet;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.PropertyBags;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dranetor.standin.ras.ReportAppServer.result;

/**
 * PART OF THE STAND-IN for the report application server: the data requests. The edit commands
 * (500, applied to the held document through StandinCommands), data sets added (200) or set in
 * place of a table's data (272), whose tables go into the document and whose rows are kept
 * (StandinDocument.rows), connection infos (212), table connectivity (280), replace connection
 * (289), formula check (170) and parameter infos (211), all from the held document.
 */
public class DataRequests
{
    /** Result code of a formula that does not parse or whose types do not fit. */
    public static final int FORMULA_ERROR = -2147217383;

    private final ReportAppServer server;

    public static void register(ReportAppServer server)
    {
        DataRequests r = new DataRequests(server);
        server.register(500, r::executeCommand);
        server.register(200, r::addDataSource);
        server.register(272, r::setDataSource);
        server.register(212, r::connectionInfos);
        server.register(280, r::tableConnectivity);
        server.register(289, r::replaceConnection);
        server.register(170, r::checkFormula);
        server.register(211, r::parameterInfos);
    }

    private DataRequests(ReportAppServer server)
    {
        this.server = server;
    }

    /** 500: applies the batch's commands to the document; rows follow their table's alias, and go with it. */
    private ResultInfo executeCommand(ReportAppServer.Request request) throws Exception
    {
        StandinDocument held = server.document(request);
        Map<ITable, List<List<Object>>> byTable = new IdentityHashMap<ITable, List<List<Object>>>();
        Tables tables = held.report.getDatabase().getTables();
        for (int i = 0; i < tables.size(); i++)
            byTable.put(tables.getTable(i), held.rows.get(tables.getTable(i).getAlias()));
        StandinCommands.apply(held.report, (BatchCommand)request.argument);
        held.rows.clear();
        tables = held.report.getDatabase().getTables();
        for (int i = 0; i < tables.size(); i++)
            if (byTable.get(tables.getTable(i)) != null)
                held.rows.put(tables.getTable(i).getAlias(), byTable.get(tables.getTable(i)));
        return result(0, null);
    }

    /** The rows of a rowset, each a list of its values. */
    private static List<List<Object>> rowsOf(IRowset rowset)
    {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (Object batch : rowset.getRecordBatches())
            for (int i = 0; i < ((RecordBatch)batch).getRecordCount(); i++)
                rows.add(new ArrayList<Object>(((RecordBatch)batch).getRecord(i)));
        return rows;
    }

    /**
     * 200: a data set's tables join the database (an alias held already fails), with an empty
     * connection info where they have none; answers the database.
     */
    private ResultInfo addDataSource(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        DataSet dataSet = (DataSet)request.argument;
        Tables tables = held.report.getDatabase().getTables();
        for (int i = 0; i < dataSet.getTables().size(); i++)
        {
            ITable table = dataSet.getTables().getTable(i);
            if (tables.findByAlias(table.getAlias()) >= 0)
                throw new IllegalArgumentException("table exists: " + table.getAlias());
            ITable copy = (ITable)((IClone)table).clone(true);
            if (copy.getConnectionInfo() == null)
                copy.setConnectionInfo(new ConnectionInfo()); // the data set is its own source: an empty connection
            tables.add(copy);
            held.rows.put(table.getAlias(), rowsOf((IRowset)dataSet.getRowsets().get(i)));
        }
        return result(0, (IXMLSerializable)held.report.getDatabase());
    }

    /**
     * 272: the data set's table named NewTableAlias (or its first) gives its fields and rows to the
     * held table of OldTableAlias (or the first one), which keeps its alias.
     */
    private ResultInfo setDataSource(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        PropertyBag bag = (PropertyBag)request.argument;
        DataSet dataSet = (DataSet)bag.get("DataSourceObj");
        Tables tables = held.report.getDatabase().getTables();
        String oldAlias = bag.getStringValue("OldTableAlias");
        ITable table = tables.getTable(oldAlias.length() == 0 ? 0 : tables.findByAlias(oldAlias));
        int from = 0;
        for (int i = 0; i < dataSet.getTables().size(); i++)
            if (dataSet.getTables().getTable(i).getName().equalsIgnoreCase(bag.getStringValue("NewTableAlias")))
                from = i;
        table.getDataFields().clear();
        for (Object field : dataSet.getTables().getTable(from).getDataFields())
        {
            IDBField copy = (IDBField)((IClone)field).clone(true);
            copy.setTableAlias(table.getAlias());
            table.getDataFields().add(copy);
        }
        held.rows.put(table.getAlias(), rowsOf((IRowset)dataSet.getRowsets().get(from)));
        return result(0, (IXMLSerializable)held.report.getDatabase());
    }

    /** 212: the distinct connection infos of the tables (none for subreports, which it does not hold). */
    private ResultInfo connectionInfos(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        PropertyBag bag = (PropertyBag)request.argument;
        ConnectionInfos infos = new ConnectionInfos();
        Tables tables = held.report.getDatabase().getTables();
        for (int i = 0; !bag.getBooleanValue("SubreportOnly") && i < tables.size(); i++)
        {
            IConnectionInfo info = tables.getTable(i).getConnectionInfo();
            boolean known = info == null;
            for (int k = 0; k < infos.size() && !known; k++)
                known = infos.getConnectionInfo(k).isMatch(info, true);
            if (!known)
                infos.add(((IClone)info).clone(true));
        }
        PropertyBag answer = new PropertyBag();
        answer.put("ConnInfos", infos);
        answer.put("MetaDataSubConnectionInfos", new ConnectionInfos());
        answer.put("OlapConnectionInfos", new ConnectionInfos());
        return result(0, answer);
    }

    /** 280: a table is connected when the stand-in holds rows for it. */
    private ResultInfo tableConnectivity(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        ITable table = held.report.getDatabase().getTables().getTable(((PropertyBag)request.argument).getIntValue("TableIndex"));
        PropertyBag answer = new PropertyBag();
        answer.putBooleanValue("Connected", held.rows.containsKey(table.getAlias()));
        return result(0, answer);
    }

    /** 289: tables on the old connection get the new one; answers the database. */
    private ResultInfo replaceConnection(ReportAppServer.Request request) throws Exception
    {
        StandinDocument held = server.document(request);
        PropertyBag bag = (PropertyBag)request.argument;
        StandinCommands.setConnection(held.report, (IConnectionInfo)bag.get("OldConnection"), (IConnectionInfo)bag.get("NewConnection"));
        PropertyBag answer = new PropertyBag();
        answer.put("ReplaceConnection", held.report.getDatabase());
        return result(0, answer);
    }

    /** 211: the parameter fields of the main report (the only report it holds). */
    private ResultInfo parameterInfos(ReportAppServer.Request request)
    {
        StandinDocument held = server.document(request);
        PropertyBags infos = new PropertyBags();
        if (((PropertyBag)request.argument).getStringValue("ReportName").length() == 0)
        {
            PropertyBag main = new PropertyBag();
            main.put("ReportName", "");
            main.put("ParameterFields", held.report.getDataDefinition().getParameterFields().clone(true));
            main.put("IsOnDemandSubreport", Boolean.FALSE);
            infos.add(main);
        }
        PropertyBag answer = new PropertyBag();
        answer.put("ParameterInfos", infos);
        return result(0, answer);
    }

    /** 170: the formula's type, or the formula error code when it does not parse or its types do not fit. */
    private ResultInfo checkFormula(ReportAppServer.Request request)
    {
        CheckFormulaRequest check = (CheckFormulaRequest)request.argument;
        FieldValueType type;
        try
        {
            type = new FormulaChecker(server.document(request), check.getFormula()).check();
        }
        catch (IllegalArgumentException e)
        {
            return result(FORMULA_ERROR, null);
        }
        FormulaField field = new FormulaField();
        field.setType(type);
        field.setLength(FieldHelper.getFieldValueSize(type));
        return result(0, field);
    }

    /**
     * A checker of one formula expression: numbers, 'text' or "text", true/false, fields
     * {Table.Field}, {@formula} and {?parameter} of the document, ( ), unary - and not, * / mod,
     * + - (numbers; + also joins text), & (text), comparisons, and, or. Gives the expression's type;
     * throws IllegalArgumentException at a syntax or type error.
     */
    private static final class FormulaChecker
    {
        private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\\d+(\\.\\d+)?|\"[^\"]*\"|'[^']*'|\\{[^}]*\\}|[A-Za-z_]\\w*|<>|<=|>=|[-+*/&=<>()])");
        private final StandinDocument held;
        private final List<String> tokens = new ArrayList<String>();
        private int next = 0;

        FormulaChecker(StandinDocument held, String text)
        {
            this.held = held;
            Matcher m = TOKEN.matcher(text == null ? "" : text);
            int end = 0;
            while (m.find() && m.start() == end)
            {
                tokens.add(m.group(1));
                end = m.end();
            }
            if (text != null && text.substring(end).trim().length() > 0)
                throw new IllegalArgumentException("unexpected text at " + end);
        }

        FieldValueType check()
        {
            FieldValueType type = or();
            if (next < tokens.size())
                throw new IllegalArgumentException("unexpected " + tokens.get(next));
            return type;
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

        private static FieldValueType expect(FieldValueType type, boolean fits)
        {
            if (!fits)
                throw new IllegalArgumentException("type mismatch");
            return type;
        }

        private static boolean numeric(FieldValueType type)
        {
            return FieldHelper.isNumericType(type);
        }

        private FieldValueType or()
        {
            FieldValueType type = and();
            while (take("or"))
                type = expect(FieldValueType.booleanField, type == FieldValueType.booleanField && and() == FieldValueType.booleanField);
            return type;
        }

        private FieldValueType and()
        {
            FieldValueType type = not();
            while (take("and"))
                type = expect(FieldValueType.booleanField, type == FieldValueType.booleanField && not() == FieldValueType.booleanField);
            return type;
        }

        private FieldValueType not()
        {
            if (take("not"))
                return expect(FieldValueType.booleanField, not() == FieldValueType.booleanField);
            FieldValueType type = concat();
            for (String op : new String[] {"=", "<>", "<=", ">=", "<", ">"})
                if (take(op))
                    return expect(FieldValueType.booleanField, FieldHelper.isValueTypeCompatible(type, concat()));
            return type;
        }

        private FieldValueType concat()
        {
            FieldValueType type = sum();
            while (take("&"))
            {
                sum();
                type = FieldValueType.stringField;
            }
            return type;
        }

        private FieldValueType sum()
        {
            FieldValueType type = product();
            while (true)
            {
                if (take("+"))
                {
                    FieldValueType right = product();
                    boolean text = type == FieldValueType.stringField && right == FieldValueType.stringField;
                    type = expect(text ? type : FieldValueType.numberField, text || numeric(type) && numeric(right));
                }
                else if (take("-"))
                    type = expect(FieldValueType.numberField, numeric(type) && numeric(product()));
                else
                    return type;
            }
        }

        private FieldValueType product()
        {
            FieldValueType type = unary();
            while (take("*") || take("/") || take("mod"))
                type = expect(FieldValueType.numberField, numeric(type) && numeric(unary()));
            return type;
        }

        private FieldValueType unary()
        {
            if (take("-"))
                return expect(FieldValueType.numberField, numeric(unary()));
            if (next >= tokens.size())
                throw new IllegalArgumentException("formula ends early");
            String token = tokens.get(next++);
            char c = token.charAt(0);
            if (token.equals("("))
            {
                FieldValueType type = or();
                if (!take(")"))
                    throw new IllegalArgumentException("missing )");
                return type;
            }
            if (Character.isDigit(c))
                return FieldValueType.numberField;
            if (c == '"' || c == '\'')
                return FieldValueType.stringField;
            if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false"))
                return FieldValueType.booleanField;
            if (c == '{')
                return field(token);
            throw new IllegalArgumentException("unexpected " + token);
        }

        /** The type of a field of the document, matched by its formula form. */
        private FieldValueType field(String formulaForm)
        {
            IDataDefinition definition = held.report.getDataDefinition();
            List<Fields> lists = new ArrayList<Fields>();
            for (int i = 0; i < held.report.getDatabase().getTables().size(); i++)
                lists.add(held.report.getDatabase().getTables().getTable(i).getDataFields());
            lists.add(definition.getFormulaFields());
            lists.add(definition.getParameterFields());
            for (Fields fields : lists)
                for (int i = 0; i < fields.size(); i++)
                {
                    IField field = fields.getField(i);
                    if (field.getFormulaForm().equalsIgnoreCase(formulaForm))
                        return field.getType();
                }
            throw new IllegalArgumentException("no field " + formulaForm);
        }
    }
}
