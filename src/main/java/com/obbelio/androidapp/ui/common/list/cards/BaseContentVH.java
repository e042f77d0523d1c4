/*
 * Base view holder for content cards, turning card gestures into calls on the bound item or
 * event-bus posts. Like and watch-later toggles go through the item, which hands them to its
 * controllers, with a short vibration when something is being added. Sharing, selection and the
 * card menu are posted as events built from the item's fields. Static helpers load artwork through
 * Glide and size the progress badge for a given artwork size.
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
import com.obbelio.androidapp.ui.SelectContentEvent;
import com.obbelio.androidapp.ui.SharingEvent;
import com.obbelio.androidapp.ui.ShowCardDlgEvent;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULContentItem;

import java.util.Locale;

public abstract class BaseContentVH<I extends ULContentItem> extends BaseListVH<I> {

    protected AccountController mAccountController;

    public BaseContentVH(ViewGroup parent, int layoutRes) {
        super(parent, layoutRes);

        // The view's context must implement Injector or this cast throws; the account controller
        // is taken from its object graph for subclasses.
        mAccountController = ((Injector) itemView.getContext()).getObjectGraph().get(AccountController.class);
    }

    public static void loadArtwork(ImageView imageView, String videoId, ArtworkUrlCreator.Size size) {

        // The URL is built from the video id and the requested size, and that same size supplies
        // the placeholder shown while loading.
        final DrawableRequestBuilder<String> drawableRequestBuilder =
                Glide.with(imageView.getContext())
                        .load(ArtworkUrlCreator.createArtworkUrl(videoId, size))
                        .crossFade();
        drawableRequestBuilder.placeholder(size.artworkId);
        drawableRequestBuilder.into(imageView);
    }

    protected boolean like() {
        // Vibrates only when the item is not yet liked, so liking buzzes and unliking stays
        // silent; the requested state is the inverse of the current one.
        vibrate(!mItem.isLiked());
        return mItem.setLiked(!mItem.isLiked());
    }

    protected boolean watchLater(boolean watchLater) {
        // Only adding to watch later vibrates.
        vibrate(watchLater);
        return watchLater ? mItem.addToWatchLater() : mItem.removeFromWatchLater();
    }

    private void vibrate(boolean turnOn) {
        // Skips when turning off, when there is no view, or when the system offers no vibrator
        // service; the buzz lasts 50 ms.
        if (turnOn && itemView != null && itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE) != null) {
            Vibrator vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(50);
            }
        }
    }

    protected void share() {
        // No-op when no item is bound yet; selectContent below follows the same rule.
        if (mItem != null) {
            EventBus.post(new SharingEvent.ShareContent(mItem));
        }
    }

    protected void selectContent() {
        if (mItem != null) {
            EventBus.post(new SelectContentEvent(mItem.getOriginId(), mItem.getContentType(), mItem.getTitle()));
        }
    }

    public static void setHistoryPercentage(TextView aTextView ,
            ArtworkUrlCreator.Size aArtworkSize, ContentType aContentType, int aPercentages) {

        // The badge shows only for non-series content with a positive value, so the -1 "no
        // history" value and 0 both hide it.
        if (aTextView != null && aContentType != ContentType.Serie && aPercentages > 0) {
            aTextView.setVisibility(View.VISIBLE);
            float size = 0;
            Resources resources = aTextView.getContext().getResources();
            switch (aArtworkSize) {
                case LANDSCAPE_476x268:
                    size = resources.getDimension(R.dimen.card_view_artwork_476x268_history_percentage_text_size);
                    aTextView.setWidth((int) resources.getDimension(R.dimen.card_view_artwork_476x268_history_percentage_width));
                    break;
                case LANDSCAPE_290x163:
                // These two sizes share the 282x399 text size and width.
                case PORTRAIT_282x399:
                    size = resources.getDimension(R.dimen.card_view_artwork_282x399_history_percentage_text_size);
                    aTextView.setWidth((int) resources.getDimension(R.dimen.card_view_artwork_282x399_history_percentage_width));
                    break;
                // Any other artwork size hides the badge.
                default:
                    aTextView.setVisibility(View.GONE);
                    break;
            }

            aTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // Formats with the default locale, so 42 becomes "42%".
            aTextView.setText(String.format(Locale.getDefault(), "%1$d%%", aPercentages));
        } else if (aTextView != null) {
            aTextView.setVisibility(View.GONE);
        }
    }

    protected void showCardMenu() {
        // Reads mItem directly, so an item must be bound first; the event snapshots the current
        // like and watch-later state, including local overrides.
        EventBus.post(new
                ShowCardDlgEvent(mItem.getId(), mItem.getOriginId(), mItem.getTitle(), mItem.getContentType(),
                mItem.getGenres(), mItem.getReleaseDate(), mItem.getDuration(), mItem.getSynopsis(),
                mItem.isInWatchLater(), mItem.isLiked()));
    }
}
