package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * Communication adapter for TCP/IP.
 */
public class TCPIPCommunicationAdapter implements
      ICommunicationAdapter,
      IXMLSerializable
{

   private Locale           locale;
   private Locale           preferredViewingLocale;
   private TimeZone         timeZone;
   private String           host;
   private int              port;
   private InetAddress      address;
   private XMLObjectSerializer serializer;

   private static final int maxConnectAttempts = 20;

   private static final int retryDelayMillis = 1000;

   private static final int defaultPort = 1566;

   private static final String rootElementName = "CrystalReports.TCPIPCommAdapter";

   private static final String hostElementName = "Host";

   private static final String portElementName = "Port";

   public TCPIPCommunicationAdapter()
   {
      this.locale = Locale.getDefault();
      this.preferredViewingLocale = Locale.getDefault();
      this.timeZone = null;
      this.host = null;
      this.port = -1;
      this.address = null;
      this.serializer = null;
   }

   static int indexOfPortSeparator(String host)
   {
      int lastColon = host.lastIndexOf(':');
      if (lastColon == -1)
      {
         return -1;
      }
      else
      {
            int lastSquareBracket = host.lastIndexOf(']');
            if (lastSquareBracket == -1)
            {
                if (host.indexOf(':') != lastColon)
                {
                    return -1;
                }
                return lastColon;
            }
            else
            {
                if (lastSquareBracket < lastColon)
                {
                    return lastColon;
                }
                else
                {
                    return -1;
                }
            }
      }
   }

   /** 
    * @undocumented
    */
   public void connect(String serverName) throws ReportSDKException
   {
      int thisPort = -1;
      String callerMachine = "localhost";

      if (serverName == null)
         throw new NullPointerException();

      // Try to parse the server name to see if a port is specified.
      if (indexOfPortSeparator(serverName) > 0)
      {
         int posColon = indexOfPortSeparator(serverName);
         this.host = serverName.substring(0, posColon);
         String portStr = serverName.substring(posColon + 1);

         // Make sure the port is valid
         try
         {
            thisPort = Integer.parseInt(portStr);

            if (thisPort <= 0 || thisPort > 65535)
               thisPort = -1;
            else
            {
               // Use the port
               this.port = thisPort;
            }
         }
         catch (NumberFormatException ex)
         {
         }
      }
      else
      {
         this.host = serverName;
         thisPort = getPort();
      }
      
      // If no valid port was specified, throw an exception.
      if (thisPort == -1)
      {
         ReportSDKServerException.throwReportSDKServerException(
            -2147217387,
            SDKResourceManager.getString("Error_InvalidServerName", locale));
      }

      try
      {
         // Stomp the server name if it is the local host.
         InetAddress callerAddr = InetAddress.getLocalHost();
         callerMachine = callerAddr.getHostName();

         // Get rid of the domain name and just take the name of the host.
         int firstDotPos = callerMachine.indexOf(".");
         if (firstDotPos > 0)
         {
            callerMachine = callerMachine.substring(0, firstDotPos);
         }

         // If this is the local host, use localhost
         if (this.host.equalsIgnoreCase("localhost")
            || callerMachine.equalsIgnoreCase(this.host))
            this.address = InetAddress.getLocalHost();

         // Not local host, resolve server's address.
         else
            this.address = InetAddress.getByName(this.host);

         // Create the XML serializer
         this.serializer = new XMLObjectSerializer();
         // set the save option
         SaveOption saveOption = this.serializer.getSaveOption();
         // Don't serialize null
         saveOption.setExcludeNullObjects(true);
         // Don't add a new element if the object is identical to the previous
         saveOption.setSkipWritingIdenticalObject(true);
         // Apply the time zone set before connecting
         if (this.timeZone != null)
         {
            saveOption.setTimeZone(this.timeZone);
         }

         Socket s;

         // Let's attempt to connect to the server.
         try
         {
            s = connectWithRetry(this.address, thisPort);
            if (s == null)
            {
                Object[] elements = { host };

                ReportSDKServerException.throwReportSDKServerException(
                    -2147217387,
                    SDKResourceManager.getStringWithParams(
                        "Error_ConnectServerFailed",
                        locale,
                        elements));
            }
            
            s.close();
         }
         catch (IOException e)
         {
            Object[] elements =
               { host };

            // Couldn't connect, throw an error.
            String errorMessage = SDKResourceManager.getStringWithParams(
                  "Error_ConnectServerFailed", this.locale, elements);

            // Append the underlying error message, if any.
            String errorInfo = e.getMessage();
            if (errorInfo != null && errorInfo.length() > 0)
            {
               errorMessage += " --- " + errorInfo;
            }
            ReportSDKServerException.throwReportSDKServerException(
               -2147217387,
               errorMessage,
               e);
         }
      }
      catch (UnknownHostException e)
      {
         Object[] elements =
            { host };

         // Couldn't figure out what host, let's throw an error.
         ReportSDKServerException.throwReportSDKServerException(
            -2147217387,
            SDKResourceManager.getStringWithParams(
               "Error_ConnectServerFailed",
               locale,
               elements),
            e);
      }
   }

   private Socket connectWithRetry(InetAddress address, int port) throws IOException
   {
      Socket s = null;
      for (int i = 0; i < maxConnectAttempts; i++)
      {
         try
         {
            s = new Socket(address, port);
            break;
         }
         catch (IOException e)
         {
            if (i == (maxConnectAttempts - 1))
            {
               throw e;
            }
            try
            {
               Thread.sleep(retryDelayMillis);
            }
            catch (InterruptedException ignore)
            {
               Thread.currentThread().interrupt();
               throw e;
            }
            continue;
         }
      }
      return s;
   }
   
   /**
    * Close any open connections and free all resources.
    *  
    */
   public void free()
   {
      this.locale = null;
      this.preferredViewingLocale = null;
      this.host = null;
      this.address = null;
      this.serializer = null;
   }

   /**
    * @return Locale product's Locale.
    * @undocumented 
    */
   public Locale getLocale()
   {
      return this.locale;
   }

   /**
    * Get product locale
    * @return The product locale.
    * @undocumented 
    */
   public Locale getProductLocale()
   {
      return this.locale;
   }

   /**
    * Get the preferred viewing locale.
    * @return The preferred viewing locale.
    * @undocumented 
    */
   public Locale getPreferredViewingLocale()
   {
      return this.preferredViewingLocale;
   }

   /**
    * Get the time zone.
    * @return The time zone.
    * @undocumented 
    */
   public TimeZone getTimeZone()
   {
      return this.timeZone;
   }

   private int getPort()
   {
      if (port == -1)
         port = defaultPort;

      return port;
   }

   private IXMLSerializable parseResponse(byte[] response) throws ReportSDKException
   {
      IXMLSerializable serializedObj = null;
      try
      {
         // Let's read the MIME header will first determine how the data is to
         // be interpreted.
         ByteArrayInputStream bais = new ByteArrayInputStream(response);
         DataInputStream dis = new DataInputStream(bais);

         // Figure out what version
         int version = dis.readInt();

         // if that is what we are expecting ...
         if (version == 1)
         {
            int mimeTypeLen = dis.readInt();
            byte[] mimeTypeBuffer = new byte[mimeTypeLen];

            // Let's read those buckets of bytes
            dis.read(mimeTypeBuffer);

            StringBuffer mimeType = new StringBuffer();

            for (int x = 0; x < mimeTypeLen; x++)
            {
               // Each byte is taken as one character.
            	mimeType.append((char) (0xFF & mimeTypeBuffer[x]));
            }

            // Okay, so what to build
            if (mimeType.toString().equals("text/xml"))
            {
               // reset the serializer so it loses all its references, otherwise
               // it will turn any objects into references if we have been using it
               // before
               this.serializer.reset();
               // Let's read XML and serialize the response
               serializedObj = (IXMLSerializable) serializer.load(bais);
            }
            else if (mimeType.toString().equals("application/octect-stream"))
            {
               if (bais.available() <= 1)
               {
                  ReportSDKServerException.throwReportSDKServerException(
                     -2147467259,
                     SDKResourceManager.getString("Error_Failed", locale));
               }
               byte[] binaryResult = new byte[bais.available()];
               bais.read(binaryResult);
               serializedObj = new ByteArray(binaryResult);
            }
            else
            {
               ReportSDKServerException.throwReportSDKServerException(
                  -2147467259,
                  SDKResourceManager.getString("Error_InvalidMimeType", locale));
            }
         }
         else
         {
            ReportSDKServerException.throwReportSDKServerException(
               -2147467259,
               SDKResourceManager.getString(
                  "Error_InvalidCommunicationAdapterVersion",
                  locale));
         }
      }
      catch (Exception e)
      {
         if (e instanceof ReportSDKException)
            throw (ReportSDKException) e;

         String errorString =
            SDKResourceManager.getString(
               "Error_ConnectServerFailed",
               this.locale);

         // Append the underlying error message, if any.
         String errorInfo = e.getMessage();
         if (errorInfo != null && errorInfo.length() > 0)
            errorString += " --- " + errorInfo;

         ReportSDKServerException.throwReportSDKServerException(
            -2147467259,
            errorString,
            e);
      }

      return serializedObj;
   }

   /**
    * @undocumented 
    */
   public boolean isInSameProcess()
   {
      return false;
   }

   /**
    * @undocumented 
    */
   public boolean isOverTheWeb()
   {
      return false;
   }

   /**
    * Make a synchronous request
    *
    * @param command command identifying the request.
    * @param subCommand sub-command modeled after command
    * @param params request parameters.
    * @param context security context.
    * @param obj object for which the request is made.
    *
    * @return The response object
    * @undocumented 
    */
   public synchronized ResultInfo request(
      int command,
      int subCommand,
      String params,
      ISecurityContext context,
      IXMLSerializable obj) throws ReportSDKException
   {
      IXMLSerializable result = null;
      Socket s = null;
      DataInputStream dis = null;
      DataOutputStream dos = null;
      Exception exception = null;

      try
      {
         // Let's connect to the host and port
         s = connectWithRetry(address, getPort());
         if (s == null)
         {
            Object[] args = { address };

            ReportSDKServerException.throwReportSDKServerException(
                    -2147217387,
                    SDKResourceManager.getStringWithParams(
                        "Error_ConnectServerFailed",
                        locale,
                        args));
         }
         
         dos = new DataOutputStream(s.getOutputStream());
         dis = new DataInputStream(s.getInputStream());

         // Get the data flowing ... Let's first serialize the params ...
         if (params == null)
            params = "";

         byte[] paramBytes = params.getBytes();

         // Now the security context
         byte[] contextBytes = null;
         int serializedContextLen = 0;
         if (context != null)
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Okay, let's save it
            this.serializer.reset();
            serializer.save((IXMLSerializable) context, baos);

            contextBytes = baos.toByteArray();
            serializedContextLen = contextBytes.length;
         }

         // Let's now serialize up the object that is being used for the call
         byte[] objBytes = null;
         int serializedObjLen = 0;

         if (obj != null)
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Okay, let's save it
            this.serializer.reset();
            serializer.save(obj, baos);

            objBytes = baos.toByteArray();
            serializedObjLen = objBytes.length;
         }

         // Let's get the whole buffer size.
         int bufSize =
            1 * 4 +
              1 * 4 +
              1 * 4 +
              1 * 4 +
              1 * 4 +
              1 * 4 +
              1 * 4 +
              4 +
              paramBytes.length +
              4 +
              serializedContextLen +
              4 +
              serializedObjLen;

         dos.writeInt(bufSize);
         dos.writeInt(bufSize);

         // Write out the command ID
         dos.writeInt(4);
         dos.writeInt(1);

         // Write out the command.
         dos.writeInt(4);
         dos.writeInt(command);

         // Write out the subCommand.
         dos.writeInt(4);
         dos.writeInt(subCommand);

         // Write out our parameters.
         dos.writeInt(paramBytes.length);
         dos.write(paramBytes);

         // And then write out our context.
         dos.writeInt(serializedContextLen);
         if (serializedContextLen > 0)
            dos.write(contextBytes);

         // And then our object.
         dos.writeInt(serializedObjLen);
         if (serializedObjLen > 0)
            dos.write(objBytes);

         // Let's flush the buffer
         dos.flush();

         int length = 0;

         // Read the length of the response.
         length = dis.readInt();

         if (length > 1)
         {
            // Let's read those buckets of bytes
            byte[] response = new byte[length];

            dis.readFully(response);

            result = this.parseResponse(response);
         }
      }
      catch (ReportSDKException e)
      {
         exception = e;
      }
      catch (Exception e)
      {
         exception = e;
      }
      catch (Throwable t)
      {
         String throwableMsg = null;
         int errCode = 0;

         if (t instanceof OutOfMemoryError)
         {
            throwableMsg =
               SDKResourceManager.getString(
                  "Error_OutOfMemoryError",
                  locale);
            errCode = -2147215361;
         }
         else
         {
            throwableMsg =
               SDKResourceManager.getString(
                  "Error_UnknownError",
                  locale);
            errCode = -2147215362;
         }

         // Append the underlying error message, if any.
         String errorInfo = t.getMessage();
         if (errorInfo != null && errorInfo.length() > 0)
            throwableMsg += " --- " + errorInfo;

         exception = new ReportSDKException(errCode, throwableMsg);
      }
      finally
      {
         try
         {
            if (dis != null)
            {
               dis.close();
               dis = null;
            }

            if (dos != null)
            {
               dos.close();
               dos = null;
            }

            if (s != null)
            {
               s.close();
               s = null;
            }
         }
         catch (IOException e)
         {
         }

         // Let's see if we threw an exception, let's handle that.
         if (exception != null)
         {
            if (exception instanceof ReportSDKException)
               throw (ReportSDKException) exception;
            else
            {
               String errorString =
                  SDKResourceManager.getString(
                     "Error_ConnectServerFailed",
                     this.locale);

               // Append the underlying error message, if any.
               String errorDescription = exception.getMessage();
               if (errorDescription != null && errorDescription.length() > 0)
                  errorString += " --- " + errorDescription;

               ReportSDKServerException.throwReportSDKServerException(
                  -2147217387,
                  errorString,
                  exception);
            }
         }
      }

      // Wrap the response in a ResultInfo if it is not one already.
      ResultInfo returnVal = null;

      // Make sure we assign it to *some* value though.
      if (result == null)
      {
         returnVal = new ResultInfo();
         returnVal.setResultCode(-2147467259);
      }
      else if (result instanceof ResultInfo)
      {
         // If we can just return it as such, great!
         returnVal = (ResultInfo) result;
      }
      else
      {
         // Else just assign it
         returnVal = new ResultInfo();
         returnVal.setResultObj(result);
         returnVal.setResultCode(0);
      }

      return returnVal;
   }

   /**
    * Set the locale.
    * @param locale
    * @undocumented 
    */
   public void setLocale(Locale locale)
   {
      this.locale = locale;
      this.preferredViewingLocale = locale;
   }

   /**
    * Set the product locale.
    * @param productLocale
    * @undocumented 
    */
   public void setProductLocale(Locale productLocale)
   {
      this.locale = productLocale;
   }

   /**
    * Set the preferred viewing locale.
    * @param preferredViewingLocale
    * @undocumented 
    */
   public void setPreferredViewingLocale(Locale preferredViewingLocale)
   {
      this.preferredViewingLocale = preferredViewingLocale;
   }

   /**
    * Set the time zone.
    * @param timeZone
    * @undocumented 
    */
   public void setTimeZone(TimeZone timeZone)
   {
      this.timeZone = timeZone;
      if (this.serializer != null)
      {
         this.serializer.getSaveOption().setTimeZone(timeZone);
      }
   }

   // ******************************************************************
   //
   // IXMLSerializable Interface.
   // The following methods should not be called directly.
   //
   //******************************************************************

   /* (non-Javadoc)
    * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes,
     * com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
    * @undocumented 
    */
   public Object createMember(
         String element,
         Attributes attributes,
         XMLSerializationContext context,
         Map map,
         boolean[] flags)
   {
      return ClassFactory.createObject(attributes, context, flags);
   }

   /* (non-Javadoc)
    * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
    * @undocumented 
    */
   public void endElement(String element, Map map)
   {
      return;
   }

   /* (non-Javadoc)
    * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes,
     * java.util.Map)
    * @undocumented 
    */
   public void readElement(
         String element,
         String value,
         Attributes attributes,
         Map map)
   {
      if (element.equals(TCPIPCommunicationAdapter.hostElementName))
      {
         this.host = value;
      }
      else if (element.equals(TCPIPCommunicationAdapter.portElementName))
      {
         this.port = XMLConverter.getInt(value);
      }
   }

   /* (non-Javadoc)
    * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
    * @undocumented 
    */
   public void startElement(String element, Map map, Attributes attributes)
   {
      return;
   }

   /* (non-Javadoc)
    * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter,
     * com.dranetor.xml.serialization.XMLSerializationContext)
    * @undocumented 
    */
   public void save(XMLWriter writer, XMLSerializationContext context)
         throws IOException
   {
      writer.writeStartElement(
            rootElementName,
            XMLSerializationHelper.getHeaderAttributes(XMLConverter
                  .getXMLFromClassName(this.getClass().getName())));
      this.saveContents(writer, context);
      writer.writeEndElement(rootElementName);
   }

    public void save(
        XMLWriter writer,
        String element,
        XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(
            element,
            "2",
            this,
            context);
        saveContents(writer, context);

        writer.writeEndElement(element);
    }

   public void saveContents(XMLWriter writer, XMLSerializationContext context)
         throws IOException
   {
      writer.writeTextElement(
            TCPIPCommunicationAdapter.hostElementName,
            this.host,
            null /*attributes*/);
      writer.writeIntElement(
            TCPIPCommunicationAdapter.portElementName,
            this.port,
            null /*attributes*/);
   }

   	/**
   	 * @return the host name or IP address of the server.
   	 */
	public String getConnectionServerName() {
		return host;
	}
}
