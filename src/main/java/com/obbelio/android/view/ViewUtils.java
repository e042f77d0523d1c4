/*
 * Computes a list cell size once and caches it. Tablets use the minimum item width. Phones split
 * the shorter screen side, minus list padding, into as many minimum-width cells as fit. The height
 * is the image height for the inner width plus two text lines and the top padding.
 */
package com.obbelio.android.view;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.obbelio.android.Device;
import com.obbelio.android.MyApplication;
import com.obbelio.androidapp.R;

public class ViewUtils {
    /**
     * (-1, -1) means not yet computed; once set, the size is never recalculated.
     */
    private static Point cellSize = new Point(-1, -1);

    public static Point getOptimalCellDimentions() {
        if (cellSize.equals(-1, -1)) {

            Resources resources = MyApplication.getContext().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            if (Device.isTablet()) {

                int sidePadding = resources.getDimensionPixelSize(R.dimen.listItemSidePadding);
                int topPadding = resources.getDimensionPixelSize(R.dimen.listItemTopPadding);

                int minCellSize = resources.getDimensionPixelSize(R.dimen.minItemWidth);
                int w = minCellSize;
                int innerWidth = w - 2 * sidePadding;
                // The image height is the inner width divided by IMAGE_ASPECT_RATION, for example
                // 200 / 0.73 = 273.
                int h = (int) (innerWidth / IMAGE_ASPECT_RATION) + getTextViewMaxHeight() + topPadding;

                cellSize = new Point(w, h);
            } else {

                int listViewSidePadding = resources.getDimensionPixelSize(R.dimen.listSidePadding);
                int sidePadding = resources.getDimensionPixelSize(R.dimen.listItemSidePadding);
                int topPadding = resources.getDimensionPixelSize(R.dimen.listItemTopPadding);

                int minCellSize = resources.getDimensionPixelSize(R.dimen.minItemWidth);
                // Using the shorter side gives the same result in both orientations.
                int realWidth = Math.min(metrics.heightPixels, metrics.widthPixels);
                int width = realWidth - 2 * listViewSidePadding;
                // Integer division: for example, 1000 px with a 300 px minimum gives 3 cells of
                // 333 px.
                int numberOfCells = width / minCellSize;

                int w = width / numberOfCells;
                int innerWidth = w - 2 * sidePadding;
                int h = (int) (innerWidth / IMAGE_ASPECT_RATION) + getTextViewMaxHeight() + topPadding;

                cellSize = new Point(w, h);
            }
        }

        return ViewUtils.cellSize;
    }

    public static int getTextViewMaxHeight() {

        int lineHeight = MyApplication.getContext().getResources().getDimensionPixelSize(R.dimen.movieListTextLineSize);

        return lineHeight * 2;
    }

    /**
     * Image width divided by height. The field is public and not final, so changing it before the
     * first call alters the cached size.
     */
    public static float IMAGE_ASPECT_RATION = 0.73f;

}
