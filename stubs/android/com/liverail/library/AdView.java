/*
 * Stand-in for com.liverail.library.AdView of the LiveRail VPAID ad SDK (discontinued, served by no
 * registry). The ad service is not rebuilt: a request with a publisher id (LR_PUBLISHER_ID) is
 * answered with one plain ad, a view that says "Advertisement" for AD_DURATION_MS; without a
 * publisher id there is no ad (AdError). Events follow VPAID: initAd gives AdLoaded; startAd gives
 * AdStarted, AdImpression and AdVideoStart, then AdStopped when the ad ends; stopAd ends it at
 * once with AdStopped. Events are delivered on the main thread.
 */
package com.liverail.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liverail.library.events.VPAIDAdErrorEvent;
import com.liverail.library.events.VPAIDEvent;
import com.liverail.library.events.VPAIDEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout {

    public static final long AD_DURATION_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<VPAIDEventListener>> listeners = new HashMap<String, List<VPAIDEventListener>>();
    private boolean debug;
    private boolean loaded;
    private boolean playing;

    private final Runnable adEnded = new Runnable() {
        @Override
        public void run() {
            stopAd();
        }
    };

    public AdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addEventListener(String type, VPAIDEventListener listener) {
        List<VPAIDEventListener> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<VPAIDEventListener>();
            listeners.put(type, typeListeners);
        }
        typeListeners.add(listener);
    }

    public void initAd(Map<String, String> parameters) {
        if (TextUtils.isEmpty(parameters.get("LR_PUBLISHER_ID"))) {
            post(new VPAIDAdErrorEvent("No ad: the request names no publisher"));
            return;
        }
        loaded = true;
        post(new VPAIDEvent("AdLoaded"));
    }

    public void startAd() {
        if (!loaded || playing) return;
        playing = true;
        TextView label = new TextView(getContext());
        label.setText("Advertisement");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(new VPAIDEvent("AdStarted"));
        post(new VPAIDEvent("AdImpression"));
        post(new VPAIDEvent("AdVideoStart"));
        handler.postDelayed(adEnded, AD_DURATION_MS);
    }

    public void stopAd() {
        handler.removeCallbacks(adEnded);
        if (!loaded) return;
        loaded = false;
        playing = false;
        removeAllViews();
        post(new VPAIDEvent("AdStopped"));
    }

    private void post(final VPAIDEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<VPAIDEventListener> typeListeners = listeners.get(event.getType());
                if (typeListeners == null) return;
                for (VPAIDEventListener listener : new ArrayList<VPAIDEventListener>(typeListeners)) {
                    listener.onEvent(event);
                }
            }
        });
    }
}
