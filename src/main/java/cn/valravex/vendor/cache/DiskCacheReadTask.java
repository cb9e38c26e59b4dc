/*
 * Single shared reader over a disk cache of string-keyed maps. The cookie is read synchronously;
 * other entries are read asynchronously through a listener. The cache manager is created on first
 * use from the Context passed to that call.
 */
package cn.valravex.vendor.cache;

import android.content.Context;

import com.veldedor.request.extension.cache.DiskCacheManager;
import com.veldedor.request.extension.interfaces.OnCacheDataListener;

import java.util.HashMap;

public class DiskCacheReadTask {

    private DiskCacheManager<HashMap<String, Object>> mDiskCacheManager;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation builds it only once.
     */
    private static class DiskCacheReadTaskHolder {
        public static final DiskCacheReadTask INSTANCE = new DiskCacheReadTask();
    }

    private DiskCacheReadTask() {
    }

    public static DiskCacheReadTask getInstance() {
        return DiskCacheReadTaskHolder.INSTANCE;
    }

    /**
     * Only the first caller's context is used. Later contexts are ignored once the manager exists.
     */
    private DiskCacheManager getDiskCacheManager(Context context) {
        if (mDiskCacheManager == null) {
            mDiskCacheManager = new DiskCacheManager<>(context);
        }

        return mDiskCacheManager;
    }

    /**
     * 读出本地缓存的cookie 信息
     *
     * @param context
     * @return cookie值
     */
    public String readCookie(Context context) {
        HashMap<String, Object> data = (HashMap<String, Object>)getDiskCacheManager(context).getDataFromDiskCache(CacheKey.COOKIE);
        // Returns null when nothing is stored under COOKIE. Otherwise it returns the value under
        // COOKIE_MAP_KEY cast to String, which throws if that value is not a String.
        return data != null ? (String)data.get(CacheKey.COOKIE_MAP_KEY) : null;
    }

    /**
     * 异步方式读取本地缓存信息
     *
     * @param context
     * @param cacheKey  本地缓存信息key。key为CacheKey.KEY_FOR_USER_CACHE的为最后一次登录用户信息
     *                  , key为CacheKey.COOKIE的为最后一次登录用户的cookie
     * @param listener  回调方法
     */
    public void readUserInfo(Context context, String cacheKey, OnCacheDataListener<HashMap<String, Object>> listener) {
        // Nothing is returned; the result reaches the caller only through the listener.
        getDiskCacheManager(context).getDataFromDiskCacheAsync(cacheKey, listener);
    }
}
