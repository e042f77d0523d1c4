/*
 * Event names for the Socket.IO chat protocol; connect and disconnect are the socket's own events,
 * and ChatService reuses several as local broadcast actions.
 */
package com.obbelio.androidapp.chatlibrary.connection;

public interface ChatEvents {
    String EVENT_CONNECT = "connect";
    String EVENT_DISCONNECT = "disconnect";
    String EVENT_ERROR = "Error";

    String EVENT_JOIN_ROOM = "JOIN_ROOM";
    String EVENT_JOINED_ROOM = "JOINED_ROOM";
    String JOIN_ROOM_SUCCEEDED = "JOIN_ROOM_SUCCEEDED";

    String EVENT_NEW_MESSAGE = "NEW_MESSAGE";
    String EVENT_MESSAGE_DELIVERED = "MESSAGE_DELIVERED";
    String EVENT_LOGIN_USER = "LOGIN_USER";
    String EVENT_LOGIN_USER_SUCCEEDED = "LOGIN_USER_SUCCEEDED";
    String EVENT_ERR_USER_NAME_IS_TAKEN = "ERR_USER_NAME_IS_TAKEN";
}
