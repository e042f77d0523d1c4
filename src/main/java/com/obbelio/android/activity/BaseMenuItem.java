/*
 * Defines the navigation menu entries: each constant carries a translation key for its title and
 * optional normal and selected icon resources. getItems builds the visible list from a fixed
 * order, dropping Festival and TvShows when the session disables them. performAction turns a
 * tapped entry into a screen launch or an AppRater call, routing second-level screens through
 * start2ndLevelActivity. startListActivity skips the launch when the current ListActivity already
 * shows the same criteria and filter setting. isCreatorOf lets a caller find which entry owns the
 * activity or fragment currently on screen.
 */
package com.obbelio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.festival.FestivalActivityResolver;
import com.obbelio.android.festival.FestivalListMobileActivity;
import com.obbelio.android.festival.FestivalListTabletActivity;
import com.obbelio.android.fragments.DownloadsFragment;
import com.obbelio.android.fragments.HomeMobileFragment;
import com.obbelio.android.fragments.HomeTabletFragment;
import com.obbelio.android.fragments.MovieListUserFrament;
import com.obbelio.android.fragments.MovieListVerticalFragment;
import com.obbelio.android.fragments.MovieListWithFiltersFragment;
import com.obbelio.android.fragments.moviedetails.CelebrityNewsPlayerFragment;
import com.obbelio.android.fragments.moviedetails.CelebrityNewsPlayerFragmentTbl;
import com.obbelio.android.rateUs.AppRater;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;
import com.obbelio.androidapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum BaseMenuItem {
    Downloads("txt_downloads"),
    Settings("txt_settings"),
    Help("txt_faq"),
    Movies(MovieListCriteria.Movies.getTranslationKey(), R.drawable.menu_icon_movies, R.drawable.selected_menu_icon_movies),
    TvShows(MovieListCriteria.Series.getTranslationKey(), R.drawable.menu_icon_tv_series, R.drawable.selected_menu_icon_tv_series),
    Trailers(MovieListCriteria.Trailers.getTranslationKey(), R.drawable.menu_icon_trailers, R.drawable.selected_menu_icon_trailers),
    Actors(MovieListCriteria.Actors.getTranslationKey(), R.drawable.menu_icon_actors, R.drawable.selected_menu_icon_actors),
    News(ItemListCriteria.News.getTranslationKey(), R.drawable.menu_icon_celebrity_news, R.drawable.selected_menu_icon_celebrity_news),
    MyMovies(MovieListCriteria.MyMovies.getTranslationKey()),
    Home("txt_home", R.drawable.menu_icon_home, R.drawable.selected_menu_icon_home),
    RateUs("txt_rate_app", R.drawable.menu_icon_rate_us, R.drawable.selected_menu_icon_rate_us),
    Feedback("txt_feedback", R.drawable.menu_icon_rate_us, R.drawable.selected_menu_icon_rate_us),
    Festival("txt_festival_menu", R.drawable.menu_icon_festival, R.drawable.selected_menu_icon_festival),
    History("txt_history", R.drawable.menu_icon_history, R.drawable.selected_menu_icon_history),
    WatchLater("txt_watch_later", R.drawable.menu_icon_watch_later, R.drawable.selected_menu_icon_watch_later),

    Space("");

    /**
     * Drawable resource ids for the normal and selected states; both are 0 for constants built
     * with the one-argument constructor, such as Downloads, Settings, Help, MyMovies and Space.
     */
    final int icon;
    final int selected_icon;
    /**
     * Translation key resolved by getTitle, not the displayed text itself.
     */
    private final String textId;

    /**
     * Delegates to the three-argument constructor with both icon ids set to 0.
     */
    BaseMenuItem(String textId) {
        this(textId, 0, 0);
    }

    BaseMenuItem(String textId, int icon, int selected_icon) {
        this.textId = textId;
        this.icon = icon;
        this.selected_icon = selected_icon;
    }

    /**
     * Looks the key up in TranslationManager on every call rather than storing the text, so the
     * title follows whatever translations the manager holds at that moment.
     */
    public String getTitle() {
        return TranslationManager.getInstance().getTranslationForKey(textId);
    }

    /**
     * Opens ListActivity for the given criteria unless the current activity already is a
     * ListActivity with equal criteria and the same hasFilters value, so tapping the entry for the
     * list already shown does nothing. For example, tapping Movies from a ListActivity opened with
     * Movies and filters true skips the launch, while tapping Actors there opens a new list
     * because the criteria differ.
     */
    private void startListActivity(Activity activity, MovieListCriteria criteria, boolean hasFilters) {
        if (!(activity instanceof ListActivity)
                || !((ListActivity) activity).getCriteria().equals(criteria)
                || ((ListActivity) activity).hasFilters() != hasFilters) {
            // ListActivity reads these two extras back in onCreate and through getCriteria and
            // hasFilters, which is what the check above compares against.
            Intent intent = new Intent(activity, ListActivity.class);
            intent.putExtra(ListActivity.EXTRA_CRITERIA, criteria);
            intent.putExtra(ListActivity.EXTRA_HAS_FILTERS, hasFilters);
            start2ndLevelActivity(activity, intent);
        }
    }

    /**
     * From HomeActivity the target is started alone; from any other activity the home intent is
     * passed to startActivitiesSafe ahead of the target intent, so the launch also goes back
     * through the home screen.
     */
    private void start2ndLevelActivity(Activity activity, Intent intent) {
        if (activity instanceof HomeActivity) {
            ActivityUtils.startActivitiesSafe(activity, intent);
        } else {
            ActivityUtils.startActivitiesSafe(activity, getHomeIntent(activity), intent);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in the task
     * instead of stacking another home on top.
     */
    private Intent getHomeIntent(Context context) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return homeIntent;
    }

    /**
     * Dispatches on the constant; Space has no case and does nothing. Home, Settings, Help,
     * History and WatchLater start their screens directly, Downloads, News, Festival and the list
     * entries go through start2ndLevelActivity or startListActivity, and RateUs and Feedback hand
     * off to AppRater without starting an activity here.
     */
    public void performAction(FragmentActivity activity) {
        switch (this) {
            case Home:
                // Already on the home screen, so nothing is started.
                if (!(activity instanceof HomeActivity)) {
                    ActivityUtils.startActivitiesSafe(activity, getHomeIntent(activity));
                }
                break;
            case Settings:
                ActivityUtils.startActivitiesSafe(activity, new Intent(activity, SettingsActivity.class));
                break;
            case Help:
                // The help page host name is built from the session language, so it changes with
                // the language the session holds.
                String language = Session.getInstance().getLanguage();
                String site = "http://www." + language + ".obbelio.com";
                String help = "/about/faq-mobile.aspx";
                String url = site + help;

                Intent i = new Intent(activity, WebViewActivity.class);
                i.putExtra("title", "txt_help");
                i.putExtra("url", url);
                i.putExtra("GTM_SCREEN_NAME", "faq");

                // Analytics is only notified when startActivitiesSafe reports that the web view
                // was started.
                if (ActivityUtils.startActivitiesSafe(activity, i)) {
                    MyApplication.getInstance().getAnalytics().activateApp();
                }
                break;
            case Downloads:
                start2ndLevelActivity(activity, new Intent(activity, DownloadsActivity.class));
                break;
            case Movies:
                startListActivity(activity, MovieListCriteria.Movies, true);
                break;
            case TvShows:
                startListActivity(activity, MovieListCriteria.Series, true);
                break;
            case Trailers:
                startListActivity(activity, MovieListCriteria.Trailers, true);
                break;
            case Actors:
                startListActivity(activity, MovieListCriteria.Actors, false);
                break;
            case News:
                start2ndLevelActivity(activity, new Intent(activity, CNewsActivity.class));
                break;
            case MyMovies:
                startListActivity(activity, MovieListCriteria.MyMovies, false);
                break;
            case RateUs:
                AppRater.getInstance().showRateUsDialog(activity);
                break;
            case Feedback:
                AppRater.getInstance().showFeedback(activity);
                break;
            case Festival:
                FestivalItem festivalItem = Session.getInstance().getFestivalItem();
                // Without a festival item in the session there is nothing to list, so the tap is
                // ignored.
                if (festivalItem != null) {
                    start2ndLevelActivity(activity,
                            FestivalActivityResolver.newListIntent(activity, festivalItem));
                }
                break;
            case History: {
                Intent intent = new Intent(activity, PlayHistoryActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user
                // leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ActivityUtils.startActivitiesSafe(activity, intent);
                break;
            }
            case WatchLater: {
                Intent watchLaterIntent = new Intent(activity, WatchLaterActivity.class);
                watchLaterIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ActivityUtils.startActivitiesSafe(activity, watchLaterIntent);
                break;
            }
        }
    }
    /**
     * Fixed display order of the menu; Downloads, Settings, Help, News and MyMovies are not part
     * of it.
     */
    private static final BaseMenuItem[] online = {Home, Festival, TvShows, Movies, Trailers, Actors, Space, RateUs, Feedback, History, WatchLater};

    /**
     * Returns a new mutable copy on each call, so the removals never touch the shared array. With
     * the festival disabled and TV shows enabled, the 11 entries drop to 10: Home, TvShows,
     * Movies, Trailers, Actors, Space, RateUs, Feedback, History, WatchLater.
     */
    public static List<BaseMenuItem> getItems() {
        List<BaseMenuItem> items;
        items = new ArrayList<BaseMenuItem>(Arrays.asList(online));
        if (!Session.getInstance().isFestivalEnabled())
            items.remove(Festival);
        List<BaseMenuItem> baseMenuItems = items;

        boolean enableTvShows = Session.getInstance().isEnableTvShows();

        if(!enableTvShows)
            baseMenuItems.remove(TvShows);

        return baseMenuItems;
    }

    /**
     * Reports whether the shown fragment or activity is the screen this entry opens. List entries
     * need both the fragment class and matching criteria, because Movies, TvShows and Trailers
     * share MovieListWithFiltersFragment. Settings, Help, RateUs, Feedback and Space fall through
     * to false, and a null fragment fails every instanceof test, so only the activity checks can
     * then match.
     */
    public boolean isCreatorOf(Fragment fragmentAtContentFrame, Activity activity){
        boolean b = false;
        switch (this) {
            case Home:
                // Home matches on the activity alone, even if another fragment fills the content
                // frame.
                b = activity instanceof HomeActivity
                        || fragmentAtContentFrame instanceof HomeTabletFragment
                        || fragmentAtContentFrame instanceof HomeMobileFragment;
                break;
            case Downloads:
                b = activity instanceof DownloadsActivity
                        || fragmentAtContentFrame instanceof DownloadsFragment;
                break;
            case Movies:
                b = fragmentAtContentFrame instanceof MovieListWithFiltersFragment
                        && MovieListCriteria.Movies.equals(((MovieListWithFiltersFragment)fragmentAtContentFrame).getCriteria());
                break;
            case TvShows:
                b = fragmentAtContentFrame instanceof MovieListWithFiltersFragment
                        && MovieListCriteria.Series.equals(((MovieListWithFiltersFragment)fragmentAtContentFrame).getCriteria());
                break;
            case Trailers:
                b = fragmentAtContentFrame instanceof MovieListWithFiltersFragment
                        && MovieListCriteria.Trailers.equals(((MovieListWithFiltersFragment)fragmentAtContentFrame).getCriteria());
                break;
            case Actors:
                b = fragmentAtContentFrame instanceof MovieListVerticalFragment
                        && MovieListCriteria.Actors.equals(((MovieListVerticalFragment)fragmentAtContentFrame).getCriteria());
                break;
            case News:
                b = fragmentAtContentFrame instanceof CelebrityNewsPlayerFragmentTbl
                        || fragmentAtContentFrame instanceof CelebrityNewsPlayerFragment;
                break;
            case MyMovies:
                b = fragmentAtContentFrame instanceof MovieListUserFrament
                        && MovieListCriteria.MyMovies.equals(((MovieListUserFrament)fragmentAtContentFrame).getCriteria());
                break;
            // Festival, History and WatchLater match on the activity only; the fragment is
            // ignored.
            case Festival:
                b = activity instanceof FestivalListMobileActivity
                        || activity instanceof FestivalListTabletActivity;
                break;
            case History:
                b = activity instanceof PlayHistoryActivity;
                break;
            case WatchLater:
                b = activity instanceof WatchLaterActivity;
                break;
        }
        return b;
    }
}
