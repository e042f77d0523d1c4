/*
 * Shows a movie grid as a child fragment under four spinners for genre, price, language and sort.
 * Each spinner listener takes the grid's current criteria, swaps in the one value it controls,
 * keeps the rest and passes the result to the grid through setCriteria. The criteria in the
 * arguments stays fixed as the base, while the grid's criteria holds the live filter state. The
 * genre list starts with a single "all" entry and is then loaded from ItemListService. itemsLoaded
 * rebuilds it and rebinds the genre spinner, and session broadcasts start the same reload.
 * onCreateView must run before onActivityCreated, because the spinner setup reads the views and
 * the grid that onCreateView finds or creates.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.ItemListService;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MovieListWithFiltersFragment extends Fragment implements ItemListService.ItemListServiceListener {
    /**
     * Tag for the grid child fragment, so that a re-created view finds the grid the child manager
     * restored instead of adding a second one.
     */
    private static final String FRG_LIST = "FRG_LIST";
    /**
     * PRICE_NAMES and PRICE_VALUES are parallel arrays: spinner position i shows the translation
     * of PRICE_NAMES[i] and selects PRICE_VALUES[i]. SORT_NAMES and SORT_VALUES follow the same
     * rule.
     */
    private static final String[] PRICE_NAMES = new String[] { "txt_filterall", "txt_filterfree"};
    private static final Session.PriceFilter[] PRICE_VALUES = new Session.PriceFilter[] { Session.PriceFilter.All, Session.PriceFilter.Free };
    private static final String[] SORT_NAMES = new String[] { "txt_sort_latest", "txt_sort_bestrated", "txt_sort_mostviewed"};
    private static final Session.Sorting[] SORT_VALUES = new Session.Sorting[] { Session.Sorting.Latest, Session.Sorting.BestRated,  Session.Sorting.MostViewed };
    /**
     * Translation keys for the entries that come before the configured language codes;
     * languageSpinnerSetup translates these by key and the codes as languages.
     */
    private static final String[] LANGS_NAMES = new String[] { "txt_languages_all" };

    private ArrayAdapter<String> moviesDataAdapter;
    private Spinner movies_spinner;

    private ArrayAdapter<String> priceDataAdapter;
    private Spinner price_spinner;

    private ArrayAdapter<String> sortDataAdapter;
    private Spinner sort_spinner;

    private ArrayAdapter<String> languageDataAdapter;
    private Spinner language_spinner;

    // criteria currently used by the grid's data source
    private MovieListCriteria dataSourceCriteria;
    private MovieListVerticalFragment frgGrid;

    private static final String CRITERIA = "c";
    /**
     * Maps genre spinner position to genre Item. Keys must run from 0 to size-1, because the
     * spinner setup reads get(i) for each i below size(). Key 0 is the "all" item whose id is the
     * criteria code.
     */
    private SparseArray<Item> genreItemDic;

    /**
     * Language spinner position to value: index 0 holds the LANGS_NAMES key, and later indexes
     * hold the configured language codes.
     */
    private String[] langs;

    /**
     * The criteria goes into the arguments Bundle so it survives re-creation; getCriteria reads it
     * back on every call.
     */
    public static MovieListWithFiltersFragment newInstance(MovieListCriteria critiria) {
        MovieListWithFiltersFragment myFragment = new MovieListWithFiltersFragment();

        Bundle args = new Bundle();
        args.putParcelable(CRITERIA, critiria);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One receiver for all three session changes; each reloads the genre list. onDestroy
        // removes it through unregisterListeners.
        Broadcast.register(getGenresOnBroadcastRecieved, "SessionCountryCodeChanged");
        Broadcast.register(getGenresOnBroadcastRecieved, "SessionAgeRatingChnaged");
        Broadcast.register(getGenresOnBroadcastRecieved, "SessionLanguageChanged");
    }

    @Override
    public void onStart(){
        super.onStart();
        trackScreen();
    }

    private void trackScreen() {
        // Reads the current position of three spinners through genreItemDic, langs and
        // sortDataAdapter, so it depends on those being set up. onStart and the genre, sort and
        // language listeners call it.
        TagManagerUtils.trackScreenWithFilters(getCriteria(), genreItemDic.get(movies_spinner.getSelectedItemPosition()).getId(), langs[language_spinner.getSelectedItemPosition()], sortDataAdapter.getItem(sort_spinner.getSelectedItemPosition()));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Both layouts must contain the four spinner ids and content_frame, which the lookups
        // below and the grid transaction rely on.
        View view = inflater.inflate(Device.isTablet() ? R.layout.frg_movie_list_tablet_with_filters : R.layout.frg_movie_list_mobile_with_filters, container, false);

        movies_spinner = (Spinner) view.findViewById(R.id.movies_spinner);
        price_spinner = (Spinner) view.findViewById(R.id.price_spinner);
        sort_spinner = (Spinner) view.findViewById(R.id.sort_spinner);
        language_spinner = (Spinner) view.findViewById(R.id.language_spinner);

        MovieListCriteria crit = getCriteria();

        // The price spinner shows only when the criteria accepts a price filter and payments are
        // enabled. When hidden, it is still bound and set up later.
        if (crit.getAcceptsPriceFilter() && Session.getInstance().isPaymentEnabled()) {
            price_spinner.setVisibility(View.VISIBLE);
        }
        else {
            price_spinner.setVisibility(View.GONE);
        }

        // After re-creation the restored grid keeps its own criteria, which can differ from the
        // arguments. A grid is built from the argument criteria only when none is found.
        frgGrid = (MovieListVerticalFragment) getChildFragmentManager().findFragmentByTag(FRG_LIST);
        if (frgGrid == null) {
            frgGrid = MovieListVerticalFragment.newInstance(crit, false);
            getChildFragmentManager().beginTransaction().add(R.id.content_frame, frgGrid, FRG_LIST).commit();
        }
        return view;
    }

    public MovieListCriteria getCriteria() {
        // Always the base criteria from newInstance; the filters the user picked live in
        // frgGrid.getCriteria().
        MovieListCriteria crit = getArguments().getParcelable(CRITERIA);
        return crit;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the spinner setup so that genreItemDic holds at least the "all" item when
        // moviesSpinnerSetup reads it.
        getGenres();

        // Activity.runOnUiThread runs the action at once when called on the UI thread, so the
        // setup finishes before the title line below.
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                moviesSpinnerSetup();
                priceSpinnerSetup();
                languageSpinnerSetup();
                sortSpinnerSetup();
            }
        });
        // Sets the title only when the activity hosts this fragment directly; when nested, the
        // parent owns the title.
        if (getParentFragment() == null) {
            ActivityUtils.setTitle(getActivity(), getCriteria().getTranslatedTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    private void getGenres()
    {
        // The null check makes this run once per instance; later reloads come from the broadcast
        // receiver. The single "all" entry lets the genre spinner show something before the list
        // arrives, and itemsLoaded replaces the whole map.
        if (genreItemDic == null) {
            String title = TranslationManager.getInstance().getTranslationForKey("txt_filterall");
            Item all_item = new Item(getCriteria().getCriteriaCode(), title);
            genreItemDic = new SparseArray<Item>();
            genreItemDic.put(0, all_item);

            ItemListCriteria itemListCriteria = ItemListCriteria.byCriteriaCode(getCriteria().getCriteriaCode());
            new ItemListService(itemListCriteria, this).loadList();
        }
    }

    private void moviesSpinnerSetup() {
        List<String> list = new ArrayList<String>();
        for(int i =0; i < genreItemDic.size(); i++) {
            list.add(genreItemDic.get(i).getTitle());
        }
        String title = TranslationManager.getInstance().getTranslationForKey("txt_genre");
        moviesDataAdapter = new CustomAdapter(getActivity(),
                title
                , list,
                Utils.getColorFromReference(getActivity(), R.attr.highlighted_title_color));
        movies_spinner.setAdapter(moviesDataAdapter);

        // Keeps the grid's criteria so that the genre whose id equals its parameter can be
        // preselected.
        dataSourceCriteria = frgGrid.getCriteria();

        if (dataSourceCriteria != null && dataSourceCriteria.hasParameter()) {
            for(int i =0; i < genreItemDic.size(); i++) {
                // For example, if the grid's parameter equals the id at key 3, the spinner shows
                // position 3.
                if (dataSourceCriteria.getParameter().equals(genreItemDic.get(i).getId())) {
                    movies_spinner.setSelection(i);
                    return;
                }
            }
        }

        movies_spinner.setSelection(Integer.MIN_VALUE, false);    // needed to avoid auto triggering of listener

        movies_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {

                // Position 0 carries the criteria code as its id. It resets to the criteria by
                // that code, while other positions add the genre id as a parameter; the current
                // price, language and sort filters are kept.
                String id=genreItemDic.get(position).getId();

                MovieListCriteria current = frgGrid.getCriteria();
                MovieListCriteria criteria;
                if (position == 0)
                    criteria = MovieListCriteria.byCriteriaCode(id);
                else
                    criteria = getCriteria().withParam(id);
                // Applied after the base is chosen, so the price, language and sort filters
                // survive a genre change.
                criteria = criteria.withFilters(current.getPriceFilter(), current.getLanguageFilter(), current.getSorting());
		        // Reloads and tracks only on a real change, so picking the genre that is already
		        // active does nothing.
		        if (!criteria.equals(frgGrid.getCriteria())) {
                    frgGrid.setCriteria(criteria);
                    trackScreen();
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void priceSpinnerSetup() {
        priceDataAdapter = new CustomAdapter(getActivity(),
                TranslationManager.getInstance().getTranslationForKey("txt_price")
                , Arrays.asList(translate(PRICE_NAMES)));
        priceDataAdapter.setDropDownViewResource(R.layout.spinner_item);
        priceDataAdapter.setNotifyOnChange(true);
        price_spinner.setAdapter(priceDataAdapter);
        price_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces only the price filter; unlike the sort and language listeners, this one
                // does not call trackScreen.
                MovieListCriteria criteria = frgGrid.getCriteria();
                frgGrid.setCriteria(criteria.withFilters(PRICE_VALUES[position], criteria.getLanguageFilter(), criteria.getSorting()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Maps the grid's price filter back to a spinner position; other values leave the
        // selection unchanged.
        Session.PriceFilter priceFilter = frgGrid.getCriteria().getPriceFilter();
        if (priceFilter.equals(Session.PriceFilter.All)) {
            price_spinner.setSelection(0);
        }
        else if (priceFilter.equals(Session.PriceFilter.Free)) {
            price_spinner.setSelection(1);
        }
    }


    private void sortSpinnerSetup() {
        // The "Sort" label prefix appears only on tablet or TV. With a null prefix, CustomAdapter
        // shows the bare item text.
        String title = (Device.isTablet() || Device.isTv()) ? TranslationManager.getInstance().getTranslationForKey("txt_sort") : null;
        sortDataAdapter = new CustomAdapter(getActivity(), title, Arrays.asList(translate(SORT_NAMES)));
        sort_spinner.setAdapter(sortDataAdapter);

        // Positions follow SORT_VALUES order: Latest 0, BestRated 1, MostViewed 2.
        Session.Sorting listSort = frgGrid.getCriteria().getSorting();
        if (listSort == Session.Sorting.Latest){
            sort_spinner.setSelection(0);
        }
        else if (listSort == Session.Sorting.BestRated) {
            sort_spinner.setSelection(1);
        }
        else if (listSort == Session.Sorting.MostViewed) {
            sort_spinner.setSelection(2);
        }

        sort_spinner.setSelection(Integer.MIN_VALUE, false);    // needed to avoid auto triggering of listener

        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                MovieListCriteria criteria = frgGrid.getCriteria();
                frgGrid.setCriteria(criteria.withFilters(criteria.getPriceFilter(), criteria.getLanguageFilter(), SORT_VALUES[position]));
                trackScreen();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }



    private void languageSpinnerSetup() {
        // Builds langs as LANGS_NAMES followed by the configured codes. For example, two
        // configured codes give three entries, and position 2 is the second code.
        int langs1Len = LANGS_NAMES.length;
        int langs2Len = Configuration.ListFilterLangAvailableLangs.length;
        langs = new String[langs1Len + langs2Len];
        System.arraycopy(LANGS_NAMES, 0, langs, 0, langs1Len);
        System.arraycopy(Configuration.ListFilterLangAvailableLangs, 0, langs, langs1Len, langs2Len);

        String[] titles = new String[langs.length];
        for(int i = 0; i < langs.length; i++)
        {
            // The first langs1Len entries are translation keys; the rest are language codes
            // translated as language names.
            if (i < langs1Len)
                titles[i] =  TranslationManager.getInstance().getTranslationForKey(langs[i]);
            else
                titles[i] = TranslationManager.getInstance().getTranslationForLanguage(langs[i]);
        }

        String title = (Device.isTablet() || Device.isTv()) ? TranslationManager.getInstance().getTranslationForKey("txt_language") : null;
        languageDataAdapter = new CustomAdapter(getActivity(), title
                , Arrays.asList(titles));
        language_spinner.setAdapter(languageDataAdapter);

        // The filter value "all" in any case maps to position 0; any other value is matched
        // case-insensitively against langs.
        if (frgGrid.getCriteria().getLanguageFilter().equalsIgnoreCase("all")){
            language_spinner.setSelection(0);
        }
        else {
            for(int i = 0; i < langs.length; i++) {
                if (frgGrid.getCriteria().getLanguageFilter().equalsIgnoreCase(langs[i])) {
                    language_spinner.setSelection(i);
                }
            }
        }

        language_spinner.setSelection(Integer.MIN_VALUE, false);    // needed to avoid auto triggering of listener

        language_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Subtracts 1 because langs holds one leading "all" entry: position 1 maps to the
                // first configured code, and position 0 maps back to "all".
                String s = position == 0 ? "all" : Configuration.ListFilterLangAvailableLangs[position - 1];
                MovieListCriteria criteria = frgGrid.getCriteria();
                frgGrid.setCriteria(criteria.withFilters(criteria.getPriceFilter(), s, criteria.getSorting()));
                trackScreen();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Returns the translations in the same order and length as the keys.
     */
    private static String[] translate(String... keys) {
        String[] data = new String[keys.length];
        for(int i = 0; i < keys.length; i++) {
            data[i] = TranslationManager.getInstance().getTranslationForKey(keys[i]);
        }

        return data;
    }

    @Override
    public void itemsLoaded(ItemListCriteria criteria, List<Item> items, int offset, int totalCount, long expires) {
        // Rebuilds from scratch with key 0 as the "all" item and key i as items[i-1]. For example,
        // offset 0 and three items give keys 0 to 3. The genre spinner is then rebuilt from the
        // new map.
        genreItemDic = new SparseArray<>();
        String title = TranslationManager.getInstance().getTranslationForKey("txt_filterall");
        Item all_item = new Item(getCriteria().getCriteriaCode(), title);
        for(int i = offset; i < items.size()+1; i++) {
            if (i==0)
            genreItemDic.put(i, all_item);
            else
            genreItemDic.put(i, items.get(i-1));
        }

        moviesSpinnerSetup();
    }

    @Override
    public void itemsLoadFailed(ItemListCriteria criteria, String errorMessage) {

    }


    /**
     * Reloads genres for the same criteria code; the result comes back through itemsLoaded.
     */
    private BroadcastReceiver getGenresOnBroadcastRecieved =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ItemListCriteria itemListCriteria = ItemListCriteria.byCriteriaCode(getCriteria().getCriteriaCode());
            new ItemListService(itemListCriteria, MovieListWithFiltersFragment.this).loadList();
        }
    };

    private void unregisterListeners(){
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(getGenresOnBroadcastRecieved);
    }

    /**
     * Spinner adapter that renders each row as "prefix: item", with an optional fixed text colour.
     * It is built on the application context.
     */
    private static class CustomAdapter extends ArrayAdapter<String> {

        private final String prefix;
        /**
         * Set to true only by the four-argument constructor, which the genre spinner uses with the
         * highlighted title colour.
         */
        private boolean overrideTextColor;
        private int textColor;

        public CustomAdapter(Context context, String prefix, List<String> objects) {
            super(context.getApplicationContext(), R.layout.spinner_item, objects);
            this.prefix = prefix;
        }

        public CustomAdapter(Context context, String prefix, List<String> objects, int textColor) {
            super(context.getApplicationContext(), R.layout.spinner_item, objects);
            this.prefix = prefix;
            this.overrideTextColor = true;
            this.textColor = textColor;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            getTextView(position, view);

            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Builds the drop-down row with getView from the base class, so it uses the
            // spinner_item layout, then adds the light background.
            View view = super.getView(position, convertView, parent);

            TextView textView = getTextView(position, view);
            textView.setBackgroundResource(R.color.light);

            return view;
        }

        private TextView getTextView(int position, View view) {
            TextView textView = (TextView) view.findViewById(R.id.textView1);
            // An empty or null prefix shows the item alone; otherwise, for example, "Genre" and
            // "Drama" give "Genre: Drama".
            textView.setText(TextUtils.isEmpty(prefix) ? getItem(position) : prefix + ": " + getItem(position));
            if (overrideTextColor) {
                textView.setTextColor(textColor);
            }

            return textView;
        }
    }
}
