/*
 * Shows a Facebook like control for one page URL as a horizontal row built in code: a like button,
 * the like count and, when a listener was set, a share button. The URL is kept in the argument
 * bundle, so onCreate hands it to a FacebookLikeHelper and onViewCreated asks that helper for the
 * like status. Clicks go through the helper, which calls back into this fragment to log in and to
 * report the count and liked state. Facebook login results come back through onActivityResult to
 * the active session.
 */
package com.obbelio.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.fragments.moviedetails.SocialView;

/**
 * The Facebook like of a movie's page URL: the like count and a like button that likes or unlikes
 * it (signing in to Facebook first when needed), and, with a listener, a share button.
 */
public class FbLikeFragment extends Fragment implements FacebookLikeHelper.FacebookLikeListener {

    /**
     * Argument key of the page URL; updateShares rewrites it, so a recreated fragment starts from
     * the latest URL.
     */
    private static final String ARG_URL = "url";

    private FacebookLikeHelper likeHelper;
    private SocialView.SocialViewListener socialViewListener;
    private TextView likeButton;
    private TextView likeCountText;

    public static FbLikeFragment newInstance(String url) {
        FbLikeFragment fragment = new FbLikeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be set before onCreateView, because the share button is only added while the view is
     * built; a listener set later adds no button.
     */
    public void setSocialViewListener(SocialView.SocialViewListener listener) {
        socialViewListener = listener;
    }

    /**
     * Reloads the share count of the new page URL.
     */
    public void updateShares(String url) {
        // Expects arguments from newInstance; before onCreate the helper is still null, so only
        // the stored URL changes and onCreate picks it up.
        getArguments().putString(ARG_URL, url);
        if (likeHelper != null) likeHelper.updateShares(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One helper per fragment instance, bound to the URL present at creation.
        likeHelper = new FacebookLikeHelper(getArguments().getString(ARG_URL), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        TranslationManager translations = TranslationManager.getInstance();
        likeButton = new TextView(getActivity());
        likeButton.setText(translations.getTranslationForKey("txt_like"));
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper's current liked state picks the direction: a liked page is unliked,
                // any other is liked.
                if (likeHelper.isLiked()) {
                    likeHelper.revertLike();
                } else {
                    likeHelper.postLike();
                }
            }
        });
        layout.addView(likeButton);

        likeCountText = new TextView(getActivity());
        // Padding is in raw pixels, not density-independent units.
        likeCountText.setPadding(16, 0, 16, 0);
        layout.addView(likeCountText);

        if (socialViewListener != null) {
            TextView shareButton = new TextView(getActivity());
            shareButton.setText(translations.getTranslationForKey("txt_share_overlay"));
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialViewListener.share();
                }
            });
            layout.addView(shareButton);
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status is loaded only once the view exists, so the callbacks find likeButton and
        // likeCountText set instead of returning early at their null checks.
        likeHelper.loadLikesStatus(getArguments().getString(ARG_URL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login screen's result to the active session, which lets the openForRead
        // started in ensureLogin finish and call its callback.
        Session session = Session.getActiveSession();
        if (session != null) session.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Opens a Facebook session with the like permissions and reports it to the callback; without
     * a login screen allowed, nothing is opened.
     */
    @Override
    public void ensureLogin(Session.StatusCallback callback, boolean allowLoginUI) {
        // In either case the callback is never called.
        if (!allowLoginUI || getActivity() == null) return;
        Session session = new Session(getActivity());
        // Made the active session before opening, so onActivityResult can find it when the login
        // screen returns.
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(getActivity()).setCallback(callback)
                .setPermissions(FacebookLikeHelper.getRequiredPermissions()));
    }

    /**
     * May be called off the main thread, so the view is updated on it.
     */
    @Override
    public void onLikeCountUpdated(final int count) {
        // Before onCreateView the field is null and the count is dropped, not kept for later.
        if (likeCountText == null) return;
        likeCountText.post(new Runnable() {
            @Override
            public void run() {
                likeCountText.setText(String.valueOf(count));
            }
        });
    }

    @Override
    public void onLikeStateUpdated(final boolean liked) {
        if (likeButton == null) return;
        likeButton.post(new Runnable() {
            @Override
            public void run() {
                // The button's selected state stands for liked, for its drawing.
                likeButton.setSelected(liked);
            }
        });
    }
}
