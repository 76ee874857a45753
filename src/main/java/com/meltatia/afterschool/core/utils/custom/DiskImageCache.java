/*
 * Downloads files by URL into a DiskLruCache under the afterschool folder of external storage and
 * returns the path of the cached copy. cacheUrl derives a cache key from the last URL segment.
 * Only when that key has no entry does it fetch the bytes through openUrlStream and write them
 * through an editor; it then builds the entry's file path. The cache is opened once per instance
 * in the constructor and shared by every cacheUrl call on that instance.
 */
package com.meltatia.afterschool.core.utils.custom;

import android.os.Environment;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Pattern;

/** Disk cache for files downloaded from URLs, stored under external storage. */
public class DiskImageCache {

    private static final String TAG = DiskImageCache.class.getSimpleName();

    private com.jakewharton.disklrucache.DiskLruCache diskCache;
    private String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/afterschool";

    public DiskImageCache() {
        try {
            // The cache is opened with appVersion 2 and one value per entry; DiskLruCache discards
            // existing entries when the appVersion differs. If open throws, diskCache stays null
            // and cacheUrl's NullPointerException catch turns each call into a null result.
            diskCache = com.jakewharton.disklrucache.DiskLruCache.open(new File(cacheDir), 2, 1, 100 * 1024 * 1024); // 100 MB
        } catch (IOException e) {
            LogUtils.logDebug(TAG, "Asset Manager IOException");
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /// Return the cached file path; the file downloads if needed.
    public String cacheUrl(String imageUrl) throws IOException {
        // Cache key must match "[a-z0-9_-]{1,64}"
        String[] splitUrl = imageUrl.split("/");
        String fileName = splitUrl[splitUrl.length - 1];
        // Only the last path segment is used, so two URLs ending in the same file name share one
        // entry. For example, .../Photo.Big.JPG becomes the key photo-big-jpg.
        String key = fileName.replace(".", "-");
        key = key.toLowerCase();
        key = key.replaceAll("[^a-z0-9_-]", "");
        if (key.length() > 63) {
            // The last 63 characters are kept, which is within the 64 the cache allows. A URL
            // ending in "/" yields an empty key, and the pattern check below only logs the
            // mismatch.
            key = key.substring(key.length() - 63, key.length());
        }
        String patternStr = "[a-z0-9_-]{1,64}"; // Must match
        Pattern pattern = Pattern.compile(patternStr);
        if (pattern.matcher(key).matches()) {
            LogUtils.logInfo(TAG, "key, matches: " + key);
        } else {
            LogUtils.logInfo(TAG, "key, no match: " + key);
        }

        String imgPath;
        try {
            // Download and cache the file if it is not cached yet.
            if (diskCache.get(key) == null) {
                com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskCache.edit(key);
                // edit returns null while another edit on the same key is open, so a second
                // download of the same file at that moment gets a null result.
                if (editor == null) {
                    return null;
                }
                // Download url data.
                InputStream inIs = openUrlStream(imageUrl);
                if (inIs == null) {
                    // Aborting when the connection fails leaves the key without a half-written
                    // entry.
                    editor.abort();
                    return null;
                }
                OutputStream outOs = editor.newOutputStream(0);
                byte[] buffer = new byte[10240];
                int len;
                while ((len = inIs.read(buffer)) != -1) {
                    outOs.write(buffer, 0, len);
                }
                inIs.close();
                outOs.close();
                // commit makes the entry visible to get; until then the key still counts as
                // missing.
                editor.commit();
            }
            // DiskLruCache stores value index 0 of an entry as the key plus ".0" in the cache
            // directory, so the path is built from the key rather than read from the cache.
            imgPath = cacheDir + File.separator + key + ".0";
        } catch (NullPointerException ex) {
            LogUtils.logError(TAG, ex.getMessage());
            imgPath = null;
        }
        return imgPath;
    }

    private InputStream openUrlStream(String url) {
        URL aURL = null;
        InputStream is = null;
        try {
            aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn = HttpInstrumentation.openConnection(conn);
            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the URL is malformed or the connection or stream cannot be opened; the
        // exception is only printed.
        return is;
    }
}
