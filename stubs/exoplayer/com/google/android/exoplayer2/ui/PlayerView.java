// Stands in for ExoPlayer 2's PlayerView: shows which media its player holds and the player's state.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A centred text line stands in for the video surface and playback controls of ExoPlayer's
 * PlayerView, which renders the player's video; nothing is decoded or shown here.
 */
public class PlayerView extends FrameLayout {

    private final TextView status;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        this.player = player;
        if (player != null) {
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    show(playWhenReady, playbackState);
                }
            });
            show(player.getPlayWhenReady(), player.getPlaybackState());
        } else {
            status.setText("");
        }
    }

    public Player getPlayer() {
        return player;
    }

    private void show(boolean playWhenReady, int state) {
        String media = "";
        if (player instanceof SimpleExoPlayer && ((SimpleExoPlayer) player).getMediaSource() != null) {
            media = String.valueOf(((SimpleExoPlayer) player).getMediaSource().getUri());
        }
        String[] states = {"idle", "buffering", "ready", "ended"};
        status.setText("Video (not played here): " + media + "\n" + states[state - 1] + (playWhenReady ? ", play" : ", paused"));
    }
}
