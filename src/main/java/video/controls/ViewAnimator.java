package video.controls;

import android.view.View;
import android.view.ViewPropertyAnimator;

/** A short chain over ViewPropertyAnimator; the animation starts by itself on the next frame. */
public final class ViewAnimator {
    private final ViewPropertyAnimator animator;

    private ViewAnimator(View view) {
        animator = view.animate();
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Cancels what the view was animating before. */
    public ViewAnimator prepare() {
        animator.cancel();
        return this;
    }

    public ViewAnimator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public ViewAnimator duration(long ms) {
        animator.setDuration(ms);
        return this;
    }

    public ViewAnimator withEndAction(Runnable action) {
        animator.withEndAction(action);
        return this;
    }
}
