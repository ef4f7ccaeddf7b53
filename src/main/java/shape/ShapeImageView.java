package shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.shape.ShapeImageBase;

/**
 * An ImageView that draws its picture through the shape a subclass gives in createShape(); it falls
 * back to the plain ImageView drawing while the shape has nothing to draw.
 */
public abstract class ShapeImageView extends AppCompatImageView {
    private ShapeImageBase shape;

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getShape().init(context, attrs, 0);
        getShape().setDrawable(getDrawable());
    }

    public abstract ShapeImageBase createShape();

    private ShapeImageBase getShape() {
        if (shape == null) {
            shape = createShape();
        }
        return shape;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getShape().setDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        getShape().setDrawable(getDrawable());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getShape().setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!getShape().draw(canvas)) {
            super.onDraw(canvas);
        }
    }
}
