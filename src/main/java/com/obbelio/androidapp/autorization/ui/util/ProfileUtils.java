/*
 * Manages a temporary avatar image file on external storage and checks whether a picked file is a
 * JPEG or PNG. createTempFileObservable first runs removeTempFileObservable to delete any leftover
 * file, then creates an empty file at TEMP_AVATAR_FILEPATH and emits it. Both steps run on the io
 * scheduler, and the created file is delivered on the Android main thread. The MIME helpers get
 * the type from the path's extension, and isFormatCorrect accepts only the JPEG and PNG types.
 */
package com.obbelio.androidapp.autorization.ui.util;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileUtils {

    public static final String TEMP_AVATAR_FILE = "temporary_avatar_holder.png";

    /**
     * Resolved once, when the class loads, from the external storage directory; it does not check
     * that storage is mounted, which is what isSDCARDMounted is for.
     */
    public static final String TEMP_AVATAR_FILEPATH = Environment.getExternalStorageDirectory() + "/" + TEMP_AVATAR_FILE;

    /**
     * Emits one new empty File and completes, or fails with an error. If deleting the old file
     * returns false, it fails with "File already exist". If createNewFile returns false because a
     * file appeared between the delete and the create, it fails with an IOException.
     */
    public static Observable<File> createTempFileObservable() {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(final Subscriber<? super File> subscriber) {
                // Skips all work if the caller unsubscribed before this ran; each later emission
                // repeats the check for the same reason.
                if (!subscriber.isUnsubscribed()) {
                    removeTempFileObservable().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isFileDeleted) {
                            if (isFileDeleted) {
                                File file = new File(TEMP_AVATAR_FILEPATH);
                                try {
                                    // createNewFile returns false instead of throwing when the
                                    // path already exists, which is why that case needs its own
                                    // error branch.
                                    if (file.createNewFile()) {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onNext(file);
                                            subscriber.onCompleted();
                                        }
                                    } else {
                                        if (!subscriber.isUnsubscribed()) {
                                            subscriber.onError(new IOException("File already exist"));
                                        }
                                    }
                                } catch (IOException aE) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(aE);
                                    }
                                }
                            } else {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(new Throwable("File already exist"));
                                }
                            }
                        }
                    });
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true when no temp file exists or the delete succeeded, and false when delete failed,
     * then completes. Both subscribeOn and observeOn use io, so callers that touch the UI must
     * switch threads themselves.
     */
    public static Observable<Boolean> removeTempFileObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    try {
                        File photoFile = new File(TEMP_AVATAR_FILEPATH);
                        if (photoFile.exists()) {
                            boolean isSuccessful = photoFile.delete();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(isSuccessful);
                                subscriber.onCompleted();
                            }
                        } else {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        }
                    } catch (RuntimeException aE) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(aE);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so storage that is mounted read-only returns
     * false.
     */
    public static boolean isSDCARDMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null when the extension maps to no known type. For example, "/sdcard/pic.png" gives
     * the extension "png" and then "image/png".
     */
    public static String getMimeType(String aPath) {
        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(aPath);
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    public static boolean isFormatCorrect(String aMimeType) {
        // The check is null-safe and uses exact, case-sensitive string equality, so "image/png"
        // passes while "image/gif", "IMAGE/PNG" and null fail.
        return aMimeType != null && (aMimeType.equals("image/jpeg") || aMimeType.equals("image/png"));
    }
}
