package com.dranetor.sdk.uri;

/**
 * Paging options that a caller hands to URIQueryParser.processURI with a URI; the parser passes
 * them on to the query it makes.
 */
public class PagingQueryOptions {
}
