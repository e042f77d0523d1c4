/*
 * Loads a play item's video and its playback configuration in parallel, and reports the result
 * through a callback. getStreamForPlayItem zips two Observables that are created lazily. One wraps
 * the session interactor and turns the session into a PlaybackConfiguration. The other wraps the
 * video interactor and picks one Video from the list it returns. Both wrappers add the
 * interactor's subscription to their subscriber, so unsubscribing the returned Subscription
 * cancels the interactor work. Both also drop events once the subscriber is unsubscribed.
 */
package com.obbelio.androidapp.ui.player.controller;

import com.obbelio.android.data.api.model.MediaType;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.android.data.api.model.Video;
import com.obbelio.android.data.api.model.VideoBitrate;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.android.data.interactors.request.VideoRequestParams;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.entities.PlayItem;
import com.obbelio.androidapp.ui.player.utils.VideoProviderHelperKt;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class VideoProvider {

    private final GetVideoInteractor mVideoInteractor;
    private final GetSessionInteractor mSessionInteractor;


    public VideoProvider(GetVideoInteractor aVideoInteractor , GetSessionInteractor aSessionInteractor) {
        mVideoInteractor = aVideoInteractor;
        mSessionInteractor = aSessionInteractor;
    }


    /**
     * onVideoStartLoad runs at once on the caller's thread, before any work starts. Zip pairs the
     * first configuration with the first video, and onVideoLoaded then runs on the main thread.
     * Only the video side can fail, and onErrorReturn turns that failure into onVideoLoadError, so
     * subscribe() without an error handler never sees an error. If either source completes without
     * emitting, neither onVideoLoaded nor onVideoLoadError is called. Keep the returned
     * Subscription to cancel the load.
     */
    public Subscription getStreamForPlayItem(final PlayItem aPlayItem, final VideoProviderCallback aCallback) {
        aCallback.onVideoStartLoad();
        return Observable.zip(
                getPlaybackConfigurationObservable(),
                getVideoObservable(prepareVideoRequestParams(aPlayItem)),
                new Func2<PlaybackConfiguration, Video, Void>() {
                    @Override
                    public Void call(PlaybackConfiguration aPlaybackConfig, Video aVideo) {
                        aCallback.onVideoLoaded(aVideo, aPlaybackConfig);
                        return null;
                    }
                }).onErrorReturn(new Func1<Throwable, Void>() {
            @Override
            public Void call(final Throwable throwable) {
                aCallback.onVideoLoadError();
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
    
    /**
     * The session interactor is called with a null request. This source never signals an error, so
     * a failed session lookup does not fail playback.
     */
    private Observable<PlaybackConfiguration> getPlaybackConfigurationObservable() {
        return Observable.create(new Observable.OnSubscribe<PlaybackConfiguration>() {
            @Override
            public void call(final Subscriber<? super PlaybackConfiguration> aOnSubscribe) {
                aOnSubscribe.add(mSessionInteractor.interact(null, new Observer<Session>() {
                    @Override
                    public void onCompleted() {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onCompleted();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            // A session failure emits a configuration with both values null and
                            // then completes, so zip still gets a value to pair with the video.
                            aOnSubscribe.onNext(new PlaybackConfiguration(null, null));
                            aOnSubscribe.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(final Session aSession) {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            final PlaybackConfiguration configuration = VideoProviderHelperKt.createPlaybackConfiguration(aSession);
                            aOnSubscribe.onNext(configuration);
                        }
                    }
                }));
            }
        });
    }

    /**
     * The list order matters: the video selection reads its first entry (HLS) as the preferred
     * media type. When the item has no current language, both audio and subtitle are null.
     */
    private VideoRequestParams prepareVideoRequestParams(PlayItem aPlayItem) {
        return new VideoRequestParams(
                aPlayItem.getId()
                , Arrays.asList(MediaType.HLS.getMimeType(), MediaType.MP4.getMimeType())
                , aPlayItem.getVideoBitrate()
                , aPlayItem.getCurrentLanguage() != null ? aPlayItem.getCurrentLanguage().getAudio() : null
                , aPlayItem.getCurrentLanguage() != null ? aPlayItem.getCurrentLanguage().getSubtitle() : null);
    }

    /**
     * Public entry for callers that need only the video. It uses the same request building and
     * selection as getStreamForPlayItem.
     */
    public Observable<Video> getVideoObservable(final PlayItem aPlayItem) {
        return getVideoObservable(prepareVideoRequestParams(aPlayItem));
    }

    private Observable<Video> getVideoObservable(final VideoRequestParams aVideoRequestParams) {
        return Observable.create(new Observable.OnSubscribe<Video>() {
            @Override
            public void call(final Subscriber<? super Video> aOnSubscribe) {
                aOnSubscribe.add(mVideoInteractor.interact(
                        aVideoRequestParams
                        , new Observer<List<Video>>() {
                            @Override
                            public void onCompleted() {
                                if (!aOnSubscribe.isUnsubscribed()) {
                                    aOnSubscribe.onCompleted();
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                if (!aOnSubscribe.isUnsubscribed()) {
                                    // Unlike the session source, interactor errors are passed on
                                    // as they are. Inside getStreamForPlayItem they become
                                    // onVideoLoadError.
                                    aOnSubscribe.onError(e);
                                }
                            }

                            @Override
                            public void onNext(final List<Video> aVideos) {
                                if (!aOnSubscribe.isUnsubscribed()) {
                                    // The preferred type is parsed from the first requested MIME
                                    // type, which is HLS with the parameters built above.
                                    final MediaType initialMediaType = MediaType.Companion.parseMediaType(aVideoRequestParams.getMediaTypes().get(0));
                                    final VideoBitrate initialBitrate = aVideoRequestParams.getVideoBitrate();
                                    Video selectedVideo = null;
                                    // The first video wins if it has the preferred type and, when
                                    // a bitrate was requested, that same bitrate. Example: request
                                    // HLS at bitrate B against [MP4 B, HLS A, HLS B]; the loop
                                    // skips the first two and picks the third. With no bitrate
                                    // requested, the first HLS entry is picked.
                                    for (final Video video : aVideos) {
                                        if (video.getMediaType() == initialMediaType) {
                                            if (initialBitrate != null) {
                                                if (initialBitrate == video.getBitrate()) {
                                                    selectedVideo = video;
                                                }
                                            } else {
                                                selectedVideo = video;
                                            }
                                        }
                                        if (selectedVideo != null) {
                                            break;
                                        }
                                    }
                                    // With no match, the first video in the list is used whatever
                                    // its type or bitrate. In the example above without an HLS B
                                    // entry, that is MP4 B.
                                    if (selectedVideo == null && !aVideos.isEmpty()) {
                                        selectedVideo = aVideos.get(0);
                                    }
                                    if (selectedVideo != null) {
                                        aOnSubscribe.onNext(selectedVideo);
                                    } else {
                                        // Only an empty list reaches this point.
                                        aOnSubscribe.onError(new Throwable("Video not found"));
                                    }
                                }
                            }
                        }
                ));
            }
        });
    }

    /**
     * Callbacks fired by getStreamForPlayItem. The two result callbacks are delivered on the
     * Android main thread.
     */
    public interface VideoProviderCallback {

        void onVideoStartLoad();

        void onVideoLoaded(final Video aVideo, final PlaybackConfiguration aPlaybackConfiguration);

        void onVideoLoadError();
    }
}
