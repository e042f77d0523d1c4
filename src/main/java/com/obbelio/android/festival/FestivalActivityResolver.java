/*
 * Builds the intents that open festival screens, and turns users away from a closed festival.
 * Movie detail intents always target StreamFestDetailsActivity and carry the movie, a list
 * criteria and Action.NONE under "md.ia". List intents pick a tablet or mobile activity from
 * Device.isTablet(). ensureFestivalIsEnabled does nothing while the Session reports the festival
 * enabled; otherwise it shows a dialog whose OK button sends the user to the home screen.
 */
package com.obbelio.android.festival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;

import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.activity.BaseActivity;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.dataObjects.MovieItem;
import com.obbelio.android.playhandler.Action;
import com.obbelio.android.servercommunication.utils.MovieListCriteria;

public class FestivalActivityResolver {
	/**
	 * Uses MovieListCriteria.Festivals as the parent criteria; callers that know another one, such
	 * as live streaming, use the three-argument overload.
	 */
	public static Intent newMovieDetailsIntent(Activity activity, MovieItem movie) {
		Intent intent = new Intent(activity, StreamFestDetailsActivity.class);
        intent.putExtra("movie", movie);
		intent.putExtra("criteria", MovieListCriteria.Festivals);
        // The cast selects the Parcelable overload of putExtra for the enum value.
        intent.putExtra("md.ia", (Parcelable) Action.NONE);
        return intent;
	}

    public static Intent newMovieDetailsIntent(Activity activity, MovieItem movie, MovieListCriteria parentCriteria) {
        Intent intent = new Intent(activity, StreamFestDetailsActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("criteria", parentCriteria);
        intent.putExtra("md.ia", (Parcelable) Action.NONE);
        return intent;
	}
	
	public static Intent newListIntent(Activity activity, FestivalItem festivalItem) {
		Intent intent = new Intent(activity, Device.isTablet() ?
                FestivalListTabletActivity.class : FestivalListMobileActivity.class);
		// Both target activities receive the festival under the key defined on
		// FestivalListMobileActivity.
		intent.putExtra(FestivalListMobileActivity.FESTIVAL_ITEM, festivalItem);
		return intent;
	}
	
	public static void ensureFestivalIsEnabled(final BaseActivity activity) {
		if (!Session.getInstance().isFestivalEnabled()) {
            new AlertDialog.Builder(activity)
                    .setTitle(TranslationManager.getInstance().getTranslationForKey("txt_festival_closed_title"))
                    .setMessage(TranslationManager.getInstance().getTranslationForKey("txt_festival_closed_message"))
                    .setPositiveButton(TranslationManager.getInstance().getTranslationForKey("txt_ok"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.openHomeActivity();
                                }
                            }).show();
		}
	}
}
