/* Stand-in for the veldedor library's Query (not served by any registry): a synchronous lookup of
 * one key in a CacheManager, answered through a QueryJsonHandler. */
package com.veldedor.functions.cache;

import com.veldedor.functions.request.JsonData;

/**
 * Used as Query&lt;JsonData&gt;: the handler receives the data as JsonData.
 */
public class Query<T> {

    /** Where a query's data came from. */
    public enum RequestType {
        /** Found in the cache (memory or disk). */
        FROM_CACHE,
        /** Not cached: made by the handler's createDataForCache (null data if it gave none). */
        FRESH
    }

    private final CacheManager mCacheManager;
    private long mCacheTime;
    private QueryJsonHandler mHandler;
    private String mCacheKey;

    public Query(CacheManager cacheManager) {
        mCacheManager = cacheManager;
    }

    /** How long, in seconds, cached data counts as fresh. */
    public void setCacheTime(long seconds) {
        mCacheTime = seconds;
    }

    public void setHandler(QueryJsonHandler handler) {
        mHandler = handler;
    }

    public void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    /**
     * Looks the key up and calls the handler's onQueryFinish before returning: with the cached
     * data and whether it is older than the cache time; or, when nothing is cached, with what
     * createDataForCache made (stored first), or with null data and isExpired true.
     */
    @SuppressWarnings("unchecked")
    public void query() {
        CacheManager.Entry entry = mCacheManager.getEntry(mCacheKey);
        if (entry != null) {
            long ageMillis = System.currentTimeMillis() - entry.time;
            boolean isExpired = ageMillis > mCacheTime * 1000L;
            mHandler.onQueryFinish(RequestType.FROM_CACHE, JsonData.create(entry.data), isExpired);
            return;
        }
        String data = mHandler.createDataForCache((Query<JsonData>) this);
        if (data != null) {
            mCacheManager.setCacheData(mCacheKey, data);
            mHandler.onQueryFinish(RequestType.FRESH, JsonData.create(data), false);
        } else {
            mHandler.onQueryFinish(RequestType.FRESH, null, true);
        }
    }
}
