package com.ralsaro.mebox_ebox.library.zoom_Helpers;

import us.zoom.sdk.MeetingOptions;

/**
 * Holds the meeting options chosen on the meeting settings screen, for the whole process.
 */
public class ZoomMeetingUISettingHelper {

    private static final MeetingOptions meetingOptions = new MeetingOptions();

    public static MeetingOptions getMeetingOptions() {
        return meetingOptions;
    }
}
