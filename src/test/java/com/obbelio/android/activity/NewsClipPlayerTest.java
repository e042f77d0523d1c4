package com.obbelio.android.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obbelio.android.player.BaseVideoPlayerFragment;
import com.obbelio.android.player.PlayType;
import com.obbelio.androidapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The news clip player plays the clip it is opened for, then the next one on request.
 */
public class NewsClipPlayerTest extends OldScreenTest {

    @Test
    public void playsTheRequestedClipAndTheNext() throws Exception {
        logIn("", "");
        CNewsActivity news = start(CNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CNewsActivity.class)
                .putExtra(CNewsActivity.EXTRA_CLIP_ID, "N000000002-000"));
        eventually(() -> news.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        Fragment clips = news.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        BaseVideoPlayerFragment player = (BaseVideoPlayerFragment) clips.getChildFragmentManager().findFragmentById(R.id.video_container);

        assertTrue(eventually(() -> player.getCurrentPlayItem() != null));
        assertEquals("N000000002-000", player.getCurrentPlayItem().getMovie().getId());
        assertEquals(PlayType.SPLASH_NEWS, player.getCurrentPlayItem().getPlayType());
        assertTrue(player.getCurrentPlayItem().getStream().getVideoURL().endsWith("/N000000002-000/clip_EN.m3u8"));

        // the clip's pre-roll ends while its start pixel is still on its way (the clock runs fast): both reach the tracking url
        assertTrue(eventually(() -> backend.reports("pixel").size() == 2));
        news.findViewById(R.id.nextEpisode).performClick();
        assertTrue(eventually(() -> "N000000003-000".equals(player.getCurrentPlayItem().getMovie().getId())));
    }
}
