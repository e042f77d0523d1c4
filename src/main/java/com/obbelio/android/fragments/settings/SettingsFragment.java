/*
 * Lists the four settings sections, account, language, parental control and about, whose row
 * indices 0 to 3 match the cases in getDetailsFragment. Row selection is reported to the host
 * activity through OnSettingSelectedListener, which onAttach requires. currentPosition is the
 * shared state: clicks, the PIN result, saved state and the tablet adapter's getView all update
 * it. Opening parental control goes through PinActivity first, and only a RESULT_OK from it
 * selects row 2.
 */
package com.obbelio.android.fragments.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.PinActivity;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.androidapp.R;

public class SettingsFragment extends Fragment implements ListView.OnItemClickListener {

    private ListView listView;
    private static final int PIN_ACTIVITY = 0;
    private static final String CURRENT_INDEX = "curi";
    /**
     * True from launching PinActivity until its result arrives; the tablet adapter checks it
     * before re-highlighting a row.
     */
    public boolean pinPopupActive = false;

    /**
     * Value of currentPosition when no row is chosen.
     */
    public final static int SELECTED_NONE = -1;

    private int currentPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast with a clearer message when the host activity does not implement the callback
        // interface.
        try {
            mListener = (OnSettingSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSettingSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_settings, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        return view;
    }

    public interface OnSettingSelectedListener {
        public void onSettingSelected(int position);
    }

    private OnSettingSelectedListener mListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Broadcast.register(trasnlationsChangedReceiver, new IntentFilter("TranslationsChanged"));
        // A fresh start selects nothing, while a restore reads the index stored under
        // CURRENT_INDEX; either way the host is told at once, including the SELECTED_NONE value of
        // -1.
        if (savedInstanceState == null) {
            currentPosition = SELECTED_NONE;
        } else {
            currentPosition = savedInstanceState.getInt(CURRENT_INDEX);
        }

        if (mListener != null) {
            mListener.onSettingSelected(currentPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        loadTranslations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Broadcast.unregister(trasnlationsChangedReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Broadcast.unregister(trasnlationsChangedReceiver);
    }

    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTranslations();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PIN_ACTIVITY) {
            // A passed PIN check selects row 2 and informs the host; a failed or cancelled one
            // leaves currentPosition unchanged and, on tablets, moves the highlight back to that
            // row.
            if (resultCode == Activity.RESULT_OK) {
                currentPosition = 2;
                mListener.onSettingSelected(currentPosition);
            } else {
                if (Device.isTablet()) {
                    for (int i = 0; i < listView.getChildCount(); i++) {
                        listView.getChildAt(i).setActivated(false);
                    }
                    listView.getChildAt(currentPosition).setActivated(true);
                }
            }

            // Cleared for any result code, so later getView calls may highlight rows again.
            pinPopupActive = false;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // On tablets the clicked row is highlighted at once, even row 2 before the PIN is checked;
        // onActivityResult moves the highlight back when the check fails.
        if (Device.isTablet()) {
            for (int i = 0; i < adapterView.getChildCount(); i++) {
                adapterView.getChildAt(i).setActivated(false);
            }
            view.setActivated(true);
        }

        // Clicking the already selected row does nothing, except row 3 (about), which is always
        // sent again; with currentPosition 1, tapping row 1 is ignored, while tapping row 3 twice
        // notifies the host twice.
        if (position != currentPosition || position == 3) {
            // Row 2 never sets currentPosition here; selection waits for the PIN result.
            if (position == 2) {
                Intent intent = new Intent(getActivity(), PinActivity.class);
                startActivityForResult(intent, PIN_ACTIVITY);
                pinPopupActive = true;
            } else {
                currentPosition = position;
                mListener.onSettingSelected(currentPosition);
            }
        }

    }

    public static String getTitle() {
        return TranslationManager.getInstance().getTranslationForKey("txt_settings");
    }

    /**
     * @param index
     * @return null if index is not valid
     */
    public static SettingsDetailsFragment getDetailsFragment(int index, final Activity activity) {
        // Indices outside 0 to 3 fall through the switch and return null.
        SettingsDetailsFragment frg = null;
        switch (index) {
            case 0:
                frg = new SettingsAccountFragment();
                frg.setTitleTranslationKey("txt_account");
                break;
            case 1:
                final SettingsItemListFragment langFragment = SettingsItemListFragment.newInstance(ItemListCriteria.Languages, Session.getInstance().getLanguage());
                langFragment.setTitleTranslationKey("txt_language");
                langFragment.setClickHandler(langFragment.new ClickHandler() {
                    @Override
                    public void handleItemSelection(Item item) {
                        // Picking the language already in use does nothing; otherwise the session
                        // changes language and a blocking progress dialog waits for the next
                        // "TranslationsChanged" broadcast.
                        if (!item.getId().equals(Session.getInstance().getLanguage())) {
                            Session.getInstance().changeLanguage(item.getId());

                            final ProgressDialog dialog = ProgressDialog.show(activity, "Obbelio", TranslationManager.getInstance().getTranslationForKey("txt_loading") + "...", true);

                            // One-shot receiver: it dismisses the dialog unless the activity is
                            // finishing, and the finally block unregisters it on every path,
                            // including the early return.
                            Broadcast.register(new BroadcastReceiver() {
                                @Override public void onReceive(Context context, Intent intent) {
                                    try {
                                        if (activity.isFinishing()) {
                                            return;
                                        }

                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        Broadcast.unregister(this);
                                    }
                                }
                            },
                            new IntentFilter("TranslationsChanged"));


                        }
                    }
                });
                frg = langFragment;
                break;
            case 2:
                final SettingsItemListFragment ageFragment = SettingsItemListFragment.newInstance(ItemListCriteria.AgeRatings, Session.getInstance().getAgeRating());
                ageFragment.setTitleTranslationKey("txt_parental_control");
                // Adds an extra none entry; the handler below maps a null item to clearing the age
                // rating with null.
                ageFragment.setAddNoneItem(true);
                ageFragment.setClickHandler(ageFragment.new ClickHandler() {
                    @Override
                    public void handleItemSelection(Item item) {
                        if (item != null) {
                            Session.getInstance().changeAgeRating(item.getId());
                        } else {
                            Session.getInstance().changeAgeRating(null);
                        }
                    }
                });
                frg = ageFragment;
                break;
            case 3:
                frg = new SettingsAboutFragment();
                frg.setTitleTranslationKey("txt_about");
                break;

        }

        return frg;
    }

    public void clearSelection() {
        currentPosition = SELECTED_NONE;
    }

    /**
     * Labels are built in the fixed order account, language, parental control, about, matching the
     * getDetailsFragment indices; this runs on onStart and on each translation change, replacing
     * the adapter each time.
     */
    private void loadTranslations() {
        String[] values = new String[]{TranslationManager.getInstance().getTranslationForKey("txt_account"), TranslationManager.getInstance().getTranslationForKey("txt_language"),
                TranslationManager.getInstance().getTranslationForKey("txt_parental_control"), TranslationManager.getInstance().getTranslationForKey("txt_about")};

        CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity(), R.layout.settings_list_item, values);

        listView.setAdapter(adapter);
        // Keeps the selected row in view after the adapter is replaced.
        listView.setSelection(currentPosition);
    }

    private class CustomArrayAdapter extends ArrayAdapter<String> {

        public CustomArrayAdapter(Context context, int textViewResourceId,
                                  String[] strings) {
            super(context, textViewResourceId, strings);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // With nothing selected, row 0 is activated and becomes currentPosition without
            // notifying the host; otherwise only row 1 is re-activated here, and only while no PIN
            // popup is open.
            if (Device.isTablet()) {

                boolean isPrevActivated = currentPosition != SELECTED_NONE;

                if (!isPrevActivated && position == 0) {
                    view.setActivated(true);
                    currentPosition = position;
                } else if (isPrevActivated && position == currentPosition && position == 1 && !pinPopupActive) {
                    view.setActivated(true);
                }
            }

            return view;
        }
    }
}
