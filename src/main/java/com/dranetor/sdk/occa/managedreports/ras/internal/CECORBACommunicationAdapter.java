package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestPackage.dts_request_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.proxy.remoteagent.ClientSDKOptions;
import com.dranetor.proxy.remoteagent.ICommunicationAdapter;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.POAManager;
import org.omg.PortableServer.POAManagerPackage.State;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * This class is the CORBA communication adapter for the Managed Report
 * feature. The class's primary purpose is to capture all requests
 * from the ReportAppFactory and to deliver them to the ReportAppServer. The
 * ReportAppServer will return a response to the request which this class will
 * return to the ReportAppFactory.
 */
public class CECORBACommunicationAdapter implements ICommunicationAdapter, IXMLSerializable
{
   private static final ILogger logger = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ras.internal.CECORBACommunicationAdapter");
   
   /**
    * This is the handle to our ORB.
    */
   public static ORB m_ORB = null;

   /**
    * This is the servant that will process all the callbacks.
    */
   private RequestServant servant = null;

   /**
    * This is the DTSRequestOperations stub.
    */
   private DTSRequestOperations requestStub = null;

   /**
    * The number of CORBA requests sent so far; also the last request ID handed out.
    */
   private int requestCounter = 0;

   /**
    * The XMLSerializer used to serialize all objects to/from the ReportAppServer.
    */
   private XMLObjectSerializer serializer = null;

   /**
    * The current Locale set for this CommunicationAdapter.
    */
   private Locale locale = Locale.getDefault();

   /**
    * The current Locale used to format reports
    */
   private Locale viewingLocale = Locale.getDefault();
   
   /**
    * This is the TimeZone used in formatting all dates and times sent to and received from the
    * ReportAppServer.
    */
   private TimeZone timeZone = null;

   /**
    * A table of all pending requests to the RAS.
    */
   private RequestTable pendingRequests = new RequestTable();

   /**
    * The userID information used to connect this adapter to the ReportAppServer.
    */
   private String userURI = null;

   /**
    * The logonToken that needs to be used to connect to the ReportAppServer.
    */
   private String logonToken = null;

   /**
    * The ServerSpec represents the information used to determine where the report
    * server is running and how to connect to it.
    */
   private ServerSpec serverSpec = null;

   /**
    * A control variable that is used to signal if the ORB should
    * be closed or not. The variable is incremented whenever a new adapter is created and
    * decremented whenever an adapter is freed.
    */
   private static int adapterCount = 0;

   /**
    * The ResponseHandler is used as a callback for the CORBA application to deliver the 
    * responses of the requests.
    */
   private RequestServant.ResponseHandler responseHandler;

   /**
    * The options passed to the request stub.
    */
   private static final Map options;
   static {
      // Shared by every adapter and handed to each RequestStub, so a change here affects all
      // connections in the process.
      options = new HashMap(1);
      options.put("SERVICE_NO_RETRIES", Boolean.TRUE);
   }

   /**
    * The default constructor.
    */
   public CECORBACommunicationAdapter() throws ReportSDKException {
      // The user URI, logon token and server spec stay null until set, for example by readElement.
      this(null, null, null);
   }

   /**
    * A constructor to set the userID and logon token information to
    * allow the communication adapter to connect to the ReportAppServer.
    */
   public CECORBACommunicationAdapter(String currentLocale, ISecuritySession securitySession, ServerSpec serverSpec) throws ReportSDKException {
      // Counting comes first so the shared ORB exists before any request is sent; if the ORB
      // cannot be obtained, the count is left unchanged and construction fails.
      this.incrementCommunicationAdapterCount();
      if (securitySession != null) {
         userURI = securitySession.getUserURI();
         logonToken = securitySession.getLogonToken();
      }
      this.serverSpec = serverSpec;
      this.serializer = new XMLObjectSerializer();

      // Every object this adapter sends or parses goes through this serializer: null members are
      // left out, and an object met again is written only once.
      SaveOption so = serializer.getSaveOption();
      so.setExcludeNullObjects(true);
      so.setSkipWritingIdenticalObject(true);
   }
   
   /**
    * The function used to connect this adapter to the ReportAppServer; a server name that is not
    * empty names the server whose request service is used.
    */
   public void connect(String serverName) throws ReportSDKException
   {
      if (serverName != null && serverName.length() > 0)
         serverSpec.setName(serverName);
      try {
         // MyIHelperFactory tells the service manager how to narrow and release DTSRequest stubs.
         // requestStub and servant stay null until connect runs.
         IManagedService m_service = ServiceMgrFactory.getServiceMgr().getManagedService("LB_ID", "DTSRequestor", this.serverSpec, this.userURI, this.logonToken, new MyIHelperFactory());
         this.requestStub = new RequestStub(m_service, options);
      } catch (OCAFrameworkException ex) {
         // Falls back to an empty server name when no spec is set; the framework's own message is
         // appended after " - ".
         Object[] params = {""};
         if (serverSpec != null)
            params[0] = serverSpec.getName();
         String errMsg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
         String defMsg = ex.getMessage(locale);
         if (defMsg != null && defMsg.length() > 0){
        	 errMsg = errMsg + " - " + defMsg;	
         }
         ReportSDKServerException.throwReportSDKServerException(-2147217387, errMsg, ex);
      }

      // The servant shares pendingRequests with request(), so the responses it receives land where
      // the waiting thread looks for them.
      servant = new RequestServant(pendingRequests);

      responseHandler = new RequestServant.ResponseHandler(servant);
   }

   /**
    * This method decrements the count of adapters.
    * If the count reaches zero, then the ORB is released.
    */
   protected static synchronized void decrementCommunicationAdapterCount() throws ReportSDKException 
   {
      // Static synchronized, so it holds the same class lock as incrementCommunicationAdapterCount
      // and the count and ORB reference change together.
      if (logger.isDebugEnabled()) {
        logger.debug("CECORBACommunicationAdapter.decrementCommunicationAdapterCount() enter");
        logger.debug("CECORBACommunicationAdapter.decrementCommunicationAdapterCount(): m_CommunicationAdapterCount - " + adapterCount);
      }
      adapterCount--;
      // When the last adapter is released, the ORB reference is dropped; the next increment from
      // zero fetches it again.
      if (adapterCount == 0)
      {
         //  close the ORB
         if ( m_ORB != null )
         {
            termORB(Locale.getDefault());
         }
      }
      if (logger.isDebugEnabled()) {
         logger.debug("CECORBACommunicationAdapter.decrementCommunicationAdapterCount() exit");
      }
   }

   /**
    * Releases the resources held by this adapter.
    */
   public void free()
   {
      // The serializer is null only after free, so a second call releases nothing again.
      if (serializer == null)
         return;
      // A failure while decrementing is ignored so the fields below are still cleared.
      try 
      {
         this.decrementCommunicationAdapterCount();
      } catch (Exception e) {}
      if (servant != null)
         servant.free();
      servant = null;
      // After free the adapter holds no stub, serializer or request table and cannot send further
      // requests.
      locale = null;
      viewingLocale = null;
      pendingRequests = null;
      requestStub = null;
      serializer = null;
   }

   /**
    * Returns the requestCounter and increments the value for the next request.
    */
   public synchronized int getCORBARequestID()
   {
      // IDs are per adapter and start at 1. Past Integer.MAX_VALUE the counter wraps to negative
      // values.
      requestCounter = requestCounter + 1;
      return requestCounter;
   }

   /**
    * Determines the current Locale for the communicationAdapter.
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * Returns the product locale.
    */
   public Locale getProductLocale()
   {
      // Shares one field with getLocale; only setPreferredViewingLocale and setLocale change the
      // viewing locale.
      return locale;
   }

   /**
    * Returns the preferred viewing locale which is used to format reports.
    */
   public Locale getPreferredViewingLocale()
   {
      return viewingLocale;
   }

   /**
    * Returns the timeZone being used by this adapter.
    */
   public java.util.TimeZone getTimeZone()
   {
      return timeZone;
   }

    /**
     * The reportAppServer sends responses back to the RAS CommunicationAdapter as a RawResponse object.
     * The RawResponse object needs to be parsed and transformed into an IXMLSerializable object that
     * the RAS can understand.
     */
    private IXMLSerializable parseResponse(RawResponse resp) throws ReportSDKException
    {

       IXMLSerializable objServer = null;
       ByteArrayInputStream inStream = null;

       byte[] byteBuffer = resp.data;

       try
       {
          //  be sure that we got a successful response
          if (resp.version == -1 && byteBuffer == null)
          {
             int error = -2147467259;
             String errorMsg = null;
             String err = resp.errorName;

             if (err != null && err.length() > 0)
             {
                // Names are compared ignoring case; any other non-empty name keeps the generic
                // code with no message.
                if (err.compareToIgnoreCase("OutOfMemoryError") == 0)
                {
                   errorMsg =  SDKResourceManager.getString("Error_OutOfMemoryError", locale);
                   error = -2147215361;
                }
                else if (err != null && err.compareToIgnoreCase("UnknownError") == 0)
                {
                   errorMsg =  SDKResourceManager.getString("Error_UnknownError", locale);
                   error = -2147215362;
                }
                ReportSDKException.throwReportSDKException(error, errorMsg);
             }
             else
             {
                // An empty or missing error name is reported as a timeout, and the configured
                // timeout value goes into the message.
                Integer timeout = new Integer(ClientSDKOptions.m_CORBARequestTimeout);
                Object[] errParams = {timeout};
                errorMsg = SDKResourceManager.getStringWithParams("Error_RequestTimeout", locale, errParams);
                error = -2147217385;
                ReportSDKException.throwReportSDKException(error, errorMsg );
             }
          }
          // Only version 1 responses are accepted; any other version is rejected.
          if (resp.version == 1)
          {
             String mimeTypeString = resp.contentType;
             // check to see if its a byteArray
             if (mimeTypeString != null && mimeTypeString.equals("application/octect-stream"))
             {
                // Binary content is wrapped as a ByteArray without parsing, so data must be
                // present.
                if (byteBuffer == null)
                {
                   ReportSDKServerException.throwReportSDKServerException(-2147467259, SDKResourceManager.getString("Error_Failed", locale));
                }
                objServer = new ByteArray(byteBuffer);
             }
             else if (mimeTypeString != null && mimeTypeString.equals("text/xml"))
             {
                inStream = new ByteArrayInputStream(byteBuffer);
                // The serializer is reset before each load or save. It is also used by
                // serializeToString, and both run inside the synchronized request().
                serializer.reset();
                objServer = (IXMLSerializable)serializer.load(inStream);

             }
             else
             {
                ReportSDKServerException.throwReportSDKServerException(-2147467259, SDKResourceManager.getString("Error_InvalidMimeType", locale));
             }
          }
          else
          {
             ReportSDKServerException.throwReportSDKServerException(-2147467259, SDKResourceManager.getString("Error_InvalidCommunicationAdapterVersion", locale));
          }

       } catch (Exception fe) {
          // Errors raised by the checks above pass through unchanged; anything else, such as an
          // XML load failure, is reported as a connect failure naming the server, with its message
          // after " --- ".
          if (fe instanceof ReportSDKException){
        	  throw (ReportSDKException)fe;  
          }

          Object[] params = {""};
          if (serverSpec != null)
             params[0] = serverSpec.getName();
          String errMsg = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
          String defMsg = fe.getMessage();
          if (defMsg != null && defMsg.length() > 0)
        	  errMsg = errMsg + " --- " + defMsg;
          ReportSDKServerException.throwReportSDKServerException(-2147467259, errMsg, fe);
       }
       return objServer;
    }

    /**
     * This method increments the count of adapters.
     * If the count goes from 0 to 1, then the ORB is initialized also.
     */
    public static synchronized void incrementCommunicationAdapterCount() throws ReportSDKException 
    {
       // The ORB is fetched only when the count goes from 0 to 1 and no ORB is held yet.
       if (adapterCount == 0)
       {
          // init the orb
          if ( m_ORB == null )
          {
             initORB(new String[0], Locale.getDefault());
          }
       }
       adapterCount++;
    }

    /** 
    * Initialize the ORB
    */
    public static void initORB(String[] args, Locale locale) throws ReportSDKException 
    {
        if ( m_ORB == null) 
        {
            try {

                  m_ORB = ServiceMgrFactory.getServiceMgr().getORB();

                // Servant callbacks are dispatched only while the root POA manager is active, so
                // it is activated if it is in any other state.
                POAManager thePOAManager = POAHelper.narrow(m_ORB.resolve_initial_references("RootPOA")).the_POAManager();

                if (thePOAManager.get_state() != State.ACTIVE) 
                {
                    thePOAManager.activate();
                }
            } catch( Exception ex ){
                ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_InitCORBAFailed", locale), ex);
            }
        }
    }

    /**
     * Verify if the communication adapter is in the same process as a ReportAppServer.
     */
    public boolean isInSameProcess()
    {
       return false;
    }

    /**
     * Verify if the communication adapter is connecting to a WebServer or to the server directly.
     */
    public boolean isOverTheWeb()
    {
       return false;
    }

    /**
     * Used to convert an XML formatted request to a string of bytes to be used when making CORBA requests.
     */
    protected String serializeToString(IXMLSerializable obj) throws IOException 
    {
       // Each byte becomes one char from 0 to 255, so the string carries the exact serialized
       // bytes. For example, byte -61 becomes char 195 (-61 & 0xff), not a negative value. A null
       // object gives null.
       String text = null;
       if (obj != null)
       {
          ByteArrayOutputStream outstream = new ByteArrayOutputStream();
          serializer.reset();
          serializer.save(obj, outstream);

          byte[] bytes = outstream.toByteArray();

          int size = bytes.length;
          StringBuffer buffer = new StringBuffer(size);
          for( int i=0; i<size;i++ )
             buffer.append( (char)(bytes[i] & 0x000000ff));
          text = buffer.toString();
       }
       return text;
    }

    /**
     * Sends a request to the ReportAppServer over CORBA and waits for its response.
     */
    public synchronized ResultInfo request( int requestID, int options, String document,
            ISecurityContext SecObj, IXMLSerializable RequestDetailObj ) throws ReportSDKException 
    {
       if (logger.isDebugEnabled()) {
          logger.debug("enter CECORBACommunicationAdapter.request()");
       }
       ResultInfo ReturnResult = null;
       // This internal ID keys the pending-request table and is separate from the caller's
       // requestID; both are logged.
       int ReqId = getCORBARequestID();
       int iWaitTime = 0;
       Integer LockID = null;
       String DocName = document;

       if (document == null)
          DocName = "";
       try 
       {
          // The lock entry is created before sending so a reply that arrives at once still finds
          // its entry.
          LockID = pendingRequests.createLock(ReqId);

          iWaitTime = ClientSDKOptions.m_CORBARequestTimeout;

          // Sending while holding the lock means the servant cannot notify before wait starts;
          // wait then releases the lock. The timeout is in milliseconds, and 0 waits until
          // notified.
          synchronized (LockID)
          {
             if (logger.isDebugEnabled()) {
                logger.debug("sendCORBARequest - CORBARequestID: " + ReqId + "   RequestID: " + requestID);
             }
             sendCORBARequest(ReqId, requestID, options, DocName, SecObj, RequestDetailObj);
             LockID.wait(iWaitTime);
          }

          // A null response means nothing arrived within the wait time: an empty response, which
          // parseResponse reports as a timeout.
          RawResponse rawResponse = pendingRequests.getResponse(ReqId);
          if (rawResponse == null)
          {
             if (logger.isDebugEnabled()) {
                logger.debug("CECORBACommunicationAdapter.request() request must have timeout with - " + iWaitTime);
             }
             rawResponse = new RawResponse();
          }
          IXMLSerializable respObj =  parseResponse(rawResponse);
          /* now create the ResultInfo */
          if (respObj == null)
          {
             ReturnResult = new ResultInfo();
             ReturnResult.setResultCode(-2147467259);
          }
          else if (!(respObj instanceof ResultInfo))
          {
             ReturnResult = new ResultInfo();
             ReturnResult.setResultObj(respObj);
             ReturnResult.setResultCode(0);
          }
          else
          {
             ReturnResult =(ResultInfo)respObj;
          }

          if (logger.isDebugEnabled()) {
             logger.debug("exit CECORBACommunicationAdapter.request()");
          }
          return ReturnResult;
       }
       catch( dts_request_abuse required ) 
       {
          logger.error("CECORBACommunicationAdapter.request() DTSRequestPackage.dts_request_abuse exception - " + required.getMessage());
          ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_DoRequestFailed", locale), required);
       } catch( Throwable e ) {
          logger.error("CECORBACommunicationAdapter.request() Throwable - " + e.getMessage());
          if (e instanceof ReportSDKException)
             throw (ReportSDKException)e;

          Object[] params = {""};
          if (serverSpec != null)
             params[0] = serverSpec.getName();
          String errorTxt = SDKResourceManager.getStringWithParams("Error_ConnectServerFailed", locale, params);
          String defMsg = e.getMessage();
          if (defMsg != null && defMsg.length() > 0)
             errorTxt = errorTxt + " --- " + defMsg;
          ReportSDKServerException.throwReportSDKServerException(-2147217387, errorTxt, e);
       }
       finally
       {
          pendingRequests.release(ReqId);
       }

       logger.warn("CECORBACommunicationAdapter.request() about to return null - we should never get here!");
       return null;
    }

    /**
     * This method uses the requestStub to send a request to the ReportAppServer.
     */
   protected void sendCORBARequest( int RequestID, int RequestType, int options, 
       String documentName, ISecurityContext SecObj, IXMLSerializable RequestDetailObj) 
        throws dts_request_abuse, IOException 
   {
      // Four properties are always sent, in fixed order; SecurityContext and RequestDetail are
      // added only when present, so the array holds 4 to 6 entries.
      int propertyCount = 6;

      if( SecObj == null )
         --propertyCount;
      if( RequestDetailObj == null )
         --propertyCount;

      property[] ppList = new property[propertyCount];

      int nextProperty = 0;
      property pp = new property();
      pp.name = "AdapterVersion";
      Any item_2 = m_ORB.create_any();
      item_2.insert_long(1);
      pp.value = item_2;
      ppList[nextProperty++] = pp;

      pp = new property();
      pp.name = "RequestType";
      item_2 = m_ORB.create_any();
      item_2.insert_long(RequestType);
      pp.value = item_2;
      ppList[nextProperty++] = pp;

      pp = new property();
      pp.name = "Options";
      item_2 = m_ORB.create_any();
      item_2.insert_long(options);
      pp.value = item_2;
      ppList[nextProperty++] = pp;

      pp = new property();
      pp.name = "Document";
      item_2 = m_ORB.create_any();
      item_2.insert_string(documentName);
      pp.value = item_2;
      ppList[nextProperty++] = pp;

      if (SecObj != null)
      {
         pp = new property();
         pp.name = "SecurityContext";
         item_2 = m_ORB.create_any();
         // SecObj must also implement IXMLSerializable, or this cast fails.
         item_2.insert_string( serializeToString( (IXMLSerializable)SecObj) );
         pp.value = item_2;
         ppList[nextProperty++] = pp;

      }
      if (RequestDetailObj != null)
      {
         pp = new property();
         pp.name = "RequestDetail";
         item_2 = m_ORB.create_any();
         item_2.insert_string( serializeToString( RequestDetailObj ) );
         pp.value = item_2;
         ppList[nextProperty++] = pp;
      }

      // Needs connect to have run and the ORB to be held; the servant reference lets the server
      // deliver the reply back to this adapter.
      requestStub.DoRequest(RequestID, ppList, servant._this(m_ORB));
   }

   /**
    * Sets the LocaleID on the Communication Adapter.
    */
   public void setLocale(Locale currentLocale)
   {
      // Sets the product locale and the viewing locale together.
      locale = currentLocale;
      this.viewingLocale = locale;
   }

   /**
    * Sets the product locale for the communication adapter.
    */
   public void setProductLocale(Locale currentLocale)
   {
      this.locale = currentLocale;
   }

   /**
    * Sets the preferred viewing locale for the communication adapter.
    */
   public void setPreferredViewingLocale(Locale currentLocale)
   {
      this.viewingLocale = currentLocale;
   }

   /**
    * Sets the TimeZone on the Communication Adapter.
    */
   public void setTimeZone(java.util.TimeZone timezone)
   {
      // The serializer is null only after free; in that case only the field is updated.
      timeZone = timezone;
      // if we already have a serializer then  update it
      if( serializer != null )
      {
         SaveOption so = serializer.getSaveOption();
         so.setTimeZone( timeZone );
      }
   }

   /**
    * This method releases the global ORB reference.
    */
   public static void termORB(Locale locale) throws ReportSDKException
   {
      // Only the static reference is cleared; the next initORB fetches the ORB from the service
      // manager again.
      if( m_ORB != null ) {
         try {
        	 
            m_ORB = null;
         }
         catch( Exception fe  ) 
         {
            ReportSDKServerException.throwReportSDKServerException(-2147217387, SDKResourceManager.getString("Error_TermORBFailed", locale), fe);
         }
      }
   }

   /**
    * A helper function to free up resources.
    */
   protected void finalize() throws Throwable {
      // A collected adapter also releases its share of the adapter count through free.
      if (logger.isDebugEnabled()) {
         logger.debug("CECORBACommunicationAdapter.finalize() enter");
         logger.debug("CECORBACommunicationAdapter.finalize() total CORBA requests have been sent - " + requestCounter );
      }
      free();
      if (logger.isDebugEnabled()) {
         logger.debug("CECORBACommunicationAdapter.finalize() exit");
      }
   }

   // constants for reading/writing
   private static final String ADAPTER_ELEMENT = "CrystalReports.CORBACommAdapter";
   /**
    * These names are shared by saveContents and readElement; the two must stay in step.
    */
   private static final String USER_URL_ELEMENT = "UserURL";
   private static final String LOGON_TOKEN_ELEMENT = "LogonToken";
   private static final String NAME_ELEMENT = "Name";
   private static final String KIND_ELEMENT = "Kind";
   private static final String CMS_ELEMENT = "CMS";
   private static final String CLUSTER_ELEMENT = "Cluster";
   private static final String GROUP_ELEMENT = "Group";
   private static final String GROUP_MODE_ELEMENT = "GroupMode";
   private static final String REPLACE_ALLOWED_ELEMENT = "ReplaceAllowed";

   /*
    * IXMLSerializable Overrides
    */

   public Object createMember( String name, Attributes attrs, XMLSerializationContext contxt, Map namespacelist, boolean[] replaceAllowed )
   {
      return ClassFactory.createObject( attrs, contxt, replaceAllowed );
   }


   public void endElement( String element, Map namespacelist )
   {
      //  do nothing
   }


   /**
    * Reads the user, logon token and server spec values back from their elements.
    */
   public void readElement( String element, String value, Attributes attrs, Map namespacelist )
   {
      // Any element other than user and token creates a server spec with empty values on first
      // use. Group and GroupMode are parsed as integers.
      if( element.equals( USER_URL_ELEMENT ) )
         userURI = value;
      else if( element.equals( LOGON_TOKEN_ELEMENT ) )
         logonToken = value;
      else {

         if( serverSpec == null )
            serverSpec = new ServerSpec("", "", "", "");

         if( element.equals( NAME_ELEMENT ) )
            serverSpec.setName(value);
         else if( element.equals( KIND_ELEMENT ) )
            serverSpec.setKind(value);
         else if( element.equals( CMS_ELEMENT ) )
            serverSpec.setAPS(value);
         else if( element.equals( CLUSTER_ELEMENT ) )
            serverSpec.setCluster(value);
         else if( element.equals( GROUP_ELEMENT ) )
            serverSpec.setGroup(XMLConverter.getInt(value));
         else if( element.equals( GROUP_MODE_ELEMENT ) )
            serverSpec.setGroupMode(XMLConverter.getInt(value));
      }
   }


   public void startElement( String element, Map namespacelist, Attributes attrs )
   {
   }


   /**
    * To save the communication adapter.
    */
   public void save( XMLWriter writer, XMLSerializationContext context ) throws IOException
   {
      writer.writeStartElement( ADAPTER_ELEMENT, XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName(this.getClass().getName()) ) );
      saveContents(writer,context);
      writer.writeEndElement( ADAPTER_ELEMENT );
   }

   public void save( XMLWriter writer, String tagName,XMLSerializationContext context) throws IOException
   {
       writer.writeStartObjectElement(tagName, "2", this, context);
       saveContents(writer,context);
       writer.writeEndElement( tagName );
   }   
   
   /**
    * User and token are always written; server fields only when a server spec is set, so
    * readElement can rebuild the connection details.
    */
   public void saveContents( XMLWriter writer, XMLSerializationContext context) throws IOException
   {
   writer.writeTextElement( USER_URL_ELEMENT, userURI,null );
   writer.writeTextElement( LOGON_TOKEN_ELEMENT, logonToken,null );

   if( serverSpec != null ) 
   {
      writer.writeTextElement( NAME_ELEMENT, serverSpec.getName(),null );
      writer.writeTextElement( KIND_ELEMENT, serverSpec.getKind(),null );
      writer.writeTextElement( CMS_ELEMENT, serverSpec.getAPS(),null );
      writer.writeTextElement( CLUSTER_ELEMENT, serverSpec.getCluster(),null);
      writer.writeIntElement( GROUP_ELEMENT, serverSpec.getGroup(),null );
      writer.writeIntElement( GROUP_MODE_ELEMENT, serverSpec.getGroupMode(),null );
   }
}
   
   /**
    * Returns an empty string when no server spec is set.
    */
   public String getConnectionServerName() {
       String servername = "";
       if( serverSpec != null ) {
          servername = serverSpec.getName();
       }
       return servername;
   }

   /**
    * Internal class needed to add the client code to the serviceManager to allow
    * the serviceManager to service this request.
    */
   private static class MyIHelperFactory
         implements IManagedService.IHelperFactory
   {
       public IManagedService.IStubHelper makeHelper()
       {
           return new AbstractStubHelper(){

               // Narrows the references the service manager obtains into DTSRequest stubs; release
               // frees them through DTSRequestOperations.
               public Object narrow(org.omg.CORBA.Object objref)
               {
                   return DTSRequestHelper.narrow(objref);
               }

               public void release(Object stub)
               {
                   ((DTSRequestOperations)stub).free();
               }

               public boolean isStateful()
               {
                   return true;
               }

           };
       }
   }

}
