/*
 * Looks up the Google Play services advertising ID on a worker thread and delivers it to a
 * callback through a Handler, so the callback runs on the Handler's thread. FetchThread is an
 * inner class and is built through a fetcher instance.
 */
package ai.vi.mobileads.device;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdFetcher {
    public final Context context;
    public AdvertisingIdCallback listener;

    public AdvertisingIdFetcher(Context context) {
        this.context = context;
    }


    public interface AdvertisingIdCallback {
        void onAdvertisingId(String headerBidding);
    }

    public final class FetchThread extends Thread {
        private Handler handler;
        private Context context;
        AdvertisingIdFetcher.AdvertisingIdCallback listener;

        public FetchThread(Handler handler, Context context, AdvertisingIdFetcher.AdvertisingIdCallback listener) {
            this.handler = handler;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final void run() {
            super.run();
            String id = "";
            // The lookup blocks, which is why it runs in this thread; any Throwable leaves id at
            // its initial empty value and the callback still fires.
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            final String finalId = id;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    listener.onAdvertisingId(finalId);
                }
            });
        }
    }
}
