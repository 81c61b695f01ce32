/*
 * Shows a waiting text, makes sure the meeting SDK is initialised, then hands the meeting link to
 * whatever app can open it and closes itself. This activity is passed as the callback to
 * initialize, so onZoomSDKInitializeResult carries the flow on from there.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.interfaces.AuthConstants;
import com.ralsaro.mebox_ebox.interfaces.InitAuthSDKCallback;

import us.zoom.sdk.ZoomError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;

/**
 * Joins the tutoring class whose meeting is Store.meetingId (set by the caller, with
 * Store.batchClassId). The meeting SDK is initialised first; when it cannot be, the user is told
 * and the screen closes.
 */
public class InitAuthSDKActivity extends Activity implements InitAuthSDKCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("Joining the class...");
        setContentView(textView);

        // An SDK that was initialised earlier is not initialised again, and the join goes ahead at
        // once.
        if (ZoomSDK.getInstance().isInitialized()) {
            joinClass();
        } else {
            ZoomSDKInitParams params = new ZoomSDKInitParams();
            params.appKey = AuthConstants.SDK_KEY;
            params.appSecret = AuthConstants.SDK_SECRET;
            params.domain = AuthConstants.WEB_DOMAIN;
            ZoomSDK.getInstance().initialize(this, this, params);
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (errorCode == ZoomError.ZOOM_ERROR_SUCCESS) {
            joinClass();
        } else {
            Toast.makeText(this, "The class cannot be joined: the meeting service is unavailable (error " + errorCode + ")", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Opens the class's meeting link in the meeting app.
     */
    private void joinClass() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + AuthConstants.WEB_DOMAIN + "/j/" + Store.getInstance().meetingId)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No meeting app installed", Toast.LENGTH_LONG).show();
        }
        // The screen finishes whether or not an app took the link.
        finish();
    }
}
