/*
 * Maps ad ids to players through weak references in one static map, so a player can be found by id
 * without the map keeping it alive; a lookup returns null when the id is absent or the player has
 * been collected.
 */
package ai.vi.mobileads.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class AdCache {
    private static final Map<String, WeakReference<AdPlayer>> cache = new HashMap<>();

    public static AdPlayer getPlayer(String adId) {
        WeakReference<AdPlayer> ref = cache.get(adId);
        return ref != null?ref.get():null;
    }

    public static void registerPlayer(AdPlayer player) {
        // Registering a second player under the same id replaces the first.
        cache.put(player.getAdId(), new WeakReference<>(player));
    }

    public static void unregisterPlayer(String adId) {
        cache.remove(adId);
    }
}
