package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.IDataSet;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.IXMLDataSet;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.SubreportLinks;
import com.dranetor.sdk.occa.report.definition.SubreportObject;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClientDocException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.sql.ResultSet;
import java.util.EventObject;

/**
 * The SubreportController object processes method calls related to the subreport of the compound report. <br>
 * @see           ISubreportClientDocument
 */
public class SubreportController extends ReportController
{
	/**
	 * Stays null until setClientDocument is called, and every public method dereferences it, so
	 * that call must come before any other.
	 */
	private ReportClientDocument clientDocument = null; 
		
	SubreportController() 
	{
	}
	
	// forwards database events to the registered listeners
	void fireEvent( ControllerEventKind	theEventKind, EventObject theEventData ) throws ReportSDKException
	{ 
		// Only DatabaseEvent payloads are forwarded; any other event is dropped without notifying
		// anyone.
		if ( !( theEventData instanceof DatabaseEvent ) )
			return;

		DatabaseEvent eventData = ( DatabaseEvent )theEventData;

		for( int i = 0; i < getEventListeners().	size(); i++ ) 
		{
			// Every registered listener is cast to IDatabaseControllerEventListener, so a listener
			// of another type makes this throw ClassCastException.
			IDatabaseControllerEventListener listener = ( IDatabaseControllerEventListener )getEventListeners().elementAt( i );
			{
				// Only kinds 3, 4, 5 and 10 are dispatched; every other kind reaches no listener.
				switch ( theEventKind.value() ) 
				{
					case ControllerEventKind._changed:
						listener.onChanged( eventData );
						break;
						
					case ControllerEventKind._changing:
						listener.onChanging( eventData );
						break;
						
					case ControllerEventKind._dataSourceChanged:
						listener.onDataSourceChanged( eventData );
						break;

					case ControllerEventKind._dataSourceChanging:
						listener.onDataSourceChanging( eventData );
						break;
				}
			}
		}
	}


  /**
   *	Returns the database information of the specified subreport. This method returns a <b>IDatabase</b> object that represents the database of the specified subreport. <br>
   *    @param theSubreportName - Name of the subreport.
   *    @return A <b>IDatabase</b> object.
   */
  public IDatabase getSubreportDatabase(String theSubreportName) throws ReportSDKException
    {
			// The subreport is looked up by name on each call; nothing is cached here.
			return clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController().getDatabase();		
    }


  /**
   *	Queries a list of subreport names in the report. This method returns the names of the subreports of the compound report. <br>
   *    @return A <b>IStrings</b> object.
   */
 	public IStrings querySubreportNames() throws ReportSDKException
	{
		// Same result as getSubreportNames.
		return this.getSubreportNames();
	}


	/**
	 * get all subreport names from compound report.
	 */
	public IStrings getSubreportNames()  throws ReportSDKException
	{
		return clientDocument.getSubreportNames();		
	}

  /**
   *	Changes the location of a table of the specified subreport. <br>
   *    @param theSubreportName - Name of the subreport.
   *    @param theOldTable - The table to be replaced, represented as an <b>ITable</b> object.
   *    @param theNewTable - The replacement table, represented as an <b>ITable</b> object.
   */
  public void setTableLocation(String	 theSubreportName, 
	                             ITable	 theOldTable, 
	                             ITable	 theNewTable)throws ReportSDKException
    {
			// Both tables are checked before the subreport lookup, so a null table fails even when
			// the name is unknown.
			if ((theOldTable == null) ||
				  (theNewTable == null))
					throw new IllegalArgumentException();

			clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController()
				.setTableLocation(theOldTable, theNewTable);			
    }


  /**
   *	Changes the JDBC data source for a subreport in the report.<br>
   *    @param theSubreportName - Name of the subreport.
   *    @param theResultSet - The replacement dataset, represented as a JDBC ResultSet.
   *    @param theOptionalDataSourceName - The data source name.
   *    @param theOptionalTableName - The table in the new data source to replace the old table in the specified location. 
   */
  public void setDataSource( String	 theSubreportName, 
                             ResultSet	 theResultSet, 
                             String	 theOptionalDataSourceName, 
                             String	 theOptionalTableName) throws ReportSDKException
    {
			clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController()
				.setDataSource(theResultSet,
			                           theOptionalDataSourceName, 
			                           theOptionalTableName);
    }


  /**
   *	Changes the data source for a subreport in the report to the given dataset.<br>
   *    @param theSubreportName - Name of the subreport.
	 *    @param theDatasetObject  - The replacement dataset, represented as an IDataSet object.
   *    @param theNewDataSourceNameInThisReport  - The name of the data source in the report.
   *    @param theOptionalTableName  - The table to be replaced in the specified location. 
   */
public void setDataSource( String	 theSubreportName, 
  						   IDataSet  	 theDatasetObject, 
  						   String	 	 theNewDataSourceNameInThisReport, 
  						   String		 theOptionalTableName) throws ReportSDKException
    {
			clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController()
				.setDataSource(theDatasetObject, 
				theNewDataSourceNameInThisReport, theOptionalTableName);
	}

	/**
	 * Changes the data source for a subreport in the report to the given object.
	 */
public void setDataSource(String theSubreportName, Object theParam) throws ReportSDKException
{
	clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController().setDataSource(theParam);
}  
  
/**
 *	Changes the Xml data source for a subreport in the report.<BR>
 *  @param  theSubreportName - Name of the subreport.
 *  @param  theXmlDataSet - the data set interface representing the Xml data to be used.
 *	@param  theNewDataSourceName - desired database name in this report.
 *	@param  theOptionalTableName - Name of the table to be replaced.
 */    
public void setDataSource(String theSubreportName, 
						  IXMLDataSet  theXmlDataSet, 
						  String theNewDataSourceName, 
						  String theOptionalTableName) throws ReportSDKException
{
	clientDocument.getSubreportClientDocument(theSubreportName).getDatabaseController()
		.setDataSource (theXmlDataSet, theNewDataSourceName, theOptionalTableName);
}


  void setClientDocument( ReportClientDocument doc )
  {
  	// Same assignment as resetClientDocument; both replace the document outright.
  	clientDocument = doc;
  }

  void resetClientDocument( ReportClientDocument doc)
  {
  	clientDocument = doc;
  }

  /**
   *	Imports a subreport into the ReportDocument. This method returns the ISubreportClientDocument object just imported. <br>
   *    @param theSubreportName - Name of the subreport to be imported.
   *    @param theSubReportFullPathFileName - Fully qualified file name of the subreport. If the file cannot be read, the subreport import fails.
   *    @param theSectionController - Section, where the subreport will be placed.
   *    @return A <b>ISubreportClientDocument</b> object.
   */

	public ISubreportClientDocument importSubreport(String	   theSubreportName, 
													String 	   theSubReportFullPathFileName,
													ISection   theSectionController) throws ReportSDKException
	{
		// The section is checked here because its size is read below. The default placement fills
		// the whole section from (0, 0).
		if (theSectionController == null)
			throw new IllegalArgumentException();		
			
		return importSubreport(theSubreportName, theSubReportFullPathFileName, theSectionController, 
								  0, 0, theSectionController.getWidth(), theSectionController.getHeight());		
 	}	

  /**
   *	Imports a subreport into the ReportDocument. This method returns the ISubreportClientDocument object just imported. <br>
   *    @param theSubreportName - Name of the subreport to be imported.
   *    @param theSubReportFullPathFileName - Fully qualified file name of the subreport. If the file cannot be read, the subreport import fails.
   *    @param theSectionController - Section, where the subreport will be placed.
   *    @param theLeft - left position.
   *    @param theTop - top position.
   *    @param theWidth - subreport width.
   *    @param theHeight - subreport height.
   *    @return A <b>ISubreportClientDocument</b> object.
   */

public ISubreportClientDocument importSubreport(String	   theSubreportName, 
													String 	   theSubReportFullPathFileName,
													ISection   theSectionController,
													int			   theLeft,
													int			   theTop,
													int			   theWidth,
													int			   theHeight) throws ReportSDKException
{
	// The name must be non-empty and the section non-null. The file path may be null or empty, and
	// then no file is read.
	if ((theSubreportName == null) ||
		  (theSubreportName.length() == 0) ||
		  (theSectionController == null))
			throw new IllegalArgumentException();		

	
	//
  // verify the report can be edited
  //
  
	clientDocument.getReportDefController().checkState();
	
  // Both stay null when no path is given, so the bag below then carries no "ByteArray" entry.
  byte[] byteData = null;
  ByteArray rptByte = null;
  if ( theSubReportFullPathFileName != null && theSubReportFullPathFileName.length() > 0 )
  {
    try
    {
	//
	// read file content
	//
	byteData = FileBytesReader.readBytes(theSubReportFullPathFileName);	
    }
    catch ( Exception e )
    {
      // The read error is kept as the cause of the thrown exception.
      ReportSDKClientDocException.throwReportSDKClientDocException(-2147215358,
																   SDKResourceManager.getString("Error_InvalidFilePath", clientDocument.getProductLocale()), e );
    }
    rptByte = new ByteArray( byteData );
  }
	
	// create an import subreport action
	ImportSubreportAction importSubreportAction = new ImportSubreportAction();
	// Links the action to this controller before it runs.
	importSubreportAction.setSubreportController(this);

	PropertyBag PB = new PropertyBag();
	// The host name is set only when the section has one.
	if (theSectionController.getName() != null)
		PB.put("InsDelGeneric_HostName" , theSectionController.getName());
	PB.put("Name" ,theSubreportName);
	if (rptByte != null)
		PB.put("ByteArray", rptByte);
	PB.put("Left", new Integer(theLeft));
	PB.put("Top", new Integer(theTop));
	PB.put("Width", new Integer(theWidth));
	PB.put("Height", new Integer(theHeight));
	PB.put("InsDelGeneric_Index", new Integer(-1));
	// The name list is requested only while none is cached. This pairs with addSubreportFromBag,
	// which stores "Names" only in that same state.
	if (clientDocument.getSubreportNameList() == null)
		PB.putBooleanValue("QueryNames", true);
		
	importSubreportAction.setParameters(PB);
	clientDocument.getReportDefController().executeAction(importSubreportAction, true);

	// The result is looked up again by the name given to the action, not taken from the action
	// itself.
	return clientDocument.getSubreportClientDocument(theSubreportName);

}	

	/**
	 * get the ReportClientDocument 
	 */
	ReportClientDocument getClientDocument()
	{
		return clientDocument;
	}
  /**
   * Adds the imported subreport described by the given property bag to the client document.
   */
	void addSubreportFromBag(PropertyBag thePB) throws ReportSDKException
	{
    // Reads the bag entries "Document" and "InsDelGeneric_Object". "Names" is read only when no
    // name list is cached yet.
    IReportDocument subreport = (IReportDocument)thePB.get("Document");
		ISubreportObject subreportobject = (ISubreportObject)thePB.get("InsDelGeneric_Object");

    //remember the new name list
    if ( clientDocument.getSubreportNameList() == null )
    {
			IStrings names = (IStrings)thePB.get("Names");

			// The name list is stored once; later imports leave it unchanged.
			clientDocument.setSubreportNames(names);			
    }
    
		// Registered under the name held by the subreport object.
		clientDocument.addSubreport(subreportobject.getSubreportName(), 
			                          subreport);
	}

	
	
  /**
   *	Gets the object inside the ReportDocument for the given subreport <br>
   *    @param theSubreportName - Name of the subreport to be found.
   *    @return the <b>ISubreportClientDocument</b> object.
	 *    @see ISubreportClientDocument
   */
	public ISubreportClientDocument getSubreport(java.lang.String theSubreportName) throws ReportSDKException
	{
		return clientDocument.getSubreportClientDocument(theSubreportName);
	}


  /**
   *	Gets the links information of the given subreport <br>
   *    @param theSubreportName - Name of the subreport.
   *    @return the <b>SubreportLinks</b> object, or null if the subreport is not found.
	 *    @see SubreportLinks
	 *    @see SubreportLink
   */
	public SubreportLinks getSubreportLinks(java.lang.String theSubreportName) throws ReportSDKException
	{
		// Returns null when some subreports exist but none match. findSubreportObject throws when
		// the report has no subreports at all.
		SubreportObject theSubreportObject = findSubreportObject(theSubreportName);
		if (theSubreportObject != null)
			return theSubreportObject.getSubreportLinks();
		return null;
	}

  /**
   *	Sets the links information for the given subreport <br>
   *    @param theSubreportName - Name of the subreport.
	 *    @param theSubreportLinks - the <b>SubreportLinks</b> object to be set to the subreport.
   *    @see SubreportLinks
   *    @see SubreportLink
   */
	public void setSubreportLinks(java.lang.String theSubreportName, SubreportLinks theSubreportLinks) throws ReportSDKException
	{
		SubreportObject theSubreportObject = findSubreportObject(theSubreportName);
		if (theSubreportObject != null)
		{
			// The change is made on a deep clone, so the existing object keeps its old links until
			// modify swaps old for new. An unknown name changes nothing.
			SubreportObject newSubreportObject = (SubreportObject)(theSubreportObject.clone(true));
			newSubreportObject.setSubreportLinks(theSubreportLinks);
	
			clientDocument.getReportDefController().getReportObjectController().modify(theSubreportObject, newSubreportObject);
		}
	}


  //
  // this method finds the subreport object of a given subreport name
  //
  SubreportObject findSubreportObject(String theSubreportName) throws ReportSDKException
	{
		SubreportObject theSO = null;
		// Throws when the report has no subreport objects, but returns null when some exist and
		// none matches.
		ReportObjects theROs = clientDocument.getReportDefController().getReportObjectsOfKind(ReportObjectKind.subreport);
		if ((theROs == null) || theROs.isEmpty())
			ReportSDKException.throwReportSDKException(-2147213285,
													   SDKResourceManager.getString("Error_ReportObjectNotFound", clientDocument.getProductLocale()));
		
		for ( int i = 0; i < theROs.size(); i++ )
		{
			theSO = (SubreportObject)theROs.get(i);
			// Names are compared exactly, so case must match.
			if (theSO.getSubreportName().equals(theSubreportName))
				return theSO;
		}
		
		return null;
	}
} // end of SubreportController
