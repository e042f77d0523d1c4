/*
 * Static helpers for dialogs: two turn orientation-dependent resources into a pixel size, and
 * showDialog creates the fragment for a tag through ObbelioDialogFactory and shows it unless one
 * with that tag is already present.
 */
package com.obbelio.androidapp.ui.common.dlg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import timber.log.Timber;

public class ObbelioDialogHelper {
    public static int getDialogWidth(Context context, int aMinorId, int aMajorId){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Portrait means strictly taller than wide; a square screen uses the major resource.
        boolean isPortrait = width < height;

        TypedValue typedValue = new TypedValue();
        context.getResources().getValue((isPortrait) ? aMinorId : aMajorId, typedValue, true);

        if(typedValue.type == TypedValue.TYPE_DIMENSION) {
            return (int) typedValue.getDimension(metrics);
        } else if(typedValue.type == TypedValue.TYPE_FRACTION) {
            // Fractions resolve against the screen width for both base and parent base, so "80%"
            // and "80%p" both give 864 px on a 1080 px wide screen; any other resource type yields
            // WRAP_CONTENT.
            return (int) typedValue.getFraction(width, width);
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public static int getDialogHeight(Context context, int aMinorId, int aMajorId){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        boolean isPortrait = width < height;

        TypedValue typedValue = new TypedValue();
        context.getResources().getValue((isPortrait) ? aMinorId : aMajorId, typedValue, true);

        if(typedValue.type == TypedValue.TYPE_DIMENSION) {
            return (int) typedValue.getDimension(metrics);
        } else if(typedValue.type == TypedValue.TYPE_FRACTION) {
            // Same as getDialogWidth, except fractions are taken of the screen height.
            return (int) typedValue.getFraction(height, height);
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public static boolean showDialog(String aTag, FragmentManager aFragmentManager, String aTitle, Bundle aContentBundle){
        // The dialog tag doubles as the fragment tag, so a second call while that dialog is still
        // attached returns false without creating another fragment.
        if (aFragmentManager.findFragmentByTag(aTag) != null) {
            Timber.d("The dialog with tag [%s] is already shown", aTag);
            return false;
        }

        boolean isShownSuccessfully = false;

        // A null fragment here, from an unknown tag, makes the method return false without showing
        // anything.
        final DialogFragment dlgFragment = ObbelioDialogFactory.getDefault().onCreateDialogFragment(aTag);
        if (dlgFragment != null){
            final Bundle args = new Bundle();
            args.putString(ObbelioDefaultDialog.ARG_TITLE, aTitle);
            args.putBundle(ObbelioDefaultDialog.ARG_CONTENT, aContentBundle);
            dlgFragment.setArguments(args);

            try {
                // show commits a fragment transaction, which throws IllegalStateException once the
                // activity's state is saved; the dialog is then skipped and false is returned.
                dlgFragment.show(aFragmentManager, aTag);
                isShownSuccessfully = true;
            } catch (IllegalStateException e){
                Timber.w("The dialog with tag [%s] cannot be shown due host activity was destroyed", aTag);
            }
        }

        return  isShownSuccessfully;
    }
}
