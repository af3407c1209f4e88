package com.dranetor.standin.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3POA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3POA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallKind;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonResult;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import org.omg.CORBA.BooleanHolder;
import org.omg.PortableServer.Servant;

import java.util.List;

/**
 * STAND-IN services of the central management server over CmsData: "Logon" (by user and
 * password, trusted password or logon token), and per session "Session" (logoff, logon tokens,
 * the user, rights batches) and "InfoStore" (stored-object queries). A session's services are
 * handed out for its session URI only while it is logged on.
 */
class EnterpriseServices
{
    /** Objects per answer batch of a query; the rest come through the iterator. */
    static final int BATCH = 3;

    static void register(CentralManagementServer cms, final CmsData data) throws Exception
    {
        cms.register("Logon", new LogonPOA()
        {
            public LogonResult UserLogon(String user, String password, String authentication) throws oca_abuse
            {
                return result(data.logon(user, password, authentication));
            }

            public LogonResult TokenLogon(String logonToken) throws oca_abuse
            {
                return result(data.tokenLogon(logonToken));
            }
        });
        cms.registerPerSession("Session", uri -> {
            String session = data.session(uri);
            return session == null ? null : new SessionServant(data, session);
        });
        cms.registerPerSession("InfoStore", uri -> {
            final String session = data.session(uri);
            return session == null ? null : new InfoStoreEx3POA()
            {
                public void queryEx3(int version, int flags, String query, InfoWireObjects3Holder objects,
                                     InfoObjectWireIteratorEx3Holder iterator) throws oca_abuse
                {
                    data.userOf(session);
                    List all = data.query(query);
                    objects.value = batch(all);
                    iterator.value = all.isEmpty() ? null : InfoObjectWireIteratorEx3Helper.narrow(activate(this, new QueryIterator(all)));
                }

                public void free()
                {
                    deactivate(this);
                }
            };
        });
    }

    private static LogonResult result(String[] r)
    {
        return new LogonResult(r[0], r[1], r[2], r[3]);
    }

    /** Takes the next batch off the list. */
    static info_wire_ob3[] batch(List rest)
    {
        List next = rest.subList(0, Math.min(BATCH, rest.size()));
        info_wire_ob3[] batch = (info_wire_ob3[])next.toArray(new info_wire_ob3[next.size()]);
        next.clear();
        return batch;
    }

    static org.omg.CORBA.Object activate(Servant by, Servant servant)
    {
        try
        {
            return by._poa().servant_to_reference(servant);
        }
        catch(Exception e)
        {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    static void deactivate(Servant servant)
    {
        try
        {
            servant._poa().deactivate_object(servant._object_id());
        }
        catch(Exception e)
        {
            throw new org.omg.CORBA.INTERNAL(e.toString());
        }
    }

    private static class QueryIterator extends InfoObjectWireIteratorEx3POA
    {
        private final List m_rest;

        QueryIterator(List rest)
        {
            m_rest = rest;
        }

        public synchronized void getNextBatchEx3(int version, InfoWireObjects3Holder objects, BooleanHolder moreData)
        {
            objects.value = batch(m_rest);
            moreData.value = !m_rest.isEmpty();
        }

        public void free()
        {
            deactivate(this);
        }
    }

    private static class SessionServant extends SessionBatchExPOA
    {
        private final CmsData m_data;
        private final String m_session;

        SessionServant(CmsData data, String session)
        {
            m_data = data;
            m_session = session;
        }

        public void UserLogoff()
        {
            m_data.logoff(m_session);
        }

        public String CreateLogonToken(String clientComputer, int validMinutes, int validNumLogons) throws oca_abuse
        {
            return m_data.createToken(m_session, validMinutes, validNumLogons);
        }

        public void ReleaseToken(String token)
        {
            m_data.releaseToken(token);
        }

        public String GetUserInfo() throws oca_abuse
        {
            return m_data.userBag(m_data.userOf(m_session));
        }

        public void free()
        {
            deactivate(this);
        }

        /**
         * Bool, numeric and string rights are answered from the data file (a value or no value);
         * other requests fail.
         */
        public void Process(BatchInChunk[] input, BatchOutStreamHolder output) throws oca_abuse
        {
            String user = m_data.userOf(m_session);
            output.value = new BatchOutChunk[input.length];
            for(int i = 0; i < input.length; i++)
            {
                BatchOutChunk out = new BatchOutChunk();
                int kind = input[i].discriminator().value();
                if(kind == CallKind._CallLoadCacheBool)
                {
                    LoadCacheInStruct in = input[i].LoadCacheBool();
                    Boolean right = m_data.right(user, in.ObjectID, in.RightID);
                    if(right == null)
                        out.RightInfo(new RightInfoOutStruct(1));
                    else
                        out.LoadCacheBool(new LoadCacheBoolOutStruct(right.booleanValue()));
                }
                else if(kind == CallKind._CallLoadCacheDWord)
                {
                    LoadCacheInStruct in = input[i].LoadCacheDWord();
                    int[] range = m_data.numericRight(user, in.ObjectID, in.RightID);
                    if(range == null)
                        out.RightInfo(new RightInfoOutStruct(1));
                    else
                        out.LoadCacheDWord(new LoadCacheDWordOutStruct(range[0], range[1]));
                }
                else if(kind == CallKind._CallLoadCacheString)
                {
                    LoadCacheInStruct in = input[i].LoadCacheString();
                    String[] values = m_data.stringRight(user, in.ObjectID, in.RightID);
                    if(values == null)
                        out.RightInfo(new RightInfoOutStruct(1));
                    else
                        out.LoadCacheString(new LoadCacheStringOutStruct(values));
                }
                else
                {
                    out.CallFailure(new CallFailureOutStruct(input[i].discriminator(), i, CmsData.BAD_QUERY));
                }
                output.value[i] = out;
            }
        }
    }
}
