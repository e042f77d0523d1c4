package com.obbelio.androidapp.chatlibrary.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelio.androidapp.chatlibrary.cache.ChatDB;

/**
 * One row per cached chat message: the author in the author's colour with the time, then the
 * text; a message not yet delivered is shown faded.
 */
public class ChatCursorAdapter extends CursorAdapter {

    public ChatCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(8, 4, 8, 4);
        TextView author = new TextView(context);
        TextView text = new TextView(context);
        row.addView(author);
        row.addView(text);
        row.setTag(new TextView[]{author, text});
        return row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView[] holder = (TextView[]) view.getTag();
        long date = cursor.getLong(cursor.getColumnIndexOrThrow(ChatDB.COLUMN_DATE));
        holder[0].setText(cursor.getString(cursor.getColumnIndexOrThrow(ChatDB.COLUMN_AUTHOR_NAME))
                + "  " + DateFormat.getTimeFormat(context).format(date));
        try {
            holder[0].setTextColor(Color.parseColor(cursor.getString(cursor.getColumnIndexOrThrow(ChatDB.COLUMN_COLOR))));
        } catch (RuntimeException e) {
            // No colour, or one that is no colour: the theme's text colour, as the text row has it.
            holder[0].setTextColor(holder[1].getTextColors());
        }
        holder[1].setText(cursor.getString(cursor.getColumnIndexOrThrow(ChatDB.COLUMN_TEXT)));
        boolean delivered = cursor.getInt(cursor.getColumnIndexOrThrow(ChatDB.COLUMN_DELIVERED)) == 1;
        view.setAlpha(delivered ? 1f : 0.5f);
    }
}
