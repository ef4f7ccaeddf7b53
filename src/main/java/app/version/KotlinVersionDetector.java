package app.version;

import uc.b_2;

public final class KotlinVersionDetector {

  /** Returns the Kotlin runtime version, or null when the runtime is not available. */
  public static String getKotlinVersion() {
    // Only NoClassDefFoundError is caught; any other error reaches the caller.
    try {
      return b_2.p.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
