/*
 * Reads the display size from a context's resources. As a gesture listener, it keeps one piece of
 * state: the direction of the current drag. That direction is reset on each touch-down and fixed
 * by the first scroll event that follows.
 */
package video.controls;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Screen size helpers, and the gesture listener that turns taps and drags on the player into
 * VideoGestureCallback calls. A drag keeps the direction it starts with.
 */
public class ScreenUtils extends GestureDetector.SimpleOnGestureListener {
    /**
     * The drag direction values; NONE means the current touch has not scrolled yet.
     */
    private static final int NONE = 0, VERTICAL = 1, HORIZONTAL = 2;
    private final Activity activity;
    private final VideoGestureCallback callback;
    private int direction = NONE;

    public ScreenUtils(Activity activity, VideoGestureCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        direction = NONE;
        // Returning true keeps the detector delivering scroll and tap events for this touch.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Without the starting event, no direction or distance can be measured, so the scroll is
        // ignored.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (direction == NONE) {
            // A tie between |dy| and |dx| counts as horizontal.
            direction = Math.abs(dy) > Math.abs(dx) ? VERTICAL : HORIZONTAL;
        }
        if (direction == VERTICAL) {
            // The side is chosen from where the drag began: on a 1080-pixel-wide screen, a start
            // at x=400 gives axis 1 and a start at x=600 gives axis 2.
            int axis = e1.getX() < getScreenWidth(activity) / 2f ? 1 : 2;
            // Uses the total movement since touch-down, negated so that up is positive: 480 pixels
            // up on a 1920-pixel-high screen gives 0.25.
            callback.onVerticalScroll(-dy / getScreenHeight(activity), axis);
        } else if (distanceX != 0) {
            callback.onHorizontalScroll(distanceX < 0);
        }
        return true;
    }
}
