/*
 * Intent actions a client sends to ChatService; connect, disconnect, login and new-message actions
 * are handled there, with their data in the intent's extras.
 */
package com.obbelio.androidapp.chatlibrary.service;

public interface ChatActions {
    String ACTION_CONNECT = "com.obbelio.androidapp.chat.action.connect";
    String ACTION_DISCONNECT = "com.obbelio.androidapp.chat.action.disconnect";
    String ACTION_LOGIN = "com.obbelio.androidapp.chat.action.login";
    String ACTION_LOGIN_SUCCEEDED = "com.obbelio.androidapp.chat.action.login_succeeded";
    String ACTION_NEW_MESSAGE = "com.obbelio.androidapp.chat.action.new_message";
}
