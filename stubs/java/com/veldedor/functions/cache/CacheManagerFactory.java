/* Stand-in for the veldedor library's CacheManagerFactory (not served by any registry): hands out
 * the shared default CacheManager, whose disk folder is <java.io.tmpdir>/veldedor-cache (on
 * Android java.io.tmpdir is the app's cache dir). */
package com.veldedor.functions.cache;

import java.io.File;

public class CacheManagerFactory {

    private static CacheManager sDefault;

    private CacheManagerFactory() {
    }

    /** The shared default manager, created on first use. */
    public static synchronized CacheManager getDefault() {
        if (sDefault == null) {
            sDefault = new CacheManager(new File(System.getProperty("java.io.tmpdir"), "veldedor-cache"));
        }
        return sDefault;
    }
}
