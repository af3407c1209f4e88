/*
 * Defines a checked base exception and a set of nested subclasses. Each subclass builds a fixed
 * English message from its arguments and passes it, with an optional cause, to the base
 * constructor; map converts any Throwable into this family.
 */
package com.dranetor.sdk.exception;

import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.io.IOException;
import java.util.Locale;

/**
 * Failure of an enterprise SDK call; the nested kinds say what failed. It is an IOException so
 * that it can leave readExternal.
 */
public class SDKException extends IOException
{
    public SDKException(String message, Throwable cause)
    {
        // Both the message and the cause go to IOException, so getMessage and getCause return them
        // unchanged.
        super(message, cause);
    }

    /** The first message is the exception's message. */
    public SDKException(String[] messages, Throwable cause)
    {
        // Only the first element is used; an empty array throws ArrayIndexOutOfBoundsException
        // while the arguments are evaluated.
        super(messages[0], cause);
    }

    /** The message of the cause, or null. */
    public String getDetail()
    {
        // For example, a cause built as new IOException("disk") gives "disk"; with no cause the
        // result is null.
        return getCause() == null ? null : getCause().getMessage();
    }

    public String getMessage(Locale locale)
    {
        // The locale is not used; the text is the same as getMessage().
        return getMessage();
    }

    /** The SDKException for t: t itself, a server error for oca_abuse, else t wrapped. */
    public static SDKException map(Throwable t)
    {
        // An SDKException is returned as is, not wrapped again, so mapping it twice gives the same
        // object.
        if(t instanceof SDKException)
            return (SDKException)t;
        // The server exception takes the errCode and description fields of the oca_abuse.
        if(t instanceof oca_abuse)
            return new SDKServerException(((oca_abuse)t).errCode, ((oca_abuse)t).description);
        // Any other Throwable is wrapped; for example, new IllegalStateException("x") becomes an
        // ExceptionWrapper whose message is "java.lang.IllegalStateException: x". A null t also
        // reaches here and gives the message "null".
        return new ExceptionWrapper(t);
    }

    public static class EncryptionError extends SDKException
    {
        public EncryptionError(Throwable cause)
        {
            super("Encryption failed", cause);
        }
    }

    public static class ExceptionWrapper extends SDKException
    {
        public ExceptionWrapper(Throwable cause)
        {
            // String.valueOf gives the cause's toString, its class name and message, or "null" for
            // a null cause.
            super(String.valueOf(cause), cause);
        }
    }

    public static class FileNotFound extends SDKException
    {
        public FileNotFound(String file)
        {
            super("File not found: " + file, null);
        }
    }

    public static class InvalidArg extends SDKException
    {
        public InvalidArg()
        {
            super("Invalid argument", null);
        }

        public InvalidArg(String arg)
        {
            super("Invalid argument: " + arg, null);
        }

        public InvalidArg(int arg)
        {
            // Delegates to the String form, so InvalidArg(5) reads "Invalid argument: 5".
            this(String.valueOf(arg));
        }
    }

    public static class InvalidObjectID extends SDKException
    {
        public InvalidObjectID(Integer id)
        {
            // A null id is printed as "null".
            super("No stored object has the id " + id, null);
        }
    }

    public static class InvalidCMSSyntax extends SDKException
    {
        public InvalidCMSSyntax(String cms)
        {
            super("The CMS name \"" + cms + "\" is not valid", null);
        }
    }

    public static class InvalidOperation extends SDKException
    {
        public InvalidOperation()
        {
            super("The operation is not allowed on this object", null);
        }
    }

    public static class InvalidLocale extends SDKException
    {
        public InvalidLocale()
        {
            super("No locale is set for the user or the session", null);
        }
    }

    public static class NotImplemented extends SDKException
    {
        public NotImplemented(String what)
        {
            super("Not implemented: " + what, null);
        }
    }

    public static class ObjectNotFound extends SDKException
    {
        public ObjectNotFound(String object)
        {
            super("Object not found: " + object, null);
        }
    }

    public static class OutOfRange extends SDKException
    {
        public OutOfRange(int value, int min, int max)
        {
            // Only formats the message and checks nothing: OutOfRange(12, 0, 10) gives "The value
            // 12 is not between 0 and 10".
            super("The value " + value + " is not between " + min + " and " + max, null);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        public PluginNotFound(String plugin)
        {
            super("No plug-in " + plugin, null);
        }
    }

    public static class PropertyNotFound extends SDKException
    {
        public PropertyNotFound(Object property)
        {
            super("Property not found: " + property, null);
        }
    }

    public static class Serialization extends SDKException
    {
        public Serialization(Throwable cause)
        {
            super("The session could not be serialized or restored", cause);
        }
    }

    public static class ServiceFailure extends SDKException
    {
        public ServiceFailure(String service, String server, Throwable cause)
        {
            super("The service " + service + " of server " + server + " failed", cause);
        }
    }

    public static class ServiceNotFound extends SDKException
    {
        public ServiceNotFound(String service, Throwable cause)
        {
            super("No service named " + service, cause);
        }
    }

    public static class TrustedPrincipalConfigError extends SDKException
    {
        public TrustedPrincipalConfigError()
        {
            super("No shared secret is configured for trusted authentication", null);
        }
    }

    public static class Unexpected extends SDKException
    {
        public Unexpected()
        {
            super("Unexpected error", null);
        }

        public Unexpected(Throwable cause)
        {
            // The cause's toString is put into the message and the cause is also kept, so
            // getDetail returns the cause's own message.
            super("Unexpected error: " + cause, cause);
        }
    }

    public static class UnexpectedValue extends SDKException
    {
        public UnexpectedValue(Object what, int value)
        {
            // The what argument is appended by string conversion, so a null prints as "null".
            super("Unexpected value " + value + ": " + what, null);
        }
    }
}
