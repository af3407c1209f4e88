/*
 * A raw ArrayList with Vector-style method names that takes part in the IClone protocol for
 * copying and comparing. clone makes an empty instance of the runtime class and fills it through
 * copyTo, which clears the target and then appends each element, cloning IClone elements when
 * recurse is set. findIndexOf tries plain indexOf before a content match, and hasContent compares
 * two lists position by position.
 */
package com.dranetor.sdk.occa.report.lib;

import com.dranetor.client.helper.CloneUtil;

import java.util.ArrayList;

public class ReportSDKVector extends ArrayList implements IClone {

    public ReportSDKVector (ReportSDKVector refReportSDKVector) {
        // The new list is still empty here, so copyTo only appends, cloning IClone elements deeply
        // because recurse is true.
        refReportSDKVector.copyTo(this, true);
    }

    public ReportSDKVector() {
    }

    public void addElement (Object oElem) {
        add(oElem);
    }

    public Object clone(boolean recurse) {
        Object oThe_Clone=null;
        try {
            // Using the runtime class makes a subclass such as Strings clone to its own type; a
            // class without an accessible no-argument constructor makes clone return null.
            oThe_Clone=this.getClass().newInstance();
        }
        catch (InstantiationException e) {
            // continue on, just return a null
        }
        catch (IllegalAccessException e) {
            // continue on, just return a null
        }
        if (oThe_Clone!=null) {
            this.copyTo(oThe_Clone, recurse);
        }
        return oThe_Clone;
    }

    public void copyTo(Object oDestination, boolean recurse) {
        int i,iLen;

        if (oDestination==null)  {
            throw new NullPointerException();
        }
        if (! (oDestination instanceof ReportSDKVector)) {
            throw new ClassCastException();
        }

        ReportSDKVector refReportSDKVector = (ReportSDKVector)oDestination;
        // Clearing first leaves the destination holding exactly this list's elements, in the same
        // order.
        refReportSDKVector.removeAllElements();
        iLen=this.size();
        for (i=0;i<iLen;++i) {
            Object oElem = get(i);
            // Without recurse, IClone elements are shared between source and destination rather
            // than copied.
            if ((oElem instanceof IClone)&&(recurse)) {
                refReportSDKVector.add(((IClone)oElem).clone(recurse));
            }
            else {
                refReportSDKVector.add(oElem);
            }
        }
    }

    public Object elementAt(int iIndex) {
        return get(iIndex);
    }

    public int findIndexOf (Object oElem) {

        int iLen;

        if (oElem==null) {
            return -1;
        }

        // The equals-based search runs first; the content scan below only runs when it finds
        // nothing and the argument is an IClone.
        int iFoundIndex=indexOf(oElem);
        if (iFoundIndex!=-1) {
            return iFoundIndex;
        }

        if (! (oElem instanceof IClone)) {
            return -1;
        }

        IClone refIClone = (IClone)oElem;

        iLen=this.size();
        for (int i=0;i<iLen;++i) {
            // The argument's hasContent is called with each element, not the element's hasContent
            // with the argument.
            if (refIClone.hasContent(get(i))) {
                return i;    // found element that matches
            }
        }

        return -1;   // no element matching found
    }  // END findIndexOf

    public boolean hasContent(Object oDestination) {
        Object oThis;
        Object oThat;

        if (oDestination==null) {
            return false;
        }
        if (! (oDestination instanceof ReportSDKVector)) {
            return false;
        }

        ReportSDKVector refReportSDKVector = (ReportSDKVector)oDestination;

        int iLen = refReportSDKVector.size();

        // Lists of different size never match, so the element loop only runs on equal lengths.
        if ((this.size()) != iLen) {
            return false;
        }

        for (int i=0;i<iLen;++i) {
            oThis = get(i);
            oThat = refReportSDKVector.get(i);

            // The element of this list decides the comparison: IClone elements go through
            // CloneUtil.hasContent, all others through CloneUtil.equalObjects.
            if (oThis instanceof IClone) {
                if (! (CloneUtil.hasContent(oThis,oThat))) {
                    return false;
                }
            }
            else if (! (CloneUtil.equalObjects(oThis,oThat))) {
                return false;
            }
        }

        return true;
    }

    public void insertElementAt (Object oElem, int iIndex) {
        add(iIndex,oElem);
    }

    public void removeAllElements() {
        clear();
    }
}
