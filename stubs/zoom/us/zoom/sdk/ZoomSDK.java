// Stands in for the Zoom SDK's ZoomSDK (the meeting SDK is not available here): settings are kept in memory and
// initialising reports that meetings cannot be run on this device.
package us.zoom.sdk;

import android.content.Context;

public final class ZoomSDK {

    private static final ZoomSDK INSTANCE = new ZoomSDK();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();

    private ZoomSDK() {
    }

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    /** Never true: there is no meeting SDK behind this stand-in. */
    public boolean isInitialized() {
        return false;
    }

    /** Answers the listener at once with ZOOM_ERROR_DEVICE_NOT_SUPPORTED. */
    public void initialize(Context context, ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_DEVICE_NOT_SUPPORTED, 0);
    }
}
