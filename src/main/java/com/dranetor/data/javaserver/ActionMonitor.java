package com.dranetor.data.javaserver;

import java.io.File;

/**
 * Watchdog of the Java server: every call is framed by callStarted() and callEnded(). When no call has been
 * running for the timeout (none when 0), or when stopServer() asks for it, it deletes the reference file
 * and ends the process, so that the report engine starts a new server when it needs one.
 */
class ActionMonitor extends Thread
{
  private final long timeout;
  private final String refFile;
  private int calls;
  private long lastCall = System.currentTimeMillis();
  private boolean stop;

  ActionMonitor(String name, long timeout, String refFile)
  {
    super(name);
    this.timeout = timeout;
    this.refFile = refFile;
    setDaemon(true);
    start();
  }

  /** A call begins. */
  synchronized void callStarted()
  {
    calls++;
  }

  /** A call ends. */
  synchronized void callEnded()
  {
    calls--;
    lastCall = System.currentTimeMillis();
  }

  /** Ends the process now. */
  synchronized void stopServer()
  {
    stop = true;
    notifyAll();
  }

  public void run()
  {
    synchronized (this)
    {
      while (!stop && (timeout <= 0 || calls > 0 || System.currentTimeMillis() - lastCall < timeout))
      {
        try
        {
          wait(timeout <= 0 ? 0 : timeout);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }
    new File(refFile).delete();
    System.exit(0);
  }
}
