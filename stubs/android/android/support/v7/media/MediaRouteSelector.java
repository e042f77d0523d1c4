/*
 * Stand-in for android.support.v7.media.MediaRouteSelector of the support mediarouter-v7 library
 * (no registry serves it): the control categories a route must offer.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * With no equals override, two selectors with equal categories compare unequal here, unlike the
 * library's selector.
 */
public final class MediaRouteSelector {

    private final List<String> controlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = Collections.unmodifiableList(controlCategories);
    }

    public List<String> getControlCategories() {
        return controlCategories;
    }

    public static final class Builder {
        private final List<String> controlCategories = new ArrayList<String>();

        public Builder addControlCategory(String category) {
            if (category == null) throw new IllegalArgumentException("category must not be null");
            if (!controlCategories.contains(category)) controlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<String>(controlCategories));
        }
    }
}
