/* Stand-in for the veldedor library's QueryJsonHandler (not served by any registry): what a Query
 * calls to make missing data and to deliver its result as JsonData. */
package com.veldedor.functions.cache;

import com.veldedor.functions.request.JsonData;

public interface QueryJsonHandler {

    /**
     * The query's answer.
     *
     * @param requestType {@link Query.RequestType#FROM_CACHE} or {@link Query.RequestType#FRESH}
     * @param cacheData   the data, or null when there was none (or it was not JSON)
     * @param isExpired   true when cached data is older than the query's cache time, or when
     *                    there is no data
     */
    void onQueryFinish(Query.RequestType requestType, JsonData cacheData, boolean isExpired);

    /**
     * Called when the key has no cached entry.
     *
     * @return JSON text to store under the key and deliver, or null for none
     */
    String createDataForCache(Query<JsonData> query);
}
