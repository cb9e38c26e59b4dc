/* Stand-in for the veldedor library's DiskCacheManager (not served by any registry): Serializable
 * values kept one file per key under <cache dir>/veldedor-disk-cache, read synchronously or on a
 * background thread with the answer posted to the main thread. */
package com.veldedor.request.extension.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veldedor.request.extension.interfaces.OnCacheDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiskCacheManager<T> {

    private static final String TAG = "DiskCacheManager";
    private static final String DIR_NAME = "veldedor-disk-cache";

    private final File mDir;

    public DiskCacheManager(Context context) {
        mDir = new File(context.getCacheDir(), DIR_NAME);
    }

    /**
     * @return the value stored under key, or null when there is none or it cannot be read
     */
    @SuppressWarnings("unchecked")
    public T getDataFromDiskCache(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /**
     * Reads the value under key on a background thread and hands it (or null) to listener on the
     * main thread.
     */
    public void getDataFromDiskCacheAsync(final String key, final OnCacheDataListener<T> listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final T data = getDataFromDiskCache(key);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheData(data);
                    }
                });
            }
        }, "DiskCacheManager-read");
        reader.start();
    }

    /**
     * Stores data (which must be Serializable) under key, replacing any earlier value. Like the
     * reads, this is best effort: a failed write is logged and any earlier value stays.
     */
    public void saveDataToDiskCache(String key, T data) {
        mDir.mkdirs();
        File file = fileFor(key);
        File tmp = new File(mDir, file.getName() + ".tmp" + Thread.currentThread().getId());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(data);
        } catch (IOException e) {
            Log.w(TAG, "cannot write cache entry " + key, e);
            tmp.delete();
            return;
        }
        // Write then rename, so a reader never sees a half-written file.
        if (!tmp.renameTo(file)) {
            Log.w(TAG, "cannot write cache entry " + key);
            tmp.delete();
        }
    }

    /** Deletes the value stored under key, if any. */
    public void removeData(String key) {
        fileFor(key).delete();
    }

    private File fileFor(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8") + ".cache");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
