/*
 * Gives a report's custom formula functions a cached list, validated edits and change
 * notifications. getCustomFunctions fetches the list by request on first use and keeps it in
 * cachedCustomFunctions, which getCustomFunctionAt and updateCustomFunction read without fetching.
 * modify checks controller state, resolves the target by name, rejects renames and unsupported
 * syntax, then wraps the index and new function in a CustomFunctionChange passed to execute.
 * updateCustomFunction overwrites a cached entry in place, and fireEvent passes controller events
 * to the registered listeners.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultCode;
import com.dranetor.proxy.remoteagent.ResultErrorHandler;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.EventObject;

public class CustomFunctionController extends ReportController
  {

    /****************************************
     **										*
     **		Constructor						*
     **										*
     ****************************************/

    /* package-private - only classes in this package create instances of this class*/
    CustomFunctionController()
      {
      }

    /****************************************
     **										*
     **		values							*
     **										*
     ****************************************/

    private CustomFunctions cachedCustomFunctions = null;

    /****************************************
     **										*
     **		fireEvent						*
     **										*
     ****************************************/
    void fireEvent(ControllerEventKind aKind, EventObject anEvent) {

        // if the event is not of the right class, it's a problem
        if (!(anEvent instanceof CustomFunctionControllerEvent))
            throw new IllegalArgumentException();
        // The instanceof check above guarantees this cast succeeds; any other event type is
        // refused before a listener is called.
        CustomFunctionControllerEvent event = (CustomFunctionControllerEvent) anEvent;

        // now actually fire the event, by calling back to all registered listeners
        for (int i = 0; i < getEventListeners().size(); i++) {
            // Every registered listener must implement ICustomFunctionControllerEventListener,
            // otherwise this cast throws ClassCastException partway through the loop.
            ICustomFunctionControllerEventListener listener = (ICustomFunctionControllerEventListener) getEventListeners().elementAt(i);
            // Only changed and changing kinds reach a listener; any other kind matches no case and
            // notifies nobody.
            switch (aKind.value()) {
                case ControllerEventKind._changed :
                    listener.onChanged(event);
                    break;
                case ControllerEventKind._changing :
                    listener.onChanging(event);
                    break;
            }
        }
    }

    /**
     * Resolves a name to its position in the cached list, throwing when the name is empty or not
     * found.
     */
    private int getCustomFunctionIndex(String index) throws ReportSDKException {
        // first get the list of all custom fuctions
        CustomFunctions customFunctions = getCustomFunctions();
        // Stays -1 only when the list itself is null, in which case no error is raised.
        int usedIndex = -1;

        // The list is already fetched above, so even an empty name can trigger the first request.
        if (index == null || index.length() == 0) {
            ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_EmptyCuctomFuncName", getProductLocale()));
        }

        if (customFunctions != null) {
            usedIndex = customFunctions.find(index);

            // A negative result from find means no function has this name.
            if (usedIndex < 0) {
                Object[] args = { index };
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getStringWithParams("Error_CustomFunction_NotExist", getProductLocale(), args));
            }

        }
        return usedIndex;
    }

    /**
     * Accepts either a function object, whose name is used, or the name itself; null or any other
     * type falls to the IllegalArgumentException branch.
     */
    private String getFunctionName(Object pIndex) {
        String customName = "";
        if (pIndex instanceof ICustomFunction) {
            customName = ((ICustomFunction) pIndex).getName();
        } else if (pIndex instanceof String) {
            customName = (String) pIndex;
        } else {
            throw new IllegalArgumentException();
        }
        return customName;
    }

    /**
     * Unlike getCustomFunctions, this never fetches, so it returns null until the list has been
     * loaded.
     */
    ICustomFunction getCustomFunctionAt(int index) {
        if (cachedCustomFunctions != null)
            return cachedCustomFunctions.getCustomFunction(index);
        return null;
    }

    /****************************************
     **										*
     **		getCustomFunctions				*
     **										*
     ****************************************/
    public CustomFunctions getCustomFunctions() throws ReportSDKException {
        // Only the first call posts a request; later calls return the same cached object.
        if (cachedCustomFunctions == null) {
            // post the request
            ResultInfo result = sendRequest(275, 0, null);
            if (ResultCode.FAILED(result.getResultCode())) {
                ResultErrorHandler.throwError(result, getProductLocale());
            }
            cachedCustomFunctions = (CustomFunctions) result.getResultObj();
        }
        return cachedCustomFunctions;
    }

    /****************************************
     **										*
     **		modify							*
     **										*
     ****************************************/
    public void modify(Object anIndex, ICustomFunction newFunction) throws ReportSDKException {
        // Runs before any argument checks, so the controller state is validated first.
        checkState();

        // sanity check
        if (newFunction == null) throw new IllegalArgumentException();

        String cusotmFuncName = getFunctionName(anIndex);

        // Fails here if the named function does not exist, before the new function is inspected.
        int usedIndex = this.getCustomFunctionIndex(cusotmFuncName);

        // can't change name
        String changedName = newFunction.getName();

        if (changedName == null || changedName.length() == 0) {
            ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_EmptyCuctomFuncName", getProductLocale()));
        }
        // Comparison ignores case, so "MyFunc" replacing "myfunc" is accepted, but any other name
        // is rejected.
        if (!changedName.equalsIgnoreCase(cusotmFuncName))
            ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_CannotChangeCustomFuncName", getProductLocale()));

        // Only crystal syntax and the value 2 pass; -1 and any other value reach the error calls.
        switch (newFunction.getSyntax().value()) {
            case FormulaSyntax._crystal:
            case 2:
                break;
            case -1 :
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_CustomFunc_SyntaxNotSupported", getProductLocale()));
            default:
                ReportSDKException.throwReportSDKException(-2147213276, SDKResourceManager.getString("Error_Invalid_CustomFunc_Syntax", getProductLocale()));
        }

        // now actually make the change
        CustomFunctionChange change = new CustomFunctionChange();
        // The change is bound to this controller and records the resolved index, not the name.
        change.setController(this);
        change.setFunction(usedIndex, newFunction);
        // The change is handed to the inherited execute with false as its flag.
        this.execute(change, false);
    }

    /**
     * Does nothing when the list was never loaded, since there is no cached entry to update.
     */
    void updateCustomFunction(int pIndex, ICustomFunction function) {
        if (cachedCustomFunctions == null)
            return;

        // With three cached functions, only indexes 0 to 2 are accepted.
        if (pIndex < 0 || pIndex >= cachedCustomFunctions.size())
            throw new IllegalArgumentException();

        // The existing cached object is overwritten in place, so anyone already holding it sees
        // the new values.
        ICustomFunction tempFunction = cachedCustomFunctions.getCustomFunction(pIndex);
        ((IClone) function).copyTo(tempFunction, true);
    }

}
