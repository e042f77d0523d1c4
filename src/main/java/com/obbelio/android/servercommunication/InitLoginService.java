/*
 * Builds and sends one of three InitLoginEx requests (email login, Facebook login, or translations
 * only) and parses the XML answer into fields that the getters expose. A factory method fixes the
 * call type and its inputs, and setInitLoginServiceListener attaches the listener. callService
 * then builds the form body and hands it to a WebServiceCaller, with this object as its delegate.
 * The answer arrives in serviceDidFinishWithDocument, which fills the country, language, user,
 * artwork, festival, splash and translation fields, or in onWebServiceCallerError, which records
 * only an error message. On either path a set listener gets initLoginFinished exactly once, after
 * which the getters hold the result.
 */
package com.obbelio.android.servercommunication;

import com.facebook.Session;
import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.dataObjects.Splash;
import com.obbelio.android.promoted_genres.PromotionGenresProvider;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.FestivalListProvider;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Call the InitLoginEx web service
 *  Usage:
 *      1. create a new object with one of the factory methods
 *      2. set a delegate
 *      3. call callService
 */
public class InitLoginService implements WebServiceCaller.WebServiceCallerDelegate {
    /**
     * Fixed at construction by the factory method; decides which request body callService builds
     * and whether email and password are read back from the response.
     */
    private final CallType callType;
    private WebServiceCaller serviceCaller;
    private InitLoginServiceListener initLoginServiceListener;

    private String email;
    private String password;
    private FestivalItem festivalItem;
    private List<Splash> splashes;
    private String country;
    private String language;
    private String firstName;
    private String lastName;
    private boolean userEmailValidated;
    private boolean subscritionEnabled;
    private boolean userLogedOn;
    /**
     * Milliseconds since the epoch as a decimal string, from the session's expiration Date for a
     * Facebook login, or the "fbe" value of a logged-on response.
     */
    private String fbExpireDate;
    private String fbToken;
    /**
     * Stays null unless the response has a "gui" element; keys are the child tag names that start
     * with "txt_".
     */
    private HashMap<String, String> translations;
    private boolean enableTvShows;
    private String mChatServerUrl;

    private int operationMode;
    private String artworkV3;
    private String artworkV4;
    private String artworkFestival;
    private String artworkSplash;
    /**
     * Taken from the "liveco" response value; an empty or missing value means live streaming is
     * off.
     */
    private String mLiveStreamingId;

    public String getLiveStreamingId() {
        return mLiveStreamingId;
    }

    public boolean isLiveStreamingEnable() {
        // True only for a non-null, non-empty id, so an empty "liveco" element counts as disabled.
        return mLiveStreamingId != null && !mLiveStreamingId.isEmpty();
    }

    public static enum FestivalArtType {
        /**
         * Each constant carries the short code string passed to its constructor.
         */
        StartPage("S"), ListPagePortrait("LP"), ListPageLandscape("LL"), MovieDetailPortrait("DP"), MovieDetailLandscape("DL"), Winner1Icon("win1"), Winner2Icon("win2"), Winner3Icon("win3");
        public final String code;
        private FestivalArtType(String code) {
            this.code = code;
        }
    }

    public static enum ArtSize {
        /**
         * The code string is paired with a pixel width and height; M has an empty code.
         */
        Size290x163("290x163", 290, 163), Size290x245("290x245", 290, 245), Size290x328("290x328", 290, 328), M("", 282, 399), S("_S", 159, 225), XS("_XS", 60, 90);
        public final String code;
        public final int w;
        public final int h;
        public final double ratio;

        private ArtSize(String code, int w, int h) {
            this.code = code;
            this.w = w;
            this.h = h;
            // Width over height in floating point, e.g. Size290x163 gives 290/163 ≈ 1.779 and M
            // gives 282/399 ≈ 0.707; the cast avoids integer division, which would give 1 and 0.
            ratio = (double)w/h;
        }
    }

    public static enum CallType {
        LOGIN, GET_TRANSLATIONS, FB_LOGIN
    }

    public CallType getCallType() {
        return callType;
    }

    /**
     * Replaced on every completion. After a transport error it holds only the server error message
     * and no status.
     */
    private RequestResult requestStatus;

    public RequestResult getRequestStatus() {
        return requestStatus;
    }

    public interface InitLoginServiceListener {
        public void initLoginFinished(InitLoginService loginService);
    }

    /************************************************************************************************/
    /*Getters
     /************************************************************************************************/

    public String getCountry() {
        return country;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLanguage() {
        return language;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public boolean isUserEmailValidated() {
        return userEmailValidated;
    }

    public boolean isSubscritionEnabled() {
        return subscritionEnabled;
    }

    public boolean isUserLogedOn() {
        return userLogedOn;
    }

    public String getFbToken() {
        return fbToken;
    }

    public String getFbExpireDate() {
        return fbExpireDate;
    }

    public HashMap<String, String> getTranslations() {
        return translations;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEnableTvShows() {
        return enableTvShows;
    }

    /************************************************************************************************/
    /*Constructors and factory methods
    /************************************************************************************************/

    public static InitLoginService newAnonymousLoginService() {
        // An anonymous login is an ordinary LOGIN call with empty email and password, so the
        // request sends empty sUserEmail and sPassword values.
        return newLoginService("", "");
    }

    public static InitLoginService newLoginService(String email, String password) {
        InitLoginService service = new InitLoginService(CallType.LOGIN);
        service.email    = email;
        service.password = password;
        return service;
    }

    public static InitLoginService newFacebookLoginService(Session session) {
        InitLoginService service = new InitLoginService(CallType.FB_LOGIN);
        service.fbToken      = session.getAccessToken();
        service.fbExpireDate = String.valueOf(session.getExpirationDate().getTime());
        return service;
    }

    public static InitLoginService newTranslationsService(String language) {
        InitLoginService service = new InitLoginService(CallType.GET_TRANSLATIONS);
        service.language = language;
        return service;
    }

    private InitLoginService(CallType callType) {
        this.callType = callType;
    }

    public InitLoginService setInitLoginServiceListener(InitLoginServiceListener initLoginServiceListener) {
        this.initLoginServiceListener = initLoginServiceListener;
        return this;
    }

    public void callService() {

        if (callType == CallType.LOGIN) {

            // Pipe-separated list of extra sections to return; with a translation dictionary
            // needed it ends in "config:chatserverurl|translation".
            String optional = "festival|splash|config:liveco|config:promotedgenres|config:chatserverurl";
            if (TranslationManager.getInstance().needsTranslationDic()) {
                optional += "|translation";
            }
            // Email, password and device info are URL-encoded; the country code is sent empty and
            // the language comes from the session.
            serviceCaller = new WebServiceCaller(
                    Configuration.getBackendConfig().serverUrl + "/InitLoginEx",
                    "sUserEmail=" + encode(email) +
                    "&sPassword=" + encode(password) +
                    "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                    "&sOptionalData=" + optional +
                    "&sFormat=xml" +
                    "&sCountryCode=" +
                    "&sLanguage=" + com.obbelio.android.Session.getInstance().getLanguage());

            // The delegate must be set before execution so that the result reaches
            // serviceDidFinishWithDocument or onWebServiceCallerError.
            serviceCaller.setDelegate(this);

            serviceCaller.executeInParallel();

        } else if (callType == CallType.GET_TRANSLATIONS) {

            // get translations
            serviceCaller = new WebServiceCaller(
                    Configuration.getBackendConfig().serverUrl + "/InitLoginEx",
                    "sUserEmail=" +
                    "&sPassword=" +
                    "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                    "&sOptionalData=translation" +
                    "&sFormat=xml" +
                    "&sCountryCode=" +
                    "&sLanguage=" + language);

            // The request built above sends empty credentials, asks only for translation data, and
            // uses the language passed to newTranslationsService rather than the session's.
            serviceCaller.setDelegate(this);

            serviceCaller.executeInParallel();

        } else if (callType == CallType.FB_LOGIN) {

            String optional = "festival|splash|config:liveco|config:promotedgenres|config:chatserverurl";
            if (TranslationManager.getInstance().needsTranslationDic()) {
                optional += "|translation";
            }
            // No email or password is sent. The Facebook token and expiry ride in sCountryCode as
            // "fbt:" token "|fbe:" expiry, with only the two prefixes encoded.
            serviceCaller = new WebServiceCaller(
                    Configuration.getBackendConfig().serverUrl + "/InitLoginEx",
                    "sUserEmail=" +
                    "&sPassword=" +
                    "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                    "&sOptionalData=" + optional +
                    "&sFormat=xml" +
                    "&sCountryCode=" + encode("fbt:") + fbToken + encode("|fbe:") + fbExpireDate +
                    "&sLanguage=" + com.obbelio.android.Session.getInstance().getLanguage());

            serviceCaller.setDelegate(this);

            serviceCaller.executeInParallel();
        }
    }

    /**
     * The listener is called with a requestStatus that has no status, only the error message, so
     * callers get a callback for a failed call.
     */
    @Override
    public void onWebServiceCallerError() {
        requestStatus = new RequestResult();
        requestStatus.setMessage(BaseService.SERVER_ERROR_MSG);
        if (initLoginServiceListener != null) {
            initLoginServiceListener.initLoginFinished(this);
        }
    }

    @Override
    public void serviceDidFinishWithDocument(Document doc) {
        // Parsing also notifies the listener, so this callback needs no call of its own.
        parseDocument(doc);
    }

    private void parseDocument(Document doc) {
        boolean listenerNotified = false;
        try {
            requestStatus = new RequestResult();
            // Status and message are read first, so they are set even if a later step throws.
            requestStatus.setStatus(Utils.GetNodeValue(doc, "status"));
            requestStatus.setMessage(Utils.GetNodeValue(doc, "message"));
            country = Utils.GetNodeValue(doc, "sCountryCode");
            language = Utils.GetNodeValue(doc, "sLanguage");
            // A missing or non-numeric "op" throws. The outer catch then abandons parsing, so the
            // remaining fields stay unset, but the listener is still called.
            operationMode = Integer.parseInt(Utils.GetNodeValue(doc, "op"));
            subscritionEnabled = Utils.toBoolean(Utils.GetNodeValue(doc, "SVOD"));
            enableTvShows = Utils.toBoolean(Utils.GetNodeValue(doc, "tvs"));
            // static images
            artworkV3 = Utils.GetNodeValue(doc, "artwork0");
            artworkV4 = Utils.GetNodeValue(doc, "artwork1");
            artworkFestival = Utils.GetNodeValue(doc, "artworkF");
            artworkSplash = Utils.GetNodeValue(doc, "artworkS");
            // live streaming info
            mLiveStreamingId = Utils.GetNodeValue(doc, "liveco");
            // chat info
            mChatServerUrl = Utils.GetNodeValue(doc, "chatserverurl");

            String userId = Utils.GetNodeValue(doc, "cp");
            // A non-null "cp" value marks a logged-on user. Without it the name, validation and
            // Facebook fields keep their earlier values.
            userLogedOn = userId != null;
            if (userLogedOn) {
                firstName = Utils.GetNodeValue(doc, "ufn");
                lastName = Utils.GetNodeValue(doc, "uln");
                userEmailValidated = Utils.toBoolean(Utils.GetNodeValue(doc, "uev"));
                // email and password are read only for the Facebook call
                if (callType == CallType.FB_LOGIN) {
                    // For a Facebook login the credentials come from the response; for an email
                    // login the ones given to newLoginService are kept.
                    email = Utils.GetNodeValue(doc, "uve");
                    password = Utils.GetNodeValue(doc, "uvp");
                }
                fbToken = Utils.GetNodeValue(doc, "fbt");
                fbExpireDate = Utils.GetNodeValue(doc, "fbe");
            }

            // festival info
            try {
                // An empty festival list makes get(0) throw, which is caught here, so festivalItem
                // becomes null without ending the outer parse.
                festivalItem = FestivalListProvider.xmlToFestival(doc, "festival").get(0);
            }
            catch (Exception e) {
                festivalItem = null;
            }

            // splashes info
            try {
                splashes = SplashListService.parseSplashes(doc);
            }
            catch (Exception e) {
                // Any splash parsing failure is caught here and leaves an empty list rather than
                // null.
                splashes = Collections.emptyList();
            }

            // Translations
            NodeList translationItemList = doc.getElementsByTagName("gui");
            // Only the first "gui" element is read. Children such as <txt_ok>OK</txt_ok> become
            // the entry "txt_ok" → "OK"; other children are skipped.
            if ((translationItemList != null) && (translationItemList.getLength() > 0)) {

                translationItemList = translationItemList.item(0).getChildNodes();
                int totalItems= translationItemList.getLength();
                translations = new HashMap<String, String>();
                for (int i = 0; i < totalItems; i++) {
                    Node node = translationItemList.item(i);
                    String key = node.getNodeName();
                    if (key.startsWith("txt_")) {
                        String value = Utils.GetNodeValue(node);
                        translations.put(key, value);
                    }
                }
            }

            // The listener is called before promoted genres are parsed, so a genre failure cannot
            // hold back the callback.
            if (initLoginServiceListener != null) {
                listenerNotified = true;
                initLoginServiceListener.initLoginFinished(this);
            }

            // An exception thrown here reaches the catch after the listener already ran; the flag
            // stops a second call.
            PromotionGenresProvider.parsePromotedGenres(doc);

        } catch (Exception e) {
            e.printStackTrace();
            // Called only when parsing failed before notification, so the listener sees whatever
            // fields were set up to that point.
            if (!listenerNotified && initLoginServiceListener != null) {
                initLoginServiceListener.initLoginFinished(this);
            }
        }
    }

    public static String encode(String s) {
        // Callers encode form values through ObbelioWebService.encode.
        return ObbelioWebService.encode(s);
    }

    public String getArtworkFestival() {
        return artworkFestival;
    }

    public String getArtworkSplash() {
        return artworkSplash;
    }

    public String getArtworkMovie() {
        return artworkV4;
    }

    public String getArtworkMovieOld() {
        return artworkV3;
    }

    public List<Splash> getSplashes() {
        return splashes;
    }

    public FestivalItem getFestivalItem() {
        return festivalItem;
    }

    public String getChatServerUrl() { return mChatServerUrl; }
}
