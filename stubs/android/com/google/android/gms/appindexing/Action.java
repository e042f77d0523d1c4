/*
 * Stand-in for Google Play services App Indexing (com.google.android.gms:play-services-appindexing,
 * which no registry serves): the indexed action, a view of a title at a web URL and an app URI.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String mType;
    private final String mName;
    private final Uri mWebUrl;
    private final Uri mAppUri;

    private Action(String aType, String aName, Uri aWebUrl, Uri aAppUri) {
        mType = aType;
        mName = aName;
        mWebUrl = aWebUrl;
        mAppUri = aAppUri;
    }

    public static Action newAction(String aType, String aName, Uri aWebUrl, Uri aAppUri) {
        return new Action(aType, aName, aWebUrl, aAppUri);
    }

    @Override
    public String toString() {
        return mType + " " + mName + " " + mWebUrl + " " + mAppUri;
    }
}
