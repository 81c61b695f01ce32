/*
 * Posts one testcase change to addRemoveTestcase, sending the current session id, and only prints
 * the server's reply.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.util.HashMap;

class SaveTesecase extends AsyncTask<String[], String, String> {

    String response = null;
    Context context;

    public SaveTesecase(Context context) {
        this.context = context;
    }


    /**
     * Only the first array is used. args[0] is sent as "input" and args[1] as "op", and an empty
     * array sends an empty form. Any exception leaves the response null.
     */
    protected String doInBackground(String[]... a) {
        String[] args = a[0];

        HashMap<String, String> para = new HashMap<String, String>();
        if (args.length > 0) {
            para.put("input", args[0]);
            para.put("op", args[1]);
        }
        try {
            response = HTTPUtil.post("/scodhvestProblem/addRemoveTestcase", para, Store.getInstance().sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }

    @Override
    protected void onPostExecute(String s) {
        System.out.println("response = " + s);
    }

}
