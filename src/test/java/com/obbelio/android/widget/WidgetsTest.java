package com.obbelio.android.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.obbelio.android.activity.CNewsActivity;
import com.obbelio.android.activity.HomeActivity;
import com.obbelio.android.activity.OldScreenTest;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.activity.StartActivity;
import com.obbelio.android.fragments.moviedetails.MovieDetailsActivity;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The movies and news widgets fill from the backend, and a tap opens the title through the
 * older start screen.
 */
public class WidgetsTest extends OldScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void moviesWidgetFillsAndATapOpensTheMovie() throws Exception {
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(
                shadowOf(AppWidgetManager.getInstance(app)).createWidget(MoviesAppWidgetProvider.class, R.layout.widget_movies)));
        RemoteViewsService.RemoteViewsFactory factory = factory(MovieListCriteria.Movies.getCriteriaCode(), 20, R.layout.widget_movies_item);

        // the free movies, newest first
        assertEquals(6, factory.getCount());
        View first = factory.getViewAt(0).apply(app, null);
        assertEquals("Late Trains", ((TextView) first.findViewById(R.id.text)).getText().toString());

        Intent view = tap(new MoviesAppWidgetProvider(), factory);
        assertEquals("obbelio://movie/M000000005-000", view.getDataString());
        // the older start screen opens it (Home first, the details on top)
        StartActivity start = start(StartActivity.class, view);
        Intent details = opened(start, MovieDetailsActivity.class);
        assertEquals("M000000005-000", details.<MovieItem>getParcelableExtra("movie").getId());
        assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsWidgetFillsAndATapOpensTheClip() throws Exception {
        RemoteViewsService.RemoteViewsFactory factory = factory(ItemListCriteria.News.getCriteriaCode(), 10, R.layout.widget_news_item);

        assertEquals(3, factory.getCount());
        assertTrue(((TextView) factory.getViewAt(0).apply(app, null).findViewById(R.id.text)).getText().toString().contains("Festival line-up announced"));
        Intent view = tap(new NewsAppWidgetProvider(), factory);
        assertEquals("obbelio://cn/N000000001-000", view.getDataString());
        // the older start screen opens the clip
        Intent clip = opened(start(StartActivity.class, view), CNewsActivity.class);
        assertEquals("N000000001-000", clip.getStringExtra("CLIP_ID"));
    }

    /** The widget's collection as the widget host gets it: the adapter service's factory, filled off the main thread. */
    private RemoteViewsService.RemoteViewsFactory factory(String criteria, int maxElements, int itemLayout) throws Exception {
        Intent adapter = new Intent(app, StackWidgetService.class).putExtra(StackWidgetService.EXTRA_CRITERIA, criteria)
                .putExtra(StackWidgetService.EXTRA_MAX_ELEMENTS, maxElements).putExtra(StackWidgetService.EXTRA_ITEM_RES_ID, itemLayout);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(StackWidgetService.class).onGetViewFactory(adapter);
        factory.onCreate();
        AtomicBoolean filled = new AtomicBoolean();
        Thread binder = new Thread(() -> {
            factory.onDataSetChanged();
            filled.set(true);
        });
        binder.start();
        assertTrue(eventually(filled::get));
        return factory;
    }

    /** What the older start screen opened last for the tap, once it has finished: a screen of the class. */
    private static Intent opened(StartActivity start, Class<?> screen) throws Exception {
        assertTrue(eventually(start::isFinishing));
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** A tap on the first item: the item's fill-in extras on the provider's click broadcast. */
    private Intent tap(AbstractAppWidgetProvider provider, RemoteViewsService.RemoteViewsFactory factory) throws Exception {
        RemoteViews item = factory.getViewAt(0);
        Intent click = new Intent(app, provider.getClass()).setAction("AbstractAppWidgetProvider.ACTION_CLICK");
        // applied as the widget host applies a collection's item, which keeps its click response on the view
        item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View itemView = item.apply(app, null);
        int responseTag = Class.forName("com.android.internal.R$id").getField("fillInIntent").getInt(null);
        Object response = itemView.findViewById(R.id.item_container).getTag(responseTag);
        click.fillIn(ReflectionHelpers.<Intent>getField(response, "mFillIntent"), 0);
        provider.onReceive(app, click);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
