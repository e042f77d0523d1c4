/*
 * Loads a movie or TV series through MovieDetailsAndUserInfoProvider, then reads its saved
 * playback position from the play-history content provider on a background task, and reports each
 * stage through DataListener. For a series, the first successful load fills the show fields and
 * episode list. Later loads through setCurrentEpisodeId or refreshCurrentMovie fill the
 * current-item fields. ActionHelper turns details plus user info into a set of allowed play
 * actions, which getPlayableItems converts into menu entries. Parcelable support saves the loaded
 * data but not the listener or resume values, so a restored instance needs setDataListener before
 * it reloads anything.
 */
package com.obbelio.android.fragments.moviedetails;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.MyApplication;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.MovieUserInfo;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.db.PlayHistoryTable;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.utils.MovieDetailsAndUserInfoProvider;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MovieData implements MovieDetailsAndUserInfoProvider.LoadingListener, Parcelable {

    /**
     * Series-level data, set only by the first onSuccess that returns a TV series; isShow relies
     * on this being non-null.
     */
    private MovieDetailsItem showDetails;
    private MovieUserInfo showUserInfo;
    private List<MovieItem> showEpisodes;

    /**
     * The plain movie, or the episode currently selected within a series.
     */
    private MovieDetailsItem currentMovieDetails;
    private MovieUserInfo currentMovieUserInfo;

    /**
     * Holds the allowed actions for the current item; for a series it also carries a nested helper
     * built from the show data.
     */
    private ActionHelper actionHelper;

    private final MovieListCriteria criteria;

    private DataListener dataListener;
    /**
     * Both stay -1 when no play-history row exists; a show load writes resumeEpisode and a movie
     * or episode load writes resumeTime.
     */
    private int resumeEpisode = -1;
    private int resumeTime = -1;

    /**
     * Runs the play-history query off the main thread and hands the result back on the main
     * thread; the MovieData it updates is passed in explicitly.
     */
    private static class OnLoadTask extends AsyncTask<Void, Void, Integer> {
        private final MovieData mMovieData;
        private final MovieDetailsItem mDetailsItem;
        private final boolean mShow;

        private OnLoadTask(MovieData movieData, MovieDetailsItem detailsItem, boolean show) {
            mMovieData = movieData;
            mDetailsItem = detailsItem;
            mShow = show;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Stays -1 if the resolver returns no cursor or no row matches the id.
            int result = -1;
            Cursor c = MyApplication.getContext().getContentResolver().query(
                    PlayHistoryTable.CONTENT_URI,
                    new String[]{"position"},
                    "movie_id=?",
                    new String[]{mDetailsItem.getId()},
                    null
            );
            if (c != null) {
                // Only the first matching row is read, taking the single requested "position"
                // column as an int.
                if (c.moveToFirst()) {
                    result = c.getInt(0);
                }
                c.close();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // mShow selects both the field that is written and the listener callback, so a show
            // load never touches resumeTime.
            if (mShow) {
                mMovieData.resumeEpisode = result;
                mMovieData.dataListener.onShowLoadingFinished(mMovieData);
            } else {
                mMovieData.resumeTime = result;
                mMovieData.dataListener.onLoadingFinished(mMovieData);
            }
        }
    }

    /**
     * Reports the start before the provider runs; results arrive through onSuccess, onFail or
     * onWrongMovieId on this instance.
     */
    private MovieData(final String initialMovieId, DataListener dataListener, MovieListCriteria criteria) {
        this.criteria = criteria;
        dataListener.onLoadingStarted();
        MovieDetailsAndUserInfoProvider detailsAndUserInfoProvider = new MovieDetailsAndUserInfoProvider(initialMovieId, criteria);
        detailsAndUserInfoProvider.setListener(this);
        detailsAndUserInfoProvider.execute();

        actionHelper = new ActionHelper();

        this.dataListener = dataListener;
    }

    /**
     * The created instance is not returned; callers receive it only through DataListener
     * callbacks.
     */
    public static void load(String initialMovieId, DataListener dataListener, MovieListCriteria criteria) {
        new MovieData(initialMovieId, dataListener, criteria);
    }

    public MovieListCriteria getCriteria() {
        return criteria;
    }

    @Override
    public void onSuccess(MovieDetailsItem details, MovieUserInfo userInfo, List<MovieItem> movies) {
        // First series result: the show fields are stored and a nested helper gets the series
        // info, so PLAY_SERIES_EST and PLAY_EPISODE can be answered.
        if (details.isTvSeries() && this.showDetails == null) {
            this.showDetails = details;
            this.showUserInfo = userInfo;
            showEpisodes = movies;

            ActionHelper theSeriesActionHelper = new ActionHelper();
            theSeriesActionHelper.setMovieInfo(this.showDetails, this.showUserInfo);
            actionHelper.setTvSeriesButtonHelper(theSeriesActionHelper);

            // With no episodes, the recursive call now finds showDetails set, takes the else
            // branch, and treats the series itself as the current item, ending in
            // onLoadingFinished rather than onShowLoadingFinished.
            if(showEpisodes.isEmpty()){
                onSuccess(details, userInfo, movies);
            } else {
                onLoaded(details, true);
            }
        } else {
            // Any movie, any episode, or any series load after the first one ends here and
            // replaces the current item and its actions.
            currentMovieDetails = details;
            currentMovieUserInfo = userInfo;
            actionHelper.setMovieInfo(currentMovieDetails, currentMovieUserInfo);

            onLoaded(details, false);
        }
    }

    private void onLoaded(MovieDetailsItem details, boolean show){
        new OnLoadTask(this, details, show).execute();
    }

    /**
     * Ignored until a series has loaded; onLoadingStarted fires only when some item is already
     * current, so the first episode pick after the show load does not report a start.
     */
    public void setCurrentEpisodeId(String id) {
        if (hasTvShow()) {
            if (currentMovieDetails != null) {
                dataListener.onLoadingStarted();
            }
            MovieDetailsAndUserInfoProvider detailsAndUserInfoProvider = new MovieDetailsAndUserInfoProvider(id, criteria);
            detailsAndUserInfoProvider.setListener(this);
            detailsAndUserInfoProvider.execute();
        }
    }

    public boolean hasTvShow() {
        return showDetails != null && showDetails.isTvSeries();
    }

    @Override
    public void onFail() {
        dataListener.onLoadingFailed();
    }

    @Override
    public void onWrongMovieId() {
        dataListener.onInvalidMovieId();
    }

    public MovieDetailsItem getShowDetails() {
        return showDetails;
    }

    public MovieUserInfo getShowUserInfo() {
        return showUserInfo;
    }

    public List<MovieItem> getShowEpisodes() {
        return showEpisodes;
    }

    public MovieDetailsItem getCurrentMovieDetails() {
        return currentMovieDetails;
    }

    public MovieUserInfo getCurrentMovieUserInfo() {
        return currentMovieUserInfo;
    }

    /**
     * Linear search by id; returns -1 when there are no episodes, no current item, or the current
     * id is not in the list.
     */
    public int getEpisodePosition() {
        if (this.showEpisodes != null && this.currentMovieDetails != null) {
            for (int i = 0; i < this.showEpisodes.size(); i++) {
                if (this.showEpisodes.get(i).getId().equals(this.currentMovieDetails.getId()))
                    return i;
            }
        }
        return -1;
    }

    /**
     * With 5 episodes, position 2 gives the item at index 3, position 4 gives null, and -1 also
     * gives null.
     */
    public MovieItem getNextEpisode() {
        int ep = getEpisodePosition();
        if (ep >= 0 && ep < this.showEpisodes.size() - 1) {
            return this.showEpisodes.get(ep + 1);
        }
        return null;
    }

    public MovieItem getPreviosEpisode() {
        int ep = getEpisodePosition();
        // ep > 0 excludes both the first episode and the not-found value -1.
        if (ep > 0 && ep < this.showEpisodes.size()) {
            return this.showEpisodes.get(ep - 1);
        }
        return null;
    }

    /**
     * Reloads by the current id; because showDetails is already set, or the item is not a series,
     * the result goes through the else branch of onSuccess.
     */
    public void refreshCurrentMovie() {
        if (currentMovieDetails != null) {
            dataListener.onLoadingStarted();
            MovieDetailsAndUserInfoProvider detailsAndUserInfoProvider = new MovieDetailsAndUserInfoProvider(currentMovieDetails.getId(), criteria);
            detailsAndUserInfoProvider.setListener(this);
            detailsAndUserInfoProvider.execute();
        }
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in MovieData(Parcel): show details, show user
     * info, episodes, current details, current user info, criteria.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(showDetails, flags);
        dest.writeParcelable(showUserInfo, flags);
        dest.writeList(showEpisodes);
        dest.writeParcelable(currentMovieDetails, flags);
        dest.writeParcelable(currentMovieUserInfo, flags);
        dest.writeParcelable(criteria, flags);
    }

    /**
     * The action helpers are rebuilt from the restored data instead of being parceled; resume
     * values return to -1 and the listener is null.
     */
    private MovieData(Parcel in) {
        showDetails = in.readParcelable(getClass().getClassLoader());
        showUserInfo = in.readParcelable(getClass().getClassLoader());

        showEpisodes = in.readArrayList(getClass().getClassLoader());

        currentMovieDetails = in.readParcelable(getClass().getClassLoader());
        currentMovieUserInfo = in.readParcelable(getClass().getClassLoader());

        actionHelper = new ActionHelper();
        ActionHelper theTvSeriesActionHelper = new ActionHelper();
        // For a plain movie, showDetails is null here, so the nested helper ends up with an empty
        // action set.
        theTvSeriesActionHelper.setMovieInfo(showDetails, showUserInfo);
        actionHelper.setTvSeriesButtonHelper(theTvSeriesActionHelper);

        actionHelper.setMovieInfo(currentMovieDetails, currentMovieUserInfo);

        criteria = in.readParcelable(MovieListCriteria.class.getClassLoader());
    }

    /**
     * onShowLoadingFinished reports a series-level load; onLoadingFinished reports a movie or
     * episode load.
     */
    public interface DataListener {
        void onLoadingStarted();

        void onLoadingFailed();

        void onLoadingFinished(MovieData movieData);

        void onShowLoadingFinished(MovieData movieData);

        void onInvalidMovieId();
    }

    public static final Parcelable.Creator<MovieData> CREATOR = new Parcelable.Creator<MovieData>() {
        public MovieData createFromParcel(Parcel in) {
            return new MovieData(in);
        }

        public MovieData[] newArray(int size) {
            return new MovieData[size];
        }
    };

    /**
     * The order is trailer, preview, then one main entry for non-shows (EST before AVOD before
     * FVOD), then IVA streams, then one entry per episode. PLAY_TVOD is never added here.
     */
    public List<PlayableItem> getPlayableItems() {
        ArrayList<PlayableItem> result = new ArrayList<>();

        if (allowed(Action.PLAY_TRAILER)) {
            result.add(PlayableItem.newItem("txt_watch_trailer", Action.PLAY_TRAILER));
        }

        if (allowed(Action.PLAY_PREVIEW)) {
            result.add(PlayableItem.newItem("txt_preview", Action.PLAY_PREVIEW));
        }

        if (!isShow()) {
            if (allowed(Action.PLAY_EST)) {
                result.add(PlayableItem.newItem("txt_movie", Action.PLAY_EST));
            } else if (allowed(Action.PLAY_AVOD)) {
                result.add(PlayableItem.newItem("txt_movie", Action.PLAY_AVOD));
            } else if (allowed(Action.PLAY_FVOD)) {
                result.add(PlayableItem.newItem("txt_movie", Action.PLAY_FVOD));
            }
        }

        if (allowed(Action.PLAY_IVA)) {
            // PLAY_IVA is only allowed when the current details have non-empty IVA streams, so
            // currentMovieDetails is non-null inside this loop.
            for(Map.Entry<String, StreamPlaceholder> entry : currentMovieDetails.getIvaStreams().entrySet()) {
                result.add(PlayableItem.newIvaItem(entry.getValue().getTitle(), entry.getKey()));
            }
        }

        if (showEpisodes != null) {
            // Episodes are numbered from 1 in list order, e.g. three episodes give the translated
            // word followed by " 1", " 2" and " 3".
            String txtEpisode = TranslationManager.getInstance().getTranslationForKey("txt_episode");
            for (int i = 0; i < showEpisodes.size(); i++) {
                result.add(PlayableItem.newEpisodeItem(txtEpisode + " " + (i + 1), showEpisodes.get(i)));
            }
        }

        return result;
    }

    /**
     * Inner class; each setMovieInfo call recomputes the allowed actions from one
     * details/user-info pair.
     */
    class ActionHelper {
        private MovieDetailsItem movieInfo;
        private MovieUserInfo movieUserInfo;
        private ActionHelper tvSeriesButtonHelper;

        private Set<Action> actions = new HashSet<>();

        public void setMovieInfo(MovieDetailsItem movieInfo, MovieUserInfo movieUserInfo) {
            this.movieInfo = movieInfo;
            this.movieUserInfo = movieUserInfo;

            // A fresh set ensures that actions from a previous item do not survive a reload.
            actions = new HashSet<>();
            // Without details nothing is allowed; with details but no user info, only the trailer
            // can be allowed.
            if (movieInfo == null)
                return;

            if (movieInfo.hasTrailer()) {
                actions.add(Action.PLAY_TRAILER);
            }

            if (movieUserInfo == null)
                return;

            // Override rule used for preview, AVOD, TVOD and EST: when the user info overrides a
            // flag, its show flag decides; otherwise the movie's own flag decides.
            if ((!movieUserInfo.isOverridePreview() && movieInfo.hasPreview()) ||
                    (movieUserInfo.isOverridePreview() && movieUserInfo.isShowPreview())
                    ) {
                actions.add(Action.PLAY_PREVIEW);
            }

            if (movieInfo.isFvod()) {
                actions.add(Action.PLAY_FVOD);
            }

            // AVOD is never offered for a series.
            if (!movieInfo.isTvSeries()) {
                if ((!movieUserInfo.isOverrideAvod() && movieInfo.isAvod()) ||
                        (movieUserInfo.isOverrideAvod() && movieUserInfo.isShowAvod())
                        ) {
                    actions.add(Action.PLAY_AVOD);
                }
            }

            // For a series, TVOD is withheld once the user has bought it through EST or TVOD.
            if (((!movieUserInfo.isOverrideTvod() && movieInfo.isTvod()) ||
                    (movieUserInfo.isOverrideTvod() && movieUserInfo.isShowTvod()))
                    && !(movieInfo.isTvSeries() && (movieUserInfo.isBoughtEst() || movieUserInfo.isBoughtTvod()))
                    ) {
                actions.add(Action.PLAY_TVOD);
            }

            boolean playAllowedByBackend = (!movieUserInfo.isOverrideEst() && movieInfo.isEst()) ||
                    (movieUserInfo.isOverrideEst() && movieUserInfo.isShowEst());

            // With payments enabled, EST needs a completed EST purchase. Otherwise it is blocked
            // only for a series already bought through EST; for example, payments off, a series
            // and a bought EST give false.
            boolean playAllowedByPaymentStatus;
            if (Session.getInstance().isPaymentEnabled()) {
                playAllowedByPaymentStatus = movieUserInfo.isBoughtEst();
            } else {
                playAllowedByPaymentStatus = !movieInfo.isTvSeries() || !movieUserInfo.isBoughtEst(); //doesn't matter for movies
            }

            boolean playAllowedByEST = playAllowedByBackend && playAllowedByPaymentStatus;

            if (playAllowedByEST) {
                actions.add(Action.PLAY_EST);
            }

            // The null check comes first so that details without IVA data simply skip this action.
            if (movieInfo.getIvaStreams() != null && movieInfo.getIvaStreams().size() > 0) {
                actions.add(Action.PLAY_IVA);
            }
        }

        public void setTvSeriesButtonHelper(ActionHelper tvSeriesButtonHelper) {
            this.tvSeriesButtonHelper = tvSeriesButtonHelper;
        }

        /**
         * PLAY_SERIES_EST asks the nested series helper about PLAY_EST. PLAY_EPISODE is allowed
         * whenever a nested helper is attached, whatever its contents.
         */
        public boolean allowed(Action action) {
            if (Action.PLAY_SERIES_EST.equals(action)) {
                return tvSeriesButtonHelper != null && tvSeriesButtonHelper.allowed(Action.PLAY_EST);
            }

            if (Action.PLAY_EPISODE == action && tvSeriesButtonHelper != null)
                return true;

            return actions.contains(action);
        }

        /**
         * True only for non-series items with user info that are offered through FVOD, AVOD, TVOD
         * or EST under the same override rules as setMovieInfo.
         */
        public boolean showNoDRMMessage() {
            boolean result = false;
            if (movieInfo != null && movieUserInfo != null && !movieInfo.isTvSeries()) {
                //check FVOD
                result = result || movieInfo.isFvod();

                //check AVOD
                result = result || ((!movieUserInfo.isOverrideAvod() && movieInfo.isAvod())
                        || (movieUserInfo.isOverrideAvod() && movieUserInfo.isShowAvod()));

                //check TVOD
                result = result || (((!movieUserInfo.isOverrideTvod() && movieInfo.isTvod())
                        || (movieUserInfo.isOverrideTvod() && movieUserInfo.isShowTvod())) &&
                        !(movieInfo.isTvSeries() && (movieUserInfo.isBoughtEst()
                                                        || movieUserInfo.isBoughtTvod())));

                //check EST
                result = result || (((!movieUserInfo.isOverrideEst() && movieInfo.isEst())
                        || (movieUserInfo.isOverrideEst() && movieUserInfo.isShowEst()))
                        && !(movieInfo.isTvSeries() && movieUserInfo.isBoughtEst()));
            }

            return result;
        }

        /**
         * Price and currency are joined without a separator, e.g. price 4.99 and currency EUR give
         * the buy text followed by " 4.99EUR". The watch text is used when the item is bought or
         * data is missing.
         */
        public String getEstText() {
            String result;
            if (movieInfo != null && movieUserInfo != null && !movieUserInfo.isBoughtEst()) {
                result = TranslationManager.getInstance()
                        .getTranslationForKey((movieInfo.isTvSeries() ? "txt_buy_series" : "txt_buy"))
                        + " " + movieInfo.getPriceEST() + movieInfo.getCurrencyEST();
            } else {
                result = TranslationManager.getInstance().getTranslationForKey("txt_watch_movie");
            }
            return result;
        }

        /**
         * Builds the watch text, price, currency, " /" and availability; falls back to the plain
         * watch text if the user bought it by EST or TVOD or if data is missing.
         */
        public String getTvodText() {
            String result;
            if (movieInfo != null && movieUserInfo != null && !movieUserInfo.isBoughtEst() && !movieUserInfo.isBoughtTvod()) {
                result = TranslationManager.getInstance().getTranslationForKey("txt_watch") + " " +
                        movieInfo.getPrice() + movieInfo.getCurrency() + " /" + movieInfo.getAvailability();
            } else {
                result = TranslationManager.getInstance().getTranslationForKey("txt_watch_movie");
            }
            return result;
        }
    }

    /**
     * Delegates to the helper, which is rebuilt on each load of the current item.
     */
    public boolean allowed(Action action) {
        return actionHelper.allowed(action);
    }

    /**
     * Weaker than hasTvShow, which also requires the stored details to be flagged as a series.
     */
    public boolean isShow() {
        return showDetails != null;
    }

    public String getEstText() {
        return actionHelper.getEstText();
    }

    public String getTvodText() {
        return actionHelper.getTvodText();
    }

    /**
     * -1 unless a show load found a history row for the series id.
     */
    public int getResumeEpisode() {
        return resumeEpisode;
    }

    /**
     * One menu entry: the translated title, the action to run and optional extras, which are the
     * IVA key or the episode id.
     */
    public static final class PlayableItem implements Parcelable {
        private final String title;
        private final Action action;
        private final String[] parameters;

        /**
         * @param playableItem to compare to {@code this}
         * @return true if all parameters equal.
         */
        public boolean equals(String[] playableItem) {
            // Overloads equals with a String[] argument rather than overriding Object.equals. The
            // array needs at least two entries, and three when this item has parameters.
            if (parameters == null || parameters.length == 0) {
                return title.equals(playableItem[0]) && action.getActionId().equals(playableItem[1]);
            } else {
                return title.equals(playableItem[0]) && action.getActionId().equals(playableItem[1]) && parameters[0].equals(playableItem[2]);
            }
        }

        /**
         * Built at class initialization, so its title comes from whatever translations are loaded
         * at that moment.
         */
        public static final PlayableItem FAKE_LOADING_ITEM = newLoadingItem();

        /**
         * When called with no extras, parameters is an empty array, not null.
         */
        public PlayableItem(String title, Action action, String... parameters) {
            this.title = title;
            this.action = action;
            this.parameters = parameters;
        }

        public String getTitle() {
            return title;
        }

        public Action getPlayAction() {
            return action;
        }

        public String[] getParameters() {
            return parameters;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "PlayableItem[" + title + "," + action + "," + Arrays.toString(parameters) + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeParcelable(action, flags);
            // Written in the order title, action, parameters; createFromParcel reads them back in
            // the same order.
            dest.writeStringArray(parameters);
        }

        private static PlayableItem newLoadingItem() {
            return new PlayableItem(TranslationManager.getInstance().getTranslationForKey("txt_loading"), Action.NONE);
        }

        static PlayableItem newItem(String key, Action action) {
            return new PlayableItem(TranslationManager.getInstance().getTranslationForKey(key), action);
        }

        /**
         * A null stream title falls back to the translation for the IVA key, which is also kept as
         * the single parameter.
         */
        static PlayableItem newIvaItem(String title, String key) {
            if(title == null){
                title = TranslationManager.getInstance().getTranslationForIvaContent(key);
            }
            return new PlayableItem(title, Action.PLAY_IVA, key);
        }

        static PlayableItem newEpisodeItem(String title, MovieItem episode) {
            // The episode id becomes the parameter that identifies the episode to play.
            return new PlayableItem(title, Action.PLAY_EPISODE, episode.getId());
        }

        public static final Parcelable.Creator<PlayableItem> CREATOR = new Parcelable.Creator<PlayableItem>() {
            public PlayableItem createFromParcel(Parcel in) {
                return new PlayableItem(in.readString(),
                        (Action) in.readParcelable(this.getClass().getClassLoader()),
                        in.createStringArray());
            }

            public PlayableItem[] newArray(int size) {
                return new PlayableItem[size];
            }
        };
    }

    /**
     * Keeps the first 10 characters and appends "-000", e.g. "ABCDEFGHIJ-123" becomes
     * "ABCDEFGHIJ-000"; an id shorter than 10 characters makes substring throw.
     */
    public static String getGeneralId(String detailedId) {
        return detailedId.substring(0, 10) + "-000";
    }
}
