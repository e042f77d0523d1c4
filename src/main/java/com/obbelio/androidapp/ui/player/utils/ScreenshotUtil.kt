/*
 * Copies a Surface's pixels into a caller-supplied Bitmap with PixelCopy and reports the result to
 * an RxJava Subscriber. PixelCopy callbacks run on one shared background HandlerThread, and a
 * PublishSubject carries them to the subscriber on the main thread.
 */
package com.obbelio.androidapp.ui.player.utils

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.Surface

import java.util.concurrent.TimeUnit

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

object ScreenshotUtil {

    private var handler: Handler

    init {
        val handlerThread = HandlerThread("ScreenshotUtil")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun takeScreenshotFromSurface(src: Surface, dst: Bitmap, subscriber: Subscriber<Bitmap>){
        val publishSubject = PublishSubject.create<Bitmap>()
        // The subscriber is attached before the copy starts because a PublishSubject drops events
        // sent before subscription. A result later than one second becomes a timeout error.
        publishSubject.observeOn(AndroidSchedulers.mainThread())
                .timeout(1, TimeUnit.SECONDS)
                .subscribe(subscriber)

        PixelCopy.request(src, dst, { copyResult: Int ->
            when(copyResult){
                PixelCopy.SUCCESS -> {
                    publishSubject.onNext(dst)
                    publishSubject.onCompleted()
                }

                else -> {
                    publishSubject.onError(Exception("PixelCopy.request() error $copyResult"))
                }
            }
        }, handler)
    }
}
