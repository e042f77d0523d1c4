/*
 * Declares one no-argument callback, onChatMessage, for implementing classes.
 */
package com.obbelio.android.festival;

public interface ChatMessageListener {
    void onChatMessage();
}
