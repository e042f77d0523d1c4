/*
 * A text view whose text is looked up by translation key. The key comes from the translationKey
 * attribute on creation, and the text is refreshed on each "TranslationsChanged" broadcast while
 * the view is attached. Instance state saves the key, not the text.
 */
package com.obbelio.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.TranslationManager;
import com.obbelio.androidapp.R;

public class TranslatableTextView extends TextView {
    private String translationKey;
    private static final String KEY = "key";
    private static final String SUPER = "super";

    /**
     * While no key is set, broadcasts are ignored and the current text stays.
     */
    private BroadcastReceiver trasnlationsChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (translationKey != null) {
                setText(TranslationManager.getInstance().getTranslationForKey(translationKey));
            }

        }
    };

    public TranslatableTextView(Context context) {
        this(context, null);
    }

    public TranslatableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TranslatableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TranslatableTextView);
        translationKey = a.getString(R.styleable.TranslatableTextView_translationKey);
        a.recycle();

        // Runs even when the attribute is absent, in which case the lookup gets a null key.
        setText(TranslationManager.getInstance().getTranslationForKey(translationKey));

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The receiver is registered only while the view is attached, and detaching unregisters it
        // before the superclass detach runs.
        Broadcast.register(trasnlationsChangedReceiver, "TranslationsChanged");
    };

    @Override
    protected void onDetachedFromWindow() {
        Broadcast.unregister(trasnlationsChangedReceiver);

        super.onDetachedFromWindow();
    };

    /**
     * Changes only which key later broadcasts use; the shown text stays until the next broadcast.
     */
    public void setTranslationKey(String translationKey) {
        this.translationKey = translationKey;
    }

    /**
     * The superclass state is nested under its own key so both parts survive the round trip.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER, super.onSaveInstanceState());
        bundle.putString(KEY, translationKey);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(SUPER));
        // If the key is missing, the value set in the constructor is kept.
        if (bundle.containsKey(KEY)) {
            translationKey = bundle.getString(KEY);
        }
    }
}
