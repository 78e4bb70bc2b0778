package com.anythink.expressad.widget;

import android.graphics.Bitmap;

/**
 * Receives a bitmap that ImageLoader has loaded for a URL.
 */
public interface ImageListener {
    /**
     * Called on the main thread after a fetch, or on the calling thread for a cache hit.
     */
    void onCacheAvailable(String url, Bitmap bitmap);
}
