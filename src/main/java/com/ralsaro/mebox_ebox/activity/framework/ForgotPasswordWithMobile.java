package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.dataobject.ResponseHeader;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

/**
 * Asks the server to reset the password of the account with this username and mobile number.
 * params[0] is the username and params[1] the mobile number. The server's reply is shown as a
 * toast.
 */
public class ForgotPasswordWithMobile extends AsyncTask<String[], Void, String> {

    private Context context;

    public ForgotPasswordWithMobile(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String[]... params) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("contentFormat", "json");
        parameters.put("username", params[0][0]);
        parameters.put("mobilenumber", params[0][1]);
        try {
            // No session yet: the user cannot log in.
            return HTTPUtil.post("/user/forgotPasswordWithMobile", parameters, null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        ResponseHeader reply = null;
        try {
            reply = new Gson().fromJson(response, ResponseHeader.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reply == null || reply.getResult() == null) {
            Toast.makeText(context, "Unable to reset the password, try again later", Toast.LENGTH_LONG).show();
        } else if (reply.getMessage() != null) {
            Toast.makeText(context, reply.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, reply.getResult(), Toast.LENGTH_LONG).show();
        }
    }
}
