/*
 * Caches the results of security-right queries that are fetched in batches from a remote
 * session-batch service. Each query becomes a BatchInChunk. A BatchHelper calls back batchProcess
 * to send its chunks through the proxy stub, then batchOutput to turn each BatchOutChunk into a
 * CacheEntry, which is stored under a CacheKey in a shared map of soft references. The check
 * methods submit through one shared helper and read the result straight back. The cache, set and
 * remove methods go through a per-thread helper: batch() opens it, commit() processes it and
 * rollback() clears it. Entries expire 60 seconds after creation, and admin results can be
 * combined across parent-object and parent-group variants under a bit mask.
 */
package com.dranetor.sdk.occa.security.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.collections.ArraysHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitBoolSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitDWordSeqElem;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheExplicitInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmLoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.AdmRightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchInChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutChunk;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.BatchOutStreamHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallKind;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.CallFailureOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightBoolInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightDWordInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.GrantRightStringInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheBoolOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheDWordOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.LoadCacheStringOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.PrincipalsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ProgIdsWithCustomRightsOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RemoveRightInStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.ResultKind;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.BatchPackage.RightInfoOutStruct;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAs.SessionBatchExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.BooleanHolder;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.security.IBatch;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each BatchHelper this class creates is given this object as both input processor and output
 * listener, so requests and results from every helper pass through batchProcess and batchOutput.
 */
class CacheController implements IBatch, ICacheControllerAdmin, ICacheController, IRights, IRightsAdmin, BatchHelper.BatchInputProcessor, BatchHelper.BatchOutputListener {
    private static final ILogger LOG;
    /**
     * Lifetime of an entry in milliseconds; isDataStillValid applies the same 60000 ms limit as a
     * literal.
     */
    protected static final long MAX_CACHE_AGE = 60000L;
    private IManagedService m_handler;
    private SessionBatchExOperations m_batchStub;
    /**
     * Shared by all threads for the check and get methods, which submit one chunk and need its
     * result in the map before they return.
     */
    private BatchHelper m_checkHelper;
    /**
     * Maps each Thread to its own load helper; the weak keys let a mapping go once nothing else
     * refers to its thread.
     */
    private Map m_tl_loadBatchHelper;
    /**
     * Keys are CacheKey and values are CacheRef; entries can disappear at any time when the
     * collector clears a soft reference.
     */
    private Map m_map;
    /**
     * Receives CacheRefs whose entries the garbage collector cleared, so getCachedEntry can remove
     * their stale map slots.
     */
    private ReferenceQueue m_refqueue;
    /**
     * Set by batch(true) and reset by commit() and rollback(); one field serves all threads, so a
     * cached batch opened on one thread also changes how cacheBool, cacheLong and cacheString
     * behave on other threads until it ends.
     */
    private boolean m_useCache = false;
    /**
     * Counter stamped on the explicit-principal entries built in one batchOutput call, so that
     * only entries from the same response are merged.
     */
    private int m_epoch;
    /**
     * Id that separates explicit-principal keys; the methods pass the literal 1 wherever this id
     * is meant.
     */
    private static final int EXPLICIT_RIGHTS_ID = 1;
    /**
     * Id that keeps prog-id keys apart from principals keys built from the same object ID and
     * type.
     */
    private static final int PROG_IDS_ID = 2;

    /**
     * Leaves every field null; only the handler constructor builds a working controller.
     */
    private CacheController() {
    }

    CacheController(IManagedService handler) throws SDKException {
        this.m_handler = handler;
        // The stub built from the handler is used for every remote call, by both the check helper
        // and all load helpers.
        this.m_batchStub = new _SessionBatchExProxy(this.m_handler);
        this.m_checkHelper = new BatchHelper(this.m_batchStub, this, this);
        this.m_map = new Hashtable();
        this.m_refqueue = new ReferenceQueue();
        this.m_tl_loadBatchHelper = new WeakHashMap();
    }

    // One load helper per thread.
    private BatchHelper getLoadHelper() throws SDKException {
        Map helperMap = this.m_tl_loadBatchHelper;
        // WeakHashMap is not synchronized, so the lookup and insert both happen under its lock; a
        // thread then gets the same helper on each call through batch, the cache methods and
        // commit.
        synchronized(helperMap) {
            BatchHelper loadHelper = (BatchHelper)helperMap.get(Thread.currentThread());
            if (loadHelper == null) {
                loadHelper = new BatchHelper(this.m_batchStub, this, this);
                helperMap.put(Thread.currentThread(), loadHelper);
            }

            return loadHelper;
        }
    }

    /**
     * Opens a batch in which the cache methods do not consult the cache.
     */
    public synchronized int batch() throws SDKException {
        return this.batch(false);
    }

    /**
     * Throws BatchState if the calling thread already has an active batch; batches do not nest per
     * thread.
     */
    public synchronized int batch(boolean useCache) throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (loadHelper.isActive()) {
            throw new SecurityException.BatchState();
        } else {
            loadHelper.setActive(true);
            // With useCache true, the non-admin cache methods skip requests whose answer is
            // already cached and unexpired.
            this.m_useCache = useCache;
            return 0;
        }
    }

    public synchronized int commit() throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (!loadHelper.isActive()) {
            throw new SecurityException.BatchState();
        } else {
            // Sends all chunks queued on this thread's helper; the results reach the map through
            // batchOutput.
            loadHelper.process();
            this.m_useCache = false;
            return 0;
        }
    }

    public synchronized int rollback() throws SDKException {
        BatchHelper loadHelper = this.getLoadHelper();
        if (!loadHelper.isActive()) {
            throw new SecurityException.BatchState();
        } else {
            // Drops the queued chunks without sending them.
            loadHelper.clear();
            this.m_useCache = false;
            return 0;
        }
    }

    public synchronized void cacheBool(int dwRightID, String szObjectID, String szObjectType) throws SDKException {
        // Only when cache use was requested with batch(true) does a valid cached entry make this
        // request unnecessary.
        if (this.m_useCache) {
            CacheKey key = new CacheKey(dwRightID, szObjectID, szObjectType);
            CacheEntry entry = this.getCachedEntry(key, true);
            if (entry != null) {
                return;
            }
        }

        // Otherwise the request is queued on the calling thread's load helper; inside a batch it
        // is sent by commit().
        BatchInChunk chunk = new BatchInChunk();
        chunk.LoadCacheBool(new LoadCacheInStruct(dwRightID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    public synchronized void cacheLong(int dwRightID, String szObjectID, String szObjectType) throws SDKException {
        if (this.m_useCache) {
            CacheKey key = new CacheKey(dwRightID, szObjectID, szObjectType);
            CacheEntry entry = this.getCachedEntry(key, true);
            if (entry != null) {
                return;
            }
        }

        BatchInChunk chunk = new BatchInChunk();
        chunk.LoadCacheDWord(new LoadCacheInStruct(dwRightID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    public synchronized void cacheString(int dwRightID, String szObjectID, String szObjectType) throws SDKException {
        if (this.m_useCache) {
            CacheKey key = new CacheKey(dwRightID, szObjectID, szObjectType);
            CacheEntry entry = this.getCachedEntry(key, true);
            if (entry != null) {
                return;
            }
        }

        BatchInChunk chunk = new BatchInChunk();
        chunk.LoadCacheString(new LoadCacheInStruct(dwRightID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    /**
     * Admin variants never consult the cache, even when m_useCache is set, and always queue a
     * request.
     */
    public synchronized void cacheBool(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.AdmLoadCacheBool(new AdmLoadCacheInStruct(dwRightID, szGroupID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    public synchronized void cacheLong(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.AdmLoadCacheDWord(new AdmLoadCacheInStruct(dwRightID, szGroupID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    /**
     * Principals results are stored under a key with right 0 and no group.
     */
    public synchronized void cachePrincipals(String ObjectID, String ObjectType) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.GetPrincipals(new PrincipalsInStruct(ObjectID, ObjectType));
        this.getLoadHelper().submit(chunk);
    }

    /**
     * Queues both explicit requests for the object. When both are processed in the same commit,
     * batchOutput merges their results into one entry, because the two results share a key and an
     * epoch.
     */
    public synchronized void cacheExplicitPrincipalsAndRights(String objectID) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.AdmLoadCacheExplicitBool(new AdmLoadCacheExplicitInStruct(objectID));
        this.getLoadHelper().submit(chunk);
        chunk = new BatchInChunk();
        chunk.AdmLoadCacheExplicitDWord(new AdmLoadCacheExplicitInStruct(objectID));
        this.getLoadHelper().submit(chunk);
    }

    public synchronized void cacheString(int dwRightID, String szGroupID, String szObjectID, String szObjectType) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.AdmLoadCacheString(new AdmLoadCacheInStruct(dwRightID, szGroupID, szObjectID, szObjectType));
        this.getLoadHelper().submit(chunk);
    }

    /**
     * Returns 4 for a NoEntry result, 2 when the cached Boolean is true and 3 when it is false.
     */
    public synchronized int checkBool(int right, String objectID, String objectType) throws SDKException {
        CacheKey key = new CacheKey(right, objectID, objectType);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.LoadCacheBool(new LoadCacheInStruct(right, objectID, objectType));
            // The check helper is never put into batch mode in this class, and the assertion that
            // follows requires the result to be in the map as soon as submit returns.
            this.m_checkHelper.submit(chunk);
            // Reads without the age check, so the entry just stored is returned as it stands.
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        // Updates only the access time; expiry is still counted from the entry's creation.
        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            return ((BooleanEntry)entry).getValue() ? 2 : 3;
        }
    }

    /**
     * The min and max holders are filled only when 0 is returned; on 4 they are left as they were.
     */
    public synchronized int checkLong(int right, String objectID, String objectType, IntHolder min, IntHolder max) throws SDKException {
        CacheKey key = new CacheKey(right, objectID, objectType);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.LoadCacheDWord(new LoadCacheInStruct(right, objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            DWordEntry dwe = (DWordEntry)entry;
            min.set(dwe.getMinValue());
            max.set(dwe.getMaxValue());
            return 0;
        }
    }

    /**
     * On success the holder receives the cached array itself, not a copy.
     */
    public synchronized int checkString(int right, String objectID, String objectType, ArrayHolder out) throws SDKException {
        CacheKey key = new CacheKey(right, objectID, objectType);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.LoadCacheString(new LoadCacheInStruct(right, objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            out.set(((StringEntry)entry).getValue());
            return 0;
        }
    }

    public synchronized int checkBool(int right, String groupID, String objectID, String objectType, int aggregationMode) throws SDKException {
        // The key starts with both aggregation flags false. Only this variant is probed to decide
        // whether to load, so a hit here skips the load even if other flag variants have expired
        // or are absent.
        CacheKey key = new CacheKey(right, groupID, objectID, objectType, false, false);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.AdmLoadCacheBool(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        // This must run before getAggregatedEntry, which overwrites the key's flags; the
        // adjustment helper copies the key and reads the variant whose flags are still both false.
        int adjustedAggMode = this.AdjustEffectiveAggMode(key, aggregationMode);
        entry = this.getAggregatedEntry(key, adjustedAggMode);
        // Null means that none of the variants selected by the mode held a real value.
        if (entry == null) {
            return 4;
        } else {
            return ((BooleanEntry)entry).getValue() ? 2 : 3;
        }
    }

    /**
     * Unlike the Boolean admin check, this one passes the caller's aggregation mode to
     * getAggregatedEntry unchanged.
     */
    public synchronized int checkLong(int right, String groupID, String objectID, String objectType, int aggregationMode, IntHolder min, IntHolder max) throws SDKException {
        CacheKey key = new CacheKey(right, groupID, objectID, objectType, false, false);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.AdmLoadCacheDWord(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        // DWord variants merge into the widest range, so min and max may come from different
        // variants.
        entry = this.getAggregatedEntry(key, aggregationMode);
        if (entry == null) {
            return 4;
        } else {
            DWordEntry dwe = (DWordEntry)entry;
            min.set(dwe.getMinValue());
            max.set(dwe.getMaxValue());
            return 0;
        }
    }

    /**
     * String variants are concatenated in bit order of the mode, starting from the lowest selected
     * bit.
     */
    public synchronized int checkString(int right, String groupID, String objectID, String objectType, int aggregationMode, ArrayHolder out) throws SDKException {
        CacheKey key = new CacheKey(right, groupID, objectID, objectType, false, false);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.AdmLoadCacheString(new AdmLoadCacheInStruct(right, groupID, objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry = this.getAggregatedEntry(key, aggregationMode);
        if (entry == null) {
            return 4;
        } else {
            out.set(((StringEntry)entry).getValue());
            return 0;
        }
    }

    public synchronized int getPrincipals(String objectID, String objectType, ArrayHolder out) throws SDKException {
        // Right 0 and id 0 keep this key apart from the right-specific keys and from the prog-id
        // and explicit keys of the same object.
        CacheKey key = new CacheKey(objectID, objectType);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.GetPrincipals(new PrincipalsInStruct(objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            out.set(((PrincipalsEntry)entry).getValue());
            return 0;
        }
    }

    public synchronized int getExplicitPrincipals(String objectID, ArrayHolder out) throws SDKException {
        // Id 1 with an empty object type: makeCacheKey builds this same key for both explicit
        // request kinds.
        CacheKey key = new CacheKey(objectID, 1);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            // Runs its own batch on the caller's load helper, so it throws BatchState if this
            // thread already has a batch open; batch() also turns m_useCache off.
            this.batch();

            try {
                BatchHelper loadHelper = this.getLoadHelper();
                BatchInChunk chunk = new BatchInChunk();
                chunk.AdmLoadCacheExplicitBool(new AdmLoadCacheExplicitInStruct(objectID));
                loadHelper.submit(chunk);
                chunk = new BatchInChunk();
                chunk.AdmLoadCacheExplicitDWord(new AdmLoadCacheExplicitInStruct(objectID));
                loadHelper.submit(chunk);
                // The Bool and DWord results come back in one response and share an epoch, so
                // batchOutput merges them into one entry under this key.
                this.commit();
            } catch (SDKException e) {
                // Rollback discards the queued chunks and resets m_useCache before the original
                // exception is passed on.
                this.rollback();
                throw e;
            } catch (Throwable e) {
                this.rollback();
                // Any other Throwable is wrapped so that callers see only SDKException.
                SDKException sdke = new SDKException.ExceptionWrapper(e);
                throw sdke;
            }

            // Reads without the age check, as the check methods do after a load.
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            out.set(((ExplicitPrincipalsEntry)entry).getValue());
            return 0;
        }
    }

    /**
     * Returns the load helper's submit result unchanged.
     */
    public synchronized int remove(int right, String groupID, String objectID, String objectType) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.RemoveRight(new RemoveRightInStruct(right, groupID, objectID, objectType));
        return this.getLoadHelper().submit(chunk);
    }

    /**
     * The grant goes through the calling thread's load helper, like the cache methods, and does
     * not change the map directly.
     */
    public synchronized int setRightBool(int right, String groupID, String objectID, String objectType, boolean value) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.GrantRightBool(new GrantRightBoolInStruct(right, groupID, objectID, objectType, value));
        return this.getLoadHelper().submit(chunk);
    }

    public synchronized int setRightLong(int right, String groupID, String objectID, String objectType, int value) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.GrantRightDWord(new GrantRightDWordInStruct(right, groupID, objectID, objectType, value));
        return this.getLoadHelper().submit(chunk);
    }

    public synchronized int setRightString(int right, String groupID, String objectID, String objectType, String value) throws SDKException {
        BatchInChunk chunk = new BatchInChunk();
        chunk.GrantRightString(new GrantRightStringInStruct(right, groupID, objectID, objectType, value));
        return this.getLoadHelper().submit(chunk);
    }

    public synchronized int getProgIdsWithCustomRights(String objectID, String objectType, ArrayHolder out) throws SDKException {
        // PROG_IDS_ID in the key keeps this result apart from the principals of the same object.
        CacheKey key = new CacheKey(objectID, objectType, PROG_IDS_ID);
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry == null) {
            BatchInChunk chunk = new BatchInChunk();
            chunk.GetProgIdsWithCustomRights(new ProgIdsWithCustomRightsInStruct(objectID, objectType));
            this.m_checkHelper.submit(chunk);
            entry = this.getCachedEntry(key, false);
            LOG.assertNotNull(entry, "entry is null.");
        }

        entry.touchTimeStamp();
        if (entry instanceof NoEntry) {
            return 4;
        } else {
            // Prog IDs are stored as a StringEntry, so the holder receives a String array.
            out.set(((StringEntry)entry).getValue());
            return 0;
        }
    }

    /**
     * Called back by a BatchHelper to send its queued input. The list is copied into an array and
     * sent in one remote Process call. The reply array is returned as a fixed-size list, whose
     * order batchOutput pairs with the input.
     */
    public List batchProcess(BatchHelper helper) throws SDKException {
        try {
            List input = helper.input();
            BatchInChunk[] inputArr = new BatchInChunk[input.size()];
            System.arraycopy(input.toArray(), 0, inputArr, 0, input.size());
            BatchOutStreamHolder outHolder = new BatchOutStreamHolder();
            this.m_batchStub.Process(inputArr, outHolder);
            BatchOutChunk[] output = outHolder.value;
            return Arrays.asList(output);
        } catch (oca_abuse e) {
            // oca_abuse raised by the stub is mapped to an SDKException.
            throw SDKException.map(e);
        }
    }

    public void batchOutput(BatchHelper helper) throws SDKException {
        int epoch;
        // Only the epoch counter is taken under the lock; the rest of the method works on the
        // helper's input and output lists.
        synchronized(this) {
            epoch = this.m_epoch++;
            // Wraps before Integer.MAX_VALUE is reached: after MAX_VALUE - 1 is handed out, the
            // counter resets to 0.
            if (this.m_epoch == Integer.MAX_VALUE) {
                this.m_epoch = 0;
            }
        }

        // Output chunks are paired with input chunks in order; most kinds give one output chunk
        // per input chunk.
        Iterator out = helper.output().iterator();
        Iterator in = helper.input().iterator();
        while(out.hasNext()) {
            // An output chunk with no matching input chunk breaks the pairing, which this
            // assertion reports.
            LOG.assertTrue(in.hasNext(), "Assertion failed");
            BatchInChunk inChunk = (BatchInChunk)in.next();
            BatchOutChunk outChunk = (BatchOutChunk)out.next();
            // For discriminator values 5 to 8 this is 4; the inner loop then consumes this chunk
            // and the next three for the same input chunk.
            int outputCount = this.getOutputEntries(outChunk);

            // Admin results span several consecutive output chunks for one input chunk.
            for(int i = 0; i < outputCount; ++i) {
                // Fresh holders are made for each output chunk, so flags set by one admin result
                // cannot carry into the next.
                BooleanHolder aggregateParentObjectHolder = new BooleanHolder();
                BooleanHolder aggregateParentGroupHolder = new BooleanHolder();
                CacheEntry entry = this.makeCacheEntry(outChunk, aggregateParentObjectHolder, aggregateParentGroupHolder, epoch);
                if (entry != null) {
                    boolean aggregateParentObject = aggregateParentObjectHolder.get();
                    boolean aggregateParentGroup = aggregateParentGroupHolder.get();
                    CacheKey key = this.makeCacheKey(inChunk, aggregateParentObject, aggregateParentGroup);
                    // An old entry absorbs the new one only if it is unexpired, aggregable and
                    // stamped with this call's epoch. For example, the explicit Bool and DWord
                    // results of one getExplicitPrincipals share key and epoch, so the second
                    // merges into the first, while an entry from an earlier response is replaced.
                    CacheEntry old = this.getCachedEntry(key, true);
                    if (old != null && old.isAggregable() && old.getEpoch() == entry.getEpoch()) {
                        old.aggregate(entry);
                    } else {
                        // The entry is held only softly; if the collector clears it, later lookups
                        // miss and the check methods load it again.
                        this.m_map.put(key, new CacheRef(entry, key, this.m_refqueue));
                    }
                }

                // Advances only between the chunks of one group. For a group of 4, the advance
                // happens at i = 0, 1 and 2, so all four are consumed and the outer loop moves to
                // the next input and output pair.
                if (out.hasNext() && i < outputCount - 1) {
                    outChunk = (BatchOutChunk)out.next();
                }
            }
        }

    }

    /**
     * Returns the live entry for key, or null. Null means the entry is absent, cleared by the
     * collector, or (with bValidateEntry) expired; an expired entry also has its slot removed.
     */
    private CacheEntry getCachedEntry(CacheKey key, boolean bValidateEntry) {
        // Drop map entries whose soft references were cleared.
        for(CacheRef cleared = (CacheRef)this.m_refqueue.poll(); cleared != null; cleared = (CacheRef)this.m_refqueue.poll()) {
            this.m_map.remove(cleared.getKey());
        }

        // The lookup runs after draining the queue, so a slot whose entry was just cleared is
        // gone.
        CacheRef ref = (CacheRef)this.m_map.get(key);
        if (ref != null) {
            CacheEntry entry = (CacheEntry)ref.get();
            if (entry != null) {
                // Without validation an expired entry is still returned; callers use that right
                // after a load.
                if (bValidateEntry && !this.isDataStillValid(entry)) {
                    this.m_map.remove(key);
                } else {
                    return entry;
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds the key for a result from the request that produced it. Admin keys take their
     * aggregation flags from the result, so one admin request fills up to four keys that differ
     * only in those flags.
     */
    private CacheKey makeCacheKey(BatchInChunk chunk, boolean aggregateParentObject, boolean aggregateParentGroup) {
        LoadCacheInStruct loadStruct;
        AdmLoadCacheInStruct admStruct;
        CacheKey key;
        switch (chunk.discriminator().value()) {
            case CallKind._CallLoadCacheBool:
                loadStruct = chunk.LoadCacheBool();
                // The three Load kinds share one key shape; the result type is held by the entry,
                // not by the key.
                return new CacheKey(loadStruct.RightID, loadStruct.ObjectID, loadStruct.ObjectType);
            case CallKind._CallLoadCacheDWord:
                loadStruct = chunk.LoadCacheDWord();
                return new CacheKey(loadStruct.RightID, loadStruct.ObjectID, loadStruct.ObjectType);
            case CallKind._CallLoadCacheString:
                loadStruct = chunk.LoadCacheString();
                return new CacheKey(loadStruct.RightID, loadStruct.ObjectID, loadStruct.ObjectType);
            case CallKind._CallAdmLoadCacheBool:
                admStruct = chunk.AdmLoadCacheBool();
                key = new CacheKey(admStruct.RightID, admStruct.GroupID, admStruct.ObjectID, admStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
                return key;
            case CallKind._CallAdmLoadCacheDWord:
                admStruct = chunk.AdmLoadCacheDWord();
                key = new CacheKey(admStruct.RightID, admStruct.GroupID, admStruct.ObjectID, admStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
                return key;
            case CallKind._CallAdmLoadCacheString:
                admStruct = chunk.AdmLoadCacheString();
                key = new CacheKey(admStruct.RightID, admStruct.GroupID, admStruct.ObjectID, admStruct.ObjectType, aggregateParentObject, aggregateParentGroup);
                return key;
            // Grant, remove and reserved requests have no cache key; reaching here trips the
            // assertion.
            case CallKind._CallGrantRightBool:
            case CallKind._CallGrantRightDWord:
            case CallKind._CallGrantRightString:
            case CallKind._CallRemoveRight:
            case CallKind._CallReserved:
            default:
                LOG.assertTrue(false, "Assertion failed");
                return null;
            case CallKind._CallGetPrincipals:
                PrincipalsInStruct principalsStruct = chunk.GetPrincipals();
                // Same shape as the key getPrincipals looks up: right 0, empty group, id 0.
                return new CacheKey(principalsStruct.ObjectID, principalsStruct.ObjectType);
            case CallKind._CallGetProgIdsWithCustomRights:
                ProgIdsWithCustomRightsInStruct progIdsStruct = chunk.GetProgIdsWithCustomRights();
                return new CacheKey(progIdsStruct.ObjectID, progIdsStruct.ObjectType, PROG_IDS_ID);
            case CallKind._CallAdmLoadCacheExplicitBool:
                AdmLoadCacheExplicitInStruct explicitBoolStruct = chunk.AdmLoadCacheExplicitBool();
                // Both explicit kinds map to one key so their results can merge.
                return new CacheKey(explicitBoolStruct.ObjectID, 1);
            case CallKind._CallAdmLoadCacheExplicitDWord:
                AdmLoadCacheExplicitInStruct explicitDWordStruct = chunk.AdmLoadCacheExplicitDWord();
                return new CacheKey(explicitDWordStruct.ObjectID, 1);
        }
    }

    /**
     * Builds the cache entry for one result chunk. For admin results it also reports, through the
     * two holders, which parent aggregation the result represents.
     */
    private CacheEntry makeCacheEntry(BatchOutChunk chunk, BooleanHolder aggregateParentObject, BooleanHolder aggregateParentGroup, int epoch) throws SDKException {
        CacheEntry result;
        switch (chunk.discriminator().value()) {
            case ResultKind._ResultCallFailure:
                CallFailureOutStruct error = chunk.CallFailure();
                LOG.error("(makeCacheEntry:973): reason of failure:" + error.Reason + ", index:" + error.Index + ", call type:" + error.CallType.value());
                // A failed call is cached as NoEntry with reason 0, so the check methods return 4
                // instead of retrying until it expires.
                result = new NoEntry(0);
                return result;
            case ResultKind._ResultRightInfo:
                RightInfoOutStruct rightInfo = chunk.RightInfo();
                // A right-info result carries no value, only a reason, and becomes a NoEntry.
                result = new NoEntry(rightInfo.Reason);
                return result;
            case ResultKind._ResultLoadCacheBool:
                LoadCacheBoolOutStruct boolStruct = chunk.LoadCacheBool();
                result = new BooleanEntry(boolStruct.Right);
                return result;
            case ResultKind._ResultLoadCacheDWord:
                LoadCacheDWordOutStruct dwordStruct = chunk.LoadCacheDWord();
                result = new DWordEntry(dwordStruct.MinRight, dwordStruct.MaxRight);
                return result;
            case ResultKind._ResultLoadCacheString:
                LoadCacheStringOutStruct stringStruct = chunk.LoadCacheString();
                result = new StringEntry(stringStruct.Right);
                return result;
            case ResultKind._ResultAdmRightInfo:
                AdmRightInfoOutStruct admRightInfo = chunk.AdmRightInfo();
                // The flags from an admin result decide which of the key variants in makeCacheKey
                // this entry is stored under.
                aggregateParentGroup.set(admRightInfo.AggregateParentGroup);
                aggregateParentObject.set(admRightInfo.AggregateParentObject);
                result = new NoEntry(admRightInfo.Reason);
                return result;
            case ResultKind._ResultAdmLoadCacheBool:
                AdmLoadCacheBoolOutStruct admBoolStruct = chunk.AdmLoadCacheBool();
                aggregateParentGroup.set(admBoolStruct.AggregateParentGroup);
                aggregateParentObject.set(admBoolStruct.AggregateParentObject);
                result = new BooleanEntry(admBoolStruct.Right);
                return result;
            case ResultKind._ResultAdmLoadCacheDWord:
                AdmLoadCacheDWordOutStruct admDWordStruct = chunk.AdmLoadCacheDWord();
                aggregateParentGroup.set(admDWordStruct.AggregateParentGroup);
                aggregateParentObject.set(admDWordStruct.AggregateParentObject);
                result = new DWordEntry(admDWordStruct.MinRight, admDWordStruct.MaxRight);
                return result;
            case ResultKind._ResultAdmLoadCacheString:
                AdmLoadCacheStringOutStruct admStringStruct = chunk.AdmLoadCacheString();
                aggregateParentGroup.set(admStringStruct.AggregateParentGroup);
                aggregateParentObject.set(admStringStruct.AggregateParentObject);
                result = new StringEntry(admStringStruct.Right);
                return result;
            case ResultKind._ResultPrincipals:
                PrincipalsOutStruct principalsStruct = chunk.Principals();
                // Each raw principal from the reply is wrapped in a Principal; an empty reply
                // gives an empty array, not a NoEntry.
                IPrincipal[] principals = new IPrincipal[principalsStruct.Principals.length];

                for(int i = 0; i < principalsStruct.Principals.length; ++i) {
                    principals[i] = new Principal(principalsStruct.Principals[i]);
                }

                result = new PrincipalsEntry(principals);
                return result;
            case ResultKind._ResultProgids:
                ProgIdsWithCustomRightsOutStruct progIdsStruct = chunk.Progids();
                // Prog IDs reuse StringEntry, so getProgIdsWithCustomRights can read them the same
                // way as a string right.
                result = new StringEntry(progIdsStruct.Progids);
                return result;
            case ResultKind._ResultReserved:
            default:
                LOG.assertTrue(false, "Assertion failed");
                return null;
            case ResultKind._ResultExplicitBool:
                AdmLoadCacheExplicitBoolOutStruct explicitBoolStruct = chunk.ExplicitBool();
                AdmLoadCacheExplicitBoolSeqElem[] boolElements = explicitBoolStruct.Elements;
                // Groups elements by principal ID. For example, three elements for principals P, P
                // and Q give two Principals: P with two rights and Q with one.
                Map rightsByPrincipal = new HashMap();

                for(int i = 0; i < boolElements.length; ++i) {
                    AdmLoadCacheExplicitBoolSeqElem element = boolElements[i];
                    List rights = (List)rightsByPrincipal.get(element.PrincipalID);
                    if (rights == null) {
                        rights = new ArrayList();
                        rightsByPrincipal.put(element.PrincipalID, rights);
                    }

                    // Explicit rights are recorded as not inherited.
                    rights.add(new SecurityRight(element.Allowed, false, element.Right));
                }

                // Principal order follows HashMap iteration, not the order in the reply.
                List rightsPrincipals = new ArrayList(rightsByPrincipal.size());
                Iterator rightsIterator = rightsByPrincipal.entrySet().iterator();

                while(rightsIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)rightsIterator.next();
                    String principalID = (String)entry.getKey();
                    Principal princ = new Principal(principalID);
                    List rights = (List)entry.getValue();
                    ISecurityRight[] rightsArray = (ISecurityRight[])rights.toArray(new ISecurityRight[rights.size()]);
                    princ.setRights(rightsArray);
                    rightsPrincipals.add(princ);
                }

                IPrincipal[] rightsPrincs = (IPrincipal[])rightsPrincipals.toArray(new IPrincipal[rightsPrincipals.size()]);
                // Only explicit entries get the call's epoch; all other entries keep the default 0
                // and are not aggregable anyway.
                return new ExplicitPrincipalsEntry(rightsPrincs, epoch);
            case ResultKind._ResultExplicitDWord:
                AdmLoadCacheExplicitDWordOutStruct explicitDWordStruct = chunk.ExplicitDWord();
                AdmLoadCacheExplicitDWordSeqElem[] dwordElements = explicitDWordStruct.Elements;
                Map limitsByPrincipal = new HashMap();

                for(int i = 0; i < dwordElements.length; ++i) {
                    AdmLoadCacheExplicitDWordSeqElem element = dwordElements[i];
                    List limits = (List)limitsByPrincipal.get(element.PrincipalID);
                    if (limits == null) {
                        limits = new ArrayList();
                        limitsByPrincipal.put(element.PrincipalID, limits);
                    }

                    // Each limit holds the right ID, its value and a not-inherited flag.
                    limits.add(new SecurityLimit(element.Right, element.Value, false));
                }

                List limitsPrincipals = new ArrayList(limitsByPrincipal.size());
                Iterator limitsIterator = limitsByPrincipal.entrySet().iterator();

                while(limitsIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)limitsIterator.next();
                    String principalID = (String)entry.getKey();
                    Principal princ = new Principal(principalID);
                    List limits = (List)entry.getValue();
                    ISecurityLimit[] limitsArray = (ISecurityLimit[])limits.toArray(new ISecurityLimit[limits.size()]);
                    princ.setLimits(limitsArray);
                    limitsPrincipals.add(princ);
                }

                // Principals built here carry only limits; merging with the Bool result adds their
                // rights.
                IPrincipal[] limitsPrincs = (IPrincipal[])limitsPrincipals.toArray(new IPrincipal[limitsPrincipals.size()]);
                return new ExplicitPrincipalsEntry(limitsPrincs, epoch);
        }
    }

    // Masks the aggregation mode with aggBits when the given right is granted for the key (or, for right 64, to group "#0").
    private int AdjustEffectiveAggModeHelper(CacheKey inkey, int right, int aggBits, int effectiveAggMode) {
        boolean rightAggr = false;
        boolean princpal0RightAggre = false;
        // Copies the key so the caller's key keeps its right ID; the copy keeps the caller's
        // aggregation flags, so only that variant is read.
        CacheKey key = new CacheKey(inkey);
        key.m_rightID = right;
        // Reads only what is already cached. If the right was never loaded, or has expired, or is
        // not a Boolean, it counts as false.
        CacheEntry entry = this.getCachedEntry(key, true);
        if (entry != null && !(entry instanceof NoEntry) && entry instanceof BooleanEntry) {
            rightAggr = ((BooleanEntry)entry).getValue();
        }

        if (right == 64) {
            // For right 64, the same right held by group "#0" also triggers the mask.
            CacheKey principal0key = new CacheKey(inkey);
            principal0key.m_rightID = right;
            principal0key.m_groupID = "#0";
            CacheEntry principal0entry = this.getCachedEntry(principal0key, true);
            if (principal0entry != null && !(principal0entry instanceof NoEntry) && principal0entry instanceof BooleanEntry) {
                princpal0RightAggre = ((BooleanEntry)principal0entry).getValue();
            }
        }

        // With neither right set, the mode passes through untouched; otherwise the mask keeps only
        // its bits, for example 31 & 5 = 5.
        if (!rightAggr && !princpal0RightAggre) {
            return effectiveAggMode;
        } else {
            effectiveAggMode &= aggBits;
            return effectiveAggMode;
        }
    }

    /**
     * Acts only when bit 16 is set. Rights 64 and 63 are checked in that order, and each can
     * narrow the low bits. For example, mode 31 with both rights cached as true gives 31 & 5 = 5,
     * then 5 & 3 = 1, leaving only the variant with both flags false. Mode 15 is returned
     * unchanged.
     */
    private int AdjustEffectiveAggMode(CacheKey key, int aggregationMode) {
        boolean isEffectiveBitSet = (aggregationMode & 16) != 0;
        if (!isEffectiveBitSet) {
            return aggregationMode;
        } else {
            int adjustedAggMode = aggregationMode;
            adjustedAggMode = this.AdjustEffectiveAggModeHelper(key, 64, 5, adjustedAggMode);
            adjustedAggMode = this.AdjustEffectiveAggModeHelper(key, 63, 3, adjustedAggMode);
            return adjustedAggMode;
        }
    }

    // Each of the low four mode bits selects one combination of parent-object / parent-group aggregation.
    private CacheEntry getAggregatedEntry(CacheKey key, int aggregationMode) {
        CacheEntry aggrEntry = null;

        for(int bit = 0; bit < 4; ++bit) {
            // Bit b sets parent-object from b & 1 and parent-group from b & 2. Mode bit 1 reads
            // (false, false), 2 reads (true, false), 4 reads (false, true) and 8 reads (true,
            // true).
            if ((aggregationMode & 1 << bit) != 0) {
                // This changes the caller's key; after the loop it holds the flags of the last
                // selected bit.
                key.setAggregationModes((bit & 1) != 0, (bit & 2) != 0);
                CacheEntry entry = this.getCachedEntry(key, true);
                if (entry != null && !(entry instanceof NoEntry)) {
                    if (aggrEntry == null) {
                        // The first real value is cloned, so aggregating into the clone leaves the
                        // cached entries unchanged; later values merge in, for example DWord
                        // ranges [2,5] and [1,3] give [1,5].
                        aggrEntry = (CacheEntry)entry.clone();
                    } else {
                        aggrEntry.aggregate(entry);
                    }
                }

                // NoEntry results are touched as well, though they add nothing to the result.
                if (entry != null) {
                    entry.touchTimeStamp();
                }
            }
        }

        return aggrEntry;
    }

    /**
     * One input chunk owns four output chunks when the first has discriminator value 5, 6, 7 or 8;
     * any other value stands alone.
     */
    private int getOutputEntries(BatchOutChunk chunk) {
        int tag = chunk.discriminator().value();
        return tag != 6 && tag != 7 && tag != 8 && tag != 5 ? 1 : 4;
    }

    /**
     * Age is counted from creation. A negative age, from a clock set back, counts as expired,
     * while an entry exactly 60000 ms old still counts as valid.
     */
    private boolean isDataStillValid(CacheEntry entry) {
        if (entry == null) {
            return false;
        } else {
            long timeDiff = System.currentTimeMillis() - entry.m_createTime;
            return timeDiff >= 0L && timeDiff <= 60000L;
        }
    }

    static {
        // The logger is shared by the controller and its nested entry classes for assertions and
        // error logging.
        LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.security.internal.CacheController");
    }

    /**
     * Identifies one cached result by right, group, object, type, the two aggregation flags and an
     * extra id. The constructors fill unused parts with 0 or empty strings, so keys of different
     * query kinds compare by value.
     */
    static class CacheKey {
        private static final int NO_ID = 0;
        private int m_rightID;
        private String m_groupID;
        private String m_objectID;
        private String m_objectType;
        private boolean m_aggregateParentGroup;
        private boolean m_aggregateParentObject;
        /**
         * 0 for right and principals keys, 1 for explicit-principal keys and PROG_IDS_ID for
         * prog-id keys.
         */
        private int m_id = 0;

        /**
         * Used for explicit-principal keys: both the group and the object type are empty.
         */
        CacheKey(String objectID, int id) {
            this(objectID, "");
            this.m_id = id;
        }

        /** Prog-id keys pass PROG_IDS_ID, so they stay apart from the principals key of the object. */
        CacheKey(String objectID, String objectType, int id) {
            this(objectID, objectType);
            this.m_id = id;
        }

        /**
         * Right 0 and both flags false; with id 0 this is the principals key of an object.
         */
        CacheKey(String objectID, String objectType) {
            this.m_rightID = 0;
            this.m_objectID = objectID;
            this.m_objectType = objectType;
            this.m_groupID = "";
            this.m_aggregateParentObject = false;
            this.m_aggregateParentGroup = false;
        }

        CacheKey(int rightID, String objectID, String objectType) {
            this.m_rightID = rightID;
            this.m_objectID = objectID;
            this.m_objectType = objectType;
            this.m_groupID = "";
            this.m_aggregateParentObject = false;
            this.m_aggregateParentGroup = false;
        }

        /**
         * Admin keys: the same request gives up to four keys that differ only in the two flags.
         */
        CacheKey(int rightID, String groupID, String objectID, String objectType, boolean aggregateParentObject, boolean aggregateParentGroup) {
            this.m_rightID = rightID;
            this.m_objectID = objectID;
            this.m_objectType = objectType;
            this.m_groupID = groupID;
            this.m_aggregateParentObject = aggregateParentObject;
            this.m_aggregateParentGroup = aggregateParentGroup;
        }

        /**
         * Copies every field, id included, so the copy equals the source until it is changed.
         */
        CacheKey(CacheKey src) {
            this.m_rightID = src.m_rightID;
            this.m_objectID = src.m_objectID;
            this.m_objectType = src.m_objectType;
            this.m_groupID = src.m_groupID;
            this.m_aggregateParentObject = src.m_aggregateParentObject;
            this.m_aggregateParentGroup = src.m_aggregateParentGroup;
            this.m_id = src.m_id;
        }

        /**
         * All string fields must be non-null, since equals and hashCode call methods on them.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof CacheKey)) {
                return false;
            } else {
                CacheKey other = (CacheKey)obj;
                if (this.m_rightID != other.m_rightID) {
                    return false;
                } else if (!this.m_groupID.equals(other.m_groupID)) {
                    return false;
                } else if (this.m_aggregateParentGroup != other.m_aggregateParentGroup) {
                    return false;
                } else if (this.m_aggregateParentObject != other.m_aggregateParentObject) {
                    return false;
                } else if (!this.m_objectID.equals(other.m_objectID)) {
                    return false;
                } else if (!this.m_objectType.equals(other.m_objectType)) {
                    return false;
                } else {
                    return this.m_id == other.m_id;
                }
            }
        }

        public int hashCode() {
            // Adds the three string hashes and the right ID as longs, so the sum cannot overflow,
            // then reduces it modulo 2147483647. For example, a sum of 2147483648 becomes 1, and a
            // negative sum stays negative because Java's % keeps the sign.
            long sum = ((long)this.m_groupID.hashCode() + (long)this.m_objectID.hashCode() + (long)this.m_objectType.hashCode() + (long)this.m_rightID) % 2147483647L;
            // The id is added last so prog-id and explicit keys hash apart from otherwise equal
            // keys; the aggregation flags are left out, so flag variants of one key share a hash.
            return (int)sum + this.m_id;
        }

        /**
         * Changes fields that equals uses, so a key must not be altered while it sits in the map;
         * only lookup keys built by the callers are changed here.
         */
        public void setAggregationModes(boolean aggregateParentObject, boolean aggregateParentGroup) {
            this.m_aggregateParentObject = aggregateParentObject;
            this.m_aggregateParentGroup = aggregateParentGroup;
        }
    }

    /**
     * Base of all cached values. It stamps the creation time, which decides expiry, and an access
     * time that each touch renews; the epoch stays 0 unless the epoch constructor is used.
     */
    abstract static class CacheEntry implements Cloneable {
        private long m_createTime;
        private long m_time;
        private int m_epoch;

        CacheEntry() {
            this.setCreateTimeStamp();
            this.touchTimeStamp();
        }

        protected CacheEntry(int epoch) {
            this();
            this.m_epoch = epoch;
        }

        abstract void aggregate(CacheEntry entry);

        /**
         * Shallow copy: array fields are shared with the original until an aggregate replaces
         * them.
         */
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                CacheController.LOG.assertTrue(false, "Assertion failed");
                return null;
            }
        }

        void touchTimeStamp() {
            this.m_time = System.currentTimeMillis();
        }

        private void setCreateTimeStamp() {
            this.m_createTime = System.currentTimeMillis();
        }

        /**
         * batchOutput merges a new result into an existing entry only when that entry is
         * aggregable; the default is false.
         */
        boolean isAggregable() {
            return false;
        }

        int getEpoch() {
            return this.m_epoch;
        }
    }

    /**
     * Stands for a result without a value; m_reason holds the reason from the reply, or 0 after a
     * call failure, and the callers report such an entry as 4.
     */
    static class NoEntry extends CacheEntry {
        int m_reason;

        NoEntry(int reason) {
            this.m_reason = reason;
        }

        /**
         * Never merged: getAggregatedEntry skips NoEntry and isAggregable is false.
         */
        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(false, "Assertion failed");
        }

        int getReason() {
            return this.m_reason;
        }
    }

    static class BooleanEntry extends CacheEntry {
        boolean m_value;

        BooleanEntry(boolean value) {
            this.m_value = value;
        }

        /**
         * Logical AND: true with false gives false, so the merged value is true only if every
         * merged variant is true.
         */
        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(entry instanceof BooleanEntry, "Assertion failed");
            BooleanEntry other = (BooleanEntry)entry;
            this.m_value = this.m_value && other.m_value;
        }

        boolean getValue() {
            return this.m_value;
        }
    }

    static class StringEntry extends CacheEntry {
        String[] m_value;

        StringEntry(String[] value) {
            this.m_value = value;
        }

        /**
         * Concatenates the arrays with this entry's values first; a new array is built, so an
         * array shared with the clone's source is left unchanged.
         */
        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(entry instanceof StringEntry, "Assertion failed");
            StringEntry other = (StringEntry)entry;
            String[] result = new String[this.m_value.length + other.m_value.length];
            System.arraycopy(this.m_value, 0, result, 0, this.m_value.length);
            System.arraycopy(other.m_value, 0, result, this.m_value.length, other.m_value.length);
            this.m_value = result;
        }

        String[] getValue() {
            return this.m_value;
        }
    }

    static class DWordEntry extends CacheEntry {
        int m_minValue;
        int m_maxValue;

        DWordEntry(int min, int max) {
            this.m_minValue = min;
            this.m_maxValue = max;
        }

        /**
         * Widens the range: the smaller minimum and the larger maximum win.
         */
        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(entry instanceof DWordEntry, "Assertion failed");
            DWordEntry other = (DWordEntry)entry;
            this.m_maxValue = Math.max(this.m_maxValue, other.m_maxValue);
            this.m_minValue = Math.min(this.m_minValue, other.m_minValue);
        }

        int getMinValue() {
            return this.m_minValue;
        }

        int getMaxValue() {
            return this.m_maxValue;
        }
    }

    /**
     * Holds the principals of an object; it is never merged.
     */
    static class PrincipalsEntry extends CacheEntry {
        IPrincipal[] m_value;

        PrincipalsEntry(IPrincipal[] value) {
            this.m_value = value;
        }

        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(false, "Assertion failed");
        }

        IPrincipal[] getValue() {
            return this.m_value;
        }
    }

    /**
     * Holds the explicit rights and limits per principal; it is the only aggregable entry, so the
     * Bool and DWord results of one response end up in one entry.
     */
    static class ExplicitPrincipalsEntry extends CacheEntry {
        IPrincipal[] m_value;

        ExplicitPrincipalsEntry(IPrincipal[] value, int epoch) {
            super(epoch);
            this.m_value = value;
        }

        // Merges principals by ID, combining their explicit rights and limits.
        void aggregate(CacheEntry entry) {
            CacheController.LOG.assertTrue(entry instanceof ExplicitPrincipalsEntry, "Assertion failed");
            ExplicitPrincipalsEntry other = (ExplicitPrincipalsEntry)entry;
            IPrincipal[] value = other.m_value;
            // Keys by each principal's integer ID.
            HashMap merged = new HashMap(this.m_value.length);

            int i;
            IPrincipal principal;
            for(i = 0; i < this.m_value.length; ++i) {
                principal = this.m_value[i];
                merged.put(new Integer(principal.getID()), principal);
            }

            for(i = 0; i < value.length; ++i) {
                // Other principals are cast to Principal, the type makeCacheEntry builds.
                Principal otherPrincipal = (Principal)value[i];
                Principal found = (Principal)merged.get(new Integer(otherPrincipal.getID()));
                // A principal found only in the other entry is added as it is; one found in both
                // gets merged rights and limits set on the existing object, which is changed in
                // place.
                if (found == null) {
                    merged.put(new Integer(otherPrincipal.getID()), otherPrincipal);
                } else {
                    ISecurityRight[] rights = (ISecurityRight[])ArraysHelper.mergeArrays(found.getExplicitRights(), otherPrincipal.getExplicitRights());
                    found.setRights(rights);
                    ISecurityLimit[] limits = (ISecurityLimit[])ArraysHelper.mergeArrays(found.getExplicitLimits(), otherPrincipal.getExplicitLimits());
                    found.setLimits(limits);
                }
            }

            // The merged order follows HashMap iteration.
            this.m_value = (IPrincipal[])merged.values().toArray(new IPrincipal[merged.size()]);
            // Renews only the access time; expiry still counts from this entry's creation.
            this.touchTimeStamp();
        }

        IPrincipal[] getValue() {
            return this.m_value;
        }

        boolean isAggregable() {
            return true;
        }
    }

    /**
     * Value holder for one explicit right as built from a reply; it never reports ownership and
     * has no description.
     */
    static class SecurityRight implements ISecurityRight {
        private boolean m_value;
        private boolean m_inherited;
        private int m_id;

        public SecurityRight(boolean value, boolean inherited, int id) {
            this.m_value = value;
            this.m_inherited = inherited;
            this.m_id = id;
        }

        public boolean isGranted() {
            return this.m_value;
        }

        public void setGranted(boolean granted) {
            this.m_value = granted;
        }

        public int getID() {
            return this.m_id;
        }

        public boolean isInherited() {
            return this.m_inherited;
        }

        public boolean isOwner() {
            return false;
        }

        public String getDescription(Locale locale) {
            return null;
        }
    }

    /**
     * Value holder for one explicit limit; the maximum-value flag is always false and there is no
     * description.
     */
    static class SecurityLimit implements ISecurityLimit {
        private int m_id;
        private int m_value;
        private boolean m_inherited;

        public SecurityLimit(int id, int value, boolean inherited) {
            this.m_id = id;
            this.m_value = value;
            this.m_inherited = inherited;
        }

        public int getID() {
            return this.m_id;
        }

        public void setValue(int lVal) {
            this.m_value = lVal;
        }

        public int getValue() {
            return this.m_value;
        }

        public boolean isMaximumValueUsed() {
            return false;
        }

        public boolean isInherited() {
            return this.m_inherited;
        }

        public void setInherited(boolean inherited) {
            this.m_inherited = inherited;
        }

        public String getDescription(Locale locale) {
            return null;
        }
    }

    /**
     * Soft reference that remembers its key, so when the collector clears it and it reaches the
     * queue, getCachedEntry knows which map slot to remove.
     */
    private static class CacheRef extends SoftReference {
        private CacheKey m_key;

        public CacheRef(Object referent, CacheKey key, ReferenceQueue q) {
            super(referent, q);
            this.m_key = key;
        }

        public CacheKey getKey() {
            return this.m_key;
        }
    }
}
