/*
 * A circular dial view: dragging a finger around its centre turns a progress angle between 0 and
 * 360 degrees. onDraw shows that angle as a gradient-filled disc, then a sector drawn with the
 * progress bitmap over the part not yet reached, then the background ring bitmap, then a thumb on
 * a circle. The view's size and touch centre come from the background bitmap decoded in the
 * constructor. setBitmaps has to run before the first layout or draw, because updateShader and
 * onDraw read progressBitmap and only setBitmaps assigns it. onTouchEvent turns successive touch
 * angles from angleBetween into deltas added to progressAngle; each redraw turns the angle into a
 * whole percent and tells the listener when that percent changes.
 */
package com.synelia.mxvideohdplayer.videoplayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.resources.ResourceIdTable;

import com.synelia.mxvideohdplayer.videoplayer.VideoPlayer.VideoFileUtils;
import com.veltalio.xvideosave.R;

/**
 * Touch handling assumes the view gets the size onMeasure asks for, since centerX and centerY are
 * fixed in the constructor and not taken from getWidth or getHeight.
 */
public class ArcProgressBar
        extends View {
    public final int defaultResId;
    /**
     * Angle in degrees of the previous touch point around the centre, as returned by angleBetween;
     * each move adds only the difference from it to the progress.
     */
    public float lastAngle;
    public float touchX;
    public float touchY;
    public float centerX;
    public float centerY;
    public float degree;
    public Context context;
    public Paint arcPaint;
    public Paint fillPaint;
    public RectF arcRect;
    public boolean enabled;
    public int backgroundResId;
    public int thumbResId;
    public float bitmapWidth;
    public float bitmapHeight;
    public Bitmap backgroundBitmap;
    public Bitmap progressBitmap;
    public Bitmap thumb;
    /**
     * Clockwise angle of progress, starting from the bottom of the dial; dragging keeps it within
     * 0 to 360.
     */
    public float progressAngle;
    /**
     * Last whole percent reported, so the listener is told only when the value changes.
     */
    public int percent;
    public OnPercentChangeListener percentChangeListener;
    public int thumbX, thumbY;
    /**
     * Radius of the circle the thumb's centre travels on.
     */
    public float arcRadius;
    public int savedPercent;
    public boolean dragging;
    public double diagonal;
    public int primaryColor;
    public int foregroundResId;

    @SuppressLint("ResourceType")
    public ArcProgressBar(final Context context,
                          AttributeSet attributeSet) {
        super(context, attributeSet);
        defaultResId = R.drawable.eq_bg_circle_on_close;
        degree = 0f;
        enabled = true;
        progressAngle = 0;
        percent = 0;
        savedPercent = 0;
        dragging = false;
        primaryColor = Color.parseColor("#2d6fec");
        this.context = context;
        // Index 0 of the styled attributes gives the foreground drawable and index 1 the
        // background; only the background is decoded in this constructor.
        TypedArray ta = context.obtainStyledAttributes(attributeSet,
                                                       ResourceIdTable.arcProgressBarAttrs);

        foregroundResId = ta.getResourceId(0,
                                           R.drawable.eq_bg_circle_on_close);
        backgroundResId = ta.getResourceId(1,
                                           R.drawable.eq_bg_circle_2);

        ta.recycle();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        arcPaint.setFilterBitmap(true);
        arcRect = new RectF();
        // This bitmap sets the measured size and the touch centre; setBitmaps decodes into
        // progressBitmap and does not replace it.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                                                        backgroundResId);
        bitmapWidth = backgroundBitmap.getWidth();
        bitmapHeight = backgroundBitmap.getHeight();
        diagonal = Math.sqrt(bitmapWidth * bitmapWidth + bitmapHeight * bitmapHeight);
        // The touch centre is the view's centre, where the ring is drawn: onMeasure makes the view
        // a square of the background width plus 10, so a 300px bitmap gives (155, 155).
        centerX = centerY = (bitmapWidth + 10) / 2;
    }

    /**
     * 計算兩點之間的角度
     */
    public final float angleBetween(float fromX,
                                    float fromY,
                                    float toX,
                                    float toY) {
        // Angles use screen coordinates, where y grows downward, so they increase clockwise from
        // the positive x axis. From (155,155) to (255,255), k is 1 and the result is 45; to
        // (255,55) it is 360 - 45 = 315.
        double angle;
        float dx = toX - fromX;
        float dy = toY - fromY;
        if (dx != 0) {
            float k = Math.abs(dy / dx);
            if (dx > 0) {
                if (dy >= 0) {
                    angle = Math.atan(k);
                } else {
                    angle = Math.PI * 2 - Math.atan(k);
                }
            } else {
                if (dy >= 0) {
                    angle = Math.PI - Math.atan(k);
                } else {
                    angle = Math.PI + Math.atan(k);
                }
            }
        } else {
            // A point straight below gives 90, but a point straight above, or on the centre
            // itself, gives -90 rather than 270; the wrap step in onTouchEvent absorbs the jump.
            angle = dy > 0 ? Math.PI / 2 : -Math.PI / 2;
        }
        return (float) (angle * 180 / Math.PI);
    }

    public final void loadThumb() {
        thumb = BitmapFactory.decodeResource(getResources(),
                                             R.drawable.eq_button_adjust_on);
    }

    /**
     * Maps the progress bitmap at its own size onto a rectangle centred in the view, so the scale
     * is 1 and only a translation is applied. With a 310px view and a 300px bitmap the bitmap
     * lands at (5,5,305,305). This must rerun whenever the view size or progressBitmap changes.
     */
    public final void updateShader() {
        // 計算背景圖縮放 ，保持比例不變，適配父view
        Matrix matrix = new Matrix();
        float bitmapWidth = progressBitmap.getWidth();
        float bitmapHeight = progressBitmap.getHeight();
        RectF bitmapRect = new RectF(0,
                                     0,
                                     bitmapWidth,
                                     bitmapHeight);
        RectF viewRect = new RectF((getWidth() - bitmapWidth) / 2,
                                   (getHeight() - bitmapHeight) / 2,
                                   (getWidth() + bitmapWidth) / 2,
                                   (getHeight() + bitmapHeight) / 2);
        matrix.setRectToRect(bitmapRect,
                             viewRect,
                             Matrix.ScaleToFit.CENTER);
        BitmapShader shader = new BitmapShader(progressBitmap,
                                               Shader.TileMode.CLAMP,
                                               Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        arcPaint.setShader(shader);
        // arcRect receives the same centred bounds, so drawArc in onDraw paints exactly over the
        // shader's bitmap.
        matrix.mapRect(arcRect,
                       bitmapRect);
    }

    public final void updateProgress() {
        // Truncates degrees to percent: 180 degrees gives 50, and 359 gives 99, so 100 is reached
        // only at a full 360.
        int newPercent = (int) (progressAngle / 3.6f);
        if (newPercent != percent) {
            percent = newPercent;
            if (percentChangeListener != null) {
                percentChangeListener.onPercentChanged(newPercent);
            }
        }
    }

    public void setBitmaps(int backgroundResId,
                           int thumbResId) {
        this.backgroundResId = backgroundResId;
        this.thumbResId = thumbResId;
        // The flag is read only here, so setEnable by itself does not swap the bitmaps until
        // setBitmaps is called again.
        if (enabled) {
            //後景 亮
            progressBitmap = BitmapFactory.decodeResource(getResources(),
                                                          backgroundResId);
            thumb = BitmapFactory.decodeResource(getResources(),
                                                 thumbResId);
        } else {
            // disabled: grey background and thumb
            progressBitmap = BitmapFactory.decodeResource(getResources(),
                                                          R.drawable.eq_bg_circle_on_close);
            thumb = BitmapFactory.decodeResource(getResources(),
                                                 R.drawable.eq_button_adjust_close);
        }

        // The radius is half of the background width minus the value VideoFileUtils.dpToPx returns
        // for 20, so the thumb sits inside the ring and not on its edge.
        arcRadius = (bitmapWidth - VideoFileUtils.dpToPx(context,
                                                         20)) / 2;

        updateShader();

        invalidate();
    }


    public final void resetThumb() {
        thumb = BitmapFactory.decodeResource(getResources(),
                                             thumbResId);
    }

    public float getDegree() {
        return degree;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDraw(Canvas canvas) {
        // updateProgress runs inside onDraw, so the listener is called during drawing, once per
        // frame at most.
        if (backgroundBitmap == null) {
            return;
        }
        updateProgress();

        float diffAngle = 90f;
        // The thumb angle is the progress plus 90 degrees, so progress 0 puts the thumb straight
        // below the centre; at progress 90 the angle is 180 and the thumb sits arcRadius to the
        // left of the centre.
        thumbX = (int) (getWidth() / 2 + arcRadius * Math.cos(
                (progressAngle + diffAngle) * Math.PI / 180));
        thumbY = (int) (getHeight() / 2 + arcRadius * Math.sin(
                (progressAngle + diffAngle) * Math.PI / 180));
        if (enabled) {
            // The gradient's end points come from the thumb position, so a new shader is built on
            // each frame.
            fillPaint.setShader(new LinearGradient(thumbY,
                                                   0,
                                                   0,
                                                   thumbX,
                                                   new int[]{getResources().getColor(
                                                           R.color.colorPrimary),
                                                             getResources().getColor(
                                                                     R.color.colorPrimaryDark)},
                                                   null,
                                                   Shader.TileMode.MIRROR));
        } else {
            // Both colours are the same, so the disabled disc is a flat silver fill.
            fillPaint.setShader(new LinearGradient(0,
                                                   0,
                                                   0,
                                                   40,
                                                   new int[]{getResources().getColor(
                                                           R.color.silver_one),
                                                             getResources().getColor(
                                                                     R.color.silver_one)},
                                                   null,
                                                   Shader.TileMode.CLAMP));
        }
        canvas.drawCircle(getWidth() / 2,
                          getHeight() / 2,
                          progressBitmap.getWidth() / 2,
                          fillPaint);

        // The sector covers what the progress has not reached yet, so the gradient shows only
        // where the thumb has passed. At progress 0 it starts at 85 and sweeps 360, hiding
        // everything; at 180 it starts at 265 and sweeps 180, ending at 85, which uncovers the
        // left half. The 5 degree offset from the thumb angle leaves the uncovered edge slightly
        // past the thumb.
        canvas.drawArc(arcRect,
                       85 + progressAngle,
                       360 - progressAngle,
                       true,
                       arcPaint);
        // The ring bitmap is drawn after the disc and the sector, so it frames them; the thumb is
        // drawn last so it stays on top.
        canvas.drawBitmap(backgroundBitmap,
                          (getWidth() - bitmapWidth) / 2,
                          (getHeight() - bitmapHeight) / 2,
                          null);
        if (thumb != null) {
            canvas.drawBitmap(thumb,
                              thumbX - thumb.getWidth() / 2,
                              thumbY - thumb.getHeight() / 2,
                              null);
        }
    }

    @Override
    public void onLayout(boolean changed,
                         int left,
                         int top,
                         int right,
                         int bottom) {
        super.onLayout(changed,
                       left,
                       top,
                       right,
                       bottom);
        updateShader();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        // The specs are ignored and both sides use the background width plus 10, matching the
        // centre worked out in the constructor.
        setMeasuredDimension((int) bitmapWidth + 10,
                             (int) bitmapWidth + 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // the effect panel scrolls: the drag around the arc stays with the arc
                getParent().requestDisallowInterceptTouchEvent(true);
                touchX = event.getX();
                touchY = event.getY();
                // Storing the angle of the down point makes the first move add only the distance
                // dragged since the finger landed, not a jump to the finger's position.
                lastAngle = angleBetween(centerX,
                                         centerY,
                                         touchX,
                                         touchY);
                // The pressed-state thumb image is shown while dragging; resetThumb restores the
                // one chosen in setBitmaps.
                loadThumb();
                break;
            case MotionEvent.ACTION_UP:
                resetThumb();
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetThumb();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                float currentAngle = angleBetween(centerX,
                                                  centerY,
                                                  touchX,
                                                  touchY);
                float moveAngle = currentAngle - lastAngle;
                // Corrects for crossing the 0/360 boundary: going from 350 to 5 gives -345, which
                // becomes +15. Any step between -270 and 270 is taken as it is.
                if (moveAngle < -270) {
                    moveAngle += 360;
                } else if (moveAngle > 270) {
                    moveAngle -= 360;
                }
                lastAngle = currentAngle;
                progressAngle += moveAngle;
                // Progress stops at both ends and does not wrap, so dragging past a full turn
                // holds it at 360 until the finger turns back.
                if (progressAngle > 360) {
                    progressAngle = 360f;
                }
                if (progressAngle < 0) {
                    progressAngle = 0f;
                }
                break;
            // Other actions are consumed without a redraw.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Only stores the flag; onTouchEvent and onDraw read it directly, while the bitmaps follow it
     * at the next setBitmaps.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnPercentChangeListener(OnPercentChangeListener listener) {
        percentChangeListener = listener;
    }

    public void setPrimarycolor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getValue() {
        // Turns the angle into a 0 to 1000 scale: 180 degrees gives 500.
        return (int) (progressAngle / 360 * 1000);
    }

    public void setValue(int value) {
        // The inverse of getValue: 250 gives 90 degrees, which updateProgress reports as 25
        // percent at the next draw.
        progressAngle = 1f * value / 1000 * 360;
        invalidate();
    }

    /**
     * Called from onDraw with the whole percent, 0 to 100, each time it changes.
     */
    public interface OnPercentChangeListener {
        void onPercentChanged(int percent);
    }

}
