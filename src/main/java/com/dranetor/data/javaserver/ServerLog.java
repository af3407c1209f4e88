package com.dranetor.data.javaserver;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/** Logging of the Java server process. */
class ServerLog
{
  /** Writes the log, from the level named on, to a file in dir named after the reference file. */
  static void open(String refFile, String level, String dir) throws IOException
  {
    Logger root = Logger.getRootLogger();
    root.setLevel(Level.toLevel(level));
    String logFile = new File(dir, new File(refFile).getName() + ".log").getPath();
    root.addAppender(new FileAppender(new PatternLayout("%d %-5p [%t] %c - %m%n"), logFile));
  }

  /** Closes the log before the process ends. */
  static void close()
  {
    LogManager.shutdown();
  }
}
