/*
 * Launches a program plugin as its own process. It reads a logon token, an object ID and a class
 * name from the command line, loads that class, logs on with the token, gets the InfoStore service
 * and calls the class's run method with any remaining arguments. Classes assignable to
 * IProgramBaseEx are checked first and also receive the info object found by querying the object
 * ID; IProgramBase classes get only the session, the store and the arguments. Each failing step
 * prints a "PROCPROGRAM:PROGRAM_ERROR" line, a numeric code and sometimes details to standard
 * output, then exits with status 1, so each later step can rely on the values set by earlier ones.
 */
package com.dranetor.sdk.plugin.desktop.program.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.program.IProgramBase;
import com.dranetor.sdk.plugin.desktop.program.IProgramBaseEx;

/**
 * The main class used to run a program plugin's run method
 */
public class ProgramWrapper
{
    /**
     * Cached Class objects for the two plugin interfaces, left null until main first needs them
     * and then filled through classForName.
     */
    static Class programBaseExClass;
    static Class programBaseClass;

    /**
     * Main wrapper method
     * 
     * @param args logon token, object ID, program class name, then the program's own arguments
     */
    public static void main( String[] args )
    {
        // Stops before args is indexed, because fewer than three entries cannot supply the token,
        // the ID and the class name.
        if ( args.length < 3 )
        {
            System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
            System.out.println( 65168 );
            System.exit( 1 );
        }

        String logonToken = args[0];
        String objectID = args[1];
        String mainClass = args[2];

        Class programClass = null;

        try
        {
            // The plugin class is resolved by the current thread's context class loader, so it
            // must be visible to that loader.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            programClass = classLoader.loadClass( mainClass );
        }
        catch ( Exception e )
        {
            System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
            System.out.println( 65169 );
            System.out.println( mainClass );
            System.out.println( e.toString() );
            System.exit( 1 );
        }
        boolean UseExtendedInterface = false;
        // The extended interface is tested first, so a class assignable to both interfaces takes
        // the extended path.
        if ((programBaseExClass == null ? ( programBaseExClass = classForName("com.dranetor.sdk.plugin.desktop.program.IProgramBaseEx")):programBaseExClass).isAssignableFrom( programClass))
        {
            UseExtendedInterface = true;
        }
        else if ((programBaseClass == null ? ( programBaseClass = classForName("com.dranetor.sdk.plugin.desktop.program.IProgramBase")):programBaseClass).isAssignableFrom( programClass))
        {
            UseExtendedInterface = false;
        }
        else
        {
            // The class implements neither plugin interface, so there is no run method to call.
            System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
            System.out.println( 65170 );
            System.exit( 1 );
        }

        IEnterpriseSession entSession = null;
        try
        {
            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
            entSession = sessionMgr.logonWithToken( logonToken );
        }
        catch ( SDKException e )
        {
            System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
            System.out.println( 65171 );
            System.out.println( e.toString() );
            System.exit( 1 );
        }

        IInfoStore infostore = null;
        try
        {
            // The cast assumes the service registered as "InfoStore" is an IInfoStore.
            infostore = ( IInfoStore )entSession.getService( "InfoStore" );
        }
        catch ( SDKException e )
        {
            System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
            System.out.println( 65172 );
            System.exit( 1 );
        }

        // Everything after the third argument is passed on. For example, {token, "42", "a.B", "x",
        // "y"} gives {"x", "y"}, and exactly three arguments give an empty array rather than null.
        String[] subArgs = new String[args.length - 3];
        System.arraycopy( args, 3, subArgs, 0, args.length - 3 );

        if ( UseExtendedInterface )
        {
            IProgramBaseEx program = null;

            try
            {
                // newInstance needs an accessible no-argument constructor. Any exception,
                // including one thrown by the constructor, is reported under the same code.
                program = ( IProgramBaseEx )programClass.newInstance();
            }
            catch ( Exception e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65173 );
                System.out.println( mainClass );
                System.out.println( e.toString() );
                System.exit( 1 );
            }

            IInfoObject pluginObject = null;
            IInfoObjects resultSet = null;
            try
            {
                // Trimming lets " 42 " parse as 42. A non-numeric ID raises NumberFormatException,
                // which is reported under the same code as a failed query.
                int id = Integer.parseInt( objectID.trim() );
                String queryString = "SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS WHERE SI_ID='" + id + "'";
                resultSet = infostore.query( queryString );
                // Exactly one matching object is required. Zero or several results exit and print,
                // for example, "0 != 1".
                if ( resultSet.getResultSize() != 1 )
                {
                    System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                    System.out.println( 65174 );
                    System.out.println( resultSet.getResultSize() + " != 1" );
                    System.exit( 1 );
                }

                pluginObject = ( IInfoObject )resultSet.get( 0 );
            }
            catch ( NumberFormatException e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65174 );
                System.out.println( e.toString() );
                System.exit( 1 );
            }
            catch ( SDKException e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65174 );
                System.out.println( e.toString() );
                System.exit( 1 );
            }

            try
            {
                // The object ID is passed as the original, untrimmed string, next to the object it
                // selected.
                program.run( entSession, infostore, pluginObject, objectID, subArgs );
            }
            catch ( SDKException e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65175 );
                System.out.println( e.toString() );
                System.exit( 1 );

            }
        }
        else
        // use old interface.
        {
            IProgramBase program = null;
            try
            {
                
                program = ( IProgramBase )programClass.newInstance();
            }
            catch ( Exception e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65173 );
                System.out.println( mainClass );
                System.out.println( e.toString() );
                System.exit( 1 );
            }

            try
            {
                // The older interface gets no info object, so this path never queries the object
                // ID.
                program.run( entSession, infostore, subArgs );
            }
            catch ( SDKException e )
            {
                System.out.println( "PROCPROGRAM:PROGRAM_ERROR" );
                System.out.println( 65175 );
                System.out.println( e.toString() );
                System.exit( 1 );

            }
        }
    }

    /**
     * Loads a class by name through Class.forName. A ClassNotFoundException becomes a
     * NoClassDefFoundError that keeps the original as its cause, and any throwable is then
     * rethrown unchanged through rethrow.
     */
    static Class classForName(String className)
    {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException notFound) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the throwable propagates as-is without being
        // wrapped or declared. The method never returns normally.
        throw (T)thrown;
    }
}
