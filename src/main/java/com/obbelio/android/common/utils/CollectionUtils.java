/*
 * Merges lists in place, keeping first occurrences in order: dst [a,b,a] plus src [b,c] becomes
 * [a,b,c]. aDst must be mutable, and equality follows equals and hashCode.
 */
package com.obbelio.android.common.utils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {


    public static <T> void addAllWithoutDublicates(List<T> aDst, List<T> aSrc) {
        Set<T> set = new LinkedHashSet<>(aDst);
        set.addAll(aSrc);

        aDst.clear();
        aDst.addAll(set);
    }
}
