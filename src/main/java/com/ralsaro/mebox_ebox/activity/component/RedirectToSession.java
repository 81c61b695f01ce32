/*
 * Drives the step after a secret code is entered: onCreate starts RedirectSession, which posts the
 * stored checkpoint to the redirect endpoint and passes the reply to ProcessResponse as the
 * address to post to next. ProcessResponse parses that second reply into an AttemptCodeResponse
 * and stores it in Store.secretCodeResponse. On success it either runs SubmitCheckPoint, which
 * always chains into lessonComponent and from there to LessonComponentPpt, or hands off to
 * CommonService.invokeComponent. A failed result shows an error dialog, and any exception while
 * processing opens TechDef. Each task keeps its reply in a response field that background fills
 * and postExecute reads. invokeComponent chooses a screen from the stored response's component
 * type.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.framework.Utils;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.CommonService;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class RedirectToSession extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        // The activity itself is passed as the context for every task in the chain.
        new RedirectSession(RedirectToSession.this).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
    }

    /**
     * Get the component for the selected resource
     */
    public void invokeComponent(Context context, int position) {
            // Reads Store.secretCodeResponse, so that must be set first, as ProcessResponse does;
            // component types other than the three checked here start nothing.
            AttemptCodeResponse attemptCodeResponse = Store.getInstance().secretCodeResponse;
            if (attemptCodeResponse.getComponentType().equals("amphiResource")) {
                // The branch order matters: "LR" with link type "VL" is tested before plain "LR",
                // so streamed links reach VideoResourcePlayer and every other "LR" link reaches
                // VideoResource.
                if (attemptCodeResponse.getAmphiResource().getType().equals("UR")) {
                    Intent target;
                    try {
                        // The path is a fixed file name at the external storage root; whether the
                        // file exists is not checked here.
                        File file = new File(Environment.getExternalStorageDirectory() + "/myresource.pdf");
                        System.out.println("File Path " + file.getAbsolutePath());
                        Uri path = Uri.fromFile(file);
                        target = new Intent(context, WebResourceActivity.class);
                        target.setDataAndType(path, "application/pdf");
                        // CLEAR_TOP makes an existing WebResourceActivity instance in the stack
                        // receive this intent instead of a new one being stacked on top.
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No PDF Viewer Installed",
                                Toast.LENGTH_LONG).show();
                    }

                } else if(Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR") && Store.getInstance().secretCodeResponse.getAmphiResource().getLinkType().equals("VL")){
                    System.out.println("Inside RTMP Stream");
                    try {
                        Intent intent = new Intent(context, VideoResourcePlayer.class);
                        intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                        intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No Suitable player found",
                                Toast.LENGTH_LONG).show();
                    }
                }
                else if(Store.getInstance().secretCodeResponse.getAmphiResource().getType().equals("LR")){
                    // Every "LR" resource whose link type is not "VL" lands here.
                    Intent intent = new Intent(context, VideoResource.class);
                    intent.putExtra("link", Store.getInstance().secretCodeResponse.getAmphiResource().getResourceLink());
                    intent.putExtra("title", Store.getInstance().secretCodeResponse.getAmphiResource().getName());
                    startActivity(intent);
                }
                else {
                    // Any amphiResource type other than "UR" or "LR" falls back to the same PDF
                    // launch used for "UR".
                    Intent target;
                    try {
                        File file = new File(Environment.getExternalStorageDirectory() + "/myresource.pdf");
                        System.out.println("File Path " + file.getAbsolutePath());
                        Uri path = Uri.fromFile(file);
                        target = new Intent(context, WebResourceActivity.class);
                        target.setDataAndType(path, "application/pdf");
                        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(target);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No PDF Viewer Installed",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (attemptCodeResponse.getComponentType().equals("quiz")) {
                System.out.println("Inside the Quiz Session");
                // The quiz opens only when getKeyRequired is null; otherwise this branch does
                // nothing.
                if (attemptCodeResponse.getKeyRequired() == null) {
                    // The question list and adaptive mode are copied into the Store before
                    // AttemptPage is started.
                    Store.getInstance().questionList = attemptCodeResponse.getQuiz().questionList;
                    Store.getInstance().adaptiveMode = attemptCodeResponse.getQuiz().getAdaptiveMode();
                    Intent intent = new Intent(RedirectToSession.this, AttemptPage.class);
                    // The caller's position is passed through unchanged as the "position" extra.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            } else if (attemptCodeResponse.getComponentType().equals("scodhvestComponent")) {
                // Unlike the quiz branch, nothing is copied into the Store before AttemptPage
                // opens.
                System.out.println("Inside the scodhvestComponent");
                Intent intent = new Intent(RedirectToSession.this, AttemptPage.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        }

    /**
     * Posts a "Submit Check Point" action for the stored checkpoint's session id, then always
     * starts lessonComponent.
     */
    public class SubmitCheckPoint extends Async {
        String response = null;
        Context context;

        public SubmitCheckPoint(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String background() {
            HashMap<String, String> params = new HashMap<>();
            params.put("contentFormat", "json");
            params.put("hasAnswer", "1");
            params.put("_action_processSession", "Submit Check Point");
            try {
                // On IOException the response stays null and is only printed; the chain still
                // continues.
                response = HTTPUtil.post("/amphiSession/processSession/" + Store.getInstance().checkPointResponse.getLesComponentSessionId(), params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("check point clearence" + response);
            // The reply is kept in the response field, so the returned value carries nothing.
            return null;
        }

        @Override
        public String postExecute() {
            // Started whatever the submission returned, including a null response.
            new lessonComponent(context)
                    .executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            return null;
        }
    }

    /**
     * Posts to the mobile attempt endpoint and opens LessonComponentPpt with the reply as its
     * "URL" extra.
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

        @Override
        public String background() {
            System.out.println("InsideLessonComponent back");
            params = new HashMap<>();
            params.put("contentFormat", "json");
            try {
                response = HTTPUtil.post("/lessonComponent/attemptMobile/", params, Store.getInstance().sessionId);
                System.out.println("Lesson Component--" + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {

            // A null response, from a failed post, means no screen is opened and the chain ends
            // here.
            if (response != null) {
                Intent intent = new Intent(context, LessonComponentPpt.class);
                intent.putExtra("URL", response);
                startActivity(intent);
            }


            return null;
        }
    }

    /**
     * After successfully entering the secret Code redirects to particular session
     */
    public class RedirectSession extends Async {
        /**
         * Filled by background and read by postExecute, which relies on background having run
         * first.
         */
        String response = null;
        Context context;

        public RedirectSession(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String background() {
            HashMap<String, String> params = new HashMap<>();
            params.put("contentFormat", "json");
            params.put("callFrom", "mobile");
            try {
                // The stored checkpoint id is appended to the path; the reply is used as the
                // address for ProcessResponse.
                response = HTTPUtil.post("/lessonComponent/redirectToSession/" + Store.getInstance().checkPointResponse.getCheckpoint(), params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("redirect to session response" + response);

            // When the configured domain equals this fixed value the chain stops here; otherwise
            // the reply is posted onward.
            if (Store.getInstance().amphiProperties.getDomain().equals("192.168.2.17:8080/ebox")) {
                System.out.println("Stopped");

            } else {
                new ProcessResponse(context, response).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            }
            return null;
        }
    }

    public class ProcessResponse extends Async {
        String response = null;
        Context context;
        String url;

        public ProcessResponse(Context context, String url1) {
            super(context);
            this.context = context;
            // url1 is the address posted to in background, taken directly from the previous step's
            // reply.
            this.url = url1;
        }

        @Override
        public void preExecute() {

        }

        @Override
        public String background() {
            HashMap<String, String> params = new HashMap<>();
            params.put("contentFormat", "json");
            System.out.println("redirect to = " + url + params + Store.getInstance().sessionId);
            try {
                response = HTTPUtil.post(url, params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("-----------jump to session-----------" + response);
            try {
                // Gson returns null for a null response, so code.getResult() then throws; that,
                // like malformed JSON, lands in the catch and opens TechDef.
                AttemptCodeResponse code = new Gson().fromJson(response, AttemptCodeResponse.class); //response of processing Sessions
                // Stored before the result is checked, so even a failed result replaces the
                // previous response in the Store.
                Store.getInstance().secretCodeResponse = code;
                if (code.getResult().equals("success")) {
                    if (Store.getInstance().amphiProperties.getDomain().equals("192.168.2.17:8080/ebox")) {

                        Toast.makeText(getApplicationContext(), "submitting checkpoint", Toast.LENGTH_LONG).show();
                        new SubmitCheckPoint(context).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        // This calls CommonService's invokeComponent, not this class's, using the
                        // position saved in Store.selectedPositionId.
                        new CommonService().invokeComponent(context, Store.getInstance().selectedPositionId);
                    }
                    System.out.println(" secret code Success");

                } else {
                    // Shows the server's message; the Yes handler is empty, so tapping it only
                    // dismisses the dialog.
                    new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage(code.getMessage())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
            } catch (Exception e) {
                // Any exception while processing opens TechDef, here with no extras.
                Intent intent = new Intent(context, TechDef.class);
                startActivity(intent);
                System.out.println("Technical Difficulties");
            }
            return null;
        }
    }
}
