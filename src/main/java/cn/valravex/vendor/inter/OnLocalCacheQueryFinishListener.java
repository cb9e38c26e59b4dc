package cn.valravex.vendor.inter;

import com.veldedor.functions.cache.Query;
import com.veldedor.functions.request.JsonData;

/**
 * connected reports the network state at the time the cached data was returned.
 */
public interface OnLocalCacheQueryFinishListener {

    public void onLocalCacheQueryFinish(Query.RequestType requestType, JsonData jsonData, boolean connected);
}
