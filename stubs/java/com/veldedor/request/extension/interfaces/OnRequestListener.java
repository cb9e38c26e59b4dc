/* Stand-in for the veldedor request library (not served by any registry): the callbacks of one request. */
package com.veldedor.request.extension.interfaces;

import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.cache.CacheData;
import com.veldedor.request.extension.config.DataType;

public interface OnRequestListener<T> {

    /** Before the request is sent, on the caller's thread. */
    void onRequestPrepare();

    /** After onDone, with the same body. */
    void onRequestFinish(String data);

    /** The request could not be completed (no connection, HTTP error). */
    void onRequestFailed(String errorMessage);

    void onCacheDataLoadFinish(CacheData cacheData);

    /** The answer's body, on the main thread. */
    void onDone(VeldeDorRequest<?> request, String data, DataType dataType);
}
