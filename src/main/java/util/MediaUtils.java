package util;

import java.util.Locale;

/** Media helpers for the video list and the player. */
public class MediaUtils {
    /** Where the last "return" call came from, went to and in which state (logged by the list). */
    public static String returnCallSource;
    public static String returnCallTarget;
    public static String returnCallState;

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on; a negative value counts as 0. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
