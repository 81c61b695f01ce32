/*
 * Logs the user out as soon as this activity is created. A LogoutTask calls the server's logout
 * endpoint with the current session id and signs out of Firebase. It then parses the reply and
 * either resets the app's shared Store and returns to MainActivity, or shows a failure toast.
 * background stores the raw reply in the response field and postExecute reads it, so postExecute
 * depends on background having run first.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;

public class LogOut extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Store.getInstance().showMissingUserDetails = false;
        new LogoutTask(this).execute();
    }

    public class LogoutTask extends Async {
        Context context;
        String response = null;

        public LogoutTask(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            java.util.HashMap<String, String> queryParam = new java.util.HashMap<String, String>();
            queryParam.put("contentFormat", "json");
            try {

                // If this request throws, the Firebase sign-out below is skipped and response
                // stays null.
                response = HTTPUtil.get("/user/logout", queryParam, Store.getInstance().sessionId);

                FirebaseAuth.getInstance().signOut();
                System.out.println("Logout response ---------->" + response);
            } catch (IOException | URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("response:" + response);

            try {
                Gson gson = new Gson();
                // Gson returns null for a null reply, so a failed request makes the next line
                // throw and takes the catch branch that opens TechDef.
                ResponseHeader responseHeader = gson.fromJson(response, ResponseHeader.class);

                System.out.println("----------------------------------------->>" + responseHeader.getResult());
                if ("success".equals(responseHeader.getResult())) {

                    // Replaces the shared Store with a new instance, dropping the old one along
                    // with its sessionId.
                    Store.setInstance(new Store());

                    Intent intent = new Intent(LogOut.this, MainActivity.class);
                    intent.putExtra("finish", true); // if you are checking for this in your other Activities
                    // The extras are added only when the launching intent names titBitNotification
                    // as its caller, compared ignoring case.
                    if (LogOut.this.getIntent().getStringExtra("calledFrom") != null &&
                            LogOut.this.getIntent().getStringExtra("calledFrom").equalsIgnoreCase("titBitNotification")) {
                        System.out.println("");
                        intent.putExtra("Inactive logout", "true");
                        intent.putExtra("Redirected from titbit", "true");
                    }
                    // With CLEAR_TOP, activities above an existing MainActivity in the task are
                    // closed before it is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(LogOut.this, "Logout Failed", Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception e) {
                e.printStackTrace();

                Intent i = new Intent(context, TechDef.class);
                context.startActivity(i);
            }

            return null;
        }
    }

}
