/*
 * Holds the outcome of one API reply: either OK with parsed data, or ERROR with a FetchError, plus
 * the reply's request id. The constructor is private, so parse is the only way to build one. parse
 * catches every throwable, so a malformed reply becomes ERROR with INVALID_RESPONSE instead of an
 * exception.
 */
package ai.vi.mobileads.request;

import ai.vi.mobileads.device.JsonUtils;

import org.json.JSONObject;

public final class ApiResponse<T> {
    public final Status status;
    final T data;
    final FetchError error;
    private final String requestId;

    private ApiResponse(Status status, T data, FetchError error, String requestId) {
        this.status = status;
        this.data = data;
        this.error = error;
        this.requestId = requestId;
    }

    public static <T> ApiResponse<T> parse(JSONObject response, ConfigParser<T> parser) {
        try {
            if (response == null) {
                return new ApiResponse<>(Status.ERROR, null,
                        new FetchError(FetchError.ErrorCode.INVALID_RESPONSE, null), "UNKNOWN");
            }
            // The status text must match an enum name exactly. A value such as "ok" makes valueOf
            // throw, and the catch then returns INVALID_RESPONSE with the id UNKNOWN.
            Status status = Status.valueOf(JsonUtils.getString(response, "status"));
            JSONObject json = JsonUtils.getJsonObject(response, "data");
            String requestId = JsonUtils.getString(response, "uuid");
            if (requestId == null || requestId.isEmpty()) {
                requestId = "UNKNOWN";
            }
            // The data object is parsed before the status is checked, so the parser also runs on
            // error replies.
            T data = parser.parse(json, requestId);
            // OK counts only when the parser returned data. A reply with status OK and null data
            // falls through and ends as INVALID_RESPONSE.
            if (status == Status.OK && data != null) {
                return new ApiResponse<>(status, data, null, requestId);
            } else {
                JSONObject errorJson = JsonUtils.getJsonObject(response, "error");
                FetchError error = null;
                if (errorJson != null) {
                    String code = JsonUtils.getString(errorJson, "code");
                    String message = JsonUtils.getString(errorJson, "message");
                    // An error object counts only if it has a code or a message. fromCode receives
                    // the code even when that code is null.
                    if (code != null || message != null) {
                        FetchError.ErrorCode errorCode = FetchError.ErrorCode.fromCode(code);
                        error = new FetchError(errorCode, message);
                    }
                }
                // A server error is passed on only when the reply says ERROR and carries that
                // error; ERROR without a usable error object becomes INVALID_RESPONSE.
                if (status == ApiResponse.Status.ERROR && error != null) {
                    return new ApiResponse<>(status, null, error, requestId);
                }
                error = new FetchError(FetchError.ErrorCode.INVALID_RESPONSE, null);
                return new ApiResponse<>(Status.ERROR, null, error, requestId);
            }
        } catch (Throwable e) {
            FetchError error = new FetchError(FetchError.ErrorCode.INVALID_RESPONSE, null);
            return new ApiResponse<>(Status.ERROR, null, error, "UNKNOWN");
        }
    }

    public enum Status {
        OK,
        ERROR
    }
}
