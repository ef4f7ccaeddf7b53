package com.synelia.mxvideohdplayer.videoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The seek bar of an equalizer band and of the effect panel's volume. */
public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
