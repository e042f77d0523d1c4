/*
 * Lists fixed settings entries: the app version, an acknowledgment text and a Facebook entry with
 * a link. Entries come from the MenuItem enum in declaration order. A row is clickable only when
 * its item carries a URL, and a tap opens that URL through an ACTION_VIEW intent.
 */
package com.obbelio.android.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.MyApplication;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.androidapp.R;

public class SettingsAboutFragment extends SettingsDetailsFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private MenuAdapter adapter;

    /**
     * Titles are computed once, when the enum is first initialized, so the version entry calls
     * getVersion at that moment and needs the application context to be available then.
     */
    enum MenuItem {
        About("App version: " + getVersion() + "\n\n"),
        Acknowledgment("txt_acknowledgment", true),
        Facebook("Facebook", "http://developers.facebook.com/android/");

        private final String title;
        private final String url;

        MenuItem(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Routes through the translating constructor, so the version text also passes through the
         * translation lookup; both non-URL constructors leave url null, which disables the row.
         */
        MenuItem(String title) {
            this(title, false);
        }

        MenuItem(String title, boolean translateTitle) {
            this.title = TranslationManager.getInstance().getTranslationForKey(title);
            this.url = null;
        }

        /**
         * A non-null URL is what makes a row enabled, two-line and clickable.
         */
        public boolean isEnabled() {
            return this.url != null;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_settings_about, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TagManagerUtils.openScreen("about");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter's isEnabled already blocks disabled rows, and this check applies the same
        // rule before building the intent.
        if (adapter.getItem(i).isEnabled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(adapter.getItem(i).getUrl()));
            ActivityUtils.startActivitiesSafe(this.getActivity(), intent);
        }
    }

    /**
     * Formats as versionName(versionCode), for example "2.1(35)"; if the package lookup fails, it
     * prints the stack trace and returns the empty string.
     */
    private static String getVersion() {
        String result = "";
        try {
            PackageInfo pInfo = MyApplication.getContext().getPackageManager().getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            result = pInfo.versionName + "(" + pInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Serves the enum values directly, so row count and item order follow the enum declaration.
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MenuItem.values().length;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 get type 0 and position 2 and above get type 1; with the current
            // entries, only the Facebook row at position 2 has a URL and uses the two-line layout.
            return position > 1 ? 1 : 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row, so the text-only rows
            // ignore taps.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnabled();
        }

        @Override
        public MenuItem getItem(int i) {
            return MenuItem.values()[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MenuItem item = getItem(position);

            View view;
            // Enabled items use simple_list_item_2 to show the title plus the URL; the others use
            // the single-line layout, which has no text2 view.
            if (item.isEnabled()) {
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            } else {
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView text1 = (TextView) view.findViewById(android.R.id.text1);
            text1.setText(item.getTitle());
            if (item.isEnabled()) {
                TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                text2.setText(item.getUrl());
            }
            return view;
        }
    }
}
