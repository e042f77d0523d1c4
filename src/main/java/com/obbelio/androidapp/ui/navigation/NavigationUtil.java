/*
 * Builds the Intents that open the app's start, content, filter, search and channels screens, and
 * reads the navigation item back out on the receiving side. Each screen builder puts a
 * Serializable NavigationItem under EXTRA_NAVIGATION_ITEM, which getNavigationItem later casts to
 * the type the caller expects, and calls equipParentScreenName so the new screen learns the name
 * of the screen that opened it. The convenience overloads only fill a FilterNavigationItem or
 * ChannelsNavigationItem and delegate to the general builder, so extras and parent tagging live in
 * one place.
 */
package com.obbelio.androidapp.ui.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.tracking.events.technical.ScreenOpenEvent;
import com.obbelio.androidapp.ui.channels.ChannelsActivity;
import com.obbelio.androidapp.ui.genre.GenreActivity;
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandler;
import com.obbelio.androidapp.ui.player.activity.episode.EpisodePlayerActivity;
import com.obbelio.androidapp.ui.player.activity.movie.MoviePlayerActivity;
import com.obbelio.androidapp.ui.search.result.SearchResultActivity;
import com.obbelio.androidapp.ui.serie.SeriesActivity;
import com.obbelio.androidapp.ui.start.StartActivity;

import java.util.List;

public final class NavigationUtil {

    /**
     * Key written by every item-carrying builder and read by getNavigationItem, so both sides must
     * keep using this one constant.
     */
    public static final String EXTRA_NAVIGATION_ITEM = "mNavigationItem";
    public static final String EXTRA_NAVIGATION_ITEM_LANGUAGE_SET = "mInitialLanguageSet";
    private NavigationUtil() {}

    /**
     * Wraps an optional target into an intent for StartActivity. NEW_TASK allows launching from a
     * non-activity context, and CLEAR_TOP with SINGLE_TOP lets a running StartActivity receive the
     * intent through onNewIntent instead of being recreated. With a null target the TARGET_INTENT
     * extra is simply absent.
     */
    public static Intent prepareStartIntent(final Context context, final Intent target) {
        final Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        if (target != null) {
            intent.putExtra(IntentsHandler.TARGET_INTENT, target);
        }

        return intent;
    }

    public static Intent getContentNavIntent(final Context aContext, final String aOriginalId, final ContentType aContentType, final String aTitle) {
        // Shorthand for callers with no start or comment position; both are passed as -1.
        return getContentNavIntent(aContext, aOriginalId, aContentType, aTitle, -1, -1);
    }

    public static Intent getContentNavIntent(final Context aContext, final String aOriginalId, final ContentType aContentType, final String aTitle, final int aStartPosSec, final int aCommentPosSec) {
        final ContentNavigationItem item = new ContentNavigationItem(aOriginalId, aContentType, aTitle, aStartPosSec, aCommentPosSec);
        Intent intent = null;

        // The item's content type picks the screen: series go to SeriesActivity, episodes and
        // movies to their player activities. Any other type leaves intent null, so the method
        // returns null with no extras set and callers must check.
        switch (item.getContentType()) {
            case Serie:
                intent = new Intent(aContext, SeriesActivity.class);
                break;
            case Episode:
                intent = new Intent(aContext, EpisodePlayerActivity.class);
                break;
            case Movie:
                intent = new Intent(aContext, MoviePlayerActivity.class);
                break;
        }

        if (intent != null) {
            intent.putExtra(EXTRA_NAVIGATION_ITEM, item);
            equipParentScreenName(aContext, intent);
        }

        return intent;
    }

    /**
     * Only setGenreIds is called on the item before it goes to the general filter builder.
     */
    public static Intent getFilterNavIntentByGenres(final Context aContext, final ContentType aContentType, final List<String> aGenreIds) {
        //noinspection ConstantConditions
        final FilterNavigationItem item = new FilterNavigationItem(aContentType, false);
        item.setGenreIds(aGenreIds);

        return getFilterNavIntent(aContext, item);
    }

    public static Intent getFilterNavIntentByChannel(final Context aContext, final ContentType aContentType, final String aChannelId) {
        final FilterNavigationItem item = new FilterNavigationItem(aContentType, false);
        item.setChannelId(aChannelId);

        return getFilterNavIntent(aContext, item);
    }

    /**
     * Sets both genres and channel on one item, combining the two narrower builders above.
     */
    public static Intent getFilterNavIntentByGenresAndChannels(final Context aContext, final ContentType aContentType, final List<String> aGenreIds, String aChannelId) {
        //noinspection ConstantConditions
        final FilterNavigationItem item = new FilterNavigationItem(aContentType, false);
        item.setGenreIds(aGenreIds);
        item.setChannelId(aChannelId);

        return getFilterNavIntent(aContext, item);
    }

    /**
     * Every filter builder ends here, so each GenreActivity intent carries the item plus the
     * caller's screen name.
     */
    public static Intent getFilterNavIntent(final Context aContext, final FilterNavigationItem aFilterNavigationItem) {
        final Intent intent = new Intent(aContext, GenreActivity.class);
        intent.putExtra(EXTRA_NAVIGATION_ITEM, aFilterNavigationItem);

        equipParentScreenName(aContext, intent);

        return intent;
    }

    public static Intent getSearchNavIntent(final Context aContext, final SearchNavigationItem aNavigationItem) {
        final Intent intent = new Intent(aContext, SearchResultActivity.class);
        intent.putExtra(EXTRA_NAVIGATION_ITEM, aNavigationItem);

        equipParentScreenName(aContext, intent);

        return intent;
    }

    public static Intent getChannelsNavIntent(final Context aContext, final ChannelsNavigationItem aNavigationItem) {
        final Intent intent = new Intent(aContext, ChannelsActivity.class);
        intent.putExtra(EXTRA_NAVIGATION_ITEM, aNavigationItem);

        equipParentScreenName(aContext, intent);

        return intent;
    }

    /**
     * The three channel variants differ only in which setters run before delegating to
     * getChannelsNavIntent.
     */
    public static Intent getChannelsNavIntentByGenre(final Context aContext, final String aGenreId) {
        final ChannelsNavigationItem item = new ChannelsNavigationItem();
        item.setGenreId(aGenreId);

        return getChannelsNavIntent(aContext, item);
    }

    public static Intent getChannelsNavIntentByPageType(final Context aContext, final String aPageType) {
        final ChannelsNavigationItem item = new ChannelsNavigationItem();
        item.setDefaultPage(aPageType);

        return getChannelsNavIntent(aContext, item);
    }

    public static Intent getChannelsNavIntentByGenresAndPageType(final Context aContext, final String aGenreId, final String aPageType) {
        final ChannelsNavigationItem item = new ChannelsNavigationItem();
        item.setGenreId(aGenreId);
        item.setDefaultPage(aPageType);

        return getChannelsNavIntent(aContext, item);
    }

    /**
     * The generic return type lets the call site choose the item type, for example
     * ContentNavigationItem item = getNavigationItem(extras). Because the cast is unchecked, a
     * wrong type surfaces as ClassCastException at the caller's assignment rather than here. Null
     * extras or a missing key give null.
     */
    public static <C extends NavigationItem> C getNavigationItem(final Bundle aExtras) {
        if (aExtras != null && aExtras.containsKey(EXTRA_NAVIGATION_ITEM)) {
            //noinspection unchecked
            return (C) aExtras.getSerializable(EXTRA_NAVIGATION_ITEM);
        }

        return null;
    }

    // parent screen name management >>>>
    public static final String EXTRA_PARENT_SCREEN_NAME = "extra_parent_screen_name";

    /**
     * Tags the intent with the screen name of the building context when that context implements
     * ScreenOpenEventClient and reports a non-empty name. Otherwise the intent is left untouched,
     * so any parent name already in it stays; for example, an Application context adds nothing.
     */
    public static void equipParentScreenName(final Context cxt, final Intent intent) {

        String sourceScreen = null;
        if (cxt instanceof ScreenOpenEvent.ScreenOpenEventClient) {
            sourceScreen = ((ScreenOpenEvent.ScreenOpenEventClient) cxt).getScreenName();
        }

        // TextUtils.isEmpty covers both a null name from a non-client context and an empty
        // reported name.
        if (!TextUtils.isEmpty(sourceScreen)) {
            intent.putExtra(EXTRA_PARENT_SCREEN_NAME, sourceScreen);
        }
    }

    // <<< parent screen name management
}
