package com.dranetor.sdk.framework;

/**
 * Context block containing keys and possible values for configuring enterprise.
 * Some of these keys are for framework others are for APS
 */
public interface CeEnterpriseContext
{
	/**
	 * Each key is a property name. Where constants follow a key, they list the values that key
	 * accepts.
	 */
	public static final String CRYSTAL_HOME = "crystal.home";
	public static final String CRYSTAL_ENTERPRISE_REPORTS = "crystal.enterprise.reports";
	public static final String CRYSTAL_ENTERPRISE_HOME = "crystal.enterprise.home"; // The CR
																					// InfoServer
																					// Home

	public static final String BOBJ_ENTERPRISE_HOME = "bobj.enterprise.home"; // the Business
																				// Enterprise Home
	public static final String CRYSTAL_ENTERPRISE_JAVASDK_HOME = "crystal.enterprise.javasdk.home";

	public static final String CRYSTAL_COMMON = "crystal.common";

	public static final String BOBJ_COMMON = "bobj.common";

	public static final String UNIX_BSHELL = "unix.bshell";

	/**
	 * Accepted values are ORB_THREADMODEL_BLOCKING and ORB_THREADMODEL_THREADED.
	 */
	public static final String ORB_THREADMODEL = "businessobjects.enterprise.orb.threadmodel";
	public static final String ORB_THREADMODEL_BLOCKING = "blocking";
	public static final String ORB_THREADMODEL_THREADED = "threaded";
	public static final String ORB_PORT = "businessobjects.enterprise.orb.port";
	/**
	 * Accepted values are ORB_OCI_PROTOCOL_SSL and ORB_OCI_PROTOCOL_IIOP. Unlike the other ORB
	 * keys, this one has no "enterprise" segment.
	 */
	public static final String ORB_OCI_PROTOCOL = "businessobjects.orb.oci.protocol";
	public static final String ORB_OCI_PROTOCOL_SSL = "ssl";
	public static final String ORB_OCI_PROTOCOL_IIOP = "iiop";

	// For framework:
	/**
	 * Set this to false (boolean) to make non-schema InfoObject file operations use the old FRS
	 * upload style. If it is not set, non-schema InfoObject will upload files asynchronously.
	 */
	public static final String INFOOBJECT_FILES_UPLOAD_FRS_PROMPTLY = "businessobjects.object.files.uploadpromptly";
}
