package com.dranetor.celib.collections;

/**
 * A cache whose entries are made, and made again when outdated, by the caller's refresh helper.
 */
public interface ISimpleCache
{
    /** The cached value of key; the helper makes it when it is missing, expired or outdated. */
    Object get(Object key, Object[] hint, IRefreshHelper helper) throws RefreshException;

    public interface IRefreshHelper
    {
        boolean isCacheOutdated(Object cached, Object[] hint);

        Object refresh(Object key, Object[] hint) throws Exception;
    }

    /** The refresh helper failed; getReason is what it threw. */
    public static class RefreshException extends Exception
    {
        private final Throwable m_reason;

        public RefreshException(Throwable reason)
        {
            super(reason.getMessage(), reason);
            m_reason = reason;
        }

        public Throwable getReason()
        {
            return m_reason;
        }
    }
}
