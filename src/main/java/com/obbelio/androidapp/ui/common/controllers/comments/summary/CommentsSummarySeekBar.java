/*
 * Seek bar that, on top of its normal drawing, marks each comment summary's time as a vertical
 * accent-coloured line across the progress track. setCommentsSummary stores the marker seconds and
 * the total duration, showSummary and hideSummary toggle the markers and request a redraw, and the
 * markers are painted in onDraw after the standard seek bar. Markers appear only once a positive
 * duration and a non-null list are set and showSummary has been called.
 */
package com.obbelio.androidapp.ui.common.controllers.comments.summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.obbelio.android.data.api.model.CommentSummary;
import com.obbelio.androidapp.R;

import java.util.List;

public class CommentsSummarySeekBar extends AppCompatSeekBar implements com.obbelio.androidapp.ui.common.controllers.comments.summary.CommentsSummaryView {

    private List<CommentSummary> commentSummaryList = null;
    private int durationSec;
    private boolean isNeedToShow = false;

    private Paint summaryPaint = new Paint();


    public CommentsSummarySeekBar(Context context) {
        super(context);
    }

    public CommentsSummarySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsSummarySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCommentsSummary(List<CommentSummary> commentSummaryList, int durationSec) {
        this.durationSec = durationSec;
        this.commentSummaryList = commentSummaryList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSummary(canvas);
    }

    private void drawSummary(Canvas canvas){
        if (isDataLoaded() && isNeedToShow){
            // Pixels per second of the track between the paddings, e.g. a 1000 px bar with 20 px
            // padding on each side and a 480 s duration gives 960 / 480 = 2 px per second;
            // isDataLoaded keeps durationSec positive here, so there is no division by zero.
            float oneSecRealWidth = (float)(getWidth() - getPaddingLeft() - getPaddingRight()) / durationSec;
            // Lines are at least 3 px wide so they stay visible on long items, where one second
            // can be narrower than a pixel.
            int oneSecWidthToShow = Math.max((int)oneSecRealWidth, 3);

            summaryPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            summaryPaint.setStyle(Paint.Style.FILL);
            summaryPaint.setStrokeWidth(oneSecWidthToShow);
            // SRC mode writes the marker colour over the track pixels instead of blending with
            // them.
            summaryPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            int summaryMaxHeight = getResources().getDimensionPixelSize(R.dimen.summary_seek_bar_item_max_height);
            int summaryMinHeight = getResources().getDimensionPixelSize(R.dimen.summary_seek_bar_item_min_height);

            Drawable progressDrawable = getProgressDrawable();
            int y1 = getHeight() / 2 - progressDrawable.getMinimumHeight() / 2;
            int y2 = y1 + progressDrawable.getMinimumHeight();

            // When the track drawable is taller than the maximum marker height, the markers shrink
            // to the minimum height, centred on the canvas.
            if ((y2 - y1) > summaryMaxHeight){
                y1 = canvas.getHeight() / 2 - summaryMinHeight / 2;
                y2 = canvas.getHeight() / 2 + summaryMinHeight / 2;
            }

            for (CommentSummary item : commentSummaryList){
                if (item != null && item.getSeconds() != null){
                    // Each marker sits at the left padding plus its seconds times the per-second
                    // width, e.g. second 100 lands at 20 + 100 × 2 = 220 px.
                    float x = getPaddingLeft() + item.getSeconds().intValue() * oneSecRealWidth;
                    canvas.drawLine(x, y1, x, y2, summaryPaint);
                }
            }
        }
    }

    private boolean isDataLoaded(){
        return durationSec > 0 && commentSummaryList != null;
    }

    @Override
    public void showSummary() {
        isNeedToShow = true;
        invalidate();
    }

    @Override
    public void hideSummary() {
        isNeedToShow = false;
        invalidate();
    }
}
