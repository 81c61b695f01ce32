/*
 * Plays one YouTube video with the YouTube Android Player API, using the API key held in the
 * shared Store. onCreate starts initialization, which reports back to onInitializationSuccess or
 * onInitializationFailure. A recoverable failure shows a dialog, and initialization is retried
 * when that dialog returns. The video comes from the intent's "url" extra when present, otherwise
 * from the resource in the Store.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Request code that ties the recovery dialog to onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.youtubeplayer);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(Store.getInstance().amphiProperties.getYOUTUBE_API_KEY(), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // When the player restored its own state, as after a configuration change, nothing is
        // loaded again, so playback carries on.
        if (!wasRestored) {

            // loadVideo starts playing at once. The Store branch uses cueVideo, which loads the
            // video without playing it, and titles the bar with the resource name.
            if (getIntent().getStringExtra("url") != null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>E-Box</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>E-Box</font>"));
                }

                getActionBar().setHomeButtonEnabled(true);
                getActionBar().setDisplayHomeAsUpEnabled(true);

                player.loadVideo(getIntent().getStringExtra("url"));
            }
            else
            {
                getActionBar().setTitle(Store.getInstance().secretCodeResponse.getAmphiResource().getName());

                player.cueVideo(Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recovery dialog triggers a retry, whatever its resultCode.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization after a recovery dialog
            getYouTubePlayerProvider().initialize(Store.getInstance().amphiProperties.getYOUTUBE_API_KEY(), YouTubePlayerActivity.this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The Up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu has no entries.
        return true;
    }
}
