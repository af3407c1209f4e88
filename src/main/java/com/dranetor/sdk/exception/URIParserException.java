/*
 * Groups the errors from turning a URI into an object query under one SDKException subtype. Each
 * nested class fixes a message around the offending text, and because the constructor is
 * protected, code outside this package can only create subclasses.
 */
package com.dranetor.sdk.exception;

/**
 * Failure to turn a URI into a stored-object query; the nested kinds say what was wrong.
 */
public class URIParserException extends SDKException
{
    protected URIParserException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public static class CESDKException extends URIParserException
    {
        public CESDKException(SDKException cause)
        {
            // The cause's message is copied into this message and the cause itself is kept; a null
            // cause throws NullPointerException here.
            super("A query of the path failed: " + cause.getMessage(), cause);
        }
    }

    public static class FoundCuidInIDList extends URIParserException
    {
        public FoundCuidInIDList(String cuid)
        {
            // This kind and the next mirror each other: each takes the single entry found in the
            // wrong kind of list.
            super("A CUID is in a list of ids: " + cuid, null);
        }
    }

    public static class FoundIDInCuidList extends URIParserException
    {
        public FoundIDInCuidList(String id)
        {
            super("An id is in a list of CUIDs: " + id, null);
        }
    }

    public static class InvalidPathNode extends URIParserException
    {
        public InvalidPathNode(String node)
        {
            // As with each kind here, the message ends with the offending text as given, so a null
            // argument prints "null".
            super("No object matches the path node: " + node, null);
        }
    }

    public static class InvalidProtocol extends URIParserException
    {
        public InvalidProtocol(String uri)
        {
            // The message lists the four accepted URI prefixes; nothing here checks them.
            super("The URI does not start with query://, path://, cuid:// or search://: " + uri, null);
        }
    }

    public static class InvalidRootElement extends URIParserException
    {
        public InvalidRootElement(String root)
        {
            super("The root of a path must be InfoObjects, AppObjects, SystemObjects or *, not: " + root, null);
        }
    }

    public static class InvalidSQLQuery extends URIParserException
    {
        public InvalidSQLQuery(String query)
        {
            // The message names the SELECT ... FROM form the query lacked, followed by the query
            // itself.
            super("The query has no SELECT ... FROM ...: " + query, null);
        }
    }

    public static class InvalidURI extends URIParserException
    {
        public InvalidURI(String uri)
        {
            super("The URI is not valid: " + uri, null);
        }
    }

    public static class MalformedConditional extends URIParserException
    {
        public MalformedConditional(String node)
        {
            super("The condition in brackets is malformed: " + node, null);
        }
    }

    public static class MalformedCuidExpression extends URIParserException
    {
        public MalformedCuidExpression(String expression)
        {
            super("A cuid URI must be cuid://<id,...>: " + expression, null);
        }
    }

    public static class MalformedQueryExpression extends URIParserException
    {
        public MalformedQueryExpression(String expression)
        {
            super("A query URI must be query://{SELECT ...}: " + expression, null);
        }
    }

    public static class MalformedSearchExpression extends URIParserException
    {
        public MalformedSearchExpression(String expression)
        {
            // The message states the expected form, braces around the words with each quote
            // closed, followed by the given expression.
            super("A search URI must be search://{words}, with each quote closed: " + expression, null);
        }
    }
}
