package cn.valravex.vendor.cookie;

import android.content.Context;

import cn.valravex.vendor.cache.CacheKey;
import cn.valravex.vendor.inter.method.CookieManagerMethod;
import cn.valravex.vendor.request.RequestTask;

import com.veldedor.request.extension.cache.DiskCacheManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the session cookie that the login answer sets: in memory, in the request task that sends it
 * with every request, and on disk where DiskCacheReadTask.readCookie finds it after a restart.
 */
public class CookieManager implements CookieManagerMethod {

    /**
     * Only name=value pairs joined by "; ", e.g. "a=1; b=2". Null before the first login answer
     * and after clearCookies.
     */
    private String mCookies;

    private static class CookieManagerHolder {
        public static final CookieManager INSTANCE = new CookieManager();
    }

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return CookieManagerHolder.INSTANCE;
    }

    @Override
    public String getCookies() {
        return mCookies;
    }

    /**
     * Takes the name=value pairs of the connection's Set-Cookie headers; an answer that sets none
     * leaves the current cookie as it is.
     */
    @Override
    public void saveCookies(HttpURLConnection connection) {
        if (connection == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // HttpURLConnection lists the status line under a null key; equalsIgnoreCase(null) is
        // false, so that entry is skipped.
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // Header names are case-insensitive.
            if (!"Set-Cookie".equalsIgnoreCase(field.getKey())) {
                continue;
            }
            for (String header : field.getValue()) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                // Attributes after the first ';' are dropped: "sid=ab; Path=/" becomes "sid=ab".
                sb.append(header.split(";", 2)[0].trim());
            }
        }
        if (sb.length() == 0) {
            return;
        }
        mCookies = sb.toString();
        // RequestTask keeps its own copy, and that copy is what requests send, so both are set
        // together.
        RequestTask.getInstance().setCookies(mCookies);
    }

    /**
     * If this answer set no cookie, the one held from before is written to disk again.
     */
    public void saveCookies(Context context, HttpURLConnection connection) {
        saveCookies(connection);
        if (mCookies != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(CacheKey.COOKIE_MAP_KEY, mCookies);
            new DiskCacheManager<HashMap<String, Object>>(context).saveDataToDiskCache(CacheKey.COOKIE, data);
        }
    }

    public void clearCookies() {
        mCookies = null;
        RequestTask.getInstance().clearCookies();
    }
}
