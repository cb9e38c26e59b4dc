/*
 * Single shared helper over the library's default CacheManager. setToCache flattens a map into a
 * JSON object of string values and stores it under a key. readFromCache queries that key with a
 * ten-day cache time and forwards the result unchanged to the caller's listener. clearLocalCache
 * wipes both the memory and the disk cache.
 */
package cn.valravex.vendor.cache;

import cn.valravex.vendor.inter.OnLocalCacheQueryFinishListener;

import com.veldedor.functions.cache.CacheManager;
import com.veldedor.functions.cache.CacheManagerFactory;
import com.veldedor.functions.cache.Query;
import com.veldedor.functions.cache.QueryJsonHandler;
import com.veldedor.functions.request.JsonData;

import java.util.Iterator;
import java.util.Map;

public class LocalCache {
    /**
     * Stored in place of null values, so a null and an empty string read back the same.
     */
    private static final String EMPTY_VALUE="";

    private LocalCache() {
    }

    private static class LocalCachetHolder {
        public static final LocalCache INSTANCE = new LocalCache();
    }

    public static LocalCache getInstance(){
        return LocalCachetHolder.INSTANCE;
    }

    /**
     * 保存本地缓存
     * @param cacheKey 缓存key值
     * @param cacheData 要缓存的数据
     */
    public void setToCache(String cacheKey, Map<String,Object> cacheData) {
        JsonData jsonData = JsonData.newMap();
        // A null or empty map returns before anything is written, so any existing entry under
        // cacheKey is left as it was.
        if (cacheData == null || cacheData.size() == 0) {
            return;
        }

        Iterator<Map.Entry<String, Object>> it = cacheData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> item = it.next();
            String key = item.getKey();
            Object value = item.getValue();
            value = (value == null) ? EMPTY_VALUE : value;
            // Every value is stored as its toString, so types are lost: an Integer 5 reads back as
            // "5".
            jsonData.put(key, value.toString());
        }

        CacheManager cacheManager = CacheManagerFactory.getDefault();
        cacheManager.setCacheData(cacheKey, jsonData.toString());
    }

    /**
     * 读取本地缓存
     * @param cacheKey 缓存key值
     * @param onLocalCacheQueryFinishListener 监听对象
     */
    public void readFromCache(String cacheKey, final OnLocalCacheQueryFinishListener onLocalCacheQueryFinishListener){
        Query<JsonData> query = new Query<JsonData>(CacheManagerFactory.getDefault());
        // 10 × 24 × 60 × 60 = 864000, the number of seconds in ten days.
        long cacheTime = 10 * 24 * 60 * 60;
        query.setCacheTime(cacheTime);
        QueryJsonHandler queryJsonHandler = new QueryJsonHandler() {
            @Override
            public void onQueryFinish(Query.RequestType requestType, JsonData cacheData, boolean isExpired) {
                // The listener must not be null; the request type, data and expired flag are
                // passed through unchanged.
                onLocalCacheQueryFinishListener.onLocalCacheQueryFinish(requestType, cacheData, isExpired);
            }

            @Override
            public String createDataForCache(Query<JsonData> query) {
                // Creates no data of its own, so any result comes from what setToCache stored
                // earlier.
                return null;
            }
        };

        // The handler and the key are set before query() is called.
        query.setHandler(queryJsonHandler);
        query.setCacheKey(cacheKey);
        query.query();
    }

    /**
     * 清理本地缓存（包括内存缓存和磁盘缓存）
     */
    public void clearLocalCache() {
        CacheManager mCacheManager = CacheManagerFactory.getDefault();
        mCacheManager.clearMemoryCache();
        mCacheManager.clearDiskCache();
    }

}
