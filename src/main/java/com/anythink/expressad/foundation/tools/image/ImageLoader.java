/*
 * Each load request goes through one shared instance, built by the first getInstance call. A live
 * bitmap for the URL is returned from the cache at once, on the calling thread. Otherwise one
 * worker thread fetches and decodes requests in order, caches the result, and posts the listener
 * call to the main looper. A failed read or decode is only logged, and the listener is not called.
 */
package com.anythink.expressad.foundation.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.anythink.expressad.widget.ImageListener;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from URLs on a background thread and keeps them in a memory cache; listeners are
 * called on the main thread.
 */
public class ImageLoader {
    private final static String TAG = "at-image-loader";
    private static ImageLoader instance;
    /**
     * LruCache counts each entry as one by default, so at most 32 URLs stay cached and the least
     * recently used is dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler;

    private ImageLoader(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; contexts passed later
     * are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void load(final String url, final ImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "no url to load");
            return;
        }
        Bitmap cached = cache.get(url);
        // A recycled bitmap counts as a miss, so it is fetched again and its entry is replaced.
        if (cached != null && !cached.isRecycled()) {
            listener.onCacheAvailable(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.e(TAG, "cannot read " + url, e);
                    return;
                }
                if (bitmap == null) {
                    Log.e(TAG, "cannot decode " + url);
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheAvailable(url, bitmap);
                    }
                });
            }
        });
    }
}
