/*
 * Adapts a list of LanguageItem values for a list view: ArrayAdapter builds each row from
 * filter_listview_item, and the row's text is then set to the item's title.
 */
package com.obbelio.androidapp.ui.genre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;

import java.util.List;

public class LanguageFilterAdapter<T extends LanguageFilterAdapter.LanguageItem> extends ArrayAdapter<T> {

    public LanguageFilterAdapter(Context context, List<T> objects) {
        super(context, R.layout.filter_listview_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class reuses convertView when given and fills the row with the item's
        // toString(); getTextView then overwrites that text with getTitle().
        View view = super.getView(position, convertView, parent);
        getTextView(position, view);
        return view;
    }

    private TextView getTextView(int position, View widget) {
        TextView textView = (TextView) ButterKnife.findById(widget, R.id.filter_list_item);
        T item = getItem(position);
        String title = item.getTitle();
        textView.setText(title);

        return textView;
    }

    public interface LanguageItem<T> {
        T getItem();

        String getTitle();
    }
}
