/*
 * Defines the playable item the player works with: either one piece of content or a queue of them,
 * told apart by getType, with the selected bitrate and language held per item. The nested Creator
 * builds items from API Content, choosing the first language set and a default bitrate for the
 * connection speed. It wraps several contents into a PlaybackQueue positioned on a chosen item.
 */
package com.obbelio.androidapp.ui.player.entities;

import android.content.Context;
import android.os.Parcelable;

import com.obbelio.android.common.utils.NetworkUtils;
import com.obbelio.android.data.api.model.Content;
import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.android.data.api.model.CustomerInfo;
import com.obbelio.android.data.api.model.LanguageSet;
import com.obbelio.android.data.api.model.VODSetting;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.androidapp.ui.player.utils.VideoBitrateChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * Play item. Contains info required to play video content
 */
public interface PlayItem extends Parcelable {

    String getId();

    String getOriginId();

    String getTitle();

    List<LanguageSet> getAvailableLanguageSets();

    ContentType getContentType();

    CustomerInfo getCustomerInfo();

    List<VODSetting> getVODSettings();

    List<VideoBitrate> getAvailableVideoBitrates();

    /**
     * Removes the bitrate from those the item offers; for a queue, only the current item is
     * affected.
     */
    public void excludeBitrate(VideoBitrate aVideoBitrate);

    VideoBitrate getVideoBitrate();

    void setVideoBitrate(VideoBitrate aVideoBitrate);

    LanguageSet getCurrentLanguage();

    void setCurrentLanguage(LanguageSet setting);

    Integer getEpisodeNumber();

    PlayItemType getType();

    String getVideoSessionID();

    /**
     * Each shown implementation returns a fixed value: PlayItemAdapter gives SINGLE and
     * PlaybackQueue gives QUEUE.
     */
    enum PlayItemType {
        SINGLE,
        QUEUE
    }

    class Creator {

        public static PlayItem create(Content aContent, Context aContext) {
            // Null content makes the adapter constructor throw, which is caught here so that this
            // method returns null.
            PlayItem ret = null;
            try {
                ret = new PlayItemAdapter(aContent);
            } catch (IllegalArgumentException e) {
                return ret;
            }
            List<LanguageSet> languageSets = aContent.getLanguageSets();
            if (languageSets != null && !languageSets.isEmpty()) {
                // The first listed language set becomes current; when there is none, the current
                // language stays null.
                ret.setCurrentLanguage(languageSets.get(0));
            }

            // The bitrate choice uses whether the network is fast and which bitrates this content
            // offers.
            final VideoBitrate defaultBitrate = VideoBitrateChooser.getDefaultBitrate(
                    NetworkUtils.isConnectedFast(aContext),
                    ret.getAvailableVideoBitrates());

            ret.setVideoBitrate(defaultBitrate);

            return ret;
        }

        public static PlayItem create(List<? extends Content> aContents, Context aContext) {
            return create(aContents, null, aContext);
        }

        public static PlayItem create(List<? extends Content> aContents, Content aCurrent, Context aContext) {
            PlayItem ret;
            // A single content yields a plain item rather than a queue, and aCurrent is ignored.
            if (aContents.size() == 1) {
                ret = Creator.create(aContents.get(0), aContext);
            } else {
                PlayItem current = null;
                final ArrayList<PlayItem> playItems = new ArrayList<>();
                for (Content content : aContents) {
                    // Null contents produce null items, which are dropped from the queue.
                    final PlayItem playItem = Creator.create(content, aContext);
                    if (playItem != null) {
                        playItems.add(playItem);
                        // Matching is by origin id, and if several items share it the last one
                        // wins; for example, contents A, B, C with aCurrent B give a queue
                        // positioned at index 1.
                        if (aCurrent != null && playItem.getOriginId().equals(aCurrent.getOriginId())) {
                            current = playItem;
                        }
                    }
                }
                // With no match the queue starts at its first item; an empty aContents leaves
                // current null, so the queue index becomes -1.
                if (current == null && !playItems.isEmpty()) {
                    current = playItems.get(0);
                }
                ret = new PlaybackQueue(playItems, current);
            }
            return ret;
        }
    }
}
