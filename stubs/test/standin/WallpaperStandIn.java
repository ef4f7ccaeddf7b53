/*
 * STAND-IN for the device's wallpaper service (android.app.WallpaperManager). Robolectric's own
 * shadow of it cannot load on SDK 35 (it refers to android.app.wallpaper.WallpaperDescription,
 * which that runtime lacks). This one keeps the bitmap it is given as the wallpaper and gives it
 * back. Use it with @Config(shadows = WallpaperStandIn.class).
 */
package standin;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class WallpaperStandIn {
    private Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Implementation
    protected Bitmap getBitmap() {
        return wallpaper;
    }
}
