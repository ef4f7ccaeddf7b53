/*
 * Wraps one private SharedPreferences file behind a process-wide singleton. The key constants name
 * the entries, and the typed put and get pairs read and write them. Each put uses apply, so the
 * value is visible in memory at once and written to disk in the background. Each get returns the
 * caller's default when the key is absent. Callers must read a key with the same type they wrote
 * it with, or SharedPreferences throws ClassCastException.
 */
package video.controls;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's stored settings (sound effects, volume, brightness, resume positions). */
public final class SettingsStore {
    public static final String KEY_EFFECTS_ON = "effects_on";
    /** Followed by the band number 0..4. */
    public static final String KEY_BAND_LEVEL = "band_level";
    public static final String KEY_BASS_STRENGTH = "bass_strength";
    public static final String KEY_VIRTUALIZER_STRENGTH = "virtualizer_strength";
    public static final String KEY_REVERB_PRESET = "reverb_preset";
    public static final String KEY_PAN = "pan";
    public static final String KEY_STREAM_VOLUME = "stream_volume";
    public static final String KEY_PRESET_NAME = "preset_name";
    public static final String KEY_VOLUME = "volume_effect";
    public static final String KEY_VOLUME_PROGRESS = "volume_progress";
    public static final String KEY_RESUME_BY_DEFAULT = "resume_by_default";
    /** Followed by the video's path. */
    public static final String KEY_POSITION = "position_";
    public static final String VOLUME = "volume";
    /** Window brightness 0..1; 101 when none is stored. */
    public static final String BRIGHTNESS = "brightness";
    public static final String VOLUME_PERCENT = "volume_percent";
    public static final String VOLUME_LEVEL = "volume_level";

    /**
     * The cached store; it is replaced when a call arrives with a different application context.
     */
    private static SettingsStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        // Holding the application context, not the caller's activity, keeps the singleton from
        // keeping an activity alive.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("video_player_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls share one instance and one preferences object.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        // Compares against the application context it was built with; any mismatch builds a fresh
        // store for the new context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply queues the write, so a value read back right after a put already sees the new
        // value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }
}
