/*
 * Sends an HttpRequest asynchronously and turns the JSON reply into either a parsed value of type
 * T or a FetchError, delivered through ApiCallback. send queues the request on a lazily created
 * static thread pool. The HTTP callback passes the response to ApiResponse.parse with this
 * client's ConfigParser and routes the result to onSuccess or onError. requestLog keeps the latest
 * request and response bodies for exception logging.
 */
package ai.vi.mobileads.request;

import ai.vi.mobileads.device.EventLogger;
import ai.vi.mobileads.http.HttpRequest;
import ai.vi.mobileads.http.HttpResponse;
import ai.vi.mobileads.http.JsonPair;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ApiClient<T> {
    private static final String LOG_TAG = ApiClient.class.getSimpleName();
    private static final int poolSize = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Shared by every ApiClient instance whatever its type parameter. It is created on the first
     * send, and again after it has terminated.
     */
    private static ExecutorService executor;
    private final ConfigParser<T> parser;
    public JsonPair requestLog;

    public ApiClient(ConfigParser<T> parser) {
        this.parser = parser;
    }

    /**
     * Send async HTTP with status callback
     */
    public final synchronized void send(final HttpRequest<JSONObject> request, final ApiCallback<T> callback) {
        // Because send is synchronized, two callers cannot both see a missing or terminated
        // executor and create two pools.
        if (executor == null || executor.isTerminated()) {
            executor = new ThreadPoolExecutor(1, poolSize, 600L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        // Until a response arrives, requestLog holds the request body with a null response.
        requestLog = new JsonPair(request.parseBody(), null);
        request.trustAllSsl = false;
        // Returns at once; the callback below runs later on a pool thread.
        request.executeAsync(executor, new HttpRequest.Callback<JSONObject>() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                long duration = request.durationMillis;
                final JsonPair log = new JsonPair(request.parseBody(), response.getData());
                requestLog = log;
                // delivered prevents a second callback. If callback.onSuccess itself throws, the
                // catch logs the error but does not also call onError.
                boolean delivered = false;
                try {
                    // Both bodies are serialized up front; a failure here goes to the error path below
                    Object[] logArgs = {request.url, request.parseBody().toString(4), response.getData().toString(4), duration};
                    // parse does not throw on a bad body. It returns ERROR with INVALID_RESPONSE,
                    // which reaches onError the same way a server-reported error does.
                    ApiResponse<T> result = ApiResponse.parse(response.getData(), parser);
                    if (result.status == ApiResponse.Status.OK) {
                        if (result.status == ApiResponse.Status.ERROR) {
                            throw new IllegalAccessError("You cannot get data in not successful response, please check status before call this method");
                        }
                        delivered = true;
                        callback.onSuccess(result.data, duration);
                    } else {
                        if (result.status == ApiResponse.Status.OK) {
                            throw new IllegalAccessError("You cannot get error in successful response, please check status before call this method");
                        }
                        callback.onError(result.error, duration);
                    }
                } catch (Throwable e) {
                    EventLogger.logExceptionWithRequest(log, e);
                    if (!delivered) {
                        callback.onError(new FetchError(FetchError.ErrorCode.UNKNOWN_ERROR, e.getMessage()), duration);
                    }
                }
            }

            @Override
            public void onError() {
                // A transport failure yields UNKNOWN_ERROR with a null message, still reporting
                // the measured duration.
                if (callback != null) {
                    callback.onError(new FetchError(FetchError.ErrorCode.UNKNOWN_ERROR, null), request.durationMillis);
                }
            }
        });
    }

    public interface ApiCallback<T> {

        void onSuccess(T result, long duration);

        void onError(FetchError error, long duration);
    }
}
