package com.obbelio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.obbelio.android.MyApplication;
import com.obbelio.android.player.PlayType;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.androidapp.R;

import java.util.concurrent.CountDownLatch;

/**
 * Widget collection service that hands each bound widget a factory built from the intent extras.
 */
public class StackWidgetService extends RemoteViewsService {


    public static final String EXTRA_CRITERIA = "EXTRA_CRITERIA";
    public static final String EXTRA_ITEM_RES_ID = "EXTRA_ITEM_RES_ID";
    public static final String EXTRA_MAX_ELEMENTS = "EXTRA_MAX_ELEMENTS";


    static final String TAG = StackWidgetService.class.getSimpleName();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        String criteriaStr = intent.getStringExtra(EXTRA_CRITERIA);
        // When the extras are absent, the list holds up to 5 items and the layout id is 0.
        int maxsize = intent.getIntExtra(EXTRA_MAX_ELEMENTS, 5);
        int itemResId = intent.getIntExtra(EXTRA_ITEM_RES_ID, 0);
        return new StackRemoteViewsFactory(this, ItemListCriteria.byCriteriaCode(criteriaStr), maxsize, itemResId);
    }

    /**
     * Supplies one view per loaded item. The widget host calls it off the main thread.
     */
    class StackRemoteViewsFactory implements RemoteViewsFactory {


        private final Context context;
        private final ItemListCriteria criteria;
        private final int maxSize;
        private final int itemResId;

        private ItemLoader itemLoader;

        public StackRemoteViewsFactory(Context context,
                                       ItemListCriteria criteria, int maxSize, int itemRes) {
            super();
            this.context = context;
            this.criteria = criteria;
            this.maxSize = maxSize;
            this.itemResId = itemRes;
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onDestroy() {
            //Nothing to do
        }

        /**
         * Runs on a binder thread. The loader is built on the UI thread; load() then runs here,
         * since it waits for callbacks that the UI thread delivers. If the wait is interrupted, it
         * returns and keeps whatever itemLoader holds at that moment.
         */
        @Override
        public void onDataSetChanged() {
            final CountDownLatch latch = new CountDownLatch(1);
            MyApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    itemLoader = new ItemLoader(criteria, maxSize);
                    latch.countDown();
                }
            });
            try {
                latch.await();
                itemLoader.load(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getCount() {
            // Before the first load, or when the loader has no items, this reports maxSize slots.
            // Each of those slots then gets the loading view from getViewAt.
            return itemLoader != null && itemLoader.getItems() != null ? itemLoader.getItems().length : maxSize;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Construct a remote views item based on the app widget item XML file,
            // and set the text based on the position.
            RemoteViews rv = null;
            // Any failure falls back to the plain loading layout, so the host never gets null.
            // Failures include a missing loader, a position past the array end, or missing view
            // ids.
            try {
                final WidgetItem item = itemLoader.getItems()[position];
                final String title = item.title;
                // This may fetch the artwork over the network the first time it is called.
                final Bitmap bitmap = item.getBitmap();
                rv = new RemoteViews(context.getPackageName(), itemResId);
                rv.setTextViewText(R.id.text, title);
                rv.setImageViewBitmap(R.id.thumb, bitmap);
                // Next, set a fill-intent, which will be used to fill in the pending intent template
                // that is set on the collection view.
                Intent fillInIntent = new Intent();
                    // The same extras go on the container, thumbnail and text, so a tap on any of
                    // them fills the widget's pending intent template.
                    fillInIntent.putExtras(getFillInBundle(item));
                    rv.setOnClickFillInIntent(R.id.item_container, fillInIntent);
                    rv.setOnClickFillInIntent(R.id.thumb, fillInIntent);
                    rv.setOnClickFillInIntent(R.id.text, fillInIntent);
            } catch (Exception e){
                e.printStackTrace();
                rv = getLoadingView();
            }
            return rv;

        }


        /**
         * These keys are what the player screen reads when the widget item is tapped. The ad data
         * comes from the current loader, not from the item.
         */
        protected Bundle getFillInBundle(WidgetItem item) {
            String itemData = item.videoUrl;
            String itemId = item.id;
            final Bundle extras = new Bundle();
            Log.d(TAG, "getFillInBundle "+item);
            extras.putString("url", itemData);
            extras.putSerializable("playeractivity.avodData", itemLoader.getAdData());
            extras.putString("playeractivity.mID", itemId);
            extras.putParcelable("playeractivity.playType", PlayType.IVA);
            extras.putString("playeractivity.genrea", criteria.getCriteriaCode());
            return extras;
        }




        @Override
        public RemoteViews getLoadingView() {
            // You can create a custom loading view (for instance when getViewAt() is slow.) If you
            // return null here, you will get the default loading view.
            RemoteViews rv = new RemoteViews(context.getPackageName(),itemResId);
            return rv;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions only and change on every reload, so hasStableIds stays false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

    }
}
