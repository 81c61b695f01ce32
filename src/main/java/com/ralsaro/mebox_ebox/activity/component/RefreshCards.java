/*
 * Re-fetches a session from the server and refreshes the stored component sequence list.
 * background picks the session id by Store.calledFrom: "course" uses sessionList at the given
 * position, "AttemptPage" always uses the first entry of sessionList, and any other value uses
 * testingsessionList at that position. postExecute parses the reply and copies its sequence list
 * into Store.secretCodeResponse only when one is present. Any exception while parsing or copying
 * opens TechDef with the stack trace, request method and raw response.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.Intent;

import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.AttemptCodeResponse;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

class RefreshCards extends Async {

    String response = null;
    Context context;
    /**
     * Index into sessionList or testingsessionList; it must be in range, since only IOException is
     * caught in background.
     */
    int position;

    public RefreshCards(Context context, int position) {
        super(context);
        this.context = context;
        this.position = position;
    }

    @Override
    public void preExecute() {

    }

    @Override
    public String background() {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentFormat", "json");
        try {
            // calledFrom must be non-null here; a null value throws before any request is sent.
            if(Store.getInstance().calledFrom.equals("course")) {
                response = HTTPUtil.post("/amphiSession/processSession/" + Store.getInstance().sessionList.get(position).getId(), params, Store.getInstance().sessionId);
            }
            else if(Store.getInstance().calledFrom.equals("AttemptPage")){
                response = HTTPUtil.post("/amphiSession/processSession/" + Store.getInstance().sessionList.get(0).getId(), params, Store.getInstance().sessionId);
            }
            else{
                response = HTTPUtil.post("/amphiSession/processSession/" + Store.getInstance().testingsessionList.get(position).getId(), params, Store.getInstance().sessionId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get the child sequence list from the response
     */

    @Override
    public String postExecute() {
        try {
            // A null response, left by a failed post, leaves the stored list unchanged.
            if (response != null) {
                AttemptCodeResponse attemptCodeResponse = new Gson().fromJson(response, AttemptCodeResponse.class); //response of processing Session
                // Both the parsed response and the stored secretCodeResponse must have a
                // scodhvestComponent; a missing one throws and is handled by the catch below.
                if (attemptCodeResponse.scodhvestComponent.sequenceList != null) { // if child sequence list is not available display the same list
                    Store.getInstance().secretCodeResponse.scodhvestComponent.sequenceList = attemptCodeResponse.scodhvestComponent.sequenceList; //new response
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is captured as text so it can be passed to TechDef as an extra.
            final StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            final String stackTrace = sw.toString();
            // With a null context the error is only printed and no screen opens.
            if(context!=null) {
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
        }
        return null;
    }
}
