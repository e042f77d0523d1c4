/*
 * Stand-in for com.facebook.model.GraphObject of the Facebook Android SDK 3.x (see Request).
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    JSONObject getInnerJSONObject();
}
