/*
 * Plays a resource's video in a full-screen VideoView with playback controls, starting as soon as
 * the media is prepared. A link beginning with "/" is resolved against the server held in Store,
 * and the session cookie travels as a request header. A missing link or a playback error ends in a
 * toast rather than a crash.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the video of a resource. Extras: "link" (a full URL, or a path on the configured server)
 * and "title" (shown in the action bar).
 */
public class VideoResourcePlayer extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        videoView = new VideoView(this);
        setContentView(videoView);
        if (getActionBar() != null) {
            getActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        String link = getIntent().getStringExtra("link");
        // Without a link nothing else is set up, and the screen stays on an empty video view.
        if (link == null) {
            Toast.makeText(this, "No video to play", Toast.LENGTH_LONG).show();
            return;
        }
        // A server path is played from the configured server, with the session cookie.
        if (link.startsWith("/")) {
            // A domain containing "192.168" takes the protocol_local string resource instead of
            // the configured protocol. Either one is prefixed unchanged, so it must already carry
            // its separator: "/v/a.mp4" on port 8080 becomes protocol + serverName +
            // ":8080/v/a.mp4".
            String protocol = Store.getInstance().amphiProperties.getDomain().contains("192.168") ? getString(R.string.protocol_local) : Store.getInstance().amphiProperties.getProtocol();
            link = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + link;
        }
        Map<String, String> headers = new HashMap<>();
        // The cookie is attached whatever the link, so a full URL also receives the session id.
        headers.put("Cookie", "JSESSIONID=" + Store.getInstance().sessionId);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(VideoResourcePlayer.this, "Unable to play this video", Toast.LENGTH_LONG).show();
                // Returning true marks the error handled, so the player shows no dialog of its own
                // and does not go on to report completion.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(link), headers);
    }
}
