package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * This class is a customized exception used to override the getMessage(Locale) function used by
 * the JRC java framework.  This is needed in order to provide localized messages from the
 * JRC component.
 */
class ManagedRASException extends SDKException
{
   private String message = null;
   private Exception cause = null;

   protected ManagedRASException(String[] messages, Exception cause)
   {
      super(messages, cause);
      // Only the first message is kept, so the array must hold at least one element.
      this.message = messages[0];
      this.cause = cause;
   }

   /**
    * Gets the exception message of the client SDK exception.
    *
    * @param locale ( currently unused )
    * @return the exception message
    */
   public String getMessage(Locale locale)
   {
      // The locale is ignored; the message is always the one given at construction.
      return getMessage();
   }

   /**
    * Gets the exception message of the client SDK exception.
    *
    * @return the exception message
    */
   public String getMessage()
   {
      return message;
   }
}
