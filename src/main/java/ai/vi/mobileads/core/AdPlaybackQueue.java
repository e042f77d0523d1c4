package ai.vi.mobileads.core;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Splits an ad's items into a sequenced queue and a reserved queue, using the id lists in the ad's
 * playlist.
 */
public final class AdPlaybackQueue {
    private final Queue<AdItem> sequenceItems = new ArrayDeque<>();
    private final Queue<AdItem> reservedItems = new ArrayDeque<>();
    private boolean reservedTurn;
    private AdItem currentItem;


    public AdPlaybackQueue(Ad ad) {
        this(ad.adItems, ad.playlist);
    }

    /**
     * Queue order follows the playlist ids, not the order of items. An id that matches several
     * items adds each of them, and an id with no match is skipped. A null or empty id list leaves
     * its queue empty.
     */
    private AdPlaybackQueue(List<AdItem> items,
                            Ad.AdsPlaylist playlist) {
        if (playlist.sequencedAdsIds != null && !playlist.sequencedAdsIds.isEmpty()) {
            for (String sequenceAdsId : playlist.sequencedAdsIds) {
                for (AdItem item : items) {
                    if (item.adId.equals(sequenceAdsId)) {
                        sequenceItems.add(item);
                    }
                }
            }
        }
        if (playlist.reservedAdsIds != null && !playlist.reservedAdsIds.isEmpty()) {
            for (String reservedAdsId : playlist.reservedAdsIds) {
                for (AdItem item : items) {
                    if (item.adId.equals(reservedAdsId)) {
                        reservedItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns the next item to play, or null when none is left.
     *
     * @param onComplete whether to alternate between reserved and sequenced
     *                   items
     */
    public final AdItem next(boolean onComplete) {
        // reservedTurn is true when the last item came from the reserved queue. Example for
        // next(true) with sequenced [S1, S2] and reserved [R1]: R1, S1, S2, then null.
        AdItem nextItem = null;
        if (onComplete) { // alternate between the reserved and the sequenced list
            if (!reservedTurn) {
                // if we just played a sequenced item, play a reserved item
                // first
                nextItem = reservedItems.poll();
                if (nextItem == null) {
                    // if no reserved items are available, play a sequence item
                    nextItem = sequenceItems.poll();
                } else { // if there is a reserved item from the list, play it
                    reservedTurn = true;
                }
            } else {
                // if it's the turn for the sequenced list to play, play a
                // sequence item and yield the turn to the reserved list for
                // the next round
                nextItem = sequenceItems.poll();
                reservedTurn = false;
            }
        } else { // otherwise take the next sequenced item
            boolean isFirstItem = currentItem == null;
            nextItem = sequenceItems.poll();
            // currentItem is null before the first call and again after any call that returned
            // null, so the reserved fallback can also happen after the queue has run dry.
            if (nextItem == null && !reservedTurn && isFirstItem) {
                // fall back to a reserved item only if nothing has been
                // loaded yet
                nextItem = reservedItems.poll();
                reservedTurn = true;
            } else {
                reservedTurn = false;
            }
        }
        currentItem = nextItem;
        return nextItem;
    }



    @Override
    public final String toString() {
        return "AdPlaybackQueue{" +
                "sequenceAdItems=" + sequenceItems +
                ", reservedAdItems=" + reservedItems +
                '}';
    }
}
