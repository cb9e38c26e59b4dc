package cn.valravex.vendor.inter;

import com.veldedor.functions.cache.Query;
import com.veldedor.functions.request.JsonData;

/**
 * isExpired tells whether the cached data is older than the cache time set on the query.
 */
public interface OnLocalCacheQueryFinishListener {

    public void onLocalCacheQueryFinish(Query.RequestType requestType, JsonData jsonData, boolean isExpired);
}
