/*
 * Shows a dialog for choosing one of the stream placeholders passed in the arguments, one radio
 * button per audio and subtitle combination. The preselected entry comes from getAutoselectIndex
 * with the preferred language. The dialog content is built in onCreateDialog, and the buttons are
 * rebuilt on each resume. A connectivity receiver closes the dialog when the network drops, and
 * pausing closes it too. OK sends the chosen, previous and changed values and stores the chosen
 * audio as the preference. Any other dismissal sends a null result, once, to the parent fragment
 * or the activity.
 */
package com.obbelio.android.fragments.moviedetails;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obbelio.android.NetworkUtils;
import com.obbelio.android.Settings;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.playhandler.AbstractPlayHandler;
import com.obbelio.androidapp.R;

import java.util.ArrayList;

public class LanguageSelectionFragment extends DialogFragment {

    private ArrayList<StreamPlaceholder> streamPlaceholders;

    private RadioGroup radioLang;

    /**
     * Autoselected index; negative values are treated as 0 both for the initially checked button
     * and for the previous-stream result.
     */
    private int currentStream;

    public static String EXTRA_STREAM_PLACEHOLDERS = "streamPlaceholders";

    public static String EXTRA_STREAM_RESULT = "stream";

    public static String EXTRA_PREV_STREAM_RESULT = "previous_stream";

    public static String EXTRA_STREAM_CHANGED_RESULT = "stream_changed";

    public static String EXTRA_PREFERED_LANGUAGE = "preferedLanguage";

    public static final String EXTRA_CODE = "code";

    /**
     * Radio ids are type times 100 plus the index: index 2 becomes id 102, and idToIndex(102, 1)
     * gives 2 back.
     */
    private static int TYPE_STREAM = 1;

    /**
     * Set before dismiss in ok, so onDismiss does not send a second, null result.
     */
    private boolean resultDelivered = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null leaves the AlertDialog from onCreateDialog as the only content.
        return null;
    }

    protected View createConent (LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.dlg_language_select_layout, null);
        Bundle arguments = getArguments();
        if(arguments != null) {
            streamPlaceholders = arguments.getParcelableArrayList(EXTRA_STREAM_PLACEHOLDERS);
            if(streamPlaceholders != null) {
            	
            	// Falls back to "all" when no preferred language is given.
            	String prefLang = arguments.getString(EXTRA_PREFERED_LANGUAGE, "all");
            	
				this.currentStream = AbstractPlayHandler.getAutoselectIndex(streamPlaceholders, prefLang);
            }
        }

        radioLang = (RadioGroup) view.findViewById(R.id.radioLanguage);

        return  view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
        TranslationManager tm = TranslationManager.getInstance();

        AlertDialog d = new AlertDialog.Builder(getActivity())
                .setTitle(tm.getTranslationForKey("txt_choose_lang_and_sub"))
                .setPositiveButton(tm.getTranslationForKey("txt_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ok();
                    }
                }).setView(createConent(LayoutInflater.from(getActivity()))).create();
        return d;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // dialog is resumed.
        getActivity().registerReceiver(networkStateReceiver, filter);

        setupLanguages(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(networkStateReceiver);

        // Any exception from dismiss here is printed and ignored.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLanguages (Context context) {

        // Runs on every resume, so old buttons are removed first to avoid duplicates.
        radioLang.removeAllViews();

        radioLang.setVisibility(streamPlaceholders != null ? View.VISIBLE : View.GONE);

        if (streamPlaceholders != null) {
            for (int i = 0; i < streamPlaceholders.size(); i++) {
                RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.dlg_language_select_layout_item, radioLang, false);

                StreamPlaceholder s = streamPlaceholders.get(i);
                String text = TranslationManager.getInstance().getTranslationForLanguage(s.getAudioLanguage());
                String subLang = s.getSubtitleLanguage();
                // An empty subtitle or "x" leaves only the audio language; otherwise the label is
                // audio name, "/", subtitle name.
                if (!TextUtils.isEmpty(subLang) && !subLang.equals("x")) {
                    text += "/" + TranslationManager.getInstance().getTranslationForLanguage(subLang);
                }
                rb.setText(text);
                rb.setId(indexToId(i, TYPE_STREAM));

                radioLang.addView(rb);
            }

            // A negative autoselect index checks the first button.
            radioLang.check(indexToId(currentStream >= 0 ? currentStream : 0, TYPE_STREAM));
        }
    }

    private static int indexToId (int i, int type) {
        return type * 100 + i;
    }

    private static int idToIndex (int id, int type) {
        return id - type * 100;
    }

    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!NetworkUtils.isNetworkAvailable()) {
                LanguageSelectionFragment.this.dismiss();
            }
        }
    };

    private void ok () {
        resultDelivered = true;

        if (this.streamPlaceholders != null) {
            Intent res = new Intent();
            int newIndex = idToIndex(radioLang.getCheckedRadioButtonId(), TYPE_STREAM);

            res.putExtra(EXTRA_STREAM_RESULT, this.streamPlaceholders.get(newIndex));
            res.putExtra(EXTRA_PREV_STREAM_RESULT, this.streamPlaceholders.get(this.currentStream >= 0 ? this.currentStream : 0));
            // The changed flag compares with the raw currentStream, not with the clamped index
            // used for the previous stream.
            res.putExtra(EXTRA_STREAM_CHANGED_RESULT, newIndex != this.currentStream);

            // The chosen audio language becomes the user's stored preference.
            Settings.getInstance().seUserPreferedAudio(this.streamPlaceholders.get(newIndex).getAudioLanguage());

            deliverResult(res);
        } else {
            deliverResult(null);
        }

        dismiss();
    }

    private void deliverResult (Intent data) {
        resultDelivered = true;
        // The parent fragment takes precedence over the activity; if neither implements the
        // listener, the result is not delivered. The code comes from EXTRA_CODE and is 0 when
        // absent.
        if (getParentFragment() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener)getParentFragment()).onLanguageSelectionResult(getArguments().getInt(EXTRA_CODE), data);
        } else if (getActivity() instanceof LanguageSelectionListener) {
            ((LanguageSelectionListener)getActivity()).onLanguageSelectionResult(getArguments().getInt(EXTRA_CODE), data);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers back, outside taps, network loss and onPause, all of which report a null result.
        if (!resultDelivered) {
            deliverResult(null);
        }

        super.onDismiss(dialog);

    }

    interface LanguageSelectionListener {
        void onLanguageSelectionResult (int code, Intent data);
    }
}
