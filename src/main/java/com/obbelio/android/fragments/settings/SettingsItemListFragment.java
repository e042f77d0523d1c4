/*
 * Shows a selectable list of items from a data source chosen by list criteria, marking the
 * selected id with a thumb image. newInstance packs the criteria and selected id into the
 * arguments, and onCreate reads them back. onCreateView builds the list, and onActivityCreated
 * must run after it because it binds the data source and an adapter to listview. The data source
 * pushes changes through the listener callbacks, and clicks update selectedID and notify an
 * optional ClickHandler. The listener is removed in onDestroyView and again in onDestroy.
 */
package com.obbelio.android.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelio.android.DataSourceProvider;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.utils.AbstractDataSource;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.ItemListDataSource;
import com.obbelio.androidapp.R;

public class SettingsItemListFragment extends SettingsDetailsFragment implements AbstractDataSource.DataSourceListener<ItemListCriteria, Item>, AdapterView.OnItemClickListener {

    private ItemListDataSource dataSource;
    private BaseAdapter adapter;
    /**
     * Argument keys, which newInstance and onCreate must both use.
     */
    private static final String CRITERIA = "c";
    private static final String ID = "i";

    private ItemListCriteria listCriteria;
    private String selectedID;
    private ClickHandler clickHandler;
    /**
     * When true and the source is not empty, the adapter reports one more row than the source
     * holds.
     */
    private boolean addNone;

    ListView listview;

    public static SettingsItemListFragment newInstance(ItemListCriteria listCriteria, String selectedID) {
        SettingsItemListFragment f = new SettingsItemListFragment();
        Bundle args = new Bundle();
        args.putParcelable(CRITERIA, listCriteria);
        args.putString(ID, selectedID);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listCriteria = getArguments().getParcelable(CRITERIA);
        selectedID = getArguments().getString(ID);
    }

    /**
     * getCount reads this field each time it runs, so a change shows on the next adapter refresh.
     */
    public void setAddNoneItem(boolean value) {
        this.addNone = value;
    }

    public void setClickHandler(ClickHandler handler) {
        this.clickHandler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_settings_list, container, false);
        listview = (ListView) v.findViewById(R.id.listview);
        listview.setEmptyView(v.findViewById(R.id.empty_view));
        return v;
    }

    private ItemListCriteria getListCriteria() {
        if (listCriteria == null) {
            listCriteria = getArguments().getParcelable(CRITERIA);
        }
        return listCriteria;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the field set in onCreate. The adapter and onItemClick read this same source, so it
        // must be set before the list is bound below.
        dataSource = DataSourceProvider.getInstance().getItemDataSource(listCriteria);
        dataSource.addListener(this);

        adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                if (v == null)
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.frg_settings_list_item, parent, false);

                TextView text = (TextView) v.findViewById(R.id.text);
                ImageView thumb = (ImageView) v.findViewById(R.id.thumb);

                // A null item is drawn as the translated off row, which shows the thumb only when
                // no id is selected.
                Item item = getItem(position);
                if (item != null) {
                    text.setText(item.getTitle());
                    // equalsIgnoreCase returns false for a null selectedID, so with nothing
                    // selected no real item shows the thumb.
                    thumb.setVisibility(item.getId().equalsIgnoreCase(selectedID) ? View.VISIBLE : View.INVISIBLE);
                } else {
                    text.setText(TranslationManager.getInstance().getTranslationForKey("txt_off"));
                    thumb.setVisibility(selectedID == null ? View.VISIBLE : View.INVISIBLE);
                }

                return v;
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so clicks are resolved by position, not id.
                return 0;
            }

            @Override
            public Item getItem(int position) {
                return dataSource.get(position);
            }

            @Override
            public int getCount() {
                int count = dataSource.size();
                // An empty source stays empty even with addNone. Otherwise the extra row is added:
                // 3 items with addNone give 4, and position 3 is then read with dataSource.get(3).
                return count ==0 ? count : addNone ? count+1 :count;
            }
        };

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in onActivityCreated.
        dataSource.removeListener(this);
    }

    @Override
    public void onDestroy() {
        dataSource.unregisterListeners();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (clickHandler != null) {
            // The handler runs before selectedID changes and receives whatever dataSource.get
            // returns for the position, including the position of the extra off row.
            clickHandler.handleItemSelection(dataSource.get(position));
        }
        if (dataSource.get(position) != null) {
            selectedID = dataSource.get(position).getId();
        } else {
            selectedID = null;
        }
        // Redraws the rows so the thumb moves to the newly selected row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataSourceChanged(AbstractDataSource<ItemListCriteria, Item> dataSource) {
        // Any change in the source redraws the visible rows, and because getCount is read again,
        // the extra row appears or goes with the data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstLoadStarted(AbstractDataSource<ItemListCriteria, Item> dataSource) {

    }

    @Override
    public void onFirstLoadEnded(AbstractDataSource<ItemListCriteria, Item> dataSource) {

    }

    /**
     * As a non-static inner class, any subclass instance needs an enclosing fragment instance.
     */
    public abstract class ClickHandler {
        public abstract void handleItemSelection(Item item);
    }
}
