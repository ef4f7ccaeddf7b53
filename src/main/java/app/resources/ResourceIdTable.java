package app.resources;

import com.veltalio.xvideosave.R;

/** Attribute arrays the custom views read with obtainStyledAttributes. */
public final class ResourceIdTable {
    private ResourceIdTable() {
    }

    /** ShapeImageView: 0 alpha, 1 border colour, 2 border width, 4 corner radius, 6 circle. */
    public static final int[] shapeImage = R.styleable.ShapeImageView;
}
