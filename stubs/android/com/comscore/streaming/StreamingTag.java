/*
 * Stand-in for com.comscore.streaming.StreamingTag (comScore's streaming measurement, served by no
 * registry here). Its server is not rebuilt: the tag keeps what is playing and writes each change
 * to the log.
 */
package com.comscore.streaming;

import android.util.Log;

import java.util.HashMap;

public class StreamingTag {

    private static final String TAG = "comScore";
    private String playing;

    public void playAdvertisement() {
        playing = "advertisement";
        Log.d(TAG, "play " + playing);
    }

    public void playContentPart(HashMap<String, String> metadata) {
        playing = "content " + metadata;
        Log.d(TAG, "play " + playing);
    }

    public void stop() {
        Log.d(TAG, "stop " + playing);
        playing = null;
    }
}
