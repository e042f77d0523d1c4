package com.obbelio.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.obbelio.android.activity.StartActivity;
import com.obbelio.androidapp.R;

/**
 * Base for collection widgets. Subclasses fix the layouts, the criteria code and the item cap,
 * which are handed to StackWidgetService as extras.
 */
public class AbstractAppWidgetProvider extends AppWidgetProvider {

    private static final String ACTION_CLICK = "AbstractAppWidgetProvider.ACTION_CLICK";

    private final int widgetLayoutId;

    private final int itemLayoutId;

    protected final String criteria;

    private final int maxElements;

    public AbstractAppWidgetProvider(int widgetLayoutId, int itemLayoutId, String criteria, int maxElements) {
        this.widgetLayoutId = widgetLayoutId;
        this.itemLayoutId = itemLayoutId;
        this.criteria = criteria;
        this.maxElements = maxElements;
    }

	@Override
	public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // Item taps arrive as this broadcast. Every other action goes to the standard
        // AppWidgetProvider dispatch.
        if (action.equals(ACTION_CLICK)) {
            Log.d("StackWidgetService", "ACTION_CLICK " + intent.getExtras() + " " + intent.getData());
            handleItemClick(context, intent);
        } else {
            super.onReceive(context, intent);
        }
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
            // Here we setup the intent which points to the StackWidgetService which will provide
            // the views for this collection.
            Intent intent = new Intent(context, StackWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			intent.putExtra("EXTRA_CRITERIA", criteria);
            intent.putExtra("EXTRA_MAX_ELEMENTS", maxElements);
            intent.putExtra("EXTRA_ITEM_RES_ID", itemLayoutId);


            // Instantiate the RemoteViews object for the app widget layout.
            RemoteViews rv = new RemoteViews(context.getPackageName(), widgetLayoutId);
            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects
            // to a RemoteViewsService  through the specified intent.
            // This is how you populate the data.
            rv.setRemoteAdapter(appWidgetIds[i], R.id.adapter_view, intent);

            // The empty view is displayed when the collection has no items.
            // It should be in the same layout used to instantiate the RemoteViews
            // object above.
            rv.setEmptyView(R.id.adapter_view, R.id.empty_view);

            Intent clickIntent = new Intent(context, this.getClass());
            clickIntent.setAction(ACTION_CLICK);
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Intents that differ only in extras compare equal. Putting the intent's own URI in
            // its data keeps each widget id's adapter intent distinct.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, appWidgetIds[i], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT );
            // The template is merged with each item's fill-in intent, so the broadcast carries
            // that item's extras to handleItemClick.
            rv.setPendingIntentTemplate(R.id.adapter_view, clickPendingIntent);

			// Tell the AppWidgetManager to perform an update on the current app
			// widget
			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    /**
     * Default action opens StartActivity. NEW_TASK is needed because a receiver context is not an
     * Activity.
     */
    protected void handleItemClick(Context context, Intent intent)
    {
        Intent launchingIntent = new Intent(context, StartActivity.class);
        launchingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchingIntent);
    }
}
