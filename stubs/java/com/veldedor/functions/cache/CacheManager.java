/* Stand-in for the veldedor library's CacheManager (not served by any registry): text entries,
 * each with the time it was stored, kept in memory and one file per key in a disk folder. */
package com.veldedor.functions.cache;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static final String TAG = "CacheManager";

    /** A stored text and the time (System.currentTimeMillis) it was stored. */
    static final class Entry {
        final String data;
        final long time;

        Entry(String data, long time) {
            this.data = data;
            this.time = time;
        }
    }

    private final File mDir;
    private final Map<String, Entry> mMemory = new ConcurrentHashMap<String, Entry>();

    CacheManager(File dir) {
        mDir = dir;
    }

    /** Stores data under key, stamped with the current time, in memory and on disk. */
    public void setCacheData(String key, String data) {
        Entry entry = new Entry(data, System.currentTimeMillis());
        mMemory.put(key, entry);
        writeToDisk(key, entry);
    }

    /** Drops the in-memory entries; the disk copies stay. */
    public void clearMemoryCache() {
        mMemory.clear();
    }

    /** Deletes the disk copies; the in-memory entries stay. */
    public void clearDiskCache() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The entry under key from memory, else from disk (then kept in memory); null if none. */
    Entry getEntry(String key) {
        Entry entry = mMemory.get(key);
        if (entry == null) {
            entry = readFromDisk(key);
            if (entry != null) {
                mMemory.put(key, entry);
            }
        }
        return entry;
    }

    private void writeToDisk(String key, Entry entry) {
        mDir.mkdirs();
        File file = fileFor(key);
        File tmp = new File(mDir, file.getName() + ".tmp" + Thread.currentThread().getId());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            byte[] bytes = entry.data.getBytes(StandardCharsets.UTF_8);
            out.writeLong(entry.time);
            out.writeInt(bytes.length);
            out.write(bytes);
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

    private Entry readFromDisk(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long time = in.readLong();
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new Entry(new String(bytes, StandardCharsets.UTF_8), time);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read cache entry " + key, e);
            return null;
        }
    }

    private File fileFor(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8") + ".cache");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
