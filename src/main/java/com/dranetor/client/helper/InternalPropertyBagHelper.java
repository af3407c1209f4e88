/*
 * Defines the string keys under which request parameters, results and document properties are
 * stored in a PropertyBag, plus helpers that build and read such bags. fromObject is the entry
 * point: it accepts a path string or an existing bag, and in both cases passes the bag to
 * updateIsRemoteDocument, which derives the DOCUMENT_IS_REMOTE flag from the DOCUMENT_PATH entry.
 * getBooleanFromString separately maps textual flags such as "yes" or "0" to Boolean values. Many
 * constants share one string value, so they name the same bag entry, and a bag holds only one
 * value for each such group at a time.
 */
package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * This class provides string constants that are used internally to define the keys to
 * values in a PropertyBag.
 */
public final class InternalPropertyBagHelper
{
  /**
  * Key to the path of the document associated with a PropertyBag.
  */
    public final static String DOCUMENT_PATH = "path";
    /**
     * Kept apart from DOCUMENT_PATH ("path"), so a bag can carry a temporary path next to the main
     * one without overwriting it; updateIsRemoteDocument reads only DOCUMENT_PATH.
     */
    public final static String TEMP_DOCUMENT_PATH = "temppath";

   /**
   * This key refers to a Boolean value.  If the Boolean is set to true the
   * file associated with this PropertyBag is opened in read-only mode.
   */
    public final static String  DOCUMENT_OPEN_READONLY = "openreadonly";

  /**
  * Key to a Boolean value.  If this value is "true" then the document is
  * treated as a file on a remote server.
   */
   public final static String  DOCUMENT_IS_REMOTE = "isremotedoc";
   /**
    * Temporary counterpart of DOCUMENT_IS_REMOTE; updateIsRemoteDocument never writes this key, so
    * it keeps whatever value a caller stored.
    */
   public final static String  TEMP_DOCUMENT_IS_REMOTE = "tempisremotedoc";

   /**
    * FILE_NAME and DOCUMENT_PATH are distinct keys, so a bag that fromObject builds from a string
    * holds the path but no name entry.
    */
   public final static String  FILE_NAME= "name";
   public final static String  PROG_ID = "progid";
   /**
    * Same value "All" as GETPROMPTCONNINFOS_PARAM_ALL, so the two constants address one entry when
    * used in the same bag.
    */
   public final static String FETCHPROMPTVARS_PARAM_ALL              = "All";
   /**
    * Shares "IncludeOndemandSubreport" with GETPROMPTCONNINFOS_PARAM_INCLUDEONDEMANDSUBREPORT; the
    * result key FETCHPROMPTVARS_RESULT_PARAMETERINFOS_PARAM_ISONDEMANDSUBREPORT uses the different
    * string "IsOnDemandSubreport", so request and result flags are separate entries.
    */
   public final static String FETCHPROMPTVARS_PARAM_INCLUDEONDEMANDSUBREPORT                                                                                  = "IncludeOndemandSubreport";
   /**
    * "ReportName" is also the value of the PARAMETERINFOS report-name result key and of the
    * SETTABLELOCATION, FETCHSUBREPORTDATABASE, GETPROMPTCONNINFOS, AddDataSource, SetDataSource
    * and FetchSubreportContents report-name keys, so all of them read and write one entry.
    */
   public final static String FETCHPROMPTVARS_PARAM_REPORTNAME       = "ReportName";
   public final static String PROMPT_PROPERTYOPTIONS                 = "Options";
   public final static String FETCHPROMPTVARS_RESULT_PARAMETERINFOS                                                                                           = "ParameterInfos";
   public final static String FETCHPROMPTVARS_RESULT_PARAMETERINFOS_PARAM_REPORTNAME                                                                          = "ReportName";
   /**
    * "ParameterFields" is also the value of FETCHSIMPLETOTALLERNODE_PARAM_PARAMETERFIELDS,
    * FETCHSQLSTATEMENT_PARAM_PARAMETERFIELDS and REPLACECONNECTION_PARAM_PARAMETERFIELDS, so a bag
    * holds one parameter-field value for all of them.
    */
   public final static String FETCHPROMPTVARS_RESULT_PARAMETERINFOS_PARAM_PARAMETERFILEDS                                                                     = "ParameterFields";
   public final static String FETCHPROMPTVARS_RESULT_PARAMETERINFOS_PARAM_ISONDEMANDSUBREPORT                                                                 = "IsOnDemandSubreport";
   /**
    * "GroupPath" is shared with FETCHSQLSTATEMENT_PARAM_GROUPPATH and Group_Path, so the three
    * constants name one entry.
    */
   public final static String FETCHSIMPLETOTALLERNODE_PARAM_GROUPPATH                                                                                         = "GroupPath";
   public final static String FETCHSIMPLETOTALLERNODE_PARAM_PARAMETERFIELDS                                                                                   = "ParameterFields";
   public final static String FETCHSQLSTATEMENT_PARAM_GROUPPATH       = "GroupPath";
   public final static String FETCHSQLSTATEMENT_PARAM_PARAMETERFIELDS = "ParameterFields";
   /**
    * Same "Fields" value as GetParameterPromptingInfo_Param_FieldList.
    */
   public final static String FETCHPROMPTVARS_RESULT_FIELDS                                                                                                   = "Fields";
   public final static String CLOSEDATADOCUMENTREQUEST_PARAM_REMOTEID                                                                     = "RemoteID";
   /**
    * Stored under its own key "ext", separate from DOCUMENT_PATH and FILE_NAME; nothing here
    * derives it from the path.
    */
   public final static String DOCUMENT_TYPE = "ext";
   /**
    * The stored key string is "HasSaveData", not a form of the constant's name, so lookups must go
    * through the constant rather than a string built from its name.
    */
   public final static String HASSAVEDDATA_RESULT_CONNINFOS          = "HasSaveData";
   public final static String SAVEATTACHEDDOCUMENT_RESULT_SERIALIZEDDOCUMENT                                                                                  = "SerializedDocument";
   /**
    * Major and minor version are separate entries, so a reader needs both to rebuild the full
    * document version.
    */
   public final static String SAVEATTACHEDDOCUMENT_RESULT_DOCMAJORVERSION                                                                                     = "MajorVersion";
   public final static String SAVEATTACHEDDOCUMENT_RESULT_DOCMINORVERSION                                                                                     = "MinorVersion";
   public final static String SAVEATTACHEDDOCUMENT_RESULT_DISPLAYNAME                                                                                         = "DisplayName";
   public final static String SAVEATTACHEDDOCUMENT_RESULT_DOCUMENTUID                                                                                         = "DocumentUID";
   public final static String GETPROMPTCONNINFOS_PARAM_SUBREPORTONLY                                                                                          = "SubreportOnly";
   public final static String GETPROMPTCONNINFOS_PARAM_ALL                                                                                                    = "All";
   public final static String GETPROMPTCONNINFOS_PARAM_INCLUDEONDEMANDSUBREPORT  = "IncludeOndemandSubreport";
   public final static String GETPROMPTCONNINFOS_PARAM_REPORTNAME                                                                        = "ReportName";
   /**
    * Distinct from the result key "MetaDataSubConnectionInfos", so the request flag and the
    * returned list never land on the same entry.
    */
   public final static String GETPROMPTCONNINFOS_PARAM_INCLUDEMETADATASUBCONNECTIONINFOS                                                         = "IncludeMetaDataSubConnectionInfos";
   public final static String GETPROMPTCONNINFOS_RESULT_CONNINFOS                                               = "ConnInfos";
   public final static String GETPROMPTCONNINFOS_RESULT_METADATASUBCONNECTIONINFOS                               = "MetaDataSubConnectionInfos";
   /**
    * Request flag "IncludeOlapConnections" and result key "OlapConnectionInfos" are different
    * strings, unlike the ReportAdd parameter and result pairs further down, which reuse one string
    * for both.
    */
   public final static String GETPROMPTCONNINFOS_PARAM_INCLUDEOLAPCONNECTIONINFOS = "IncludeOlapConnections";
   public final static String GETPROMPTCONNINFOS_RESULT_OLAPCONNECTIONINFOS                                      = "OlapConnectionInfos";
   public final static String SETTABLELOCATION_PARAM_REPORTNAME                                                  = "ReportName";
   /**
    * CurrentTable and NewTable are separate entries, so both tables can travel in one bag.
    */
   public final static String SETTABLELOCATION_PARAM_CURTABLE                                                    = "CurrentTable";
   public final static String SETTABLELOCATION_PARAM_NEWTABLE                                                     = "NewTable";
   public final static String SETTABLELOCATION_PARAM_MERGECONNECTION                                             = "MergeConnection";
   public final static String FETCHSUBREPORTDATABASE_PARAM_REPORTNAME           = "ReportName";

   //For verify database
   public final static String VERIFYDATABASE_PARAM_UPDATEONLY                                   = "UpdateOnly";
   public final static String VERIFYDATABASE_PARAM_FETCHREPORTDEFINITION  = "FetchReportDefinition";

   //Generic object insertion, deletion and modification
   public final static String INSDEL_GENERICOBJECT_PARAM_HOSTNAME                    = "InsDelGeneric_HostName";
   /**
    * INSDEL_RESULTFIELDOBJECT_PARAM_OBJECTINDEX has the same value "InsDelGeneric_Index", so both
    * index constants address one entry.
    */
   public final static String INSDEL_GENERICOBJECT_PARAM_INDEX                       = "InsDelGeneric_Index";
   public final static String INSDEL_GENERICOBJECT_PARAM_OBJECT                   = "InsDelGeneric_Object";
   /**
    * The modify keys use a "ModifyGeneric_" prefix, so they never collide with the
    * "InsDelGeneric_" keys in the same bag.
    */
   public final static String MODIFY_GENERICOBJECT_PARAM_HOSTNAME                 = "ModifyGeneric_HostName";
   public final static String MODIFY_GENERICOBJECT_PARAM_OLDNAME                    = "ModifyGeneric_OldName";
   public final static String MODIFY_GENERICOBJECT_PARAM_OLDINDEX                  = "ModifyGeneric_OldIndex";
   public final static String MODIFY_GENERICOBJECT_PARAM_NEWOBJECT                 = "ModifyGeneric_NewObject";

   //Result field object insertion and deletion
   public final static String INSDEL_RESULTFIELDOBJECT_PARAM_SECTIONNAME       = "InsDelGeneric_HostName";
   public final static String INSDEL_RESULTFIELDOBJECT_PARAM_OBJECTINDEX        = "InsDelGeneric_Index";
   /**
    * Also shares "InsDelGeneric_Object" with INSDEL_GENERICOBJECT_PARAM_OBJECT; only the
    * FieldIndex and Field keys below are specific to result fields.
    */
   public final static String INSDEL_RESULTFIELDOBJECT_PARAM_OBJECT                = "InsDelGeneric_Object";
   public final static String INSDEL_RESULTFIELDOBJECT_PARAM_FIELDINDEX         = "FieldIndex";
   public final static String INSDEL_RESULTFIELDOBJECT_PARAM_FIELD                  = "Field";

  //AddGroupAreaPair
   public final static String AddGroupAreaPair_Param_Group                          = "Group";
   public final static String AddGroupAreaPair_Param_GroupIndex                  = "GroupIndex";
   public final static String AddGroupAreaPair_Param_AreaPair                    = "AreaPair";

   //MoveGroupAreaPair
   public final static String MoveGroupAreaPair_Param_SourceGroupIndex   = "From";
   public final static String MoveGroupAreaPair_Param_TargetGroupIndex  = "To";

   //Document properties
   public final static String PAGE_WIDTH                                                   = "PageWidth";
   public final static String PAGE_HEIGHT                                                 = "PageHeight";
   /**
    * Lower-case "timestamp", so it is a different string from any capitalised "Timestamp" a caller
    * might build.
    */
   public final static String DOCUMENT_TIMESTAMP                                  = "timestamp";
   public final static String OLDTABLEALIAS                                              = "OldTableAlias";
   public final static String NEWTABLEALIAS                                               = "NewTableAlias";

   public final static String DATASOURCEOBJ                                                               = "DataSourceObj";

   public final static String Object_Name							= "ObjectName";
   public final static String Data_Context							= "DataContext";
   public final static String Page_Number							= "PageNumber";
   public final static String Section_Number							= "SectionNumber";
   public final static String Group_Name							= "GroupName";
   /**
    * Same "GroupPath" value as the FETCHSIMPLETOTALLERNODE and FETCHSQLSTATEMENT group-path keys,
    * while Group_Name_Path is a separate entry.
    */
   public final static String Group_Path							= "GroupPath";
   public final static String Group_Name_Path						= "GroupNamePath";

   //security
   public static final String SECURITY_CONTEXT                                 = "SecurityContext";

    // **************Server-based Agent
    public static final String SERVER_AGENT_INFO    = "ServerAgentInfo";

    // Agent Job Information: JobID & JobUseCount
    public static final String AgentInfo_JobID             = "JobID";
    public static final String AgentInfo_JobUseCount  = "JobUseCount";

    //URI schema
    public final static String URIPROTOCAL_RAS                                         = "ras";
    public final static String URIPROTOCAL_RASSDK                                   = "rassdk";
    public final static String URIPROTOCAL_CEIS                                        = "ceis";
    public final static String URIPROTOCAL_CECUID                                   = "cecuid";

    //Security Context Properties
    public static final String SECURITY_APS_NAME                                                 = "APS";
    /**
     * The individual security fields below are stored under their own keys, separate from the
     * SECURITY_CONTEXT entry, so a bag can carry either form.
     */
    public static final String SECURITY_USER_ID                                                       = "UserID";
    public static final String SECURITY_PASSWORD                                             = "Password";
    public static final String SECURITY_LOGON_TOKEN                                           = "LogonToken";
    public static final String SECURITY_AUTHENTICATION_METHOD            = "AuthenticationMethod";

    //FetchDataDocument
    public static final String FETCHDATADOCUMENT_DOCUMENT                          = "Document";
    public static final String FETCHDATADOCUMENT_SECURITYCONTEXT                 = "SecurityContext";

    //AddTable
    public static final String TABLE_INDEX                                                                = "TableIndex";
    public static final String TABLE_CONNECTED                                             = "Connected";

    // AddDataSource
    public final static String AddDataSource_Param_BusinessViewCuid           = "BusinessViewCuid";
    public final static String AddDataSource_Param_ReportName                         = "ReportName";
    public final static String AddDataSource_Param_Subreport_Dataset                = "SubreportDataset";
    public final static String AddDataSource_Database                                              = "Database";
    public final static String AddDataSource_ConnectionParameterFields            = "ConnectionParameterFields";
    public final static String AddDataSource_HasRowRestriction                           = "HasRowRestriction";
    public final static String AddDataSource_HasColumnRestriction                     = "HasColumnRestriction";


    // SetDataSource
    public final static String SetDataSource_Param_BusinessViewCuid           = "BusinessViewCuid";
    public final static String SetDataSource_Param_ReportName                         = "ReportName";
    public final static String SetDataSource_Param_Subreport_Dataset                = "SubreportDataset";

    // FetchSubreportContents
    public final static String FetchSubreportContents_Param_ReportName                         = "ReportName";
    /**
     * Shares "QueryNames" with ImportSubreport_Param_QueryNames, and FetchSubreportContents_Names
     * below shares "Names" with ImportSubreport_SubreportNames.
     */
    public final static String FetchSubreportContents_Param_QueryNames                               = "QueryNames";
    public final static String FetchSubreportContents_Document                                           = "Document";
    public final static String FetchSubreportContents_Names                                                   = "Names";

    // SubreportDelegateRequest
    public final static String SubreportDelegateRequest_Param_Name                          = "sdr_name";
    public final static String SubreportDelegateRequest_Param_Object                      = "sdr_object";

    // ImportPicture
    public final static String ImportPicture_Param_PictureType                   = "PictureType";
    /**
     * ByteArray, Left and Top use the same strings as the matching ImportSubreport keys, so a bag
     * used for both imports holds one value for each.
     */
    public final static String ImportPicture_Param_ByteArray                        = "ByteArray";
    public final static String ImportPicture_Param_Left                                 = "Left";
    public final static String ImportPicture_Param_Top                                 = "Top";
    public final static String ImportPicture_PictureObject                        = "PictureObject";


    //ImportSubreport
    public final static String ImportSubreport_Param_Section                   ="InsDelGeneric_HostName";
    /**
     * Capitalised "Name", a different string from FILE_NAME's lower-case "name".
     */
    public final static String ImportSubreport_Param_ReportName      ="Name";
    public final static String ImportSubreport_Param_ByteArray              = "ByteArray";
    public final static String ImportSubreport_Param_Left                       = "Left";
    public final static String ImportSubreport_Param_Top                       = "Top";
    public final static String ImportSubreport_Param_Width                     = "Width";
    public final static String ImportSubreport_Param_Height                     = "Height";
    public final static String ImportSubreport_Param_QueryNames           ="QueryNames";
    public final static String ImportSubreport_Document                              ="Document";
    public final static String ImportSubreport_SubreportObject           ="SubreportObj";
    public final static String ImportSubreport_SubreportNames               ="Names";

    // GetParameterPromptingInfo
    public final static String GetParameterPromptingInfo_Param_FieldList        = "Fields";
    public final static String GetParameterPromptingInfo_Param_ReturnFormat  = "Format";
    /**
     * Both "Units" keys of this group share their value with
     * ResolveParameterPromptingResult_Param_Units and StartPrompting_Param_Units, and the two
     * InfoProvider keys likewise share "InfoProvider" with StartPrompting_Param_InfoProvider.
     */
    public final static String GetParameterPromptingInfo_Prompts_Units    = "Units";
    public final static String GetParameterPromptingInfo_Prompts_InfoProvider    = "InfoProvider";
    public final static String GetParameterPromptingInfo_Units    = "Units";
    public final static String GetParameterPromptingInfo_InfoProvider    = "InfoProvider";
    public final static String GetParameterPromptingInfo_PromptingData    = "PromptingData";

    // ResolveParameterPromptingResult
    public final static String ResolveParameterPromptingResult_Param_Units    = "Units";
    public final static String ResolveParameterPromptingResult_Parameters    = "Parameters";
    public final static String ResolveParameterPromptingResult_DBConns   = "DBConns";

    // StartPrompting
    public final static String StartPrompting_Param_Units    = "Units";
    public final static String StartPrompting_Param_InfoProvider    = "InfoProvider";
    public final static String StartPrompting_Param_Option           = "Option";
    /**
     * StartPrompting_Result and ProcessPrompting_Result are both "Result", so one bag holds only
     * one of the two results.
     */
    public final static String StartPrompting_Result                       = "Result";

    //ProcessPrompting
    public final static String ProcessPrompting_Param_Feedback = "Feedback";
    public final static String ProcessPrompting_Result                = "Result";

    //ReplaceConnection
    public final static String REPLACECONNECTION_PARAM_OLDCONNECTION   = "OldConnection";
    public final static String REPLACECONNECTION_PARAM_NEWCONNECTION    = "NewConnection";
    public final static String REPLACECONNECTION_PARAM_DBOPTIONS                = "DBOptions";
    public final static String REPLACECONNECTION_PARAM_PARAMETERFIELDS   = "ParameterFields";

    /**
     * "ReplaceConnection" is a separate entry from the OldConnection and NewConnection parameters
     * above.
     */
    public final static String REPLACECONNECTION_CONNECTION = "ReplaceConnection";

    //SavedExportOptions
    public final static String SavedExportOptions_ExportFormat  = "ExportFormat";
    public final static String SavedExportOptions_ExportOptions = "ExportOptions";

    //IJNDIInfo
    public final static String SET_JNDIOPTIONALNAME_PARAM_CONNECTIONINFO      = "ConnectionInfo";
    public final static String SET_JNDIOPTIONALNAME_PARAM_NEWNAME                      = "newOptionalName";

    //Designer Properties
    public final static String DESIGNER_PROPERTIES_LINKING_EDITOR_LAYOUT                    = "LinkingEditorLayout";

    // DataSourceType
    public final static String DATASOURCE_TYPE_POJO                     = "POJO";

    //RequestContext
    public final static String RequestContext_ClientCapability_ImageFormat = "ImageFormat";
    public final static String RequestContext_ClientCapability_IncludeFieldValues = "IncludeFieldValues";

    //PageMargin
    public final static String PageMargin_ConditionFormula   = "PageMarginConditionFormula";
    public final static String PageMargin_ConditionFormula_Type = "PageMarginConditionFormulaType";
    public final static String PageMargin_ConditionFormula_Bag = "PageMarginConditionFormulaBag";

    /**
     * The two initialisation flags are stored apart from the condition-formula entries above, so a
     * formula can be present while its flag is still unset.
     */
    public final static String PageMargin_Values_Initialized = "IsPageMarginValuesInitialized";
    public final static String PageMargin_ConditionFormulas_Initialized = "IsPageMarginConditionFormulasInitialized";

    //ParameterField attributes
    public final static String ParameterField_Attr_IsDCP  = "IsDCP";
    public final static String ParameterField_Attr_PGURI = "PGURI";

    public final static String PromptingRequestInfo_RequestOptions_MaxDefaultValues = "MaxDefaultValues";

    //GetExportInfo
    public final static String GetExportInfo_ExportInfo  = "ExportInfo";

  // -------------------Content mgr Constants------------------------------------------
    // ReportAdd Request
    public final static String ReportAdd_Param_UserSession              = "UserSession";
    /**
     * Each ReportAdd parameter that has a result twin (CommittedObjectID, InfoObjectDelta,
     * ReportTitle) uses the same string, so a result written into the request bag lands on the
     * entry that held the sent value.
     */
    public final static String ReportAdd_Param_CommittedObjectID     = "CommittedObjectID";
    public final static String ReportAdd_Param_InfoObjectDelta         = "InfoObjectDelta";
    public final static String ReportAdd_Param_ParentObjectID          = "ParentObjectID";
    public final static String ReportAdd_Param_ReportTitle                = "ReportTitle";
    public final static String ReportAdd_Param_HyperlinkResolves          = "HyperlinkResolves";
    public final static String ReportAdd_Param_FileTransferObjectID          = "FileTransferObjectID";
    public final static String ReportAdd_Param_ServerCommit              = "ServerCommit";
    
    public final static String ReportAdd_Result_CommittedObjectID     = "CommittedObjectID";
    public final static String ReportAdd_Result_InfoObjectDelta         = "InfoObjectDelta";
    public final static String ReportAdd_Result_ReportTitle                = "ReportTitle";
    public final static String ReportAdd_Result_HasReportFile               = "HasReportFile";
    public final static String ReportAdd_Result_HasThumbnailFile          = "HasThumbnailFile";

  // Marks the document as remote unless its path uses the rassdk:// protocol
  private static void updateIsRemoteDocument(PropertyBag bag)
  {
    boolean isremote = true;
    String temppath = bag.getStringValue(DOCUMENT_PATH);
    if(temppath.toLowerCase().startsWith("rassdk://"))
    {
      isremote = false;
    }
    // Overwrites any DOCUMENT_IS_REMOTE value already in the bag, so a value preset by the caller
    // does not survive fromObject.
    bag.putBooleanValue(DOCUMENT_IS_REMOTE, isremote);
  }
  /**
   * Turns the document argument into a bag holding DOCUMENT_PATH and a freshly computed
   * DOCUMENT_IS_REMOTE flag.
   */
  public static PropertyBag fromObject(Object o)
  {
    PropertyBag propertyBag = null;
    if (o instanceof String)
    {
       propertyBag = new PropertyBag();
       propertyBag.put(DOCUMENT_PATH, o);
       updateIsRemoteDocument(propertyBag);
    }
    else if (o instanceof PropertyBag)
    {
      // An existing bag is used as is, not copied, so the caller's own bag receives the updated
      // remote flag.
      propertyBag = (PropertyBag)o;
      updateIsRemoteDocument(propertyBag);
    }
    else
    {
      // Any other type is rejected, including null, because instanceof is false for null.
      throw new IllegalArgumentException();
    }
    return propertyBag;
  }

  public static Boolean getBooleanFromString(String propertyValue)
  {
    // Stays null when the text matches neither list, so callers can tell unrecognised text from an
    // explicit false.
    Boolean bBooleanValue = null;
    // Matching ignores case, so "TRUE", "Yes" and "1" all give TRUE. The argument must be
    // non-null, because equalsIgnoreCase is called on it.
    if(    (propertyValue.equalsIgnoreCase("true")!=false)
        || (propertyValue.equalsIgnoreCase("1")!=false)
        || (propertyValue.equalsIgnoreCase("yes")!=false)
      )
    {
      bBooleanValue = Boolean.TRUE;
    }
    else if(    (propertyValue.equalsIgnoreCase("false")!=false)
                || (propertyValue.equalsIgnoreCase("0")!=false)
                || (propertyValue.equalsIgnoreCase("no")!=false)
            )
    {
      // "No", "false" and "0" give FALSE; text with extra spaces, such as " yes", matches neither
      // list and yields null.
      bBooleanValue = Boolean.FALSE;
    }
    return bBooleanValue;
  }
} // class
