/*
 * Vertical list of the user's own movies inside a ViewSwitcher. Child 0 holds the login prompt and
 * child 1 is shown while the user is logged on. Local broadcasts for login and logout move between
 * the two children, and a login also reloads the data source. When built with refreshOnStart, the
 * list reloads on each onStart after the first.
 */
package com.obbelio.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.ActivityUtils;
import com.obbelio.android.activity.LoginActivity;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

public class MovieListUserFrament extends MovieListVerticalFragment {

    /**
     * The first onStart is skipped for reloading because the data source has just been set up in
     * onCreate.
     */
    private boolean firstRun = true;
    private ViewSwitcher viewSwitcher;

    private BroadcastReceiver userLogedInMessageReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
             // The check on the displayed child keeps repeated login broadcasts from advancing the
             // switcher twice or reloading again.
             if(viewSwitcher.getDisplayedChild() != 1){
                 viewSwitcher.showNext();
                 mDataSource.reloadData();
             }
         }
    };

    private BroadcastReceiver userLogedOutMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logout only switches back to the login prompt; the loaded data is left as it is.
            if(viewSwitcher.getDisplayedChild() != 0){
                viewSwitcher.showPrevious();
            }
        }
    };

    public static MovieListUserFrament newInstance(MovieListCriteria criteria, boolean refreshOnStart){
        MovieListUserFrament myFragment = new MovieListUserFrament();

        Bundle args = new Bundle();
        args.putParcelable(CRITERIA, criteria);
        args.putBoolean("refreshOnStart", refreshOnStart);
        myFragment.setArguments(args);
        return myFragment;
    }
    public static MovieListUserFrament newInstance(MovieListCriteria criteria){
        return newInstance(criteria, false);
    }

    @Override
    protected int getLayoutId() {
        return Device.isTablet() ? R.layout.movie_list_user_tbl : R.layout.movie_list_user;
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewSwitcher = (ViewSwitcher)getView().findViewById(R.id.viewSwitcher);

        Button bLogin = (Button)getView().findViewById(R.id.bLogin);
        bLogin.setText(TranslationManager.getInstance().getTranslationForKey("txt_login"));
        bLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The starting child comes from the current session. The check on child 0 avoids moving
        // forward when child 1 is already shown.
        if(Session.getInstance().isUserLogedOn() && viewSwitcher.getDisplayedChild() == 0) viewSwitcher.showNext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // super.onActivityCreated runs initViews first, so viewSwitcher is set before either
        // receiver can fire. These registrations are undone in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userLogedInMessageReceiver, new IntentFilter("SessionUserLogedinSuccess"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userLogedOutMessageReceiver, new IntentFilter("SessionUserLogedout"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userLogedInMessageReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userLogedOutMessageReceiver);
    }

    private void login() {
        if(!Session.getInstance().isUserLogedOn()) {
            // Started with request code 1, and only when no user is logged on.
            ActivityUtils.startActivityForResultSafe(getActivity(), new Intent(getActivity(), LoginActivity.class), 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getArguments is non-null here for instances made through newInstance, which always sets
        // the arguments.
        if (!firstRun && getArguments().getBoolean("refreshOnStart")) {
            mDataSource.reloadData();
        }
        firstRun = false;
        TagManagerUtils.openScreen("my movies");
    }
}
