/*
 * Sets up the movies widget with its layouts, the Movies criteria code and a limit of 20 items,
 * and turns an item click into a movie deep link opened in StartActivity.
 */
package com.obbelio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.obbelio.android.activity.StartActivity;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MoviesAppWidgetProvider extends AbstractAppWidgetProvider {

    public MoviesAppWidgetProvider() {
        super(R.layout.widget_movies, R.layout.widget_movies_item, MovieListCriteria.Movies.getCriteriaCode(), 20);
    }

    @Override
    protected void handleItemClick(Context context, Intent intent)
    {
        Intent launchingIntent = new Intent(Intent.ACTION_VIEW, null, context, StartActivity.class);
        final String movieId = intent.getStringExtra("playeractivity.mID");
        Log.d("StackWidgetService", "" + movieId);
        // If the mID extra is missing, the text null ends up in the URI.
        launchingIntent.setData(Uri.parse("obbelio://movie/" + movieId));
        // Needed because a BroadcastReceiver context starts the activity outside any task.
        launchingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchingIntent);
    }
}
