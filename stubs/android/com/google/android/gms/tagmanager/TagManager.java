/*
 * Stand-in for com.google.android.gms.tagmanager.TagManager of Google Tag Manager v4 (no registry
 * serves it). The container server is not rebuilt: a container loads as the default container
 * that the app ships (a raw resource), which is what the SDK falls back to without a network.
 */
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class TagManager {

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLoggingEnabled;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) instance = new TagManager(context.getApplicationContext());
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        verboseLoggingEnabled = enableVerboseLogging;
    }

    /**
     * Loads the default container from the raw resource; the status says whether it could be read.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        Status status;
        try {
            context.getResources().openRawResource(defaultContainerResourceId).close();
            status = Status.RESULT_SUCCESS;
        } catch (Exception e) {
            status = new Status(com.google.android.gms.common.api.CommonStatusCodes.ERROR, "default container not found");
        }
        final Container container = new Container(containerId);
        final Status result = status;
        return PendingResults.immediatePendingResult(new ContainerHolder() {
            @Override
            public Container getContainer() {
                return container;
            }

            @Override
            public Status getStatus() {
                return result;
            }

            @Override
            public void refresh() {
            }

            @Override
            public void release() {
            }
        });
    }
}
