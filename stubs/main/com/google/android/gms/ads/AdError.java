/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries here). An ad service is not
 * rebuilt: every load reports the failure the SDK reports when there is no ad (code 3, "No fill.").
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
