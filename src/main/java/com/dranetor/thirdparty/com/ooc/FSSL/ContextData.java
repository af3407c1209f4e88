package com.dranetor.thirdparty.com.ooc.FSSL;

import java.net.Socket;

 /**
 * Interface definition: ContextData.
**/
public interface ContextData
{

        /**
         * Get the contexts id
         * @return the contexts id
         */
	public int id();

        /**
         * Do something on exit of a connect calling.
         * This will only be called for a socket that failed
         * @param s The socket that had the error
         * @return a possible socket created for failure recovery
         */
	public Socket connect(Socket s);

        /**
         * Do something on exit of an accept calling.
         * This will only be called for a socket that failed.
         * @param s The socket that had the error
         * @return a possible socket created for failure recovery
         */
	public Socket accept(Socket s);

        /**
         * Get the associated logger for this context.
         * @return The associated logger.
         */
	public Logger logger();

        /**
         * Mark this ContextData as destroyed.
         */
	public void destroy();

        /**
         * Simple function to test if the ContextData has been
         * destroyed.   
         * @return true if the object has been destroyed.   
         */
	public boolean destroyed();

        /**
         * The implementation that this context uses.
         * @return the FSSL implementation being used.
         */
	public FSSLImpl getFSSLImpl();
}
