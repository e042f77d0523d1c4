/*
 * Shows, for one MyVideosTabType passed in the arguments, a two-line message with a tab-specific
 * emoji after the first line, plus a button that starts AuthActivity. onCreateView binds the
 * views, then reads the tab type, then fills the texts, and that order is required because
 * setSignInText writes into the bound views. A missing argument or null type leaves the layout's
 * own texts. Unlike the content tab, this fragment has no injected fields and no presenter.
 */
package com.obbelio.androidapp.ui.myvideos.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.ui.auth.AuthActivity;
import com.obbelio.androidapp.ui.common.ActivityUtils;

public class MyVideosSignInTabFragment extends Fragment {

    /**
     * This is the same key string that MyVideosContentTabFragment uses. Each fragment has its own
     * argument Bundle, so the two never clash.
     */
    private static final String KEY_TAB_TYPE = "KEY_TAB_TYPE";

    public static MyVideosSignInTabFragment newInstance(MyVideosTabType aTabType) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAB_TYPE, aTabType);
        MyVideosSignInTabFragment fragment = new MyVideosSignInTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.my_videos_sign_in_tab_view__tv1)
    TextView mWarningTv1;
    @BindView(R.id.my_videos_sign_in_tab_view__tv2)
    TextView mWarningTv2;

    private MyVideosTabType mTabType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_my_videos_sign_in_tab_view, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // The tab type is read here rather than in onCreate. It is needed only to fill the
            // views just bound above.
            mTabType = (MyVideosTabType) getArguments().getSerializable(KEY_TAB_TYPE);
        }
        setSignInText();
        return view;
    }

    private void setSignInText() {
        if (mTabType != null) {
            switch (mTabType) {
                case FOLLOWING:
                    mWarningTv1.setText(getString(R.string.my_videos_txt_signin_warning_following1));
                    // The drawable goes in the third slot of
                    // setCompoundDrawablesWithIntrinsicBounds, which places it to the right of the
                    // first line's text. Each tab type gets its own emoji.
                    mWarningTv1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getActivity(), R.drawable.emoji_robot_face), null);
                    mWarningTv2.setText(getString(R.string.my_videos_txt_signin_warning_following2));
                    break;
                case WATCH_LATER:
                    mWarningTv1.setText(getString(R.string.my_videos_txt_signin_warning_watch_later1));
                    mWarningTv1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getActivity(), R.drawable.emoji_scream), null);
                    mWarningTv2.setText(getString(R.string.my_videos_txt_signin_warning_watch_later2));
                    break;
                case HISTORY:
                    mWarningTv1.setText(getString(R.string.my_videos_txt_signin_warning_history1));
                    mWarningTv1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getActivity(), R.drawable.emoji_skull_and_crossbones), null);
                    mWarningTv2.setText(getString(R.string.my_videos_txt_signin_warning_history2));
                    break;
                case LIKED:
                    mWarningTv1.setText(getString(R.string.my_videos_txt_signin_warning_like1));
                    mWarningTv1.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getActivity(), R.drawable.emoji_thumbs_down), null);
                    mWarningTv2.setText(getString(R.string.my_videos_txt_signin_warning_like2));
                    break;
            }
        }
    }

    @OnClick(R.id.my_videos_sign_in_tab_view__signin_btn)
    void onSignInClicked() {
        // Skips the launch when the fragment has no activity or the activity is finishing. The
        // single auth intent is passed as a one-element array to
        // ActivityUtils.startActivitiesSafe.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent authIntent = new Intent(getActivity(), AuthActivity.class);
            ActivityUtils.startActivitiesSafe(getActivity(), new Intent[]{authIntent});
        }
    }
}
