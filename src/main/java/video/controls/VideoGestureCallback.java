package video.controls;

/** What the player's gestures (ScreenUtils) report to the controller. */
public interface VideoGestureCallback {
    void onSingleTap();

    /**
     * A vertical drag: percent is the distance moved up since the drag began, as a fraction of
     * the screen height (negative downwards); scrollAxis is 1 on the left half (brightness), 2 on
     * the right half (volume).
     */
    void onVerticalScroll(float percent, int scrollAxis);

    /** One step of a horizontal drag, to the right or to the left. */
    void onHorizontalScroll(boolean isRight);
}
