/*
 * Stand-in for the remote config server, which can't be had here. It answers from local values
 * only: a key that has no value gives "", so ads stay off unless a value turns them on.
 */
package remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfig {
    private static final Map<String, String> values = new HashMap<>();

    private RemoteConfig() {
    }

    public static synchronized String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** Sets a local value, as a fetch from the server would. */
    public static synchronized void setValue(String key, String value) {
        values.put(key, value);
    }

    public static synchronized void clear() {
        values.clear();
    }
}
