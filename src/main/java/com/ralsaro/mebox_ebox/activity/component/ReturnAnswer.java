/*
 * Submits the learner's answer for one page of an attempt session and then decides which screen
 * comes next. The constructor attaches a progress overlay to the given content layout, and
 * onPreExecute shows it and blocks touches on the activity window. doInBackground picks a session
 * from one of the Store lists, builds a form map from the answer state that other screens left in
 * the Store singleton, and posts it to the session's processSession path, uploading a recorded
 * file for some media answers. onPostExecute parses the reply into AttemptCodeResponse and saves
 * it as Store.secretCodeResponse. It then opens MainActivity, a FinishAttempt task, AttemptPage or
 * TechDef, and removes the overlay and the touch block on some paths. Store is read on the
 * background thread and written back on the UI thread, so the next page depends on what this task
 * stored.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.MainActivity;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.QuizAnswerFormat;
import com.ralsaro.mebox_ebox.dataobject.QuizQuestion;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.WritingProblem;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The String arguments given to execute are never read; every input comes from the constructor
 * fields and from Store.
 */
public class ReturnAnswer extends AsyncTask<String, String, String> {

    String text = "";

    /**
     * Index into whichever session list doInBackground chooses. It is also handed on to
     * AttemptPage as the "position" extra and to the framework FinishAttempt.
     */
    int position;
    /**
     * Sent to the server as "pn", the decimal page number.
     */
    int pageNumber;
    /**
     * Sent as "_action_processSession". The value "Finish" makes onPostExecute start a
     * FinishAttempt task whatever the server replies.
     */
    String action;
    Context context;
    Boolean completed;


    /**
     * relativeLayout is the overlay container that is added to contentLayout, and progressBar is
     * the bar inside it. onPostExecute detaches the container again through its parent.
     */
    RelativeLayout relativeLayout;
    CustomProgressBar customProgressBar;
    ViewGroup contentLayout;
    ProgressBar progressBar;

    /**
     * contentLayout is cast to ViewGroup, so a View that is not a ViewGroup throws
     * ClassCastException here. The overlay becomes part of the layout at construction, before
     * execute is called.
     */
    public ReturnAnswer(Context context, int pageNumber, int position, Boolean completed, String action,View contentLayout) {
        this.context = context;
        this.contentLayout= (ViewGroup)contentLayout;

        customProgressBar=new CustomProgressBar(this.context);
        relativeLayout=customProgressBar.getProgressBarLayout();
        progressBar=customProgressBar.getProgressBar();
        this.contentLayout.addView(relativeLayout,customProgressBar.getRelativeLayoutParams());

        this.pageNumber = pageNumber;
        this.action = action;
        this.position = position;
        this.completed = completed;
    }

    @Override
    protected void onPreExecute() {
        // The bar is set to a fixed 50 rather than tracking progress, so it only marks that a
        // request is running.
        progressBar.setProgress(50);
        progressBar.setVisibility(View.VISIBLE);

        // Block touches while the answer is being submitted
        ((Activity) context)
                .getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        super.onPreExecute();
    }

    /**
     * Returns the raw response body. It returns null when the request throws IOException, and also
     * when no branch below sends a request.
     */
    protected String doInBackground(String... args) {
        Session session = null;
        Map<String, Object> para = new HashMap<String, Object>();

        // Store.calledFrom decides which list the session comes from and must not be null. For
        // example "course" with position 2 reads sessionList.get(2). "AttemptPage" and
        // "titBitNotification" always read index 0 of sessionList, and any other value reads
        // testingsessionList at position.
        if (Store.getInstance().calledFrom.equals("Learning")) {
            session = Store.getInstance().learningsessionList.get(position);
        } else if (Store.getInstance().calledFrom.equals("course")) {
            session = Store.getInstance().sessionList.get(position);
        } else if(Store.getInstance().calledFrom.equals("AttemptPage")){
            session = Store.getInstance().sessionList.get(0);
        }else if(Store.getInstance().calledFrom.equals("titBitNotification")){
            session = Store.getInstance().sessionList.get(0);
        }else {
            session = Store.getInstance().testingsessionList.get(position);
        }
        // componentType must be non-null. Only the three branches scodhvestComponent, quiz and
        // writingComponent add component-specific fields, and every other type sends just the
        // common fields added further down.
        if (Store.getInstance().secretCodeResponse.componentType
                .equals("scodhvestComponent")) {


            para.put("prob_id",
                    Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
            para.put("asuaId",
                    Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId);
            // The answer field is left out of the form entirely when no answer is stored, instead
            // of being sent as null.
            if (Store.getInstance().scodhvestanswer != null) {
                para.put("answer",
                        Store.getInstance().scodhvestanswer);
            }
            // generatedWorkspace is a Boolean, so null counts as false and falls through to the
            // fill-in branch. With a generated workspace, types 3 and 4 send every entry of
            // scodhvestAnswerMap under its own key. Without one, types 4 and 11 send the fill-in
            // pairs.
            if (Store.getInstance().secretCodeResponse.scodhvestComponent
                    .generatedWorkspace != null
                    && Store.getInstance().secretCodeResponse.scodhvestComponent
                    .generatedWorkspace) {
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 3
                        || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4) {
                    for (String key : Store.getInstance().scodhvestAnswerMap.keySet()) {
                        para.put(key,
                                Store.getInstance().scodhvestAnswerMap.get(key));
                    }
                }

            } else {
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 4
                        || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 11) {
                    if (Store.getInstance().fillUpValue != null) {
                        // fillUpid and fillUpValue are parallel lists, so fillUpid needs at least
                        // as many entries as fillUpValue. For example ids [a, b] with values [x,
                        // y] add a=x and b=y.
                        for (int row = 0; row < Store.getInstance().fillUpValue.size(); row++) {
                            para.put(
                                    Store.getInstance().fillUpid
                                            .get(row),
                                    Store.getInstance().fillUpValue.get(row));
                        }
                    }
                }
            }
            // This check runs after the block above, so its keys are added to whatever that block
            // put. A repeated key, such as "answer", is replaced by the later value.
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 15) {

                String codoraksubtype = Store.getInstance().secretCodeResponse.scodhvestComponent.subType;

                // subType must be non-null for this comparison.
                if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC4")) {
                    // For CCC4, any exception in the loop is printed and the remaining pairs are
                    // skipped. Examples are a null fillUpValue or a fillUpid shorter than the
                    // values. The task then carries on and posts what was collected.
                    try {
                        for (int rows = 0; rows < Store.getInstance().fillUpValue.size(); rows++) {
                            para.put(
                                    Store.getInstance().fillUpid
                                            .get(rows),
                                    Store.getInstance().fillUpValue.get(rows));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.subType.equals("CCC5")) {
                    // For CCC5 the same loop has no try, so an exception here leaves
                    // doInBackground without a response.
                    for (int rows = 0; rows < Store.getInstance().fillUpValue.size(); rows++) {
                        para.put(
                                Store.getInstance().fillUpid
                                        .get(rows),
                                Store.getInstance().fillUpValue.get(rows));
                    }
                }

                // CCC1 and CCC2 send the answer under "ans", while CCC3 sends it under "answer".
                // These checks are independent of the CCC4/CCC5 branch above.
                if (codoraksubtype.equals("CCC1") || codoraksubtype.equals("CCC2")) {
                    para.put(
                            "ans",
                            Store.getInstance().scodhvestanswer);
                }
                if (codoraksubtype.equals("CCC3")) {
                    para.put(
                            "answer",
                            Store.getInstance().scodhvestanswer);
                }

            } else if (Store.getInstance().secretCodeResponse.scodhvestComponent.type == 13
                    || Store.getInstance().secretCodeResponse.scodhvestComponent.type == 14) {
                // Types 13 and 14 send code-execution fields. problemLanguage must be non-null.
                // prob_id is sent as execprobid, and compid is sent twice, as execcompid and as
                // componentId.
                para.put(
                        "codemirrorlang",
                        Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.jsRep);
                para.put(
                        "selectedLangId",
                        Store.getInstance().secretCodeResponse.scodhvestComponent.problemLanguage.id);

                para.put("comptype", "contestComponent");
                para.put("args", "");
                // currentTimeLang is the device clock at submit time, in milliseconds since the
                // epoch, written as a decimal string.
                long mills = new Date().getTime();
                String currentTime = String.valueOf(mills);
                para.put("currentTimeLang", currentTime);

                para.put("execprobid",
                        Store.getInstance().secretCodeResponse.scodhvestComponent.prob_id);
                para.put("execcompid",
                        Store.getInstance().secretCodeResponse.compid);
                para.put("attId",
                        Store.getInstance().secretCodeResponse.scodhvestComponent.asuaId);
                para.put("componentId",
                        Store.getInstance().secretCodeResponse.compid);
            }
        } else if(Store.getInstance().secretCodeResponse.componentType.equals("quiz")){//for quiz
            // Only the first entry of the question type list decides the quiz branch, and the LA
            // branch looks only at the first question.
            String questionType = Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0);
            if(questionType.equals("LA")){
                // labAssmnt
                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0) != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaAnswer()) {
                    // For a question that allows a media answer, the text field "<id>.answers" is
                    // sent empty, and the recording, if any, is uploaded later as a file.
                    para.put(Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+".answers","");

                    // mediaType is "Audio" or "Video" following the question type when media
                    // questions are allowed, and defaults to "Video" when getAllowMediaQuestion is
                    // null or false. A question type that is neither Audio nor Video sends no
                    // mediaType.
                    if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion()!=null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion()) {
                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType().equals("Audio")) {
                            para.put("mediaType", "Audio");
                        } else if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType().equals("Video")) {
                            para.put("mediaType", "Video");
                        }
                    }else{
                        para.put("mediaType", "Video");

                    }

                }
            }
            else{
                // The loop variable named position hides the position field inside this loop only;
                // the field used for the session and the AttemptPage extra is not changed.
                for (int position=0;position<Store.getInstance().list.size();position++){
                    QuizAnswerFormat quizAnswerFormat=Store.getInstance().list.get(position);
                    // For MC entries only the first value seen for a name is kept, so two MC
                    // entries named q1 with values A then B send q1=A. Entries with a null short
                    // name always put, so for them the last value wins. Entries with any other
                    // short name are not sent.
                    if(quizAnswerFormat.getShortName()!=null){
                        if(quizAnswerFormat.getShortName().equals("MC")){
                            if(para.get(quizAnswerFormat.getName())==null){
                                para.put(quizAnswerFormat.getName(),quizAnswerFormat.getValue());
                                System.out.println("quizAnswerFormat.getValue()->"+quizAnswerFormat.getValue()+" > "+position);
                            }
                        }

                    }else{
                        para.put(quizAnswerFormat.getName(),quizAnswerFormat.getValue());
                        System.out.println("quizAnswerFormat.getValue()->"+quizAnswerFormat.getValue()+" > "+position);
                    }
                    System.out.println("ShortName->"+quizAnswerFormat.getShortName());
                    System.out.println("Multiple correct answer->"+quizAnswerFormat.getMultipleCorrectAnswer());
                }
            }
            System.out.println("_______________________________________________________________________"+para);
        }else if(Store.getInstance().secretCodeResponse.componentType.equals("writingComponent")){

            System.out.println("WritingComponent Return Answer");
            // Each writing answer key gets the prefix "description.", so key 3 is sent as
            // "description.3". The problem id is taken from the first problem in the list.
            for (Map.Entry<String, String> entry : Store.getInstance().writingCompponentAnswers.entrySet()) {

                para.put("description."+entry.getKey(), entry.getValue());
            }
            para.put("problem", Store.getInstance().secretCodeResponse.writingComponent.getProblemList().get(0).getId());


        }

         if(Store.getInstance().secretCodeResponse.getQuiz() !=null) {
             System.out.println("Question------" + Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).description);
         }

        System.out.println("id------" + session.getId());
        System.out.println("_action_processSession-----" + action);
        System.out.println("hasAnswer-----" + 1);
        System.out.println("pn-------" + String.valueOf(pageNumber));
        System.out.println("optionType-------" + Store.getInstance().secretCodeResponse.optionType);
        System.out.println("compNumber-------" + Store.getInstance().secretCodeResponse.compNumber);
        System.out.println("automatic-----" + Store.getInstance().secretCodeResponse.automatic);

        // These common fields are put after the component-specific ones, so a component key with
        // the same name is replaced by the value here.
        para.put("compNumber", Store.getInstance().compNumber);
        para.put("contentFormat", "json");
        para.put("hasAnswer", String.valueOf(1));
        para.put("_action_processSession", action);
        para.put("optionType", Store.getInstance().secretCodeResponse.optionType);
        para.put("pn", String.valueOf(pageNumber));
        // compid and compNumber are written on every path. A section jump ("gotoSections") takes
        // them from Store, once; every other case takes them from the last response.
        if (Store.getInstance().calledFromActivity != null) {
            if (Store.getInstance().calledFromActivity.equals("gotoSections")) {
                para.put("compid", Store.getInstance().compId);
                para.put("compNumber", Store.getInstance().compNumber);
                Store.getInstance().calledFromActivity = null;
            } else {
                para.put("compid", Store.getInstance().secretCodeResponse.compid);
                // compNumber is converted with toString, so a null compNumber in the last response
                // throws here.
                para.put("compNumber", Store.getInstance().secretCodeResponse.compNumber.toString());
            }
        } else {
            para.put("compid", Store.getInstance().secretCodeResponse.compid);
            para.put("compNumber", Store.getInstance().secretCodeResponse.compNumber.toString());
        }
        // automatic is copied from the last response, as are optionType and compid.
        para.put("automatic", Store.getInstance().secretCodeResponse.automatic);

        String result = null;

        System.out.println("para = " + para);
        try {

            // The file-upload branch repeats the LA conditions from the form-building code. If the
            // first LA question does not allow a media answer, none of the inner branches posts,
            // result stays null, and onPostExecute shows the network toast.
            if(Store.getInstance().secretCodeResponse.getQuiz() !=null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionTypeList().get(0).equals("LA")){
                if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0) != null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaAnswer()) {
                    if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion()!=null && Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getAllowMediaQuestion()) {
                        if (Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).getQuestionType().equals("Audio")) {
                            //postFile
                            String cycleDirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E-box/"+"AudioRecord/"+Store.getInstance().secretCodeResponse.getQuiz().getQuestionList().get(0).id+"/";
                            // For audio, the first recorded path is used. A path that URLUtil does
                            // not accept as a URL, such as a plain local file path, is uploaded
                            // with postFile, with the per-question AudioRecord folder as the
                            // directory argument.
                            if( Store.getInstance().audioQuizAnswerList.size()>0){
                                String filePath=Store.getInstance().audioQuizAnswerList.get(0);
                                if(!URLUtil.isValidUrl(filePath)){
                                    result = HTTPUtil
                                            .postFile(para,
                                                    "/amphiSession/processSession/"
                                                            + session.getId(),
                                                    Store.getInstance().sessionId,cycleDirName,filePath);
                                }else{
                                    // A path that is already a valid URL is not uploaded again.
                                    // The form is posted with changedAnswer=false instead.
                                    para.put("changedAnswer", "false");
                                    result = HTTPUtil
                                            .post("/amphiSession/processSession/"
                                                            + session.getId(), para,
                                                    Store.getInstance().sessionId);
                                }
                            }else{
                                // With no recording stored, the form is posted without a file.
                                result = HTTPUtil
                                        .post("/amphiSession/processSession/"
                                                        + session.getId(), para,
                                                Store.getInstance().sessionId);
                            }



                        }else {
                            // For video, postFile receives the file path in the position that the
                            // audio call uses for the directory, followed by an empty string, so
                            // the argument order differs between the two calls.
                            if(Store.getInstance().videoQuizAnswerList!=null && Store.getInstance().videoQuizAnswerList.size()>0){
                                String filePath=Store.getInstance().videoQuizAnswerList.get(0);
                                if(!URLUtil.isValidUrl(filePath)){
                                    result = HTTPUtil
                                            .postFile(para,
                                                    "/amphiSession/processSession/"
                                                            + session.getId(),
                                                    Store.getInstance().sessionId,filePath,"");
                                }else{
                                    para.put("changedAnswer", "false");
                                    result = HTTPUtil
                                            .post("/amphiSession/processSession/"
                                                            + session.getId(), para,
                                                    Store.getInstance().sessionId);
                                }
                            }else{
                                result = HTTPUtil
                                        .post("/amphiSession/processSession/"
                                                        + session.getId(), para,
                                                Store.getInstance().sessionId);
                            }
                        }
                    }else{
                        // When media answers are allowed but media questions are not, the answer
                        // is treated as video, which matches the "Video" mediaType default set
                        // while building the form.
                        if(Store.getInstance().videoQuizAnswerList!=null && Store.getInstance().videoQuizAnswerList.size()>0){
                            String filePath=Store.getInstance().videoQuizAnswerList.get(0);
                            if(!URLUtil.isValidUrl(filePath)){
                                result = HTTPUtil
                                        .postFile(para,
                                                "/amphiSession/processSession/"
                                                        + session.getId(),
                                                Store.getInstance().sessionId,filePath,"");
                            }else{
                                para.put("changedAnswer", "false");
                                result = HTTPUtil
                                        .post("/amphiSession/processSession/"
                                                        + session.getId(), para,
                                                Store.getInstance().sessionId);
                            }
                        }else{
                            result = HTTPUtil
                                    .post("/amphiSession/processSession/"
                                                    + session.getId(), para,
                                            Store.getInstance().sessionId);
                        }
                    }
                }
            }else {

                // Every non-LA submission, and any page with no quiz, goes out as one plain form
                // post with the session id.
                result = HTTPUtil
                        .post("/amphiSession/processSession/" + session.getId(),
                                para, Store.getInstance().sessionId);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        Gson gs = new Gson();
        try {
            if (s != null) {
                // The parsed reply replaces Store.secretCodeResponse before its result is checked,
                // so even a failed reply becomes the stored response. JSON that does not match
                // AttemptCodeResponse throws, and that ends in the TechDef branch below.
                AttemptCodeResponse secretCodeResponse = gs.fromJson(s, AttemptCodeResponse.class);
                System.out.println("---> ReturnAnswer ---> secretCodeResponse-->" + secretCodeResponse);
                Store.getInstance().secretCodeResponse = secretCodeResponse;
                // A result of "failed" in any letter case sends the user to MainActivity with the
                // "Inactive Logout" extra set to "true".
                if (secretCodeResponse.result != null &&
                        secretCodeResponse.result.equalsIgnoreCase("failed")) {

                    if (this.context != null) {
                        Intent returnback = new Intent(this.context,
                                MainActivity.class);
                        returnback.putExtra("Inactive Logout", "true");
                        this.context.startActivity(returnback);
                    }
                } else {

                    // Either an explicit Finish or the server's canFinishAttempt starts
                    // FinishAttempt (for a quiz the framework one, whose result page reads a quiz's
                    // result). The page counter is reset to 1 first.
                    if (action.equals("Finish") || (secretCodeResponse.getCanFinishAttempt() != null && secretCodeResponse.getCanFinishAttempt())) {
                        // FinishAttempt without a package prefix is the class from this same
                        // package, because it is not imported. It gets only the context, while the
                        // framework version also receives position and contentLayout.
                        Store.getInstance().currentPageNumber = 1;
                        if ("quiz".equals(secretCodeResponse.componentType)) {
                            new com.ralsaro.mebox_ebox.activity.framework.FinishAttempt(this.context, position, contentLayout).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                        FinishAttempt finishAttempt = new FinishAttempt(this.context);
                        finishAttempt.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }

                    } else {
                        // Every listed component type opens AttemptPage with the same position
                        // extra. A componentType that is null throws here and lands in the catch,
                        // which opens TechDef.
                        if (Store.getInstance().secretCodeResponse != null) {
                            if (Store.getInstance().secretCodeResponse.componentType.equals("scodhvestComponent")) {
                                Intent i = new Intent(this.context, AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            } else if (Store.getInstance().secretCodeResponse.componentType.equals("digitalComponent")) {
                                Intent i = new Intent(this.context,
                                        AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            } else if (Store.getInstance().secretCodeResponse.componentType.equals("projectComponent")) {
                                Intent i = new Intent(this.context,
                                        AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            } else if (Store.getInstance().secretCodeResponse.componentType.equals("contestComponent")) {
                                Intent i = new Intent(this.context,
                                        AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);

                            } else if (Store.getInstance().secretCodeResponse.componentType.equals("dbmsComponent")) {
                                Intent i = new Intent(this.context,
                                        AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            } else if (Store.getInstance().secretCodeResponse.componentType.equals("writingComponent")) {
                                Intent i = new Intent(this.context,
                                        AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            } else {
                                // Any type not listed, quiz included, copies the reply's quiz
                                // question list into Store first. This needs getQuiz to be
                                // non-null, or the catch below runs.
                                Store.getInstance().questionList = secretCodeResponse.getQuiz().questionList;
                                Intent i = new Intent(this.context, AttemptPage.class);
                                i.putExtra("position", position);
                                this.context.startActivity(i);
                            }
                        }
                        // The overlay is removed and touches restored only here, on the
                        // null-response path and on error. The failed and finish paths leave both in place.
                        if(progressBar!=null) {
                            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                            progressBar.setVisibility(View.GONE);
                            ((Activity) this.context).getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            );
                        }
                    }
                }
            } else {
                // A null response, from an IOException or from no request being sent, is reported
                // as a poor connection. The overlay is removed and touches are restored.
                if (this.context != null) {
                    Toast.makeText(this.context, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show();
                    if(progressBar!=null) {
                        ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                        progressBar.setVisibility(View.GONE);
                        ((Activity) this.context).getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        );
                    }
                }
            }
        }catch (Exception e){
            // The stack trace is turned into a string so it can travel as an Intent extra,
            // together with the raw response and the request method.
            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            String stacktrace = result.toString();
            // The getParent check covers an exception thrown after the overlay was already
            // detached, where removing it a second time would fail.
            if (progressBar != null && relativeLayout.getParent() != null) {
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                progressBar.setVisibility(View.GONE);
            }
            // Touches are restored before TechDef opens, so that screen's activity can be used.
            if (context != null) {
                ((Activity) context).getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("stackTrace", stacktrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("response",s);
                context.startActivity(i);
            }
        }
    }

}
