package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.commandline.Parameters;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.stringhandler.CryptoFactory;
import com.dranetor.celib.stringhandler.StringHandlerException;
import com.dranetor.celib.stringhandler.StrongStringHandler;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ITrustedPrincipal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * This is the implementation for the ITrustedPrincipal interface. It is used
 * for generating an encrypted password for "Trusted Authentication" from a
 * shared secret.
 * 
 */
public class TrustedPrincipal implements ITrustedPrincipal
{
    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.framework.internal.TrustedPrincipal");

    // Marker at the start of the password, indicating that it is a trusted
    // authentication password.
    private static final String SPECIAL_TRUSTED_AUTH_MARKER = "\t";

    // the separator used in the trusted string.
    private static final String SEPARATOR = "\t";

    // Source of the random characters placed in the password.
    private static final SecureRandom RANDOM = new SecureRandom();

    // The shared secret read from TrustedPrincipal.conf.
    private static String m_sharedSecret;

    // the user name of this trusted principal
    private String m_userName;

    // the CMS name where this trusted principal will be logged on.
    private String m_cmsName;

    // The shared secret given to the constructor, used instead of the one
    // read from the file.
    private String m_thisSharedSecret;

    // Determines if the shared secret given to the constructor is used
    // instead of the one read from the file.
    private boolean m_hasThisSharedSecret;

    // The file name where the sharedSecret is stored.
    public static final String CONFIG_FILE = "TrustedPrincipal.conf";

    // The shared secret is stored in the file in the format: SharedSecret=xxxx.
    public static final String SHARED_SECRET_PROP_NAME = "SharedSecret";

    /**
     * This is a static block of code that gets the path from the system
     * property "bobj.trustedauth.home" (or the parameter of the same name) as
     * the directory for loading the "TrustedPrincipal.conf" config file.
     * 
     * Then it tries to read the sharedSecret from the first line of the file
     * and store it.
     */
    static
    {
        Parameters parameters = Parameters.getInstance();

        String configFilePath = null;
        StringBuffer configFilePathBuffer = null;
        File file = null;

        String trustedAuthHomePath = System
                .getProperty("bobj.trustedauth.home");
        if (trustedAuthHomePath == null)
        {
            trustedAuthHomePath = parameters.getProperty("bobj.trustedauth.home");
        }
        if (trustedAuthHomePath != null)
        {

            configFilePathBuffer = new StringBuffer();
            configFilePathBuffer.append(trustedAuthHomePath);
            configFilePathBuffer.append(File.separator);
            configFilePathBuffer.append(CONFIG_FILE);
            configFilePath = configFilePathBuffer.toString();
            file = new File(configFilePath);

        }

        if (file != null && file.exists() && file.isFile() && file.canRead())
        {
           
            try
            {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                int avail = fis.available();
                byte[] content = new byte[avail];
                fis.read(content);
                String contentStr = new String(content, "UTF-8");
                int carrigeReturnIndex = contentStr.indexOf("\r");
                String line = null;
                if (carrigeReturnIndex != -1)
                {
                    line = contentStr.substring(0, carrigeReturnIndex);
                }
                else
                {
                    int lineFeedIndex = contentStr.indexOf("\n");
                    if (lineFeedIndex != -1)
                    {
                        line = contentStr.substring(0, lineFeedIndex);
                    }
                    else
                    {
                        line = contentStr;
                    }
                }
                

                int equalSignIndex = line.indexOf("=");
                if (equalSignIndex != -1)
                {
                    m_sharedSecret = line.substring(equalSignIndex + 1);
                }
                else
                {
                    m_sharedSecret = line;
                }
                  
                 
                fis.close();
            }
            catch (FileNotFoundException e)
            {
                LOG
                        .error(
                                new StringBuffer()
                                        .append(
                                                "Shared secret file is not found. File is:")
                                        .append(configFilePath).toString());
            }
            catch (IOException e)
            {
                LOG
                        .error(
                                new StringBuffer()
                                        .append(
                                                "Shared secret file is not available. File is:")
                                        .append(configFilePath).toString());
            }
        }
        else
        {
            LOG
                    .error(new StringBuffer()
                            .append(
                                    "Shared secret file is not found, or is not a file, or couldn't be read. The file is:")
                            .append(configFilePath).toString());
        }
    }

    /**
     * The ctor for TrustedPrincipal.
     * 
     * @param userName the name of the logged on user
     * @param cmsName the CMS name for logging on
     * @throws SDKException
     * 
     */
    public TrustedPrincipal(String userName, String cmsName) throws SDKException
    {
        m_userName = userName;
        m_cmsName = cmsName;

        m_hasThisSharedSecret = false;
    }

    /**
     * The ctor for TrustedPrincipal.
     * 
     * @param userName the name of the logged on user
     * @param cmsName the CMS name for logging on
     * @param sharedSecret the Shared Secret value
     * @throws SDKException
     * 
     */
    public TrustedPrincipal(String userName, String cmsName, String sharedSecret)
            throws SDKException
    {
        m_userName = userName;
        m_cmsName = cmsName;

        m_hasThisSharedSecret = true;
        m_thisSharedSecret = sharedSecret;
    }

    /**
     * The equality check.
     * 
     */
    public boolean equals(Object another)
    {
        if (another instanceof TrustedPrincipal
                && ((TrustedPrincipal) another).getName().equals(m_userName)
                && ((TrustedPrincipal) another).getCMSName().equals(m_cmsName))
        {
            return true;
        }

        return false;
    }

    /**
     * toString.
     * 
     * @return user name
     */
    public String toString()
    {
        return m_userName;
    }

    /**
     * Hash Code
     * 
     * @return int returning Hashcode for the object
     */
    public int hashCode()
    {
        return m_userName.hashCode();
    }

    /**
     * Returns the user name.
     * 
     * @return the name of the user this object represents
     */
    public String getName()
    {
        return m_userName;
    }

    /**
     * Returns the CMS name.
     * 
     * @return The CMS name for this trusted principal.
     */
    public String getCMSName()
    {
        return m_cmsName;
    }

    /**
     * Returns the "trusted principal" password information.
     * 
     * @return password that is a combination of trust marker, 3DES encrypted
     *         hash digest, a random string, and time tick.
     * @throws SDKException
     * 
     */
    public String getPassword() throws SDKException
    {
        String sharedSecret = null;
        if (m_hasThisSharedSecret)
        {
            if (m_thisSharedSecret == null || m_thisSharedSecret.length() == 0)
            {
                LOG.error("Couldn't find shared secret");
                throw new SDKException.TrustedPrincipalConfigError();
            }
            sharedSecret = m_thisSharedSecret;
        }
        else
        {
            if (m_sharedSecret == null || m_sharedSecret.length() == 0)
            {
                LOG.error("Couldn't find shared secret");
                throw new SDKException.TrustedPrincipalConfigError();
            }
            sharedSecret = m_sharedSecret;
        }

        long time = System.currentTimeMillis();

        try
        {

            StringBuffer password = new StringBuffer();

            password.append(SPECIAL_TRUSTED_AUTH_MARKER);

            String randomString = getRandomString(time, 10);
            String token = new StringBuffer().append(randomString).append(
                    new Long(time).toString()).toString();
            token = new StringBuffer().append(token).append(m_userName)
                    .toString();

            // The digest is computed over the UTF-8 bytes of the token.
            byte[] utf8ByteDigest = token.getBytes("UTF8");
            Digest digest = MD5.digest(utf8ByteDigest, utf8ByteDigest.length);

            StrongStringHandler crypt = new StrongStringHandler(CryptoFactory
                    .getCrypto("3DES"));
            byte[] key = crypt.makeKey(sharedSecret);
            String digestStr = new StringBuffer().append(digest.toString())
                    .append("\000").toString();
            String encrypted = crypt.pack(digestStr, key);
            password.append(encrypted);

            password.append(SEPARATOR);
            password.append(randomString);
            password.append(SEPARATOR);
            password.append(new Long(time).toString());

            return password.toString();
        }
        catch (StringHandlerException e)
        {
            LOG.error(new StringBuffer().append("Encryption error: ").append(
                    e.getMessage()).toString());
            throw new SDKException.Unexpected();
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.error(new StringBuffer().append("Unsupported encoding: ")
                    .append(e.getMessage()).toString());
            throw new SDKException.Unexpected();
        }
        catch (SILibException e)
        {
            LOG.error(new StringBuffer().append("generating digest error: ")
                    .append(e.getMessage()).toString());
            throw new SDKException.Unexpected();
        }
    }

    // Builds a string of printable ASCII characters from a random sequence.
    private String getRandomString(long seed, int length)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            int val = 0x21 + RANDOM.nextInt(0x5d);
            char c = (char) val;
            buff.append(c);
        }
        return buff.toString();
    }
}
