package com.dranetor.data.javaserver;

/** Java version check of the Java server. */
class JavaVersion
{
  /** True when the running Java is at least major.minor, counted the old way (1.5 is 1, 5; 17 is 17, 0). */
  static boolean isAtLeast(int major, int minor)
  {
    String[] version = System.getProperty("java.specification.version").split("\\.");
    int runningMajor = Integer.parseInt(version[0]);
    int runningMinor = version.length > 1 ? Integer.parseInt(version[1]) : 0;
    return runningMajor > major || (runningMajor == major && runningMinor >= minor);
  }
}
