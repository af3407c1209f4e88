/*
 * Checks that Config turns ooc.fssl properties into named Params. A comma list becomes a trimmed
 * string sequence, "true" becomes a boolean, and the acceptor's own port overrides the general one
 * when parsing for that POA manager. It also checks that a port of 0 is reported to the error sink
 * and raises INITIALIZE.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.thirdparty.com.ooc.FSSL.Config;
import com.dranetor.thirdparty.com.ooc.OCI.Param;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.StringSeqHelper;

class ConfigTest
{
    @Test
    void parsesSettingsAndRefusesPortZero()
    {
        Properties props = new Properties();
        props.setProperty("ooc.fssl.host", "alpha, beta");
        props.setProperty("ooc.fssl.numeric", "true");
        props.setProperty("ooc.fssl.port", "4433");
        props.setProperty("ooc.fssl.acceptor.RootPOAManager.port", "40000");
        props.setProperty("ooc.fssl.bind", " 127.0.0.1 ");
        List<String> errors = new ArrayList<>();
        Config config = new Config(props, errors::add);
        config.parseAll("RootPOAManager");
        Map<String, Param> params = new HashMap<>();
        for(Param p : config.getParams())
            params.put(p.name, p);
        assertArrayEquals(new String[] {"alpha", "beta"}, StringSeqHelper.extract(params.get("host").value));
        assertTrue(params.get("numeric").value.extract_boolean());
        // The port comes back as a CORBA ushort, which is a signed Java short. The short holds
        // 40000 - 65536 = -25536, and masking with 0xffff restores 40000.
        assertEquals(40000, params.get("port").value.extract_ushort() & 0xffff);
        assertEquals("127.0.0.1", params.get("bind").value.extract_string());
        assertTrue(errors.isEmpty());

        props.setProperty("ooc.fssl.port", "0");
        assertThrows(INITIALIZE.class, () -> new Config(props, errors::add).parseDefaultPort());
        // The same list is reused for both parses, so this single entry also shows that the first
        // parse reported nothing.
        assertEquals(List.of("ooc.fssl.port: port must be between 1 and 65535"), errors);
    }
}
