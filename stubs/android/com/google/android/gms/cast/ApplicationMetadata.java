/*
 * Stand-in for com.google.android.gms.cast.ApplicationMetadata of Google Play services cast (no
 * registry serves it): the receiver application that a session runs.
 */
package com.google.android.gms.cast;

public class ApplicationMetadata {

    private final String applicationId;

    ApplicationMetadata(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String toString() {
        return "ApplicationMetadata{" + applicationId + "}";
    }
}
