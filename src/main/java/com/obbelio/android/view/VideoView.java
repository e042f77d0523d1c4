package com.obbelio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform VideoView under the app's name, the view NativeVideoHelper plays in (with its info
 * listener for buffering).
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
