/*
 * Draws an image as a rounded rectangle with a rounded border on top of ShapeImageBase. The border
 * is stroked in view pixels inside borderBounds, which setSize keeps current. The bitmap is then
 * drawn under shaderMatrix in bitmap pixels, inside imageBounds as set by updateDrawRect.
 */
package app.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.resources.ResourceIdTable;

import com.veltalio.xvideosave.R;

public class RoundedBorderImage extends ShapeImageBase {

    public final RectF borderBounds = new RectF();
    public final RectF imageBounds = new RectF();

    public int innerRadius;
    public int cornerRadius = 0;

    @Override
    public void updateDrawRect(int bitmapWidth, int bitmapHeight, float viewWidth, float viewHeight, float bitmapScale, float offsetX, float offsetY) {
        // Offsets are negative on a cropped side, which trims the rectangle to the visible part.
        // For a 200x100 bitmap at scale 1, dx is -50, giving 50..150.
        imageBounds.set(-offsetX, -offsetY, bitmapWidth + offsetX, bitmapHeight + offsetY);
        // The radius is converted into bitmap units so it scales back to cornerRadius on screen;
        // for example, a radius of 20 at scale 2 becomes 10.
        innerRadius = Math.round(cornerRadius / bitmapScale);
    }

    @Override
    public void drawContent(Canvas canvas, Paint bitmapPaint, Paint borderPaint) {
        canvas.drawRoundRect(borderBounds, cornerRadius, cornerRadius, borderPaint);
        canvas.save();
        canvas.concat(shaderMatrix);
        canvas.drawRoundRect(imageBounds, innerRadius, innerRadius, bitmapPaint);
        canvas.restore();
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        // The stroke is centred on borderBounds, which is inset by borderWidth, so doubling the
        // width makes it cover from the view edge to 2 × borderWidth.
        borderPaint.setStrokeWidth(borderWidth * 2);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.shapeImage, defStyle, 0);
            cornerRadius = a.getDimensionPixelSize(R.styleable.ShapeImageView_shape_radius, cornerRadius);
            a.recycle();
        }
    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        borderBounds.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void clearDrawRect() {
        imageBounds.set(0, 0, 0, 0);
        innerRadius = 0;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

}
