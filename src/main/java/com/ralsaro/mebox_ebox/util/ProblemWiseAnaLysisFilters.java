package com.ralsaro.mebox_ebox.util;

import android.os.AsyncTask;

import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.interfaces.AsyncResponse;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Loads the course manager's filter lists (modules, sessions, components, teams) for a course and
 * hands the raw reply, or null when the call failed, to the callback.
 */
public class ProblemWiseAnaLysisFilters extends AsyncTask<Void, Void, String> {

    private final HashMap<String, String> params;
    private final AsyncResponse callback;

    public ProblemWiseAnaLysisFilters(HashMap<String, String> params, AsyncResponse callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return HTTPUtil.get("/CM/filters", params, Store.getInstance().sessionId);
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        callback.onResponseCallBack(response);
    }
}
