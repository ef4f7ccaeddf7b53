/*
 * Builds a ConnectionConfig from the max header count and max line length params, with each set to
 * -1 when the name is absent.
 */
package http.params;

import config.ConnectionConfig;

@Deprecated
public final class ConnectionConfigFactory {

    public static ConnectionConfig buildConfig(HttpParams params) {
        return ConnectionConfig.custom()
                .setMaxHeaderCount(params.getInt("http.connection.max-header-count", -1))
                .setMaxLineLength(params.getInt("http.connection.max-line-length", -1))
                .build();
    }
}
