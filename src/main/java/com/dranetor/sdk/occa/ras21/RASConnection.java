package com.dranetor.sdk.occa.ras21;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.OSCAUnmanagedSimpleFactoryMgr;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnection;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAras21.BlockingDocumentConnectionRepositoryOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.ras21.messages.FullRequest;
import com.dranetor.sdk.occa.ras21.messages.FullResult;
import com.dranetor.sdk.occa.ras21.messages.GetConnection;
import com.dranetor.sdk.occa.ras21.messages.Result;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializerFactory;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.Map;

/**
 *  Class that encapsulates a connection to the RAS object by a client in the rasservice.
 *
 *  This class interacts with the CORBA connection object on behalf of the client.
 *
 */
class RASConnection implements IRASConnection
{
    /**
     * A failed lookup here surfaces as NoClassDefFoundError during class initialisation.
     */
    private static final ILogger LOG = LoggerManager.getLogger( loadClass( "com.dranetor.sdk.occa.ras21.RASConnection" ) );

    /**
     * The service name given to the service manager for the repository handler.
     */
    private static final String DOC_REPOSITORY_SERVICE = "BlockingDocumentConnectionRepository";
    private static final String DOC_CONNECTION_SERVICE = "BlockingDocumentConnectionRepository";



    /** For creating unique keys. */
    private static final Object s_mutex = new Object();
    /**
     * Guarded by s_mutex and advanced once per init call.
     */
    private static long s_nextKey = 0;



    private final String m_sServerKind;

    /**
     * Not final: it is replaced on save-as with a GetConnection for the new document id. It holds
     * a GetConnection built from the caller's, never the caller's object itself.
     */
    private GetConnection m_getConnection;
    /**
     * May be null when the document is on the server. The same stream object is passed to the
     * helper factory again when init runs after a save-as.
     */
    private final InputStream m_documentStream;
    /**
     * A non-null value selects the unmanaged path in init; null means servers are located through
     * the CMS. The array is stored as passed, and getUnmanagedServers returns that same array.
     */
    private final InetSocketAddress[] m_unmanagedServers;

    private final IServerDeserializerFactory m_deserializerFactory;
    private final IServerSerializerFactory   m_serializerFactory;

    /**
     * Set by init on both paths or init throws, so processRequest and free can rely on it being
     * non-null.
     */
    private BlockingDocumentConnectionOperations m_docConnection;

    private ConnectionServiceHelper m_connServiceHelper;
    /**
     * Created only on the unmanaged path; it stays null when connecting through the CMS.
     */
    private OSCAUnmanagedSimpleFactoryMgr m_oscaUnmanagedMgr;



    /**
     *  Create an empty init service object to be passed into the constructor.
     *
     *  @return an empty RASConnectionInitService
     */
    public static IRASConnectionInitService getEmptyInitService()
    {
        // The returned object holds no service, so passing it to the constructor behaves like
        // passing null.
        return new RASConnectionInitService();
    }



    /**
     *  Create a RASConnection object.
     *
     *  @param i_sServerKind - the type of server
     *  @param i_getConnection - parameters to use when making the connection
     *  @param i_unmanagedServers - unmanaged servers to connect to, or null to go through the CMS
     *  @param i_documentStream - the document, or null if the document is on the server
     *  @param i_initService - an optional initialization service, or null
     *  @param i_deserializerFactory - factory for result deserializers
     *  @param i_serializerFactory - factory for request serializers
     */
    RASConnection( String i_sServerKind,
                   GetConnection i_getConnection,
                   InetSocketAddress[] i_unmanagedServers,
                   InputStream i_documentStream,
                   IRASConnectionInitService i_initService,
                   IServerDeserializerFactory i_deserializerFactory, 
                   IServerSerializerFactory i_serializerFactory )
        throws RASConnectionException
    {
    		String sMessage;

        // verify input parameters
        if ( null == i_sServerKind )
        {
            sMessage = "i_sServerKind is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        if ( null == i_getConnection )
        {
            sMessage = "i_getConnection is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        if ( null == i_deserializerFactory )
        {
            sMessage = "i_deserializerFactory is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        if ( null == i_serializerFactory )
        {
            sMessage = "i_serializerFactory is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        // Unmanaged servers and a security session are mutually exclusive. A session selects the
        // CMS path, so supplying both is rejected.
        if (null != i_unmanagedServers)
        {
            if (null != i_getConnection.getSecuritySession())
            {
                sMessage = "can only pass in CMS or i_unmanagedServers into RASConnection";
                LOG.error(sMessage);
                throw new IllegalArgumentException( sMessage );
            }

            final int numServers = i_unmanagedServers.length;
            // An empty array is rejected rather than treated like null, since init would then
            // register no host/port pairs.
            if (numServers <= 0)
            {
                sMessage = "i_unmanagedServers array length must be > 0";
                LOG.error(sMessage);
                throw new IllegalArgumentException( sMessage );
            }
        }

        // store the arguments
        m_getConnection = new GetConnection( i_getConnection );
        m_sServerKind = i_sServerKind;
        m_documentStream = i_documentStream;

        m_deserializerFactory = i_deserializerFactory;
        m_serializerFactory   = i_serializerFactory;
        m_unmanagedServers    = i_unmanagedServers;


        m_oscaUnmanagedMgr = null;

        // initialize the RASConnection object
        init( i_initService, m_getConnection.getConfiguration() );
    }



    /*  These methods conform to the interface IRASConnection
     */



    /**
     *  Process a request through the blocking document connection
     *
     *  @param i_fullRequest - the full request to be handled
     *  @param io_fullResult - the result to be reported back to the client
     */
    public void processRequest( FullRequest i_fullRequest, FullResult io_fullResult )
        throws RASConnectionException
    {
        if ( LOG.isDebugEnabled() )
            LOG.debug( "ENTER: processRequest()" );

        String sMessage;

        // verify input parameters
        if ( null == i_fullRequest )
        {
            sMessage = "i_fullRequest is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        if ( null == io_fullResult )
        {
            sMessage = "io_fullResult is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        // Both the RAS request and the processing request are required. Request data may be null
        // and is then sent as an empty array.
        if ( null == i_fullRequest.getRASRequest() )
        {
            sMessage = "i_fullRequest.getRASRequest() is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        if ( null == i_fullRequest.getProcessingRequest() )
        {
            sMessage = "i_fullRequest.getProcessingRequest() is null";
            LOG.error( sMessage );
            throw new IllegalArgumentException( sMessage );
        }

        try
        {
            // get the RAS Request string
        	IServerSerializer  szer = m_serializerFactory.createSerializer();
            // A fresh serializer is created for each request.
            i_fullRequest.getRASRequest().serialize( szer );
            String sRASRequest = szer.getSerializedString();

            // get the processing request string
            String sProcRequest = i_fullRequest.getProcessingRequest();

            // get the request data
            byte[] requestData = (i_fullRequest.getData() == null) ? new byte[0] : i_fullRequest.getData();

            // get ready to post to the RAS
            StringHolder rasResultHolder = new StringHolder();
            // The holders are out-parameters filled by post. They are read only after post returns
            // normally.
            StringHolder procResultHolder = new StringHolder();
            SeqOctetHolder resultDataHolder = new SeqOctetHolder();

            if( LOG.isInfoEnabled() )
            {
                LOG.info( "RAS Server Request is " + sRASRequest );
                LOG.info( "Processing Request is " + sProcRequest );
            }

            // make the request
            m_docConnection.post( sRASRequest, sProcRequest, requestData,
                rasResultHolder, procResultHolder, resultDataHolder);

            // de-serialize the result
            IServerDeserializer dszer = m_deserializerFactory.createDeserializer();
            // The connection's locale is used both to parse the result and for the localized error
            // text in the handlers below.
            Locale locale = m_getConnection.getLocale();
            dszer.initFromSerializedString( rasResultHolder.value, locale );
            Result result = new Result();
            result.deserialize( dszer, locale );

            // set the result on the full result
            io_fullResult.setRASResult( result );
            io_fullResult.setProcessingResult( procResultHolder.value );
            io_fullResult.setData( resultDataHolder.value );

            // handle a save-as request
            if ( result.getIsSaveAsRequest())
            {
                // free the existing connection
                m_docConnection.free();

                // save the new document id
                m_getConnection = new GetConnection( m_getConnection.getLocale(),
                        m_getConnection.getSecuritySession(),
                        result.getSaveAsDocumentId(),
                        m_getConnection.getConfiguration() );

                // By this point the old connection is freed and m_getConnection points at the
                // saved document, so the id logged is the save-as target. The init call below
                // passes no init service, so a fresh connection is always requested. It also draws
                // a new key, so its service key differs from the freed one. io_fullResult is
                // already filled, so a failure while reopening still leaves the result set while
                // the call throws.
                if ( LOG.isInfoEnabled() )
                    LOG.info( "Request is a save-as request, so opening document " +
                              m_getConnection.getDocumentId().toString() );

                // intialize the connection to the new document
                init( null, m_getConnection.getConfiguration() );
            }

        }
        catch ( NumberFormatException except )
        {
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            throw new RASConnectionException( 3,
                        RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_FAILED_REQUEST,
                                                    m_getConnection.getLocale() ),
                        "RASLIB9029",
                        except.getMessage() );
        }
        catch ( SerializationException except )
        {
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            throw new RASConnectionException( 3,
                                        except.getMessage(),
                                        except.getRootCause(),
                                        except.getDebugString() );
        }
        catch ( oca_abuse except )
        {
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            // The oca_abuse is mapped to an SDKException only to get a localized message; the raw
            // message goes into the debug text.
            SDKException sdkExcept = SDKException.map( except );

            throw new RASConnectionException( 3,
                                        sdkExcept.getMessage( m_getConnection.getLocale() ),
                                        "RASLIB9000",
                                        except.getMessage() );
        }
        catch ( StubHelperException except )
        {
            // StubHelperException carries a RASConnectionException across the IDL
            // boundary, where only unchecked exceptions can pass; unwrap it here.
            Throwable ex = except.getRealCause();
            // Rethrown as-is, so the code, message and root cause created where the failure
            // happened reach the caller unchanged.
            if ( ex instanceof RASConnectionException )
            {
                throw (RASConnectionException)ex;
            }

            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", ex );

            throw new RASConnectionException( 0,
                        RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_INTERNAL,
                                                    m_getConnection.getLocale() ),
                        "RASLIB9028",
                        ex.getMessage() );
        }
        catch ( IManagedService.ManagedExpiredException except )
        {
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            throw new RASConnectionException( 3,
                        except.getMessage( m_getConnection.getLocale() ),
                        "RASLIB9038",
                        except.getMessage() );
        }
        catch (RuntimeException except)
        {
            // NumberFormatException and StubHelperException are RuntimeExceptions, so their
            // handlers must stay above this one. Java rejects the reverse order as unreachable.
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            throw new RASConnectionException( 3,
                        RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_INTERNAL,
                                                    m_getConnection.getLocale() ),
                        "RASLIB9001",
                        except.getMessage() );
        }
        catch (Error except)
        {
            // Errors are logged and rethrown unchanged, never wrapped.
            if ( LOG.isWarnEnabled() )
                LOG.warn( "processRequest(): ", except );

            throw except;
        }

        // EXIT is logged only on normal return; exception paths skip it.
        if ( LOG.isDebugEnabled() )
            LOG.debug( "EXIT: processRequest()" );
    }



    /**
     *  Close the blocking document connection.
     */
    public void free()
        throws RASConnectionException
    {
        // just free our internal CORBA connection object
        m_docConnection.free();
    }


  

    /**
     *  Get the GetConnection object
     */
    public GetConnection getGetConnection()
    {
        // Returns a new GetConnection built from the current one, not the field itself. After a
        // save-as it reflects the saved document.
        return new GetConnection( m_getConnection );
    }



    /**
     *  Get the server kind
     *
     *  @return type of the server
     */
    public String getServerKind()
    {
        return m_sServerKind;
    }



    /**
     *  Get a RASConnectionInitService object
     *
     *  @return a RASConnectionInitService object, or null if there is no connection helper
     */
    public IRASConnectionInitService getInitService()
    {
        // no connection helper yet, so there is no service to hand out
        if ( null == m_connServiceHelper )
            return null;

        // The wrapped service can be null if the helper has not yet obtained a connection.
        return new RASConnectionInitService( m_connServiceHelper.getCORBAService() );
    }



    public InetSocketAddress[] getUnmanagedServers()
    {
        return m_unmanagedServers;
    }



    /*  These methods are private to this class
     */



    /**
     *  A special exception to allow a CORBA call to be made without declaring that we
     *  throw a RASConnectionException.
     */
    private static class StubHelperException extends RuntimeException
    {
        /**
         * Only the message goes to RuntimeException; the wrapped exception is kept in m_cause, not
         * set as the Throwable cause. getCause() therefore returns null, and callers must use
         * getRealCause() to reach the original RASConnectionException.
         */
        public StubHelperException( RASConnectionException i_cause )
        {
            // defer to the super class
            super( i_cause.getMessage() );

            m_cause = i_cause;
        }

        public RASConnectionException getRealCause()
        {
            return m_cause;
        }


        private final RASConnectionException m_cause;
    }



    /**
     *  Set the server group of the document, if it has one, on the server spec.
     *
     *  @param serverSpec - the server spec to be updated
     */
    private void initServerSpec( ServerSpec serverSpec)
        throws RASConnectionException
    {
        //  see if there is a servergroup tied to the document
        String sDocType = m_getConnection.getDocumentId().getIdType();
        // For id types other than the two checked below, the method returns without changing
        // serverSpec.
        String sDocId = m_getConnection.getDocumentId().getId();

        // "4" is looked up by SI_ID, "3" by SI_CUID
        if ( sDocType.equals( "4" ) ||
             sDocType.equals( "3" )    )
        {
            // This path needs a security session; the CMS name comes from it.
            String sCMSName = m_getConnection.getSecuritySession().getAPSName();

            IInternalInfoStore infoStore = null;
            InternalInfoStoreFactory iStoreFactory = InternalInfoStoreFactory.getFactory();
            try
            {
                infoStore = (IInternalInfoStore)iStoreFactory.makeOCCA( sCMSName, m_getConnection.getSecuritySession() );
            }
            catch ( SDKException e )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "initServerSpec(): ", e );

                throw new RASConnectionException( 3,
                                                e.getMessage( m_getConnection.getLocale() ),
                                                "RASLIB9030",
                                                "RASConnection.initServerSpec() " + e.getDetail(), e );
            }
            StringBuffer queryBuf = new StringBuffer();
            queryBuf.append( "SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS, CI_APPOBJECTS WHERE " );

            // Parsing to long before building the query means only an optional sign and digits
            // reach the SI_ID clause. A non-numeric id is reported as document not found rather
            // than as a query error. Example: "12a" fails; "0042" becomes SI_ID=42.
            if ( sDocType.equals( "4" ) )
            {
                long nDocId;
                try
                {
                    nDocId = Long.parseLong( sDocId );
                }
                catch ( NumberFormatException e )
                {
                    LOG.warn( "document id is not numeric" );
                    throw documentNotFound( sDocId );
                }
                queryBuf.append( "SI_ID=" + nDocId );
            }
            else
            {
                // A CUID containing a single quote is rejected as not found, because it would end
                // the quoted literal in the query.
                if ( null != sDocId && sDocId.indexOf( '\'' ) >= 0 )
                {
                    LOG.warn( "document cuid contains a quote" );
                    throw documentNotFound( sDocId );
                }
                queryBuf.append( "SI_CUID='" + sDocId + "'" );
            }

            String sQuery = queryBuf.toString();
            IInfoObjects objs = null;
            try
            {
                objs = infoStore.query( sQuery );
            }
            catch ( SDKException e )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "initServerSpec(): ", e );

                throw new RASConnectionException( 3,
                                                 e.getMessage( m_getConnection.getLocale() ),
                                                "RASLIB9031",
                                                 "RASConnection.initServerSpec() " + e.getDetail(), e );
            }

            // Zero matches and more than one match are both reported as document not found
            // (RASLIB9032), the same code as a malformed id.
            if ( objs.getResultSize() != 1 )
            {
                LOG.warn( "objs.getResultSize() is not 1" );

                throw new RASConnectionException( 0,
                            RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_DOCUMENT_NOT_FOUND,
                                            m_getConnection.getLocale(), sDocId ),
                            "RASLIB9032",
                            "RASConnection.initServerSpec()" );
            }

            IInfoObject infoObj = (IInfoObject)objs.get( 0 );
            IProperties props = infoObj.properties();

            // If either property is missing, serverSpec is left unchanged, so group and group mode
            // are set together or not at all.
            IProperty prop = props.getProperty( PropertyIDs.SI_MACHINECHOICE );
            if ( prop == null )
                return;

            // The cast expects an Integer value; a value of any other type throws
            // ClassCastException here.
            Integer servergroupChoice = (Integer)prop.getValue();

            prop = props.getProperty( PropertyIDs.SI_MACHINE );
            if ( prop == null )
                return;

            Integer servergroupID = (Integer)prop.getValue();
            serverSpec.setGroup( servergroupID );
            serverSpec.setGroupMode( servergroupChoice );
        }
    }



    /**
     * Builds the exception but does not throw it; callers write "throw documentNotFound(...)". It
     * uses the same code, RASLIB9032, as the result-count check.
     */
    private RASConnectionException documentNotFound( String sDocId )
    {
        return new RASConnectionException( 0,
                    RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_DOCUMENT_NOT_FOUND,
                                    m_getConnection.getLocale(), sDocId ),
                    "RASLIB9032",
                    "RASConnection.initServerSpec()" );
    }







    /**
     * Fills m_docConnection and m_connServiceHelper, either from the listed unmanaged servers or
     * through the service manager and the CMS. Runs from the constructor and again after each
     * save-as. On success both fields are non-null; otherwise it throws.
     */
    private void init( IRASConnectionInitService i_initService,
                       Map i_configuration)
        throws RASConnectionException
    {
        if ( LOG.isDebugEnabled() )
            LOG.debug( "ENTER: init()" );

        // verify there is no cross-casting going on
        if ( null != i_initService && !(i_initService instanceof RASConnectionInitService) )
        {
            LOG.warn( "i_initService is not valid" );

            throw new RASConnectionException( 0,
                       RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_INTERNAL,
                                                      m_getConnection.getLocale() ),
                       "RASLIB9004",
                       "RASConnection.init()" );
        }


        // This cast cannot fail, because the check above lets through only null or a
        // RASConnectionInitService.
        RASConnectionInitService initService = (RASConnectionInitService)i_initService;
        // A null init service, or one holding no service, means a new connection is requested from
        // the repository.
        final BlockingDocumentConnection initDocConn = (null == initService) ? null : initService.getService();

        // get the string form of the locale
        final String sLocale = m_getConnection.getSerializedLocale();

        // get an increasing number so that the service keys don't conflict

        final  String key;
        // The lock makes the read-and-increment atomic across threads.
        synchronized ( s_mutex )
        {
            long nextKey = s_nextKey++;
            // The key is unique within the class, so two connections, or a connection and its
            // save-as reopen, never share a service key. Example: document id "123", id type "4"
            // and key 7 give "123:4:7:" followed by the serialized locale.
            key = Long.toString( nextKey );
        }

        // unique service key for the document connection
        final String svckey =   m_getConnection.getDocumentId().getId() + ":" + m_getConnection.getDocumentId().getIdType()
                                + ":" + key + ":" + sLocale;

        // get the user URI and the logon token
        final ISecuritySession secSession = m_getConnection.getSecuritySession();
        // With no session, as on the unmanaged path, the user URI and logon token are empty
        // strings.
        final String sUserURI = (secSession == null) ? "" : secSession.getUserURI();
        final String sLogonToken = (secSession == null) ? "" : secSession.getLogonToken();

        {
            GetConnection.DocumentId documentId = m_getConnection.getDocumentId();

            if ( m_unmanagedServers != null )
            {
                // A new manager is built on every unmanaged init, including each save-as reopen,
                // and it replaces the field.
                m_oscaUnmanagedMgr = new OSCAUnmanagedSimpleFactoryMgr(m_sServerKind);

                // Every listed host/port pair is registered before start, in array order.
                for (int i = 0 ; i < m_unmanagedServers.length; i++)
                {
                   m_oscaUnmanagedMgr.setMachPorts(
                      m_unmanagedServers[i].getHostName(),
                      m_unmanagedServers[i].getPort());
                }

                RASFactoryListenerImpl fac = new RASFactoryListenerImpl();
                m_oscaUnmanagedMgr.start( fac );

                // The repository is looked up by document id only; the id type is not passed. A
                // null result is reported as internal error RASLIB9036 with code 3.
                BlockingDocumentConnectionRepositoryOperations docConnRepos = fac.getReposById( documentId.getId(), false );
                if (docConnRepos == null)
                {
                   throw new RASConnectionException( 3,
                        RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale() ),
                         "RASLIB9036",
                         "RASConnection.init() getReposById returned null");
                }

                ConnectionHelperFactory connHelperFactory = new ConnectionHelperFactory(docConnRepos, m_getConnection, m_documentStream, initDocConn, m_serializerFactory);

                // This cast holds because ConnectionHelperFactory.makeHelper always returns a
                // ConnectionServiceHelper.
                m_connServiceHelper = (ConnectionServiceHelper)connHelperFactory.makeHelper();

                try
                {
                    // Called directly with all-null arguments because
                    // ConnectionServiceHelper.getService ignores them. A StubHelperException from
                    // it is not caught on this path. In processRequest it is unwrapped by the
                    // StubHelperException handler.
                    m_docConnection = (BlockingDocumentConnectionOperations)m_connServiceHelper.getService( null, null, null, null );
                } 
                catch (OCAFrameworkException except)
                {
                    if ( LOG.isWarnEnabled() )
                        LOG.warn( "init(): unmanaged, docID=" + m_getConnection.getDocumentId(), except );

                    // ServiceConnection failures get code 2, kept apart from other framework
                    // failures, which get code 3. The managed path below uses the same split.
                    if (except instanceof OCAFrameworkException.ServiceConnection)
                    {
                       throw new RASConnectionException( 2,
                            except.getMessage( m_getConnection.getLocale() ),
                             "RASLIB9034",
                             "RASConnection.init() " + except.getDetail(), except );
                    }

                    throw new RASConnectionException( 3,
                            except.getMessage( m_getConnection.getLocale() ),
                             "RASLIB9035",
                             "RASConnection.init() " + except.getDetail(), except );
                }
            }

            else
            {
                // set up the server spec, default host, current SDK kind and CMS name
                final ServerSpec serverSpec = new ServerSpec( "", m_sServerKind, secSession.getAPSName() );
                // The document's server group and group mode must be on the spec before it is
                // handed to the service manager below.
                initServerSpec( serverSpec );

                ServerSpec serverSpecFinal = serverSpec;

                try
                {                  
                    // create the service handler for the repository
                 	RepositoryHelperFactory reposHelperFactory = new RepositoryHelperFactory();
                    // The repository handler uses an empty service key, while the connection
                    // handler below uses the unique svckey.
                    final IManagedService reposHandler =
                        ServiceMgrFactory.getServiceMgr().getManagedService( "", DOC_REPOSITORY_SERVICE, serverSpecFinal, sUserURI, sLogonToken, reposHelperFactory );
                    
                    // get the document connection repository
                    final BlockingDocumentConnectionRepositoryOperations docConnRepos =
                        new _BlockingDocumentConnectionRepositoryProxy(reposHandler, i_configuration);                
                    
                    // create the service handler for the document connection itself
                    ConnectionHelperFactory connHelperFactory = new ConnectionHelperFactory(docConnRepos, m_getConnection, m_documentStream, initDocConn, m_serializerFactory);
                    // svckey gives each connection its own key with the service manager.
                    final IManagedService connHandler =
                        ServiceMgrFactory.getServiceMgr().getManagedService( svckey, DOC_CONNECTION_SERVICE, serverSpecFinal, sUserURI, sLogonToken, connHelperFactory );
                        
                    // get the document connection itself
                    m_docConnection = new _BlockingDocumentConnectionProxy(connHandler, i_configuration);
                    
                    // The helper is taken from the handler after the proxy is built.
                    // getInitService later hands out whatever service this helper holds.
                    m_connServiceHelper = (ConnectionServiceHelper)connHandler.getHelper();
                }
                catch ( OCAFrameworkException except )
                {
                    if ( LOG.isWarnEnabled() )
                        LOG.warn( "init(): srv=" + serverSpec + " docID=" + m_getConnection.getDocumentId(), except );

                    if ( except instanceof OCAFrameworkException.ServiceConnection )
                    {
                        throw new RASConnectionException( 2,
                                                        except.getMessage( m_getConnection.getLocale() ),
                                                        "RASLIB9005",
                                                        "RASConnection.init() " + except.getDetail(), except );
                    }

                    throw new RASConnectionException( 3,
                                                    except.getMessage( m_getConnection.getLocale() ),
                                                    "RASLIB9006",
                                                    "RASConnection.init() " + except.getDetail(), except );
                }
                catch ( StubHelperException except )
                {
                    // Rebuilt from the wrapped exception's code, message and root cause, so the
                    // original error code survives.
                    if ( LOG.isWarnEnabled() )
                        LOG.warn( "init(): srv=" + serverSpec + " docID=" + m_getConnection.getDocumentId(), except );
                    throw new RASConnectionException( except.getRealCause().getErrorCode(),
                                                      except.getRealCause().getMessage(),
                                                      except.getRealCause().getRootCause(),
                                                      "RASConnection.init() " + except.getMessage() );
                }

                // Only the managed path logs EXIT; the unmanaged path returns without it.
                if ( LOG.isDebugEnabled() )
                    LOG.debug( "EXIT: init()" );
            }
        }
    }















    /**
     *  Create a RASConnectionInitService object from a de-serialized string.
     */
    private static class RASConnectionInitService implements IRASConnectionInitService
    {
        /**
         * The object name written by serialize and required by deserialize; any other name is
         * rejected with RASLIB9025.
         */
        private static final String CLASS_ID = "IS";
        private static final String SERVICE_IOR = "I";

        private BlockingDocumentConnection m_service;




        /**
         *  Create a RASConnectionInitService object from a document connection
         *
         *  @param i_service - a document connection object
         */
        public RASConnectionInitService( BlockingDocumentConnection i_service )
        {
            m_service = i_service;
        }



        /**
         *  Create a RASConnectionInitService object from another
         *
         *  @param i_initService - another init service object
         */
        public RASConnectionInitService( RASConnectionInitService i_initService )
        {
            // Shares the same service reference as the other object.
            m_service = i_initService.m_service;
        }



        /**
         * Leaves m_service null.
         */
        public RASConnectionInitService()
        {
            super();
        }



        /**
         *  Get the service object.
         *
         *  @return a blocking document connection object
         */
        public BlockingDocumentConnection getService()
        {
            return m_service;
        }



        /**
         *  Serialize an object to the output serializer.
         *
         *  @param i_serializer - the serializer to be written to
         */
        public void serialize( IServerSerializer i_serializer )
        {
            i_serializer.setObjectName( CLASS_ID );

            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            // The service is written as a stringified object reference from the service manager's
            // ORB. deserialize turns it back with string_to_object and narrow.
            String sIOR = orb.object_to_string( m_service );
            i_serializer.setString( SERVICE_IOR, sIOR );
        }



        /**
         *  De-serialize an object from the input deserializer.
         *
         *  @param i_deserializer - the deserializer to be read from
         *  @param i_locale - the locale of the user that can be put into localized
         *  error messages.
         */
        public void deserialize( IServerDeserializer i_deserializer, Locale i_locale )
            throws SerializationException
        {
            if ( !i_deserializer.getObjectName().equals( CLASS_ID ) )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "RASConnectionInitService.deserialize(): wrong class ID" );

                throw new SerializationException( 0,
                                                RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_URL_INVL_ARG,
                                                                            i_locale, i_deserializer.getObjectName() ),
                                                "RASLIB9025", "Wrong class ID");
            }

            String sIOR = i_deserializer.getString( SERVICE_IOR, i_locale );
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            // A reference that does not narrow to a document connection leaves m_service null,
            // which the check below turns into RASLIB9026.
            m_service = BlockingDocumentConnectionHelper.narrow( orb.string_to_object( sIOR ) );

            if ( null == m_service )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "RASConnectionInitService.deserialize(): m_service is null" );

                throw new SerializationException( 0,
                          RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_URL_INVL_ARG,
                                                i_locale, SERVICE_IOR), "RASLIB9026", "Could not get service from IOR");
            }
        }
    }






    /*  These are static classes needed for the service manager
     */



    /**
     *  Build the connection service handler.
     */
    private static class ConnectionServiceHelper extends AbstractStubHelper
                                                 implements IManagedService.IStubHelper
    {
        /**
         *  Constructor
         */
        public ConnectionServiceHelper( BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                                        GetConnection i_getConnection,
                                        InputStream i_documentStream,
                                        BlockingDocumentConnection i_initService,
                                        IServerSerializerFactory i_serializerFactory )
        {
            m_docConnRepos = i_docConnRepos;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_serializerFactory = i_serializerFactory;
            m_service = i_initService;
            // An existing service is reused only when one was supplied, and getService clears this
            // flag on first use. Every later call asks the repository for a new connection.
            m_bUseExistingService = (null != m_service);
        }



        /**
         *  Get the CORBA service object.
         *
         *  @return a blocking document connection object
         */
        public BlockingDocumentConnection getCORBAService()
        {
            return m_service;
        }



        /*  These are the methods of this class used to conform to the IHelper interface
         */



        /**
         *  Convert a CORBA object into its service object that's extracted from the
         *  servant.
         *
         *  @param object - the CORBA object
         *
         *  @return an IDL-defined service object or null
         */
        public Object narrow( org.omg.CORBA.Object object )
        {
            return BlockingDocumentConnectionHelper.narrow( object );
        }


        /**
         *  This is required by IStubHelper to provide a return value for retrieving
         *  a service.
         *
         *  @param object - the service object to be released
         */
        public void release( Object object )
        {
            // Releasing frees the remote connection. The object must be the type produced by
            // narrow.
            BlockingDocumentConnectionOperations bdc =
                (BlockingDocumentConnectionOperations)object;
            bdc.free();
        }


        /**
         *  Get the IDL-specific stub object.
         *
         *  @param svc - the service object name
         *  @param spec - the server specification
         *  @param uri - the user in session
         *  @param token - the logon token of the session
         *
         *  @return a CORBA object pointing to the IDL-defined service object
         */
        public org.omg.CORBA.Object getService( String svc,
                                                                                ServerSpec spec,
                                                                                String uri,
                                                                                String token )
            throws OCAFrameworkException
        {
            // an init service that was passed in is handed out once only
            if ( m_bUseExistingService && (null != m_service) )
            {
                m_bUseExistingService = false;
                return m_service;
            }

            // convert the GetConnection object to a string to be passed to the service
            IServerSerializer szer = m_serializerFactory.createSerializer();
            m_getConnection.serializeForServer( szer );
            String sGetConnection = szer.getSerializedString();

            // get a blocking document connection
            if ( null == m_docConnRepos )
            {
                // Logged as an assertion failure, then surfaced as RASLIB9033 inside a
                // StubHelperException. getService may only declare OCAFrameworkException, so the
                // RASConnectionException has to travel unchecked.
                LOG.assertTrue( false, "m_docConnRepos is null" );
                throw new StubHelperException( new RASConnectionException( 3,
                                          RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_INTERNAL, m_getConnection.getLocale() ),
                                          "RASLIB9033",
                                          "m_docConnRepos is null") );
            }
            try
            {
                BlockingDocumentConnectionHolder connHolder = new BlockingDocumentConnectionHolder();

                byte[] documentContents = null;
                // With no stream, the document is sent as an empty array, the case where the
                // document is already on the server. With a stream, it is read to its end each
                // time a new connection is created.
                if ( null != m_documentStream )
                    documentContents = getBytesFromStream( m_getConnection.getLocale(), m_documentStream );

                if ( null == documentContents )
                    documentContents = new byte[0];

                // connHolder.value becomes the helper's current service and replaces any earlier
                // one.
                m_docConnRepos.getBlockingDocumentConnection( sGetConnection, documentContents, connHolder );
                m_service = connHolder.value;
            }
            catch ( RASConnectionException except )
            {
                // Wrapped so read failures pass through a method that may only declare
                // OCAFrameworkException.
                throw new StubHelperException( except );
            }
            catch ( oca_abuse except )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "ConnectionServiceHelper.getService(): ", except );

                SDKException sdkExcept = SDKException.map( except );

                throw new StubHelperException( new RASConnectionException( 3,
                                                    sdkExcept.getMessage( m_getConnection.getLocale() ),
                                                    "RASLIB9002",
                                                    except.getMessage() ) );
            }

            return m_service;
        }


        /**
         *  Indicates if the error is recoverable.
         *
         *  @param t - the exception thrown
         *
         *  @return true if this is a recoverable error
         */
        public boolean isRecoverable( Throwable t )
        {
            if ( super.isRecoverable(t) )
            {
                return true;
            }

            // an oca_abuse with error code 2 is also treated as recoverable
            if( t instanceof oca_abuse )
            {
                oca_abuse e = (oca_abuse)t;
                if ( e.errCode == 2 )
                {
                    return true;
                }
            }

            return false;
        }



        /**
         *  Does this service hold state - no result in this case.
         *
         *  @return a boolean indicating the service is stateful
         */
        public boolean isStateful()
        {
            return false;
        }





        private static final ILogger LOG = LoggerManager.getLogger( loadClass( "com.dranetor.sdk.occa.ras21.RASConnection$ConnectionServiceHelper" ) );


        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final IServerSerializerFactory m_serializerFactory;
        /**
         * Holds the most recent connection; it starts as the init service, if any.
         */
        private BlockingDocumentConnection m_service = null;
        private boolean m_bUseExistingService = false;





        /**
         *  Get an array of bytes from the document stream
         *
         *  @return raw array of bytes representing the document
         */
        private byte[] getBytesFromStream( Locale i_locale, InputStream i_documentStream )
            throws RASConnectionException
        {
            try
            {
                BufferedInputStream bin = new BufferedInputStream( i_documentStream );
                ByteArrayOutputStream bout = new ByteArrayOutputStream();

                boolean bDone = false;
                while ( !bDone )
                {
                    // Sizes the buffer to what is available, but never below one byte. With
                    // nothing available, read then blocks until data or end of stream instead of
                    // looping on zero-length reads. Example: available 0 gives a 1-byte buffer;
                    // available 4096 gives a 4096-byte buffer.
                    final int nNumToRead = Math.max( bin.available(), 1);
                    byte[] buf = new byte [nNumToRead];

                    final int nNumRead = bin.read( buf, 0, nNumToRead );

                    // Only -1 ends the loop. A read that returns 0 bytes just repeats.
                    if ( nNumRead < 0 )
                        bDone = true;
                    else
                        bout.write( buf, 0, nNumRead );
                }

                return bout.toByteArray();
            }
            catch ( IOException except )
            {
                if ( LOG.isWarnEnabled() )
                    LOG.warn( "ConnectionServiceHelper.getBytesFromStream(): ", except );

                // Reported with code 3 as RASLIB9003, keeping the IOException as the root cause.
                throw new RASConnectionException( 3,
                              RAS21ResourceBundle.getString( RAS21ResourceBundle.ERR_READ_DOCUMENT_FAILURE, i_locale ),
                              "RASLIB9003",
                              "Could not read document file: " + except.getMessage(), except );
            }
        }
    }



    /**
     *  The connection service helper factory
     */
    private static class ConnectionHelperFactory implements IManagedService.IHelperFactory
    {
        /** Constructor */
        public ConnectionHelperFactory( BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
                                        GetConnection i_getConnection,
                                        InputStream i_documentStream,
                                        BlockingDocumentConnection i_initService,
                                        IServerSerializerFactory  i_serializerFactory)
        {
            m_docConnRepos = i_docConnRepos;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_initService = i_initService;
            m_serializerFactory = i_serializerFactory;
        }


        /**
         * @see com.dranetor.enterprise.ocaframework.IManagedService.IHelperFactory#makeHelper()
         */
        public IManagedService.IStubHelper makeHelper()
        {
            // Each call makes a new helper, and all of them share the same repository, stream,
            // serializer factory and GetConnection. A helper made before a save-as keeps the
            // GetConnection it was given.
            return new ConnectionServiceHelper( m_docConnRepos, m_getConnection, m_documentStream, m_initService, m_serializerFactory );
        }


        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final BlockingDocumentConnection m_initService;
        private final IServerSerializerFactory  m_serializerFactory;
    }




    /**
     *  Build the connection repository service handler.
     */
    private static class RepositoryServiceHelper extends AbstractStubHelper
                                                 implements IManagedService.IStubHelper
    {
        /*  These are the methods of this class used to conform to the IHelper interface
         */



        /**
         *  Convert a CORBA object into its service object that's extracted from the
         *  servant.
         *
         *  @param object - the CORBA object
         *
         *  @return an IDL-defined service object or null
         */
        public Object narrow( org.omg.CORBA.Object object )
        {
            return BlockingDocumentConnectionRepositoryHelper.narrow( object );
        }


        /**
         *  This is required by IStubHelper to provide a return value for retrieving
         *  a service.
         *
         *  @param object - the service object to be released
         */
        public void release( Object object )
        {
            BlockingDocumentConnectionRepositoryOperations bdcr =
                (BlockingDocumentConnectionRepositoryOperations)object;
            bdcr.free();
        }


        /**
         *  Get the IDL-specific stub object.
         *
         *  @param svc - the service object name
         *  @param spec - the server specification
         *  @param uri - the user in session
         *  @param token - the logon token of the session
         *
         *  @return a CORBA object pointing to the IDL-defined service object
         */
        public org.omg.CORBA.Object getService( String svc, ServerSpec spec, String uri, String token )
            throws OCAFrameworkException
        {
            // Delegates to AbstractStubHelper; unlike ConnectionServiceHelper, it keeps no
            // connection of its own.
            return super.getService( svc, spec, uri, token );
        }



       /**
        *  Indicates if the error is recoverable.
        *
        *  @param t - the exception thrown
        *
        *  @return true if this is a recoverable error
        */
       public boolean isRecoverable( Throwable t )
       {
           if ( super.isRecoverable( t ) )
           {
               return true;
           }

           // Same rule as ConnectionServiceHelper: an oca_abuse with error code 2 also counts as
           // recoverable.
           if ( t instanceof oca_abuse )
           {
               oca_abuse e = (oca_abuse)t;
               if ( e.errCode == 2 )
               {
                   return true;
               }
           }

           return false;
       }

      /**
       *  Does this service hold state - no result in this case.
       *
       *  @return a boolean indicating the service is stateful
       */
      public boolean isStateful()
       {
          return false;
       }

       private static final ILogger LOG = LoggerManager.getLogger( loadClass( "com.dranetor.sdk.occa.ras21.RASConnection$RepositoryServiceHelper" ) );

    }


    /**
     *  The connection repository factory
     */
    private static class RepositoryHelperFactory implements IManagedService.IHelperFactory
    {
        /**
         * @see com.dranetor.enterprise.ocaframework.IManagedService.IHelperFactory#makeHelper()
         */
        public IManagedService.IStubHelper makeHelper()
        {
            return new RepositoryServiceHelper();
        }
    }


    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError carrying it as the cause. The
     * static logger fields can then call this without a checked handler, and a failed lookup fails
     * class initialisation.
     */
    static Class loadClass( final String className )
    {
      try
      {
        return Class.forName( className );
      }
      catch ( ClassNotFoundException notFound )
      {
        throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause( notFound ));
      }
    }
      

}
