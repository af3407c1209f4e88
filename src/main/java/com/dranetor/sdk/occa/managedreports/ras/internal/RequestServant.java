package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa.DTSRequestCallbackPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;

/**
 * The callback object that the adapter's requests name: the request service calls it with each
 * answer, which its response handler passes on to the request waiting in the table.
 */
class RequestServant extends DTSRequestCallbackPOA
{
    private final RequestTable table;
    private ResponseHandler handler;

    RequestServant(RequestTable table)
    {
        this.table = table;
    }

    public void Response(int requestID, property[] response)
    {
        ResponseHandler h = handler;
        if (h != null)
            h.handle(requestID, response);
    }

    /** Answers that come later are dropped; the servant is deactivated when it was active. */
    void free()
    {
        handler = null;
        try
        {
            _poa().deactivate_object(_object_id());
        }
        catch (Exception e)
        {
            // never activated, or already gone
        }
    }

    /** Reads an answer's properties into a RawResponse and hands it to the table, which wakes its request. */
    static class ResponseHandler
    {
        private final RequestServant servant;

        ResponseHandler(RequestServant servant)
        {
            this.servant = servant;
            servant.handler = this;
        }

        void handle(int requestID, property[] response)
        {
            RawResponse raw = new RawResponse();
            for (int i = 0; i < response.length; i++)
            {
                String name = response[i].name;
                if (name.equals("AdapterVersion"))
                    raw.version = response[i].value.extract_long();
                else if (name.equals("ContentType"))
                    raw.contentType = response[i].value.extract_string();
                else if (name.equals("Data"))
                    raw.data = SeqOctetHelper.extract(response[i].value);
                else if (name.equals("ErrorName"))
                    raw.errorName = response[i].value.extract_string();
            }
            servant.table.setResponse(requestID, raw);
        }
    }
}
