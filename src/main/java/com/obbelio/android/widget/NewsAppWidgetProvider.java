package com.obbelio.android.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obbelio.android.activity.StartActivity;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.androidapp.R;

public class NewsAppWidgetProvider extends AbstractAppWidgetProvider {

    public NewsAppWidgetProvider() {
        // News widget: shows at most 10 items with the news layouts.
        super(R.layout.widget_news, R.layout.widget_news_item, ItemListCriteria.News.getCriteriaCode(), 10);
    }

    @Override
    protected void handleItemClick(Context context, Intent intent)
    {
        Intent launchingIntent = new Intent(Intent.ACTION_VIEW, null, context, StartActivity.class);
        // The older start screen opens the item through the obbelio "cn" link. A missing ID extra
        // puts "null" into the URI.
        launchingIntent.setData(Uri.parse("obbelio://cn/" + intent.getStringExtra("playeractivity.mID")));
        launchingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchingIntent);
    }

}
