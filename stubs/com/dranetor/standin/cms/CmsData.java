package com.dranetor.standin.cms;

import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.CryptoFactory;
import com.dranetor.celib.stringhandler.StrongStringHandler;
import com.dranetor.celib.uri.OcaURI;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * STAND-IN data of the central management server: its cluster and version, the shared secret of
 * trusted logon, users, groups, rights and stored objects, read from a data file (see
 * stubs/cms-standin.properties), and the sessions and logon tokens it issues. The stored objects
 * are rows of an in-memory H2 database (one table per object table named in the file), so H2
 * answers the queries; H2 must be on the class path.
 */
class CmsData
{
    /** oca_abuse codes. */
    static final int BAD_LOGON = 1, BAD_TOKEN = 2, NO_SESSION = 3, BAD_AUTHENTICATION = 4, BAD_QUERY = 5;
    static final int NO_SERVICE = 6;
    private static int s_databases;

    private final String m_aps;
    private final Properties m_file = new Properties();
    private final Connection m_db;
    private final Map m_sessions = new HashMap();  // session id -> user name
    private final Map m_tokens = new HashMap();    // logon token -> {user name, expiry, logons left}
    private int m_next = 1;

    CmsData(String aps, String dataFile) throws Exception
    {
        m_aps = aps;
        InputStream in = new FileInputStream(dataFile);
        try
        {
            m_file.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        finally
        {
            in.close();
        }
        synchronized(CmsData.class)
        {
            m_db = DriverManager.getConnection("jdbc:h2:mem:cms" + (s_databases++));
        }
        loadObjects();
        loadServers();
    }

    String getCluster()
    {
        return m_file.getProperty("cluster");
    }

    String getVersion()
    {
        return m_file.getProperty("version");
    }

    /** user.NAME = password | id | CUID | locale id | group ids (comma separated) */
    private String[] user(String name)
    {
        String line = name == null ? null : m_file.getProperty("user." + name);
        return line == null ? null : line.split("\\|", -1);
    }

    private static oca_abuse abuse(int code, String description)
    {
        return new oca_abuse(code, description);
    }

    /** Starts a session; a password that starts with a tab is a trusted logon's password. */
    synchronized String[] logon(String user, String password, String auth) throws oca_abuse
    {
        if(!"secEnterprise".equals(auth))
            throw abuse(BAD_AUTHENTICATION, "The authentication " + auth + " is not supported");
        String[] u = user(user);
        boolean ok = u != null && (password != null && password.startsWith("\t") ? isTrusted(user, password) : u[0].equals(password));
        if(!ok)
            throw abuse(BAD_LOGON, "Logon failed: wrong user name or password");
        return startSession(user);
    }

    /** The trusted password is TAB 3DES(MD5(random time user) NUL) TAB random TAB time, keyed by the shared secret. */
    private boolean isTrusted(String user, String password)
    {
        String[] parts = password.split("\t", -1);
        String secret = m_file.getProperty("trusted.secret");
        if(parts.length != 4 || secret == null)
            return false;
        try
        {
            byte[] token = (parts[2] + parts[3] + user).getBytes(StandardCharsets.UTF_8);
            StrongStringHandler crypt = new StrongStringHandler(CryptoFactory.getCrypto("3DES"));
            return crypt.pack(MD5.digest(token, token.length) + "\000", crypt.makeKey(secret)).equals(parts[1]);
        }
        catch(Exception e)
        {
            return false;
        }
    }

    synchronized String[] tokenLogon(String token) throws oca_abuse
    {
        Object[] t = (Object[])m_tokens.get(token);
        if(t == null || System.currentTimeMillis() > ((Long)t[1]).longValue())
            throw abuse(BAD_TOKEN, "The logon token is not valid");
        int left = ((Integer)t[2]).intValue();
        if(left == 1)
            m_tokens.remove(token);
        else if(left > 1)
            t[2] = Integer.valueOf(left - 1);
        return startSession((String)t[0]);
    }

    /** {uri, token, cluster, packed user bag} */
    private String[] startSession(String user)
    {
        String id = "S" + (m_next++);
        m_sessions.put(id, user);
        String uri = new OcaURI(m_aps, PropertyIDs.SESSIONID, id).toString();
        return new String[] {uri, m_aps + "@" + id + "-" + Long.toHexString(Double.doubleToLongBits(Math.random())), getCluster(), userBag(user)};
    }

    /** The session id of a session URI, when the session is on. */
    synchronized String session(String uri)
    {
        try
        {
            String id = new OcaURI(uri).getProperties().getString(PropertyIDs.SESSIONID);
            return m_sessions.containsKey(id) ? id : null;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    synchronized String userOf(String session) throws oca_abuse
    {
        String user = (String)m_sessions.get(session);
        if(user == null)
            throw abuse(NO_SESSION, "The session is not logged on");
        return user;
    }

    synchronized void logoff(String session)
    {
        m_sessions.remove(session);
    }

    synchronized String createToken(String session, int validMinutes, int validNumLogons) throws oca_abuse
    {
        String token = m_aps + "@T" + (m_next++) + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        long expiry = System.currentTimeMillis() + validMinutes * 60000L;
        m_tokens.put(token, new Object[] {userOf(session), Long.valueOf(expiry), Integer.valueOf(validNumLogons)});
        return token;
    }

    synchronized void releaseToken(String token)
    {
        m_tokens.remove(token);
    }

    /** SI_NAME, SI_CUID, SI_AUTHEN_METHOD and SI_LOCALE of the user, packed. */
    String userBag(String user)
    {
        String[] u = user(user);
        PropertyBag bag = new PropertyBag();
        bag.addItem(PropertyIDs.SI_NAME, user, 0);
        bag.addItem(PropertyIDs.SI_CUID, u[2], 0);
        bag.addItem(PropertyIDs.SI_AUTHEN_METHOD, "secEnterprise", 0);  // the one authentication it takes
        if(u[3].length() > 0)
            bag.addItem(PropertyIDs.SI_LOCALE, Integer.valueOf(u[3]), 0);
        return new WireOb3Packer().pack(bag, 0, 0, true);
    }

    /**
     * The right of the principals (a user and the user's groups, or one principal) on the object:
     * denied when one of them is denied it, else granted when one of them is granted it, else null
     * (no value). right.OBJECT.PRINCIPAL.RIGHT = true | false
     */
    Boolean right(List principals, String objectID, int rightID)
    {
        List values = rightValues(principals, objectID, rightID);
        if(values.contains("false"))
            return Boolean.FALSE;
        return values.contains("true") ? Boolean.TRUE : null;
    }

    /**
     * The principals' numeric right on the object: the lowest and the highest whole number that
     * they are given, or null (no value).
     */
    int[] numericRight(List principals, String objectID, int rightID)
    {
        int[] range = null;
        for(Iterator it = rightValues(principals, objectID, rightID).iterator(); it.hasNext();)
        {
            int value;
            try
            {
                value = Integer.parseInt((String)it.next());
            }
            catch(NumberFormatException e)
            {
                continue;
            }
            range = range == null ? new int[] {value, value} : new int[] {Math.min(range[0], value), Math.max(range[1], value)};
        }
        return range;
    }

    /** The principals' string right on the object: their values, or null (no value). */
    String[] stringRight(List principals, String objectID, int rightID)
    {
        List values = rightValues(principals, objectID, rightID);
        return values.isEmpty() ? null : (String[])values.toArray(new String[values.size()]);
    }

    /** The user's principal id, then the ids of the user's groups. */
    List principalsOf(String user)
    {
        String[] u = user(user);
        List principals = new ArrayList();
        principals.add(u[1]);
        principals.addAll(groupsOf(u[1]));
        return principals;
    }

    /** The groups of the user with this principal id; none for a group. */
    List groupsOf(String principal)
    {
        List groups = new ArrayList();
        for(Iterator it = m_file.stringPropertyNames().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            String[] u = key.startsWith("user.") ? user(key.substring(5)) : null;
            if(u != null && u[1].equals(principal))
            {
                String[] ids = u[4].split(",");
                for(int i = 0; i < ids.length; i++)
                    groups.add(ids[i].trim());
            }
        }
        return groups;
    }

    /** The values of right.OBJECT.PRINCIPAL.RIGHT for each of the principals. */
    private List rightValues(List principals, String objectID, int rightID)
    {
        List values = new ArrayList();
        for(Iterator it = principals.iterator(); it.hasNext();)
        {
            String value = m_file.getProperty("right." + objectID + "." + it.next() + "." + rightID);
            if(value != null)
                values.add(value);
        }
        return values;
    }

    /** Gives the principal the right on the object (value), or takes it away (null), while the stand-in runs. */
    void setRight(String objectID, String principal, int rightID, String value)
    {
        String key = "right." + objectID + "." + principal + "." + rightID;
        if(value == null)
            m_file.remove(key);
        else
            m_file.setProperty(key, value);
    }

    /** The rights held on the object: {principal id, right id, value} for each right.OBJECT.PRINCIPAL.RIGHT. */
    List rightsOn(String objectID)
    {
        List rights = new ArrayList();
        String prefix = "right." + objectID + ".";
        for(Iterator it = new TreeSet(m_file.stringPropertyNames()).iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if(key.startsWith(prefix))
            {
                String[] ids = key.substring(prefix.length()).split("\\.");
                rights.add(new String[] {ids[0], ids[1], m_file.getProperty(key)});
            }
        }
        return rights;
    }

    /** customrights.OBJECT = the prog ids (comma separated) of the plug-ins with custom rights on the object. */
    String[] customRights(String objectID)
    {
        String ids = m_file.getProperty("customrights." + objectID, "");
        return ids.length() == 0 ? new String[0] : ids.split(",");
    }

    /**
     * object.ID = TABLE | SI_NAME | SI_PARENTID | SI_KIND [| NAME=VALUE ...]; every table gets the
     * columns of all objects (text, or integers for a NAME written NAME:int). A NAME A__B is the
     * property B of the nested bag A (a number is an item's id).
     */
    private void loadObjects() throws SQLException
    {
        Map objects = new TreeMap();
        // The three object tables exist even when the file puts no object in one of them.
        Set tables = new LinkedHashSet(java.util.Arrays.asList(new String[] {"CI_INFOOBJECTS", "CI_SYSTEMOBJECTS", "CI_APPOBJECTS"}));
        Set extra = new LinkedHashSet();
        Set ints = new HashSet();  // columns named NAME:int in the file hold integers
        for(Iterator it = m_file.stringPropertyNames().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if(!key.startsWith("object."))
                continue;
            String[] f = m_file.getProperty(key).split("\\|");
            Map row = new HashMap();
            row.put("SI_ID", key.substring(7));
            row.put("SI_NAME", f[1]);
            row.put("SI_PARENTID", f[2]);
            row.put("SI_KIND", f[3]);
            for(int i = 4; i < f.length; i++)
            {
                int eq = f[i].indexOf('=');
                String col = f[i].substring(0, eq).trim().toUpperCase();
                if(col.endsWith(":INT"))
                    ints.add(col = col.substring(0, col.length() - 4));
                row.put(col, f[i].substring(eq + 1));
                extra.add(col);
            }
            objects.put(key, new Object[] {f[0].trim().toUpperCase(), row});
            tables.add(f[0].trim().toUpperCase());
        }
        List cols = new ArrayList();
        cols.add("SI_ID");
        cols.add("SI_NAME");
        cols.add("SI_PARENTID");
        cols.add("SI_KIND");
        cols.addAll(extra);
        Statement st = m_db.createStatement();
        for(Iterator it = tables.iterator(); it.hasNext();)
        {
            StringBuffer ddl = new StringBuffer("CREATE TABLE " + it.next() + " (SI_ID INT PRIMARY KEY, SI_NAME VARCHAR, SI_PARENTID INT, SI_KIND VARCHAR");
            for(Iterator c = extra.iterator(); c.hasNext();)
            {
                Object col = c.next();
                ddl.append(", ").append(col).append(ints.contains(col) ? " INT" : " VARCHAR");
            }
            st.execute(ddl.append(')').toString());
        }
        st.close();
        for(Iterator it = objects.values().iterator(); it.hasNext();)
        {
            Object[] o = (Object[])it.next();
            Map row = (Map)o[1];
            StringBuffer sql = new StringBuffer("INSERT INTO " + o[0] + " (" + String.join(", ", cols) + ") VALUES (?");
            for(int i = 1; i < cols.size(); i++)
                sql.append(", ?");
            PreparedStatement ps = m_db.prepareStatement(sql.append(')').toString());
            for(int i = 0; i < cols.size(); i++)
                ps.setString(i + 1, (String)row.get(cols.get(i)));
            ps.executeUpdate();
            ps.close();
        }
        List rows = new ArrayList();
        for(Iterator it = objects.values().iterator(); it.hasNext();)
            rows.add(((Object[])it.next())[1]);
        StoreQuery.createAncestors(m_db, rows);
    }

    /** The value of a column of the stored object (CI_INFOOBJECTS) with that CUID; null when none. */
    synchronized String objectValue(String cuid, String column) throws SQLException
    {
        PreparedStatement ps = m_db.prepareStatement("SELECT " + column + " FROM CI_INFOOBJECTS WHERE SI_CUID = ?");
        try
        {
            ps.setString(1, cuid);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * Runs the query with SI_ID and SI_NAME put first in its select list: each row is one object,
     * the other selected columns its properties (by PropertyIDs id, else by column name).
     */
    synchronized List query(String query) throws oca_abuse
    {
        String sql = StoreQuery.toSQL(query).trim().replaceFirst("(?i)^select\\s+", "SELECT SI_ID, SI_NAME, ");
        // A FROM list of several tables searches them all (they have the same columns).
        java.util.regex.Matcher from = java.util.regex.Pattern.compile("(?i)\\bFROM\\s+(\\w+(\\s*,\\s*\\w+)+)").matcher(sql);
        if(from.find())
            sql = sql.substring(0, from.start()) + "FROM (SELECT * FROM " + from.group(1).replaceAll("\\s*,\\s*", " UNION ALL SELECT * FROM ") + ") AS OBJECTS" + sql.substring(from.end());
        List result = new ArrayList();
        try
        {
            Statement st = m_db.createStatement();
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData md = rs.getMetaData();
            while(rs.next())
            {
                PropertyBag bag = new PropertyBag();
                for(int i = 3; i <= md.getColumnCount(); i++)
                {
                    Object value = md.getColumnType(i) == Types.INTEGER ? (Object)Integer.valueOf(rs.getInt(i)) : rs.getString(i);
                    if(rs.getObject(i) == null)
                        continue;
                    // A column A__B__C is the property C of the nested bag B of the nested bag A.
                    String[] path = md.getColumnLabel(i).split("__");
                    PropertyBag into = bag;
                    for(int p = 0; p < path.length; p++)
                    {
                        Integer id = PropertyIDs.define(path[p]);
                        Object key = id != null ? (Object)id : path[p];
                        if(p == path.length - 1)
                            into.addItem(key, value, 0);
                        else if(into.getPropertyBag(key) != null)
                            into = into.getPropertyBag(key);
                        else
                            into = (PropertyBag)into.addArray(key).getValue();
                    }
                }
                addServer(rs.getInt(1), bag, sql);
                result.add(new info_wire_ob3(rs.getInt(1), rs.getString(2), new WireOb3Packer().pack(bag, 0, 0, true)));
            }
            st.close();
        }
        catch(SQLException e)
        {
            throw abuse(BAD_QUERY, "The query failed: " + e.getMessage());
        }
        return result;
    }

    private final Map m_hosted = new TreeMap();   // server id -> (service CUID -> settings)
    private final Map m_metrics = new TreeMap();  // server id -> metrics

    /**
     * setting.SERVER ID.SERVICE CUID.NAME = value; metric.SERVER ID.NAME = value (a CUID may hold
     * dots, a name does not). A name that is a number is that property id.
     */
    private void loadServers()
    {
        for(Iterator it = m_file.stringPropertyNames().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            boolean setting = key.startsWith("setting.");
            if(!setting && !key.startsWith("metric."))
                continue;
            String[] f = key.split("\\.", 3);
            Integer server = Integer.valueOf(f[1]);
            int dot = f[2].lastIndexOf('.');
            String name = setting ? f[2].substring(dot + 1) : f[2];
            Integer id = PropertyIDs.define(name);
            PropertyBag bag;
            if(setting)
            {
                Map services = (Map)m_hosted.computeIfAbsent(server, k -> new TreeMap());
                bag = (PropertyBag)services.computeIfAbsent(f[2].substring(0, dot), k -> new PropertyBag());
            }
            else
                bag = (PropertyBag)m_metrics.computeIfAbsent(server, k -> new PropertyBag());
            bag.addItem(id != null ? (Object)id : name, m_file.getProperty(key), 0);
        }
    }

    private static boolean selects(String sql, String name)
    {
        String list = sql.replaceFirst("(?is)\\s+FROM\\s.*", "").toUpperCase();
        return list.contains("*") || list.contains(name);
    }

    /**
     * A server's SI_METRICS and SI_HOSTED_SERVICES (per service, numbered from 1: SI_CUID and the
     * settings in SI_CONFIG), when the query selects them or *.
     */
    private synchronized void addServer(int server, PropertyBag bag, String sql)
    {
        Integer id = Integer.valueOf(server);
        if(m_metrics.containsKey(id) && selects(sql, "SI_METRICS"))
            bag.addItem("SI_METRICS", m_metrics.get(id), 0);
        Map services = (Map)m_hosted.get(id);
        if(services == null || !selects(sql, "SI_HOSTED_SERVICES"))
            return;
        PropertyBag hosted = new PropertyBag();
        for(Iterator it = services.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            PropertyBag service = new PropertyBag();
            service.addItem(PropertyIDs.SI_CUID, e.getKey(), 0);
            service.addItem("SI_CONFIG", e.getValue(), 0);
            hosted.addItem(Integer.valueOf(hosted.size() + 1), service, 0);
        }
        bag.addItem("SI_HOSTED_SERVICES", hosted, 0);
    }

    /** Keeps the changed settings of the server's hosted service of that CUID. */
    synchronized void commitSettings(int server, String serviceCUID, PropertyBag changes) throws oca_abuse
    {
        Map services = (Map)m_hosted.get(Integer.valueOf(server));
        PropertyBag settings = services == null ? null : (PropertyBag)services.get(serviceCUID);
        if(settings == null)
            throw abuse(NO_SERVICE, "Server " + server + " hosts no service " + serviceCUID);
        for(Iterator it = changes.values().iterator(); it.hasNext();)
        {
            Property p = (Property)it.next();
            settings.setProperty(p.getID(), p.getValue());
        }
    }
}
