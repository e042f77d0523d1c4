/*
 * Chat message value built in three ways: locally with a random UUID id and the current time,
 * parsed from server JSON, or rebuilt from a Parcel when passed between Android components. The
 * Parcel constructor reads fields in the exact order writeToParcel writes them.
 */
package com.obbelio.androidapp.chatlibrary.connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Parcelable {

    private String mId;
    private String mAuthorName;
    private long mDate;
    private String mText;
    /**
     * False for locally created messages; taken from the server's isDelivered field when parsed.
     */
    private boolean mDelivered;
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String aColor) {
        this.color = aColor;
    }

    private Message() {
    }

    /**
     * Must mirror writeToParcel field by field; the boolean travels as an int, 1 for true and 0
     * for false.
     */
    private Message(Parcel in) {
        mId = in.readString();
        mAuthorName = in.readString();
        mDate = in.readLong();
        mText = in.readString();
        mDelivered = in.readInt() != 0;
        color = in.readString();
    }

    public String getId() {
        return mId;
    }

    public String getAuthorName() {
        return mAuthorName;
    }

    public long getDate() {
        return mDate;
    }

    public String getText() {
        return mText;
    }

    public boolean isDelivered() {
        return mDelivered;
    }

    public void setDelivered(boolean aDelivered) {
        mDelivered = aDelivered;
    }

    /**
     * mDate is epoch milliseconds from the device clock, and mDelivered stays false.
     */
    public static Message createNewMessage(String aAuthorName, String aText, String mUserColor) {
        Message message = new Message();
        message.mId = UUID.randomUUID().toString();
        message.mAuthorName = aAuthorName;
        message.mDate = System.currentTimeMillis();
        message.mText = aText;
        message.color = mUserColor;

        return message;
    }

    /**
     * Every key, color included, is required: the getters throw JSONException when one is missing,
     * so a partial payload yields no Message.
     */
    public static Message parceMessage(JSONObject aMessageJSON) throws JSONException {
        Message message = new Message();
        message.mId = aMessageJSON.getString("id");
        message.mAuthorName = aMessageJSON.getString("authorName");
        message.mDate = aMessageJSON.getLong("date");
        message.mText = aMessageJSON.getString("text");
        message.mDelivered = aMessageJSON.getBoolean("isDelivered");
        message.color = aMessageJSON.getString("color");
        return message;
    }

    /**
     * Writes id, text, authorName, date and isDelivered; color is not among them.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject messageJson = new JSONObject();
        messageJson.put("id", mId);
        messageJson.put("text", mText);
        messageJson.put("authorName", mAuthorName);
        messageJson.put("date", mDate);
        messageJson.put("isDelivered", mDelivered);
        return messageJson;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mAuthorName);
        dest.writeLong(mDate);
        dest.writeString(mText);
        dest.writeInt(mDelivered ? 1 : 0);
        dest.writeString(color);
    }

    /**
     * Lets Android rebuild Message objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
