/*
 * Robolectric tests that ATImageView never shows a recycled bitmap and reloads from its URL when
 * the shown bitmap is recycled before a draw.
 */
package com.anythink.expressad.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ATImageViewTest {
    private final ATImageView view = new ATImageView(RuntimeEnvironment.getApplication());

    /**
     * Casts, so the view's drawable must be a BitmapDrawable whenever this is called.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsOnlyLiveBitmaps() {
        Bitmap recycled = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        recycled.recycle();
        view.setImageBitmap(recycled);
        assertNull(shown());
        Bitmap live = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(live);
        assertSame(live, shown());
    }

    @Test
    public void reloadsRecycledBitmapFromUrl() throws Exception {
        // A 3x2 PNG differs in size from the 1x1 bitmap set below, so the size asserts prove the
        // image came from the URL.
        File png = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        view.setImageUrl(png.toURI().toString());
        view.setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The second pass recycles the bitmap the loader also cached for this URL, forcing a
        // refetch.
        for (int pass = 0; pass < 2; pass++) {
            shown().recycle();
            view.draw(new Canvas());
            // Polls up to 250 times at 20 ms each, about 5 s, idling the main looper so the posted
            // callback runs.
            for (int i = 0; i < 250 && shown().isRecycled(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, shown().getWidth());
            assertEquals(2, shown().getHeight());
            assertFalse(shown().isRecycled());
        }
    }
}
