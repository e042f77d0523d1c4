/*
 * Refreshes the session's current festival from the server and runs the callback only when it
 * changed. The first festival in the fetched list is compared with the cached one. A different
 * festival replaces the cached one, an equal one only has its timestamp updated, and an empty or
 * missing list clears any cached festival. A failed call changes nothing and does not run the
 * callback.
 */
package com.obbelio.android.festival;

import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.FestivalItem;
import com.obbelio.android.servercommunication.utils.FestivalListProvider;
import com.obbelio.android.servercommunication.utils.ObbelioWebServiceListener;

import java.util.List;

public class FestivalUpdater {
    public void update(final Runnable onFestivalUpdated) {
        // Captured before the request, so the result is compared with the festival that was cached
        // when the call began.
        final FestivalItem item = Session.getInstance().getFestivalItem();
        FestivalListProvider listProvider = new FestivalListProvider();
        listProvider.setListener(new ObbelioWebServiceListener<FestivalListProvider>() {
            @Override
            public void onServiceFinished(FestivalListProvider service) {
                List<FestivalItem> items = service.getFestivals();
                if(items != null && !items.isEmpty()) {
                    FestivalItem updatedItem = items.get(0);
                    if(!updatedItem.equals(item)) {
                        Session.getInstance().setFestivalItem(updatedItem);
                        onFestivalUpdated.run();
                    } else
                    {
                        item.updateTimestamp();
                    }
                } else if(item != null) {
                    Session.getInstance().setFestivalItem(null);
                    onFestivalUpdated.run();
                }
            }

            @Override
            public void onServiceFailed(FestivalListProvider service, int errorType, String errorMessage) {

            }
        });
        listProvider.callService();
    }
}
