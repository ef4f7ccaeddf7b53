/*
 * Shows an image in the shape that createShape supplies, a RoundedBorderImage kept in
 * roundedDrawable so getRadius and setRadius can reach its corner radius; while that field is
 * null, getRadius returns 0 and setRadius does nothing.
 */
package com.synelia.mxvideohdplayer.downloader.whtsapp.view;

import android.content.Context;
import android.util.AttributeSet;

import app.shape.RoundedBorderImage;
import app.shape.ShapeImageBase;
import shape.ShapeImageView;

public class WaRoundedImageView extends ShapeImageView {

    public RoundedBorderImage roundedDrawable;

    public WaRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ShapeImageBase createShape() {
        roundedDrawable = new RoundedBorderImage();
        return roundedDrawable;
    }

    public final int getRadius() {
        int radius = 0;
        if (roundedDrawable != null)
            radius = roundedDrawable.getCornerRadius();
        return radius;
    }

    public final void setRadius(int radius) {
        if (roundedDrawable != null) {
            roundedDrawable.setCornerRadius(radius);
            // Redraws so the new radius appears.
            invalidate();
        }
    }

}
