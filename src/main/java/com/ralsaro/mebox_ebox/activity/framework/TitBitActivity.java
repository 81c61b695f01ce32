/*
 * Handles an opened titbit or session notification. It acknowledges the notification, puts the
 * notified session at the front of the shared Store session list, and then picks one request chain
 * based on notificationType. For "titbit", NanoInstructionSession gets a session id and passes
 * control to NanoInstructionHtml, which loads instructions and opens InstructionActivity. For
 * "latestSession" with no stored session id, UserLatestSession gets an id and then runs
 * CheckSecretCode; in any other case CheckSecretCode runs directly. CheckSecretCode stores the
 * server's AttemptCodeResponse in Store and either opens the component through invokeComponent or,
 * for controlled sessions, starts the checkSessionPageEnabled poll, whose timer onDestroy cancels.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsaro.mebox_ebox.App;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.conf.DataStore;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage;
import com.ralsaro.mebox_ebox.dataobject.Instruction;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.ralsaro.mebox_ebox.util.NotificationAcknowledgement;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Waiting screen shown while the notification requests run; it keeps intent extras in fields so
 * the inner tasks can copy them into the intents they start.
 */
public class TitBitActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    String session1;
    /**
     * Set only when the intent carries notificationDeliveredTime; otherwise null is passed to the
     * acknowledgement.
     */
    String deliveredTime;
    /**
     * Raw titBitCurrentSession extra. It is the URL path segment in CheckSecretCode, the sessionId
     * parameter of the control-page poll, and the selectedSession extra given to AttemptPage.
     */
    String selectedSession;
    String notifyId;
    /**
     * recId, skillId and UserLatestSession stay null when their extras are absent;
     * NanoInstructionHtml forwards them into the InstructionActivity intent.
     */
    String recId;
    String skillId;
    String UserLatestSession;
    /**
     * Holds the control-page poll timer so onDestroy can cancel it; volatile because it is written
     * inside checkSessionPageEnabled and read in onDestroy.
     */
    private volatile Timer pollTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout is inflated with it.
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_tit_bit);
        // Only NanoInstructionHtml hides this bar; the other chains leave it showing.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        selectedSession=getIntent().getStringExtra("titBitCurrentSession");
        // When amphiProperties is present, the server name is refreshed from its domain before any
        // request below is sent.
        if(Store.getInstance().amphiProperties!=null){
            Store.getInstance().serverName=Store.getInstance().amphiProperties.getDomain();
        }
        if(getIntent() != null && getIntent().getStringExtra("recId")!=null){
            recId =getIntent().getStringExtra("recId");
        }if(getIntent() != null && getIntent().getStringExtra("skillId")!=null){
            skillId =getIntent().getStringExtra("skillId");
        }if(getIntent() != null && getIntent().getStringExtra("notifyId")!=null){
            notifyId =getIntent().getStringExtra("notifyId");
        }if(getIntent() != null && getIntent().getStringExtra("UserLatestSession")!=null){
            UserLatestSession =getIntent().getStringExtra("UserLatestSession");
        }

        // acknowledging the received notification
        if (getIntent() != null && getIntent().getStringExtra("calledFrom") != null && getIntent().getStringExtra("calledFrom").equalsIgnoreCase("notfication")) {
            if (getIntent().getStringExtra("notificationId") != null ) {

                if (getIntent().getStringExtra("notificationDeliveredTime") != null) {
                    deliveredTime = getIntent().getStringExtra("notificationDeliveredTime");
                }
                        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this
                        // acknowledgement finishes before NanoInstructionSession or
                        // UserLatestSession, which are queued on the same executor.
                        new NotificationAcknowledgement("true","true", getIntent().getStringExtra("notificationId"), deliveredTime).
                                executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }

        }
        // Everything below needs titBitCurrentSession; without it the screen only shows the
        // progress bar and title.
        if (getIntent() != null && getIntent().getStringExtra("titBitCurrentSession") != null) {
            String titBiteSessionId;
            titBiteSessionId = getIntent().getStringExtra("titBitCurrentSession");

            System.out.println("Instruction notify - 1");
            System.out.println("notificationType--->"+getIntent().getStringExtra("notificationType"));

            try{
                Session session;
                Integer count = 0;
                // With UserLatestSession equal to "true" the extra is a bare id wrapped in a new
                // Session; otherwise it must be a Session serialized as JSON, and a parse error
                // falls to the catch below.
                if(getIntent().getStringExtra("UserLatestSession")!=null && getIntent().getStringExtra("UserLatestSession").equalsIgnoreCase("true")){

                    session = new Session();
                    session.setId(titBiteSessionId);

                }else {
                    session = new Gson().fromJson(titBiteSessionId, Session.class);
                }
                // The list is created on first use; a session is inserted every time this screen
                // opens, so repeated notifications add more entries.
                if (Store.getInstance().sessionList == null) {
                    Store.getInstance().sessionList = new ArrayList<>();
                }
                // Position of the selected session, 0 when the extra is absent; it is only
                // forwarded to later screens.
                Integer position=getIntent().getIntExtra("selectedSession",0);
                // The notified session goes first: InstructionActivity reads sessionList[0] for
                // titBitNotification.
                Store.getInstance().sessionList.add(0, session);
                System.out.println("Size of session list = " + Store.getInstance().sessionList.size());
                // Replaces any stored user with a fresh User that holds only the id from the
                // intent.
                Store.getInstance().user = new User();
                Store.getInstance().user.setId(getIntent().getStringExtra("userId"));

                // "titbit" is matched case-sensitively while "latestSession" ignores case; if
                // notificationType is missing, this call throws and the catch skips all three
                // chains.
                if( getIntent().getStringExtra("notificationType").equals("titbit")){
                    // NanoInstructionHtml is started by NanoInstructionSession once it has stored
                    // the session id.
                    new NanoInstructionSession(getApplicationContext(), getIntent().getStringExtra("userId"), session.getId(),
                            getIntent().getStringExtra("notifyId"), position).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else if(Store.getInstance().sessionId==null && getIntent().getStringExtra("notificationType").equalsIgnoreCase("latestSession")){
                    // Taken only while no session id is stored. UserLatestSession fetches one and
                    // then checks the code. It sends the raw extra, not session.getId(), as the
                    // session parameter.
                    Toast.makeText(TitBitActivity.this,"Inside  :)",Toast.LENGTH_LONG).show();
                    new UserLatestSession(getApplicationContext(), getIntent().getStringExtra("userId"), getIntent().getStringExtra("titBitCurrentSession"), position,getIntent().getStringExtra("notifyId")).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    // Any other case checks the session at once with whatever session id the Store
                    // already holds.
                    new CheckSecretCode(App.getContext(), position).execute();
                }
            }catch (Exception e){
                // A failure while building the session or starting a task is only logged, leaving
                // the screen in its waiting state.
                e.printStackTrace();
            }

        }
        // The title goes through Html so the font tag can colour it; API 24 and above use the
        // overload that takes a mode flag, older releases the single-argument one.
        if (getActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "Please wait" + "</font>",Html.FROM_HTML_MODE_LEGACY));
            }else{
                getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "Please wait" + "</font>"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the control-page poll, if one was started, so its timer no longer posts requests
        // or opens screens after the activity is destroyed.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Asks the server for the user's latest session id, stores it, and then checks the session
     * code with that id.
     */
    private class UserLatestSession extends AsyncTask<String, String, String> {
        String exception;
        private String response;
        private HashMap<String, String> params;
        private Context context;
        private String sessionId;
        private String userId;
        private String notifyId;
        private Integer position;
        Integer count = 0;
        Integer count1 = 0 ;
        UserLatestSession(Context context, String userId, String sessionId, Integer position,String notifId) {
            this.context = context;
            this.response = null;
            this.userId = userId;
            this.sessionId = sessionId;
            this.position = position;
            this.notifyId = notifId;
        }
        @Override
        protected String doInBackground(String... strings) {
            System.out.println("UserLatestSession/a/sh");
            params = new HashMap<>();
            params.put("u", userId);
            params.put("s", sessionId);
            params.put("n", notifyId);
            params.put("contentFormat", "json");
            try {
                // Sends u, s and n with the Store session id, which was null when onCreate chose
                // this branch.
                response = HTTPUtil.post("/a/shJSON", params, Store.getInstance().sessionId);
                count++;
            } catch (Exception e) {
                count1 = count1 + 1 ;
                // The exception text is kept so onPostExecute can show it on the main thread.
                exception = e.toString();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // The id goes both to Store.sessionId, the session argument of later posts,
                    // and to DataStore.JSESSIONID.
                    if(jsonObject.getString("latestSessionId")!=null){
                        Store.getInstance().sessionId = jsonObject.getString("latestSessionId");
                        DataStore.getInstance().JSESSIONID= jsonObject.getString("latestSessionId");
                    }
                    // check the secret code with the latest session id
                    new CheckSecretCode(App.getContext(), position).execute();
                } else {
                    // With no response the saved exception text is shown and no further request is
                    // made.
                    Toast.makeText(TitBitActivity.this,exception,Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Registers the notified session with the server and stores the returned titbit session id
     * before instructions are requested.
     */
    private class NanoInstructionSession extends AsyncTask<String, String, String> {
        private String response;
        private HashMap<String, String> params;
        private Context context;
        private String userId;
        private String sessionId;
        private String notifyId;
        private Integer position;

        NanoInstructionSession(Context context, String userId, String sessionId, String notifId, Integer position) {
            this.context = context;
            this.response = null;
            this.userId = userId;
            this.notifyId = notifId;
            this.sessionId = sessionId;
            this.position = position;
        }
        @Override
        protected String doInBackground(String... strings) {
            params = new HashMap<>();
            params.put("u", userId);
            params.put("s", sessionId);
            params.put("n", notifyId);
            params.put("contentFormat", "json");
            try {
                // Posted with a null session argument; the id this call returns becomes the
                // session argument of the next post.
                response = HTTPUtil.post("/a/s", params, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getString("titbitSessionId")!=null){
                        Store.getInstance().sessionId = jsonObject.getString("titbitSessionId");
                    }
                } else {
                    Toast.makeText(TitBitActivity.this, "Sorry, Poor Network connection!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            // Runs after the try block whatever its outcome, so instructions are requested even
            // when this post failed; NanoInstructionHtml then uses whatever session id the Store
            // holds.
            new NanoInstructionHtml(context, userId, sessionId, notifyId, position).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        }
    }
    /**
     * Loads the instruction content for the notified session and opens InstructionActivity with
     * it.
     */
    private class NanoInstructionHtml extends AsyncTask<String, String, String> {
        private String response;
        private HashMap<String, String> params;
        private Context context;
        private String sessionId;
        private String userId;
        private String notifyId;
        private Integer position;

        NanoInstructionHtml(Context context, String userId, String sessionId, String notifId, Integer position) {
            this.context = context;
            this.response = null;
            this.userId = userId;
            this.notifyId = notifId;
            this.sessionId = sessionId;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... strings) {

            params = new HashMap<>();
            params.put("userId", userId);
            params.put("id", sessionId);
            params.put("notificationId", notifyId);
            params.put("contentFormat", "json");
            try {
                // Uses the session id stored by NanoInstructionSession, so it must run after that
                // task's onPostExecute.
                response = HTTPUtil.post("/amphiSession/nanoInstructionsMobile", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (response != null) {
                    // The parsed Instruction is kept in Store rather than put into the intent,
                    // which carries only identifiers.
                    Instruction instruction = new Gson().fromJson(response, Instruction.class);
                    if (instruction != null) {
                        Store.getInstance().instruction = instruction;
                        // A timeElapsed of true stops the flow with a toast; null or false opens
                        // the instructions.
                        if(instruction.getTimeElapsed()!=null&&instruction.getTimeElapsed()){
                            Toast.makeText(context,"Sorry, Time has been elapsed kindly take the assessment on Time",Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(context, InstructionActivity.class);
                            intent.putExtra("selectedSession", position);
                            intent.putExtra("calledFromActivity", "titBitNotification");
                            intent.putExtra("recId", recId);
                            intent.putExtra("skillId", skillId);
                            intent.putExtra("notifyId", notifyId);
                            intent.putExtra("UserLatestSession",UserLatestSession);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(TitBitActivity.this, "Sorry, Poor Network connection!", Toast.LENGTH_LONG).show();
                }
                // The bar is hidden after both the success and the no-response paths, but not when
                // parsing throws.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Asks the server to process the selected session and branches on the AttemptCodeResponse it
     * returns, through the preExecute, background and postExecute hooks of Async.
     */
    public class CheckSecretCode extends Async {
        String response = null;
        int position;
        Context context;
        String exception=null;

        public CheckSecretCode(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }
        @Override
        public void preExecute() {

        }
        @Override
        public String background() {
            System.out.println("Inside TestingFragment CheckSecretCode background Titbit");
            HashMap<String, String > params = new HashMap<>();
            params.put("contentFormat", "json");
            try {
                // selectedSession is appended to the path as given and the Store session id is
                // sent with the post; an IOException leaves response null and its text in
                // exception.
                response = HTTPUtil.post("/amphiSession/processSession/"+selectedSession, params, Store.getInstance().sessionId);
            } catch (IOException e) {
                exception=e.toString();
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String postExecute() {
            try {
                System.out.println("------_____>" + session1);
                AttemptCodeResponse attemptCodeResponse = new Gson().fromJson(response, AttemptCodeResponse.class);
                // Stored before branching because invokeComponent and checkSessionPageEnabled read
                // the response from Store, not from this task.
                Store.getInstance().secretCodeResponse = attemptCodeResponse;
                System.out.println("Store.getInstance().secretCodeResponse====" + Store.getInstance().secretCodeResponse);
                // Nothing happens when a key is required. Otherwise a controlled session comes
                // first; then result "success" opens the component, "Finished" shows the server
                // message and goes to CourseTab, and any other result does nothing.
                if (attemptCodeResponse.getKeyRequired() == null) {
                    if (attemptCodeResponse.controlledSession) {
                        System.out.println("checkSessionPageEnabled is invoked");

                        new TitBitActivity.checkSessionPageEnabled(context, position).execute();

                    }else if (attemptCodeResponse.result.equals("success")) {
                        invokeComponent(context, position);

                    }
                    else if (attemptCodeResponse.result.equals("Finished")) {
                        Toast.makeText(context, attemptCodeResponse.message, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(App.getContext(), CourseTab.class);
                        startActivity(intent);
                    }
                }
            }catch (Exception e) {
                // Any failure opens TechDef with the raw response. This includes a null response:
                // Gson returns null for null input, so the first getter throws.
                Intent intent = new Intent(App.getContext(), TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
                System.out.println("Technical Difficulties");
                e.printStackTrace();

            }
            return null;
        }
    }

    // start for component
    public class checkSessionPageEnabled extends Async {
        /**
         * Written by each timer tick; count limits invokeComponent to the first tick that
         * succeeds.
         */
        String response = null;
        int position, count = 0;
        Context context;
        public checkSessionPageEnabled(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }
        @Override
        public void preExecute() {

        }
        @Override
        public String background() {
            System.out.println("Inside TestingFragment checkSessionPageEnabled background");
            final HashMap<String, String > params = new HashMap<>();
            params.put("sessionId", selectedSession);
            // compid is read from the response CheckSecretCode stored, so this task works only
            // after that one.
            params.put("compId", String.valueOf(Store.getInstance().secretCodeResponse.compid));
            params.put("contentFormat", "json");
            // java.util.Timer runs the task on its own thread, first with no delay and then every
            // 15000 ms (at 0 s, 15 s, 30 s and so on) until the timer is cancelled.
            Timer timer = new Timer();
            // polls the session control page every 15 seconds
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        System.out.println("CheckSession page is started");
                        response = HTTPUtil.post("/amphiSession/checkSessionControlPage/", params, Store.getInstance().sessionId);
                        CheckSessionPage checkSessionPage = new Gson().fromJson(response, CheckSessionPage.class);
                        // Each tick replaces pageEnabledList in Store with the newest list from
                        // the server.
                        Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList;

                        // Only the first tick that gets this far without throwing opens the
                        // component. If a tick fails before count++, the next tick tries again,
                        // and later ticks only refresh the page list.
                        if (count == 0) {
                            invokeComponent(context, position);
                            count++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 15000);
            // Stored in pollTimer so onDestroy can cancel the polling.
            pollTimer = timer;

            return null;
        }
        @Override
        public String postExecute() {
            return null;
        }

    }
    // end for component
    public void invokeComponent(final Context context, final int position) {
        System.out.println("Store.getInstance().secretCodeResponse---" + Store.getInstance().secretCodeResponse);
        // Branches on componentType from the stored response. Each known type opens AttemptPage
        // with position and selectedSession unless a case below stops it; an unknown type opens
        // nothing.
        AttemptCodeResponse attemptCodeResponse = Store.getInstance().secretCodeResponse;
        // These flags are set before the type check, so they stay set even when no screen opens.
        Store.getInstance().calledFrom = "titBitNotification";
        Store.getInstance().intimateUser = true;
        if (attemptCodeResponse.getComponentType().equals("quiz")) {
            System.out.println("Inside the Quiz Session");
            // Quiz questions and adaptive mode are copied into Store only when no key is required;
            // when a key is required, nothing opens.
            if (attemptCodeResponse.getKeyRequired() == null) {
                Store.getInstance().questionList = attemptCodeResponse.getQuiz().questionList;
                Store.getInstance().adaptiveMode = attemptCodeResponse.getQuiz().getAdaptiveMode();
                Intent intent = new Intent(App.getContext(), AttemptPage.class);
                intent.putExtra("position", position);
                intent.putExtra("selectedSession",selectedSession);
                startActivity(intent);

            }
        }else if(attemptCodeResponse.getComponentType().equals("scodhvestComponent")){
            System.out.println("Inside the scodhvestComponent");
            Intent intent = new Intent(App.getContext(), AttemptPage.class);
            intent.putExtra("position", position);
            intent.putExtra("selectedSession",selectedSession);
            startActivity(intent);
        } else  if(attemptCodeResponse.getComponentType().equals("questionnaireComponent")){
            System.out.println("questionnaireComponent -->");
            System.out.println("Questionnaire Component\n"+attemptCodeResponse.getQuestionnaireComponent().toString());
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            intent.putExtra("selectedSession",selectedSession);
            startActivity(intent);
        }else  if(attemptCodeResponse.getComponentType().equals("digitalComponent")){
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            intent.putExtra("selectedSession",selectedSession);
            startActivity(intent);
        }
        else if(attemptCodeResponse.getComponentType().equals("projectComponent")){
            // Projects that need an upload get the unavailable toast. Others open only when
            // showOnlineCodeEditor is true, and otherwise get the same toast; null flags count as
            // false.
            if(!(Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject !=null && Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject)) {
                if (Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor != null && Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor) {
                    final Intent intent = new Intent(context, AttemptPage.class);
                    intent.putExtra("selectedSession",selectedSession);
                    intent.putExtra("position", position);
                    startActivity(intent);

                } else {
                    Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "Currently unavailable for mobile application", Toast.LENGTH_SHORT).show();
            }
        }
        else if(attemptCodeResponse.getComponentType().equals("dbmsComponent")){
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("selectedSession",selectedSession);
            intent.putExtra("position", position);
            startActivity(intent);
        }else if(attemptCodeResponse.getComponentType().equals("contestComponent")){
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("selectedSession",selectedSession);
            intent.putExtra("position", position);
            startActivity(intent);
        }else if(attemptCodeResponse.getComponentType().equals("writingComponent")){
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("selectedSession",selectedSession);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
