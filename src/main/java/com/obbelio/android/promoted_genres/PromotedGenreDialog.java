/*
 * Shows a full-screen list of the available promoted genres in which tapping a row toggles that
 * genre as added, and a continue button commits the choices. The list works on clones of the
 * provider's genres, so toggles and the positions recorded while rows are drawn stay local until
 * the button hands the copies to the provider. The provider then copies order and added state back
 * by id and persists them, after which analytics and tag tracking receive the same list and a
 * change broadcast goes out. Any dismissal records in shared preferences that the dialog has been
 * shown.
 */
package com.obbelio.android.promoted_genres;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.imageLoader.ImageLoader;
import com.obbelio.android.view.DynamicListView;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PromotedGenreDialog extends DialogFragment {
    private static final String LOG_TAG = PromotedGenreDialog.class.getSimpleName();

    private DynamicListView<AvailablePromotedGenre> mGenreList;
    private ArrayList<AvailablePromotedGenre> mItems;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dlg_promoted_genres, container, true);

        // Each genre is cloned so that toggling here does not alter the provider's shared objects;
        // closing the dialog without pressing continue discards these edits.
        mItems = new ArrayList<>();
        for (final AvailablePromotedGenre item : Session.getInstance().getPromotedGenreProvider().getAvailedGenres()) {
            mItems.add((AvailablePromotedGenre) item.clone());
        }

        mGenreList = (DynamicListView) view.findViewById(R.id.genre_list);
        mGenreList.setLongClickable(true);
        final TextView title = (TextView) view.findViewById(R.id.promoted_genre_dialog_title);
        title.setText(R.string.txt_promoted_genre_dialog_title);

        //adapter
        final GenreAdapter adapter = new GenreAdapter(getActivity(), R.layout.genre_dialog_list_item, mItems);
        mGenreList.setItemList(mItems);
        mGenreList.setAdapter(adapter);
        mGenreList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mGenreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final AvailablePromotedGenre item = adapter.getItem(position);
                item.setUserAdded(!item.isUserAdded());
                // The tapped row's marker is updated directly instead of through the adapter, so
                // only that row changes.
                view.findViewById(R.id.genre_added).setVisibility(item.isUserAdded() ? View.VISIBLE : View.GONE);
            }
        });


        //apply button
        final Button applyButton = (Button) view.findViewById(R.id.continueBtn);
        applyButton.setText(TranslationManager.getInstance().getTranslationForKey("txt_continue"));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //sent changes to provider
                Session.getInstance().getPromotedGenreProvider().updateUserGenres(mItems);
                //update analytics
                MyApplication.getInstance().getAnalytics().sendPromotedGenres(mItems);
                //notify listeners
                Broadcast.send(PromotionGenresProvider.PROMOTED_GENRES_CHANGED);
                //send GTM
                TagManagerUtils.trackGenreSelection(mItems);
                dismiss();
            }
        });

        //calculate size
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int height = getResources().getDisplayMetrics().heightPixels;

        // Sizes the root to the full display in pixels, matching the window that onCreateDialog
        // sets to MATCH_PARENT.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        return view;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Placeholder content only; DialogFragment later replaces it with the view returned by
        // onCreateView.
        final RelativeLayout view = new RelativeLayout(getActivity());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(R.color.genre_dialog_background);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Runs on every dismissal, including back press, so the flag is set even when nothing was
        // applied; commit writes it synchronously.
        super.onDismiss(dialog);
        //Register that we have already show dialog in the first start
        MyApplication.getContext().getSharedPreferences("first_show_promoted_genres_pref", Context.MODE_PRIVATE).edit()
                     .putBoolean("first_show_promoted_genres_key", true).commit();
    }

    /**
     * Adapter over the same mItems list the dialog edits; each item id comes from the genre's
     * index when the adapter was built.
     */
    static class GenreAdapter extends ArrayAdapter<AvailablePromotedGenre> {
        /**
         * Returned for positions outside the id map.
         */
        final int INVALID_ID = -1;

        /**
         * Maps each genre to its index at construction; keys compare by id, so two genres with the
         * same id collapse into one entry holding the later index.
         */
        LinkedHashMap<AvailablePromotedGenre, Integer> mIdMap;

        public GenreAdapter(final Context context, final int textViewResourceId,
                              final ArrayList<AvailablePromotedGenre> objects) {
            super(context, textViewResourceId, objects);
            mIdMap = new LinkedHashMap<>();
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolderItem viewHolder;
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.genre_dialog_list_item, parent, false);
                viewHolder = new ViewHolderItem();
                viewHolder.textViewItem = (TextView) convertView.findViewById(R.id.genre_name);
                viewHolder.artworkImage = (ImageView) convertView.findViewById(R.id.genre_artwork);
                viewHolder.addedText = convertView.findViewById(R.id.genre_added);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderItem) convertView.getTag();
            }

            final AvailablePromotedGenre item = getItem(position);
            if (item != null) {
                viewHolder.textViewItem.setText(item.title);
                viewHolder.textViewItem.setBackgroundColor(item.color);
                viewHolder.addedText.setVisibility(item.isUserAdded() ? View.VISIBLE : View.GONE);
                new ImageLoader(viewHolder.artworkImage, item.getArtwork()).load();
                // The order comes from the position the row is drawn at, so a genre's order
                // reflects where it last appeared; genres never drawn keep the order they were
                // cloned with.
                item.setOrder(position);
            }

            return convertView;
        }

        @Override
        public long getItemId(final int position) {
            // Bounds are checked against the map size, which is smaller than the list when ids
            // repeat.
            if (position < 0 || position >= mIdMap.size()) {
                return INVALID_ID;
            }
            final AvailablePromotedGenre item = getItem(position);
            // Returns the genre's original index rather than its current position, so the id stays
            // with the genre if the list is rearranged, which is what hasStableIds promises.
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Caches row subviews in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolderItem {
        TextView textViewItem;
        ImageView artworkImage;
        View addedText;
    }
}
