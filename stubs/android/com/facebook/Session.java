/*
 * Stand-in for com.facebook.Session of the Facebook Android SDK 3.x (no registry serves the SDK
 * alongside 4.x). Sign-in with Facebook is a service that is not rebuilt here: this device has no
 * Facebook account, so an interactive open ends as a cancelled login (CLOSED_LOGIN_FAILED) and a
 * request for new permissions is cancelled the same way. A session built from a cached token
 * (TokenCachingStrategy) opens locally with that token, as the SDK does without asking anyone.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Session {

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final TokenCachingStrategy tokenCachingStrategy;
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private Date expirationDate;
    private List<String> permissions = Collections.emptyList();

    public Session(Context context) {
        this(context, null);
    }

    private Session(Context context, TokenCachingStrategy tokenCachingStrategy) {
        this.tokenCachingStrategy = tokenCachingStrategy;
        if (tokenCachingStrategy != null) {
            Bundle cached = tokenCachingStrategy.load();
            String token = cached == null ? null : cached.getString(TokenCachingStrategy.TOKEN_KEY);
            if (token != null) {
                accessToken = token;
                expirationDate = new Date(cached.getLong(TokenCachingStrategy.EXPIRATION_DATE_KEY));
                state = SessionState.CREATED_TOKEN_LOADED;
            }
        }
    }

    public static Session getActiveSession() {
        synchronized (Session.class) {
            return activeSession;
        }
    }

    public static void setActiveSession(Session session) {
        synchronized (Session.class) {
            activeSession = session;
        }
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final Date getExpirationDate() {
        return expirationDate;
    }

    public final List<String> getPermissions() {
        return permissions;
    }

    public final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    /**
     * A token-loaded session opens with its token; otherwise the login needs a Facebook account,
     * which there is none of, and ends cancelled.
     */
    public final void openForRead(OpenRequest openRequest) {
        if (openRequest != null) {
            addCallback(openRequest.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            if (openRequest != null && openRequest.permissions != null) permissions = openRequest.permissions;
            changeState(SessionState.OPENED, null);
        } else {
            changeState(SessionState.OPENING, null);
            changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("No Facebook account on this device"));
        }
    }

    /**
     * Publish permissions need the Facebook login screen: the request is cancelled and the
     * permissions stay as they are.
     */
    public final void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        changeState(state, new FacebookOperationCanceledException("No Facebook account on this device"));
    }

    /**
     * No login screen was started by this session, so no result is its own.
     */
    public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void closeAndClearTokenInformation() {
        if (tokenCachingStrategy != null) tokenCachingStrategy.clear();
        accessToken = null;
        expirationDate = null;
        permissions = Collections.emptyList();
        changeState(SessionState.CLOSED, null);
    }

    private void changeState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;
        private TokenCachingStrategy tokenCachingStrategy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTokenCachingStrategy(TokenCachingStrategy tokenCachingStrategy) {
            this.tokenCachingStrategy = tokenCachingStrategy;
            return this;
        }

        public Session build() {
            return new Session(context, tokenCachingStrategy);
        }
    }

    public static final class OpenRequest {
        private StatusCallback callback;
        private List<String> permissions;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private int requestCode;

        public NewPermissionsRequest(android.support.v4.app.Fragment fragment, List<String> permissions) {
        }

        public NewPermissionsRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
