/*
 * Shows the movie's playable items in a spinner and reports each chosen item to the hosting
 * activity when it implements SelectionListener. The byUser value comes from a touch flag. Until
 * data arrives, the adapter holds a single FAKE_LOADING_ITEM whose selection is never reported.
 * The item list, unless it is only that placeholder, and the video settings button visibility are
 * saved with the instance state and restored in onCreateView. setMovieData keeps the previously
 * selected clip selected by matching titles.
 */
package com.obbelio.android.fragments.moviedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Selector of clips for movies
 */
public class MovieDetailsClipSelectorFragment extends Fragment {

    private Spinner spinner;
    private ClipAdapter clipAdapter;
    private TextView title;
    private View videoSettingsBtn;
    /**
     * Set on any touch and cleared after a real item is reported, so selections set from code
     * report byUser false unless a touch came first.
     */
    boolean isSpinnerTouched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipAdapter = new ClipAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<MovieData.PlayableItem> items = clipAdapter.items;
        // The placeholder list is not saved, so a restore never brings back a fake list.
        if (!items.contains(MovieData.PlayableItem.FAKE_LOADING_ITEM)) {
            outState.putParcelableArrayList("items", new ArrayList<MovieData.PlayableItem>(items));
        }
        if (videoSettingsBtn != null) {
            outState.putInt("lang", videoSettingsBtn.getVisibility());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Tablets and TV use one selector layout; other devices use the mobile layout.
        View root = inflater.inflate(Device.isTablet() || Device.isTv() ? R.layout.frg_movie_details_movie_selector : R.layout.frg_movie_details_movie_selector_mbl, container, false);

        spinner = (Spinner) root.findViewById(R.id.spinner);
        title = (TextView) root.findViewById(R.id.title);
        title.setText(TranslationManager.getInstance().getTranslationForKey("txt_video_to_play_overlay"));

        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched = true;
                // Returning false leaves the touch to the spinner, so the drop-down still opens.
                return false;
            }

        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClipAdapter adapter = (ClipAdapter)parent.getAdapter();
                MovieData.PlayableItem item =  adapter.getItem(position);
                // Hosts that do not implement the listener get no callbacks.
                if(getActivity() instanceof SelectionListener) {
                    // do not launch watching logon update
                    if(MovieData.PlayableItem.FAKE_LOADING_ITEM!=item) {
                        ((SelectionListener) getActivity())
                                .onPlayableItemSelected(
                                        item,
                                        isSpinnerTouched);
                        isSpinnerTouched = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }

        });

        spinner.setAdapter(clipAdapter);

        videoSettingsBtn = root.findViewById(R.id.lang_select);
        videoSettingsBtn.setVisibility(View.GONE);

        if (savedInstanceState != null) {
            List<MovieData.PlayableItem> lst = savedInstanceState.getParcelableArrayList("items");
            // An empty or missing saved list is skipped, so the adapter keeps its placeholder; a
            // missing visibility value defaults to GONE.
            if (lst != null && !lst.isEmpty()) setMovieData(lst);
            videoSettingsBtn.setVisibility(savedInstanceState.getInt("lang", View.GONE));
        }

        videoSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SelectionListener) {
                    ((SelectionListener) getActivity()).onLanguageSelectorClick();
                }
            }
        });

        return root;
    }

    /**
     * Without a spinner view, or with a null list, newIndex stays -1: the adapter is updated but
     * the selection is left alone. A null list shows the placeholder again.
     */
    public void setMovieData(List<MovieData.PlayableItem> playableItems) {


        int newIndex = -1;

        if (spinner != null && playableItems != null ) {

            MovieData.PlayableItem currentItem = null;

            // The current selection is read before setData replaces the adapter's items.
            if(spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                currentItem = (MovieData.PlayableItem)spinner.getSelectedItem();
            }

            if (currentItem != null) {
                for (int i = 0; i < playableItems.size(); i++) {
                    // The first title match in the new list wins. For example, with "Trailer"
                    // selected at 0 and the new list ["Movie","Trailer"], newIndex becomes 1.
                    if (playableItems.get(i).getTitle().equals(currentItem.getTitle())) {
                        newIndex = i;
                        break;
                    }
                }
            }
        }

        clipAdapter.setData(playableItems);

        if (newIndex >= 0 && spinner.getSelectedItemPosition() != newIndex) {
            spinner.setSelection(newIndex);
        }
    }

    public void setSelection(int item) {
        // Calls made before the view exists are ignored.
        if (spinner == null)
            return;
        try {
            spinner.setSelection(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelection(String[] item) {
        if (spinner == null)
            return;
        try {
            // Every position whose item's equals accepts the array gets selected, so with several
            // matches the last one stays selected.
            for (int i = 0; i < clipAdapter.getCount(); i++) {
                if (clipAdapter.getItem(i).equals(item)) {
                    spinner.setSelection(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSelection() {
        // Returns -1 before the view exists, otherwise the spinner's position.
        return spinner == null ? -1 : spinner.getSelectedItemPosition();
    }

    public MovieData.PlayableItem getSelectedPlaybleItem() {
        int position = spinner.getSelectedItemPosition();
        // Returns null when nothing is selected. While loading, the selected item is the
        // placeholder itself.
        return position == AdapterView.INVALID_POSITION ? null : clipAdapter.getItem(position);
    }


    public void showLoading() {
    }


    public void setVideoSettingsVisible(boolean visible) {
        // Expects onCreateView to have assigned the button.
        videoSettingsBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    private class ClipAdapter extends BaseAdapter {

        /**
         * Never null after construction, because the constructor installs the placeholder.
         */
        private List<MovieData.PlayableItem> items;

        private void setData(List<MovieData.PlayableItem> data) {
            items = (data == null) ? Collections.singletonList(MovieData.PlayableItem.FAKE_LOADING_ITEM) : data;
            notifyDataSetChanged();
        }

        public ClipAdapter() {
            setData(null);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MovieData.PlayableItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position returns id 0, so items are identified by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, R.layout.movie_details_clip_selector_item, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, R.layout.movie_details_clip_selector_item_dd, parent);
        }

        /**
         * Reuses convertView when given one. Both the closed and drop-down layouts must contain a
         * TextView with id text, which shows the item title.
         */
        private View getView(int position, View convertView, int layoutId, ViewGroup parent) {
            MovieData.PlayableItem item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(item.getTitle());

            return convertView;
        }
    }

    /**
     * Contract the host activity implements to receive clip choices and settings button clicks.
     */
    public interface SelectionListener {
        void onPlayableItemSelected(MovieData.PlayableItem item, boolean byUser);
        void onLanguageSelectorClick();
    }

}
