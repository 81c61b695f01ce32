/*
 * Ends the user's attempt at a session as an Async task. The constructor attaches a progress
 * overlay to the given layout, and preExecute shows it and blocks touch on the activity window.
 * background picks the session from one of Store's lists by calledFrom and position, then posts
 * finishSession with the attempt id. postExecute routes on the component type and the showResults
 * flags to a result page, a points toast and LogOut, a session or course tab, or a "Submitted
 * Successfully" dialog. Any exception in routing opens TechDef with the stack trace, parameters
 * and raw response, and the finally block removes the overlay and restores touch.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar;
import com.ralsaro.mebox_ebox.dataobject.FinishSession;
import com.ralsaro.mebox_ebox.dataobject.ScodhvestResultPage;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONObject;

public class FinishAttempt extends Async {

    /**
     * Set in background and used there only to build the finishSession URL.
     */
    Session selectedSession;
    /**
     * Stays null if the post throws. postExecute then fails on the parsed result and lands in its
     * catch block, which opens TechDef.
     */
    String response = null;
    // Context, parent and child views
    Context context;
    ViewGroup contentLayout;
    /**
     * The overlay layout and its bar come from CustomProgressBar. relativeLayout is what gets
     * added to contentLayout and later removed from its parent.
     */
    CustomProgressBar customProgressBar;
    ProgressBar progressBar;
    RelativeLayout relativeLayout;
    // Parameters
    HashMap param = new HashMap();
    /**
     * Index into whichever session list background chooses. It is ignored for "AttemptPage" and
     * "titBitNotification", which take the first session.
     */
    int position;

    /**
     * context must be an Activity, since preExecute and postExecute cast it, and contentLayout
     * must be a ViewGroup. The overlay is attached here at construction, before preExecute runs.
     */
    public FinishAttempt(Context context, int position, View contentLayout) {
        super(context);
        this.context = context;
        // Progress bar related tasks
        this.contentLayout = (ViewGroup) contentLayout;
        customProgressBar = new CustomProgressBar(this.context);
        relativeLayout = customProgressBar.getProgressBarLayout();
        progressBar = customProgressBar.getProgressBar();
        this.contentLayout.addView(relativeLayout, customProgressBar.getRelativeLayoutParams());
        this.position = position;
    }

    @Override
    public void preExecute() {
        // Touch is blocked for the whole window. The finally block in postExecute clears the
        // flag.
        progressBar.setProgress(50);
        progressBar.setVisibility(View.VISIBLE);
        ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public String background() {
        // calledFrom must be non-null. "course" takes sessionList[position], "Testing" takes
        // testingsessionList[position], "AttemptPage" and "titBitNotification" take
        // sessionList[0], and any other value takes learningsessionList[position]. For example,
        // "Testing" with position 2 picks the third testing session.
        if (Store.getInstance().calledFrom.equals("course"))
            selectedSession = Store.getInstance().sessionList.get(position);
        else if (Store.getInstance().calledFrom.equals("Testing"))
            selectedSession = Store.getInstance().testingsessionList.get(position);
        else if (Store.getInstance().calledFrom.equals("AttemptPage"))
            selectedSession = Store.getInstance().sessionList.get(0);
        else if (Store.getInstance().calledFrom.equals("titBitNotification"))
            selectedSession = Store.getInstance().sessionList.get(0);
        else
            selectedSession = Store.getInstance().learningsessionList.get(position);

        param.put("contentFormat", "json");
        System.out.println();
        // The current reply's attempt id wins; the one kept in Store (set by InstructionActivity)
        // is used only when the reply has none.
        if (Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId == null) {
            param.put("attemptId", Store.getInstance().attemptId);
        } else {
            param.put("attemptId", Store.getInstance().secretCodeResponse.amphiSessionUserAttemptId);
        }
        try {
            System.out.println("============================finish session params===============================" + param);
            // The session id goes in the URL path and Store's sessionId is passed alongside.
            // background returns null, so postExecute gets the reply only through the response
            // field.
            response = HTTPUtil.post("/amphiSession/finishSession/" + selectedSession.getId(), param, Store.getInstance().sessionId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String postExecute() {
        try {
            // A "quiz" component parses the reply as FinishSession and stores it. showResults
            // opens FinishedPage; otherwise "titBitNotification" shows a points toast and opens
            // LogOut, and any other caller goes to SessionTab.
            if ((Store.getInstance().secretCodeResponse.getComponentType() != null) && Store.getInstance().secretCodeResponse.getComponentType().equals("quiz")) {
                System.out.println("Finish response:" + response);
                FinishSession finishSession = new Gson().fromJson(response, FinishSession.class);
                Store.getInstance().finishSession = finishSession;
                if (Store.getInstance().finishSession.showResults) {
                    Intent intent = new Intent(context, FinishedPage.class);
                    context.startActivity(intent);

                } else if (Store.getInstance().calledFrom.equals("titBitNotification")) {
                    // getString throws JSONException when "sessionName" or "points" is missing,
                    // which ends in the catch block and TechDef.
                    JSONObject jsonObject = new JSONObject(response);
                    String parent = jsonObject.getString("sessionName");
                    String child = jsonObject.getString("points");
                    Toast.makeText(context, "Congratulations you have completed the " + parent + "! You have won " + child + " pts", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LogOut.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SessionTab.class);
                    context.startActivity(intent);
                }
            } else if ((Store.getInstance().secretCodeResponse.getComponentType() == null) && Store.getInstance().calledFrom.equals("titBitNotification")) {
                FinishSession finishSession = new Gson().fromJson(response, FinishSession.class);
                Store.getInstance().finishSession = finishSession;
                if (Store.getInstance().finishSession.showResults) {
                    System.out.println(" #### here in iiiiiiiiiiiiiii1111111111111111");
                    Intent intent = new Intent(context, FinishedPage.class);
                    context.startActivity(intent);
                } else {
                    System.out.println(" #### here in 00000000000022222222222222");
                    JSONObject jsonObject = new JSONObject(response);
                    String parent = jsonObject.getString("sessionName");
                    String child = jsonObject.getString("points");
                    Toast.makeText(context, "Congratulations you have completed the " + parent + "! You have won " + child + " pts", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LogOut.class);
                    context.startActivity(intent);
                }
            } else {
                // Every remaining case, a non-quiz type or a null type from another caller, parses
                // the reply as ScodhvestResultPage. A null showResults counts as false.
                Gson gson = new Gson();
                System.out.println("Finish response:" + response);
                ScodhvestResultPage scodhvestFinishSession = gson.fromJson(response, ScodhvestResultPage.class);
                Store.getInstance().scodhvestResult = scodhvestFinishSession;

                if (Store.getInstance().scodhvestResult.showResults != null && Store.getInstance().scodhvestResult.showResults) {
                    Intent intent = new Intent(context, ScodhvestFinishedPage.class);
                    // "Quiz" is set to "Q" on the way to ScodhvestFinishedPage.
                    intent.putExtra("Quiz", "Q");
                    context.startActivity(intent);
                } else {
                    // Only this dialog path finishes the activity, and only when its button is
                    // pressed. The other branches start the next screen without calling finish.
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

                    alertbox.setMessage("Submitted Successfully");
                    alertbox.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface arg0, int arg1) {
                                    System.out.println("Submitted Successfully--->");
                                    // "course" goes back to CourseTab and any other caller goes to
                                    // SessionTab.
                                    if (Store.getInstance().calledFrom.equals("course")) {
                                        Intent intent = new Intent(context, CourseTab.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();

                                    } else {
                                        Intent intent = new Intent(context, SessionTab.class);
                                        context.startActivity(intent);
                                        ((Activity) context).finish();
                                    }
                                }
                            });
                    alertbox.setIcon(R.drawable.finish);
                    AlertDialog alertDialog = alertbox.create();
                    alertDialog.show();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(alertDialog.getWindow().getAttributes());
                    DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
                    // Width is 60% of the screen in landscape and 95% in portrait, dividing first,
                    // so a 1920-pixel landscape width gives 19 * 60 = 1140 pixels.
                    if (displaymetrics.heightPixels < displaymetrics.widthPixels)
                        lp.width = (displaymetrics.widthPixels / 100) * 60;
                    else
                        lp.width = (displaymetrics.widthPixels / 100) * 95;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    alertDialog.getWindow().setAttributes(lp);
                    // Fetched after show, since getButton returns null before the dialog is shown.
                    Button btn2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    btn2.setTextColor(context.getResources().getColor(R.color.primaryColor));
                }
            }
        } catch (Exception e) {
            // The stack trace is captured as text and sent to TechDef with the method, the
            // parameter map's toString and the raw response, which may be null.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String stackTrace = sw.toString();
            Intent intent = new Intent(context, TechDef.class);
            intent.putExtra("stackTrace", stackTrace);
            intent.putExtra("requestMethod", "post");
            intent.putExtra("params", param.toString());
            intent.putExtra("response", response);
            context.startActivity(intent);
            System.out.println("Technical Difficulties in (lessonComponent)" + this.getClass() + "Due to" + e);
        } finally {
            // The overlay is removed and touch restored whether or not a branch above throws.
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            progressBar.setVisibility(View.GONE);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        return null;
    }

}
