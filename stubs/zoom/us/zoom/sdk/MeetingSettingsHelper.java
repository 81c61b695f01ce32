// Stands in for the Zoom SDK's MeetingSettingsHelper: the meeting settings, kept in memory.
package us.zoom.sdk;

/**
 * Keeps each meeting setting as a plain field that starts false, and each getter returns whatever
 * its setter last stored. Unlike the Zoom SDK, where these settings change how a meeting looks and
 * runs, nothing stored here reaches any meeting.
 */
public class MeetingSettingsHelper {

    private boolean customizedMeetingUI;
    private boolean muteMyMicrophoneWhenJoin;
    private boolean turnOffMyVideoWhenJoin;
    private boolean autoConnectVoIPWhenJoin;
    private boolean noVideoTileOnShareScreen;
    private boolean galleryVideoViewDisabled;
    private boolean hideNoVideoUsers;
    private boolean switchVideoLayoutAccordingToUserCount;
    private boolean largeShareVideoScene;
    private boolean alwaysShowMeetingToolbar;
    private boolean noUserJoinOrLeaveTip;
    private boolean noLeaveMeetingButtonForHost;
    private boolean autoShowSelectJoinAudioDlgDisabled;
    private boolean forceAutoStartMyVideo;
    private boolean forceAutoStopMyVideo;

    MeetingSettingsHelper() {
    }

    public boolean isCustomizedMeetingUIEnabled() { return customizedMeetingUI; }
    public void setCustomizedMeetingUIEnabled(boolean enabled) { customizedMeetingUI = enabled; }

    public boolean isMuteMyMicrophoneWhenJoinMeetingEnabled() { return muteMyMicrophoneWhenJoin; }
    public void setMuteMyMicrophoneWhenJoinMeeting(boolean enabled) { muteMyMicrophoneWhenJoin = enabled; }

    public boolean isTurnOffMyVideoWhenJoinMeetingEnabled() { return turnOffMyVideoWhenJoin; }
    public void setTurnOffMyVideoWhenJoinMeeting(boolean enabled) { turnOffMyVideoWhenJoin = enabled; }

    public boolean isAutoConnectVoIPWhenJoinMeetingEnabled() { return autoConnectVoIPWhenJoin; }
    public void setAutoConnectVoIPWhenJoinMeeting(boolean enabled) { autoConnectVoIPWhenJoin = enabled; }

    public boolean isNoVideoTileOnShareScreenEnabled() { return noVideoTileOnShareScreen; }
    public void setNoVideoTileOnShareScreenEnabled(boolean enabled) { noVideoTileOnShareScreen = enabled; }

    public boolean isGalleryVideoViewDisabled() { return galleryVideoViewDisabled; }
    public void setGalleryVideoViewDisabled(boolean disabled) { galleryVideoViewDisabled = disabled; }

    public boolean isHideNoVideoUsersEnabled() { return hideNoVideoUsers; }
    public void setHideNoVideoUsersEnabled(boolean enabled) { hideNoVideoUsers = enabled; }

    public boolean isSwitchVideoLayoutAccordingToUserCountEnabled() { return switchVideoLayoutAccordingToUserCount; }
    public void setSwitchVideoLayoutAccordingToUserCountEnabled(boolean enabled) { switchVideoLayoutAccordingToUserCount = enabled; }

    public boolean isLargeShareVideoSceneEnabled() { return largeShareVideoScene; }
    public void setLargeShareVideoSceneEnabled(boolean enabled) { largeShareVideoScene = enabled; }

    public boolean isAlwaysShowMeetingToolbarEnabled() { return alwaysShowMeetingToolbar; }
    public void setAlwaysShowMeetingToolbarEnabled(boolean enabled) { alwaysShowMeetingToolbar = enabled; }

    public boolean isNoUserJoinOrLeaveTipEnabled() { return noUserJoinOrLeaveTip; }
    public void setNoUserJoinOrLeaveTipEnabled(boolean enabled) { noUserJoinOrLeaveTip = enabled; }

    public boolean isNoLeaveMeetingButtonForHostEnabled() { return noLeaveMeetingButtonForHost; }
    public void setNoLeaveMeetingButtonForHostEnabled(boolean enabled) { noLeaveMeetingButtonForHost = enabled; }

    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable) { autoShowSelectJoinAudioDlgDisabled = disable; }

    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable) { forceAutoStartMyVideo = enable; }

    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable) { forceAutoStopMyVideo = enable; }
}
