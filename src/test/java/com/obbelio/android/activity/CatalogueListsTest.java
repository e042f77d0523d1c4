package com.obbelio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obbelio.android.OldStandIns;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.ItemListDataSource;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListDataSource;
import com.obbelio.android.view.HorizontalListView;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The catalogue lists with their filters, "my movies" and search.
 */
public class CatalogueListsTest extends OldScreenTest {

    @Test
    public void moviesListFiltersByGenre() throws Exception {
        logIn("", "");
        ListActivity list = start(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra(ListActivity.EXTRA_CRITERIA, MovieListCriteria.Movies).putExtra(ListActivity.EXTRA_HAS_FILTERS, true));
        GridView grid = list.findViewById(R.id.movieGridView);
        Spinner genres = list.findViewById(R.id.movies_spinner);

        // the free movies, newest first; the genres that hold movies after "all"
        assertTrue(eventually(() -> titles(grid).size() == 6 && genres.getCount() == 5));
        assertEquals("Late Trains", titles(grid).get(0));

        genres.setSelection(1); // Drama
        assertTrue(eventually(() -> titles(grid).equals(List.of("Late Trains", "The Quiet Harbour"))));
    }

    @Test
    public void myMoviesListsWhatTheUserStartedOnceLoggedIn() throws Exception {
        register("my@example.com", "secret");
        call("Pay", "sItemId=M000000004-000&sPayMethod=fre&sUserEmail=my@example.com&sPassword=secret");
        logIn("my@example.com", "secret");
        ListActivity list = start(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra(ListActivity.EXTRA_CRITERIA, MovieListCriteria.MyMovies));

        assertEquals(1, ((ViewSwitcher) list.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertTrue(eventually(() -> titles(list.findViewById(R.id.movieGridView)).equals(List.of("Salt and Stone"))));
    }

    @Test
    public void searchGroupsItsResults() throws Exception {
        logIn("", "");
        SearchActivity search = start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_QUERY, "harbour"));

        assertTrue(eventually(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, search.findViewById(R.id.cMovies).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cSeries).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.cFestival).getVisibility());
        HorizontalListView movies = find(search.findViewById(R.id.cMovies), HorizontalListView.class);
        assertTrue(eventually(() -> drawn(search) && movies.getChildCount() == 1));
        assertEquals("The Quiet Harbour", ((TextView) movies.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anItemListWhoseLoadFailedEndsItsFirstLoadAndLoadsOnceTheBackendIsBack() throws Exception {
        logIn("", "");
        ItemListDataSource languages = new ItemListDataSource(ItemListCriteria.Languages);
        AtomicBoolean ended = new AtomicBoolean();
        languages.addListener(new AbstractDataSource.DataSourceListener<ItemListCriteria, Item>() {
            @Override public void onFirstLoadStarted(AbstractDataSource<ItemListCriteria, Item> source) {}
            @Override public void onFirstLoadEnded(AbstractDataSource<ItemListCriteria, Item> source) { ended.set(true); }
            @Override public void onDataSourceChanged(AbstractDataSource<ItemListCriteria, Item> source) {}
        });

        // the backend is gone: the first load fails
        server.stop();
        languages.size();
        assertTrue(eventually(ended::get));

        // it is back: the list loads when it is asked again
        server = new StandInServer();
        backend = OldStandIns.mount(server);
        server.start();
        assertTrue(eventually(() -> languages.size() == 3));
    }

    @Test
    public void aMovieListWhoseLoadFailedEndsItsFirstLoad() throws Exception {
        logIn("", "");
        MovieListDataSource movies = new MovieListDataSource(MovieListCriteria.Movies);
        AtomicBoolean ended = new AtomicBoolean();
        movies.addListener(new AbstractDataSource.DataSourceListener<MovieListCriteria, MovieItem>() {
            @Override public void onFirstLoadStarted(AbstractDataSource<MovieListCriteria, MovieItem> source) {}
            @Override public void onFirstLoadEnded(AbstractDataSource<MovieListCriteria, MovieItem> source) { ended.set(true); }
            @Override public void onDataSourceChanged(AbstractDataSource<MovieListCriteria, MovieItem> source) {}
        });

        server.stop();
        movies.size();
        assertTrue(eventually(ended::get));
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MovieItem item = (MovieItem) grid.getAdapter().getItem(i);
            if (item != null) titles.add(item.getTitle());
        }
        return titles;
    }
}
