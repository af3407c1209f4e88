/*
 * Hands out loggers by name as ILogger adapters over log4j. Each call passes straight through, so
 * levels and output come from log4j's own configuration.
 */
package com.torvevia.foundation.logging;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Gives the loggers of the project, over log4j.
 */
public class LoggerManager
{
    public static ILogger getLogger(String name)
    {
        // A new wrapper is made per call, but log4j returns the same Logger for one name, so
        // wrappers of one name share level and output.
        return new Log4jLogger(Logger.getLogger(name));
    }

    private static final class Log4jLogger implements ILogger
    {
        private final Logger logger;

        Log4jLogger(Logger logger)
        {
            this.logger = logger;
        }

        public boolean isDebugEnabled() { return logger.isDebugEnabled(); }
        public boolean isInfoEnabled() { return logger.isInfoEnabled(); }
        /**
         * Warn and error have no dedicated enabled checks in log4j's Logger, so they ask
         * isEnabledFor with the level.
         */
        public boolean isWarnEnabled() { return logger.isEnabledFor(Level.WARN); }
        public boolean isErrorEnabled() { return logger.isEnabledFor(Level.ERROR); }
        public void debug(Object message) { logger.debug(message); }
        public void debug(Object message, Throwable t) { logger.debug(message, t); }
        public void info(Object message) { logger.info(message); }
        public void info(Object message, Throwable t) { logger.info(message, t); }
        public void warn(Object message) { logger.warn(message); }
        public void warn(Object message, Throwable t) { logger.warn(message, t); }
        public void error(Object message) { logger.error(message); }
        public void error(Object message, Throwable t) { logger.error(message, t); }
        public void fatal(Object message, Throwable t) { logger.fatal(message, t); }

        public void assertTrue(boolean condition, String message)
        {
            // A failed assertion is only logged at error level and never throws, so the caller
            // carries on past it.
            if (!condition)
                logger.error(message);
        }

        public void assertNotNull(Object obj, String message)
        {
            assertTrue(obj != null, message);
        }
    }
}
