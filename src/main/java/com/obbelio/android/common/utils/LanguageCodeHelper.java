/*
 * Maps ISO 639-1 codes to display names through two parallel string-array resources, where index i
 * of the code array matches index i of the names array.
 */
package com.obbelio.android.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.obbelio.android.common.R;

public class LanguageCodeHelper {

    private LanguageCodeHelper() {
        // Throwing here stops instantiation even through reflection.
        throw new AssertionError();
    }

    public static String getLanguageNameByCode(Context context, String languageCode) {
        final Resources res = context.getResources();
        final String[] language6391 = res.getStringArray(R.array.iso6391);
        final String[] languageNames = res.getStringArray(R.array.iso6391names);

        for (int i = 0; i < language6391.length; i++) {
            if (language6391[i].equals(languageCode)) {
                return languageNames[i];
            }
        }
        // A code not in the array, including null, gives an empty string.
        return "";
    }

    public static String getLanguageNameByCodeCapitalized(Context context, String languageCode) {
        String languageName = getLanguageNameByCode(context, languageCode);
        if (!TextUtils.isEmpty(languageName)) {
            // The first letter is uppercased with the default locale; the rest is kept as stored.
            languageName = languageName.substring(0, 1).toUpperCase() + languageName.substring(1);
        } else {
            // Unknown codes come back unchanged rather than as an empty string.
            languageName = languageCode;
        }
        return languageName;
    }
}
