/*
 * Shows an image in an ImageView from a list of fallback URLs, tried in order until one loads. The
 * view's tag points to the newest loader for it, and every step checks this, so a loader whose
 * view has since been given another does nothing. Callers set the optional resources and adapter,
 * then call load.
 */
package com.obbelio.android.imageLoader;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageLoader implements ImageCacher.ImageCacherListener {

    /**
     * A weak reference, so a pending load does not keep the view alive.
     */
    private WeakReference<ImageView> reference;
    private String[] urls;
    private int currentUrlIndex;
    private int loadingResource;
    private int onFailResource;
    private WeakReference<BaseAdapter> adapterReference;

    public ImageLoader(ImageView target, String... urls) {
        this.reference = new WeakReference<ImageView>(target);
        this.urls = urls;
        target.setTag(this);
        currentUrlIndex = 0;
    }

    public ImageLoader setLoadingResource(int resource) {
        loadingResource = resource;
        return this;
    }

    public ImageLoader setOnFailResource(int resource) {
        onFailResource = resource;
        return this;
    }

    public ImageLoader setAdapter(BaseAdapter adapterToInvaldate) {
        adapterReference = new WeakReference<BaseAdapter>(adapterToInvaldate);
        return this;
    }


    public void load() {
        ImageView imageView = reference.get();
        if (imageView != null && imageView.getTag() == this) {
            Bitmap bmp = ImageCacher.getInstance().getBitmap(urls[currentUrlIndex]);
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            } else {

                // A value of 0 or less means no placeholder, so the view is cleared instead.
                if(loadingResource > 0)
                    imageView.setImageResource(loadingResource);
                else
                    imageView.setImageDrawable(null);

                ImageCacher.getInstance().loadBitmap(urls[currentUrlIndex], this, null, true);
            }
        }
    }

    @Override
    public void handleImageLoaded(Bitmap bitmap, Object userData) {
        ImageView imageView = reference.get();
        if (imageView != null && imageView.getTag() == this) {
            imageView.setImageBitmap(bitmap);
            imageView.requestLayout();
            imageView.invalidate();

            BaseAdapter adapter = adapterReference != null ? adapterReference.get() : null;
            // If the adapter is still alive, it is told to redraw after each successful load.
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleImageLoadFailed(Object userData) {
        ImageView imageView = reference.get();
        if (imageView != null && imageView.getTag() == this) {
            // Moves to the next URL and retries. With two URLs, a failure at index 0 loads index
            // 1. A failure at index 1 shows onFailResource if it is positive; otherwise the
            // placeholder stays.
            if(currentUrlIndex < (urls.length -1))
            {
                currentUrlIndex++;

                load();
            }
            else {
                if (onFailResource > 0)
                    imageView.setImageResource(onFailResource);
            }
        }
    }
}
