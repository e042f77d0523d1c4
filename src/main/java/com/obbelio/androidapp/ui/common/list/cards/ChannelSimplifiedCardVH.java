/*
 * Card for a channel showing its name, follower and video counts, square artwork and a follow
 * toggle. bind reads everything from the wrapped Channel; taps on the card or artwork post a
 * selection event, and the follow button posts a follow event instead of keeping its new state.
 * unBind clears the artwork so a reused holder does not show the previous channel's image.
 */
package com.obbelio.androidapp.ui.common.list.cards;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.obbelio.android.common.utils.ArtworkUrlCreator;
import com.obbelio.android.common.utils.EventBus;
import com.obbelio.android.common.utils.StringUtilsKt;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.ChannelFollowEvent;
import com.obbelio.androidapp.ui.ChannelSelectEvent;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULChannelItem;

public class ChannelSimplifiedCardVH extends BaseListVH<ULChannelItem> {

    @BindView(R.id.card_view_channel_simplified__title_tv)
    TextView mTitleTv;

    @BindView(R.id.card_view_channel_simplified__subtitle_tv)
    TextView mSubTitleTv;

    @BindView(R.id.card_view_channel_simplified__artwork_img)
    ImageView mArtworkIv;

    @BindView(R.id.card_view_channel_simplified__btn_follow)
    ToggleButton mFollowBtn;

    public ChannelSimplifiedCardVH(ViewGroup parent) {
        super(parent, R.layout.card_view_channel_simplified);
    }

    @Override
    protected void bind() {
        // Expects the channel to carry statistics and content counts.
        mFollowBtn.setChecked(mItem.getItem().getStatistics().isFollowed());
        mTitleTv.setText(mItem.getItem().getName());
        Resources resources = mSubTitleTv.getResources();
        // Videos are episodes plus movies, e.g. 12 episodes and 3 movies give 15.
        int videosCount = mItem.getItem().getContentCount().getEpisodes() + mItem.getItem().getContentCount().getMovies();
        // Both numbers pass through the same shortening threshold before being placed into the
        // localized string.
        mSubTitleTv.setText(resources.getString(R.string.channel_followers_and_videos,
                StringUtilsKt.formatAmount(mItem.getItem().getStatistics().getFollowerCount(), StringUtilsKt.FOLLOWERS_FORMATTING_START),
                StringUtilsKt.formatAmount(videosCount, StringUtilsKt.FOLLOWERS_FORMATTING_START)));

        loadChannelSmallArtwork();
    }

    @OnClick(R.id.card_view_channel_simplified__root_layout)
    public void onRootClick() {
        selectChannel();
    }

    @OnClick(R.id.card_view_channel_simplified__artwork_img)
    public void onArtworkClick() {
        selectChannel();
    }

    @OnClick(R.id.card_view_channel_simplified__btn_follow)
    void onFollowClick() {
        // A ToggleButton has already flipped itself by the time this handler runs, so this is the
        // requested state; flipping it back keeps the button from showing the new state on its
        // own.
        final boolean isFollowed = mFollowBtn.isChecked();
        mFollowBtn.setChecked(!isFollowed);

        // The event carries the requested state, true meaning follow.
        EventBus.post(new ChannelFollowEvent(String.valueOf(mItem.getItem().getId()),
                mItem.getItem().getName(), isFollowed));
    }

    private void loadChannelSmallArtwork() {
        final String channelId = String.valueOf(mItem.getItem().getId());
        // Loads the channel's poster at 100x100, with that size's placeholder while loading.
        DrawableRequestBuilder<String> builder = Glide.with(mArtworkIv.getContext())
                .load(ArtworkUrlCreator.createChannelArtworkUrl(channelId, ArtworkUrlCreator.ChannelsArtworkType.POSTER,
                        ArtworkUrlCreator.Size.SQUARE_100x100))
                .crossFade();
        builder.placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId);
        builder.into(mArtworkIv);
    }

    private void selectChannel() {
        // Ignored when no item is bound; both click handlers route here.
        if (mItem != null) {
            final Channel channel = mItem.getItem();
            final String id = String.valueOf(channel.getId());
            final String name = channel.getName();
            final String shortDescription = channel.getDescriptionShort();
            final String detailedDescription = channel.getDescriptionDetailed();
            final Channel.Statistics statistics = channel.getStatistics();

            // Posts only for a non-empty id string.
            if (!TextUtils.isEmpty(id)) {
                EventBus.post(new ChannelSelectEvent(id, name, shortDescription,
                        detailedDescription, statistics));
            }
        }
    }

    @Override
    public void unBind() {
        // Base cleanup runs first, cancelling subscriptions and leaving the event bus.
        super.unBind();

        // Recycles the cached bitmap, if any, before the drawable is cleared.
        if (mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }

        mArtworkIv.setImageDrawable(null);
    }
}
