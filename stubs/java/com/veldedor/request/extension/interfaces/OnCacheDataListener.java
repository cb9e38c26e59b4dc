/* Stand-in for the veldedor library's OnCacheDataListener (not served by any registry): the
 * callback of DiskCacheManager.getDataFromDiskCacheAsync. */
package com.veldedor.request.extension.interfaces;

public interface OnCacheDataListener<T> {

    /**
     * Called on the main thread with the cached value, or null when there is none.
     */
    void onCacheData(T data);
}
