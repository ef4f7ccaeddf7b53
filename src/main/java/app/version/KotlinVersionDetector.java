package app.version;

import kotlin.KotlinVersion;

public final class KotlinVersionDetector {

  /** Returns the Kotlin runtime version, or null when the runtime is not available. */
  public static String getKotlinVersion() {
    // Only NoClassDefFoundError is caught; any other error reaches the caller.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
