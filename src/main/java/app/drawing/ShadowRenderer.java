/*
 * Draws soft drop shadows in three shades of one base color: core, mid and a fully transparent
 * edge. Corners are painted as radial-gradient wedges and straight sides as linear-gradient
 * rectangles. Each is drawn under a caller-given matrix between save and restore. The color and
 * stop arrays are static and refilled on each call before use, and both draw methods change the
 * caller's RectF.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = {0.0f, 0.5f, 1.0f};
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint arcPaint;
    public final Path arcPath;
    public Paint clearPaint;
    public int coreColor;
    public int edgeColor;
    public final Paint fillPaint;
    public int midColor;
    public final Paint rectPaint;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int shadowColor) {
        this.arcPath = new Path();
        this.clearPaint = new Paint();
        this.fillPaint = new Paint();
        // Must run after fillPaint is created, because it sets that paint's color.
        setBaseColor(shadowColor);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.arcPaint = new Paint(Paint.DITHER_FLAG);
        this.arcPaint.setStyle(Paint.Style.FILL);
        this.rectPaint = new Paint(this.arcPaint);
    }

    public void drawCorner(Canvas canvas, Matrix transform, RectF cornerRect, int shadowSize, float startAngle, float arcAngle) {
        // A negative sweep draws the inward-facing edge, with colors reversed so they fade from
        // edge to core. Otherwise the wedge is recorded as a path and the rect grows by shadowSize
        // on each side.
        boolean drawInsideEdge = arcAngle < 0.0f;
        if (drawInsideEdge) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.edgeColor;
            colors[2] = this.midColor;
            colors[3] = this.coreColor;
        } else {
            this.arcPath.rewind();
            this.arcPath.moveTo(cornerRect.centerX(), cornerRect.centerY());
            this.arcPath.arcTo(cornerRect, startAngle, arcAngle);
            this.arcPath.close();
            float innerBounds = -shadowSize;
            cornerRect.inset(innerBounds, innerBounds);
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.coreColor;
            colors[2] = this.midColor;
            colors[3] = this.edgeColor;
        }
        float radius = cornerRect.width() / 2.0f;
        if (radius <= 0.0f) {
            return;
        }
        // Example: a corner rect 20 wide with shadowSize 10 grows to 40 wide, giving radius 20. So
        // innerFactor is 0.5 and the stops become 0, 0.5, 0.75, 1.
        float innerFactor = 1.0f - (shadowSize / radius);
        float[] stops = radialStops;
        stops[1] = innerFactor;
        stops[2] = ((1.0f - innerFactor) / 2.0f) + innerFactor;
        RadialGradient gradient = new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        this.arcPaint.setShader(gradient);
        canvas.save();
        canvas.concat(transform);
        // Stretches the circular gradient vertically so it matches a non-square corner rect.
        canvas.scale(1.0f, cornerRect.height() / cornerRect.width());
        if (!drawInsideEdge) {
            // Excluding the wedge means the shadow is drawn only outside the shape's corner.
            canvas.clipPath(this.arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(this.arcPath, this.clearPaint);
        }
        canvas.drawArc(cornerRect, startAngle, arcAngle, true, this.arcPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix transform, RectF bounds, int shadowSize) {
        // The net effect moves the top up by shadowSize and keeps the bottom: top 0, bottom 10 and
        // size 5 becomes top -5, bottom 10.
        bounds.bottom += shadowSize;
        bounds.offset(0.0f, -shadowSize);
        int[] colors = linearColors;
        colors[0] = this.edgeColor;
        colors[1] = this.midColor;
        colors[2] = this.coreColor;
        // A vertical gradient from transparent at the top to the core color at the bottom.
        this.rectPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, this.rectPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setBaseColor(int color) {
        // Alphas of 68, 20 and 0 out of 255 set how dark each band is.
        this.coreColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.edgeColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.coreColor);
    }
}
