/*
 * Shows a screen of switches that read and write meeting options. Some options live in the Zoom
 * SDK's meeting settings helper, and the others are public fields on the object returned by
 * ZoomMeetingUISettingHelper.getMeetingOptions(). onCreate fills each direct Switch child of the
 * settings container from its stored value through initCheck. onCheckedChanged writes each toggle
 * back to the same store, so the two switch statements must stay in step id by id. The custom UI
 * switch is handled apart from the rest: while it is on, the whole settings container is hidden.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.library.zoom_Helpers.ZoomMeetingUISettingHelper;

import us.zoom.sdk.ZoomSDK;

public class MeetingSettingActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Holds the switches that get wired to this listener; it is kept as a field so
	 * onCheckedChanged can show or hide it when the custom UI switch flips.
	 */
	LinearLayout settingContain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_setting);
		Switch btn = (Switch)findViewById(R.id.btn_custom_ui);
		// The custom UI switch is set before its listener is attached at the end of onCreate, so
		// this first setChecked does not call setCustomizedMeetingUIEnabled back.
		boolean isEnable = ZoomSDK.getInstance().getMeetingSettingsHelper().isCustomizedMeetingUIEnabled();
		btn.setChecked(isEnable);
		settingContain = (LinearLayout)findViewById(R.id.settings_contain);
		settingContain.setVisibility(isEnable ? View.GONE : View.VISIBLE);
		int count = settingContain.getChildCount();
		// Only direct children are scanned, so a Switch nested inside another layout within the
		// container gets neither a listener nor an initial value.
		for(int i = 0; i < count; i++) {
			View v = settingContain.getChildAt(i);
			if (v != null && v instanceof Switch) {
				Switch s = (Switch)v;
				// The listener is attached before initCheck runs. When the stored value differs
				// from the switch's inflated state, setChecked fires onCheckedChanged and writes
				// that same value back to its store; an unchanged state fires nothing.
				s.setOnCheckedChangeListener(this);
				initCheck(s);
			}
		}
		btn.setOnCheckedChangeListener(this);

	}
	/**
	 * Sets a switch from the store that onCheckedChanged writes for the same id. An id with no
	 * case, or with an empty case, leaves the switch as the layout inflated it.
	 */
	private void initCheck(Switch s) {
		switch (s.getId()) {
			case R.id.btn_mute_my_mic:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isMuteMyMicrophoneWhenJoinMeetingEnabled());
				break;
			case R.id.btn_turn_off_video:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isTurnOffMyVideoWhenJoinMeetingEnabled());
				break;
			// The audio dialog switch and the two force video switches read no stored value, so
			// they open in their layout state and only pass on changes the user makes.
			case R.id.btn_show_audio_select_dialog:
				break;
			case R.id.btn_auto_connect_audio:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isAutoConnectVoIPWhenJoinMeetingEnabled());
				break;
			case R.id.btn_force_start_video:
				break;
			case R.id.btn_force_stop_video:
				break;
			case R.id.btn_no_end_dialog:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_meeting_end_message);
				break;
			case R.id.btn_no_video_title_share:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isNoVideoTileOnShareScreenEnabled());
				break;
			case R.id.btn_hidden_title_bar:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_titlebar);
				break;
			case R.id.btn_hidden_bottom_bar:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_bottom_toolbar);
				break;
			case R.id.btn_hidden_invite:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_invite);
				break;
			case R.id.btn_invite_option_enable_all:
				// Shows as checked only when invite_options equals 255 exactly. Any other stored
				// value shows as off, and toggling replaces it with 255 or 0 rather than restoring
				// it.
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().invite_options == 255);
				break;
			case R.id.btn_hidden_dial_in_via_phone:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_dial_in_via_phone);
				break;
			case R.id.btn_gallery_video:
				// Inverted: the switch means gallery view is on, while the stored flag means it is
				// disabled, so a disabled flag of false shows as checked.
				s.setChecked(!ZoomSDK.getInstance().getMeetingSettingsHelper().isGalleryVideoViewDisabled());
				break;
			case R.id.btn_hide_no_video_user:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isHideNoVideoUsersEnabled());
				break;
			case R.id.btn_auto_switch_video:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isSwitchVideoLayoutAccordingToUserCountEnabled());
				break;
			case R.id.btn_show_larger_share:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isLargeShareVideoSceneEnabled());
				break;
			case R.id.btn_no_video:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_video);
				break;
			case R.id.btn_no_audio:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_audio);
				break;
			case R.id.btn_show_tool_bar:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isAlwaysShowMeetingToolbarEnabled());
				break;
			case R.id.btn_no_drive_mode:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_driving_mode);
				break;
			case R.id.btn_no_tips_user_event:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isNoUserJoinOrLeaveTipEnabled());
				break;
			case R.id.btn_no_meeting_error_message:
				s.setChecked(ZoomMeetingUISettingHelper.getMeetingOptions().no_meeting_error_message);
				break;
			case R.id.btn_no_leave_btn:
				s.setChecked(ZoomSDK.getInstance().getMeetingSettingsHelper().isNoLeaveMeetingButtonForHostEnabled());
				break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case writes isChecked to the store that initCheck reads for that id, where it reads
		// one. A new switch therefore needs a case in both methods.
		switch (buttonView.getId()) {
			case R.id.btn_mute_my_mic:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setMuteMyMicrophoneWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_turn_off_video:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setTurnOffMyVideoWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_show_audio_select_dialog:
				// Checked passes true straight to
				// disableAutoShowSelectJoinAudioDlgWhenJoinMeeting, so the switch's on state is
				// the disabling one.
				ZoomSDK.getInstance().getMeetingSettingsHelper().disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_auto_connect_audio:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setAutoConnectVoIPWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_force_start_video:
				ZoomSDK.getInstance().getMeetingSettingsHelper().enableForceAutoStartMyVideoWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_force_stop_video:
				ZoomSDK.getInstance().getMeetingSettingsHelper().enableForceAutoStopMyVideoWhenJoinMeeting(isChecked);
				break;
			case R.id.btn_no_end_dialog:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_meeting_end_message = isChecked;
				break;
			case R.id.btn_no_video_title_share:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setNoVideoTileOnShareScreenEnabled(isChecked);
				break;
			case R.id.btn_hidden_title_bar:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_titlebar = isChecked;
				break;
			case R.id.btn_hidden_bottom_bar:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_bottom_toolbar = isChecked;
				break;
			case R.id.btn_hidden_invite:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_invite = isChecked;
				break;
			case R.id.btn_invite_option_enable_all:
				// Collapses the value to exactly 255 or 0, the only values initCheck tells apart.
				ZoomMeetingUISettingHelper.getMeetingOptions().invite_options = isChecked ? 255 : 0;
				break;
			case R.id.btn_hidden_dial_in_via_phone:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_dial_in_via_phone = isChecked;
				break;
			case R.id.btn_gallery_video:
				// Negated to match the inversion in initCheck: checked stores disabled = false.
				ZoomSDK.getInstance().getMeetingSettingsHelper().setGalleryVideoViewDisabled(!isChecked);
				break;
			case R.id.btn_hide_no_video_user:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setHideNoVideoUsersEnabled(isChecked);
				break;
			case R.id.btn_auto_switch_video:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setSwitchVideoLayoutAccordingToUserCountEnabled(isChecked);
				break;
			case R.id.btn_show_larger_share:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setLargeShareVideoSceneEnabled(isChecked);
				break;
			case R.id.btn_no_video:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_video = isChecked;
				break;
			case R.id.btn_no_audio:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_audio = isChecked;
				break;
			case R.id.btn_show_tool_bar:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setAlwaysShowMeetingToolbarEnabled(isChecked);
				break;
			case R.id.btn_no_drive_mode:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_driving_mode = isChecked;
				break;
			case R.id.btn_no_tips_user_event:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setNoUserJoinOrLeaveTipEnabled(isChecked);
				break;
			case R.id.btn_no_meeting_error_message:
				ZoomMeetingUISettingHelper.getMeetingOptions().no_meeting_error_message = isChecked;
				break;
			case R.id.btn_no_leave_btn:
				ZoomSDK.getInstance().getMeetingSettingsHelper().setNoLeaveMeetingButtonForHostEnabled(isChecked);
				break;
			case R.id.btn_custom_ui:
				// Saves the flag and toggles the container in one step, keeping the visibility
				// rule applied in onCreate.
				ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(isChecked);
				settingContain.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				break;
		}
	}
}
