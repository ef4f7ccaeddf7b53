package callback;

/** Told the outcome of a permission request; override the outcomes you need. */
public class PermissionCallback {
    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }
}
