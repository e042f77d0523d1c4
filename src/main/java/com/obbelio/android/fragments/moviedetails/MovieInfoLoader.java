/*
 * Declares an AsyncTaskLoader of Cursor built from a Context and an id string; its background load
 * returns null.
 */
package com.obbelio.android.fragments.moviedetails;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public class MovieInfoLoader extends AsyncTaskLoader<Cursor> {

    public MovieInfoLoader(Context context, String id) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return null;
    }
}
