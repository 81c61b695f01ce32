/*
 * Shows the first question of the current quiz from the shared Store and lets the user answer it
 * with up to three video tiles. onCreateView reads the question's description and decides from its
 * media flag whether a question video is streamed with ExoPlayer. It also clears the question's
 * recording folder and adds a tile for any answer the server already holds. Recording goes through
 * a camera app via dispatchTakeVideoIntent, and onActivityResult turns each returned clip into a
 * tile built by createFrameLayout. The fields count and frameLayoutList, the LinearLayout's
 * children and Store.videoQuizAnswerList are changed together on every add and delete path.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class VideoQuizFragment extends Fragment
{
    /**
     * Request code sent with the camera intent and matched in onActivityResult.
     */
    static final int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Request code for the storage and camera permission request; the hosting activity is passed
     * to ActivityCompat, so the result goes to that activity's callback.
     */
    static final int REQUEST_PERMISSION_CODE = 1000;
    public CardView recordVideo;
    List<String> recordedVideoPathList;
    LinearLayout linearLayout;
    /**
     * pathSave is rebuilt on each record tap and cleared once a clip comes back; recordedRealPath
     * holds the MediaStore path of the last clip received.
     */
    String pathSave, recordedRealPath;
    /**
     * Tiles counted toward the limit of three, including the server answer tile and a camera
     * launch still waiting for its result. For example, with a server answer present count starts
     * at 1, so only two recordings can be started.
     */
    int count = 0;
    /**
     * Tiles in the order they were added. Every tile's child 0 is a RelativeLayout whose child 0
     * is the VideoView, and the pause and seek loops cast on that shape.
     */
    List<FrameLayout> frameLayoutList;

    /**
     * Scheme prefix placed before the server name in every server URL built here.
     */
    String protocol;
    private PlayerView mExoPlayerView;
    private ExoPlayer player;
    private Uri uri;
    private RelativeLayout exoPlayerRelativeLayout;
    private TextView descriptionTextView;
    private int currentPosition;
    /**
     * Saved by releasePlayer and reused by initializePlayer, so a question video the user paused
     * stays paused when the player is rebuilt.
     */
    boolean playWhenReady = true;
    /**
     * seekToPosition and currentPosition are written by releasePlayer with the player's position
     * and window index.
     */
    private long seekToPosition;
    /**
     * True only when the question allows media. It gates creating and releasing the player,
     * because uri and mExoPlayerView are set only in that case.
     */
    private Boolean needExoPlayer = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.video_quiz_fragment, container, false);

        System.out.println("Video Quiz Fragment");

        recordVideo = view.findViewById(R.id.recordVideo);
        recordedVideoPathList = new ArrayList<>();

        linearLayout = view.findViewById(R.id.recordedLinearLayout);
        descriptionTextView = view.findViewById(R.id.description_text_view);
        exoPlayerRelativeLayout = view.findViewById(R.id.exo_player_relative_layout);

        frameLayoutList = new ArrayList<>();

        // The permission request is started without waiting for an answer, and the rest of the
        // view setup runs straight away.
        if (!checkPermissionFromDevice()) {
            requestPermission();
        }

        // A domain containing "192.168", a private LAN range, uses the protocol from resources
        // instead of the configured one.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        }
        else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }

        // Only the first question of the quiz is used by this fragment.
        if (Store.getInstance().secretCodeResponse.getQuiz() != null)
        {
            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null
                    && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().size() > 0
                    && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0) != null
                    && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getDescription() != null)
            {
                // The two-argument fromHtml with FROM_HTML_MODE_LEGACY needs API 24; older devices
                // use the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    descriptionTextView.setText(Html.fromHtml(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getDescription(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    descriptionTextView.setText(Html.fromHtml(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getDescription()));
                }
            }

            //Here AllowMediaQuestion
            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion() != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion())
            {
                needExoPlayer = true;
            }
            else
            {
                // With no media question the player area is hidden and no player is ever built.
                exoPlayerRelativeLayout.setVisibility(View.GONE);
                needExoPlayer = false;
            }
        }

        // The answer list is replaced whenever the view is created, so entries from an earlier
        // view are dropped; the server answer is added back below.
        Store.getInstance().videoQuizAnswerList = new ArrayList<>();

        // One folder per question id; if it already exists, every file in it is deleted so
        // recordings start from nothing. file.list() returns null when the path cannot be listed,
        // hence the check.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/" + "VideoRecord/" + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id);
        if (!file.exists()) {
            file.mkdirs();
        }
        else
        {
            String[] fileList = file.list();
            if (fileList != null) {
                for (String s : fileList) {
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/" + "VideoRecord/" + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id, s).delete();
                }
            }
        }

        // outputUri is only logged.
        Uri outputUri = Uri.fromFile(file);
        System.out.println("Final outputUri = " + outputUri);

        // The stream URL is protocol + server name + ":" + port + the question's media path; the
        // player itself is built later in onResume.
        if (needExoPlayer) {
            //Here MediaQuestionUrl
            uri = Uri.parse(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionMediaPath());

            System.out.println("Question URI = " + uri.toString());

            mExoPlayerView = view.findViewById(R.id.questionVideoView);
        }

        //OnClickListener for record a video
        recordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: at count 3 the toast is shown and no camera starts; at count 2 the
                // camera starts and count becomes 3 until a result returns.
                if (count == 3) {

                    Toast.makeText(getContext(), "Limit Exceeded!", Toast.LENGTH_SHORT).show();

                } else {

                    // A random UUID in the file name keeps each clip's path distinct within the
                    // question folder.
                    pathSave = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/" + "VideoRecord/" + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id + "/" + UUID.randomUUID().toString() + "_video_record" + ".3gp";
                    Uri videoUri = Uri.parse(pathSave);
                    dispatchTakeVideoIntent(videoUri);
                    // Counted as soon as the camera is launched; a result that adds no tile gives
                    // the slot back.
                    count++;
                }
            }
        });

        // An answer the server already holds becomes a tile whose URL is protocol + server:port +
        // context path + the answer link. Its full URL string goes into the answer list, and it
        // takes one of the three slots.
        if (Store.getInstance().secretCodeResponse.getQuiz() != null)
        {
            //Here for Answer
            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getMediaAnswerLink() != null) {
                //Here for existing media
                String presentAnswerPath = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath;
                Uri presentAnswerVideoUri = Uri.parse(presentAnswerPath + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getMediaAnswerLink());
                FrameLayout frameLayout = createAnswerFrameLayout(presentAnswerVideoUri);

                Store.getInstance().videoQuizAnswerList.add(presentAnswerVideoUri.toString());

                frameLayoutList.add(frameLayout);
                linearLayout.addView(frameLayout);
                count++;
            }
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only RESULT_OK with the clip's Uri adds a tile (a camera app may return no data); any
        // other result leaves the views and answer list unchanged.
        if (requestCode == REQUEST_VIDEO_CAPTURE)
        {
            Activity activity = (Activity) getContext();

            if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null)
            {
                // Only reached when RESULT_OK carries a non-null data Uri, so videoUri is never
                // null here.
                Uri videoUri = intent.getData();
                System.out.println("Video uri = " + videoUri);

                FrameLayout frameLayout = createFrameLayout(videoUri);

                pathSave = null;
                frameLayoutList.add(frameLayout);

                // The answer list stores the MediaStore file path, not the content Uri. The tile's
                // delete handler resolves the same Uri the same way, so its remove call matches
                // this entry.
                recordedRealPath = getRealPathFromURI(getContext(), videoUri);
                //Here recordedRealPath add to videoQuizAnswerList
                Store.getInstance().videoQuizAnswerList.add(recordedRealPath);

                linearLayout.addView(frameLayout);

                // After each new tile, every tile is moved to the 1000 ms mark, not just the new
                // one.
                if (frameLayoutList.size() > 0) {
                    for (int i = 0; i < frameLayoutList.size(); i++) {
                        RelativeLayout relativeLayout = (RelativeLayout) frameLayoutList.get(i).getChildAt(0);
                        VideoView videoView = (VideoView) relativeLayout.getChildAt(0);
                        videoView.seekTo(1000);
                    }
                }
            } else {
                count--;
            }
        }
    }

    /**
     * Builds a 350x450 pixel tile for a recorded clip: the video fills the tile and a
     * half-transparent strip along the bottom acts as its delete button. The closures capture
     * frameLayout and sourcePathUri, so each tile removes only itself.
     */
    private FrameLayout createFrameLayout(final Uri sourcePathUri) {
        final FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(350, 450);
        params.setMargins(5, 5, 5, 5);
        frameLayout.setBackgroundColor(Color.GREEN);
        frameLayout.setLayoutParams(params);


        FrameLayout frameLayoutForDeleteImage = new FrameLayout(getContext());
        frameLayoutForDeleteImage.setBackgroundColor(Color.parseColor("#80000000"));
        FrameLayout.LayoutParams paramsForFrameLayoutForDeleteImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsForFrameLayoutForDeleteImage.gravity = Gravity.BOTTOM;
        frameLayoutForDeleteImage.setLayoutParams(paramsForFrameLayoutForDeleteImage);

        final ImageView closeImageView = new ImageView(getContext());
        FrameLayout.LayoutParams paramsForImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsForImage.gravity = Gravity.CENTER;
        paramsForImage.setMargins(2, 20, 2, 20);
        closeImageView.setLayoutParams(paramsForImage);
        closeImageView.setImageResource(R.drawable.ic_close_button_white);

        frameLayoutForDeleteImage.addView(closeImageView);
        frameLayoutForDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete undoes everything onActivityResult did: list entry, view, answer path and
                // the file on disk. Count is lowered even when the file delete returns false.
                frameLayoutList.remove(frameLayout);

                linearLayout.removeView(frameLayout);

                String realPathFromURI = getRealPathFromURI(getContext(), sourcePathUri);
                Store.getInstance().videoQuizAnswerList.remove(realPathFromURI);
                System.out.println("Media File = " + realPathFromURI);

                if (new File(realPathFromURI).delete()) {
                    System.out.println(sourcePathUri.toString() + " has been removed");
                }
                count--;
            }
        });

        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
        final VideoView videoView = new VideoView(getContext());
        RelativeLayout.LayoutParams paramsForVideoView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoView.setLayoutParams(paramsForVideoView);
        final MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(videoView);
        videoView.setVideoURI(sourcePathUri);
        // Playback position starts at 500 ms.
        videoView.seekTo(500);

        // A tap starts this clip, stops the question player if it is set to play, and pauses any
        // other tile that is playing, so only one video runs at a time.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.setMediaController(mediaController);
                videoView.requestFocus();
                videoView.start();
                mediaController.setVisibility(View.GONE);
                if (videoView.isPlaying()) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }

                if (player != null && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                }

                if (frameLayoutList.size() > 0) {
                    for (int i = 0; i < frameLayoutList.size(); i++) {
                        if (frameLayoutList.get(i) != frameLayout) {
                            RelativeLayout relativeLayout = (RelativeLayout) frameLayoutList.get(i).getChildAt(0);
                            VideoView videoView = (VideoView) relativeLayout.getChildAt(0);
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                        }
                    }
                }
            }
        });

        // At the end of a clip the position goes back to 1000 ms.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.seekTo(1000);
            }
        });

        // The order of addView makes the RelativeLayout child 0, which the casts elsewhere depend
        // on; the strip is added last so it is drawn over the video.
        relativeLayout.addView(videoView);
        frameLayout.addView(relativeLayout);
        frameLayout.addView(frameLayoutForDeleteImage);

        return frameLayout;
    }

    //Here createAnswerFrameLayout for server Answer Media
    private FrameLayout createAnswerFrameLayout(final Uri sourcePathUri)
    {
        final FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(350, 450);
        params.setMargins(5, 5, 5, 5);
        frameLayout.setBackgroundColor(Color.GREEN);
        frameLayout.setLayoutParams(params);


        FrameLayout frameLayoutForDeleteImage = new FrameLayout(getContext());
        frameLayoutForDeleteImage.setBackgroundColor(Color.parseColor("#80000000"));
        FrameLayout.LayoutParams paramsForFrameLayoutForDeleteImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsForFrameLayoutForDeleteImage.gravity = Gravity.BOTTOM;
        frameLayoutForDeleteImage.setLayoutParams(paramsForFrameLayoutForDeleteImage);

        final ImageView closeImageView = new ImageView(getContext());
        FrameLayout.LayoutParams paramsForImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsForImage.gravity = Gravity.CENTER;
        paramsForImage.setMargins(2, 20, 2, 20);
        closeImageView.setLayoutParams(paramsForImage);
        closeImageView.setImageResource(R.drawable.ic_close_button_white);

        frameLayoutForDeleteImage.addView(closeImageView);
        frameLayoutForDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frameLayoutList.remove(frameLayout);

                linearLayout.removeView(frameLayout);

                Store.getInstance().videoQuizAnswerList.remove(sourcePathUri.toString());
                System.out.println("Media File = " + sourcePathUri);

                count--;
            }
        });

        final RelativeLayout relativeLayout = new RelativeLayout(getContext());
        final VideoView videoView = new VideoView(getContext());
        RelativeLayout.LayoutParams paramsForVideoView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsForVideoView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoView.setLayoutParams(paramsForVideoView);
        final MediaController mediaController = new MediaController(getContext());
        mediaController.setAnchorView(videoView);
        System.out.println("Video URI = " + sourcePathUri.toString());
        videoView.setVideoURI(sourcePathUri);
        videoView.seekTo(500);

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.setMediaController(mediaController);
                videoView.requestFocus();
                mediaController.setVisibility(View.GONE);
                // If this tile is already playing, the tap pauses it; otherwise the tap starts it.
                if (videoView.isPlaying()) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    videoView.pause();
                }
                else {
                    videoView.start();
                }

                if (player != null && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                }

                if (frameLayoutList.size() > 0) {
                    for (int i = 0; i < frameLayoutList.size(); i++) {
                        if (frameLayoutList.get(i) != frameLayout) {
                            RelativeLayout relativeLayout = (RelativeLayout) frameLayoutList.get(i).getChildAt(0);
                            VideoView videoView = (VideoView) relativeLayout.getChildAt(0);
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                        }
                    }
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.seekTo(1000);
            }
        });

        relativeLayout.addView(videoView);
        frameLayout.addView(relativeLayout);
        frameLayout.addView(frameLayoutForDeleteImage);

        return frameLayout;
    }

    /**
     * Pauses every tile that is playing. It is called when the question video starts and from the
     * lifecycle callbacks.
     */
    private void pauseAllVideoViews()
    {
        if (frameLayoutList.size() > 0) {
            for (int i = 0; i < frameLayoutList.size(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) frameLayoutList.get(i).getChildAt(0);
                VideoView videoView = (VideoView) relativeLayout.getChildAt(0);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the given Uri and returns the value from the first
     * row. The cursor is closed in finally, even when reading throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * EXTRA_OUTPUT asks the camera app to write to videoUri. The intent starts only when some
     * activity can handle it, which avoids ActivityNotFoundException; otherwise no result ever
     * comes back.
     */
    private void dispatchTakeVideoIntent(Uri videoUri)
    {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        if (takeVideoIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
    }

    /**
     * Builds a progressive HTTP source for the question video, with a user agent derived from the
     * app's package name.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), getContext().getApplicationInfo().packageName))).
                createMediaSource(uri);
    }

    /**
     * True only when both storage write and camera permissions are granted.
     */
    private boolean checkPermissionFromDevice() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        int camera_result = ContextCompat.checkSelfPermission(getContext(), CAMERA);
        return write_external_storage_result == PackageManager.PERMISSION_GRANTED && camera_result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions((Activity) getContext(),
                new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, REQUEST_PERMISSION_CODE);
    }

    /**
     * Needs uri and mExoPlayerView, which are set only when needExoPlayer is true, and every
     * caller checks that flag. prepare(..., true, false) resets the position, so playback starts
     * from the beginning.
     */
    public void initializePlayer() {
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(getContext()),
                new DefaultTrackSelector(), new DefaultLoadControl());

        MediaSource mediaSource = buildMediaSource(uri);
        player.prepare(mediaSource, true, false);

        mExoPlayerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);

        // When the question video is ready and set to play, all answer tiles are paused, so both
        // are never heard together.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if(playWhenReady && playbackState == Player.STATE_READY){
                    // pause the answer videos while the question video plays
                    pauseAllVideoViews();
                }
            }
        });
    }

    /**
     * Saves the window index, position and play flag before releasing. Setting player to null
     * makes onResume build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            currentPosition = player.getCurrentWindowIndex();
            seekToPosition = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();

            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (!playWhenReady) {
                        currentPosition = player.getCurrentWindowIndex();
                        seekToPosition = player.getCurrentPosition();
                        player.release();
                    }
                }
            });

            if (player != null) {
                player.release();
            }
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and lower the player is rebuilt on every resume; on newer APIs only when none
        // exists. This matches the release in onPause or onStop.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || player == null)) {
            if (needExoPlayer) {
                initializePlayer();
            }
            pauseAllVideoViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // On APIs above 23 the player is released here in onStop; onPause handles older APIs, so
        // each resume/pause pair is balanced.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            if (needExoPlayer) {
                releasePlayer();
            }
            pauseAllVideoViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            if (needExoPlayer) {
                releasePlayer();
            }
            pauseAllVideoViews();
        }
    }
}
