/*
 * Draws a round progress gauge: a light gray full ring, a blue arc over it that starts at the top
 * and covers progress/max of a turn, and the whole-number percentage in the middle. Each setter
 * stores its value and calls invalidate, so onDraw repaints from the current progress and max.
 */
package com.synelia.mxvideohdplayer.videoplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress, with the percentage in its middle. */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float progress;
    private int max = 100;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp, scaled to pixels by the screen density: at density 2 the 8 dp rings are
        // 16 px wide and the text is 36 px.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setColor(0xFF1877F2);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    /** Clamped to 0..max. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, so max stays positive and the divisions in onDraw
        // are never by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by half its stroke so the stroke, which is centred on the box edge, is
        // not clipped by the view bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(box, 0, 360, false, ringPaint);
        // A start angle of -90 is twelve o'clock. With progress 25 and max 100 the sweep is 360 *
        // 25 / 100 = 90 degrees, a quarter turn clockwise.
        canvas.drawArc(box, -90, 360 * progress / max, false, progressPaint);
        // ascent is negative, so this puts the text's middle at the view's middle: with ascent -14
        // and descent 4, y = height / 2 + 5.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The cast truncates the percentage: progress 33.7 of 100 shows "33%", and progress 50 of
        // max 200 shows "25%".
        canvas.drawText((int) (progress * 100 / max) + "%", getWidth() / 2f, y, textPaint);
    }
}
