/*
 * Looks up the fragment class registered for a tag and creates a fresh instance of it by
 * reflection. Most tags are the dialog class's full name, the rate-us dialog has one tag per
 * RateUsDlgType, and several tags share one fragment class, such as both tooltips. Unknown tags,
 * or classes that cannot be instantiated, yield null instead of an exception.
 */
package com.obbelio.androidapp.ui.common.dlg;

import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialog;
import com.obbelio.androidapp.autorization.ui.auth.dlg.AuthRequestDialogFragment;
import com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.FeedbackDialogFragment;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialog;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDialogFragment;
import com.obbelio.androidapp.ui.common.dlg.feedback.RateUsDlgType;
import com.obbelio.androidapp.ui.common.dlg.tooltip.ChromecastTooltip;
import com.obbelio.androidapp.ui.common.dlg.tooltip.GuestCommentTooltip;
import com.obbelio.androidapp.ui.common.dlg.tooltip.TooltipDialogFragment;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterDialog;
import com.obbelio.androidapp.ui.common.filter.LanguageFilterDialogFragment;
import com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlg;
import com.obbelio.androidapp.ui.player.gmf.local.layer.dlg.CommentsAddHeaderDlgFragment;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Maps a dialog tag to the fragment class that hosts it. ObbelioDialogHelper.showDialog passes
 * the same tag to the FragmentManager.
 */
public class ObbelioDialogFactory {
    /**
     * Created eagerly; ObbelioDialogHelper.showDialog obtains it through getDefault.
     */
    public static final ObbelioDialogFactory sDefault = new ObbelioDialogFactory();

    public static ObbelioDialogFactory getDefault(){ return sDefault;}

    /**
     * Filled by an instance initializer in an anonymous HashMap subclass; a dialog can be shown
     * through showDialog only after its tag is added here.
     */
    private Map<String, Class<? extends ObbelioDialogFragment>> mKnownDialogs = new HashMap<String, Class<? extends ObbelioDialogFragment>>(){{
            put(CardMenuDialog.class.getName(), CardMenuDialogFragment.class);
            put(AuthRequestDialog.class.getName(), AuthRequestDialogFragment.class);
            put(LanguageFilterDialog.class.getName(), LanguageFilterDialogFragment.class);
            put(ChromecastTooltip.class.getName(), TooltipDialogFragment.class);
            put(GuestCommentTooltip.class.getName(), TooltipDialogFragment.class);
            put(CommentsAddHeaderDlg.class.getName(), CommentsAddHeaderDlgFragment.class);
            put(HuluCardMenuDialog.class.getName(), HuluCardMenuDialogFragment.class);
            put(HuluPlayerSettingsDialog.class.getName(), HuluPlayerSettingsDialogFragment.class);
            put(PermissionRationaleDialog.class.getName(), PermissionRationaleDialogFragment.class);
            // Three distinct tags map to the same fragment class, so each rate-us variant is
            // checked against the FragmentManager under its own tag.
            put(RateUsDialog.dlgTag(RateUsDlgType.YOU_BET), RateUsDialogFragment.class);
            put(RateUsDialog.dlgTag(RateUsDlgType.REVIEW), RateUsDialogFragment.class);
            put(RateUsDialog.dlgTag(RateUsDlgType.FEEDBACK), RateUsDialogFragment.class);
            put(FeedbackDialog.class.getName(), FeedbackDialogFragment.class);
            put(GdprPrivacyDialog.class.getName(), GdprPrivacyDialogFragment.class);
        }};

    public ObbelioDialogFragment onCreateDialogFragment(String aTag){
        Class<? extends ObbelioDialogFragment> dialogClss =  mKnownDialogs.get(aTag);
        try {
            // For an unknown tag get returns null and this call throws NullPointerException, which
            // the catch turns into a null result; newInstance also needs an accessible no-argument
            // constructor on the fragment class.
            return dialogClss.newInstance();
        } catch (Exception e) {
            Timber.d("onCreateDialogFragment: not declared dialog class");
        }

        return null;
    }
}
