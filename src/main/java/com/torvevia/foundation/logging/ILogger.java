package com.torvevia.foundation.logging;

/**
 * A named logger.
 */
public interface ILogger
{
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void debug(Object message);

    void debug(Object message, Throwable t);

    void info(Object message);

    void info(Object message, Throwable t);

    void warn(Object message);

    void warn(Object message, Throwable t);

    void error(Object message);

    void error(Object message, Throwable t);

    void fatal(Object message, Throwable t);

    /** Logs the message as an error when the condition is false. */
    void assertTrue(boolean condition, String message);

    /** Logs the message as an error when the object is null. */
    void assertNotNull(Object obj, String message);
}
