package app.resources;

import com.veltalio.xvideosave.R;

/** Styleable attribute arrays the custom views read (res/values/attrs_player.xml, attrs_whatsapp.xml). */
public final class ResourceIdTable {
    /** ArcProgressBar: 0 foreground drawable, 1 background drawable. */
    public static final int[] arcProgressBarAttrs = R.styleable.ArcProgressBar;
    /** app/shape images: 0 border alpha, 1 border colour, 2 border width, 4 corner radius, 6 circle. */
    public static final int[] shapeImage = R.styleable.ShapeImageView;

    private ResourceIdTable() {
    }
}
