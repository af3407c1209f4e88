package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A request for one page of a report part: page number and size, search direction, and a bookmark
 * to start after. It is also read from XML with optional nested options.
 */
public class ReportPartRequestContext
		extends ReportPartRequestContextBase
		implements IReportPartRequestContext, IClone,IXMLSerializable
{
	/**
	 * The bookmark denoting the item after which the page has to be fetched.
	 */
	private String bookmark = null;

	/**
	 * The direction of search.  The caller can define that the search should
	 * proceed forward (true) or backward (false).  The default is true.
	 */
	private boolean isSearchForward = true;

	/**
	 * The 1-based number of page to fetch.  Defaults to 1.
	 */
	private int pageNumber = 1;

	/**
	 * The 1-based size of page to fetch.  Defaults to 1.
	 */
	private int pageSize = 1;

	/**
	 * Options read from the XML; their values are copied into this object
	 * when the enclosing element ends.
	 */
	private IReportPartRequestContext options = null;

	/**
	 * Makes a deep copy of source, including the base fields. source must implement IClone.
	 */
	public ReportPartRequestContext(IReportPartRequestContext source)
	{
		super();
		((IClone) source).copyTo(this, true);
		return;
	}

	/**
	 * Only the base fields come from api. Bookmark stays null, search is forward, and page number
	 * and size stay 1.
	 */
	public ReportPartRequestContext(RequestContext api)
	{
		super(api);
		return;
	}

	public ReportPartRequestContext()
	{
		super();
		return;
	}

	/**
	 * Copies the four own fields when api is not null. The options read from XML are never copied.
	 */
	public ReportPartRequestContext(ReportPartRequestContext api)
	{
		super(api);
		if (api != null)
		{
			this.bookmark = api.getBookmark();
			this.isSearchForward = api.getIsSearchForward();
			this.pageNumber = api.getPageNumber();
			this.pageSize = api.getPageSize();
		}
		return;
	}

	/**
	 * Only base fields come from rcb; the own fields keep their defaults.
	 */
	public ReportPartRequestContext(ReportPartRequestContextBase rcb)
	{
		super(rcb);
	}

	/**
	 * Creates a deep or shallow copy of the object.
	 * @param deep  If 'true' a deep copy will be performed.
	 * @return  The newly created object.
	 */
	public Object clone(boolean deep)
	{
		ReportPartRequestContext newInstance = new ReportPartRequestContext();
		copyTo(newInstance, deep);
		return newInstance;
	}

	/**
	 * Copies the object to target object.
	 * @param to     target object.
	 * @param deep   If 'true' a deep copy will be performed.
	 */
	public void copyTo(Object to, boolean deep)
	{
		if (to == null)
		{
			throw new NullPointerException();
		}
		// The base fields are copied before the type check, so a wrong-typed target may already be
		// changed when ClassCastException is thrown.
		super.copyTo(to, deep);
		if (!(to instanceof IReportPartRequestContext))
		{
			throw new ClassCastException();
		}
		IReportPartRequestContext target = (IReportPartRequestContext) to;
		target.setIsSearchForward(this.isSearchForward);
		target.setPageNumber(this.pageNumber);
		target.setPageSize(this.pageSize);
		// The options object is not part of the copy, so a clone starts with options null.
		target.setBookmark(this.bookmark);
		return;
	}

	/**
	 * The bookmark denoting the item after which the page has to be fetched.
	 */
	public String getBookmark()
	{
		return this.bookmark;
	}

	/**
	 * The direction of search. The caller can define that the search should
	 * proceed forward (true) or backward (false). The default is true.
	 */
	public boolean getIsSearchForward()
	{
		return this.isSearchForward;
	}

	/**
	 * The 1-based number of page to fetch. Defaults to 1.
	 */
	public int getPageNumber()
	{
		return this.pageNumber;
	}

	/**
	 * The 1-based size of page to fetch. Defaults to 1.
	 */
	public int getPageSize()
	{
		return this.pageSize;
	}

	public boolean hasContent(Object with)
	{
		if (with == null)
		{
			return false;
		}
		if (!(with instanceof IReportPartRequestContext))
		{
			return false;
		}
		IReportPartRequestContext source = (IReportPartRequestContext) with;
		if (!super.hasContent(source))
		{
			return false;
		}
		if (this.isSearchForward != source.getIsSearchForward())
		{
			return false;
		}
		if (this.pageNumber != source.getPageNumber())
		{
			return false;
		}
		if (this.pageSize != source.getPageSize())
		{
			return false;
		}
		// Bookmarks are compared ignoring case, so "A" and "a" count as equal content.
		if (!CloneUtil.equalStringsIgnoreCase(this.bookmark, source.getBookmark()))
		{
			return false;
		}
		return true;
	}

	/**
	 * The bookmark denoting the item after which the page has to be fetched.
	 * @param bookmark  Bookmark.
	 */
	public void setBookmark(String bookmark)
	{
		this.bookmark = bookmark;
		return;
	}

	/**
	 * The direction of search. The caller can define that the search should
	 * proceed forward (true) or backward (false). The default is true.
	 * @param isSearchForward  Search direction.
	 */
	public void setIsSearchForward(boolean isSearchForward)
	{
		this.isSearchForward = isSearchForward;
		return;
	}

	/**
	 * The 1-based number of page to fetch. Defaults to 1.
	 * @param pageNumber  Page number.
	 */
	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
		return;
	}

	/**
	 * The 1-based size of page to fetch. Defaults to 1.
	 * @param pageSize  Page size.
	 */
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
		return;
	}

	// --------------------------------------------------------------------------//
	// IXMLSerializable methods.
	// --------------------------------------------------------------------------//

	private static final String ROOT_ELEMENT = "CrystalReports.ReportPartRequestContext";

	private static final String PAGE_NUMBER_ELEMENT = "PageNumber";

	private static final String PAGE_SIZE_ELEMENT = "PageSize";

	private static final String BOOKMARK_ELEMENT = "Bookmark";

	private static final String IS_SEARCH_FORWARD_ELEMENT = "IsSearchForward";

	private static final String OPTIONS_ELEMENT = "Options";

	/**
	 * Creates the member object through the base class and keeps it if it is the options.
	 * @param elementName the element name.
	 * @param attrs the attributes of the element.
	 * @param context the context of the read.
	 * @return the created object.
	 */
	public Object createMember(String elementName, Attributes attrs, XMLSerializationContext context, Map ommittedArguments, boolean[] pBoolObjectChanged)
	{

		// The base class creates the member first. The object is kept as the options only for the
		// Options element.
		Object objRet = super.createMember(elementName, attrs, context, ommittedArguments, pBoolObjectChanged);

		if (elementName.equals(OPTIONS_ELEMENT))
		{
			this.options = (IReportPartRequestContext) objRet;
		}

		return objRet;
	}

	/**
	 * @param elementName
	 *            the element name.
	 * @param value
	 *            the value of the element
	 * @param attrs
	 *            the attributes of the element.
	 */
	public void readElement(String elementName, String value, Attributes attrs, Map ommittedArguments)
	{
		// The base class reads first, then this class matches its own names. An unknown name
		// changes none of the fields here.
		super.readElement(elementName, value, attrs, ommittedArguments);

		if (elementName.equals(PAGE_NUMBER_ELEMENT))
		{
			this.pageNumber = XMLConverter.getInt(value);
		}
		else if (elementName.equals(PAGE_SIZE_ELEMENT))
		{
			this.pageSize = XMLConverter.getInt(value);
		}
		else if (elementName.equals(BOOKMARK_ELEMENT))
		{
			this.bookmark = value;
		}
		else if (elementName.equals(IS_SEARCH_FORWARD_ELEMENT))
		{
			this.isSearchForward = XMLConverter.getBooleanValue(value);
		}

	}

	public void endElement(String elementName, Map ommittedArguments)
	{
		// An empty element name marks the end of this object; take the values from the options.
		if (elementName != null && elementName.length() == 0 && this.options != null)
		{
			// This runs after the plain elements are read, so the values from Options replace any
			// PageNumber, PageSize, Bookmark or IsSearchForward read directly.
			this.bookmark = this.options.getBookmark();
			this.isSearchForward = this.options.getIsSearchForward();
			this.pageNumber = this.options.getPageNumber();
			this.pageSize = this.options.getPageSize();
		}
	}

	/**
	 * Serialize an object to XML under its root element, with the header
	 * attributes of its class.
	 */
	public void save(XMLWriter stream, XMLSerializationContext xmlContext) throws IOException
	{
		java.util.Properties objectInfo = null;
		objectInfo = XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName()));
		stream.writeStartElement(ROOT_ELEMENT, objectInfo);
		this.saveContents(stream, xmlContext);
		stream.writeEndElement(ROOT_ELEMENT);

		return;
	}

	/**
	 * Serialize an object to XML as an object element with the given name.
	 */
	public void save(XMLWriter stream, String elementName, XMLSerializationContext xmlContext) throws IOException
	{
		stream.writeStartObjectElement(elementName, "2", this, xmlContext);
		this.saveContents(stream, xmlContext);
		stream.writeEndElement(elementName);

		return;
	}

	/**
	 * Saves the contents of the this object. This function is called by
	 * all save functions in order to write out the common information.
	 */
	public void saveContents(XMLWriter stream, XMLSerializationContext xmlContext) throws IOException
	{
		// The base contents are written first. Options is never written, so the saved values read
		// back only through the plain elements.
		super.saveContents(stream, xmlContext);

		stream.writeIntElement(PAGE_NUMBER_ELEMENT, this.pageNumber, null);
		stream.writeIntElement(PAGE_SIZE_ELEMENT, this.pageSize, null);

		stream.writeBooleanElement(IS_SEARCH_FORWARD_ELEMENT, this.isSearchForward, null);

		// A null bookmark is passed through to the writer unchanged.
		stream.writeTextElement(BOOKMARK_ELEMENT, this.bookmark, null);
		return;
	}
}
