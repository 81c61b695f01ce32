/*
 * Shows the instructions for one chosen session and, when the user taps Continue, runs a chain of
 * server requests that decides which attempt, lesson or resource screen to open. onCreate reads
 * the intent extras, uses calledFrom to pick the session list in the Store singleton, fills the
 * header texts and loads the instruction HTML into a WebView. Continue starts ChooseCategory,
 * NanoAssesmentLog followed by CheckSecretCode, or CheckSecretCode alone. CheckSecretCode saves
 * the server's AttemptCodeResponse in Store and then either asks for a secret key
 * (VerifySecretCode), starts polling (checkSessionPageEnabled), or routes through
 * invokeLearningComponent or invokeComponent to the matching screen. The tasks share the
 * activity's calledFrom, position and progress cardView, plus Store fields, and failures mostly
 * end on TechDef.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.IQuizCategory;
import com.ralsaro.mebox_ebox.activity.component.LessonComponentPpt;
import com.ralsaro.mebox_ebox.activity.component.PdfViewerActivity;
import com.ralsaro.mebox_ebox.activity.component.VideoResourcePlayer;
import com.ralsaro.mebox_ebox.activity.component.WebResourceActivity;
import com.ralsaro.mebox_ebox.activity.component.YouTubePlayerActivity;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.CheckSessionPage;
import com.ralsaro.mebox_ebox.dataobject.IQuiz;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InstructionActivity extends Activity {

    /**
     * Index into whichever Store session list calledFrom selects; read from the "selectedSession"
     * extra and passed on to every task and attempt screen.
     */
    int position;
    /**
     * Resolved from the theme's primaryColor attribute at the end of onCreate; CheckSecretCode
     * uses it to color the key dialog's buttons, and it stays 0 until then.
     */
    int primaryColor;
    /**
     * Value of the "calledFromActivity" extra. The code compares it with "Learning", "course",
     * "AttemptPage", "titBitNotification" and "Testing", and each comparison chooses which session
     * list and index to use.
     */
    String calledFrom = null;
    /**
     * skillId and notifyId keep their extra values and are null when the extra is absent;
     * NanoAssesmentLog sends both to the server.
     */
    String recId, skillId, notifyId;
    /**
     * Progress card. The task constructors and NanoAssesmentLog.onPreExecute show it, and the
     * postExecute paths hide it.
     */
    public CardView cardView;

    /**
     * Scheme prefix put in front of the domain or server name when URLs are built here; onCreate
     * sets it before anything reads it.
     */
    String protocol = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if(Store.getInstance().amphiProperties.getDomain().contains("192.168")){
                protocol = getString(R.string.protocol_local);

            }else {
                protocol = Store.getInstance().amphiProperties.getProtocol();
            }


            // requestFeature has to run before setContentView adds content, because Android
            // rejects window features requested after that point.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            Utils.onActivityCreateSetTheme(this);
            setContentView(R.layout.instruction);

            // getActionBar returns null when the applied theme has no action bar, so the title and
            // up button are set only when one exists.
            if (getActionBar()!=null) {
                getActionBar().setTitle("Instruction");
                getActionBar().setHomeButtonEnabled(true);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            if(getIntent()!=null){
                calledFrom = getIntent().getStringExtra("calledFromActivity");
                // calledFrom is copied into Store so code outside this activity can read where the
                // flow started.
                Store.getInstance().calledFrom= calledFrom;
                System.out.println(" Instruction Activity - called from "+calledFrom);
                // getInt returns 0 when "selectedSession" is missing. When the intent has no
                // extras at all, getExtras() returns null, the call throws, and the outer catch
                // opens TechDef.
                position = getIntent().getExtras().getInt("selectedSession");
            }

            if(getIntent()!=null && getIntent().getStringExtra("recId")!=null){
                recId = getIntent().getStringExtra("recId");
            }

            if(getIntent()!=null && getIntent().getStringExtra("skillId")!=null){
                skillId = getIntent().getStringExtra("skillId");
            }
            if(getIntent()!=null && getIntent().getStringExtra("notifyId")!=null){
                notifyId = getIntent().getStringExtra("notifyId");
            }
            // The platform's action bar title has no public R id, so it is looked up by name in
            // the "android" package; a toolbar-based action bar has no such view.
            int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
            cardView = (CardView) findViewById(R.id.cardViewProgressBar);
            TextView yourTextView = (TextView) findViewById(titleId);
            // Without this null check, action bars that don't use the platform title view would
            // make the color change fail.
            if (yourTextView != null)
            yourTextView.setTextColor(getResources().getColor(R.color.white));



            WebView instruction = (WebView) findViewById(R.id.instruction);
            Button continue_btn = (Button) findViewById(R.id.continue_btn);
            TextView sessionName=(TextView)findViewById(R.id.session_name);
            TextView activityType=(TextView)findViewById(R.id.activity_name);
            String value = null;
            // value stays null when Store has no instruction object, so the WebView receives no
            // HTML.
            if(Store.getInstance().instruction!=null){
                value = Store.getInstance().instruction.getGeneralInstruction();
            }
            // Header texts come from the list that calledFrom names. "AttemptPage" always uses
            // index 0 of sessionList, "titBitNotification" first checks that sessionList exists,
            // and any other value, null included, uses testingsessionList.
            if (calledFrom!=null && calledFrom.equalsIgnoreCase("Learning")){
                sessionName.setText(Store.getInstance().learningsessionList.get(position).getName());
                activityType.setText(Store.getInstance().learningsessionList.get(position).getComponentType());
            }
            else if(calledFrom!=null && calledFrom.equalsIgnoreCase("course")){
                sessionName.setText(Store.getInstance().sessionList.get(position).getName());
                activityType.setText(Store.getInstance().sessionList.get(position).getComponentType());
            }
            else if(calledFrom!=null && calledFrom.equalsIgnoreCase("AttemptPage")){
                sessionName.setText(Store.getInstance().sessionList.get(0).getName());
                activityType.setText(Store.getInstance().sessionList.get(0).getComponentType());
            }
            else if(calledFrom!=null && calledFrom.equalsIgnoreCase("titBitNotification")){
                System.out.println("Instruction notify");
                if (Store.getInstance().sessionList != null) {
                    sessionName.setText(Store.getInstance().sessionList.get(position).getName());
                    activityType.setText(Store.getInstance().sessionList.get(position).getComponentType());
                }

            }
            else {
                sessionName.setText(Store.getInstance().testingsessionList.get(position).getName());
                activityType.setText(Store.getInstance().testingsessionList.get(position).getComponentType());
            }
            instruction.loadDataWithBaseURL(protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath, value, "text/html", "UTF-8", null);

            continue_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The session comes from the list the header texts above came from.
                    Session session = "Learning".equals(calledFrom) ? Store.getInstance().learningsessionList.get(position) : "Testing".equals(calledFrom) ? Store.getInstance().testingsessionList.get(position) : Store.getInstance().sessionList.get(position);
                    // A session with dynamic category selection first fetches its quiz categories;
                    // every other session goes on to the attempt check.
                    if (session.getDynamicCategorySelection()) {
                        new ChooseCategory(InstructionActivity.this, position, cardView).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        // When the "UserLatestSession" extra equals "false" (case ignored), the
                        // nano assessment is logged before the attempt check. A missing extra or
                        // any other value goes straight to CheckSecretCode.
                        if ((getIntent() != null) && (getIntent().getStringExtra("UserLatestSession") != null) && (getIntent().getStringExtra("UserLatestSession").equalsIgnoreCase("false"))) {
                            new NanoAssesmentLog().executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            new CheckSecretCode(InstructionActivity.this, position, cardView).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            });

                // Scripts, image loading and DOM storage are turned on so that the instruction
                // HTML renders as the server wrote it.
                instruction.getSettings().setJavaScriptEnabled(true);
                instruction.getSettings().setLoadsImagesAutomatically(true);
                instruction.getSettings().setDomStorageEnabled(true);
                System.out.println("-========= value " + value);
                // Mixed content is allowed, so plain-http images and scripts still load when the
                // base URL uses https.
                instruction.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                // Returning true cancels every navigation inside the WebView. Links in the
                // instructions never open, and the toast points the user to Continue.
                instruction.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Toast.makeText(InstructionActivity.this, "Click on continue to take assessment.", Toast.LENGTH_LONG).show();
                        return true;
                    }
                });


                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = getTheme();
                // Passing true as resolveRefs follows attribute references, so typedValue.data
                // holds the final color and not a reference id.
                theme.resolveAttribute(R.attr.primaryColor, typedValue, true);
                primaryColor = typedValue.data;


        }
        catch (Exception e){


            // The stack trace is turned into a string so it can go into the error mail body.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            String error=errors.toString();

            // ErrorMail receives the user's name, a subject built from the server and user, and
            // the trace; it runs on the shared thread pool.
            new ErrorMail(this, Store.getInstance().user.name, "MEbox - "+Store.getInstance().serverName+" "+Store.getInstance().user.name, "Server name : "+Store.getInstance().serverName+"\n\n\n" +
                    ""+error).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);


            // TechDef opens on top of this activity, which is not finished.
            Intent intent = new Intent(getApplicationContext(), TechDef.class);
            startActivity(intent);

            System.out.println("Technical Difficulties "+e);
        }
    }


    /**
     * Posts to chooseCategory with the session id, parses the reply as a list of IQuiz, and opens
     * IQuizCategory when that list is not empty.
     */
    public class ChooseCategory extends Async {
        String response;
        int position;
        Context context;
        CardView cardView;
        public ChooseCategory(Context context, int position, CardView cardView) {
            super(context);
            this.position=position;
            this.context=context;
            this.cardView = cardView;
            // The progress card is shown as soon as the task is built, on the thread that builds
            // it.
            this.cardView.setVisibility(View.VISIBLE);
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            System.out.println("Inside ChooseCategory background");
            HashMap<String,String> params = new HashMap();
            params.put("contentFormat", "json");
            // Learning and course use position in their own lists, AttemptPage always uses
            // sessionList index 0, and every other value uses testingsessionList at position.
            Session session = ((calledFrom!=null)&&(calledFrom.equals("Learning")))?Store.getInstance().learningsessionList.get(position):((calledFrom!=null)&&calledFrom.equals("course")?Store.getInstance().sessionList.get(position):((calledFrom!=null)&&(calledFrom.equals("AttemptPage")))? Store.getInstance().sessionList.get(0):Store.getInstance().testingsessionList.get(position));
            Store.getInstance().calledFrom=calledFrom;
            try {
                // An IOException is printed and leaves response null; postExecute then gets null
                // from Gson, calls size() on it, and ends in its catch.
                this.response = HTTPUtil.post("/amphiSession/chooseCategory/" + session.getId(), params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        public String postExecute() {

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<IQuiz>>() {
                }.getType();
                List<IQuiz> dataObjectlist = (List<IQuiz>) gson.fromJson(response, type);
                // The categories and the chosen index are kept in Store for the IQuizCategory
                // screen.
                Store.getInstance().iQuiz = dataObjectlist;
                Store.getInstance().selectedPositionId = position;
                // The break ends the loop after its first pass. IQuizCategory opens once when the
                // list has at least one item, and an empty list opens nothing.
                for (int i = 0; i < Store.getInstance().iQuiz.size(); i++) {

                    Intent intent = new Intent(context, IQuizCategory.class);
                    startActivity(intent);
                    break;
                }
            }
            catch (Exception e){
                // A parse failure or a null list opens TechDef and passes the raw response text to
                // it.
                Intent intent = new Intent(getApplicationContext(), TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
                System.out.println("Technical Difficulties in " + getClass() + "Due to" + e);
                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Asks the server to process the chosen session, saves the reply in Store, and then routes: to
     * a key prompt, to control-page polling, or to a component screen.
     */
    public class CheckSecretCode extends Async {

        Context context;
        int position;
        String response = null;
        CardView cardView;

        public CheckSecretCode(Context context, int position, CardView cardView) {

            super(context);
            this.context = context;
            this.position = position;
            this.cardView = cardView;
            this.cardView.setVisibility(View.VISIBLE);
        }


        @Override
        public void preExecute() {
        }

        @Override
        public String background() {


            final HashMap<String, String> map = new HashMap<String, String>();

            map.put("contentFormat", "json");
            final Session session ;
            // Same list choice as VerifySecretCode. The "AttemptPage" and "titBitNotification"
            // cases both use sessionList index 0 and ignore position.
            if(calledFrom.equals("Learning")){
                session=Store.getInstance().learningsessionList.get(position);
            }else if(calledFrom.equals("course")){
                session=Store.getInstance().sessionList.get(position);
            }else if(calledFrom.equals("AttemptPage")){
                session=Store.getInstance().sessionList.get(0);
            }else if(calledFrom.equals("titBitNotification")){
                session=Store.getInstance().sessionList.get(0);
            }
            else {
                session=Store.getInstance().testingsessionList.get(position);
            }
            try {
                // When the post throws IOException, response stays null and postExecute shows the
                // network toast.
                this.response = HTTPUtil.post("/amphiSession/processSession/" + session.getId(), map, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {

            // The card is hidden before anything else, so it is gone on every path below.
            cardView.setVisibility(View.GONE);
            try {
                if(response!=null){
                    Gson gson = new Gson();
                    System.out.println("Response :" + response);
                    final AttemptCodeResponse secretCodeResponse = gson.fromJson(response, AttemptCodeResponse.class);

                    // attemptId is stored from every parsed reply, including a "failed" one.
                    Store.getInstance().attemptId = secretCodeResponse.getAmphiSessionUserAttemptId();

                    // A "failed" result (case ignored) shows TechDef with the raw reply, and the
                    // reply is not saved as secretCodeResponse.
                    if((secretCodeResponse.result!=null)&&(secretCodeResponse.result.equalsIgnoreCase("failed"))){
                        final Intent intent2 = new Intent(getApplicationContext(), TechDef.class);
                        intent2.putExtra("response", response);
                        startActivity(intent2);
                    }
                    else {
                        // Store.secretCodeResponse is the input that invokeComponent,
                        // invokeLearningComponent and the polling task read.
                        Store.getInstance().secretCodeResponse = secretCodeResponse;

                        // A null keyRequired means the user enters no key. Any non-null value
                        // leads to the prompt in the else branch.
                        if (secretCodeResponse.getKeyRequired() == null) {

                            // A controlled session opens its component only after the first
                            // successful poll of enabled pages.
                            if (secretCodeResponse.controlledSession) {
                                System.out.println("checkSessionPageEnabled is invoked");
                                new checkSessionPageEnabled(context, position).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                            } else {
                                // Learning sessions route through the learning variant, whatever
                                // their result string says.
                                if (calledFrom.equals("Learning")) {
                                    invokeLearningComponent(context, position);
                                } else {
                                    // "success" opens the component and "Finished" returns to
                                    // CourseTab. Any other string does nothing more, and a null
                                    // result throws here and reaches the catch, which opens
                                    // TechDef.
                                    if (secretCodeResponse.result.equals("success")) {

                                            invokeComponent(context, position);

                                    } else if (secretCodeResponse.result.equals("Finished")) {
                                        cardView.setVisibility(View.GONE);
                                        Intent intent = new Intent(InstructionActivity.this, CourseTab.class);
                                        startActivity(intent);

                                    }
                                }
                            }
                        } else {

                            LayoutInflater li = LayoutInflater.from(context);
                            View promptsView = li.inflate(R.layout.prompts, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

                            builder.setTitle("Type Secret Key");
                            builder.setView(promptsView);
                            final EditText input = (EditText) promptsView.findViewById(R.id.userInput);

                            // With setCancelable(false), back presses and outside taps don't close
                            // the dialog, so only OK or Cancel ends it.
                            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String key = input.getText().toString();
                                    // The typed key goes into Store.secretCode, and
                                    // VerifySecretCode.background reads it from there; an empty
                                    // entry is still sent.
                                    Store.getInstance().secretCode = key;
                                    cardView.setVisibility(View.GONE);
                                    new VerifySecretCode(context, position, secretCodeResponse.getKeyType(), cardView).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                                }
                            }).setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cardView.setVisibility(View.GONE);
                                            dialog.cancel();
                                        }
                                    });

                            final AlertDialog dialog = builder.create();
                            // The dialog is shown first because its buttons only exist once it is
                            // shown, and the window size is set after show so it applies to the
                            // live window.
                            dialog.show();
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            // Width is 60 percent in landscape and 95 percent in portrait, with
                            // integer division done first. For example, widthPixels 1080 in
                            // portrait gives 1080/100 = 10, then 10*95 = 950, not 1026.
                            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                                lp.width = (displayMetrics.widthPixels / 100) * 60;
                            } else {
                                lp.width = (displayMetrics.widthPixels / 100) * 95;
                            }
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            dialog.getWindow().setAttributes(lp);
                            final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            okButton.setTextColor(primaryColor);
                            final Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            cancelButton.setTextColor(primaryColor);

                        }
                    }
                }else {
                    // A null response means the post failed. The toast and hiding the card are
                    // skipped only when context is null.
                    if (context != null) {
                        Toast.makeText(context, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show();
                        cardView.setVisibility(View.GONE);
                    }
                }


            } catch (Exception e) {
                System.out.println("Ins act");
                final Intent intent2 = new Intent(getApplicationContext(), TechDef.class);
                intent2.putExtra("response", response);
                startActivity(intent2);

                e.printStackTrace();
            }
            return null;

        }
    }

    /**
     * Opens the screen for the componentType of Store.secretCodeResponse. Resources go to a viewer
     * or player, most other types go to AttemptPage at position with this activity finished, and
     * an unknown type opens nothing.
     */
    public void invokeComponent(Context context, int position) {

        System.out.println("InstructionActivity invokeComponent Start");

        AttemptCodeResponse attemptCodeResponse = Store.getInstance().secretCodeResponse;
        if (attemptCodeResponse.getComponentType().equals("amphiResource")) {
            // For "UR", the PDF URL is protocol + domain + resource link, without the port or
            // context path that invokeLearningComponent adds.
            if (attemptCodeResponse.getAmphiResource().getType().equals("UR")) {
                try {
                    final String urlinvoke =protocol + Store.getInstance().amphiProperties.getDomain() + Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink();

                    final Intent intent2 = new Intent(context, PdfViewerActivity.class);
                    intent2.putExtra("value", urlinvoke);
                    this.startActivity(intent2);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                }
            } else if ((Store.getInstance().secretCodeResponse.getAmphiResource().getType()).equals("LR")
                    && Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("VL")) {
                // Checked before the plain "LR" case below, so LR with link type "VL" always takes
                // this try block with its player-missing toast.
                System.out.println("Inside RTMP Stream");
                try {
                    final Intent intent = new Intent(context, VideoResourcePlayer.class);
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show();
                }
            } else if(Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("WPR")){
                // "WPR" resources first fetch their link from the server; WebResourceComponent
                // then opens WebResourceActivity.
                new WebResourceComponent(context).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }else if (Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")) {

                // Every other "LR" link type also plays in VideoResourcePlayer, using the raw
                // resource link and name.
                final Intent intent = new Intent(context, VideoResourcePlayer.class);
                intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                startActivity(intent);
            }
            else {
                // Any resource type not matched above is treated as a PDF path on the domain.
                try {
                    final String urlinvoke =protocol + Store.getInstance().amphiProperties.getDomain() + Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink();

                    final Intent intent2 = new Intent(context, PdfViewerActivity.class);
                    intent2.putExtra("value", urlinvoke);
                    this.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                }
            }
        } else if (attemptCodeResponse.getComponentType().equals("quiz")) {
            System.out.println("Inside the Quiz Session");
            // A quiz that still needs a key opens nothing here.
            if (attemptCodeResponse.getKeyRequired() == null) {

                // The question list and adaptive mode go into Store before AttemptPage starts.
                Store.getInstance().questionList = attemptCodeResponse.getQuiz().questionList;
                Store.getInstance().adaptiveMode=attemptCodeResponse.getQuiz().getAdaptiveMode();
                final Intent intent = new Intent(context, AttemptPage.class);
                intent.putExtra("position", position);
                startActivity(intent);
                // finish removes the instruction screen, so going back from AttemptPage skips it.
                finish();
            }
        } else if (attemptCodeResponse.getComponentType().equals("scodhvestComponent")) {

            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        } else if (attemptCodeResponse.getComponentType().equals("lessonComponent")) {


                // The lesson request is built with the application context, and its postExecute
                // starts LessonComponentPpt from that context.
                new lessonComponent(getApplicationContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);


        }else if (attemptCodeResponse.getComponentType().equals("questionnaireComponent")) {
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }else if (attemptCodeResponse.getComponentType().equals("digitalComponent")) {
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }
        else if (attemptCodeResponse.getComponentType().equals("projectComponent")) {

            // Projects needing an upload or without the online editor can't be attempted on mobile
            if((Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject!=null && Store.getInstance().secretCodeResponse.projectComponent.getProblem().uploadProject) || Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor==null || !Store.getInstance().secretCodeResponse.projectComponent.showOnlineCodeEditor){

                // For example, uploadProject null with showOnlineCodeEditor true continues to
                // AttemptPage, while showOnlineCodeEditor null or false lands here on SessionTab,
                // even when uploadProject is false.
                Toast.makeText(context,"Currently unavailable for mobile application",Toast.LENGTH_SHORT).show();
                final Intent intent = new Intent(context, SessionTab.class);
                intent.putExtra("position", position);
                startActivity(intent);
                finish();

            }else {
                final Intent intent = new Intent(context, AttemptPage.class);
                intent.putExtra("position", position);
                startActivity(intent);
                finish();
            }

        }else if (attemptCodeResponse.getComponentType().equals("dbmsComponent")) {
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }else if (attemptCodeResponse.getComponentType().equals("contestComponent")) {
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }else if (attemptCodeResponse.getComponentType().equals("writingComponent")) {
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }

    }


    /**
     * Routing used for "Learning" sessions. It handles the same component types as
     * invokeComponent, with its own resource URL rule, a content-type probe for plain "LR" links,
     * and no project upload check.
     */
    public void invokeLearningComponent(Context context, int position) {


        AttemptCodeResponse attemptCodeResponse = Store.getInstance().secretCodeResponse;
        if (attemptCodeResponse.getComponentType().equals("lessonComponent")) {
            new lessonComponent(getApplicationContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

        } else if (attemptCodeResponse.getComponentType().equals("amphiResource")) {
            if (attemptCodeResponse.getAmphiResource().getType().equals("UR")) {
                try {
                    // This URL includes the port and context path. For example, domain "host",
                    // port "8080", path "/app" and link "/f.pdf" give protocol +
                    // "host:8080/app/f.pdf".
                    String urlinvoke =protocol + Store.getInstance().amphiProperties.getDomain() + ":" + Store.getInstance().serverPort + Store.getInstance().contextPath + Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink();

                    System.out.println("Pdf file location------->"+urlinvoke);
                    Intent intent2 = new Intent(this, PdfViewerActivity.class);
                    intent2.putExtra("value", urlinvoke);
                    startActivity(intent2);


                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();
                }
            } else if (Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")
                    && Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("VL")) {
                System.out.println("Inside RTMP Stream");
                try {
                    final Intent intent = new Intent(context, VideoResourcePlayer.class);
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Suitable player found,Try with MX Player", Toast.LENGTH_LONG).show();
                }
            } else if (Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")) {

                try {

                    // "YVL" links open YouTubePlayerActivity with no extras.
                    if (Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("YVL")) {

                        startActivity(new Intent(context, YouTubePlayerActivity.class));
                    } else {
                        // The content type is read off the main thread, where no request may run.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only a content type exactly equal to "text/html" (case
                                    // ignored) takes the web path, so "text/html; charset=UTF-8"
                                    // goes to the player. A null content type throws and opens
                                    // TechDef.
                                    URL url = new URL(Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                                    URLConnection conn = url.openConnection();
                                    String mimeType = conn.getContentType();


                                    if (mimeType.equalsIgnoreCase("text/html")) {
                                        new WebResourceComponent(getApplicationContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                                    } else {
                                        final Intent intent = new Intent(context, VideoResourcePlayer.class);
                                        intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                                        intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startActivity(new Intent(InstructionActivity.this, TechDef.class));
                                }
                            }
                        }).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(InstructionActivity.this, TechDef.class);
                    startActivity(intent);
                }

            } else {
                try {
                    // "WPR" fetches its link before opening the web screen, and any other type
                    // opens WebResourceActivity directly.
                    if (Store.getInstance().secretCodeResponse.amphiResource.getType().equals("WPR")) {

                        new WebResourceComponent(getApplicationContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    } else {
                        final Intent intent2 = new Intent(this, WebResourceActivity.class);
                        startActivity(intent2);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No PDF Viewer Installed", Toast.LENGTH_LONG).show();

                }

            }
        } else if (attemptCodeResponse.getComponentType().equals("quiz")) {
            System.out.println("Inside the Quiz Session");
            // As in invokeComponent, a quiz that still needs a key opens nothing.
            if (attemptCodeResponse.getKeyRequired() == null) {

                Store.getInstance().questionList = attemptCodeResponse.getQuiz().questionList;
                Store.getInstance().adaptiveMode=attemptCodeResponse.getQuiz().getAdaptiveMode();

                final Intent intent = new Intent(getApplicationContext(), AttemptPage.class);
                intent.putExtra("position", position);
                startActivity(intent);
                finish();
            }
        } else if (attemptCodeResponse.getComponentType().equals("scodhvestComponent")) {
            System.out.println("Inside the scodhvestComponent");

            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        } else if (attemptCodeResponse.getComponentType().equals("questionnaireComponent")) {

            System.out.println("questionnaireComponent -->");
            // toString is called on the questionnaire component, so a null component throws into
            // the caller's catch.
            System.out.println("Questionnaire Component\n" + attemptCodeResponse.getQuestionnaireComponent().toString());

            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        } else if (attemptCodeResponse.getComponentType().equals("digitalComponent")) {

            System.out.println("digitalComponent");
            System.out.println("digitalComponent\n" + attemptCodeResponse.getDigitalComponent().toString());

            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }else if (attemptCodeResponse.getComponentType().equals("contestComponent")) {

            System.out.println("digitalComponent");
            System.out.println("contestComponent\n" + attemptCodeResponse.contestComponent.toString());

            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }
        else if (attemptCodeResponse.getComponentType().equals("projectComponent")) {

            System.out.println("projectComponent");
            System.out.println("projectComponent\n" + attemptCodeResponse.projectComponent.toString());

            // Unlike invokeComponent, project components here go to AttemptPage with no upload or
            // editor check.
            final Intent intent = new Intent(context, AttemptPage.class);
            intent.putExtra("position", position);
            startActivity(intent);
            finish();

        }
    }


    /**
     * Sends the typed key to checkSecretCode and, on a "success" result, opens the component
     * through invokeComponent; any other result shows the server's message in a dialog.
     */
    public class VerifySecretCode extends Async {

        String response = null;
        Context context;
        int position;
        String keyType;
        CardView cardView;


        public VerifySecretCode(Context context, int position, String keyType, CardView cardView) {
            super(context);
            this.context = context;
            this.position = position;
            this.keyType = keyType;
            this.cardView = cardView;
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {

            System.out.println("Inside VerifySecretCode background");
            // List choice is the same as in CheckSecretCode.background, with "AttemptPage" and
            // "titBitNotification" mapped to sessionList index 0.
            final Session session = calledFrom.equals("Learning")?(Store.getInstance().learningsessionList.get(position)):calledFrom.equals("course")?(Store.getInstance().sessionList.get(position)):calledFrom.equals("AttemptPage")?(Store.getInstance().sessionList.get(0)):calledFrom.equals("titBitNotification")?(Store.getInstance().sessionList.get(0)): (Store.getInstance().testingsessionList.get(position));
            HashMap<String, String> params = new HashMap<String, String>();

            // The extra "a"="1" parameter is sent only when keyType is exactly "inital"; the
            // comparison is case-sensitive.
            if (keyType.equals("inital")) {
                params.put("a", "1");
            }

            params.put("id", session.getId());
            params.put("secretCode", Store.getInstance().secretCode);
            params.put("contentFormat", "json");
            try {
                // If the post fails, response stays null, Gson returns null, and getResult throws
                // into the catch below.
                this.response = HTTPUtil.post("/amphiSession/checkSecretCode/", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String postExecute() {

            try{
                Gson gson = new Gson();
                final AttemptCodeResponse secretCodeResponse = gson.fromJson(response, AttemptCodeResponse.class);
                Store.getInstance().secretCodeResponse = secretCodeResponse;
                // Success calls invokeComponent even when calledFrom is "Learning".
                if (secretCodeResponse.getResult().equals("success")) {

                    invokeComponent(context, position);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                    // The OK listener has an empty body; pressing it just dismisses the dialog so
                    // the user can press Continue again.
                    builder.setTitle("Error").setMessage(secretCodeResponse.getMessage()).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Same sizing as the key dialog: integer percent of screen width, 60 in
                    // landscape and 95 in portrait.
                    if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                        lp.width = (displayMetrics.widthPixels / 100) * 60;
                    } else {
                        lp.width = (displayMetrics.widthPixels / 100) * 95;
                    }
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);
                    final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // This button is colored from the color resource, not from the themed
                    // primaryColor field.
                    okButton.setTextColor(getResources().getColor(R.color.primaryColor));

                }
            }
            catch (Exception e) {
                // Any failure, including a null or unparseable reply, opens TechDef with the raw
                // response.
                Intent intent = new Intent(getApplicationContext(), TechDef.class);
                intent.putExtra("response", this.response);
                startActivity(intent);
                System.out.println("Technical Difficulties in (VerifySecretCode)" +getClass()+ "Due to" + e);
            }
            return null;

        }
    }


    /**
     * Starts a fixed-rate Timer that posts to checkSessionControlPage. Each reply refreshes
     * Store.pageEnabledList, and the first successful reply opens the component.
     */
    public class checkSessionPageEnabled extends Async {
        Context context;
        int position;
        String response = null;
        int count = 0;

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

            // The session comes from the list calledFrom names, as in the Continue handler.
            final Session session = "Learning".equals(calledFrom) ? Store.getInstance().learningsessionList.get(position) : "Testing".equals(calledFrom) ? Store.getInstance().testingsessionList.get(position) : Store.getInstance().sessionList.get(position);
            // The parameters are built once and reused on every tick: session id, the compid from
            // the stored reply, and the format.
            final HashMap param = new HashMap();
            param.put("sessionId", session.getId());
            param.put("compId", String.valueOf(Store.getInstance().secretCodeResponse.compid));
            param.put("contentFormat", "json");
            final Timer timer = new Timer();
            // A poll started by an earlier Continue is replaced, not left running.
            if (pollTimer != null) {
                pollTimer.cancel();
            }
            // pollTimer always refers to the latest timer, so onDestroy can cancel it.
            pollTimer = timer;
            // Polls the enabled pages of the controlled session every 15 seconds, until the screen goes
            timer.scheduleAtFixedRate(new TimerTask() {
                // componentInvoked belongs to this TimerTask. It flips only after a post and parse
                // succeed, so a failing tick retries on the next run instead of opening the
                // component.
                boolean componentInvoked;
                @Override
                public void run() {
                    try {
                        System.out.println("CheckSession page is started");

                        response = HTTPUtil.post("/amphiSession/checkSessionControlPage/", param, Store.getInstance().sessionId);
                        CheckSessionPage checkSessionPage = new Gson().fromJson(response, CheckSessionPage.class);
                        // Every successful tick overwrites pageEnabledList, including the ticks
                        // after the component has opened.
                        Store.getInstance().pageEnabledList = checkSessionPage.enabledPageList;
                        if (!componentInvoked) {
                            componentInvoked = true;
                            // This call runs on the Timer's own thread, once per task.
                            invokeComponent(context, position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 0, 15000);

            return null;
        }

        /**
         * Nothing happens here; the timer keeps running after background returns, until it is
         * replaced or onDestroy cancels it.
         */
        @Override
        public String postExecute() {
            return null;
        }
    }

    Timer pollTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel stops future ticks; a tick that is already running still finishes.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /**
     * A plain AsyncTask, so onPreExecute and onPostExecute run on the main thread around
     * doInBackground.
     */
    public class NanoAssesmentLog extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cardView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params1) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("contentFormat", "json");
            params.put("skillId", skillId);
            // The session id always comes from sessionList at position, whatever calledFrom is.
            params.put("sessionId", Store.getInstance().sessionList.get(position).getId());
            params.put("notificationId", notifyId);
            try {
                // An IOException is printed and leaves response null; the flow still moves on to
                // CheckSecretCode.
                response = HTTPUtil.post("/nanoAssessmentPackage/takeNanoAssessment/", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The reply is only logged. CheckSecretCode starts after every run, whether the log
            // post succeeded or not.
            cardView.setVisibility(View.GONE);
            System.out.println("nanoAssesmentPackage" + response);
            new CheckSecretCode(InstructionActivity.this, position, cardView).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Requests the mobile link for a "WPR" resource, writes the reply into the stored resource as
     * its link, and then opens WebResourceActivity.
     */
    public class WebResourceComponent extends Async{

        Context context = null;
        String response = null;
        HashMap<String, String> params;

        public WebResourceComponent(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void preExecute() {
            System.out.println("Inside WebResourceComponent pre");
        }


        @Override
        public String background() {
            System.out.println("Inside WebResourceComponent background");
            params = new HashMap<>();
            params.put("contentFormat", "json");
            params.put("resourceType", "WPR");
            try {
                // The type is always "WPR". No session or resource id is added, so the server
                // works out which resource from the session cookie passed as sessionId.
                response = HTTPUtil.post("/amphiResource/attemptMobile/",params,Store.getInstance().sessionId);

            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }



        @Override
        public String postExecute() {

            try {

                System.out.println("WebResource Component--" + response);
                // The raw reply replaces the resource link that WebResourceActivity then reads
                // from Store. A null secretCodeResponse or amphiResource throws and opens TechDef.
                Store.getInstance().secretCodeResponse.getAmphiResource().setResourceLink(response);
                Intent intent = new Intent(context, WebResourceActivity.class);
                startActivity(intent);

            } catch (Exception e) {
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
                System.out.println("Technical Difficulties in (lessonComponent)" + getClass() + "Due to" + e);
            }
            return null;
        }
    }

    /**
     * Fetches the lesson URL from attemptMobile and opens LessonComponentPpt with it.
     */
    public class lessonComponent extends Async {

        Context context = null;
        String response = null;
        HashMap<String, String> params;

        public lessonComponent(Context context) {
            super(context);

            this.context = context;

        }
        @Override
        public void preExecute() {
            System.out.println("InsideLessonComponent pre");
        }


        /**
         * Builds the request parameters and posts them. A resourceType containing "VIDEO" anywhere
         * in it selects VIDEO; every other value selects PPT.
         */
        @Override
        public String background() {

            System.out.println("Inside lessonComponent background");
            params = new HashMap<>();
            params.put("contentFormat", "json");
            System.out.println("Store.getInstance().secretCodeResponse.resourceType--> "+Store.getInstance().secretCodeResponse.resourceType);

            if(Store.getInstance().secretCodeResponse.resourceType.contains("VIDEO")){
                params.put("resourceType", "VIDEO");
            }
             else{
                 params.put("resourceType", "PPT");
            }

            try {
                // An IOException leaves response null, and postExecute then opens nothing.
                response = HTTPUtil.post("/lessonComponent/attemptMobile/", params, Store.getInstance().sessionId);
                System.out.println("Lesson Component--" + response);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public String postExecute() {

            try {

                // Only a non-null reply starts the lesson screen; the text goes in the "URL" extra
                // as it arrived.
                if (response != null) {
                    Intent intent = new Intent(context, LessonComponentPpt.class);
                    intent.putExtra("URL", response);
                    startActivity(intent);

                }

            }
            catch (Exception e) {
                Intent intent = new Intent(getApplicationContext(), TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
                System.out.println("Technical Difficulties in (lessonComponent)" + getClass() + "Due to" + e);
            }
            return null;
        }
    }

    /**
     * Downloads the stored resource link into "myresource.pdf" in external storage; postExecute
     * does nothing afterwards.
     */
    public class WriteSwf extends Async {

        Context context;
        int position;
        String response = null;

        public WriteSwf(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }

        @Override
        public void preExecute() {
            System.out.println("swf-->");
        }

        @Override
        public String background() {
            System.out.println("Inside WriteSwf background");
            HashMap<String, String> params = new HashMap<String, String>();
            // The target file is opened before the link is read, so the file is created even when
            // the download below fails.
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + "/myresource.pdf"))) {
                int length = Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink().length();
                // substring(5) drops the first five characters of the link. For example,
                // "abcde/files/a.pdf" becomes "/files/a.pdf". A link shorter than five characters
                // throws StringIndexOutOfBoundsException, which neither catch below handles.
                String url = Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink().substring(5, length);
                System.out.println("URL-->>" + url);
                // An empty parameter map and the session id go along with the trimmed URL, and the
                // response is written into the buffered file stream.
                HTTPUtil.getWriteToStream(url, params, Store.getInstance().sessionId, outputStream);
                // The stream is closed on every path.
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {

            return null;
        }
    }

}
