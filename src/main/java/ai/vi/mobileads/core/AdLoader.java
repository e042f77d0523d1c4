/*
 * Pairs a RequestFactory with an ApiClient that parses responses into Ad objects for one ad type,
 * and holds the HTTP request that AdController builds and sends. LoadCallback carries the load
 * result back, and cancelRequest stops a request that is in flight.
 */
package ai.vi.mobileads.core;

import ai.vi.mobileads.api.ViAdError;
import ai.vi.mobileads.request.ApiClient;
import ai.vi.mobileads.request.RequestFactory;
import ai.vi.mobileads.http.HttpRequest;

import org.json.JSONObject;

public class AdLoader {
    static final String LOG_TAG = AdLoader.class.getSimpleName();
    final RequestFactory requester;
    final ApiClient<Ad> responseHandler;
    final AdType adType;
    HttpRequest<JSONObject> request;


    private AdLoader(RequestFactory requester,
                     ApiClient<Ad> responseHandler,
                     AdType adType) {
        this.requester = requester;
        this.responseHandler = responseHandler;
        this.adType = adType;
    }


    public static AdLoader create(AdType adType) {
        return new AdLoader(new RequestFactory(), new ApiClient<>(new Ad.AdParser()),
                adType);
    }


    /**
     * Expects request to be set already. It cancels with interruption and clears the future, so a
     * second call does nothing.
     */
    public final void cancelRequest() {
        if (request.future != null) {
            request.future.cancel(true);
            request.future = null;
        }
    }


    public interface LoadCallback {


        void onAdLoaded(Ad ad);

        void onAdFailed(ViAdError viAdError);

    }
}
