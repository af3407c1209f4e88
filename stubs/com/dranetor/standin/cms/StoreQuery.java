package com.dranetor.standin.cms;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN part of the central management server: turns a stored-object query into SQL over the
 * H2 tables of CmsData: "SI_ANCESTOR IN (ids)" selects the objects below those ids (the table
 * SI_ANCESTORS, made from SI_PARENTID), and "SELECT TOP n" keeps the first n rows.
 */
final class StoreQuery
{
    private static final Pattern ANCESTOR = Pattern.compile("(?i)\\bSI_ANCESTOR\\s+IN\\s*\\(([^)]*)\\)");
    private static final Pattern TOP = Pattern.compile("(?is)^\\s*SELECT\\s+TOP\\s+(\\d+)\\s+(.*)$");

    private StoreQuery()
    {
    }

    static String toSQL(String query)
    {
        String sql = ANCESTOR.matcher(query).replaceAll("SI_ID IN (SELECT SI_ID FROM SI_ANCESTORS WHERE SI_ANCESTOR IN ($1))");
        Matcher m = TOP.matcher(sql);
        if(m.matches())
            sql = "SELECT " + m.group(2) + " FETCH FIRST " + m.group(1) + " ROWS ONLY";
        return sql;
    }

    /** SI_ANCESTORS (SI_ID, SI_ANCESTOR): each object with each object above it. rows: maps with SI_ID and SI_PARENTID. */
    static void createAncestors(Connection db, Collection rows) throws SQLException
    {
        Map parents = new HashMap();
        for(Iterator it = rows.iterator(); it.hasNext();)
        {
            Map row = (Map)it.next();
            parents.put(row.get("SI_ID"), row.get("SI_PARENTID"));
        }
        Statement st = db.createStatement();
        st.execute("CREATE TABLE SI_ANCESTORS (SI_ID INT, SI_ANCESTOR INT)");
        st.close();
        PreparedStatement ps = db.prepareStatement("INSERT INTO SI_ANCESTORS VALUES (?, ?)");
        for(Iterator it = parents.keySet().iterator(); it.hasNext();)
        {
            Object id = it.next();
            Object up = parents.get(id);
            for(int depth = 0; parents.containsKey(up) && depth < parents.size(); depth++)
            {
                ps.setString(1, (String)id);
                ps.setString(2, (String)up);
                ps.executeUpdate();
                up = parents.get(up);
            }
        }
        ps.close();
    }
}
