/*
 * Stand-in for com.appboy.AppboyUser (see Appboy): the user's attributes, kept in memory.
 */
package com.appboy;

import java.util.HashMap;
import java.util.Map;

public class AppboyUser {

    private final String userId;
    private String email;
    private String country;
    private final Map<String, Integer> customAttributes = new HashMap<String, Integer>();

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns true for any value; the Braze SDK returns false for an ill-formed address.
     */
    public boolean setEmail(String email) {
        this.email = email;
        return true;
    }

    public boolean setCountry(String country) {
        this.country = country;
        return true;
    }

    public synchronized boolean incrementCustomUserAttribute(String key, int incrementValue) {
        Integer value = customAttributes.get(key);
        customAttributes.put(key, (value == null ? 0 : value) + incrementValue);
        return true;
    }
}
