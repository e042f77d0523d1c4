/*
 * Keeps results keyed by request parameters, with optional 30-minute expiry, plus a separate map
 * of in-flight PublishSubjects per key that callers add and remove themselves. Expiry is checked
 * lazily on get.
 */
package com.obbelio.android.data.interactors;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

class RequestCache<P, R> {
    private final Map<P, R> mCache = new LinkedHashMap<P, R>();
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private static final Long TIMEOUT_IN_MILLIS = 1000 * 60 * 30L;
    private final Map<P, PublishSubject<R>> mRequests = new LinkedHashMap<P, PublishSubject<R>>();

    private Map<P, Long> mTimeOutMap = new LinkedHashMap<>();

    public R get(P key) {
        checkTimeout();
        return mCache.get(key);
    }

    public void put(final P key, final R aValue, final boolean aDelateByTimeOut) {
        // Only values stored with this flag set get a timestamp and so can expire.
        if (aDelateByTimeOut) {
            // Removing the key first moves a re-stored key to the end of the insertion-ordered
            // map. This keeps timestamps ascending, so checkTimeout can stop early.
            mTimeOutMap.remove(key);
            mTimeOutMap.put(key, System.currentTimeMillis());
        }
        mCache.put(key, aValue);
    }

    public PublishSubject<R> getRequest(P key) {
        return mRequests.get(key);
    }

    public void putRequest(P key, PublishSubject<R> aSubject) {
        mRequests.put(key, aSubject);
    }

    public void removeRequest(P key) {
        mRequests.remove(key);
    }

    // entries are in insertion order, so scanning stops at the first one not yet expired
    private void checkTimeout() {
        final List<P> removeList = new LinkedList<>();
        for (P key : mTimeOutMap.keySet()) {
            if ((System.currentTimeMillis() - mTimeOutMap.get(key)) > TIMEOUT_IN_MILLIS) {
                removeList.add(key);
            } else {
                break;
            }
        }
        for (P key : removeList) {
            mCache.remove(key);
            mTimeOutMap.remove(key);
        }
    }
}
