/*
 * Shows the app's open-source licences in a vertical RecyclerView and sets the activity toolbar
 * title on each resume. The licences travel in the fragment arguments: newInstance stores them,
 * onCreate reads them back, and onActivityCreated hands them to an InfoLicencesAdapter. That last
 * step relies on onCreateView having already found the list and given it a layout manager.
 */
package com.obbelio.androidapp.ui.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.settings.OpenSourceLicences;

public class InfoLicencesFragment extends Fragment {

    /**
     * Prefixing the class name keeps this key apart from keys that other classes put in the same
     * Bundle.
     */
    private static final String LICENCES_PARCELABLE_ARG = InfoLicencesFragment.class.getName() + ".LICENCES_PARCELABLE_ARG";

    private OpenSourceLicences mLicences;
    private RecyclerView mListView;

    public static InfoLicencesFragment newInstance(OpenSourceLicences licences) {
        InfoLicencesFragment instance = new InfoLicencesFragment();

        Bundle arguments = new Bundle();
        // The licences are stored as a Serializable in the arguments, which are kept when the
        // fragment is re-created, unlike a constructor parameter.
        arguments.putSerializable(LICENCES_PARCELABLE_ARG, licences);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments, mLicences stays null and the adapter reports no items.
        if(arguments != null){
            mLicences = (OpenSourceLicences)arguments.getSerializable(LICENCES_PARCELABLE_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_info_licences, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mListView = ButterKnife.findById(rootView, R.id.frg_settings_licences__list);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        initToolbar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter gets the hosting activity, which it uses to start the intent that opens a
        // library's site.
        mListView.setAdapter(new InfoLicencesAdapter(getActivity(), mLicences));
    }

    private void initToolbar() {
        // The toolbar belongs to the activity's layout, not this fragment's, so it is looked up in
        // the activity and skipped when it is absent.
        Toolbar toolbar = ButterKnife.findById(getActivity(), R.id.act_root__toolbar);
        if(toolbar != null) {
            toolbar.setTitle(getString(R.string.pref_title_open_source_licences));
        }
    }
}
