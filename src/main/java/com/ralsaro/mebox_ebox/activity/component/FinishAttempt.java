/*
 * Ends the current session on the server and sends the user on according to the reply. preExecute
 * shows a loading dialog. background posts to a finish-session path built from the stored asid,
 * using the stored session id. postExecute reads the reply that background left in the response
 * field. A parsed reply is stored in Store as the result page and leads to one of three outcomes:
 * the results screen, a points message followed by log-out, or a confirmation that returns to the
 * course tab. A missing reply shows a network toast, and any exception opens an error screen.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.CourseTab;
import com.ralsaro.mebox_ebox.activity.framework.LogOut;
import com.ralsaro.mebox_ebox.activity.framework.ScodhvestFinishedPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.ScodhvestResultPage;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FinishAttempt extends Async {
    Context context;
    /**
     * Set by background and read by postExecute. It stays null when the request throws
     * IOException.
     */
    String response=null;
    ProgressDialog progressDialog;

    public FinishAttempt(Context context) {
        super(context);
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
    }

    @Override
    public void preExecute() {
        progressDialog.setMessage("Loading");
        progressDialog.show();
    }

    @Override
    public String background() {
        Map<String, String> params = new HashMap<>();
        params.put("contentFormat","json");

        try {
            System.out.println("_____________________________________________________________________________"+params);
            response = HTTPUtil.post("/amphiSession/finishSession/" + Store.getInstance().secretCodeResponse.asid, params, Store.getInstance().sessionId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The reply travels to postExecute through the response field, not through this return
        // value.
        return null;
    }

    @Override
    public String postExecute() {
        // The dialog is dismissed before any navigation or error screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            if (response != null) {
                Gson gson = new Gson();
                System.out.println(" Scodhvest Result response = " + response);
                ScodhvestResultPage scodhvestResultPage = gson.fromJson(response, ScodhvestResultPage.class);
                Store.getInstance().scodhvestResult = scodhvestResultPage;
                // showResults is a boxed Boolean: the null check avoids an unboxing
                // NullPointerException, and null or false falls through to the later branches.
                if(Store.getInstance().scodhvestResult.showResults != null && Store.getInstance().scodhvestResult.showResults == true){
                    Intent intent = new Intent(context, ScodhvestFinishedPage.class);
                    context.startActivity(intent);
                } else if(Store.getInstance().calledFrom != null && Store.getInstance().calledFrom.equalsIgnoreCase("titBitNotification")){
                    // The raw reply is parsed again as JSON to read sessionName and points. A
                    // missing key throws JSONException, which the catch below turns into the error
                    // screen.
                    JSONObject json=new JSONObject(response);
                    String sessionName = json.getString("sessionName");
                    String points = json.getString("points");
                    String message = "Congratulations you have completed the "+sessionName+"! You have won "+points+" pts";
                    Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LogOut.class);
                    context.startActivity(intent);
                }
                else {
                    // Navigation to the course tab happens only when the user presses the dialog's
                    // positive button.
                    new AlertDialog.Builder(context,R.style.AlertDialogStyle)
                            .setMessage("Submitted Successfully")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(context, CourseTab.class);
                                    context.startActivity(intent);
                                }
                            })
                            .setIcon(R.drawable.finish)
                            .show();
                }
            } else {
                if(context != null){
                Toast.makeText(context, "Sorry, Poor network connection", Toast.LENGTH_SHORT).show();
                }
            }
        } catch(Exception e){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String strTrace = sw.toString();
            if(context != null){
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", strTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
        }
        return null;
    }
}
