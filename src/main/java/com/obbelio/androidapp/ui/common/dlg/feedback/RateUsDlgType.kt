/*
 * Dialog variants, each bundling string resource ids for the title, the body text, and the
 * negative and positive buttons.
 */
package com.obbelio.androidapp.ui.common.dlg.feedback

import com.obbelio.android.common.utils.stringRes
import com.obbelio.androidapp.R

enum class RateUsDlgType(
    val titleResId: Int,
    val textResId: Int,
    val noBtnResId: Int,
    val okBtnResId: Int
) {

    YOU_BET(R.string.enjoying_our_app, R.string.we_need_your_opinion, R.string.txt_nope, R.string.txt_you_bet),

    REVIEW(R.string.awesome_with_img, R.string.we_appreciate_your_reviewing, R.string.txt_later, R.string.txt_review),

    FEEDBACK(R.string.sorry_with_img, R.string.what_can_we_improve, R.string.txt_notifi_no, R.string.txt_feedback);

    /**
     * These delegates resolve the ids through stringRes, so callers get text instead of raw
     * resource ids.
     */
    val title by stringRes(titleResId)
    val text by stringRes(textResId)
    val noBtn by stringRes(noBtnResId)
    val okBtn by stringRes(okBtnResId)
}
