/*
 * Shows one channel in a list card. bind fills the follow toggle, the name, the follower and
 * content counts, and a square poster from the channel held in mItem. Taps on the root or the
 * artwork both go through selectChannel, which posts a ChannelSelectEvent on EventBus. Tapping the
 * follow toggle posts a ChannelFollowEvent and writes the new state back into the channel's
 * statistics, so a later bind shows it. unBind drops the artwork image so a reused card starts
 * blank.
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
import com.obbelio.android.common.utils.FormattingUtilsKt;
import com.obbelio.android.common.utils.StringUtilsKt;
import com.obbelio.android.data.api.model.Channel;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.common.list.ChannelFollowEvent;
import com.obbelio.androidapp.ui.common.list.ChannelSelectEvent;
import com.obbelio.androidapp.ui.common.list.model.ChannelListItem;

public class ChannelSimplifiedCardViewHolder extends BaseListViewHolder<ChannelListItem> {

    @BindView(R.id.card_view_channel_simplified__artwork_img)
    ImageView mArtworkIv;

    @BindView(R.id.card_view_channel_simplified__btn_follow)
    ToggleButton mFollowBtn;

    @BindView(R.id.card_view_channel_simplified__title_tv)
    TextView mTitleTv;

    @BindView(R.id.card_view_channel_simplified__subtitle_tv)
    TextView mSubTitleTv;

    public ChannelSimplifiedCardViewHolder(final ViewGroup aParent) {
        super(aParent, R.layout.card_view_channel_simplified);
    }

    @Override
    protected void bind() {

        // Requires mItem, its channel and its statistics to be set, since each is dereferenced
        // directly with no null check.
        mFollowBtn.setChecked(mItem.getItem().getStatistics().isFollowed());
        mTitleTv.setText(mItem.getItem().getName());
        Resources resources = mSubTitleTv.getResources();
        // The second amount is movies plus episodes, for example 12 + 30 = 42. Both amounts go
        // through formatAmount with the same FOLLOWERS_FORMATTING_START argument.
        mSubTitleTv.setText(resources.getString(
                        R.string.channel_followers_and_videos,
                        FormattingUtilsKt.formatAmount(mItem.getItem().getStatistics().getFollowerCount(), StringUtilsKt.FOLLOWERS_FORMATTING_START),
                        FormattingUtilsKt.formatAmount(mItem.getItem().getContentCount().getMovies() + mItem.getItem().getContentCount().getEpisodes(), StringUtilsKt.FOLLOWERS_FORMATTING_START)
                )
        );

        // The artwork request is started after the text fields are filled, so the text appears
        // even while the image is still loading.
        loadChannelSmallArtwork();
    }

    @OnClick(R.id.card_view_channel_simplified__root_layout)
    public void onRootClick(){
        // The root and the artwork share selectChannel, so both taps post the same event.
        selectChannel();
    }

    @OnClick(R.id.card_view_channel_simplified__artwork_img)
    public void onArtworkClick(){
        selectChannel();
    }

    /**
     * Package-private so the binder in this package can call it. The ToggleButton has already
     * flipped its checked state before click listeners run, so isChecked here is the new state.
     */
    @OnClick(R.id.card_view_channel_simplified__btn_follow)
    void onFollowClick() {
        EventBus.post(new ChannelFollowEvent(String.valueOf(mItem.getItem().getId()), mItem.getItem().getName(), mFollowBtn.isChecked()));
        // Writing the state into the model after posting keeps it in step with the toggle. Without
        // this, a recycled card that is bound again would show the old follow state from
        // statistics.
        mItem.getItem().getStatistics().setFollowed(mFollowBtn.isChecked());
    }

    private void loadChannelSmallArtwork(){
        // Builds the poster URL from the channel id at 100x100. The placeholder uses the same
        // size's artworkId resource until the image arrives, and into starts the load.
        DrawableRequestBuilder<String> builder = Glide.with(mArtworkIv.getContext()).load(ArtworkUrlCreator.createChannelArtworkUrl(
                String.valueOf(mItem.getItem().getId()),
                ArtworkUrlCreator.ChannelsArtworkType.POSTER,
                ArtworkUrlCreator.Size.SQUARE_100x100
        )).crossFade();
        builder.placeholder(ArtworkUrlCreator.Size.SQUARE_100x100.artworkId);
        builder.into(mArtworkIv);
    }

    private void selectChannel(){
        // Unlike bind, this path checks for missing data. Nothing is posted when mItem is null,
        // the id text is empty, or statistics is null. The name and the two descriptions are
        // passed on even if null.
        if(mItem != null){
            Channel data = mItem.getItem();
            String id = String.valueOf(data.getId());
            String name =  data.getName();
            String descShort = data.getDescriptionShort();
            String desckDetailed = data.getDescriptionDetailed();
            Channel.Statistics statistics = data.getStatistics();
            if(!TextUtils.isEmpty(id) && statistics != null){
                EventBus.post(new ChannelSelectEvent(id, name, descShort, desckDetailed, statistics));
            }
        }
    }

    @Override
    public void unBind() {
        super.unBind();
        // After the base unBind, any drawing-cache bitmap is recycled and the image is cleared, so
        // a reused holder does not flash the previous channel's artwork.
        if(mArtworkIv.getDrawingCache() != null) {
            mArtworkIv.getDrawingCache().recycle();
        }
        mArtworkIv.setImageDrawable(null);
    }
}
