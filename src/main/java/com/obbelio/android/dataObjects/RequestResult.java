package com.obbelio.android.dataObjects;

/**
 * The status and message that the backend answers to a request ("status" and "message" nodes).
 * The status text "ok" (any case) means success; BaseService sets "Error" when the call failed.
 */
public class RequestResult {

    private String status;
    private String message;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return "ok".equalsIgnoreCase(status);
    }
}
