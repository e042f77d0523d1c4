package ai.vi.mobileads.request;

/**
 * Error of an ad server request: the server's error code, or the SDK's own for transport and
 * parsing failures.
 */
public final class FetchError {
    public final ErrorCode type;
    public final String message;

    public FetchError(ErrorCode type, String message) {
        this.type = type;
        this.message = message;
    }

    public enum ErrorCode {
        UNKNOWN_ERROR, INVALID_RESPONSE, NO_ADS, BAD_PLACEMENT_ID, REQ_VALIDATION_FAILED;

        /**
         * The code as the server sends it; a missing or unknown code is UNKNOWN_ERROR.
         */
        public static ErrorCode fromCode(String code) {
            for (ErrorCode value : values()) {
                if (value.name().equals(code)) {
                    return value;
                }
            }
            return UNKNOWN_ERROR;
        }
    }
}
