/*
 * Registers three services on the server over one shared CmsData: Logon maps CmsData's logon
 * results to a LogonResult, while the Session and InfoStore factories build a servant for a
 * session URI only when CmsData knows that session, else they return null. An InfoStore query
 * checks the session, returns the first BATCH objects, and hands out a QueryIterator only when
 * some are left. batch() removes what it takes from the shared list, so seven results come as 3,
 * then 3 with more data, then 1 without. Process answers rights requests in order: four answers
 * per principal-right request, none for grants or removals.
 */
package com.dranetor.standin.cms;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Helper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3POA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx3POA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallKind;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.LogonResult;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import org.omg.CORBA.BooleanHolder;
import org.omg.PortableServer.Servant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
         * Answers rights requests from the data file, in the order of the requests: the user's
         * bool, numeric and string rights (a value or no value); a principal's (the principal
         * variants) as four answers, its own value, then the values of its groups (the parent-group
         * variants; the stand-in keeps no rights inherited from parent objects, so those variants
         * have no value); the principals that hold rights on an object, their explicit bool and
         * numeric rights, and the prog ids with custom rights on it. Grants and removals change
         * the data while the stand-in runs and add no answer.
         */
        public void Process(BatchInChunk[] input, BatchOutStreamHolder output) throws oca_abuse
        {
            List user = m_data.principalsOf(m_data.userOf(m_session));
            List answers = new ArrayList();
            for(int i = 0; i < input.length; i++)
            {
                BatchInChunk in = input[i];
                BatchOutChunk out = new BatchOutChunk();
                switch(in.discriminator().value())
                {
                    case CallKind._CallLoadCacheBool:
                    {
                        LoadCacheInStruct load = in.LoadCacheBool();
                        Boolean right = m_data.right(user, load.ObjectID, load.RightID);
                        if(right == null)
                            out.RightInfo(new RightInfoOutStruct(1));
                        else
                            out.LoadCacheBool(new LoadCacheBoolOutStruct(right.booleanValue()));
                        break;
                    }
                    case CallKind._CallLoadCacheDWord:
                    {
                        LoadCacheInStruct load = in.LoadCacheDWord();
                        int[] range = m_data.numericRight(user, load.ObjectID, load.RightID);
                        if(range == null)
                            out.RightInfo(new RightInfoOutStruct(1));
                        else
                            out.LoadCacheDWord(new LoadCacheDWordOutStruct(range[0], range[1]));
                        break;
                    }
                    case CallKind._CallLoadCacheString:
                    {
                        LoadCacheInStruct load = in.LoadCacheString();
                        String[] values = m_data.stringRight(user, load.ObjectID, load.RightID);
                        if(values == null)
                            out.RightInfo(new RightInfoOutStruct(1));
                        else
                            out.LoadCacheString(new LoadCacheStringOutStruct(values));
                        break;
                    }
                    case CallKind._CallAdmLoadCacheBool:
                    case CallKind._CallAdmLoadCacheDWord:
                    case CallKind._CallAdmLoadCacheString:
                        principalRight(in, answers);
                        continue;
                    case CallKind._CallGrantRightBool:
                    {
                        GrantRightBoolInStruct grant = in.GrantRightBool();
                        m_data.setRight(grant.ObjectID, grant.GroupID, grant.RightID, String.valueOf(grant.Value));
                        continue;
                    }
                    case CallKind._CallGrantRightDWord:
                    {
                        GrantRightDWordInStruct grant = in.GrantRightDWord();
                        m_data.setRight(grant.ObjectID, grant.GroupID, grant.RightID, String.valueOf(grant.Value));
                        continue;
                    }
                    case CallKind._CallGrantRightString:
                    {
                        GrantRightStringInStruct grant = in.GrantRightString();
                        m_data.setRight(grant.ObjectID, grant.GroupID, grant.RightID, grant.Value);
                        continue;
                    }
                    case CallKind._CallRemoveRight:
                    {
                        RemoveRightInStruct remove = in.RemoveRight();
                        m_data.setRight(remove.ObjectID, remove.GroupID, remove.RightID, null);
                        continue;
                    }
                    case CallKind._CallGetPrincipals:
                    {
                        Set principals = new LinkedHashSet();
                        for(Iterator it = m_data.rightsOn(in.GetPrincipals().ObjectID).iterator(); it.hasNext();)
                            principals.add(((String[])it.next())[0]);
                        out.Principals(new PrincipalsOutStruct((String[])principals.toArray(new String[principals.size()])));
                        break;
                    }
                    case CallKind._CallAdmLoadCacheExplicitBool:
                    case CallKind._CallAdmLoadCacheExplicitDWord:
                        explicitRights(in, out);
                        break;
                    case CallKind._CallGetProgIdsWithCustomRights:
                        out.Progids(new ProgIdsWithCustomRightsOutStruct(m_data.customRights(in.GetProgIdsWithCustomRights().ObjectID)));
                        break;
                    default:
                        out.CallFailure(new CallFailureOutStruct(in.discriminator(), i, CmsData.BAD_QUERY));
                }
                answers.add(out);
            }
            output.value = (BatchOutChunk[])answers.toArray(new BatchOutChunk[answers.size()]);
        }

        /** The four answers of a principal's right: no parent object and no parent group, parent object, parent group, both. */
        private void principalRight(BatchInChunk in, List answers)
        {
            int kind = in.discriminator().value();
            AdmLoadCacheInStruct load = kind == CallKind._CallAdmLoadCacheBool ? in.AdmLoadCacheBool()
                : kind == CallKind._CallAdmLoadCacheDWord ? in.AdmLoadCacheDWord() : in.AdmLoadCacheString();
            for(int variant = 0; variant < 4; variant++)
            {
                boolean parentObject = (variant & 1) != 0;
                boolean parentGroup = (variant & 2) != 0;
                List principals = parentObject ? new ArrayList() : parentGroup ? m_data.groupsOf(load.GroupID) : Collections.singletonList(load.GroupID);
                BatchOutChunk out = new BatchOutChunk();
                Boolean right = m_data.right(principals, load.ObjectID, load.RightID);
                int[] range = m_data.numericRight(principals, load.ObjectID, load.RightID);
                String[] values = m_data.stringRight(principals, load.ObjectID, load.RightID);
                if(kind == CallKind._CallAdmLoadCacheBool && right != null)
                    out.AdmLoadCacheBool(new AdmLoadCacheBoolOutStruct(parentObject, parentGroup, right.booleanValue()));
                else if(kind == CallKind._CallAdmLoadCacheDWord && range != null)
                    out.AdmLoadCacheDWord(new AdmLoadCacheDWordOutStruct(parentObject, parentGroup, range[0], range[1]));
                else if(kind == CallKind._CallAdmLoadCacheString && values != null)
                    out.AdmLoadCacheString(new AdmLoadCacheStringOutStruct(parentObject, parentGroup, values));
                else
                    out.AdmRightInfo(new AdmRightInfoOutStruct(parentObject, parentGroup, 1));
                answers.add(out);
            }
        }

        /** Each principal's explicit bool rights (true or false) or numeric rights (whole numbers) on the object. */
        private void explicitRights(BatchInChunk in, BatchOutChunk out)
        {
            boolean bool = in.discriminator().value() == CallKind._CallAdmLoadCacheExplicitBool;
            List rights = m_data.rightsOn(bool ? in.AdmLoadCacheExplicitBool().ObjectID : in.AdmLoadCacheExplicitDWord().ObjectID);
            List bools = new ArrayList();
            List numbers = new ArrayList();
            for(Iterator it = rights.iterator(); it.hasNext();)
            {
                String[] r = (String[])it.next();
                if(r[2].equals("true") || r[2].equals("false"))
                    bools.add(new AdmLoadCacheExplicitBoolSeqElem(r[0], Integer.parseInt(r[1]), r[2].equals("true")));
                else if(r[2].matches("-?\\d+"))
                    numbers.add(new AdmLoadCacheExplicitDWordSeqElem(r[0], Integer.parseInt(r[1]), Integer.parseInt(r[2])));
            }
            if(bool)
                out.ExplicitBool(new AdmLoadCacheExplicitBoolOutStruct((AdmLoadCacheExplicitBoolSeqElem[])bools.toArray(new AdmLoadCacheExplicitBoolSeqElem[bools.size()])));
            else
                out.ExplicitDWord(new AdmLoadCacheExplicitDWordOutStruct((AdmLoadCacheExplicitDWordSeqElem[])numbers.toArray(new AdmLoadCacheExplicitDWordSeqElem[numbers.size()])));
        }
    }
}
