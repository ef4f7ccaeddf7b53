/*
 * Works out which theme overlay a view's attributes request and wraps a context with it.
 * wrapWithStyle reads the overlay through getStyleId. It returns the context unchanged when there
 * is no overlay or the context already carries that style. Otherwise it wraps the context and then
 * applies any theme named by the view's attributes on top.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.attrs.AttrIds;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeAttrs {

    public static final int[] themeAttrs = {
            android.R.attr.theme,
            AttrIds.theme
    };

    public static final int[] styleAttrs = {
            AttrIds.themeOverlay
    };

    public static int getThemeStyleId(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = typedArray.getResourceId(0, 0);
        int styleId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // android:theme wins; the second theme attribute is used only when android:theme is
        // absent.
        return themeId == 0 ? styleId : themeId;
    }

    public static int getStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int resId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resId;
    }

    public static Context wrapWithStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleId(context, attrs, defStyleAttr, defStyleRes);
        // Only wrap when the context does not already carry this style
        boolean shouldWrap = !(context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId);
        if (styleId == 0 || !shouldWrap) {
            return context;
        }
        ContextThemeWrapper wrapped = new ContextThemeWrapper(context, styleId);
        int themeId = getThemeStyleId(context, attrs);
        if (themeId != 0) {
            // Applied with force set to true, so the view's own theme attributes override values
            // from the overlay.
            wrapped.getTheme().applyStyle(themeId, true);
        }
        return wrapped;
    }
}
