/*
 * Stand-in for com.google.android.gms.tagmanager.DataLayer of Google Tag Manager v4 (no registry
 * serves it). No tags fire here: the data layer keeps its model, merged from every push, and the
 * events pushed.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    public static final String EVENT_KEY = "event";

    private final Map<String, Object> model = new HashMap<String, Object>();
    private final List<Map<String, Object>> pushed = new ArrayList<Map<String, Object>>();

    DataLayer() {
    }

    /**
     * mapOf("a", 1, "b", 2) gives {a=1, b=2}.
     */
    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) throw new IllegalArgumentException("expected even number of key-value pairs");
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) throw new IllegalArgumentException("key is not a string: " + objects[i]);
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public synchronized void push(Map<String, Object> update) {
        model.putAll(update);
        pushed.add(new HashMap<String, Object>(update));
        Log.d("GoogleTagManager", "push " + update);
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> map = new HashMap<String, Object>(update);
        map.put(EVENT_KEY, eventName);
        push(map);
    }

    public synchronized Object get(String key) {
        return model.get(key);
    }
}
