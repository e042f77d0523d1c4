/*
 * Draws a placeholder until ImageCacher delivers the bitmap for its URL, then swaps in a
 * BitmapDrawable and redraws. Drawing, opacity, alpha, color filter and bounds are all passed to
 * the wrapped drawable.
 */
package com.obbelio.android.imageLoader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obbelio.android.MyApplication;

public class NetworkDrawable extends Drawable implements ImageCacher.ImageCacherListener {

    private Drawable drawable;
    /**
     * The value -1 marks that setAlpha was never called, so no alpha is applied when the drawable
     * is swapped.
     */
    private int alpha = -1;
    private ColorFilter cf;

    public NetworkDrawable(String url, int placeholderResourceId) {
        Bitmap bmp = ImageCacher.getInstance().getBitmap(url);
        if(bmp != null)
        {
            drawable = new BitmapDrawable(MyApplication.getInstance().getResources(), bmp);
        }
        else
        {
            drawable = MyApplication.getInstance().getResources().getDrawable(placeholderResourceId);
            // ImageCacher holds this drawable in its pending listener list until the load ends.
            ImageCacher.getInstance().loadBitmap(url, this, null, true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.cf = cf;
        drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void handleImageLoaded(Bitmap bitmap, Object userData) {
        // Alpha, filter and bounds set while the placeholder was shown are copied onto the new
        // drawable. invalidateSelf then asks the host to redraw.
        drawable = new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        if(alpha >= 0)
            drawable.setAlpha(alpha);
        if(cf != null)
            drawable.setColorFilter(cf);

        drawable.setBounds(getBounds());
        invalidateSelf();
    }

    /**
     * A failed load leaves the placeholder in place.
     */
    @Override
    public void handleImageLoadFailed(Object userData) {

    }
}
