/*
 * Tracks a lifecycle phase and an in-use count in one int, and raises localised errors when an
 * operation arrives in the wrong phase. Negative values are phases; zero and above mean started,
 * with each enter raising and each leave lowering the count, so the two calls must be paired. The
 * phase setters go through setStateIfNotProcessing, which ignores them while the count is above
 * zero, and starting and stopping first check the current value through applyErrorForState. Errors
 * use the code and message given to the constructor for that phase, with the message resolved in
 * the product locale.
 */
package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

public class ObjectState 
   {
      // States: -4 resetting, -3 starting, -2 stopping, -1 stopped, 0 started, > 0 processing
      private int state = ObjectStateEnum.undefined.value();
      private int resetErrorCode = 0;
      private int startingErrorCode = 0; 
      private int stoppingErrorCode = 0; 
      private int stoppedErrorCode = 0; 
      private int startedErrorCode = 0;
      private String resetMessage = null;
      private String startingMessage = null;
      private String stoppingMessage = null;
      private String stoppedMessage = null;
      private String startedMessage = null;
      private Locale productLocale=null;
      private Locale preferredLocale=null;
      
      /**
       * Each phase gets a code and a message; a null message makes applyErrorForState raise
       * nothing for that phase.
       */
      public ObjectState(Locale productLoc, Locale preferredLoc, int resetCode, String resetMsg, int startingCode, String startingMsg, int stoppingCode, String stoppingMsg, int stoppedCode, String stoppedMsg, int startedCode, String startedMsg)
      {
        productLocale = productLoc;
        preferredLocale = preferredLoc;          
        resetErrorCode = resetCode;
        startingErrorCode = startingCode;
        stoppingErrorCode = stoppingCode;
        stoppedErrorCode = stoppedCode;
        startedErrorCode = startedCode;
        resetMessage = resetMsg;
        startingMessage = startingMsg;
        stoppingMessage = stoppingMsg;
        stoppedMessage = stoppedMsg;
        startedMessage = startedMsg;
      }    
      
      public void enter() throws ReportSDKException
      {
        // When not ready, the error comes from applyErrorForState; the increment below runs only
        // if that call did not throw.
        if (!isReadyToProcess(state)) {applyErrorForState(state);}
        
        // From started (0) this becomes 1, marking the object busy, and a nested enter gives 2.
        state++;
      }

      public int getObjectState()
      {
        return state;
      }

      public static boolean isProcessing(int state)
      {
        return state > 0;
      }

      public static boolean isReadyToProcess(int state)
      {
        //Returns true when started or processing.
        return state >= 0;
      }

      public void leave() throws ReportSDKException
      {
        // There is no check here, so each call must follow a successful enter; two enters followed
        // by two leaves take 0 back to 0.
        state--;
      }

      private void applyErrorForState(int state) throws ReportSDKException
      {
        //Throw the proper exception based on the current state
        //If resetting...
        if (state == -4)
        {
          if (resetMessage != null)
          {
            throwError(resetErrorCode, resetMessage);
          }
        }
        else if (state == -3)
        {
          if (startingMessage != null)
          {
            throwError(startingErrorCode, startingMessage);
          }
        }
        else if (state == -2)
        {
          if (stoppingMessage != null)
          {
            throwError(stoppingErrorCode, stoppingMessage);
          }
        }
        else if (state == -1)
        {
          if (stoppedMessage != null)
          {
            throwError(stoppedErrorCode, stoppedMessage);
          }
        }
      }

      public void reset()
      {
        setStateIfNotProcessing(-4);
      }

      public void setLocale(Locale applicationLocale)
      {
        // Sets both locales, whereas setProductLocale and setPreferredViewingLocale each change
        // only one.
        this.productLocale = applicationLocale;
        preferredLocale = applicationLocale;
      }

      public void setProductLocale(Locale applicationLocale)
      {
        this.productLocale = applicationLocale;
      }

      public void setPreferredViewingLocale(Locale preferredViewingLocale)
      {
        this.preferredLocale = preferredViewingLocale;
      }

      private void setStateIfNotProcessing(int newState)
      {
        //Only set the new state if it is not currently processing
        if (!ObjectState.isProcessing(state))
        {
          state = newState;
        }
      }

      public void started()
      {
        setStateIfNotProcessing(0);
      }

      public void starting() throws ReportSDKException
      {
        int currentState = getObjectState();
        if (currentState == -4)
        {
          //a reset object may be started without an error
        }
        else if (currentState == 0)
        {
          // Starting an object that is already started reports the started code and message.
          throwError(startedErrorCode, startedMessage);
        }
        else
        {
          // From -3, -2 or -1 this throws if that phase's message is set; from a positive count
          // nothing is thrown, and the call below then leaves the count unchanged.
          applyErrorForState(currentState);
        }
        setStateIfNotProcessing(-3);
      }

      public void stopped()
      {
        setStateIfNotProcessing(-1);
      }

      public void stopping() throws ReportSDKException
      {
        int currentState = getObjectState();
        if (!isReadyToProcess(currentState))
        {
          applyErrorForState(currentState);
        }
        // From 0 this becomes -2, but from a count of 3 it stays 3.
        setStateIfNotProcessing(-2);
      }

      private void throwError(int errorID, String errorMessage) throws ReportSDKException
      {
        // The stored message is passed to SDKResourceManager.getString together with the product
        // locale, and the resulting text goes into the exception along with the code.
        ReportSDKException.throwReportSDKException(errorID, SDKResourceManager.getString(errorMessage, productLocale));
      }
    }
