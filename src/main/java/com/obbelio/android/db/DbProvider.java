/*
 * Serves the play-history and watch-later tables of Db through a ContentProvider. A UriMatcher
 * turns each URI into a table and, for row URIs, an extra "_id=?" clause. Queries register the URI
 * for change notification, and inserts, updates and deletes notify it when rows change.
 */
package com.obbelio.android.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Serves content://com.obbelio.android/playHistory and /watchLater (and single rows as
 * .../playHistory/&lt;_id&gt;) from the local database. A projection must name only the table's
 * available columns; a null projection gives every column.
 */
public class DbProvider extends ContentProvider {

    static final String AUTHORITY = "com.obbelio.android";

    private static final String WATCH_LATER_CONTENT_TYPE = "vnd.android.cursor.dir/watchLaterItems";
    private static final String WATCH_LATER_CONTENT_ITEM_TYPE = "vnd.android.cursor.item/watchLaterItem";

    /**
     * Match codes from the UriMatcher; NO_MATCH is -1, which none of these equal.
     */
    private static final int PLAY_HISTORY = 1;
    private static final int PLAY_HISTORY_ID = 2;
    private static final int WATCH_LATER = 3;
    private static final int WATCH_LATER_ID = 4;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, PlayHistoryTable.PLAY_HISTORY_PATH, PLAY_HISTORY);
        // "#" matches only a numeric segment, so a URI like .../playHistory/abc is not a row URI.
        uriMatcher.addURI(AUTHORITY, PlayHistoryTable.PLAY_HISTORY_PATH + "/#", PLAY_HISTORY_ID);
        uriMatcher.addURI(AUTHORITY, WatchLaterTable.WATCH_LATER_PATH, WATCH_LATER);
        uriMatcher.addURI(AUTHORITY, WatchLaterTable.WATCH_LATER_PATH + "/#", WATCH_LATER_ID);
    }

    private Db db;

    @Override
    public boolean onCreate() {
        // Uses the same shared helper as every other Db, with no separate connection.
        db = new Db(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PLAY_HISTORY:
                return PlayHistoryTable.PLAY_HISTORY_CONTENT_TYPE;
            case PLAY_HISTORY_ID:
                return PlayHistoryTable.PLAY_HISTORY_CONTENT_ITEM_TYPE;
            case WATCH_LATER:
                return WATCH_LATER_CONTENT_TYPE;
            case WATCH_LATER_ID:
                return WATCH_LATER_CONTENT_ITEM_TYPE;
            default:
                // Unknown URIs have no MIME type.
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        // Any match other than play history is checked against the watch-later columns, unknown
        // URIs included. Those then fail in tableOf.
        boolean projectionAllowed = (match == PLAY_HISTORY || match == PLAY_HISTORY_ID)
                ? PlayHistoryTable.checkProjection(projection)
                : WatchLaterTable.checkProjection(projection);
        if (!projectionAllowed) throw new IllegalArgumentException("Unknown columns in projection of " + uri);
        Cursor cursor = db.getReadableDatabase().query(tableOf(match, uri), projection,
                withId(match, uri, selection), withIdArgs(match, uri, selectionArgs), null, null, sortOrder);
        // Lets the cursor's observers learn of later notifyChange calls on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = uriMatcher.match(uri);
        // Rows can only be inserted through a table URI, never a row URI.
        if (match != PLAY_HISTORY && match != WATCH_LATER) throw new IllegalArgumentException("Cannot insert into " + uri);
        // values passes straight to SQLite, and the new row id becomes the returned URI's last
        // segment.
        long id = db.getWritableDatabase().insert(tableOf(match, uri), null, values);
        // -1: the row was refused, e.g. a watch-later parameter that is already stored.
        if (id == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        int count = db.getWritableDatabase().update(tableOf(match, uri), values,
                withId(match, uri, selection), withIdArgs(match, uri, selectionArgs));
        // No notification when nothing matched, so observers do not requery for nothing.
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        SQLiteDatabase database = db.getWritableDatabase();
        // A row URI deletes at most that row, further narrowed by the caller's selection.
        int count = database.delete(tableOf(match, uri), withId(match, uri, selection), withIdArgs(match, uri, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Throws for any URI the matcher did not know. query, update and delete therefore reject it
     * here.
     */
    private static String tableOf(int match, Uri uri) {
        switch (match) {
            case PLAY_HISTORY:
            case PLAY_HISTORY_ID:
                return PlayHistoryTable.TABLE_NAME;
            case WATCH_LATER:
            case WATCH_LATER_ID:
                return WatchLaterTable.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isItem(int match) {
        return match == PLAY_HISTORY_ID || match == WATCH_LATER_ID;
    }

    /**
     * A row URI adds "_id=?" to the caller's selection.
     */
    private static String withId(int match, Uri uri, String selection) {
        if (!isItem(match)) return selection;
        String byId = BaseColumns._ID + "=?";
        // For example, selection "a=?" on a row URI becomes "_id=? AND (a=?)". The parentheses
        // keep an OR in the caller's selection from escaping the id test.
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    /**
     * The id goes first to match the leading "_id=?". For example, .../playHistory/7 with args
     * {"x"} gives {"7", "x"}.
     */
    private static String[] withIdArgs(int match, Uri uri, String[] selectionArgs) {
        if (!isItem(match)) return selectionArgs;
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The matcher accepted only a number here, so the id argument is always numeric text.
        args[0] = uri.getLastPathSegment();
        if (count > 0) System.arraycopy(selectionArgs, 0, args, 1, count);
        return args;
    }
}
