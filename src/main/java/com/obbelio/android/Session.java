/*
 * Holds the app-wide session as a lazily created singleton, which starts and applies logins and
 * keeps the server-provided configuration and the user identity in memory. Each login path
 * (credentials, automatic start-up, Facebook, translation-only language change) builds an
 * InitLoginService with this object as listener. initLoginFinished then applies the response in a
 * fixed order: language, translations, configuration, country, user identity and Facebook session,
 * then the follow-up tracking URL, festival click URL and my-clips requests. State changes are
 * announced through Broadcast with the action names declared here, and persistent values go
 * through Settings. The image URL builders fill placeholders in templates that only exist after
 * the first non-translation response, so until then they return "".
 */
package com.obbelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.SessionState;
import com.obbelio.android.analitics.AppsFlyerUtils;
import com.obbelio.android.analitics.EventCategory;
import com.obbelio.android.analitics.TagManagerUtils;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.dataObjects.Splash;
import com.obbelio.android.promoted_genres.PromotionGenresProvider;
import com.obbelio.android.servercommunication.CheckMyClipsService;
import com.obbelio.android.servercommunication.GetParamService;
import com.obbelio.android.servercommunication.InitLoginService;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

import java.util.Date;
import java.util.List;

public class Session implements InitLoginService.InitLoginServiceListener, com.facebook.Session.StatusCallback {

    /**
     * Broadcast action names passed to Broadcast.send when the matching part of the session
     * changes; receivers subscribe by these exact strings.
     */
    public final static String LoginChanged = "SessionLoginChanged";
    public final static String TranslationsChanged = "TranslationsChanged";
    public final static String LanguageChanged = "SessionLanguageChanged";
    public final static String CountryCodeChanged = "SessionCountryCodeChanged";
    public final static String AgeRatingChanged = "SessionAgeRatingChnaged";
    public final static String UserLoggedIn = "SessionUserLogedinSuccess";
    public final static String UserLoginFailed = "SessionUserLogedinFail";
    public final static String UserLoggedOut = "SessionUserLogedout";
    public final static String FavoriteAdded = "UserFavoriteAdded";
    public final static String FavoriteRemoved = "UserFavoritesRemoved";

    public static final String ListFilterLangAll = "all";

    public static final String FavoriteMovieId = "mId";

    private PromotionGenresProvider mPromotedGenresProvider = new PromotionGenresProvider();

    /**
     * Parcels by constant name, not by code: writeToParcel writes the default toString (the name)
     * and createFromParcel reads it back with valueOf, so renaming a constant breaks any parcel
     * written before the rename.
     */
    public static enum Sorting implements Parcelable {
        Latest("latest"),
        BestRated("br"),
        MostViewed("mv");

        private Sorting(final String code) {
            this.code = code;
        }

        public final String code;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The name written here must match a constant exactly, or valueOf in CREATOR throws
            // IllegalArgumentException.
            out.writeString(toString());
        }

        public static final Parcelable.Creator<Sorting> CREATOR = new Parcelable.Creator<Sorting>() {
            public Sorting createFromParcel(Parcel in) {
                return Sorting.valueOf(in.readString());
            }

            @Override
            public Sorting[] newArray(int size) {
                return new Sorting[size];
            }
        };
    }

    /**
     * Same parceling scheme as Sorting: the constant name travels in the parcel, and code is a
     * separate short string.
     */
    public static enum PriceFilter implements Parcelable
    {
        Free("free"),
        Any("any"),
        All("all");

        private PriceFilter(final String code) {
            this.code = code;
        }

        public final String code;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(toString());
        }

        public static final Parcelable.Creator<PriceFilter> CREATOR = new Parcelable.Creator<PriceFilter>() {
            public PriceFilter createFromParcel(Parcel in) {
                return PriceFilter.valueOf(in.readString());
            }

            @Override
            public PriceFilter[] newArray(int size) {
                return new PriceFilter[size];
            }
        };
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Session instance = null;

    private String lastName;
    private String firstName;
    private int operationMode;
    private boolean subscriptionEnabled;
    private String userAccount;
    private String password;
    private boolean userLoggedOn;
    private boolean userEmailValidated;
    private boolean isSubscribed;
    private String language;
    private String country;
    private String ageRating;
    private boolean isInitialized;
    private boolean postOpenGraphStories;
    private boolean hasFbAccount;
    private boolean enableTvShows;
    private String movieUrlBase;
    private String movieUrlOldBase;
    private String festivalsUrlBase;
    private String splashesUrlBase;
    private String mLiveStreaming;
    private String mChatServerURL;

    private List<Splash> splashes;

    private String trackingUrlBase;

    private FestivalItem festivalItem;
    private String festivalClickUrl;

    private boolean isMyMoviesAvailable;

    /**
     * The constructor reads Settings, which needs MyApplication.getContext(), so the first call
     * must come after the application context is available.
     */
    public static Session getInstance()
    {
        if(instance == null)
        {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Seeds age rating and language from stored settings; with nothing stored, language is the
     * device locale's language. isInitialized stays false until a non-translation init response is
     * applied.
     */
    private Session()
    {
        ageRating = Settings.getInstance().getAgeRating();
        language = Settings.getInstance().getLanguage();
        isInitialized = false;

        AppsFlyerUtils.sendEvent("Session", "Session");
    }

    /**
     * Credentials are kept in memory before the server answers. The analytics events fire unless
     * both strings are empty, so the anonymous re-login in logout, login("", ""), is not counted
     * as a user login.
     */
    public void login(String email, String pswd)
    {
        userAccount = email;
        password = pswd;

        if (!"".equals(email) || !"".equals(pswd)) {
            AppsFlyerUtils.sendEvent("User_Login", "Login form");
            TagManagerUtils.trackEvent("settings", EventCategory.User, "Login", "Obbelio");
        }

        // The answer comes back through initLoginFinished, like every other login path in this
        // class.
        InitLoginService service = InitLoginService.newLoginService(email, pswd);
        service.setInitLoginServiceListener(this);
        service.callService();
    }

    /**
     * True from login() until a non-translation response reaches the step that clears it in
     * initLoginFinished; a failed call with a null status returns before that step, so the flag
     * stays true.
     */
    private boolean isInitializingStart;
    /**
     * Start-up login: if the manufacturer is still unknown, it defers itself until the device
     * broadcast arrives. Otherwise it uses remembered credentials or, when remember-me is off, an
     * anonymous login.
     */
    public void login() {
        isInitializingStart = true;
        if (Device.getManufacturer() == null) {
            // retry once the device manufacturer is known
            Broadcast.register(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering before retrying makes the receiver one-shot, so a repeated
                    // broadcast cannot start a second login.
                    Broadcast.unregister(this);
                    Session.this.login();
                }
            }, "device.manBecameAvai");
        } else {
            TagManagerUtils.trackEvent("home", EventCategory.User, "Log in", "Auto");
            // isRememberMe defaults to true and the stored account and password default to "", so
            // a first start with nothing saved calls login("", "") and no login analytics are
            // sent.
            if (Settings.getInstance().isRememberMe()) {
                login(Settings.getInstance().getUserAcount(), Settings.getInstance().getPassword());
            } else {
                InitLoginService service = InitLoginService.newAnonymousLoginService();
                service.setInitLoginServiceListener(this);
                service.callService();
            }
        }
    }

    /**
     * The Facebook session is handed to the service as is; the result is applied in
     * initLoginFinished like a credentials login.
     */
    public void loginWithFB(com.facebook.Session session)
    {
        InitLoginService service = InitLoginService.newFacebookLoginService(session);
        AppsFlyerUtils.sendEvent("User_Login", "Login form");
        TagManagerUtils.trackEvent("settings", EventCategory.User, "Login", "Facebook");

        service.setInitLoginServiceListener(this);
        service.callService();
    }

    /**
     * Does nothing unless logged on. It clears memory and stored credentials and turns remember-me
     * off, so the next automatic start goes anonymous. It closes an open Facebook session, then
     * re-initializes anonymously. UserLoggedOut is sent before that anonymous response can arrive.
     */
    public void logout()
    {
        if(userLoggedOn)
        {
            TagManagerUtils.trackEvent("settings", EventCategory.User, "Logout");

            userAccount = "";
            password = "";
            userLoggedOn = false;

            Settings.getInstance().setUserAcount("");
            Settings.getInstance().setPassword("");
            Settings.getInstance().setRememberMe(false);

            com.facebook.Session fbSession = com.facebook.Session.getActiveSession();
            if (fbSession != null && fbSession.isOpened()) {
                fbSession.closeAndClearTokenInformation();
            }

            login("", "");

            Broadcast.send(UserLoggedOut);
        }
    }

    /**
     * Does not change language itself: the translation response passes through initLoginFinished,
     * which stores the new language, sends LanguageChanged and TranslationsChanged, and returns
     * before touching login state.
     */
    public void changeLanguage(String newLanguage)
    {
        if(!language.equals(newLanguage))
        {
            TagManagerUtils.trackEvent("settings", EventCategory.User, "changed ui language", newLanguage);
            InitLoginService service = InitLoginService.newTranslationsService(newLanguage);
            service.setInitLoginServiceListener(this);
            service.callService();
        }

    }

    /**
     * Compares null-safely, so a first rating such as "12" over a null stored value is saved and
     * broadcast; repeating the same value does nothing.
     */
    public void changeAgeRating(String newAgeRating)
    {
        if(ageRating == null || !ageRating.equals(newAgeRating))
        {
            TagManagerUtils.trackEvent("settings", EventCategory.User, "changed parental control", newAgeRating);
            ageRating = newAgeRating;
            Settings.getInstance().setAgeRating(newAgeRating);

            Broadcast.send(AgeRatingChanged);
        }
    }

    /**
     * Enabling only takes effect with an open active Facebook session holding "publish_actions";
     * otherwise an enable request leaves the previous value. The resulting value is saved under
     * the current account's key either way.
     */
    public void setAutoPublishToFB(boolean value) {
        com.facebook.Session fbSesion = com.facebook.Session.getActiveSession();

        if(value) {
                if ((fbSesion != null) && (fbSesion.isOpened())) {
                if(fbSesion.getPermissions().contains("publish_actions")) {
                    postOpenGraphStories = true;
                }
            }
        } else {
            postOpenGraphStories = false;
        }

        Settings.getInstance().setAutoPublishMoviesToFacebook(userAccount, postOpenGraphStories);
    }

    @Override
    public void initLoginFinished(InitLoginService initLoginService) {

        // On failure the user sees a toast and receivers get UserLoginFailed. An already
        // initialized session keeps its state. Before the first initialization, a failure that
        // carries a status still falls through and applies the response.
        if(!initLoginService.getRequestStatus().isOk())
        {
            Toast toast = Toast.makeText(MyApplication.getContext(), initLoginService.getRequestStatus().getMessage(), Toast.LENGTH_SHORT);
            toast.show();

            Broadcast.send(UserLoginFailed);

            // A call that got no answer has no status and nothing to start the session with.
            if(isInitialized || initLoginService.getRequestStatus().getStatus() == null)
                return;
        }

        // The language is stored and broadcast only when the response's language differs from the
        // current one, or when none was set yet.
        if(language == null || !language.equals(initLoginService.getLanguage()))
        {
            language = initLoginService.getLanguage();
            Settings.getInstance().setLanguage(language);

            Broadcast.send(LanguageChanged);
        }

        if(initLoginService.getTranslations() != null)
        {
            TranslationManager.getInstance().setTranslations(initLoginService.getTranslations());

            Broadcast.send(TranslationsChanged);
        }

        // Translation-only calls stop here, so a language change never alters login state,
        // configuration or isInitialized.
        if(initLoginService.getCallType() == InitLoginService.CallType.GET_TRANSLATIONS)
        {
            return;
        }

        isInitializingStart = false;

        isInitialized = true;

        // These templates feed getMovieImage, getFestivalImage, getWinnerIcon and getSplashImage.
        operationMode = initLoginService.getOperationMode();
        subscriptionEnabled = initLoginService.isSubscritionEnabled();
        enableTvShows = initLoginService.isEnableTvShows();
        movieUrlBase = initLoginService.getArtworkMovie();
        movieUrlOldBase = initLoginService.getArtworkMovieOld();
        festivalsUrlBase = initLoginService.getArtworkFestival();
        splashesUrlBase = initLoginService.getArtworkSplash();

        // The click URL loads asynchronously, so getFestivalClickUrl may return null for a while
        // after a festival item appears.
        festivalItem = initLoginService.getFestivalItem();
        if(festivalItem != null) {
            loadFestivalLogoClickUrl();
        }
        splashes = initLoginService.getSplashes();
        mLiveStreaming = initLoginService.getLiveStreamingId();
        mChatServerURL = initLoginService.getChatServerUrl();

        // A logged-on user always gets the server's country; otherwise a non-empty debug override
        // takes precedence. Either way the choice is saved and CountryCodeChanged is sent.
        if(country == null || !country.equals(initLoginService.getCountry())) {

            if(initLoginService.isUserLogedOn() || TextUtils.isEmpty(Configuration.getDebugOverrideCountry())) {
                country = initLoginService.getCountry();
            } else {
                country = Configuration.getDebugOverrideCountry();
            }

            Settings.getInstance().setLastUsedCountry(country);

            Broadcast.send(CountryCodeChanged);
        }

        // Asynchronous; getTrackingUrlBase returns the old value, or null, until this answers.
        initTrackingUrl();

        // A logged-on response replaces the in-memory identity with the server's values and stores
        // account and password so the next automatic start can reuse them.
        if (initLoginService.isUserLogedOn()) {
            userLoggedOn = true;
            firstName = initLoginService.getFirstName();
            lastName = initLoginService.getLastName();
            userAccount = initLoginService.getEmail();
            password = initLoginService.getPassword();

            Settings.getInstance().setUserAcount(userAccount);
            Settings.getInstance().setPassword(password);

            if (initLoginService.getFbToken() != null && initLoginService.getFbExpireDate() != null) {
                try {
                    // The expiry arrives as a string of epoch milliseconds; a parse failure lands
                    // in the catch below and leaves hasFbAccount and postOpenGraphStories as they
                    // were.
                    Date fbExpireDate = new Date(Long.parseLong(initLoginService.getFbExpireDate()));
                    FBTokenCache cache = new FBTokenCache(initLoginService.getFbToken(), fbExpireDate);

                    com.facebook.Session fbSession = new com.facebook.Session.Builder(MyApplication.getContext())
                            .setTokenCachingStrategy(cache)
                            .build();

                    // Registering this object keeps the active Facebook session in step through
                    // call().
                    fbSession.addCallback(this);
                    com.facebook.Session.setActiveSession(fbSession);

                    // Opens the session only when the cache actually loaded the token into it.
                    if (fbSession.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                        fbSession.openForRead(null);
                    }


                    hasFbAccount = true;
                    // The auto-publish choice is stored per account, so it is looked up with the
                    // email just received.
                    postOpenGraphStories = Settings.getInstance().isAutoPublishMoviesToFacebook(userAccount);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                postOpenGraphStories = false;
                hasFbAccount = false;
            }

            // Sign-in is reported only for a non-empty account.
            if (!"".equals(userAccount)) {
                TagManagerUtils.onUserSignIn(userAccount);
            }

            Broadcast.send(Session.UserLoggedIn);
        } else {
            userLoggedOn = false;
            postOpenGraphStories = false;
            hasFbAccount = false;

            userAccount = "";
            password = "";
        }

        // LoginChanged is sent only from this callback, so receivers of it always find
        // isMyMoviesAvailable already updated.
        new CheckMyClipsService(new CheckMyClipsService.CheckMyClipsServiceListener() {
            @Override
            public void onMyMoviesCheckResult(boolean isMyMoviesAvailable) {
                Session.this.isMyMoviesAvailable = isMyMoviesAvailable;
                Broadcast.send(LoginChanged);
            }
        }).check();
    }

    /**
     * Failure resets the click URL to null, so a stale URL from an earlier festival is not kept.
     */
    private void loadFestivalLogoClickUrl() {
        GetParamService service = new GetParamService(GetParamService.Param.FestivalClickUrl);

        service.setListener(new ObbelioWebServiceListener<GetParamService>() {
            @Override
            public void onServiceFinished(GetParamService service) {
                festivalClickUrl = service.getValue();
            }

            @Override
            public void onServiceFailed(GetParamService service, int code, String message) {
                festivalClickUrl = null;
            }
        });
        service.callService();
    }

    /**
     * Unlike the festival URL, a failure here keeps whatever tracking URL was already set.
     */
    private void initTrackingUrl() {
        GetParamService service = new GetParamService(GetParamService.Param.TrackingUrl);

        service.setListener(new ObbelioWebServiceListener<GetParamService>() {
            @Override
            public void onServiceFinished(GetParamService service) {
                trackingUrlBase = service.getValue();
            }

            @Override
            public void onServiceFailed(GetParamService service, int code, String message) {
            }
        });
        service.callService();
    }

    public String getTrackingUrlBase() {
        return trackingUrlBase;
    }

    /**
     * Facebook status callback: adopts an opened session as active only when none is active, and
     * clears the active session when a session closes.
     */
    @Override
    public void call(com.facebook.Session session, SessionState state, Exception exception) {

        if ((state == SessionState.OPENED) && (com.facebook.Session.getActiveSession() == null)) {
            com.facebook.Session.setActiveSession(session);
        }

        if (state == SessionState.CLOSED) {
            com.facebook.Session.setActiveSession(null);
        }
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * "ww" is returned until the first initialization sets a country.
     */
    public String getCountry() {
        return country != null ? country : "ww";
    }

    public String getLanguage() {
        return language;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public boolean isSubscriptionEnabled() {
        return subscriptionEnabled;
    }

    public boolean isUserLogedOn() {
        return userLoggedOn;
    }

    public boolean isUserEmailValidated() {
        return userEmailValidated;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isInitializingStart() {
        return isInitializingStart;
    }

    public boolean isEnableTvShows() {
        return enableTvShows;
    }

    public boolean isPostOpenGraphStories() {
        return postOpenGraphStories;
    }

    public boolean isLinkedToFacebook() {
        return hasFbAccount;
    }


    public boolean isMyMoviesAvailable() {
        return isMyMoviesAvailable;
    }

    public boolean isSplashEnabled() {
        return splashes != null && !splashes.isEmpty();
    }

    public boolean isPaymentEnabled() {
        return false;
    }

    /**
     * isPaymentEnabled always returns false, so this always yields Free.
     */
    public PriceFilter getDefaultPriceFilter() {
        return isPaymentEnabled() ? PriceFilter.All : PriceFilter.Free;
    }


    public boolean isFestivalEnabled() {
        return festivalItem != null;
    }

    /**
     * Only the part of the movie id before the first "-" is compared: "123-abc" matches a live id
     * of "123", and an id without "-" is compared whole.
     */
    public boolean isLiveStreaming(String movieId) {
        return mLiveStreaming != null ? mLiveStreaming.equals(movieId.split("-")[0]) : false;
    }

    public void setLiveStreamingId(String liveStreamingUID) {
        mLiveStreaming = liveStreamingUID;
    }

    public String getLiveStreamingId() {
        return mLiveStreaming;
    }

    /**
     * A non-null but empty live id counts as disabled.
     */
    public boolean isGameStreamingEnabled() {
        return mLiveStreaming != null && mLiveStreaming.length() > 0;
    }

    public String getChatServerURL() { return mChatServerURL; }


    /**
     * Fills [fid], [type] and [fstat] in the festival template. Any exception, for example a null
     * template before initialization or a null item or status, leaves the result as "".
     */
    public String getFestivalImage(FestivalItem item, InitLoginService.FestivalArtType artType) {
        String s = "";
        try {
            s = festivalsUrlBase.replace("[fid]", item.getContentOwnerId()).replace("[type]", artType.code).replace("[fstat]", item.getStatus().code+"");

        } catch(Exception ex) {

        }
        return s;
    }

    /**
     * Uses the same festival template as getFestivalImage, but puts the movie's chart position
     * where the art type code goes.
     */
    public String getWinnerIcon(FestivalItem item, MovieItem movie) {
        String s = "";
        try {
            s = festivalsUrlBase.replace("[fid]", item.getContentOwnerId()).replace("[type]", movie.getChartPosition()).replace("[fstat]", item.getStatus().code+"");

        } catch(Exception ex) {

        }
        return s;
    }


    /**
     * The small sizes use the old template: any language other than en, de or fr becomes "EN", and
     * [LANG] is replaced by the upper-cased language plus the size code. For example, "fr" with
     * size S yields "FR" followed by S's code. The 290-wide sizes use the new template's [size].
     * Any other size, or any exception, gives "".
     */
    public String getMovieImage(String id, InitLoginService.ArtSize artSize) {
        String s = "";
        try {
            switch(artSize) {
                case M:
                case S:
                case XS:
                    // old artwork only exists in these languages
                    String lang = Session.getInstance().getLanguage();
                    if(!(lang.equalsIgnoreCase("en") || lang.equalsIgnoreCase("de") || lang.equalsIgnoreCase("fr")))
                    {
                        lang = "EN";
                    }
                    s = movieUrlOldBase.replace("[mid]", id).replace("[LANG]", lang.toUpperCase()+artSize.code);
                    break;

                case Size290x163:
                case Size290x245:
                case Size290x328:
                    s = movieUrlBase.replace("[mid]", id).replace("[size]", artSize.code);
                    break;

                default:
                    break;
            }

        } catch(Exception ex) {

        }
        return s;
    }

    /**
     * The language code is inserted as given, without the upper-casing or fallback that
     * getMovieImage applies.
     */
    public String getSplashImage(String id, String langCode) {
        String s = "";
        try {
            s = splashesUrlBase.replace("[mid]", id).replace("[LANG]", langCode);

        } catch(Exception ex) {

        }
        return s;
    }

    public FestivalItem getFestivalItem() {
        return festivalItem;
    }

    public List<Splash> getSplashes() {
        return splashes;
    }

    public String getFestivalClickUrl() {
        return festivalClickUrl;
    }

    /**
     * Setting an item here does not load its click URL; only initLoginFinished does that.
     */
    public void setFestivalItem(FestivalItem festivalItem) {
        this.festivalItem = festivalItem;
    }

    /**
     * The same provider instance lives as long as the session.
     */
    public PromotionGenresProvider getPromotedGenreProvider() {
        return mPromotedGenresProvider;
    }
}
