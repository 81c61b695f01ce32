/*
 * Runs one audio question of a quiz: it streams the question clip from the server, lets the user
 * record answer clips with the microphone, and shows each answer as a card with play and remove
 * buttons. onCreateView wires everything up. It picks the protocol, asks for permissions, clears
 * the question's recording folder, prepares the question player, binds the record, stop and
 * question buttons, and adds a card for any answer link the server already holds. Start must come
 * before stop, because the stop click builds its card from the path and file name that the start
 * click set. Answers are gathered in the shared Store list, while two maps keyed by card hold each
 * card's player and its answer entry.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.budiyev.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Only the first entry of the quiz's question list is used throughout: for the text, the media
 * URL, the recording folder and the stored answer link.
 */
public class AudioQuizFragment extends Fragment {
    private ImageView playQuestionImageView;
    private LinearLayout recordingLinearLayout;
    private CardView startRecord;
    private CardView stopRecord;
    private Chronometer chronometer;

    private static final String LOG_TAG = "AudioRecordTest";
    static final int REQUEST_VIDEO_CAPTURE = 1;
    /**
     * Non-null only between a successful startRecording and the next stopRecording; the start
     * click reads a null here as a failed start.
     */
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Streams the question clip; UpdateSongTime polls it to drive the circular progress bar.
     */
    private MediaPlayer questionMediaPlayer;
    /**
     * Full path of the recording in progress. It is set by the start click, read by startRecording
     * and createCardView, and cleared by the stop click after the card is built.
     */
    private String pathSave;
    private TextView descriptionTextView;


    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int REQUEST_PERMISSION_CODE = 1000;
    private CircularProgressBar circularProgressBar;
    /**
     * Prefix of every server URL built here, chosen once in onCreateView.
     */
    String protocol;

    /**
     * Bare file name of the current recording, without the folder; this is the form stored in the
     * answer list and in audioRecordList.
     */
    String fileName;
    public CardView questionCardView;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; it
     * schedules UpdateSongTime.
     */
    private Handler myHandler=new Handler();
    private Boolean start = false;

    /**
     * Player per answer card, read by the two pause helpers and released in onDestroy.
     */
    private HashMap<CardView, MediaPlayer> mediaPlayerHashMap;
    /**
     * Answer entry per card: a file name for a recording, or a full URL for the server answer.
     * Remove clicks use it to find what to drop from the shared list.
     */
    private HashMap<CardView, String> audioRecordList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_quiz_fragment,container,false);
        circularProgressBar = (CircularProgressBar)view.findViewById(R.id.progress_bar);
        startRecord = view.findViewById(R.id.StartRecordCardView);
        stopRecord = view.findViewById(R.id.stopRecordCardView);

        chronometer = (Chronometer) view.findViewById(R.id.chronometer1);
        questionCardView = (CardView)view.findViewById(R.id.questionCardView);
        playQuestionImageView = (ImageView)view.findViewById(R.id.playQuestionImageView);
        recordingLinearLayout = (LinearLayout)view.findViewById(R.id.recordings);
        descriptionTextView=(TextView)view.findViewById(R.id.descriptionTextView);
        System.out.println("Audio Quiz Fragment 1");

        // The maps and the shared answer list are rebuilt on every view creation, so entries from
        // an earlier view of this fragment are dropped.
        audioRecordList = new HashMap<>();
        mediaPlayerHashMap =  new HashMap<>();
        Store.getInstance().audioQuizAnswerList = new ArrayList<>();

        // A domain containing "192.168" uses the local protocol string; any other domain uses the
        // protocol from the stored properties.
        if(Store.getInstance().amphiProperties.getDomain().contains("192.168")){
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }

        // The request is asynchronous, so setup continues at once whether or not the permissions
        // end up granted.
        if(!checkPermissionFromDevice()){
            requestPermission();
        }

        // The description is shown only when the quiz has at least one question and that question
        // has a description.
        if(( Store.getInstance().secretCodeResponse.getQuiz() != null) && (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null) && (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().size() > 0)){
            if(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getDescription() != null){
                descriptionTextView.setText(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getDescription());
            }
        }

        // Create the recording directory or clear recordings left from before
        if(( Store.getInstance().secretCodeResponse.getQuiz() != null) && (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList() != null) && (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().size() > 0)){
            // Recordings live in <external storage>/E-box/AudioRecord/<question id>/, the same
            // folder the start and remove clicks use.
            String destinationDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/AudioRecord/"+Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+"/";
            File localFile = new File(destinationDirectory);
            if(!localFile.exists()) {
                localFile.mkdirs();
            } else {
                File[] files = localFile.listFiles();
                if(files != null){
                    for (File file : files) {
                        // Each entry is deleted through a path rebuilt from the folder and the
                        // entry's name.
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/AudioRecord/"+Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+"/" + file.getName();
                        File fdelete = new File(filePath);
                        fdelete.delete();
                    }
                }
            }
        }

        // The question URL is protocol + server name + ":" + port + media path. For example,
        // server "host", port "8080" and path "/q/1.mp3" give the protocol followed by
        // "host:8080/q/1.mp3".
        String url  = protocol + Store.getInstance().serverName + ":" +Store.getInstance().serverPort +
                Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionMediaPath();
        System.out.println("Question Url "+url);
        questionMediaPlayer = new MediaPlayer();
        // The stream is prepared in the background; the card plays once it is ready, and a stream
        // that cannot be loaded shows the same toast as a bad source.
        questionCardView.setEnabled(false);
        questionMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                questionCardView.setEnabled(true);
            }
        });
        questionMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getContext(),"Server Issue",Toast.LENGTH_SHORT).show();
                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });
        try {
            questionMediaPlayer.setDataSource(url);
            questionMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; readiness arrives through the prepared listener set
            // above.
            questionMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(getContext(),"Server Issue",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        questionCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any answer clip that is playing is paused first, so that only the question is
                // heard.
                pauseAllAudiosWhileRecording();
                if (questionMediaPlayer.isPlaying()) {
                    questionMediaPlayer.pause();
                    playQuestionImageView.setImageResource(R.drawable.ic_play_button_large);
                } else {
                    try {
                        // With a zero delay, the runnable still runs only after this click handler
                        // returns, by which time start() has been called and isPlaying reports
                        // true.
                        myHandler.postDelayed(UpdateSongTime,0);
                        questionMediaPlayer.start();

                        playQuestionImageView.setImageResource(R.drawable.ic__pause_active_color);
                        questionMediaPlayer.getCurrentPosition();
                        questionMediaPlayer.getDuration();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // count counts the answer cards in place, including a server answer. For example,
                // with a server answer (1) and two recordings (3), the next start only shows the
                // toast.
                if(count == 3){
                    Toast.makeText(getContext(),"Limit Exceeded!",Toast.LENGTH_SHORT).show();
                }else {

                    // A random UUID per recording keeps file names in the same folder from
                    // colliding.
                    String filename = UUID.randomUUID().toString();

                    pathSave = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/AudioRecord/"+Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+"/" + filename + "_audio_record.mp4";

                    System.out.println("Audio Path = "+pathSave);

                    fileName = filename + "_audio_record.mp4";

                    // The name is listed before recording starts, and it is taken back out below
                    // if the recorder fails to start.
                    Store.getInstance().audioQuizAnswerList.add(fileName);

                    // The folder made at creation may be missing when storage was not yet granted.
                    new File(pathSave).getParentFile().mkdirs();
                    startRecording();
                    // startRecording leaves mRecorder null when prepare fails, so nothing else
                    // about the recording state changes.
                    if (mRecorder == null) {
                        Store.getInstance().audioQuizAnswerList.remove(fileName);
                        return;
                    }
                    // Both the answer players and the question player are paused, so playback does
                    // not go on over the microphone.
                    pauseAllAudiosWhileRecording();
                    if (questionMediaPlayer.isPlaying()) {
                        questionMediaPlayer.pause();
                        playQuestionImageView.setImageResource(R.drawable.ic_play_button_large);
                    }
                    // Blinking marks the start button as recording, and disabling it blocks a
                    // second start until stop is pressed.
                    startRecord.setAnimation(blinkAnimation());
                    startRecord.setEnabled(false);
                    stopRecord.setEnabled(true);

                    // The slot is only taken after the recorder has really started.
                    count++;
                }
            }
        });

        stopRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blink is cleared and start is enabled again, so another recording can begin.
                stopRecording();
                startRecord.setAnimation(null);
                startRecord.setEnabled(true);
                // audioCount only grows, so it gives the label number for the new card. After
                // removals, labels do not renumber.
                audioCount++;
                // createCardView reads pathSave, so it has to run before pathSave is cleared
                // below.
                CardView cardView = createCardView();

                recordingLinearLayout.addView(cardView);

                // The card is mapped to the bare file name, which the card's remove button uses to
                // find the file and the list entry.
                audioRecordList.put(cardView,fileName);
                pathSave = null;
                fileName = null;
                stopRecord.setEnabled(false);
            }
        });
        if (Store.getInstance().secretCodeResponse.getQuiz() != null) {

            // The match is exact and case-sensitive: only the type "Audio" shows a stored answer.
            if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType().equals("Audio")) {
                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getMediaAnswerLink() != null) {
                    // Unlike the question URL, the answer URL also includes the server's context
                    // path.
                    String baseUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath;

                    String audioUrl = baseUrl + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getMediaAnswerLink();

                    CardView cardView = createAnswerCardView(audioUrl);

                    System.out.println("Adding" + audioUrl);
                    recordingLinearLayout.addView(cardView);
                    // The server answer is stored as its full URL, it fills one of the answer
                    // slots, and it gets a card with no local file behind it.
                    Store.getInstance().audioQuizAnswerList.add(audioUrl);
                    audioRecordList.put(cardView, audioUrl);
                    count++;
                }
            }
        }

        return view;
    }
    /**
     * Last playback position in milliseconds, written by UpdateSongTime.
     */
    int startTime;

    /**
     * Polls the question player, keeping the progress bar's maximum at the clip duration and its
     * progress at the current position.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (questionMediaPlayer.isPlaying()) {
                        startTime = questionMediaPlayer.getCurrentPosition();
                        circularProgressBar.setMaximum(questionMediaPlayer.getDuration());
                        circularProgressBar.setProgress(startTime);

                        // Reposting every 100 ms keeps the bar moving only while the clip plays.
                        myHandler.postDelayed(this, 100);

                    }

                    // Once playback has paused or finished, the icon goes back to play and no
                    // further update is posted, which ends the loop.
                    if(!questionMediaPlayer.isPlaying()){
                        playQuestionImageView.setImageResource(R.drawable.ic_play_button_large);
                    }

                }
            });
        }
    };

    /**
     * Number of answer cards currently counted toward the limit checked by the start click.
     */
    int count = 0;
    /**
     * Running label number for recording cards. It starts at 0, so a server answer card built in
     * onCreateView reads "Audio - 0".
     */
    int audioCount = 0;

    /**
     * Builds the card for the server answer from its URL. The children are added in the order
     * RelativeLayout, then LinearLayout, then play ImageView first, because the pause helpers
     * reach the play icon by those child indexes.
     */
    private CardView createAnswerCardView(final String dataSourceString ){
        final CardView cardView = new CardView(getContext());
        cardView.setRadius(45);
        cardView.setCardElevation(5);
        cardView.setUseCompatPadding(true);
        cardView.setCardBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams cardViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative vertical margins pull neighbouring cards closer together in the list.
        cardViewLayout.setMargins(10,-5,10,-5);

        cardView.setLayoutParams(cardViewLayout);

        // RelativeLayout Setup
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParam.setMargins(15,10,15,10);
        relativeLayout.setLayoutParams(relativeLayoutParam);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,10f);
        linearLayout.setLayoutParams(linearParam);
        ImageView playAudio = new ImageView(getContext());

        // The play icon and the label have zero width with weights 1 and 8, so the icon takes 1/9
        // of the row and the label takes 8/9.
        LinearLayout.LayoutParams playParam = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT,1f);
        playParam.setMargins(10,0,0,0);
        playParam.gravity = Gravity.CENTER_VERTICAL;
        playAudio.setLayoutParams(playParam);
        playAudio.setImageResource(R.drawable.ic_play_grey);

         final MediaPlayer mediaPlayer = new MediaPlayer();

            // The server clip is prepared in the background; its play button works once it is
            // ready.
            playAudio.setEnabled(false);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playAudio.setEnabled(true);
                }
            });
            try {
                mediaPlayer.setDataSource(dataSourceString);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The player is mapped before it is prepared, so the pause helpers see it from the
            // start.
            mediaPlayerHashMap.put(cardView,mediaPlayer);

        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting or pausing an answer always stops the question clip too.
                if(questionMediaPlayer.isPlaying()){
                    playQuestionImageView.setImageResource(R.drawable.ic_play_button_large);
                    questionMediaPlayer.pause();
                }
                // Tapping toggles the clip. Before this clip starts, every other answer clip is
                // paused.
                if (mediaPlayer.isPlaying()) {
                    pausePlaying(mediaPlayer);
                    playAudio.setImageResource(R.drawable.ic_play_grey);
                }else{
                    pauseAllAudios(mediaPlayer);
                    startPlaying(mediaPlayer);
                    playAudio.setImageResource(R.drawable.ic_pause_white);

                }

                // The completion listener is attached only once playback is running; it resets the
                // icon when the clip ends.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playAudio.setImageResource(R.drawable.ic_play_grey);
                        }
                    });
                }
            }
        });


        // Added first, so the play icon is child 0 of the LinearLayout.
        linearLayout.addView(playAudio);

        TextView questionText = new TextView(getContext());

        questionText.setText("Audio - "+audioCount);
        questionText.setTextColor(getResources().getColor(R.color.primaryTextColor));
        LinearLayout.LayoutParams questionParam = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT,8f);
        questionParam.setMargins(30,15,20,15);
        questionText.setLayoutParams(questionParam);
        questionText.setTextSize(15);
        linearLayout.addView(questionText);

        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageResource(R.drawable.ic_close_button_grey);
        RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The remove button sits at the right edge, vertically centred over the row.
        imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParam.setMargins(15,15,20,15);
        closeImageView.setLayoutParams(imageViewParam);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes the URL entry from the shared list and the card from the view. The
                // card's player stays in mediaPlayerHashMap until onDestroy releases it.
                Store.getInstance().audioQuizAnswerList.remove(audioRecordList.get(cardView));
                audioRecordList.remove(cardView);
                recordingLinearLayout.removeView(cardView);
                // Freeing the slot lets another recording start.
                count--;
            }
        });

        relativeLayout.addView(linearLayout);
        relativeLayout.addView(closeImageView);

        cardView.addView(relativeLayout);
        return cardView;
    }

    /**
     * Builds the card for the recording just stopped. It reads pathSave, so it must be called
     * before the stop click clears that field, and it uses the same child order as
     * createAnswerCardView.
     */
    private CardView createCardView(){
        // CardView Setup
        final CardView cardView = new CardView(getContext());
        cardView.setRadius(45);
        cardView.setCardElevation(5);
        cardView.setUseCompatPadding(true);
        cardView.setCardBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams cardViewLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        cardViewLayout.setMargins(10,-5,10,-5);

        cardView.setLayoutParams(cardViewLayout);

        // RelativeLayout Setup
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParam.setMargins(15,10,15,10);
        relativeLayout.setLayoutParams(relativeLayoutParam);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT,10f);
        linearLayout.setLayoutParams(linearParam);
        ImageView playAudio = new ImageView(getContext());

        LinearLayout.LayoutParams playParam = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT,1f);
        playParam.setMargins(10,0,0,0);
        playParam.gravity = Gravity.CENTER_VERTICAL;
        playAudio.setLayoutParams(playParam);
        playAudio.setImageResource(R.drawable.ic_play_grey);

        final MediaPlayer mediaPlayer =new MediaPlayer();
        try {
            // Preparing a local file is synchronous. On an IOException the player is never put
            // into the map, so the pause helpers and onDestroy do not see it.
            mediaPlayer.setDataSource(pathSave);
            mediaPlayer.prepare();
            mediaPlayerHashMap.put(cardView,mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        playAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(questionMediaPlayer.isPlaying()){
                    playQuestionImageView.setImageResource(R.drawable.ic_play_button_large);
                    questionMediaPlayer.pause();
                }
                if (mediaPlayer.isPlaying()) {
                    pausePlaying(mediaPlayer);
                    playAudio.setImageResource(R.drawable.ic_play_grey);
                }else{
                    pauseAllAudios(mediaPlayer);
                    startPlaying(mediaPlayer);
                    playAudio.setImageResource(R.drawable.ic_pause_white);

                }

                if(mediaPlayer.isPlaying()){
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playAudio.setImageResource(R.drawable.ic_play_grey);
                        }
                    });
                }
            }
        });

        linearLayout.addView(playAudio);

        TextView questionText = new TextView(getContext());

        questionText.setText("Audio - "+audioCount);
        questionText.setTextColor(getResources().getColor(R.color.primaryTextColor));
        LinearLayout.LayoutParams questionParam = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT,8f);
        questionParam.setMargins(30,15,20,15);
        questionText.setLayoutParams(questionParam);
        questionText.setTextSize(15);
        linearLayout.addView(questionText);

        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageResource(R.drawable.ic_close_button_grey);
        RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParam.setMargins(15,15,20,15);
        closeImageView.setLayoutParams(imageViewParam);

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file path is rebuilt from the question folder and the file name that
                // audioRecordList holds for this card.
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/AudioRecord/"+Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+"/" + audioRecordList.get(cardView);
                File fdelete = new File(filePath);
                // The log line appears only when the file was really deleted. The list entry and
                // the card are removed either way.
                if (fdelete.delete()) {
                    Log.i(LOG_TAG, "File has been removed successfully");
                }
                Store.getInstance().audioQuizAnswerList.remove(audioRecordList.get(cardView));
                audioRecordList.remove(cardView);
                recordingLinearLayout.removeView(cardView);
                count--;
            }
        });

        relativeLayout.addView(linearLayout);
        relativeLayout.addView(closeImageView);

        cardView.addView(relativeLayout);
        return cardView;
    }

    /**
     * Starts the given player. Callers pause the other players first.
     */
    private void startPlaying(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    /**
     * Toggles the player. Callers reach it only while the player is playing, so in practice it
     * pauses.
     */
    private void pausePlaying(MediaPlayer mediaPlayer) {
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }else{
            mediaPlayer.start();
        }
    }

    /**
     * Pauses every answer player that is playing and resets its card's icon; it is used before the
     * question plays and before a recording starts.
     */
    private void pauseAllAudiosWhileRecording(){
        if(mediaPlayerHashMap.size()>0){
            for (Map.Entry<CardView,MediaPlayer> entry : mediaPlayerHashMap.entrySet()){
                // The play icon is found through the card's child 0 (RelativeLayout), that
                // layout's child 0 (LinearLayout) and its child 0 (ImageView). This relies on the
                // order in which the card builders add views.
                RelativeLayout parentLayout = (RelativeLayout) entry.getKey().getChildAt(0);
                LinearLayout layout =(LinearLayout) parentLayout.getChildAt(0);
                ImageView childAt = (ImageView) layout.getChildAt(0);
                if(entry.getValue().isPlaying()){
                    entry.getValue().pause();
                    childAt.setImageResource(R.drawable.ic_play_grey);
                }

            }
        }
    }

    /**
     * Like pauseAllAudiosWhileRecording, but it skips the given player by reference, so the clip
     * about to start is left untouched.
     */
    private void pauseAllAudios(MediaPlayer mediaPlayer){
        if(mediaPlayerHashMap.size()>0){
            for (Map.Entry<CardView,MediaPlayer> entry : mediaPlayerHashMap.entrySet()){
                RelativeLayout parentLayout = (RelativeLayout) entry.getKey().getChildAt(0);
                LinearLayout layout =(LinearLayout) parentLayout.getChildAt(0);
                ImageView childAt = (ImageView) layout.getChildAt(0);
                if(mediaPlayer!= entry.getValue()){
                    if(entry.getValue().isPlaying()){
                        entry.getValue().pause();
                        childAt.setImageResource(R.drawable.ic_play_grey);
                    }
                }

            }
        }
    }

    /**
     * The setters run in the order MediaRecorder requires: audio source, then output format, then
     * output file and encoder, then prepare and start.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setOutputFile(pathSave);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            mRecorder.start();
            // Resetting the base to now makes the chronometer count up from zero for this
            // recording.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();

        } catch (IOException e) {
            // On failure the recorder is released and cleared, so the caller records nothing.
            Log.e(LOG_TAG, "prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * A RuntimeException from stop, such as one thrown when no audio data was captured, is
     * swallowed and the remaining steps in the try are skipped. mRecorder is cleared in every
     * case.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();
            chronometer.stop();
            // Resetting the base puts the stopped chronometer's display back to zero.
            chronometer.setBase(SystemClock.elapsedRealtime());
        } catch (RuntimeException e) {
        }
        mRecorder = null;
    }

    private Animation blinkAnimation(){
        // Alpha goes from 1 to 0 over 500 ms and then reverses without end, so one full blink
        // takes one second.
        Animation animation = new AlphaAnimation(1,0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        return animation;
    }

    private void requestPermission() {
        // All three permissions are asked for at once, under REQUEST_PERMISSION_CODE.
        ActivityCompat.requestPermissions((Activity) getContext(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA},REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_PERMISSION_CODE:
            {
                // grantResults follows the order of the request, so index 0 is
                // WRITE_EXTERNAL_STORAGE; the toast reflects that permission alone.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(getContext(),"Permission Granted",Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(getContext(),"Permission Denied",Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    /**
     * Returns true only when storage, microphone and camera are all granted; any one missing
     * triggers requestPermission.
     */
    private boolean checkPermissionFromDevice() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int record_audio_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        int camera_permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        return write_external_storage_result == PackageManager.PERMISSION_GRANTED &&
                record_audio_result == PackageManager.PERMISSION_GRANTED &&
                camera_permission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending UpdateSongTime posts are removed so they do not poll the question player after
        // it is released below.
        myHandler.removeCallbacksAndMessages(null);
        // The question player, the answer players and any active recorder are released here.
        if(questionMediaPlayer.isPlaying())
        questionMediaPlayer.stop();
        questionMediaPlayer.release();
        for (MediaPlayer mediaPlayer : mediaPlayerHashMap.values()) {
            mediaPlayer.release();
        }
        // The recorder is released only when one is still active.
        if (mRecorder != null) {
            mRecorder.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
