package com.obbelio.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obbelio.android.OldStandIns;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.ArrayMovieListDataSource;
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
        // Empty strings give an anonymous login, which must complete before the list loads.
        logIn("", "");
        // EXTRA_HAS_FILTERS makes the screen show and fill the genre spinner.
        ListActivity list = start(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra(ListActivity.EXTRA_CRITERIA, MovieListCriteria.Movies).putExtra(ListActivity.EXTRA_HAS_FILTERS, true));
        GridView grid = list.findViewById(R.id.movieGridView);
        Spinner genres = list.findViewById(R.id.movies_spinner);

        // the free movies, newest first; the genres that hold movies after "all"
        assertTrue(eventually(() -> titles(grid).size() == 6 && genres.getCount() == 5));
        // Newest first, so the newest free movie heads the grid.
        assertEquals("Late Trains", titles(grid).get(0));

        // Position 0 is "all". Selecting 1 reloads the grid with only that genre's movies, still
        // newest first.
        genres.setSelection(1); // Drama
        assertTrue(eventually(() -> titles(grid).equals(List.of("Late Trains", "The Quiet Harbour"))));
    }

    @Test
    public void myMoviesListsWhatTheUserStartedOnceLoggedIn() throws Exception {
        // Registering and paying go straight to the backend, so the purchase exists before the
        // session logs in.
        register("my@example.com", "secret");
        call("Pay", "sItemId=M000000004-000&sPayMethod=fre&sUserEmail=my@example.com&sPassword=secret");
        logIn("my@example.com", "secret");
        ListActivity list = start(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra(ListActivity.EXTRA_CRITERIA, MovieListCriteria.MyMovies));

        // Read right after start, with no wait: the switcher already shows its child 1.
        assertEquals(1, ((ViewSwitcher) list.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        assertTrue(eventually(() -> titles(list.findViewById(R.id.movieGridView)).equals(List.of("Salt and Stone"))));
    }

    @Test
    public void searchGroupsItsResults() throws Exception {
        logIn("", "");
        SearchActivity search = start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_QUERY, "harbour"));

        // The progress bar turning GONE marks the search as answered; only then are the section
        // visibilities meaningful.
        assertTrue(eventually(() -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, search.findViewById(R.id.cMovies).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cSeries).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.cFestival).getVisibility());
        HorizontalListView movies = find(search.findViewById(R.id.cMovies), HorizontalListView.class);
        // drawn runs on every poll because HorizontalListView fills its children while drawn.
        assertTrue(eventually(() -> drawn(search) && movies.getChildCount() == 1));
        assertEquals("The Quiet Harbour", ((TextView) movies.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchResultsSetOnAListAreGivenBackByToList() {
        ArrayMovieListDataSource results = new ArrayMovieListDataSource(MovieListCriteria.Movies);
        ArrayList<MovieItem> found = new ArrayList<>(List.of(new MovieItem("M000000001-000", "The Quiet Harbour"), new MovieItem("M000000002-000", "Paper Lanterns")));
        // setMovies stores the list, and toList must give back an equal list in the same order.
        results.setMovies(found, 0);
        assertEquals(found, results.toList());
    }

    @Test
    public void aListWhoseLoadFailedEndsItsFirstLoadAndLoadsOnceTheBackendIsBack() throws Exception {
        logIn("", "");
        ItemListDataSource languages = new ItemListDataSource(ItemListCriteria.Languages);
        MovieListDataSource movies = new MovieListDataSource(MovieListCriteria.Movies);
        // Listeners are attached before size() triggers the first load, so onFirstLoadEnded is not
        // missed.
        AtomicBoolean languagesEnded = firstLoadEnded(languages);
        AtomicBoolean moviesEnded = firstLoadEnded(movies);

        // the backend is gone: the first loads fail
        server.stop();
        // With the server stopped, these calls start first loads that fail. Each must still report
        // onFirstLoadEnded.
        languages.size();
        movies.size();
        assertTrue(eventually(() -> languagesEnded.get() && moviesEnded.get()));

        // it is back: the list loads when it is asked again
        server = new StandInServer();
        backend = OldStandIns.mount(server);
        server.start();
        // Asking for the size again starts a new load, which now returns the three languages.
        assertTrue(eventually(() -> languages.size() == 3));
    }

    private static <C, I> AtomicBoolean firstLoadEnded(AbstractDataSource<C, I> aSource) {
        AtomicBoolean ended = new AtomicBoolean();
        aSource.addListener(new AbstractDataSource.DataSourceListener<C, I>() {
            @Override public void onFirstLoadStarted(AbstractDataSource<C, I> source) {}
            @Override public void onFirstLoadEnded(AbstractDataSource<C, I> source) { ended.set(true); }
            @Override public void onDataSourceChanged(AbstractDataSource<C, I> source) {}
        });
        return ended;
    }

    /**
     * Reads the grid's adapter directly and skips null items, so only items already present count.
     */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MovieItem item = (MovieItem) grid.getAdapter().getItem(i);
            if (item != null) titles.add(item.getTitle());
        }
        return titles;
    }
}
