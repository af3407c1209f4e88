package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/*
 * Report source that wraps a ReportClientDocument and delegates to its report source.
 */
public class AdvancedReportSource implements IReportSource, IAdvancedReportSource, Externalizable, IXMLSerializable, IPromptEngine
{

    /*
     * Default constructor.
     */
    public AdvancedReportSource( )
    {
    } // AdvancedReportSource constructor

    /*
     * Create an AdvancedReportSource that wraps a ReportClientDocument.
     * 
     * @param rpt The ReportClientDocument to wrap.
     */
    AdvancedReportSource( ReportClientDocument rpt )
    {
        // A null document leaves both reportClientDocument and reportSource null, so the
        // delegating methods below need an instance built with a document.
        if (rpt != null)
        {
            this.reportClientDocument = rpt;
            try
            {
                // A failed lookup is rethrown as IllegalStateException carrying the cause.
                this.reportSource = this.reportClientDocument.getReportSourceInternal(  );
            }
            catch ( Exception e )
            {
                throw new IllegalStateException( e );
            }
            // Each wrap raises the active and suspend counts once; dispose lowers the suspend
            // count before closing.
            this.reportClientDocument.adjustActiveCount( true );
            this.reportClientDocument.adjustSuspendCount( true );
            try
            {
                // Falls back to the system locale, which is used here only to look up error
                // message text.
                this.productLocale = this.reportClientDocument.getProductLocale();
            }
            catch ( Exception e )
            {
                this.productLocale = Locale.getDefault();
            }
        }
    } // AdvancedReportSource - reportClientDocument constructor

    /*
     * Reconstruct this report source on the receiving side when the calling side serializes it.
     * 
     * @param in The data stream to read from.
     * 
     * @throws IOException Normal java exceptions should be thrown if anything goes wrong during reconstruction.
     */
    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {
        /*
         * The client document reads its own state; the report source is then obtained from it.
         */
        this.reportClientDocument = new ReportClientDocument( );
        if (this.reportClientDocument == null)
        {
            // On the receiving side productLocale is still the system default, because only the
            // document state is read from the stream.
            final String errorMessage = SDKResourceManager.getString( "Error_CannotRecoverReportSource", this.productLocale );
            throw new IOException( errorMessage );
        } // if
        // The document must restore its state before its report source can be obtained.
        this.reportClientDocument.readExternal( in );
        try
        {
            this.reportSource = this.reportClientDocument.getReportSourceInternal(  );
            // Counts are raised only once the source is obtained. On failure no count changes, and
            // the SDK exception is replaced by an IOException carrying only the resource message.
            this.reportClientDocument.adjustActiveCount( true );
            this.reportClientDocument.adjustSuspendCount( true );
        }
        catch ( ReportSDKException e )
        {
            final String errorMessage = SDKResourceManager.getString( "Error_CannotRecoverReportSource", this.productLocale );
            throw new IOException( errorMessage );
        } // catch
    } // readExternal

    /*
     * Serialize this report source from the sending side.
     * 
     * @param out The data stream to write to.
     * 
     * @throws IOException Normal java exceptions should be thrown if anything goes wrong during serialization.
     */
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        // The work is taken care of by the ReportClientDocument for both sides.
        if (this.reportClientDocument != null)
        {
            // Nothing is written when no document is wrapped.
            this.reportClientDocument.writeExternal( out );
        } // if
    } // writeExternal

    /*
     * Release the resources used by this report source.
     * 
     * @see java.lang.Object#finalize()
     */
    public void dispose( )
    {
        // Clearing the reference at the end makes a second call, such as the one from finalize, do
        // nothing.
        if (this.reportClientDocument != null)
        {
            /* Just locally drop the reference and close this object. */
            this.reportClientDocument.adjustSuspendCount( false );
            try
            {
                this.reportClientDocument.close(  );
            }
            catch ( ReportSDKException e )
            {
                // A close failure is only printed; the reference is still dropped.
                e.printStackTrace();
            }
            this.reportClientDocument = null;
        } // if
    } // dispose

    /*
     * Finalize this object. Should free any appropriate resources.
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize( )
    {
        // Runs dispose at garbage collection; if dispose was already called, this does nothing.
        this.dispose();
    } // finalize

    /*
     * Implements IReportSource.drillGraph.
     * 
     * @param apiContext Contains all the information necessary to do the drill.
     * 
     * @return The resulting totaller node id where the drill was done.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ITotallerNodeID drillGraph( IDrillDownRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        // This and the other IReportSource methods pass straight through to the wrapped source
        // with no null check.
        return this.reportSource.drillGraph( apiContext );
    } // drillGraph

    /*
     * Implements IReportSource.drillReportPart.
     * 
     * @param apiContext Contains all the information necessary to do the drill.
     * 
     * @return The resulting totaller node id where the drill was done.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ITotallerNodeID drillReportPart( IDrillReportPartRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.drillReportPart( apiContext );
    } // drillReportPart

    /*
     * Implements IReportSource.export.
     * 
     * @param exportOptions Contains the actual export options used for this export request.
     * 
     * @param apiContext Contains all the information necessary to do the export.
     * 
     * @return An input stream containing the exported segment
     * 
     * @throws ReportSDKExceptionBase
     */
    public InputStream export( IExportOptions exportOptions, IRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.export( exportOptions, apiContext );
    } // export

    /*
     * Implements IReportSource.findGroup.
     * 
     * @param operation Describes the group to find and context details.
     * 
     * @return The result of the operation.
     * 
     * @throws ReportSDKExceptionBase
     */
    public int findGroup( IFindGroupRequestContext operation ) throws ReportSDKExceptionBase
    {
        return this.reportSource.findGroup( operation );
    } // findGroup

    /*
     * Implements IReportSource.findText.
     * 
     * @param operation Describes the text to find and context details.
     * 
     * @return The result of the operation.
     * 
     * @throws ReportSDKExceptionBase
     */
    public int findText( IFindTextRequestContext operation ) throws ReportSDKExceptionBase
    {
        return this.reportSource.findText( operation );
    } // findText

    /*
     * Implements IReportSource.getClassFactoryName.
     * 
     * @return The class factory name.
     */
    public String getClassFactoryName( )
    {
        // Names the factory used to rebuild this source, so it must match that factory's fully
        // qualified class name.
        return "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";
    } // getClassFactoryName

    /*
     * Returns the ReportClientDocument associated with this ReportSource.
     * 
     * @return the ReportClientDocument associated with this ReportSource.
     */
    public Object getDocument( )
    {
        // Null when no document is wrapped or after dispose.
        return this.reportClientDocument;
    } // getDocument

    /*
     * Implements IReportSource.getInitialReportPart.
     * 
     * @return The initial ReportPartIDs.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ReportPartIDs getInitialReportPart( ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getInitialReportPart();
    } // getInitialReportPart

    /*
     * Implements IReportSource.getInitialReportPartEx.
     * 
     * @param info Contains all the information necessary to do the operation.
     * 
     * @return The initial ReportPartIDs.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ReportPartIDs getInitialReportPartEx( IRequestContextBase info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getInitialReportPartEx( info );
    } // getInitialReportPartEx

    /*
     * Implements IReportSource.getLastPageNumber.
     * 
     * @param apiContext Contains all the information necessary to do the operation.
     * 
     * @return The last page number.
     * 
     * @throws ReportSDKExceptionBase
     */
    public int getLastPageNumber( IRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getLastPageNumber( apiContext );
    } // getLastPageNumber

    /*
     * Implements IReportSource.getPage.
     * 
     * @param apiContext Contains all the information necessary to do the operation.
     * 
     * @return An inputstream containing the page.
     * 
     * @throws ReportSDKExceptionBase
     */
    public InputStream getPage( IPageRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getPage( apiContext );
    } // getPage

    /*
     * Implements IReportSource.getParamPromptingInfo.
     * 
     * @param viewingSession The viewing session to retrieve information for.
     * 
     * @param metadata The input parameter metadata.
     * 
     * @param promptingText The input prompting text.
     * 
     * @return The parameter prompting information.
     * 
     * @throws ReportSDKException
     */
    public PropertyBag getParamPromptingInfo( IReportStateInfo viewingSession, Fields metadata, PropertyBag promptingText )
            throws ReportSDKException
    {
        return this.reportSource.getParamPromptingInfo( viewingSession, metadata, promptingText );
    } // getParamPromptingInfo

    /*
     * Implements IReportSource.getParamPromptingInfo.
     * 
     * @param info The request context information.
     * 
     * @return The parameter prompting information.
     * 
     * @throws ReportSDKException
     */
    public PropertyBag getParamPromptingInfo( IPromptingRequestInfo info ) throws ReportSDKException
    {
        return this.reportSource.getParamPromptingInfo( info );
    }

    /*
     * Implements IReportSource.resolveParamPromptingResult.
     * 
     * @param info The request context information.
     * 
     * @param parameters The parameter values.
     * 
     * @return The parameter prompting result.
     * 
     * @throws ReportSDKException
     */
    public PropertyBag resolveParamPromptingResult( IPromptingRequestInfo info, Object parameters ) throws ReportSDKException
    {
        return this.reportSource.resolveParamPromptingResult( info, parameters );
    } // resolveParamPromptingResult

    /*
     * Implements IReportSource.getPromptDatabaseLogOnInfos.
     * 
     * @param info The request context information.
     * 
     * @return The database logon information.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ConnectionInfos getPromptDatabaseLogOnInfos( IPromptingRequestInfo info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getPromptDatabaseLogOnInfos( info );
    } // getPromptDatabaseLogOnInfos

    /*
     * Implements IReportSource.getPromptParameterFields.
     * 
     * @param info The request context information.
     * 
     * @return The list of parameter fields defined in current report.
     * 
     * @throws ReportSDKExceptionBase
     */
    public Fields getPromptParameterFields( IPromptingRequestInfo info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getPromptParameterFields( info );
    } // getPromptParameterFields

    /*
     * Implements IReportSource.getReportInfo.
     * 
     * @param info Contains all the information necessary to do the operation.
     * 
     * @return The report information.
     * 
     * @throws ReportSDKExceptionBase
     */
    public ReportInfo getReportInfo( IRequestContextBase info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getReportInfo( info );
    } // getReportInfo

    /*
     * Implements IReportSource.getReportParts.
     * 
     * @param info Contains all of the information necessary to do the operation.
     * 
     * @return The output of the operation content.
     * 
     * @throws ReportSDKExceptionBase
     */
    public InputStream getReportParts( IReportPartRequestContext info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getReportParts( info );
    } // getReportParts

    /*
     * Implements IReportSource.getTotaller.
     * 
     * @param apiContext Contains all of the information necessary to do the operation.
     * 
     * @return The output of the operation content.
     * 
     * @throws ReportSDKExceptionBase
     */
    public InputStream getTotaller( ITotallerRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getTotaller( apiContext );
    } // getTotaller

    /*
     * Implements IReportSource.getTriggeredAlerts.
     * 
     * @param apiContext Contains all the information necessary to do the operation.
     * 
     * @return The alert information.
     * 
     * @throws ReportSDKExceptionBase
     */
    public Alerts getTriggeredAlerts( IRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getTriggeredAlerts( apiContext );
    } // getTriggeredAlerts

    /*
     * Implements IReportSource.navigateToReportPart.
     * 
     * @param apiContext Contains all the information necessary to do the operation.
     * 
     * @return The navigation result.
     * 
     * @throws ReportSDKExceptionBase
     */
    public IReportPartNavigationResult navigateToReportPart( IReportPartNavigationRequestContext apiContext ) throws ReportSDKExceptionBase
    {
        return this.reportSource.navigateToReportPart( apiContext );
    } // navigateToReportPart

    /*
     * Implements IReportSource.refresh.
     * 
     * @throws ReportSDKExceptionBase
     */
    public void refresh( ) throws ReportSDKExceptionBase
    {
        this.reportSource.refresh();
    } // refresh

    /*
     * Implements IReportSource.getExportInfo.
     * 
     * @param info The info about the export.
     * 
     * @return The exportInfo xml.
     * 
     * @throws ReportSDKExceptionBase
     */
    public String getExportInfo( IGetExportInfoRequestContext info ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getExportInfo( info );
    } // getExportInfo

    /*
     * Loads the state of the report source.
     * 
     * @param sState The state to load.
     */
    public void loadState( String sState )
    {
        ( (IAdvancedReportSource)this.reportSource ).loadState( sState );
        return;
    } // loadState

    /*
     * Saves the state of the report source.
     * 
     * @return The state buffer.
     */
    public String saveState( )
    {
        // loadState, saveState and mapRecordToPage need the wrapped source to implement
        // IAdvancedReportSource; otherwise the cast throws ClassCastException.
        return ( (IAdvancedReportSource)this.reportSource ).saveState();
    } // saveState

    public DestinationPageInfo mapRecordToPage( IGroupPath groupPath, int recNum, IGroupPath reportPath, String reportPartName )
            throws ReportSDKException
    {
        return ( (IAdvancedReportSource)this.reportSource ).mapRecordToPage( groupPath, recNum, reportPath, reportPartName );
    } // mapRecordToPage

    /*
     * Obtain an additional report source.
     * 
     * @param fullPath The report to open.
     * 
     * @return The report source of a new client document opened on the report.
     * 
     * @throws ReportSDKExceptionBase
     */

    public Object newReportSource( Object fullPath, Locale productLocale ) throws ReportSDKExceptionBase
    {
        // create a new client document and open it with the full path.

        if (this.reportClientDocument == null)
        {
            // Without a wrapped document there is no server or session to share, so no source is
            // created.
            return null;
        } // if

        ReportClientDocument rpt = new ReportClientDocument( );

        /* If this is in process, share the report application server */
        if (this.reportClientDocument.getRemoteAgent().getServerAgent().getCommunicationAdapter().isInSameProcess())
        {
            // In the same process the new document shares the report application server.
            rpt.setReportAppServer( this.reportClientDocument.getReportAppSession().getReportAppServer() );
        } // if
        else
        // Otherwise, out of process, so share the session.
        {
            // Out of process it shares the session of the wrapped document instead.
            rpt.setReportAppSession( this.reportClientDocument.getReportAppSession() );
        } // else

        rpt.open( fullPath, OpenReportOptions._retrieveNoReportDefinition );
        IReportSource source = rpt.getReportSource();
        // The new document is closed right after its source is taken; only the source is handed
        // back.
        rpt.close(  );
        return source;
    } // newReportSource

    /**
     * The argument is ignored; getClassFactoryName always names the same factory.
     */
    public void setReportSourceFactory( Object reportSourceFactory )
    {
        // Deliberately empty.
    } // setReportSourceFactory

    public PropertyBag getServerCapabilities( ) throws ReportSDKExceptionBase
    {
        return this.reportSource.getServerCapabilities();
    } // getServerCapabilities
    
    /* SAVE-RESTORE support methods. */

    /*
     * The tag name in the xml that this object will be stored with.
     */
    private static final java.lang.String ELEMENT_NAME = "CrystalReports.AdvancedReportSource";

    /*
     * Save this object as a top-level element.
     */
    public void save( XMLWriter xw, XMLSerializationContext xse ) throws IOException
    {
        // The header attributes carry the XML name derived from this class's name.
        xw.writeStartElement( ELEMENT_NAME,
                XMLSerializationHelper.getHeaderAttributes( XMLConverter.getXMLFromClassName( this.getClass().getName() ) ) );
        saveContents( xw, xse );
        xw.writeEndElement( ELEMENT_NAME );
    } // save

    /*
     * Function to save the contents of this object as a member.
     */
    public void save( XMLWriter xw, String memName, XMLSerializationContext xse ) throws IOException
    {
        // this method will only be invoked if this class is referred to as the type of a member
        // of another class. It will not have been given a specific class name from the target of the ref.
        xw.writeStartObjectElement( memName, "2", this, xse );
        saveContents( xw, xse );
        xw.writeEndElement( memName );
    } // save

    /*
     * Get the product locale of the wrapped report source.
     */
    public Locale getProductLocale( )
    {
        // Asks the wrapped source, not the productLocale field, which serves only for error text.
        return this.reportSource.getProductLocale();
    } // getProductLocale

    public Locale getPreferredViewingLocale( )
    {
        return this.reportSource.getPreferredViewingLocale();
    }

    /**
     * Only the client document is saved; reportSource is rebuilt from it in endElement after
     * parsing.
     */
    public void saveContents( XMLWriter xw, XMLSerializationContext xse ) throws IOException
    {
        // The client document is the only member.
        xw.writeObjectElement( this.reportClientDocument, CLIENT_DOCUMENT_ELEMENT, xse );
        return;
    } // saveContents

    /*
     * Create member objects for classes that are parsed as members. The class factory is only expected to create the objects, not to populate them or
     * return them to their parent object.
     */
    public Object createMember( String memName, Attributes attrs, XMLSerializationContext xsc, Map accessedMembers, boolean isRef[] )
    {
        // The parser populates the returned object. Only the ClientDocument member is kept here;
        // any other member is created and returned but not stored.
        Object rRes = ClassFactory.createObject( attrs, xsc, isRef );

        if (memName.equals( CLIENT_DOCUMENT_ELEMENT ))
        {
            this.reportClientDocument = (ReportClientDocument)rRes;
        } // if

        return rRes;
    } // createMember()

    /*
     * Called after a start element is processed. Currently, all processing of starting elements is done in createMember.
     */
    public void startElement( String name, Map accessedMembers, Attributes attrs )
    {
    } // startElement

    /*
     * Read an element.
     */
    public void readElement( String literal, String name, Attributes attrs, Map accessedMembers )
    {
    } // readElement

    /*
     * Called from after all children are parsed, just before it's popped off the stack of nodes.
     */
    public void endElement( String name, Map accessedMembers )
    {
    	// The report source is derived only for a null or empty name, once the client document has
    	// been created and parsed; other names do nothing.
    	if (name == null || name.length() == 0)
    	{
	        if (this.reportClientDocument != null)
	        {
	            try
                {
                    // Same order as readExternal: counts are raised only when the source lookup
                    // succeeds. A failure is rethrown as IllegalStateException carrying the cause.
                    this.reportSource = this.reportClientDocument.getReportSourceInternal(  );
                    this.reportClientDocument.adjustActiveCount( true );
                    this.reportClientDocument.adjustSuspendCount( true );
                }
                catch ( ReportSDKException e )
                {
                    throw new IllegalStateException( e );
                }
	        }
    	}
        return;
    } // endElement

    /* LOCAL HELPER CODE */

    /* Client document to piggyback on. */
    private ReportClientDocument reportClientDocument = null;

    /** The locale used for resource strings; defaults to the system locale. */
    private Locale productLocale = Locale.getDefault();
    
    /**
     * Neither serialization path saves this field. readExternal and endElement always derive it
     * again from the client document.
     */
    private transient IReportSource reportSource = null;

    /**
     * The same element name ties saveContents to createMember; changing only one side means the
     * document is not picked up on load.
     */
    private static final String CLIENT_DOCUMENT_ELEMENT = "ClientDocument";
    
	public IPromptingResult startPrompting(IPromptingUnits promptUnits, IPromptingInfoProvider infoProvider, IPromptingOption option) throws PromptingException 
	{
		// Both prompting methods cast to the concrete ReportSource class, so a wrapped source of
		// any other type throws ClassCastException.
		return ((ReportSource)reportSource).startPrompting(promptUnits, infoProvider, option);
	}

	public IPromptingResult processPrompting(IPromptingFeedback feedback) throws PromptingException 
	{
		return ((ReportSource)reportSource).processPrompting(feedback);
	}
    
} // class AdvancedReportSource
