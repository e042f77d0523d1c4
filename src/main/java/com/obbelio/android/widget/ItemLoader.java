/*
 * Fetches the items a home-screen widget shows, turning each asynchronous service callback into a
 * blocking call with its own CountDownLatch. load first makes sure the Session is logged in,
 * waiting for a SessionLoginChanged local broadcast if it is not. For News criteria it then loads
 * news items and the ad data of the first one; for any other criteria it loads movies. Results
 * land in items and adData, which callers read through the getters after load returns, and which
 * are null after a failure. Each step blocks the calling thread until its callback counts the
 * latch down.
 */
package com.obbelio.android.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.servercommunication.ActionGetAvodSchemaService;
import com.obbelio.android.servercommunication.ItemListService;
import com.obbelio.android.servercommunication.MovieListProvider;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ItemLoader {

    private static final String TAG = "ItemLoader";

    private static final boolean TRACE = true;

    private ItemListCriteria criteria;

    /**
     * Null before load, after a failed list load, or when any step throws; otherwise it holds at
     * most maxSize entries.
     */
    private WidgetItem[] items;

    private int maxSize;

    protected HashMap<String, String> adData;

    public ItemLoader(ItemListCriteria criteria, int maxSize) {
        this.criteria = criteria;
        this.maxSize = maxSize;

        // Starts a login early without waiting for it; load later waits in ensureLoggedIn if the
        // session is still not initialized.
        if (!Session.getInstance().isInitialized()) {
            Session.getInstance().login();
        }
    }

    public WidgetItem[] getItems() {
        return items;
    }

    public HashMap<String, String> getAdData() {
        return adData;
    }

    private void loadNewsItems() throws InterruptedException {

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        Log.d(TAG, "loadItems for " + criteria);

        ItemListService itemListService = new ItemListService(criteria, 0, maxSize, new ItemListService.ItemListServiceListener() {
            @Override
            public void itemsLoaded(ItemListCriteria criteria, List<Item> itemList, int startIndex, int listSize, long lastUpdateTime) {
                // The count is the smaller of the reported list size and maxSize: a listSize of 25
                // with maxSize 10 builds 10 items, and a listSize of 3 builds 3.
                int maxResults = Math.min(listSize, maxSize);
                Log.d(TAG, "loadItems loaded " + maxSize);

                WidgetItem[] ret = new WidgetItem[maxResults];
                for (int i = 0; i < maxResults; i++) {
                    ret[i] = new WidgetItem(itemList.get(i));
                }
                // Assigned before countDown; the latch orders this write before the read in load,
                // even when the callback runs on another thread.
                items = ret;
                countDownLatch.countDown();
            }

            @Override
            public void itemsLoadFailed(ItemListCriteria criteria, String errorMessage) {
                Log.d(TAG, "loadItems failed > " + errorMessage);
                items = null;
                // Failure also counts down, otherwise await would never return.
                countDownLatch.countDown();
            }
        });

        itemListService.loadList();

        // Blocks until one of the two callbacks runs, with no timeout.
        countDownLatch.await();
    }

    private void loadMovieItems() throws InterruptedException {

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        Log.d(TAG, "loadItems for " + criteria);

        // Always requests MovieListCriteria.Movies; the criteria field only decides, in load, that
        // this method runs.
        MovieListProvider movieListProvider = new MovieListProvider(MovieListCriteria.Movies, 0, maxSize, new MovieListProvider.MovieListProviderDelegate() {
            @Override
            public void moviesLoaded(MovieListProvider provider) {
                // Same cap as for news, taken from provider.listSize and read from
                // provider.movies.
                int maxResults = Math.min(provider.listSize, maxSize);
                Log.d(TAG, "loadItems loaded " + maxSize);

                WidgetItem[] ret = new WidgetItem[maxResults];
                for (int i = 0; i < maxResults; i++) {
                    MovieItem m = provider.movies.get(i);
                    ret[i] = new WidgetItem(m);
                }
                items = ret;
                countDownLatch.countDown();
            }

            @Override
            public void moviesLoadingFailed(MovieListProvider provider) {
                Log.d(TAG, "loadItems failed");
                items = null;
                countDownLatch.countDown();
            }
        });

        movieListProvider.loadList();

        countDownLatch.await();
    }

    private void ensureLoggedIn(Context context) throws InterruptedException {
        if (TRACE) {
            Log.d(TAG, "ensureLoggedIn");
        }

        if (!Session.getInstance().isInitialized()) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "ensureLoggedIn logged in");
                    countDownLatch.countDown();
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            };
            Log.d(TAG, "ensureLoggedIn send login request");
            // The receiver is registered before login() so a broadcast sent during login is not
            // missed, and it unregisters itself on its first broadcast.
            LocalBroadcastManager.getInstance(context).
                    registerReceiver(
                            receiver,
                            new IntentFilter("SessionLoginChanged"));
            Session.getInstance().login();
            countDownLatch.await();
        }
    }

    private void loadAvod(String assetId) throws InterruptedException {
        if (TRACE) {
            Log.d(TAG, "loadAvod");
        }

        ActionGetAvodSchemaService service = new ActionGetAvodSchemaService(assetId);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ObbelioWebServiceListener<ActionGetAvodSchemaService> listener = new ObbelioWebServiceListener<ActionGetAvodSchemaService>() {
            @Override
            public void onServiceFinished(ActionGetAvodSchemaService service) {
                Log.d(TAG, "loadAvod Finished");
                // On failure adData stays null, because load cleared it beforehand.
                adData = service.getAdData();
                countDownLatch.countDown();
            }

            @Override
            public void onServiceFailed(ActionGetAvodSchemaService service, int errorType, String errorMessage) {
                Log.d(TAG, "loadAvod Failed");
                countDownLatch.countDown();
            }
        };

        service.setListener(listener);
        service.callService();

        countDownLatch.await();
    }

    public void load(Context context) {
        // Clearing first means an earlier load's results never survive a later failed one.
        items = null;
        adData = null;
        try {
            ensureLoggedIn(context);

            if (ItemListCriteria.News.equals(criteria)) {
                // first load first news then its avod section
                loadNewsItems();
                // Ad data is fetched only for the first news item, and only when at least one item
                // loaded.
                if (items != null && items.length > 0) {
                    loadAvod(items[0].id);
                }
            } else {
                loadMovieItems();
            }
            Log.d(TAG, "load Finished");
        } catch (Exception ex) {
            // Also catches InterruptedException from the latch waits; both results are cleared so
            // callers see a plain failure.
            ex.printStackTrace();
            items = null;
            adData = null;
        }
    }
}
