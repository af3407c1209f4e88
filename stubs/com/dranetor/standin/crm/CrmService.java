package com.dranetor.standin.crm;

import com.sforce.soap.partner.ChildRelationship;
import com.sforce.soap.partner.DescribeGlobalResult;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.fault.ApiFault;
import com.sforce.soap.partner.fault.ExceptionCode;
import com.sforce.soap.partner.fault.InvalidSObjectFault;
import com.sforce.soap.partner.sobject.SObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.namespace.QName;
import org.apache.axis.message.MessageElement;

/**
 * STAND-IN for the CRM web service that the CRM data driver reads (a host, not part of this project).
 * It holds users, object descriptions and records in memory under its endpoint URL (an address on
 * 127.0.0.1 that nothing listens on: the client classes com.sforce.soap.partner.* in stubs/ call it
 * in-process). It answers login, describeGlobal, describeSObject, query and queryMore, the calls
 * after login only with a session ID that its login gave out. A query is
 * "select f1, f2, ... from Object [where field = 'text'] [limit n]" or "select count() from Object ...";
 * its records come in batches of the QueryOptions batch size (default 500), the rest through queryMore.
 */
public class CrmService
{
    private static final Map SERVICES = new HashMap();
    private static final Pattern QUERY = Pattern.compile(
        "(?is)\\s*select\\s+(.+?)\\s+from\\s+(\\w+)(?:\\s+where\\s+(\\w+)\\s*=\\s*'([^']*)')?(?:\\s+limit\\s+(\\d+))?\\s*");
    private final String url;
    private final Map users = new HashMap();
    private final List sessions = new ArrayList();
    private final Map objects = new LinkedHashMap();
    private final Map records = new HashMap();
    private final Map cursors = new HashMap();
    private int next;

    /** Makes a service and registers it at that endpoint URL. */
    public CrmService(String url)
    {
        this.url = url;
        synchronized(SERVICES)
        {
            SERVICES.put(url, this);
        }
    }

    public static CrmService at(String url)
    {
        synchronized(SERVICES)
        {
            return (CrmService)SERVICES.get(url);
        }
    }

    public synchronized void addUser(String user, String password)
    {
        users.put(user, password);
    }

    /** Adds an object; its first field is its Id. */
    public synchronized void addObject(String name, Field[] fields, ChildRelationship[] children)
    {
        objects.put(name, new DescribeSObjectResult(fields, children));
        records.put(name, new ArrayList());
    }

    /** Adds a record given as name, value, name, value, ...; it gets a new Id. A null value is a null field. */
    public synchronized String addRecord(String object, String... namesAndValues)
    {
        Map record = new HashMap();
        String id = "R" + (++next);
        record.put("id", id);
        for(int i = 0; i < namesAndValues.length; i += 2)
            record.put(namesAndValues[i].toLowerCase(), namesAndValues[i + 1]);
        ((List)records.get(object)).add(record);
        return id;
    }

    public synchronized LoginResult login(String user, String password) throws ApiFault
    {
        if(password == null || !password.equals(users.get(user)))
            throw new ApiFault(ExceptionCode.INVALID_LOGIN, "Invalid username or password");
        String session = "S" + (++next);
        sessions.add(session);
        return new LoginResult(url, session);
    }

    public synchronized DescribeGlobalResult describeGlobal(String session) throws ApiFault
    {
        check(session);
        return new DescribeGlobalResult((String[])objects.keySet().toArray(new String[0]));
    }

    public synchronized DescribeSObjectResult describeSObject(String session, String type) throws ApiFault
    {
        check(session);
        DescribeSObjectResult d = (DescribeSObjectResult)objects.get(type);
        if(d == null)
            throw new InvalidSObjectFault("sObject type '" + type + "' is not supported");
        return d;
    }

    public synchronized QueryResult query(String session, String soql, Integer batchSize) throws ApiFault
    {
        check(session);
        Matcher m = QUERY.matcher(soql);
        if(!m.matches())
            throw new ApiFault(ExceptionCode.MALFORMED_QUERY, soql);
        String type = m.group(2);
        Field[] fields = describeSObject(session, type).getFields();
        String[] selected = m.group(1).trim().split("\\s*,\\s*");
        boolean count = selected.length == 1 && selected[0].equalsIgnoreCase("count()");
        if(!count)
            for(int i = 0; i < selected.length; i++)
                selected[i] = field(fields, selected[i], type);
        String where = m.group(3) == null ? null : field(fields, m.group(3), type).toLowerCase();
        List rows = new ArrayList();
        for(Object o : (List)records.get(type))
        {
            Map record = (Map)o;
            if(where == null || m.group(4).equals(record.get(where)))
                rows.add(toSObject(type, record, count ? new String[0] : selected));
        }
        if(m.group(5) != null && rows.size() > Integer.parseInt(m.group(5)))
            rows = rows.subList(0, Integer.parseInt(m.group(5)));
        if(count)
            return new QueryResult(null, rows.size(), true, null);
        return batch(rows, rows.size(), batchSize == null || batchSize.intValue() <= 0 ? 500 : batchSize.intValue());
    }

    public synchronized QueryResult queryMore(String session, String locator) throws ApiFault
    {
        check(session);
        Object[] cursor = (Object[])cursors.remove(locator);
        if(cursor == null)
            throw new ApiFault(ExceptionCode.INVALID_QUERY_LOCATOR, locator);
        return batch((List)cursor[0], ((Integer)cursor[1]).intValue(), ((Integer)cursor[2]).intValue());
    }

    private void check(String session) throws ApiFault
    {
        if(!sessions.contains(session))
            throw new ApiFault(ExceptionCode.INVALID_SESSION_ID, "Invalid session id");
    }

    /** The described name of a field, found without regard to case. */
    private static String field(Field[] fields, String name, String type) throws ApiFault
    {
        for(Field f : fields)
            if(f.getName().equalsIgnoreCase(name))
                return f.getName();
        throw new ApiFault(ExceptionCode.INVALID_FIELD, "No such column '" + name + "' on entity '" + type + "'");
    }

    private static SObject toSObject(String type, Map record, String[] selected)
    {
        String id = null;
        List any = new ArrayList();
        for(String name : selected)
        {
            if(name.equalsIgnoreCase("Id"))
            {
                id = (String)record.get("id");
                continue;
            }
            any.add(new MessageElement(new QName(name), record.get(name.toLowerCase())));
        }
        return new SObject(type, id, (MessageElement[])any.toArray(new MessageElement[0]));
    }

    private QueryResult batch(List rows, int size, int batchSize)
    {
        int n = Math.min(batchSize, rows.size());
        SObject[] batch = (SObject[])rows.subList(0, n).toArray(new SObject[0]);
        if(n == rows.size())
            return new QueryResult(batch, size, true, null);
        String locator = "Q" + (++next);
        cursors.put(locator, new Object[] {new ArrayList(rows.subList(n, rows.size())), new Integer(size), new Integer(batchSize)});
        return new QueryResult(batch, size, false, locator);
    }
}
