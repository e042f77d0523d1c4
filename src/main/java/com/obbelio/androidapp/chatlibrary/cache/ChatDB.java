/*
 * Stores chat messages in one SQLite table keyed by an autoincrement row id, with the server
 * message id as a unique column. open must run before resetDB, getAllData or addMessage, since
 * they use the database it sets; addMessage updates by message id and inserts only when no row
 * matched.
 */
package com.obbelio.androidapp.chatlibrary.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbelio.androidapp.chatlibrary.connection.Message;

public class ChatDB {


    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_MESSAGE_ID = "mesId";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_DELIVERED = "delivered";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_AUTHOR_NAME = "author_name";

    private static final String DB_NAME = "chat_history";
    private static final String DB_TABLE = "messsages";
    private static final int DB_VERSION = 1;

    /**
     * The UNIQUE message id column lets addMessage treat it as the key for an update-or-insert.
     */
    private static final String DB_CREATE =
            "create table " + DB_TABLE + "(" +
                    COLUMN_ID + " integer primary key autoincrement, " +
                    COLUMN_MESSAGE_ID + " integer UNIQUE, " +
                    COLUMN_AUTHOR_NAME + " text, " +
                    COLUMN_DATE + " integer, " +
                    COLUMN_TEXT + " text, " +
                    COLUMN_DELIVERED + " integer, " +
                    COLUMN_COLOR + " text" +
                    ");";

    private static final String DB_DROP = "DROP TABLE IF EXISTS " + DB_TABLE;

    private final Context mCtx;

    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;

    public ChatDB(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Drops and recreates the table, deleting all stored messages; needs open to have been called.
     */
    public void resetDB() {
        mDB.execSQL(DB_DROP);
        mDB.execSQL(DB_CREATE);
    }

    public void open() {
        mDBHelper = new DBHelper(mCtx, DB_NAME, null, DB_VERSION);
        mDB = mDBHelper.getWritableDatabase();
    }

    public void close() {
        if (mDBHelper != null) {
            mDBHelper.close();
        }
    }

    /**
     * Returns every row and column with no ordering given; the caller must close the cursor.
     */
    public Cursor getAllData() {
        return mDB.query(DB_TABLE, null, null, null, null, null, null);
    }

    /**
     * Delivered is stored as 1 or 0. Example: for a message whose id already has a row, update
     * returns 1 and nothing is inserted; for a new id it returns 0 and the row is inserted.
     */
    public void addMessage(Message message) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MESSAGE_ID, message.getId());
        cv.put(COLUMN_AUTHOR_NAME, message.getAuthorName());
        cv.put(COLUMN_DATE, message.getDate());
        cv.put(COLUMN_TEXT, message.getText());
        cv.put(COLUMN_DELIVERED, message.isDelivered() ? 1 : 0);
        cv.put(COLUMN_COLOR, message.getColor());


        int res = mDB.update(DB_TABLE, cv, COLUMN_MESSAGE_ID + " =?", new String[]{message.getId()});
        if (res == 0) {
            mDB.insert(DB_TABLE, null, cv);
        }
    }


    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name,
                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * Runs only when the database file does not exist yet, creating the messages table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
        }
    }
}
