/*
 * Key names for locally cached entries: the stored cookie, the last user, phone, password and
 * time.
 */
package cn.valravex.vendor.cache;

/**
 * 本地数据的key常量定义
 */
public class CacheKey {
    /**
     * 最后一个登录用户的cookie常量定义
     */
    public static final String COOKIE = "cookie";
    /**
     * Key inside the map stored under COOKIE that holds the cookie string, as
     * DiskCacheReadTask.readCookie reads it.
     */
    public static final String COOKIE_MAP_KEY = "cookie_map_key";
    /**
     * 最后一次登录用户信息的常量定义
     */
    public static String KEY_FOR_USER_CACHE = "user";

    public static String PHONE = "phone";
    public static String PASSWORD = "password";
    public static String TIEM = "time";
}
