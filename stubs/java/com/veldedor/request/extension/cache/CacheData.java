/* Stand-in for the veldedor request library (not served by any registry): a cached answer handed to
 * OnRequestListener.onCacheDataLoadFinish. The app's listeners only receive it. */
package com.veldedor.request.extension.cache;

public class CacheData {
}
