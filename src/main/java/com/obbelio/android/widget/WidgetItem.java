/*
 * Holds one widget entry's id, title, artwork location and video location, built from either an
 * Item or a MovieItem, and fetches the artwork bitmap from its URL the first time getBitmap is
 * called.
 */
package com.obbelio.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.InitLoginService;

import java.io.InputStream;
import java.net.URL;

class WidgetItem  {
    public final String id;
    public final String title;
    private final String artworkPath;
    public final String videoUrl;

    private Bitmap bitmap;

    public WidgetItem(Item item) {
        this(item.getId(),item.getDatedTitle(), item.getArtworkPath(), item.getVideoUrl());
    }

    /**
     * Both the artwork and video fields get the small-size movie image path from the session,
     * looked up by the movie's id.
     */
    public WidgetItem(MovieItem item) {
        this(
                item.getId(),
                item.getTitle(),
                Session.getInstance().getMovieImage(item.getId(), InitLoginService.ArtSize.S),
                Session.getInstance().getMovieImage(item.getId(), InitLoginService.ArtSize.S)
                );
    }


    public WidgetItem(String id, String title, String artworkPath, String videoUrl) {
        this.id = id;
        this.title = title;
        this.artworkPath = artworkPath;
        this.videoUrl = videoUrl;
    }

    /**
     * Opens the artwork URL and decodes it on the calling thread; a decoded bitmap is cached,
     * while any failure is logged and leaves the field null, so the next call tries again.
     */
    public Bitmap getBitmap() {
        if (bitmap == null){
            try {
                InputStream in = new URL(artworkPath).openConnection().getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch(Exception e) {e.printStackTrace();}
        }
        return bitmap;
    }

    @Override
    public String toString() {
        return "WidgetItem("+id+"|"+title+"|"+artworkPath+"|"+videoUrl+")";
    }
}
