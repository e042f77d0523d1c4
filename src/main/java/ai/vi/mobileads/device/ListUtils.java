package ai.vi.mobileads.device;

import java.util.List;

public final class ListUtils {
    /**
     * Removes the null entries the parsers add for rejected items. A null list is left alone.
     */
    public static void validate(List<?> list) {
        if (list != null) {
            while (list.remove(null)) {
            }
        }
    }

    /**
     * Removes null and empty strings. A null list is left alone.
     */
    public static void sanitize(List<String> list) {
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                String value = list.get(i);
                if (value == null || value.trim().isEmpty()) {
                    list.remove(i);
                }
            }
        }
    }
}
