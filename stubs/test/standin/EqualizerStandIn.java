/*
 * STAND-IN for the device's equalizer engine (android.media.audiofx.Equalizer). Robolectric's own
 * shadow knows only the band count: it has no level range and fails reading a band level. This one
 * behaves like a common device's five-band equalizer: levels from -1500 to 1500 millibels, each
 * band keeping the level last set (0 at first). Use it with @Config(shadows = EqualizerStandIn.class).
 */
package standin;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class EqualizerStandIn extends ShadowEqualizer {
    public static final short MIN_LEVEL = -1500, MAX_LEVEL = 1500;
    private final short[] levels = new short[5];

    @Implementation
    protected short getNumberOfBands() {
        return (short) levels.length;
    }

    @Implementation
    protected short[] getBandLevelRange() {
        return new short[]{MIN_LEVEL, MAX_LEVEL};
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        if (level < MIN_LEVEL || level > MAX_LEVEL) {
            throw new IllegalArgumentException("bad parameter value");
        }
        levels[band] = level;
    }
}
