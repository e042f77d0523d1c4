/*
 * Turns a launch intent into the activities to start, so that a notification, another screen or an
 * external link opens the right screen inside the app. Three sources are tried in this order: a
 * parcelable intent under TARGET_INTENT, a URL string under URL_KEY, and the intent's data URI.
 * handleIntent serves a fresh start and lets handleTargetIntent start HomeActivity with any built
 * target above it. handleIntentAfterAppStart serves the case where home is already on top and
 * reports whether it acted. URIs are classified by IntentUriParser and mapped to screen intents in
 * prepareTargetIntentFromUri, mostly through NavigationUtil.
 */
package com.obbelio.androidapp.ui.navigation.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.ui.channel.ChannelActivity;
import com.obbelio.androidapp.ui.channels.ChannelsActivity;
import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.genre.GenreActivity;
import com.obbelio.androidapp.ui.home.HomeActivity;
import com.obbelio.androidapp.ui.navigation.ChannelsNavigationItem;
import com.obbelio.androidapp.ui.navigation.NavigationUtil;
import com.obbelio.androidapp.ui.navigation.intents.common.CommonIntentsHandler;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;
import com.obbelio.androidapp.ui.search.result.SearchResultActivity;
import com.obbelio.androidapp.ui.serie.SeriesActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class IntentsHandler {
    public static final int UNSPECIFIED_POSITION = -1;

    /**
     * Extras key for a parcelable Intent, built from the class name so it cannot clash with other
     * keys, e.g. "com.obbelio.androidapp.ui.navigation.intents.IntentsHandler.TARGET_INTENT".
     */
    public static final String TARGET_INTENT = IntentsHandler.class.getName() + ".TARGET_INTENT";

    /**
     * Extras key for a URL string; it is read only when no TARGET_INTENT is present.
     */
    private static final String URL_KEY = "URL";

    // The screens that NavigationUtil and the links open: the only ones a target intent from the
    // extras may start, as any app can start the exported start screen with one.
    private static final List<String> TARGET_SCREENS = Arrays.asList(HomeActivity.class.getName(),
            GenreActivity.class.getName(), SearchResultActivity.class.getName(), ChannelsActivity.class.getName(),
            ChannelActivity.class.getName(), SeriesActivity.class.getName(), MoviePlayerActivity.class.getName(),
            EpisodePlayerActivity.class.getName());

    /**
     * Each branch ends by asking ActivityUtils to start HomeActivity, with a target screen stacked
     * above it whenever one could be built.
     */
    public void handleIntent(Context aContext, Intent aIntent) {
        Bundle intentExtras = aIntent.getExtras();
        Timber.d("handleIntent: " + aIntent);
        if (intentExtras != null) {
            if (intentExtras.containsKey(TARGET_INTENT)) {
                // A target that fails the screen check becomes null, and handleTargetIntent then
                // starts home alone.
                Intent nextIntent = restrictToTargetScreens(aContext, intentExtras.getParcelable(TARGET_INTENT));
                handleTargetIntent(aContext, nextIntent);
            } else if (intentExtras.containsKey(URL_KEY)) {
                try { // may throw a NPE
                    Uri uri = Uri.parse(intentExtras.getString(URL_KEY));
                    prepareAndHandleTargetIntent(aContext, uri);
                } catch (Exception e) {
                    // Any exception from parsing the URL or building and starting the target falls
                    // back to a plain home start.
                    Intent nextIntent = prepareHomeIntent(aContext);
                    // The "Start" parent screen name is set only on these plain home fallbacks,
                    // not on the home intent made in handleTargetIntent.
                    nextIntent.putExtra("extra_parent_screen_name", "Start");
                    ActivityUtils.startActivitiesSafe(aContext, nextIntent);
                }
            } else {
                // handle external link
                if (aIntent.getData() != null) {
                    // Neither key is present but the intent still carries a link URI, so it is
                    // routed like a URL.
                    prepareAndHandleTargetIntent(aContext, aIntent.getData());
                } else {
                    Intent nextIntent = prepareHomeIntent(aContext);
                    nextIntent.putExtra("extra_parent_screen_name", "Start");
                    ActivityUtils.startActivitiesSafe(aContext, nextIntent);
                }
            }
        } else {
            // handle external link
            prepareAndHandleTargetIntent(aContext, aIntent.getData());
        }
    }

    /**
     * Called after application has started. It means home activity is the top of the back-stack
     *
     * @return true if intent has been consumed
     */
    public boolean handleIntentAfterAppStart(Context aContext, Intent aIntent) {
        // Unlike handleIntent, a case that is not recognized starts nothing and returns false, so
        // the caller keeps its current screen.
        Timber.d("handleIntentAfterAppStart: " + aIntent);
        Bundle intentExtras = aIntent.getExtras();
        boolean result = false;
        if (intentExtras != null) {
            if (intentExtras.containsKey(TARGET_INTENT)) {
                // Activity is already on the top of the back stack.
                // But if there is a "target intent" we will handle it.
                Intent nextIntent = restrictToTargetScreens(aContext, intentExtras.getParcelable(TARGET_INTENT));
                // Only the target is started, on top of the home screen that is already running; a
                // rejected target leaves result false.
                if (nextIntent != null) {
                    // this will put target activity into back-stack
                    ActivityUtils.startActivitiesSafe(aContext, nextIntent);
                    result = true;
                }
            } else if (intentExtras.containsKey(URL_KEY)) {
                // A missing or unparsable URL throws here, the exception is swallowed and result
                // stays false.
                try { // may throw a NPE
                    Uri uri = Uri.parse(intentExtras.getString(URL_KEY));
                    result = handleTargetIntentAfterAppStart(aContext, uri);
                } catch (Exception e) {
                }
            } else {
                result = handleTargetIntentAfterAppStart(aContext, aIntent.getData());
            }
        } else {
            result = handleTargetIntentAfterAppStart(aContext, aIntent.getData());
        }

        return result;
    }

    /**
     * Handles a target URI only in case if it is Obbelio's Deep Link or Public URL that are supported inside the application
     * @return Returns true in case if the deep link URL was handled, false otherwise.
     */
    private boolean handleTargetIntentAfterAppStart(Context aContext, Uri aUri) {
        // Null and empty URIs are never consumed; a URI is handled only if it passes both checks
        // below.
        boolean result = false;
        if (aUri == null || TextUtils.isEmpty(aUri.toString())) {
            return false;
        } else {
            // The link must be an app deep link or a public URL and must also parse to a known
            // link kind. The result is true even when prepareTargetIntentFromUri returns null, for
            // example a MOVIE link with no origin id, in which case only home is started.
            if (IntentUriParser.isObbelioDeepLink(aUri) || IntentUriParser.isObbelioPublicUrl(aUri)) {
                ObbelioExternalLink link = IntentUriParser.parseExternalLink(aUri);
                if (link != ObbelioExternalLink.UNKNOWN) {
                    handleTargetIntent(aContext, prepareTargetIntentFromUri(aContext, aUri, null));
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Maps the parsed link kind to a screen intent. It returns null when MOVIE, SERIES or EPISODE
     * has an empty origin id, or when the kind has no case below. aTitle goes only to the content
     * intents, and every caller in this class passes null.
     */
    protected Intent prepareTargetIntentFromUri(Context aContext, Uri aUri, String aTitle) {
        Intent nextIntent = null;
        ObbelioExternalLink link = IntentUriParser.parseExternalLink(aUri);

        Timber.d("prepareTargetIntentFromUri: %s\nLink: %s", aUri, link.name());

        // Parsed once up front, but only the three single-content cases use it.
        String originId = IntentUriParser.parseOriginalId(aUri);

        switch (link) {
            // Plain movie and series list links both open the home screen rather than a list.
            case MOVIES_LIST:
                nextIntent = prepareHomeIntent(aContext);
                break;
            case MOVIES_LIST_BY_GENRE:
                // NavigationUtil takes a list of genres, so the single parsed genre id is wrapped
                // in a one-element list.
                nextIntent = NavigationUtil.getFilterNavIntentByGenres(aContext, ContentType.Movie,
                        Collections.singletonList(IntentUriParser.parseGenreId(aUri)));
                break;
            case MOVIES_LIST_BY_CHANNEL:
                nextIntent = NavigationUtil.getFilterNavIntentByChannel(aContext, ContentType.Movie,
                        IntentUriParser.parseChannelId(aUri));
                break;
            case MOVIES_LIST_BY_GENRE_AND_CHANNEL:
                nextIntent = NavigationUtil.getFilterNavIntentByGenresAndChannels(aContext, ContentType.Movie,
                        Collections.singletonList(IntentUriParser.parseGenreId(aUri)),
                        IntentUriParser.parseChannelId(aUri));
                break;
            case MOVIE:
                // Movie and episode intents carry the start and comment positions from the URI;
                // the series intent at SERIES does not.
                if (!TextUtils.isEmpty(originId)) {
                    nextIntent = NavigationUtil.getContentNavIntent(aContext, originId, ContentType.Movie, aTitle,
                            IntentUriParser.parseStartPosition(aUri), IntentUriParser.parseCommentPosition(aUri));
                }
                break;
            case SERIES_LIST:
                nextIntent = prepareHomeIntent(aContext);
                break;
            case SERIES_LIST_BY_GENRE:
                nextIntent = NavigationUtil.getFilterNavIntentByGenres(aContext, ContentType.Serie,
                        Collections.singletonList(IntentUriParser.parseGenreId(aUri)));
                break;
            case SERIES_LIST_BY_CHANNEL:
                nextIntent = NavigationUtil.getFilterNavIntentByChannel(aContext, ContentType.Serie,
                        IntentUriParser.parseChannelId(aUri));
                break;
            case SERIES_LIST_BY_GENRE_AND_CHANNEL:
                nextIntent = NavigationUtil.getFilterNavIntentByGenresAndChannels(aContext, ContentType.Serie,
                        Collections.singletonList(IntentUriParser.parseGenreId(aUri)),
                        IntentUriParser.parseChannelId(aUri));
                break;
            case SERIES:
                if (!TextUtils.isEmpty(originId)) {
                    nextIntent = NavigationUtil.getContentNavIntent(aContext, originId, ContentType.Serie, aTitle);
                }
                break;
            case CHANNELS_LIST:
                nextIntent = NavigationUtil.getChannelsNavIntent(aContext,
                        new ChannelsNavigationItem());
                break;
            case CHANNELS_LIST_BY_GENRE:
                nextIntent = NavigationUtil.getChannelsNavIntentByGenre(aContext,
                        IntentUriParser.parseGenreId(aUri));
                break;
            case CHANNELS_LIST_BY_PAGE_TYPE:
                nextIntent = NavigationUtil.getChannelsNavIntentByPageType(aContext,
                        IntentUriParser.parseChannelsPageType(aUri));
                break;
            case CHANNELS_LIST_BY_GENRE_AND_PAGE_TYPE:
                nextIntent = NavigationUtil.getChannelsNavIntentByGenresAndPageType(aContext,
                        IntentUriParser.parseGenreId(aUri),
                        IntentUriParser.parseChannelsPageType(aUri));
                break;
            case CHANNEL:
                // The channel screen is built directly rather than through NavigationUtil; only
                // the channel id is filled, and the other four init fields stay null.
                nextIntent = new Intent(aContext, ChannelActivity.class);
                nextIntent.putExtra("EXTRA_CHANNEL_PAGE_INIT_INFO",
                        new ChannelActivity.ChannelPageInitInfo(
                                IntentUriParser.parseChannelId(aUri), null, null, null, null));
                break;
            case EPISODE:
                if (!TextUtils.isEmpty(originId)) {
                    nextIntent = NavigationUtil.getContentNavIntent(aContext, originId, ContentType.Episode,
                            aTitle, IntentUriParser.parseStartPosition(aUri), IntentUriParser.parseCommentPosition(aUri));
                }
                break;
        }

        return nextIntent;
    }

    // A target intent from the extras becomes null unless it resolves to one of TARGET_SCREENS; it
    // is pinned to that screen and carries no URI grants.
    private static Intent restrictToTargetScreens(Context aContext, Intent aTargetIntent) {
        Intent target = CommonIntentsHandler.restrictToOwnPackage(aContext, aTargetIntent);
        // The screen check compares full class names, so an intent pinned to any activity outside
        // TARGET_SCREENS yields null.
        return target != null && TARGET_SCREENS.contains(target.getComponent().getClassName()) ? target : null;
    }

    /**
     * Home is always started, and it comes first so that leaving the target returns to home. A
     * target is stacked above home only when its action is null or ACTION_VIEW; any other action
     * drops the target.
     */
    private void handleTargetIntent(Context aContext, Intent aTargetIntent) {
        Timber.d("handleTargetIntent: " + aTargetIntent);
        Intent homeActivityIntent = prepareHomeIntent(aContext);
        if (aTargetIntent != null) {
            if (aTargetIntent.getAction() != null
                    && !aTargetIntent.getAction().equals(Intent.ACTION_VIEW)) {
                // handle non-external link
                ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent);
            } else {
                // need to start 2 activities - home and target one
                ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent, aTargetIntent);
            }
        } else {
            ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent);
        }
    }

    /**
     * Unlike handleTargetIntentAfterAppStart, this does not check for a deep link or public URL,
     * so any non-empty URI goes to prepareTargetIntentFromUri.
     */
    private void prepareAndHandleTargetIntent(Context aContext, Uri aUri) {
        if (aUri != null && !TextUtils.isEmpty(aUri.toString())) {
            handleTargetIntent(aContext, prepareTargetIntentFromUri(aContext, aUri, null));
        } else {
            Intent nextIntent = prepareHomeIntent(aContext);
            nextIntent.putExtra("extra_parent_screen_name", "Start");
            ActivityUtils.startActivitiesSafe(aContext, nextIntent);
        }
    }

    /**
     * NEW_TASK lets a non-Activity context start it. CLEAR_TOP with SINGLE_TOP reuses an existing
     * HomeActivity and removes the screens above it instead of creating a second home.
     */
    protected Intent prepareHomeIntent(Context aContext) {
        Intent homeIntent = new Intent(aContext, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return homeIntent;
    }

    /**
     * Builds a VIEW intent for the URI with the same task flags as the home intent; its action
     * would pass handleTargetIntent's check and be stacked above home.
     */
    public static Intent prepareExtUriIntent(Uri aUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, aUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
