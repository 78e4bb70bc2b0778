/*
 * An ImageView that keeps the last bitmap it was given and, when a draw finds that bitmap
 * recycled, asks ImageLoader to fetch the image again from the stored URL. The loaded image is
 * then set and the view redrawn. setImageUrl supplies the URL that such a reload uses.
 */
package com.anythink.expressad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.anythink.expressad.foundation.tools.image.ImageLoader;

public class ATImageView extends ImageView {
    private final static String TAG = "at-widget-imageview";
    private String imageUrl;
    /**
     * Last bitmap passed to setImageBitmap, kept so onDraw can detect that it was recycled after
     * being set.
     */
    private Bitmap bitmap = null;

    public ATImageView(Context context) {
        super(context);
    }

    public ATImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ATImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn; reload it from the URL instead
        if (bitmap != null && bitmap.isRecycled()) {
            if (getContext() != null) {
                // Nothing is drawn this frame; the callback replaces the recycled bitmap, so later
                // draws take the normal path.
                ImageLoader.getInstance(getContext()).load(imageUrl, new ImageListener() {
                    @Override
                    public void onCacheAvailable(String url, Bitmap bitmap) {
                        setImageBitmap(bitmap);
                        invalidate();
                    }
                });
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void loadImage() {
        if (getContext() != null) {
            ImageLoader.getInstance(getContext()).load(imageUrl, new ImageListener() {
                @Override
                public void onCacheAvailable(String url, Bitmap bitmap) {
                    setImageBitmap(bitmap);
                    invalidate();
                }
            });
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // A bitmap that is already recycled is dropped and the view is cleared, so onDraw never
        // tries to draw it.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
            super.setImageBitmap(null);
        } else {
            super.setImageBitmap(bm);
        }
    }
}
