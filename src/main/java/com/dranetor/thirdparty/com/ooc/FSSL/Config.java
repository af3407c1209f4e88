package com.dranetor.thirdparty.com.ooc.FSSL;

import com.dranetor.thirdparty.com.ooc.OCI.Param;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSeqHelper;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A class that properly configures PropertyN parameters passed
 * to OCI
**/
public final class Config
{

    /**
     * Each parse method reads one property and, only when it is set, records it under a fixed
     * parameter name; unset properties add nothing to params_.
     */
    private Properties props_;
    private com.dranetor.thirdparty.com.ooc.OB.Logger logger_;
    private ORB orb_;
    private Vector   params_;

    /**
     * Returns the existing Param with this name, or appends one holding an empty Any. A later
     * parse of the same name overwrites that Any, so the last value parsed wins.
     */
    private Param findParam(String name) {
	for (int i = 0; i < params_.size(); i++) {
	    Param p = (Param) params_.elementAt(i);
	    if (p.name.equals(name)) {
		return p;
	    }
	}

	Param param = new Param (name, orb_.create_any());
	params_.addElement(param);
	return param;
    }

    private void parseHost(String prop) 
    {
	String  value;
	value = props_.getProperty(prop);
	if (value == null) {
	    /*
	     * If a value is not set, then the default would be used
	     * if supported.
	     */
	    return;
	}

	// Hosts may be separated by spaces, commas or both; "a, b" yields two hosts.
	StringTokenizer tokenizer = new StringTokenizer(value," ,");
	
	int count = tokenizer.countTokens();
	// A property that is set but holds only blanks or commas is an error, not a fall-back to the
	// default.
	if (count == 0) {
	    String err = prop + ": no hosts specified";
	    logger_.error(err);
	    throw new INITIALIZE(err);
	}
	String[] hosts = new String[count];
	int n = 0;
	while (tokenizer.hasMoreTokens()) {
	    hosts[n++] = tokenizer.nextToken();
	}
	Param param = findParam("host");
	StringSeqHelper.insert(param.value, hosts);
    }

    private void parsePort(String prop) 
    {
	String  value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}

	// A non-numeric value throws NumberFormatException rather than INITIALIZE.
	int   po = Integer.parseInt(value);
	short port;
	if (po < 1 || po > 65535) 
        {
	    String err = prop + ": port must be between 1 and 65535";
	    logger_.error(err);
	    throw new INITIALIZE(err);
	}
	/*
	 * Notes: ushort values are carried in a signed short
	 */
	if (po >= 0x8000) 
        {
	    // Values from 32768 up become their two's-complement short: 65535 becomes -1, 32768
	    // becomes -32768, and the unsigned insert keeps the same 16 bits.
	    port = (short) (po - 0x10000);
	}
	else {
	    port = (short) po;
	}
	Param param = findParam("port");
	param.value.insert_ushort(port);
    }

    private void parseBacklog(String prop) 
    {
	String  value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}
	int b = Integer.parseInt(value);
	short backlog;
	// Zero is accepted here, unlike the port.
	if (b < 0 || b > 65535) 
        {
	    String err = prop + ": backlog must be between 0 and 65535";
	    logger_.error(err);
	    throw new INITIALIZE(err);
	}
	if (b >= 0x8000) 
        {
	    // Same unsigned-in-short mapping as the port: 40000 becomes -25536.
	    backlog = (short) (b - 0x10000);
	}
	else 
        {
	    backlog = (short) b;
	}
	Param param = findParam("backlog");
	param.value.insert_ushort(backlog);
    }

    private void parseBind(String prop) 
    {
	String  value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}
	// Trimming first means an all-blank value counts as no address and fails.
	value = value.trim();
	if (value.length() == 0) 
        {
	    String err = prop + ": no address specified";
	    logger_.error(err);
	    throw new INITIALIZE(err);
	}
	Param param = findParam("bind");
	param.value.insert_string(value);
    }

    private void parseBindIPv6(String prop) 
    {
	String  value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
		return;
	}
	// Same rule as parseBind, stored under the separate "bindipv6" name.
	value = value.trim();
	if (value.length() == 0) 
        {
		String err = prop + ": no address specified";
		logger_.error(err);
		throw new INITIALIZE(err);
	}
	Param param = findParam("bindipv6");
	param.value.insert_string(value);
    }

    private void parseNumeric(String prop) 
    {
	String value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}
	// Only the exact string "true" sets it; "TRUE", "yes" or " true" store false.
	boolean numeric = (value.equals("true"));
	Param param = findParam("numeric");
	param.value.insert_boolean(numeric);
    }

    private void parseIPv4(String prop) 
    {
		
	String value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}
	boolean ipv4 = (value.equals("true"));
	Param param = findParam("ipv4");
	param.value.insert_boolean(ipv4);
    }

    private void parseIPv6(String prop) 
    {
	String value;
	value = props_.getProperty(prop);
	if (value == null) 
        {
	    return;
	}
	boolean ipv6 = (value.equals("true"));
	Param param = findParam("ipv6");
	param.value.insert_boolean(ipv6);
    }



    /**
     * Constructor for class Config
     * @param props           The properties used for configure.
     * @param logger          The logger used if misconfigured
     */
    public Config(Properties props,
		  com.dranetor.thirdparty.com.ooc.OB.Logger logger) 
    {
	props_ = props;
	logger_ = logger;
	// The no-argument ORB is used here only to create Any values for the parameters.
	orb_   = ORB.init();
	params_ = new Vector();
    }

    /**
     * Get the parameters.  The Config instance must be precalled
     * for them to be setup.
     * @return the parameters for creating OCI.
     */
    public Param[] getParams() 
    {
	// Returns a new array, so callers cannot add or remove entries, but the Param objects are
	// shared. It is empty until some parse method has found a set property.
	Param res[] = new Param[params_.size()];
	params_.copyInto(res);
	return res;
    }

    /**
     * Parse for default port parameters.  This must be called
     * or the user will not be able to use the default ports.
     * This basically causes the default port methods to be used
     */
    public void parseDefaultPort() 
    {
	parsePort("ooc.fssl.port");
	parseIPv4("ooc.fssl.ipv4");
	parseIPv6("ooc.fssl.ipv6");
    }

    /**
     * Parse for default bind parameters.  This must be called
     * or the user will not be able to use the default bind.
     * This basically causes the default bind methods to be used
     */
    public void parseDefaultBind() 
    {
		parseBind("ooc.fssl.bind");
    }

    /**
     * Parse for default bindipv6 parameters.  This must be called
     * or the user will not be able to use the default bindipv6.
     * This basically causes the default bindipv6 methods to be used
     */
    public void parseDefaultBindIPv6() 
    {
		parseBindIPv6("ooc.fssl.bindipv6");
    }


    /**
     * Parse for defaults parameters.  This must be called
     * or the user will not be able to use the default ports or
     * defaults.
     * This basically causes the default methods to be used
     */
    public void parseDefaults() 
    {
	parseHost("ooc.fssl.host");
	parseNumeric("ooc.fssl.numeric");
	parseBacklog("ooc.fssl.backlog");
    }
       
    /**
     * Parse for named object properties.
     */
    public void parseForName(String name) 
    {
	// For name "main" the keys look like "ooc.fssl.acceptor.main.port". The ipv4 and ipv6 flags
	// are never read per name, only through parseDefaultPort.
	String rootKey = "ooc.fssl.acceptor." + name + ".";
	String prop;

	/*
	 * Start with host  specific things first
	 */
	prop = rootKey + "host";
	parseHost(prop);

	prop = rootKey + "numeric";
	parseNumeric(prop);

	/*
	 * Now the standard items
	 */
	prop = rootKey + "port";
	parsePort(prop);

	prop = rootKey + "backlog";
	parseBacklog(prop);

	prop = rootKey + "bind";
	parseBind(prop);

	prop = rootKey + "bindipv6";
	parseBindIPv6(prop);
    }

    /**
     * Parse for defaults, default ports (when appropriate) and name
     * level stuff.
     */
    public void parseAll(String name) 
    {
	// Defaults are parsed before the name-specific keys, so a per-name value overwrites the
	// matching default in the shared Param.
	parseDefaults();
	// Only the root manager picks up the default port, bind and bindipv6; other names must set
	// them under their own keys. A null name throws NullPointerException.
	if (name.equals("RootPOAManager"))
	{
	    parseDefaultPort();
	    parseDefaultBind();
	    parseDefaultBindIPv6();
	}
	parseForName(name);
    }


}
