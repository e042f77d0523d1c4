/*
 * Base for settings detail pages: callers set a translation key, and getTitle resolves it through
 * TranslationManager each time it is called.
 */
package com.obbelio.android.fragments.settings;

import android.support.v4.app.Fragment;

import com.obbelio.android.TranslationManager;

public abstract class SettingsDetailsFragment extends Fragment {

    protected String titleKey;

    public void setTitleTranslationKey(String traslastionKey) {
        this.titleKey = traslastionKey;
    }

    public String getTitle() {
        return TranslationManager.getInstance().getTranslationForKey(titleKey);
    }

}
