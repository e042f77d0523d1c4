/*
 * Turns off one tab of a TabLayout by disabling its view, found as a child of the layout's first
 * child; a null layout, a missing tab container or an out-of-range position is ignored.
 */
package com.obbelio.androidapp.ui.genre.tab;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class TabUtils {

    public static void disableTabAtPosition(TabLayout aTabLayout, int aPosition) {
        ViewGroup tabViewGroup = getTabViewGroup(aTabLayout);
        // A negative position passes this test, but getChildAt then returns null, which the next
        // check catches.
        if (tabViewGroup != null && tabViewGroup.getChildCount() > aPosition) {
            View tabViewToDisable = tabViewGroup.getChildAt(aPosition);
            if (tabViewToDisable != null) {
                tabViewToDisable.setEnabled(false);
            }
        }
    }

    // The tab views are children of the TabLayout's first child; null if it isn't a ViewGroup.
    private static ViewGroup getTabViewGroup(TabLayout aTabLayout) {
        if (aTabLayout != null && aTabLayout.getChildCount() > 0) {
            View tabViewGroupView = aTabLayout.getChildAt(0);
            if (tabViewGroupView != null && tabViewGroupView instanceof ViewGroup) {
                return (ViewGroup) tabViewGroupView;
            }
        }

        return null;
    }
}
