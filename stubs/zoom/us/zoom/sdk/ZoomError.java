// Stands in for the Zoom SDK's ZoomError codes.
package us.zoom.sdk;

public final class ZoomError {

    public static final int ZOOM_ERROR_SUCCESS = 0;
    public static final int ZOOM_ERROR_DEVICE_NOT_SUPPORTED = 99;

    private ZoomError() {
    }
}
