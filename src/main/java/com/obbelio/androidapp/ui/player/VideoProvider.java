/*
 * Loads the stream description for a play item together with a playback configuration built from
 * the session, and reports both through a three-method callback. getStreamForPlayItem builds HLS
 * request params, signals the start, then zips two observables. Each one wraps an interactor's
 * Observer-based call in Observable.create, so a Video and a configuration are paired into one
 * onVideoLoaded call. A session failure becomes an empty configuration so the video can still
 * load, while a video failure ends the chain with onVideoLoadError. The returned Subscription lets
 * the caller cancel the pending load.
 */
package com.obbelio.androidapp.ui.player;

import com.obbelio.android.data.api.model.MediaType;
import com.obbelio.android.data.api.model.Session;
import com.obbelio.android.data.api.model.Video;
import com.obbelio.android.data.interactors.GetSessionInteractor;
import com.obbelio.android.data.interactors.GetVideoInteractor;
import com.obbelio.android.data.interactors.request.VideoRequestParams;
import com.obbelio.androidapp.ui.player.config.PlaybackConfiguration;
import com.obbelio.androidapp.ui.player.entities.PlayItem;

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

    public VideoProvider(GetVideoInteractor aVideoInteractor, GetSessionInteractor aSessionInteractor) {
        mVideoInteractor = aVideoInteractor;
        mSessionInteractor = aSessionInteractor;
    }

    public Subscription getStreamForPlayItem(PlayItem aPlayItem, final VideoProviderCallback aCallback) {
        // When the item has no current language, both the audio and subtitle values are sent as
        // null instead of dereferencing it.
        VideoRequestParams videoRequestParams = new VideoRequestParams(aPlayItem.getId(), MediaType.HLS, aPlayItem.getVideoBitrate(), aPlayItem.getCurrentLanguage() != null ? aPlayItem.getCurrentLanguage().getAudio() : null, aPlayItem.getCurrentLanguage() != null ? aPlayItem.getCurrentLanguage().getSubtitle() : null);

        // Called synchronously on the caller's thread, before anything is subscribed, so the UI
        // can show loading before either request starts.
        aCallback.onVideoStartLoad();

        // zip emits only when both sources have produced an item, pairing them in order. If the
        // session source completed without emitting, the zip would complete and onVideoLoaded
        // would never be called.
        return Observable.zip(getPlaybackConfigurationObservable(), getVideoObservable(videoRequestParams), new Func2<PlaybackConfiguration, Video, Void>() {
            @Override
            public Void call(PlaybackConfiguration aPlaybackConfig, Video aVideo) {
                aCallback.onVideoLoaded(aVideo, aPlaybackConfig);

                return null;
            }
        }).onErrorReturn(new Func1<Throwable, Void>() {
            @Override
            public Void call(Throwable throwable) {
                aCallback.onVideoLoadError();

                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Wraps the session interactor, which is called with null params. Adding its returned
     * Subscription to the subscriber means that cancelling the zip also cancels the session
     * request.
     */
    private Observable<PlaybackConfiguration> getPlaybackConfigurationObservable() {
        return Observable.create(new Observable.OnSubscribe<PlaybackConfiguration>() {
            @Override
            public void call(final Subscriber<? super PlaybackConfiguration> aOnSubscribe) {
                aOnSubscribe.add(mSessionInteractor.interact(null, new Observer<Session>() {
                    @Override
                    public void onCompleted() {
                        // Each forward is skipped once the downstream has unsubscribed, so a
                        // cancelled load produces no callbacks.
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is swallowed: an empty PlaybackConfiguration(null, null) is
                        // emitted and the stream completes. The zip therefore still pairs the
                        // video with a configuration, and the ad setup later runs with null
                        // values.
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onNext(new PlaybackConfiguration(null, null));
                            aOnSubscribe.onCompleted();
                        }
                    }

                    @Override
                    public void onNext(Session aSession) {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            // Converts each received session into a configuration using the Kotlin
                            // helper.
                            aOnSubscribe.onNext(VideoProviderHelperKt.createPlaybackConfiguration(aSession));
                        }
                    }
                }));
            }
        });
    }

    /**
     * Unlike the session source, errors are forwarded here. A failed video request therefore
     * terminates the zip and reaches the onErrorReturn handler.
     */
    private Observable<Video> getVideoObservable(final VideoRequestParams aVideoRequestParams) {
        return Observable.create(new Observable.OnSubscribe<Video>() {
            @Override
            public void call(final Subscriber<? super Video> aOnSubscribe) {
                aOnSubscribe.add(mVideoInteractor.interact(aVideoRequestParams, new Observer<Video>() {
                    @Override
                    public void onCompleted() {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Video aVideo) {
                        if (!aOnSubscribe.isUnsubscribed()) {
                            aOnSubscribe.onNext(aVideo);
                        }
                    }
                }));
            }
        });
    }

    /**
     * onVideoStartLoad fires before the requests start. onVideoLoaded fires for each zipped pair,
     * and onVideoLoadError fires when the chain fails.
     */
    public interface VideoProviderCallback {
        void onVideoStartLoad();

        void onVideoLoaded(Video aVideo, PlaybackConfiguration aPlaybackConfig);

        void onVideoLoadError();
    }
}
