package com.dranetor.xml.serialization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This is the class to use when writing XML instance documents.
 */
public class XMLWriter 
{
   /**
    * The logger
    */
   private static final ILogger logger = LoggerManager.getLogger(XMLWriter.class.getName());

   /**
    * This is the writer we will use.
    */
   private Writer m_writer = null;

   /**
    * The character to use for delimiting quotes on attribute values.
    * The default if for this to be a UTF character (34).
    */
   private char m_quoteChar = '"';
   
   /**
    * Options for serialization.
    */
   private SaveOption saveOption = null;
   
   /**
    * the default constructor is hidden.
    */
   private XMLWriter()
   {
   }

   /**
    * We will provide the translation
    * of text streams from the string format we have been given
    * to the XML format that the destination expects.
    *
    * @param w the <code>Writer</code> that we will write the XML to
    */
   protected XMLWriter(Writer w, SaveOption saveOption)
   {
      // Output is held in the BufferedWriter and reaches w only when it is flushed. Nothing in
      // this class flushes except flush(), so callers must call it before closing the target.
      m_writer = new BufferedWriter(w);
      this.saveOption = saveOption;
   }

   /**
    * This is the constructor.  Basically, we will setup our work area so that any text is
    * translated to XML format.
    *
    * @param os the <code>OutputStream</code> that we will write the XML to
    */
   public XMLWriter(OutputStream os, SaveOption saveOption)
   {
      // setup the writer
      this.initWriter(os);
      this.saveOption = saveOption;
   }

   /**
    * Used to initialize the writer for a given output stream
    * @param os the output stream
    */
   protected void initWriter(OutputStream os)
   {
      try
      {
         // On UnsupportedEncodingException m_writer stays null, and every later write throws
         // NullPointerException. The Java platform is required to support UTF-8, so this branch is
         // not expected to run.
         m_writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
      }
      catch (UnsupportedEncodingException ex)
      {
         if (logger.isWarnEnabled())
         {
            logger.warn("Could not create outputstream. The encoding is not supported.",ex);
         }
      }
   }

   /**
    * This will explicitly call the flush method on the stream we are writing
    * to.
    */
   public void flush() throws IOException
   {
      // This only flushes; the underlying writer or stream is never closed by this class.
      m_writer.flush();
   }

   /**
    * This returns the character we are configured to use as the delimiting quote
    * character.
    */
   public char getQuotechar()
   {
      return m_quoteChar;
   }

   /**
    * Get the TimeZone used for saving
    */
   public TimeZone getSaveTimeZone()
   {
      // Without a SaveOption the JVM default time zone is used.
      if (saveOption != null)
         return saveOption.getTimeZone();
      
      return TimeZone.getDefault();
   }
   
   /**
    * This will set the character we are configured to use as the delimiting quote
    * character.
    *
    * @param q the character we are to use to surround the quoted attribute content
    */
   public void setQuotechar(char q)
   {
      // This changes only whether writeChar also escapes an apostrophe inside attributes.
      // writeStartElement and writeStartEndElement still delimit values with '"'.
      m_quoteChar = q;
   }

   /**
    * This will write the given text to the attribute value.  Basically, we will
    * translate any text which is special to XML to be of XML format.
    *
    * @param s the text to write
    */
   public void writeAttributeText(String s) throws IOException
   {
      // ok, we have to write char by char
      // because we want to translate the quotes if
      // the default delimiting quote is in the value
      // of the string (the <code>s</code> parameter).
      for (int i = 0; i < s.length(); i++)
      {
         // s must be non-null, because s.length() is called above. This differs from writeText,
         // which ignores null.
         char c = s.charAt(i);
         this.writeChar(c, true);
      }
   }

   /**
    * This will write the string representation of the given boolean to the
    * stream.
    *
    * @param b the boolean value to write
    */
   private void writeBooleanValue(boolean b) throws IOException
   {
      // first translate to a string
      String s = XMLConverter.getBooleanString(b);
      // write out the string
      m_writer.write(s);
   }

   /**
    * This will write the entire content of a simple boolean value element.  This will
    * contain all of the start tag, the boolean value, and then the end tag of the element.
    *
    * @param elementName the name of the element to write
    * @param b the boolean value to write
    * @param attributes the attributes to add to the element or <code>null</code> if there should
    * not be any
    */
   public void writeBooleanElement(String elementName, boolean b, java.util.Properties attributes)
         throws IOException
   {
      this.writeStartElement(elementName, attributes);
      // The converted value is written directly, without passing through writeChar.
      this.writeBooleanValue(b);
      this.writeEndElement(elementName);
   }

   /**
    * Add the given character to the stream.  This will render a valid XML character based on the
    * character which was provided.
    *
    * @param c the character to add
    * @param InAttribute this should be <code>true</code> if we are actually writing an
    * XML attribute value
    */
   public void writeChar(char c, boolean InAttribute) throws IOException
   {
      // this tells us if we will process a character which is not ok
      // outright
      boolean processBad = false;
      boolean writeNonCharEntity = true;

      // ok, we will strip out the bad parts
      // first check for bad characters
      if (c < ' ')
      {
         // ok, this may or may not be bad...
         // does it require special handling?
         switch (c)
         {
         // CR and LF go out as character references, so a parser keeps them. Written literally, an
         // XML parser would turn them into spaces inside attribute values and would fold CR LF
         // into LF in text.
         case '\r':
         case '\n':
            // for now we will just write the entity as a character reference
            this.writeCharEntity(c);

            // if this is the case, then we have handled it here and have written
            // the correct value.
            writeNonCharEntity = false;
            break;
         case '\t':
            // a tab is written as is
            break;
         // XML 1.0 forbids the other characters below 0x20, so each is replaced by one space and
         // the text length is kept. Characters at or above 0x20 are not checked here.
         default:
            // any other control character is replaced later
            processBad = true;
            break;
         }
      }

      // if we did not handle the bad outright and we still have a bad char here
      // then process here
      if (processBad == true)
      {
         // so we have a bad character here, but this is a special case
         // that requires us to replace with a space
         m_writer.write(' ');
      }
      else if (writeNonCharEntity == true)
      {
         // put the required entity translations
         // in here...
         switch (c)
         {
         case '&':
            this.writeEntityRef("amp");
            break;

         case '<':
            this.writeEntityRef("lt");
            break;

         // '>' is always escaped, which also keeps a "]]>" sequence out of text content.
         case '>':
            this.writeEntityRef("gt");
            break;

         // Quotes are escaped only inside attributes: a double quote always, and an apostrophe
         // when it is the current quote character. In text content they are written as is.
         case '"':
            // only change this if in an attribute, since attribute values
            // are always delimited with a double quote
            if (InAttribute)
            {
               this.writeEntityRef("quot");
            }
            else
            {
               m_writer.write(c);
            }

            break;

         case '\'':
            // only change this if in an attribute
            // and we are using the quote character
            if (InAttribute && m_quoteChar == c)
            {
               this.writeEntityRef("apos");
            }
            else
            {
               m_writer.write(c);
            }

            break;

         default:
            // if we got here then just write the character as is
            m_writer.write(c);
         }
      }
   }

   /**
    * This will write out a character entity of the form &#x0010; using the value of the 
    * character given.
    *
    * @param c the character to represent with the character entity
    */
   public void writeCharEntity(char c) throws IOException
   {
      // first write the entity start
      m_writer.write("&#x");
      // now write the hex version of this character
      m_writer.write(Integer.toHexString(c));
      // close the entity ref
      m_writer.write(';');
   }

   /**
    * This will render the content of the given <code>char</code> array starting at the give offset and moving for
    * the given length.
    *
    * @param cs the characters to render
    * @param offset where to start in the array
    * @param len how far to move from the offset
    */
   public void writeChars(char[] cs, int offset, int len) throws IOException
   {
         // check the parameters here
         if (cs == null)
         {
            return;
         }

         // check the boundaries here
         int endPos = offset + len;

         // The end is clipped to the array length. For example, a 5-char array with offset 3 and
         // len 10 writes indices 3 and 4. A null array writes nothing.
         if (cs.length < endPos)
         {
            endPos = cs.length;
         }

         // now render the characters
         for (int i = offset; i < endPos; i++)
         {  
            // Characters are written as text, so quote characters are never escaped here.
            this.writeChar(cs[i], false);
         }     
   }

   /**
    * This will write the string representation of the given java.util.Date to the
    * stream.
    *
    * @param d the date value to write
    */
   public void writeDate(java.util.Date d) throws IOException
   {
      // first translate to a string
      if (d != null)
      {
         // A null date writes nothing at all, not even an empty string.
         String s = XMLConverter.getDateString(d);
         // write out the string
         m_writer.write(s);
      }
   }

   /**
    * This will write the string representation of the given double value to the
    * stream.
    *
    * @param d the double value to write
    */
   private void writeDoubleValue(double d) throws IOException
   {
      // first translate to a string
      String s = XMLConverter.getDoubleString(d);
      // write out the string
      m_writer.write(s);
   }

   /**
    * This will write the entire content of a simple double value element.  This will
    * contain all of the start tag, the double value, and then the end tag of the element.
    *
    * @param elementName the name of the element to write
    * @param d the double value to write
    * @param attributes the attributes to add to the element or <code>null</code> if there should
    * not be any
    */
   public void writeDoubleElement(String elementName, double d, java.util.Properties attributes)
         throws IOException
   {
      this.writeStartElement(elementName, attributes);
      // The converted value is written directly, without passing through writeChar.
      this.writeDoubleValue(d);
      this.writeEndElement(elementName);
   }

   /**
    * This will write the close for the document.  Nothing is written here.
    */
   public void writeEndDocument() throws IOException
   {

   }

   /**
    * This will write the ending tag for the element with the given name.
    *
    * @param s the name of the element
    */
   public void writeEndElement(String s) throws IOException
   {
      m_writer.write("</");
      m_writer.write(s);
      m_writer.write('>');
   }

   /**
    * This will write an entity reference with the given name.  A entity reference
    * of the form &amp;s; will be written.
    *
    * @param s the name of the reference to write
    */
   public void writeEntityRef(String s) throws IOException
   {  
      m_writer.write('&');
      m_writer.write(s);
      m_writer.write(';');
   }

   /**
    * This will write the string representation of the given enum to the
    * stream.
    *
    * @param obj the object to write
    */
   public void writeEnumElement(String elementName, Object obj, Properties attributes) throws IOException
   {
      // saveOption is dereferenced only when obj is null. A null obj with nulls not excluded
      // becomes an xsi:nil element through writeTextElement.
      if (obj != null || !saveOption.isExcludeNullObjects()) {
         String name;
         if(obj != null)
         {
            name = obj.toString();
         }
         else
         {
            name = null;
         }
         
         this.writeTextElement(elementName, name, attributes);
      }
   }
  
   /**
    * This will write the string representation of the given int value to the
    * stream.
    *
    * @param i the int value to write
    */
   private void writeIntValue(int i) throws IOException
   {
      // first translate to a string
      String s = XMLConverter.getIntegerString(i);
      // write out the string
      m_writer.write(s);
   }

   /**
    * This will write the entire content of a simple int value element.  This will
    * contain all of the start tag, the int value, and then the end tag of the element.
    *
    * @param elementName the name of the element to write
    * @param i the int value to write
    * @param attributes the attributes to add to the element or <code>null</code> if there should
    * not be any
    */
   public void writeIntElement(String elementName, int i, java.util.Properties attributes)
         throws IOException
   {
      this.writeStartElement(elementName, attributes);
      // The converted value is written directly, without passing through writeChar.
      this.writeIntValue(i);
      this.writeEndElement(elementName);
   }

   /**
    * This will write data for the given object to the having the given element name.  
    *
    * @param obj the object to write
    * @param elementName the name to use as the element
    */
   public void writeObjectElement(IXMLSerializable obj, String elementName, XMLSerializationContext cntx)
         throws IOException
   {
      // is the object there?
      if (obj != null || !saveOption.isExcludeNullObjects())
      {      
         // is the object there?  
         if (obj != null)
         {
            // I am to mark where I can, this is the first chance
            // I really have... after here, I will not have an id to use
            // basically, if there is no id, we will use this as the id place
            // row which will most likely happen here.
            int theId = 0;
                        
            // theId stays 0 unless skip-identical-object is set. A positive id writes a reference
            // in place of the content, and zero or below falls through to a full save. saveOption
            // must be non-null on this path.
            if(this.saveOption.isSkipWritingIdenticalObject()) 
               theId = cntx.if_(obj);
            
            if (theId > 0)
            {
               // hey, at least this object can be found...
               // return the reference now
               writeContentReference(elementName, obj, cntx,theId);
               return;
            }

            // if we get here then we did not find the content...
            obj.save(this, elementName, cntx);
         }
         else
         {
            // ok, nothing exists (this should be rare because most calling classes will
            // check this, but I check myself)
            this.m_writer.write('<');
            this.m_writer.write(elementName);
            this.m_writer.write("/>");
         }
      }
   }

   /**
    * This will start the writing of an XML document.  Nothing is written here.
    */
   public void writeStartDocument() throws IOException
   {

   }

   /**
    * This will write the start of an element tag.  No attributes or sub elements.  
    * The element will be opened and ready for a close tag.
    *
    * @param s the name of the element
    * @param attribs the attributes to add or <code>null</code> if there are none
    */
   public void writeStartElement(String s, java.util.Properties attribs) throws IOException
   {
      m_writer.write('<');
      m_writer.write(s);

      if (attribs != null)
      {
         // The element name is written without escaping, while attribute names and values go
         // through writeChar.
         Enumeration keys = attribs.keys();
         int nbrAttributes = attribs.size();

         // The attributes come out in Hashtable key order, not in insertion order. Every key and
         // value must be a String: a non-String key fails the cast, and a non-String value reads
         // back as null and fails in writeAttributeText.
         for (int i = 0; i < nbrAttributes; i++)
         {
            String keyS = (String)keys.nextElement();
            m_writer.write(' ');
            // write the key/attribute name
            this.writeAttributeText(keyS);
            // The value is always delimited with a double quote. writeChar turns a double quote
            // into &quot; inside any attribute value, whatever the quote character is.
            m_writer.write("=\"");
            this.writeAttributeText(attribs.getProperty(keyS));
            m_writer.write('"');
         }
      }

      m_writer.write('>');
   }

   /**
    * Write the start element for an object.  Basically, the object that is written to must be added to the context.
    *
    * @param elementName the name of the element tag
    * @param version the version of the element (not used)
    * @param obj the object that is being placed within the element
    * @param cntx the serialization context the object is registered with
    */
   public void writeStartObjectElement(String elementName, String version, Object obj,XMLSerializationContext cntx)
         throws IOException
   {
      // lets place the type of this object

      // now write the start
      Properties attrs = new Properties();
      // obj must be non-null, because getClass is called on it.
      attrs.setProperty("xsi:type",
                        XMLConverter.getXMLFromClassName(obj.getClass().getName()));

      // we will always write an id here
      // this is also the flag used to denote to the parser
      // that we are to track this object for future references
      int objId;

      // get the id assigned for this object by this serialization context.
      if (cntx.a(obj))
      {
         // When cntx.a(obj) is true, obj must implement IXMLSerializationOptions or this cast
         // throws ClassCastException.
         objId = cntx.a((IXMLSerializationOptions)obj);
      }
      else
      {
         objId = cntx.getObjectID(obj);
      }
      // store the object
      // note that now that it is indexed, it can be filled into more then one container
      cntx.setObject(objId, obj);

      attrs.setProperty("id", String.valueOf(objId));

      // write the element start
      this.writeStartElement(elementName, attrs);
   }

   /**
    * This will write the given text to the stream.  The text will be translated
    * to the XML format.
    *
    * @param s the text to write
    */
   public void writeText(String s) throws IOException
   {
      // we must check for null before
      // trying to get the length
      if (s == null)
      {
         // A null string writes nothing, so the caller's element stays empty.
         return;
      }
      
      // ok, we have to do this character by character
      int toProcess = s.length();

      for (int i = 0; i < toProcess; i++)
      {
         // now write the character.  We will assume here that this is NOT
         // for an attribute.

         char c = s.charAt(i);
         this.writeChar(c, false);
      }
   }

   /**
    * This will write the entire content of a simple text value element.  This will
    * contain all of the start tag, the text value, and then the end tag of the element.
    *
    * <br>
    *
    * Note that if the given value is <code>null</code> then the element will 
    * be written as an empty element with an <code>xsi:nil</code> attribute, unless
    * null objects are excluded.
    *
    * @param elementName the name of the element to write
    * @param s the text value to write
    * @param attributes the attributes to add to the element or <code>null</code> if there should
    * not be any
    */
   public void writeTextElement(String elementName, String s, java.util.Properties attributes)
         throws IOException
   {
      writeTextElement(elementName, s, attributes, false);
   }

   /**
    * This will write the entire content of a simple text value element.  A <code>null</code>
    * value is written as an empty element with an <code>xsi:nil</code> attribute when
    * <code>forceWrite</code> is set or null objects are not excluded.
    */
   public void writeTextElement(String elementName, String s, java.util.Properties attributes, boolean forceWrite) 
      throws IOException
   {
      // saveOption is read only when s is null and forceWrite is false, so it must be non-null for
      // that call. forceWrite writes the nil element even when null objects are excluded.
      if (s != null || forceWrite || !saveOption.isExcludeNullObjects())
      {
         if (s != null)
         {
            this.writeStartElement(elementName, attributes);
            this.writeText(s);
            this.writeEndElement(elementName);
         }
         else
         {
            if (attributes == null)
            {
               attributes = new java.util.Properties();
            }
            else
            {
               attributes = (java.util.Properties) attributes.clone();
            }

            // add "xsi:nil" attribute to indicate this is null
            attributes.setProperty("xsi:nil", "true");

            this.writeStartEndElement(elementName, attributes);
         }
      }
   }

   /**
    *  This will write a reference to the content the element that was provided.  We will use the element
    *  to acquire the objects id.  Then, this will place that id in the child element to reference.
    *  This must be called on the OPENING content element (because it will read the id) in order for
    *  it to be useful as a child element id.
    *
    *  @param elName the element name to use when writing the content reference
    *  @param obj the object we are writing the reference to
    *  @param theId the id for the object that we want to reference
    */
   void writeContentReference(String elName, Object obj, XMLSerializationContext cntx, int theId) throws IOException
   {
      // add the id of this element refernced
      Properties props = new Properties();

      // ok, let there be a type attribute on the content element that is being
      // referenced... this is optional but I will provide it
      props.setProperty("xsi:type",
                        XMLConverter.getXMLFromClassName(obj.getClass().getName()));

      // write out the id of the target of this reference
      // we will assign a content id here that will be read later if needed (or used
      // later if there are multiple declares for a single object).
      // NOTE: That I am using a declared content reference here which implies that I have
      // or might have been parsed as being referenable.  If I have the 
      // object interface and am included in that scope, then emit my object id for the 
      // ref, otherwise let me put the content id (zero is an invalid token in an NCName [used for rid])
      props.setProperty("id", String.valueOf(cntx.a(obj) ? cntx.getContentObjectID() : theId));
      // content-id always carries theId. The id attribute above carries it only when cntx.a(obj)
      // is false.
      props.setProperty("content-id", String.valueOf(theId));

      // now write the start element
      this.writeStartEndElement(elName, props);
   }

   /**
    * This will write the start of an element tag along with the end of the element.
    * No attributes or sub elements within this element.
    * The element will be fully opened and closed, with a syntax of &lt;element/&gt;.
    *
    * @param s the name of the element
    * @param attribs the attributes to add or <code>null</code> if there are none
    */
   public void writeStartEndElement(String s, java.util.Properties attribs) throws IOException
   {
      m_writer.write('<');
      m_writer.write(s);

      if (attribs != null)
      {
         // The element name is written without escaping, while attribute names and values go
         // through writeChar. Keys and values must be Strings, as in writeStartElement.
         Enumeration keys = attribs.keys();
         int nbrAttributes = attribs.size();

         for (int i = 0; i < nbrAttributes; i++)
         {
            String keyS = (String)keys.nextElement();
            m_writer.write(' ');
            // write the key/attribute name
            this.writeAttributeText(keyS);
            m_writer.write("=\"");
            this.writeAttributeText(attribs.getProperty(keyS));
            m_writer.write('"');
         }
      }

      m_writer.write("/>");
   }
}
