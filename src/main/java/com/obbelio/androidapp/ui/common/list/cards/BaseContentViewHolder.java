/*
 * Adds content-card behaviour on top of the generic list holder: artwork loading with Glide, like
 * and watch-later toggles with a short vibration, share and select actions posted on the event
 * bus, and a watch-history percentage label. It fetches the account controller from the object
 * graph of its context, which must implement Injector or the cast throws. The actions read the
 * bound item in mItem, so they belong between bind and unBind.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.obbelio.android.common.di.Injector;
import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.ui.common.list.SelectContentEvent;
import com.obbelio.androidapp.ui.common.list.ShareContentEvent;
import com.obbelio.androidapp.ui.common.list.model.ContentItem;

import java.util.Locale;

public abstract class BaseContentViewHolder<I extends ContentItem> extends BaseListViewHolder<I> {
    protected AccountController mAccountController;

    public BaseContentViewHolder(ViewGroup aParent, int aLayoutRes) {
        super(aParent, aLayoutRes);
        mAccountController = ((Injector) itemView.getContext()).getObjectGraph().get(AccountController.class);
    }

    public static void loadArtwork(ImageView aImageView, String aOriginalId, ArtworkUrlCreator.Size aSize) {
        DrawableRequestBuilder<String> builder = Glide.with(aImageView.getContext())
                .load(ArtworkUrlCreator.createArtworkUrl(aOriginalId, aSize))
                .crossFade();
        // The size's artworkId resource is shown as placeholder while the image loads, then the
        // cross-fade brings in the loaded artwork.
        builder.placeholder(aSize.artworkId);
        builder.into(aImageView);
    }

    protected boolean like() {
        // Vibrates only when the like is being turned on; the result is whatever setLiked reports.
        vibrate(!(mItem.isLiked()));
        return mItem.setLiked(!mItem.isLiked());
    }

    protected boolean watchLater(boolean aWatchLater) {
        vibrate(aWatchLater);

        // Vibrates only when adding, and returns the result of the add or remove call.
        return aWatchLater ? mItem.addToWatchLater() : mItem.removeFromWatchLater();
    }

    private void vibrate(boolean aTurnOn) {
        // A 50 ms pulse, skipped when turning off, when there is no vibrator service or when the
        // device has no vibrator.
        if (aTurnOn && itemView != null && itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE) != null) {
            Vibrator v = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator()) {
                v.vibrate(50);
            }
        }
    }

    protected void share() {
        if (mItem != null) {
            EventBus.post(new ShareContentEvent(mItem));
        }
    }

    protected void selectContent() {
        if (mItem != null) {
            EventBus.post(new SelectContentEvent(mItem.getOriginId(), mItem.getContentType(), mItem.getTitle()));
        }
    }

    protected void setHistoryPercentage(TextView aTextView, ArtworkUrlCreator.Size aArtworkSize, ContentItem aItem) {
        // The label is hidden for series, for a zero or negative percentage, and when no view is
        // given; the null check on the view must come before it is used.
        if (aTextView == null || aItem.getContentType() == ContentType.Serie || aItem.getHistoryPercentages() <= 0) {
            if (aTextView != null) {
                aTextView.setVisibility(View.GONE);
            }
            return;
        }

        aTextView.setVisibility(View.VISIBLE);

        Resources resources = aTextView.getContext().getResources();
        float textSize = 0;

        // Only the three listed sizes have dimensions; any other size hides the label, though the
        // size 0 and the text are still applied below.
        switch (aArtworkSize) {
            case PORTRAIT_282x399:
            case LANDSCAPE_290x163:
                textSize = resources.getDimension(R.dimen.card_view_artwork_282x399_history_percentage_text_size);
                aTextView.setWidth((int) resources.getDimension(R.dimen.card_view_artwork_282x399_history_percentage_width));
                break;

            case LANDSCAPE_476x268:
                textSize = resources.getDimension(R.dimen.card_view_artwork_476x268_history_percentage_text_size);
                aTextView.setWidth((int) resources.getDimension(R.dimen.card_view_artwork_476x268_history_percentage_width));
                break;

            default:
                textSize = 0;
                aTextView.setVisibility(View.GONE);
                break;
        }

        aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Shows the number with a percent sign, so 45 becomes "45%".
        aTextView.setText(String.format(Locale.getDefault(), "%1$d%%", aItem.getHistoryPercentages()));
    }
}
