/* Stand-in for the veldedor request library (not served by any registry): OnRequestListener with empty bodies. */
package com.veldedor.request.extension.impl;

import com.veldedor.request.extension.VeldeDorRequest;
import com.veldedor.request.extension.cache.CacheData;
import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.interfaces.OnRequestListener;

public class OnRequestListenerAdapter<T> implements OnRequestListener<T> {

    @Override
    public void onRequestPrepare() {
    }

    @Override
    public void onRequestFinish(String data) {
    }

    @Override
    public void onRequestFailed(String errorMessage) {
    }

    @Override
    public void onCacheDataLoadFinish(CacheData cacheData) {
    }

    @Override
    public void onDone(VeldeDorRequest<?> request, String data, DataType dataType) {
    }
}
