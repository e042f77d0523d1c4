/*
 * Turns an incoming intent into activities to start, taking the target from, in order, a parcelled
 * intent under TARGET_INTENT, a URL string under URL_KEY, or the intent's data URI. On every path
 * handleIntent passes a home intent to startActivitiesSafe, followed by the target when there is
 * one, so a missing, unparseable or unrecognised link opens home alone. handleIntentAfterAppStart
 * makes the same choice but reports through its return value whether something was acted on, and
 * starts a parcelled target without home. Targets taken from extras pass through
 * restrictToOwnPackage first.
 */
package com.obbelio.androidapp.ui.navigation.intents.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbelio.androidapp.ui.common.ActivityUtils;
import com.obbelio.androidapp.ui.navigation.intents.IntentsHandler;
import com.obbelio.androidapp.ui.navigation.intents.parser.ObbelioDeepLinkParser;
import com.obbelio.androidapp.ui.navigation.intents.parser.ObbelioPublicUrlParser;

import timber.log.Timber;

public class CommonIntentsHandler extends IntentsHandler {

    //String with a public url as value
    private static final String URL_KEY = "URL";

    @Override
    public void handleIntent(Context aContext, Intent aIntent) {
        Bundle intentExtras = aIntent.getExtras();
        Timber.d("handleIntent: " + aIntent);

        if (intentExtras != null) {
            // TARGET_INTENT wins over URL_KEY when both are present; restrictToOwnPackage may
            // return null, which handleTargetIntent treats as no target, opening home only.
            if (intentExtras.containsKey(IntentsHandler.TARGET_INTENT)) {
                handleTargetIntent(aContext, restrictToOwnPackage(aContext, (Intent) intentExtras.getParcelable(IntentsHandler.TARGET_INTENT)));
            } else if (intentExtras.containsKey(URL_KEY)) {
                // Any exception while parsing or handling the URL, such as from a null URL string,
                // falls back to home marked with the Start parent screen.
                try {
                    prepareAndHandleTargetIntent(aContext, Uri.parse(intentExtras.getString(URL_KEY)));
                } catch (Exception aException) {
                    //Deep link value looks wrong
                    Intent homeIntent = prepareHomeIntent(aContext);
                    homeIntent.putExtra("extra_parent_screen_name", "Start");
                    ActivityUtils.startActivitiesSafe(aContext, homeIntent);
                }

            } else if (aIntent.getData() != null) {
                prepareAndHandleTargetIntent(aContext, aIntent.getData());
            } else {
                Intent homeIntent = prepareHomeIntent(aContext);
                homeIntent.putExtra("extra_parent_screen_name", "Start");
                ActivityUtils.startActivitiesSafe(aContext, homeIntent);
            }

        } else {
            // With no extras at all, a null data URI reaches prepareAndHandleTargetIntent's empty
            // check and opens home with the Start extra.
            prepareAndHandleTargetIntent(aContext, aIntent.getData());
        }
    }

    // Target intents taken from extras may only open activities of this app and carry no URI grants.
    public static Intent restrictToOwnPackage(Context aContext, Intent aTargetIntent) {
        if (aTargetIntent == null) {
            return null;
        }
        // A target that resolves to no activity also yields null; otherwise setComponent below
        // pins the intent to the activity found here.
        ComponentName component = aTargetIntent.resolveActivity(aContext.getPackageManager());
        if (component == null || !aContext.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        aTargetIntent.setComponent(component);
        // Only the URI grant bits are cleared; every other flag on the target, such as task flags,
        // is kept.
        aTargetIntent.setFlags(aTargetIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return aTargetIntent;
    }

    private void handleTargetIntent(Context aContext, Intent aTargetIntent) {
        Timber.d("handleTargetIntent: " + aTargetIntent);

        Intent homeActivityIntent = prepareHomeIntent(aContext);

        if (aTargetIntent != null) {
            // A target with a non-null action other than ACTION_VIEW is dropped and home opens
            // alone; a null action or ACTION_VIEW is started with home beneath it in one call.
            if (aTargetIntent.getAction() != null && !aTargetIntent.getAction().equals(Intent.ACTION_VIEW)) {
                ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent);
            } else {
                ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent, aTargetIntent);
            }
        } else {
            ActivityUtils.startActivitiesSafe(aContext, homeActivityIntent);
        }
    }

    private void prepareAndHandleTargetIntent(Context aContext, Uri aUri) {
        // An empty URI string counts as null. A URI that is neither an obbelio deep link nor on
        // the public host leaves targetIntent null, so only home opens, and here without the Start
        // extra.
        if (aUri != null && !TextUtils.isEmpty(aUri.toString())) {
            Intent targetIntent = null;
            if (ObbelioDeepLinkParser.isObbelioDeepLink(aUri)) {
                targetIntent = prepareTargetIntentFromUri(aContext, aUri, null);
            } else if (ObbelioPublicUrlParser.isObbelioPublicUrl(aUri)) {
                targetIntent = prepareTargetIntentFromUri(aContext, aUri, null);
            }

            handleTargetIntent(aContext, targetIntent);
        } else {
            Intent homeIntent = prepareHomeIntent(aContext);
            homeIntent.putExtra("extra_parent_screen_name", "Start");
            ActivityUtils.startActivitiesSafe(aContext, homeIntent);
        }
    }

    public boolean handleIntentAfterAppStart(Context aContext, Intent aIntent) {
        Timber.d("handleIntentAfterAppStart: " + aIntent);

        // Returns true when a target intent or recognised link was acted on; a failed URL parse, a
        // dropped target or an unrecognised URI gives false.
        boolean result = false;
        Bundle intentExtras = aIntent.getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey(IntentsHandler.TARGET_INTENT)) {
                result = sendTargetIntentBroadcast(aContext, restrictToOwnPackage(aContext, (Intent) intentExtras.getParcelable(IntentsHandler.TARGET_INTENT)));
            } else if (intentExtras.containsKey(URL_KEY)) {
                try {
                    result = sendTargetUriBroadcast(aContext, Uri.parse(intentExtras.getString(URL_KEY)));
                } catch (Exception aException) {
                    result = false;
                }
            } else {
                result = sendTargetUriBroadcast(aContext, aIntent.getData());
            }

        } else {
            result = sendTargetUriBroadcast(aContext, aIntent.getData());
        }

        return result;
    }

    private boolean sendTargetIntentBroadcast(Context aContext, Intent aTargetIntent) {
        boolean result = false;
        if (aTargetIntent != null) {
            // Unlike handleTargetIntent, the target is started alone, with no home intent beneath
            // it and no action check.
            ActivityUtils.startActivitiesSafe(aContext, aTargetIntent);
            result = true;
        }

        return result;
    }

    private boolean sendTargetUriBroadcast(Context aContext, Uri aUri) {
        boolean result = false;
        // Recognised links go through handleTargetIntent, so home starts beneath the target here
        // too. A deep link needs a non-empty authority: obbelio:movie has none and returns false,
        // while any public-host URI returns true.
        if (aUri != null && !TextUtils.isEmpty(aUri.toString())) {
            if (ObbelioDeepLinkParser.isObbelioDeepLink(aUri)) {
                ObbelioDeepLinkParser.ObbelioDeepLink deepLink = ObbelioDeepLinkParser.parseFromUri(aUri);
                if (deepLink != null) {
                    handleTargetIntent(aContext, prepareTargetIntentFromUri(aContext, aUri, null));
                    result = true;
                }
            } else if (ObbelioPublicUrlParser.isObbelioPublicUrl(aUri)) {
                handleTargetIntent(aContext, prepareTargetIntentFromUri(aContext, aUri, null));
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

}
