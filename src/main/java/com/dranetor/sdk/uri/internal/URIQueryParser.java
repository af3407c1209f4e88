package com.dranetor.sdk.uri.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.URIParserException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.lib.StringHelper;
import com.dranetor.sdk.uri.PagingQueryOptions;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides the main interface for parsing a URI and generating an
 * appropriate SQL query.
 * <p>
 * Usage: 
 * <li>Create an instance of the URIQueryParser (URIQP) 
 * <li>For the next URI: 
 * 		<lu>call processURI (returning the sql query)</lu>
 * 		<lu>and/or call getParentID and getElement.</lu>
 * 		<br>(If the URI only contained version options, you will need to query
 * 		getParentID and getElement)
 * <li> Then, before reusing the same instance of the URIQP, reset the state is handled for you.
 * 		That is, you will not need to create a new instance of URIQueryParser if you
 * 		wish to process another URI (the resetState call is taken care of)
 * <p>
 * <b>NOTE:</b> The processURI method resets the internal state of this class at the beginning of the
 * method call so that the information returned can be used.  You should NOT reset the state
 * explicitly.  If you call the URIQueryParser, you will NOT have access to any information
 * returned from the last call to processURI!
 */
public class URIQueryParser implements Serializable {
	
	static final long serialVersionUID = 6727913590103913922L;
    private static final ILogger LOG = LoggerManager.getLogger(URIQueryParser.class.getName());
    private String querySelect;
    private String queryFrom;
    private String queryWhere;
    private String queryPagingWhere;
    private String queryRelationshipType;
    private String queryRelationshipSelection;
    private String queryAdditionalWhere;
    private String queryLike;
    private String queryOrderBy;
    private int    pagesize = -1;
    private String keyNode;
    private boolean useLike;
    private boolean nameInWhere;
    private boolean trailingSlash;
    private boolean usingRelationship;
    private boolean queryParentsOnly;
    private boolean usingRecursion;
    private boolean includeParent;
    private boolean usingPath;
    private String errorNode;
    private String originalURI;
    private boolean underPackage; // The underPackage flag tells us that the
                                  // current search is under/below a package 
                                  // (regardless of recursion)
    private URIParameterHelper paramList;
    private IInfoStore infoStore;
    
    private String latestNodeKind;
    private String latestNodeCUID;
    private int latestNodeID;
    private Integer baseParentID;
    private boolean clean;
    private int queryCount;
    
    public static final String ESCAPE_CHARACTER = "\\";    
    public static final String PAGING_PARAM = "BIP";
    public static final int TOP_LEVEL_FOLDER_ID = 4;
    public static final int TOP_LEVEL_APP_FOLDER_ID = 43;
    public static String DEFAULT_SELECT_LIST;
    public static String PAGESIZE ="BPPSIZE";
    
    private static final Pattern SELECT_FROM_REGEX =
        Pattern.compile("(?is)\\s*select\\s+(.*)\\s+from\\s+(.*)\\s*");
    
    private static final Pattern WHERE_REGEX =
            Pattern.compile("(?is)(.*)\\s+where\\s+(.*)\\s*");
    
    private static final Pattern ORDER_BY_REGEX =
          Pattern.compile("(?is)(.*)\\s+order\\s+by\\s+(.*)\\s*");
      
    // Indexed properties
    
    protected static final HashSet INDEXED_PROPERTIES;
    public static String PROP_URI_SELECT_LIST = "defaultSelectList";
    public static String PROP_DEF_URI_SELECT_LIST = "static";
    
    static {
        DEFAULT_SELECT_LIST = ConfigurationHelper.getInstance("META-INF/CrystalEnterprise.Services/URIQueryParser.properties").
            getProperty(PROP_URI_SELECT_LIST, PROP_DEF_URI_SELECT_LIST);
    }
    
    static {        
        INDEXED_PROPERTIES = new HashSet();
        INDEXED_PROPERTIES.add("SI_INSTANCE_OBJECT");
        INDEXED_PROPERTIES.add("SI_PLUGIN_OBJECT");
        INDEXED_PROPERTIES.add("SI_TABLE");
        INDEXED_PROPERTIES.add("SI_HIDDEN_OBJECT");
        INDEXED_PROPERTIES.add("SI_RECURRING");
        INDEXED_PROPERTIES.add("SI_NAME");
        INDEXED_PROPERTIES.add("SI_ID");
        INDEXED_PROPERTIES.add("SI_OBTYPE");
        INDEXED_PROPERTIES.add("SI_PARENTID");
        INDEXED_PROPERTIES.add("SI_INDEX_PROPERTY_NAME");
        INDEXED_PROPERTIES.add("SI_OWNERID");
        INDEXED_PROPERTIES.add("SI_SCHEDULE_STATUS");
        INDEXED_PROPERTIES.add("SI_NEXTRUNTIME");
        INDEXED_PROPERTIES.add("SI_UPDATE_TS");
        INDEXED_PROPERTIES.add("SI_INSTANCE");
        INDEXED_PROPERTIES.add("SI_RUNNABLE_OBJECT");
        INDEXED_PROPERTIES.add("SI_KIND");
    }
    
    public URIQueryParser(IInfoStore infoStore) throws URIParserException {        
        this.infoStore = infoStore;
        resetState();
    }
    
    private void resetState() {
        querySelect = "";
        queryFrom = "";
        queryWhere = "";
        queryPagingWhere = "";
        queryRelationshipType = "";
        queryRelationshipSelection = "";
        queryAdditionalWhere = "";
        queryLike = "";
        queryOrderBy = "";
        
        useLike = false;
        nameInWhere = true;
        trailingSlash = false;
        usingRelationship = false;
        
        usingRecursion = false;
        queryParentsOnly = false;
        includeParent = false;
        underPackage = false;
        usingPath = false;
        errorNode = null;
        
        originalURI = "";        
        keyNode = "";
        
        latestNodeKind = "";
        latestNodeCUID = "";
        latestNodeID = TOP_LEVEL_FOLDER_ID;
        
        paramList = null;
        baseParentID = null;
        
        clean = true;
        queryCount = 0;
        pagesize = -1;
    }
    
    public int getParentID() {
        return latestNodeID;
    }
    
    public String getParentCUID() {
    	return latestNodeCUID;
    }
        
    public String getParentKind() {
        return latestNodeKind;
    }
     
    public String getElement() {
        return keyNode;
    }
    
    public boolean isUsingPaging() {
        return (queryPagingWhere != null && queryPagingWhere.length() > 0);
    }
    
    public boolean containsParameters() {
        return (paramList != null);
    }
    
    public boolean isUsingRelationship() {
    	return usingRelationship;
    }
    
    public boolean isUsingRecursion() {
    	return usingRecursion;
    }
    
    public boolean isIncludeParent() {
    	return includeParent;
    }
    
    public String getOriginalURI() {
        return originalURI;
    }
    
    public Integer getBaseParentID() {
    	return baseParentID;
    }
    
    public boolean isUsingPath() {
        return usingPath;
    }
    
    public int getQueryCount() {
        return queryCount;
    }
    
    public boolean isPagesizeSetFromURI()
    {
    	if (pagesize > 0)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public int getPageSize()
    {
    	return pagesize;
    }
    
    public SQLQueryHolder processURI(String URI) throws URIParserException {
    	return this.processURI(URI, false, null);
    }
    
    public SQLQueryHolder processURI(String URI, boolean skipDecode) throws URIParserException {
    	return this.processURI(URI, skipDecode, null);
    }
    
    public SQLQueryHolder processURI(String URI, PagingQueryOptions opt) throws URIParserException
    {
    	return this.processURI(URI, false, opt);
    }
    
    /**
     * This method processes a URI and returns the complete sql query to be executed.
     *
     * @param  URI  The URI to parse.
     * 
     * @return  The full SQL query generated from the most recent URI.
     * 
     */
    public SQLQueryHolder processURI(String URI, boolean skipDecode, PagingQueryOptions opt) throws URIParserException {     	
        SQLQueryHolder result = null;
        try {        	
	        if (!clean) {
	            resetState();
	        }
	        clean = false;
	        originalURI = URI;
	        
	        int sepIndex = URI.indexOf("://");
	        if (sepIndex < 0) {
	            LOG.error("URI must be of the form: 'protocol://pathexpression' where protocol is one of query, path, cuid, or search");
	            throw new URIParserException.InvalidProtocol(URI);
	        }
	        
	        String protocol = URI.substring(0, sepIndex);
	        String expression = URI.substring(sepIndex+3);
	        
	        if (protocol.equalsIgnoreCase("query")) {
	            // Encodings for query expressions will be handled within the method.  Take out
	            // escape encodings left in the query expression and only return the where clause
	            // in encoded form (if found).
	            if (skipDecode) {
	                // Find last non-escaped closing bracket
	                int endQueryIndex = expression.lastIndexOf('}');
	                while (endQueryIndex > 0) {
	                    char charBeforeBrace = expression.charAt(endQueryIndex-1);
	                    if (charBeforeBrace == '\\')
	                        endQueryIndex = expression.lastIndexOf('}', endQueryIndex-1);
	                    else {
	                        // Encode the where clause portion of the query, if found
	                        if (expression.length() > (endQueryIndex+1)) {
	                            StringBuffer temp = new StringBuffer(expression.length()*2);
	                            temp.append(expression.substring(0, endQueryIndex+1));
		                        temp.append(StringHelper.encodeURI(expression.substring(endQueryIndex+1), URIQueryParser.ESCAPE_CHARACTER));
	                            expression = temp.toString();
	                        }
	                        break;
	                    }
	                }
	            } else {
	                expression = StringHelper.encodeURI(expression, URIQueryParser.ESCAPE_CHARACTER);
	            }
                result = handleQuery(expression, skipDecode, opt);
	        } else if (protocol.equalsIgnoreCase("path")) {     
	            usingPath = true;
	            result = handlePath(StringHelper.encodeURI(expression, URIQueryParser.ESCAPE_CHARACTER), opt);
	        } else if (protocol.equalsIgnoreCase("cuid")) {
                result = handleCuidList(StringHelper.encodeURI(expression, URIQueryParser.ESCAPE_CHARACTER), opt);
	        } else if (protocol.equalsIgnoreCase("search")) {
                result = handleSearch(StringHelper.encodeURI(expression, URIQueryParser.ESCAPE_CHARACTER), opt);
	        } else {
	            LOG.error("Invalid protocol specified = '"+protocol+"'");
	            throw new URIParserException.InvalidProtocol(URI);
	        }        
        } finally {
            if (LOG.isInfoEnabled()) {
                String infoLog = "URIQueryParser stats: \n"+
                                 "InputURI = "+originalURI+"\n"+
                                 "Generated SQL = ";
                if (result == null)
                    infoLog += "null";
                else
                    infoLog += result.getFullQuery();
                infoLog += "\nGeneration Query Count = "+getQueryCount()+"\n";
                LOG.info(infoLog);
            }
        }
        return result;
    }
    
    /**
     * This method handles a path expression (which is protocol agnostic at this point).
     * 
     * @param path   Path expression to parse.
     * @param opt    Paging options passed on to the query holder
     * @return    The full query to execute
     * @throws URIParserException
     */
    private SQLQueryHolder handlePath(String path, PagingQueryOptions opt) throws URIParserException {
        HashSet validParents = new HashSet();        
        trailingSlash = false;
        nameInWhere = true;
        
        if (path.endsWith("/")) {
            nameInWhere = false;
            trailingSlash = true;
        }
        
        int firstSlash = path.indexOf("/");
        if (firstSlash < 0) {
            LOG.error("A valid path URI must contain at least one node beyond the root node.  But, something like path://InfoObjects/** would be valid, if inefficient");
            throw new URIParserException.InvalidURI(originalURI);
        }
        
        String rootNode = path.substring(0, firstSlash);
        String remainingPath = path.substring(firstSlash);
        
        if (rootNode.equalsIgnoreCase("InfoObjects")) {
            queryFrom = "CI_INFOOBJECTS";
            validParents.add(new Integer(4));
        } else if (rootNode.equalsIgnoreCase("AppObjects")) {
            queryFrom = "CI_APPOBJECTS";
            validParents.add(new Integer(4));
        } else if (rootNode.equalsIgnoreCase("SystemObjects")) {
            queryFrom = "CI_SYSTEMOBJECTS";
            validParents.add(new Integer(4));
        } else if (rootNode.equals("*")) {
        		queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
        		validParents.add(new Integer(TOP_LEVEL_FOLDER_ID));
        } else {
            LOG.error("Currently root element must be one of (InfoObjects, AppObjects, SystemObjects) or * for wild card");
            throw new URIParserException.InvalidRootElement(rootNode);
        }
        
        handlePathNodes(remainingPath, validParents);
        if (querySelect.length() == 0)
            querySelect = DEFAULT_SELECT_LIST;
        
        // Relationship queries use all three tables in the From clause
        if (usingRelationship)
            queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
        
        return new SQLQueryHolder(querySelect, queryFrom, queryWhere, queryPagingWhere, queryOrderBy, opt);
    }
    
    /**
     * This method is used for finding nodes that match a wildcard expression.
     * The rules are a little different than a regular expression search, as the
     * wildcard can implicitly stand for multiple levels.
     * 
     * @param node   The wildcard node (must contain no slashes)
     * @param ancestorIDs   The eligible ancestors from which we can find all acceptable parents
     * @param parentIDs   The eligible parents of children into which the wildcard needs to descend
     * @return   The IDs of the matching objects, or null if none were found
     * @throws URIParserException
     */
    private HashSet findValidWildCardParents(String node, HashSet ancestorIDs, HashSet parentIDs) throws URIParserException {
        // List of all sub objects that we can reach through the wildcard
        // Syntax:  select SI_ID, SI_PARENTID from TABLE(s) where SI_NAME LIKE wildcard and SI_ID in VALID_PARENTS                
        if (node.indexOf('/') >= 0) {
            LOG.warn("Improper use of function...node should contain no slashes in findValidWIldCardParents");
            if (errorNode == null)
                errorNode = node;
            return null;
        }
        
        String wild = node.replace('*', '%');
        wild = StringHelper.decodeURIToSQL(wild);
        
        String treeSQL =  "SELECT SI_ID, SI_PARENTID, SI_NAME FROM "+queryFrom+" WHERE ";
        
        // A lone "*" matches every name, so no name filter is needed
        if (node.length() > 1) {
            treeSQL += "SI_NAME LIKE '"+wild+"' AND ";
        }
         if (ancestorIDs != null && ancestorIDs.size() > 0) {
            treeSQL += "SI_ANCESTOR IN "+getInList(ancestorIDs);
        } else if (parentIDs != null && parentIDs.size() > 0) {
            treeSQL += "SI_PARENTID IN "+getInList(parentIDs);
        }
        treeSQL += " ORDER BY SI_ID";
        
        queryCount++;
        IInfoObjects treeObjects = null;
        try {
        	treeObjects = infoStore.query(treeSQL);
        } catch (SDKException sdke) {
        	throw new URIParserException.CESDKException(sdke);
        }        
        int numObjects = treeObjects.size();
        
        if (numObjects == 0) {
            if (errorNode == null)
                errorNode = node;            
            return null;
        }
        
        HashSet validParents = new HashSet();
        for (int j = 0; j < numObjects; j++) {
            IInfoObject curObject = (IInfoObject)treeObjects.get(j);
            validParents.add(new Integer(curObject.getID()));
        }
        
        return validParents;    
    }
    
    /**
     * This method decides how to recursively parse a URI that includes the
     * recursive descent wildcard operator (**).  
     * 
     * @param path   The path where we currently think we are (used for find parents of sub path...)
     * @param ancestorIDs   A list of valid ancestor objects for further qualification of objects
     * @param parentIDs   A list of valid parent objects for further qualification of objects
     * @return   A list of valid objects matching the queried description
     * @throws URIParserException
     */
    private HashSet findValidParentsRecursive(String path, HashSet ancestorIDs, HashSet parentIDs) throws URIParserException {
        // Query for possible base nodes
        if (ancestorIDs == null && parentIDs == null) {
            LOG.warn("WARNING: Attemping to find valid parents, but ancestor and parent lists given were null...Returning empty list.");
            if (errorNode == null)
                errorNode = path;
            return null;
        }
        
        // Parse the current path block to find a wildcard
        int firstWildIndex = path.indexOf('*');
        if (firstWildIndex >= 0) {
            int slashBeforeWild = path.lastIndexOf('/', firstWildIndex);
            int slashAfterWild = path.indexOf('/', firstWildIndex);
            
            int wildBeginIndex = (slashBeforeWild < 0) ? 0 : slashBeforeWild+1;
            int wildEndIndex = (slashAfterWild < 0) ? (path.length()-1) : (slashAfterWild-1);
            
            String wildCardNode = path.substring(wildBeginIndex, wildEndIndex+1);
            
            HashSet preWildParents = null;
            if (slashBeforeWild >= 0) {
                String prePath = path.substring(0, slashBeforeWild);                
	            preWildParents = findValidParents(prePath, ancestorIDs, parentIDs);
	            if (preWildParents == null)
	                return null;
            }
            HashSet postWildParents = null;
            if (preWildParents == null) {
                postWildParents = findValidWildCardParents(wildCardNode, ancestorIDs, parentIDs);
            } else {
                postWildParents = findValidWildCardParents(wildCardNode, null, preWildParents);
            }
            if (slashAfterWild < 0)
                return postWildParents;
            else {
                String postPath = path.substring(slashAfterWild+1);
                return findValidParentsRecursive(postPath, null, postWildParents);
            }
        } else {
            return findValidParents(path, ancestorIDs, parentIDs);
        }        
    }
        
    /**
     * This method takes a path and generates a query that attempts to find all of the
     * nodes in the path that fall beyond the current level.
     * 
     * It returns the list of objects that satisfies all querys
     * 
     * @param path The path for which to find all matching objects
     * 
     * @param ancestorIDs The set of IDs representing objects from which we can 
     * find the last node in the path.  If this set is empty, then we have a base parent
     * ID
     * 
     * @param parentIDs IDs of parents from which we eligible set must fall beyond
     * 
     * @return List of possible locations for given path
     * 
     * @throws URIParserException
     */
    private HashSet findValidParents(String path, HashSet ancestorIDs, HashSet parentIDs) throws URIParserException {
        String[] nodes = path.split("/");
        int numNodes = nodes.length;
        
        String treeSQL = "SELECT SI_ID, SI_PARENTID, SI_NAME FROM "+queryFrom+" WHERE SI_NAME IN (";
        for (int i = 0; i < numNodes; i++) {
            nodes[i] = StringHelper.decodeURI(nodes[i]);
            if (nodes[i].length() > 0) {
                treeSQL += "'"+escapeQuotes(nodes[i])+"'";
                if (i < numNodes-1)
                    treeSQL += ",";
            }                
        }
        if (treeSQL.endsWith(","))
            treeSQL = treeSQL.substring(0, treeSQL.length()-1);
        
        treeSQL += ") ";
        if (ancestorIDs != null && ancestorIDs.size() > 0) {
            treeSQL += " AND SI_ANCESTOR IN "+getInList(ancestorIDs);
        } else if (parentIDs != null && parentIDs.size() > 0) {
            treeSQL += " AND SI_ANCESTOR IN "+getInList(parentIDs);
        }
        treeSQL += " ORDER BY SI_ID";
        
        queryCount++;
        IInfoObjects treeObjects = null;
        try {
        	treeObjects = infoStore.query(treeSQL);
        } catch (SDKException sdke) {
        	throw new URIParserException.CESDKException(sdke);
        }
                
        HashSet validParents = null;
        if (parentIDs != null)
            validParents = parentIDs;
               
        for (int i = 0; i < numNodes; i++) {
            String curNode = nodes[i];                
            if (curNode.length() != 0) {
                validParents = findValidNodes(curNode, treeObjects, validParents);
                if (validParents == null || validParents.size() <= 0) {
                	if (errorNode == null)
            			errorNode = curNode;
                    return null;
                }
            }         
        }
        
        if (baseParentID == null && !validParents.isEmpty()) {
        	if (validParents.size() > 1)
        		baseParentID = new Integer(TOP_LEVEL_FOLDER_ID);
        	else
        		baseParentID = (Integer) validParents.iterator().next();
        } 
        return validParents;
    }
           
    private HashSet findValidNodes(String node, IInfoObjects treeObjects, HashSet validParents) throws URIParserException {
        HashSet validNodes = new HashSet();
        int numObjects = treeObjects.size();
        
        for (int j = 0; j < numObjects; j++) {
            IInfoObject curObject =  (IInfoObject)treeObjects.get(j);
            String curTitle = StringHelper.replace(curObject.getTitle(), "'", "''"); 
            if (curTitle.equalsIgnoreCase(escapeQuotes(node)) && (validParents == null || validParents.contains(new Integer(URIQueryParser.getRealParentID(curObject.getParentID(), curObject.getID()))))) {                
                validNodes.add(new Integer(curObject.getID()));
            }
        }
        
        return validNodes;        
    }
    
    private static String escapeQuotes(String value) {
        StringBuffer buf = new StringBuffer(value.length() + 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            buf.append(c);
            if (c == '\'') {
                if (i + 1 < value.length() && value.charAt(i + 1) == '\'')
                    i++;
                buf.append('\'');
            }
        }
        return buf.toString();
    }
    
    private static int getRealParentID(int parentID, int objectID) {
        return (parentID == 0)?((objectID == 18)?4:23):parentID;
    }
    
    private String getInList(HashSet values) {
        String result = "(";
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            result += String.valueOf(((Integer)iter.next()));
            if (iter.hasNext())
                result += ",";
        }
        result += ")";
        return result;
    }
    
    /**
     * This method handles all of the nodes in the remaining path beyond the root node
     * 
     * @param remainingPath   Remaining path beyond root
     * @param validParents   List of valid parents which must be applied to last node
     * @throws URIParserException
     */
    private void handlePathNodes(String remainingPath, HashSet validParents) throws URIParserException {
    	String finalNode = null;
        int lastSlash = remainingPath.lastIndexOf("/");
        if (lastSlash >= 0) {
            if (!trailingSlash) {
                finalNode = remainingPath.substring(lastSlash+1);
                remainingPath = remainingPath.substring(0, lastSlash+1);
            }
            if (remainingPath.indexOf("**+") >= 0) {
                LOG.error("Invalid URI: The ** operator can not be used in conjunction with +");
                throw new URIParserException.InvalidURI(originalURI);
            }
            if (remainingPath.endsWith("**/"))
                usingRecursion = true;
            else if (remainingPath.endsWith("+/")) {
                remainingPath = remainingPath.substring(0, remainingPath.length()-2) + "/";
                includeParent = true;
            }
            
            // Parse the intermediate nodes and store the valid parents
            String[] recursionBlocks = remainingPath.split("\\*\\*");
            int numBlocks = recursionBlocks.length;
            
            for (int i = 0; i < numBlocks; i++) {                
                String currentBlock = recursionBlocks[i];                
                if (!currentBlock.startsWith("/")) {
                    LOG.error("Invalid URI: The ** operator must appear by itself when mid path");
                    throw new URIParserException.InvalidURI(originalURI);
                }                
                
                if ((i < numBlocks-1) && !currentBlock.endsWith("/")) {
                    LOG.error("Invalid URI: The ** operator must be preceded by the / operator");
                    throw new URIParserException.InvalidURI(originalURI);
                }
                
                currentBlock = stripSlash(currentBlock);                
                if (currentBlock.length() != 0) {
                    if (i == 0)
                        validParents = findValidParentsRecursive(currentBlock, null, validParents);
                    else 
                        validParents = findValidParentsRecursive(currentBlock, validParents, null);
                        
	                if (validParents == null || validParents.size() == 0) {
	                    LOG.error("Invalid URI path node: "+errorNode);
	                    throw new URIParserException.InvalidPathNode(errorNode);
	                }
                }
            }
        } else {
            finalNode = remainingPath;
        }
        
        if (finalNode != null) {        
	        // Only handle last node of path (final node could be wildcarded)
	        int lastRecursiveIndex = finalNode.indexOf("**");
	        if (lastRecursiveIndex >= 0) {
	            usingRecursion = true;
	            
	            if (lastRecursiveIndex > 0 && finalNode.charAt(lastRecursiveIndex-1) != '/') {
	                LOG.error("Invalid URI: The ** operator must follow a forward slash.");
	                throw new URIParserException.InvalidURI(originalURI);
	            }
	            if (!(finalNode.length() == (lastRecursiveIndex+2)
	                  || finalNode.charAt(lastRecursiveIndex+2) == '['
	                  || finalNode.charAt(lastRecursiveIndex+2) == '@' 
	                  || finalNode.charAt(lastRecursiveIndex+2) == '?'
	                  )
	               ) {
	                LOG.error("Invalid URI: Try '.../**/"+finalNode.substring(lastRecursiveIndex+2)+"' instead.");
	                throw new URIParserException.InvalidURI(originalURI);
	            }
				                
	            if (finalNode.length() == (lastRecursiveIndex+2)) {
	                trailingSlash = true;
	            } else {
	                finalNode = finalNode.substring(lastRecursiveIndex+2);
	            }
	        }
	        
	        /* For cases where we have a descendent query and we want to filter,
	         * we have to apply the filter to all objects found below the original
	         * parent, rather than to all objects whose parent was the base node.
	
	         * So, instead of filtering by all objects in "validParents" we need different
	         * behavior such as filtering by all objects that have an ancestor in threadParents
	        */
	            
	        if (!trailingSlash)
	            handleNode(finalNode);
        }

        boolean needAnd = false;
        if (queryAdditionalWhere.length() > 0)
            needAnd = true;
        
        if (usingRecursion) {       	
            if (needAnd)
                queryAdditionalWhere += " AND ";
                
        	if (includeParent) {
        		queryAdditionalWhere += "(SI_ANCESTOR IN "+getInList(validParents)+" OR SI_ID IN "+getInList(validParents)+")";
        	} else {
        		queryAdditionalWhere += "SI_ANCESTOR IN "+getInList(validParents);
        	}
        	needAnd = true;
        } else {
            if (needAnd)
                queryAdditionalWhere += " AND ";
            
            needAnd = true;                
            if (underPackage || includeParent) {
                queryAdditionalWhere += "(SI_PARENTID IN "+getInList(validParents)+" OR SI_ID IN "+getInList(validParents)+")";
            } else if (!(usingRelationship || queryParentsOnly)) {
                queryAdditionalWhere += "SI_PARENTID IN "+getInList(validParents);
            } else {
                queryAdditionalWhere += "SI_ID IN "+getInList(validParents);
            }
        }

        if (useLike) {
            if (queryWhere.length() > 0)
               queryWhere += " AND ";
            queryWhere += "SI_NAME LIKE '"+queryLike+"'";
        } else if (nameInWhere && keyNode.length() > 0) {
            if (needAnd)
                queryAdditionalWhere += " AND ";
            queryAdditionalWhere += "SI_NAME='"+escapeQuotes(StringHelper.decodeURI(keyNode))+"'";
            needAnd = true;
        }
        
        if (usingRelationship) {
        	if (queryWhere.length() > 0)
        		queryWhere = " AND "+queryWhere;
        	queryWhere = queryRelationshipType+"(\""+queryRelationshipSelection+"\", \""+queryAdditionalWhere+"\")" + queryWhere;
        }
        else {
        	if (needAnd && queryWhere.length() > 0)
        		queryWhere = queryAdditionalWhere + " AND " + queryWhere;
        	else
        		queryWhere = queryAdditionalWhere + queryWhere;
        }

        if ((queryOrderBy == null) || (queryOrderBy.length() == 0))
        	queryOrderBy = "SI_ID";
    }

    private String stripSlash(String path) {
    	path = path.trim();
    	if (path.equals("/")) {
    		return "";
    	}
    	
    	int begin = 0;
    	int end = path.length();
    	
    	if (path.startsWith("/")) {    		
    		begin++;
    	}
    	if (path.endsWith("/")) {
    		end--;
    	}    		
    	
    	// Strip off any leading/ trailing whitespace.
    	path = path.substring(begin, end).trim();
    	
    	return path;
    }
    
    /**
     * This method will handle parsing one node in the URI.  For example, a node can be:
     * <li> variable = aNode[variable="3"]/ or
     * <li> aNode/ or
     * <li> aNode[node2]/anotherNode[..sameClause.../n@myAttribute/
     * 
     * @param node   The node to parse for conditionals or attributes
     * @throws URIParserException 
     */
    private void handleNode(String node) throws URIParserException {
        // Parse the node (for condition and attribute operators) and set flag
        int attIndex = node.indexOf("@");
        int condIndex = node.indexOf("[");
        int wildIndex = node.indexOf("*");
        int parameterIndex = node.indexOf("?");
        
        // Handle the parameters
        if (parameterIndex >= 0)
            node = handleParameters(node);
        
        // Handle the attribute first so we don't catch the attribute when
        // parsing the condition
        if (attIndex >= 0)
            node = handleAttribute(node);
            
        // Handle the conditional
        if (condIndex >= 0)
            node = handleCondition(node);
            
        // Check for wildcard queries
        if (wildIndex >= 0)
            handleWild(node);
                
        keyNode = node;
    }
    
    /**
     *  Assumes that startPos is the location of the operator!
     *  
     *  @param startPos   The position of the operator.
     *  @param node   The node in which we are trying to find a subportion for the given operator.
     *  
     *  @return   The endIndex of the relevant section of a URI node (inclusive)
     */
    static int findOperatorEndIndex(int startPos, String node) {
    	char[] operators = { '[', '@', '?', '/' };
    	int numOps = operators.length;
    	int nextPos = node.length();
    	int tempPos = -1;
    	for (int i = 0; i < numOps; i++) {
    		tempPos = node.indexOf(operators[i], startPos);
    		if (tempPos > startPos && tempPos < nextPos) {
    			nextPos = tempPos;
    		}
    	}
    	
    	return nextPos-1;
    }
    
    private String stripOperator(String node, int startIndex, int endIndex) {    	
    	if (startIndex > 0) {
    		if (endIndex >= node.length()-1) {
    			return node.substring(0, startIndex);
    		} else {
    			return node.substring(0, startIndex) + node.substring(endIndex+1);
    		}    		
    	} else {
    		if (endIndex >= node.length()-1) {
    			return "";
    		} else {
    			return node.substring(endIndex+1);
    		}    		
    	}
    }
    
    /**
     * This method parses parameter lists and applies those parameters to a list
     * which is used for options throughout the query parsing process.    
     * 
     * @param node   The node for which to parse
     * @return   The node with parameters removed
     */
    private String handleParameters(String node) throws URIParserException {
        int beginPR = node.lastIndexOf('?');
        if (beginPR < 0) {
            return node;
        }
        
        int endPR = findOperatorEndIndex(beginPR, node);

        if (paramList != null && LOG.isWarnEnabled()) {
            LOG.warn("WARNING: handleParameters called twice (a param list was parsed twice, or the same URIQP was used without reset getting called...) - this instance may be in an inconsistent state!");
        }

        paramList = new URIParameterHelper(node.substring(beginPR, endPR+1));
        
        if (beginPR == 0 && !queryParentsOnly) {
            nameInWhere = false;
            trailingSlash = true;
        }
        
        // Now, check for specific parameters that we care about there
        if (paramList.containsKey("OrderBy")) {
        	if (queryOrderBy != null && queryOrderBy.length() > 0) {
        		LOG.warn("While parsing parameters, ORDER BY got overwritten.  Previous Value was '"+queryOrderBy+"'");
        	}
            queryOrderBy = (String) paramList.getParameter("OrderBy".toLowerCase());
            if ((queryOrderBy == null) || (queryOrderBy.length() == 0))
            	queryOrderBy = "SI_ID";
        }
        
        if (paramList.containsKey(PAGING_PARAM+"1")) {
            this.queryPagingWhere = SQLQueryHolder.parsePagingParameters(paramList);
            if (queryPagingWhere == null) {
                LOG.error("Invalid URI: Paging parameters only partially specified!");
                throw new URIParserException.InvalidURI(originalURI);
            }
        }
        
        if (paramList.containsKey(PAGESIZE)) {
        	try {
        		 String strpagesize =  (String)paramList.getParameter(PAGESIZE);
        		 Integer pagesize = Integer.valueOf(strpagesize);
        		 int psize = pagesize.intValue();
        		 if (psize > 0)
        		 {
        			 this.pagesize = psize;
        		 }
           } catch (Exception e) {
                LOG.error("Invalid URI: Paging parameters only partially specified with pagesize!");
                throw new URIParserException.InvalidURI(originalURI);
            }
            
            
        }
        
        return stripOperator(node, beginPR, endPR);
    }
    
    /**
     * This method handles the parsing of an attribute within a URI node.
     * The text after '@' up to the next operator becomes the select list.
     * 
     * @param node   URI node to parse
     * @return    A string with the attribute part of the URI removed
     */
    private String handleAttribute(String node) {        
        int attIndex = node.indexOf("@");
        if (attIndex < 0) {
            return node;
        }
        
        int attEndIndex = findOperatorEndIndex(attIndex, node);
                
        String attributeList = node.substring(attIndex+1, attEndIndex+1);
        querySelect = attributeList;
        
        
        if (attIndex == 0) {
            nameInWhere = false;
            trailingSlash = true;
        } else {
            nameInWhere = true;
        }
        
        return stripOperator(node, attIndex, attEndIndex);
    }
    
    /**
     * This method handles any node with an asterix/wildcard in it (*).
     * A lone wildcard drops the name filter; otherwise a LIKE filter is used.
     * 
     * @param node   The node for which to check a wildcard
     */
    private void handleWild(String node) {
        if (node.length() > 1) {
            useLike = true;
            queryLike = StringHelper.decodeURIToSQL(node.replace('*', '%'));
        } else {
            nameInWhere = false;
        }
    }
    
    /**
     * This method handles the conditional expressions that are specified within
     * square brackets in the URI.  When the brackets follow a relationship keyword
     * (ancestors, descendants, connected components, parents, children, members, groups)
     * the expression names the relationship property to follow.
     * 
     * @param node   URI node to parse
     * @return   A node with conditional string removed from URI
     */
    private String handleCondition(String node) throws URIParserException {
        int condIndex = node.indexOf("[");
        int condIndexEnd = node.indexOf("]");
            
        if (condIndex < 0 && condIndexEnd < 0)
            return node;
        
        if (condIndexEnd < condIndex) {
            LOG.error("Malformed Conditional Expression:"+node);
            throw new URIParserException.MalformedConditional(node);
        }
       
        // Actually handle the removal of the conditional stuff
        String conditionExp = node.substring(condIndex+1, condIndexEnd);
        conditionExp = StringHelper.decodeURI(conditionExp);
      
        /* If the node starts with the condition, the condition is added to the where clause.
         * Otherwise, text before the brackets may name a relationship, and the condition
         * names the relationship property.
         */
        if (condIndex == 0) {
            nameInWhere = false;
            trailingSlash = true;
            if (queryWhere.length() > 0)
                queryWhere += " AND ";
            queryWhere += "("+conditionExp+")";
        } else {        	
            usingRelationship = true;
            String useConditionExp = conditionExp; 
            if (conditionExp.toUpperCase().equals("SI_USERGROUPS"))
            	useConditionExp = "SI_ENT_USERGROUPS";
            else if (conditionExp.toUpperCase().equals("SI_GROUP_MEMBERS"))
            	useConditionExp = "SI_ENT_GROUP_MEMBERS";
            
            if (node.startsWith("ancestors")) {            	
                queryRelationshipType = "Ancestors";
                queryRelationshipSelection = "SI_RELATION_PARENTS_PROPERTY='"+useConditionExp+"'";
            } else if (node.startsWith("descendants")) {            	
                queryRelationshipType = "Descendants";
                queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='"+useConditionExp+"'"+
                							 " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='"+useConditionExp+"'";           
            } else if (node.startsWith("connected components")) {
                queryRelationshipType = "ConnectedComponents";
                queryRelationshipSelection =  "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='"+useConditionExp+"'"+
				                                 " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='"+useConditionExp+"'"+
				                                 " OR SI_RELATION_PARENTS_PROPERTY='"+useConditionExp+"'";
            } else if (node.startsWith("parents")) {
            	queryRelationshipType = "Parents";
            	queryRelationshipSelection = "SI_RELATION_PARENTS_PROPERTY='"+useConditionExp+"'";
            } else if (node.startsWith("children")) {
            	queryRelationshipType = "Children";
            	queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='"+useConditionExp+"'";
            } else if (node.startsWith("members")) {
            	queryRelationshipType = "Members";
            	queryRelationshipSelection = "SI_RELATION_CHILDREN_MEMBERS_PROPERTY='"+useConditionExp+"'"+
				                                 " OR SI_RELATION_CHILDREN_GROUPS_PROPERTY='"+useConditionExp+"'";
            } else if (node.startsWith("groups")) {
            	queryRelationshipType = "Groups";
            	queryRelationshipSelection = "SI_RELATION_CHILDREN_GROUPS_PROPERTY='"+useConditionExp+"'";
            } else {
            	usingRelationship = false;
            	nameInWhere = true;
            	
            	if (queryWhere.length() > 0)
                    queryWhere += " AND ";
            	queryWhere += "("+useConditionExp+")";
            }
        }
        
        if (usingRelationship) {
        	if (condIndexEnd < (node.length()-1))
            	return node.substring(condIndexEnd+1);
        	else
           		return "";
        } else {
        	return stripOperator(node, condIndex, condIndexEnd);
        }
    }
    
    private SQLQueryHolder handleCuidList(String expression, PagingQueryOptions opt) throws URIParserException {
        int startIndex = expression.indexOf('<');
        int endIndex = expression.indexOf('>');                    
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {            
            LOG.error("Malformed cuid protocol call, expression must begin with cuid://<...>");  
            throw new URIParserException.MalformedCuidExpression(expression);
        }
        
        HashSet validParents = new HashSet();
        String remainingPath = "";
        if (expression.length() > (endIndex+1))
            remainingPath = expression.substring(endIndex+1);
        
        StringBuffer SQLQuery = new StringBuffer("SELECT ");
        if (querySelect.length() == 0) {
            querySelect = DEFAULT_SELECT_LIST;
            SQLQuery.append(DEFAULT_SELECT_LIST);
        } else if (querySelect.length() > 0) {
            SQLQuery.append(querySelect);
        }
        
        SQLQuery.append(" FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE ");
        queryFrom = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
        
        String idExpression = expression.substring(startIndex+1, endIndex);
        
        String[] ids = idExpression.split(",");
        int idCount = ids.length;
        
        boolean usingCUIDs = true;
        StringBuffer whereClause = new StringBuffer();
        
        try {
            Integer.parseInt(ids[0].trim());
            // If first one was valid, we are search by ID!
            usingCUIDs = false;
            // Find the objects by ID
            whereClause.append("(SI_ID IN (");
        } catch (NumberFormatException nfe) {
            // If we failed to parse the ID, we assume it's a cuid...
            usingCUIDs = true;
            whereClause.append("(SI_CUID IN (");
        }
        
        
        for (int i = 0; i < idCount; i++) {
            String curID = ids[i].trim();
            
            if (i != 0)
                whereClause.append(",");
            try {
                Integer intID = new Integer(Integer.parseInt(curID));
                if (usingCUIDs) {
                    LOG.error("Found an ID in a list of CUIDs: "+curID);
                    throw new URIParserException.FoundIDInCuidList(curID);
                }
                validParents.add(intID);   
                whereClause.append(curID);
            } catch (NumberFormatException nfe) {
                if (!usingCUIDs) {
                    LOG.error("Found a CUID in a list of IDs: "+curID);
                    throw new URIParserException.FoundCuidInIDList(curID);
                }        
                
                whereClause.append("'");
                whereClause.append(escapeQuotes(curID));
                whereClause.append("'");
            }
        }
        
        whereClause.append("))");
        
        if (remainingPath.length() > 0) {
            if (usingCUIDs) {
            	String tempSQL = "SELECT SI_ID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE "+whereClause;
            	queryCount++;
                IInfoObjects curObjects = null;
                try {
                	curObjects = infoStore.query(tempSQL);
                } catch (SDKException sdke) {
                	throw new URIParserException.CESDKException(sdke);
                }
                
                if (curObjects != null) {
	                int numObjects = curObjects.size();	                
	                for (int i = 0; i < numObjects; i++) {
	                    IInfoObject curObject = (IInfoObject)curObjects.get(i);
	                    validParents.add(new Integer(curObject.getID()));
	                }
                }
            }
            
            if (validParents.size() <= 0) {
                LOG.error("Invalid URI path node - could not find objects matching the following cuids: "+idExpression);
                throw new URIParserException.InvalidPathNode(idExpression);
            }
            
            queryWhere = "";
            if (remainingPath.startsWith("/")) {
                queryParentsOnly = false;
            } else {
                queryParentsOnly = true;
            }
            
            handlePathNodes(remainingPath, validParents);
        } else {
            // No path after the id list: query the listed objects directly
            queryWhere = whereClause.toString();
        }
        
        return new SQLQueryHolder(querySelect, queryFrom, queryWhere, queryPagingWhere, queryOrderBy, opt);
    }
    
    private SQLQueryHolder handleQuery(String expression, boolean skipDecode, PagingQueryOptions opt) throws URIParserException {
        // Make sure this looks like a valid query (matching braces)
        int iQueryStart = expression.indexOf('{');
        int iQueryEnd = expression.lastIndexOf('}');
        
        if (iQueryStart != 0 || iQueryEnd < 0 || (iQueryStart > iQueryEnd)) {
            LOG.error("ERROR: Malformed query protocol: "+expression);
            throw new URIParserException.MalformedQueryExpression(expression);
        }
        
        // Now, see if they specified additional parameter settings (i.e. after the query)
        int paramsIndex = expression.indexOf("?", iQueryEnd);
        if (paramsIndex >= 0) {
            expression = handleParameters(expression);
        }
        
        // Now, take the query from inside the braces
        String sql = expression.substring(iQueryStart+1, iQueryEnd);

        String partialQuery = sql;
        
        Matcher orderByMatcher = ORDER_BY_REGEX.matcher(partialQuery);
        if (orderByMatcher.matches()) {
        	queryOrderBy = orderByMatcher.group(2);
        	partialQuery = orderByMatcher.group(1);
        }
        
        Matcher whereMatcher = WHERE_REGEX.matcher(partialQuery);        
        if (whereMatcher.matches()) {
            StringBuffer buff = new StringBuffer(queryWhere);
            if (queryWhere.length() > 0)
                buff.append(" AND ");            
            if (skipDecode)
                buff.append(whereMatcher.group(2));
            else
                buff.append(StringHelper.decodeURI(whereMatcher.group(2)));
            queryWhere = buff.toString();
            partialQuery = whereMatcher.group(1);
        }
        
        Matcher selectFromMatcher = SELECT_FROM_REGEX.matcher(partialQuery);
        if (selectFromMatcher.matches()) {
            queryFrom = selectFromMatcher.group(2);
            querySelect = selectFromMatcher.group(1);
        }
        else {
            throw new URIParserException.InvalidSQLQuery(expression);
        }
        return new SQLQueryHolder(querySelect, queryFrom, queryWhere, queryPagingWhere, queryOrderBy, this.pagesize, opt);
    }
    
    private SQLQueryHolder handleSearch(String expression, PagingQueryOptions opt) throws URIParserException {
        // Make sure this looks like a valid search (expression starts with a brace)
        int optionsIndex = expression.indexOf("?");
        int startSearch = expression.indexOf('{');
        int endSearch = expression.indexOf('}');
                
        if (startSearch != 0 || endSearch <= 0) {
            LOG.error("Malformed search protocol call, expression must be search://{...}?OPTION1=X&OPTION2=Y");
            throw new URIParserException.MalformedSearchExpression(expression);
        }
        
        // Now, see if they specified additional parameter settings (i.e. after the query)
        int searchOptions = 0;
        if (optionsIndex >= 0 && optionsIndex > endSearch) {
            expression = handleParameters(expression);
            searchOptions = paramList.getSearchOptions();            
        } else {
            // Default search options
        	searchOptions = 3;
        }
        
        // Handle the search
        String searchString = expression.substring(startSearch+1, endSearch);
        
        String splitOn = "'";
        String[] quoteSplit = searchString.split(splitOn, -1);

        int numQS = quoteSplit.length;      
        if (numQS % 2 != 1) {
            LOG.error("Malformed search expression: Unterminated quote found.");
            throw new URIParserException.MalformedSearchExpression(searchString);
        }
        
        // Text within quotes is added as one search word; text outside of quotes
        // is split on whitespace into separate search words.
        
        SearchHelper search = new SearchHelper(searchOptions);
        for (int i = 0; i < numQS; i++) {
            if (i % 2 == 1) {
                String nextWord = quoteSplit[i].trim();
                if (nextWord.length() > 0) {
                    nextWord = search.formatSearchWord(nextWord);
                    search.addSearchWord(nextWord);
                }
            } else {
	            String[] searchWords = quoteSplit[i].split("(\\s+)");
	            int numSW = searchWords.length;
	            for (int j = 0; j < numSW; j++) {                
	                String nextWord = searchWords[j].trim();
	                if (nextWord.length() > 0) {
	                    nextWord = search.formatSearchWord(nextWord);
	                    search.addSearchWord(nextWord);
	                }
	            }
            }
        }
        search.finishSQL();
        
        querySelect = search.getQuerySelect();
        queryFrom = search.getQueryFrom();
        if (queryWhere.length() > 0)
            queryWhere += " AND ";
        queryWhere += "("+search.getQueryWhere()+")";  
        
        return new SQLQueryHolder(querySelect, queryFrom, queryWhere, queryPagingWhere, queryOrderBy, opt);
    }    

}
