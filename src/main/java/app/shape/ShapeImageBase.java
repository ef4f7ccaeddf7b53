/*
 * Holds the paints, border settings and bitmap shader for an image drawn inside a shape, and
 * leaves the shape geometry to subclasses. init reads the styled attributes into the border paint.
 * setSize records the view size, squared when circle is true. setDrawable drops the shader. draw
 * rebuilds a missing shader through createShader and updateBitmap, which compute a centre-crop
 * matrix and call updateDrawRect, and then calls drawContent. Only BitmapDrawable images produce a
 * bitmap.
 */
package app.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.resources.ResourceIdTable;

import com.veltalio.xvideosave.R;

public abstract class ShapeImageBase {
    // shape
    public boolean circle = false;
    // paints
    public final Paint borderPaint;
    public final Paint bitmapPaint;
    // border
    public int borderColor = Color.BLACK;
    public int borderWidth = 0;
    public float alpha = 1.0f;
    public BitmapShader shader;
    public Drawable drawable;
    /**
     * Maps bitmap coordinates to view coordinates; subclasses apply it with concat before drawing
     * in bitmap units.
     */
    public final Matrix shaderMatrix = new Matrix();
    // size
    public int viewWidth;
    public int viewHeight;

    public abstract void updateDrawRect(int bitmapWidth, int bitmapHeight, float viewWidth, float viewHeight, float bitmapScale, float offsetX, float offsetY);

    /**
     * Returns null and clears the subclass rectangle when there is no bitmap or it has zero size;
     * otherwise it rebuilds shaderMatrix and the draw rectangle.
     */
    public Bitmap updateBitmap() {
        final Bitmap bitmap = getDrawableBitmap();
        if (bitmap == null) {
            clearDrawRect();
            return null;
        }
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            clearDrawRect();
            return null;
        }

        float scale;
        float dx = 0;
        float dy = 0;

        // This is the area inside the border; for example, a 120-pixel view with a 10-pixel border
        // leaves 100.
        final float viewWidth = Math.round(this.viewWidth - borderWidth * 2f);
        final float viewHeight = Math.round(this.viewHeight - borderWidth * 2f);
        // Scale to cover the area inside the border and center the bitmap
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            scale = viewHeight / (float) bitmapHeight;
            dx = Math.round((viewWidth / scale - bitmapWidth) / 2f);
        } else {
            scale = viewWidth / (float) bitmapWidth;
            dy = Math.round((viewHeight / scale - bitmapHeight) / 2f);
        }
        shaderMatrix.setScale(scale, scale);
        // preTranslate shifts in bitmap units before scaling, and postTranslate then moves by
        // borderWidth in view pixels so the image starts inside the border.
        shaderMatrix.preTranslate(dx, dy);
        shaderMatrix.postTranslate(borderWidth, borderWidth);
        updateDrawRect(bitmapWidth, bitmapHeight, viewWidth, viewHeight, scale, dx, dy);
        return bitmap;
    }

    public ShapeImageBase() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    public void createShader() {
        final Bitmap bitmap = updateBitmap();

        if (bitmap != null) {
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return;
            }
            // CLAMP repeats the edge pixels beyond the bitmap bounds instead of tiling the image.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
        }
    }

    public abstract void clearDrawRect();

    public abstract void drawContent(Canvas canvas, Paint bitmapPaint, Paint borderPaint);

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIdTable.shapeImage, defStyleAttr, 0);
            borderColor = a.getColor(R.styleable.ShapeImageView_shape_borderColor, borderColor);
            borderWidth = a.getDimensionPixelSize(R.styleable.ShapeImageView_shape_borderWidth, borderWidth);
            alpha = a.getFloat(R.styleable.ShapeImageView_shape_alpha, alpha);
            circle = a.getBoolean(R.styleable.ShapeImageView_shape_circle, circle);
            a.recycle();
        }
        borderPaint.setColor(borderColor);
        // Converts the 0–1 alpha to 0–255; for example, 0.5 becomes 127.
        borderPaint.setAlpha((int) (alpha * 255));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Returns false when nothing was drawn, that is when no shader could be built or the size is
     * still zero.
     */
    public boolean draw(Canvas canvas) {
        if (shader == null) {
            createShader();
        }
        if (shader != null && viewWidth > 0 && viewHeight > 0) {
            drawContent(canvas, bitmapPaint, borderPaint);
            return true;
        }
        return false;
    }

    public final boolean isCircle() {
        return circle;
    }

    /**
     * Only invalidates the shader; the bitmap and matrix are rebuilt on the next draw.
     */
    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        shader = null;
        bitmapPaint.setShader(null);
    }

    public void setSize(int w, int h) {
        // Compares against the stored size, which for a circle is already squared.
        if (viewWidth == w && viewHeight == h) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        if (isCircle()) {
            // A circle uses a square of the smaller side; for example, 200x100 becomes 100x100.
            viewHeight = Math.min(w, h);
            viewWidth = viewHeight;
        }
        // The matrix is recomputed immediately only when a shader exists; otherwise the next draw
        // builds it.
        if (shader != null) {
            updateBitmap();
        }
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        if (borderPaint != null) {
            borderPaint.setAlpha((int) (alpha * 255));
        }

    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        if (borderPaint != null) {
            borderPaint.setStrokeWidth(borderWidth);
        }
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
    }

    public final void setCircle(boolean circle) {
        this.circle = circle;
    }

    public Bitmap getDrawableBitmap() {
        // Drawables that are not BitmapDrawable yield null, so draw returns false for them.
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return null;
        }

        return ((BitmapDrawable) drawable).getBitmap();
    }
}
