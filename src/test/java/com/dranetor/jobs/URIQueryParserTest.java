package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.uri.internal.URIQueryParser;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** URIs turned into stored-object queries, run against the store of the CMS stand-in. */
class URIQueryParserTest
{
    @RegisterExtension
    static final CmsFixture CMS = new CmsFixture();

    /** The titles of the objects that the query of the URI selects, in the order of the answer. */
    private static List titles(URIQueryParser parser, String uri) throws Exception
    {
        // The full query from processURI runs against the same store the parser was built with.
        IInfoObjects objects = CMS.store().query(parser.processURI(uri).getFullQuery());
        List titles = new ArrayList();
        for(int i = 0; i < objects.size(); i++)
            titles.add(((IInfoObject)objects.get(i)).getTitle());
        return titles;
    }

    private static List titles(String uri) throws Exception
    {
        return titles(new URIQueryParser(CMS.store()), uri);
    }

    @Test
    void queryWithOrderByAndPageSize() throws Exception
    {
        URIQueryParser parser = new URIQueryParser(CMS.store());
        // Folder 302 holds the two budgets, and descending name order puts 2025 first.
        String uri = "query://{SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = 302 ORDER BY SI_NAME DESC}";
        assertEquals(Arrays.asList("Budget 2025", "Budget 2024"), titles(parser, uri));
        assertFalse(parser.isPagesizeSetFromURI());
        // Appending BPPSIZE=1 cuts the answer to one object and becomes the parser's page size.
        // The first call, without it, left isPagesizeSetFromURI false.
        assertEquals(Arrays.asList("Budget 2025"), titles(parser, uri + "?BPPSIZE=1"));
        assertEquals(1, parser.getPageSize());
    }

    @Test
    void cuidListsOfCuidsOrIds() throws Exception
    {
        // A list must be all cuids or all numeric IDs; spaces after commas are allowed. Mixing the
        // two raises FoundIDInCuidList when a cuid comes first and FoundCuidInIDList when an ID
        // does.
        assertEquals(Arrays.asList("Budget 2024", "Cash Flow"), titles("cuid://<AaBudget303, AaCash305>?OrderBy=SI_ID"));
        assertEquals(Arrays.asList("Budget 2024", "Cash Flow"), titles("cuid://<303,305>?OrderBy=SI_ID"));
        // A trailing slash after the cuid selects the folder's children instead of the folder
        // itself.
        assertEquals(Arrays.asList("Budget 2024", "Budget 2025"), titles("cuid://<AaQuarterly302>/"));
        assertThrows(URIParserException.FoundIDInCuidList.class, () -> titles("cuid://<AaBudget303,305>"));
        assertThrows(URIParserException.FoundCuidInIDList.class, () -> titles("cuid://<303,AaCash305>"));
    }

    @Test
    void pathsThroughFolders() throws Exception
    {
        String finance = "path://InfoObjects/Root Folder/Finance/";
        // Without a trailing slash the last node names one object, and with one it selects a
        // folder's children. An asterisk matches within a name, also in a folder node. A double
        // asterisk matches every level below, listed in the order the store answers.
        assertEquals(Arrays.asList("Budget 2024"), titles(finance + "Quarterly/Budget 2024"));
        assertEquals(Arrays.asList("Budget 2024", "Budget 2025"), titles(finance + "Quarterly/"));
        assertEquals(Arrays.asList("Quarterly", "Cash Flow"), titles(finance));
        assertEquals(Arrays.asList("Budget 2024", "Budget 2025"), titles(finance + "Quarterly/Budget*"));
        assertEquals(Arrays.asList("Budget 2024", "Budget 2025"), titles("path://InfoObjects/Root Folder/Fin*/Quarterly/"));
        assertEquals(Arrays.asList("Quarterly", "Budget 2024", "Budget 2025", "Cash Flow"), titles(finance + "**"));
        assertEquals(Arrays.asList("Budget 2025"), titles("path://InfoObjects/Root Folder/**/Budget 2025"));
        // A folder that does not exist is an InvalidPathNode error rather than an empty answer,
        // even behind a double asterisk and before a wildcard.
        assertThrows(URIParserException.InvalidPathNode.class, () -> titles(finance + "Yearly/"));
        assertThrows(URIParserException.InvalidPathNode.class, () -> titles("path://InfoObjects/Root Folder/**/Yearly/Q*/"));
    }

    @Test
    void searchByWords() throws Exception
    {
        // Words match title or description by default: "Budget region" finds only Budget 2024, and
        // nothing once SearchDescription=false. Single-quoted terms, one of them two words long,
        // still find Budget 2024.
        assertEquals(Arrays.asList("Budget 2024", "Budget 2025"), titles("search://{Budget}?OrderBy=SI_ID"));
        assertEquals(Arrays.asList("Budget 2024"), titles("search://{Budget region}"));
        assertEquals(Arrays.asList(), titles("search://{Budget region}?SearchDescription=false"));
        assertEquals(Arrays.asList("Budget 2024"), titles("search://{'2024' 'spending by'}"));
    }

    @Test
    void unknownProtocolAndRootAreRefused() throws Exception
    {
        // An unknown protocol, or no protocol at all, is InvalidProtocol. A root other than
        // InfoObjects is InvalidRootElement.
        assertThrows(URIParserException.InvalidProtocol.class, () -> titles("ftp://InfoObjects/Root Folder/"));
        assertThrows(URIParserException.InvalidProtocol.class, () -> titles("InfoObjects/Root Folder/"));
        assertThrows(URIParserException.InvalidRootElement.class, () -> titles("path://Objects/Root Folder/"));
    }

    @Test
    void parserUsedTwiceGivesTheSameAnswer() throws Exception
    {
        // One parser processes the same URI twice with a query run in between, and the full query
        // text must not change.
        URIQueryParser parser = new URIQueryParser(CMS.store());
        String uri = "cuid://<AaFinance301>/**";
        String query = parser.processURI(uri).getFullQuery();
        List titles = titles(parser, uri);
        assertEquals(query, parser.processURI(uri).getFullQuery());
        assertEquals(Arrays.asList("Quarterly", "Budget 2024", "Budget 2025", "Cash Flow"), titles);
    }
}
