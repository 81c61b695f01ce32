// Stands in for the Zoom SDK's ZoomSDKInitializeListener.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {

    /** errorCode is ZoomError.ZOOM_ERROR_SUCCESS or another ZoomError code. */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    default void onZoomAuthIdentityExpired() {
    }
}
