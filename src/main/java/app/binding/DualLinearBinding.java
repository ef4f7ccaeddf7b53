/*
 * Wraps a LinearLayout root without looking up any children: bind rejects null with a
 * NullPointerException, casts the root, and stores that same object in both fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class DualLinearBinding {
    public final LinearLayout rootView;
    public final LinearLayout secondLayout;

    public DualLinearBinding(LinearLayout rootView, LinearLayout secondLayout) {
        this.rootView = rootView;
        this.secondLayout = secondLayout;
    }

    public static DualLinearBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout linearLayout = (LinearLayout) rootView;
        return new DualLinearBinding(linearLayout, linearLayout);
    }
}
