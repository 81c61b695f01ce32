package com.ralsaro.mebox_ebox.activity.service;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Lets subclasses write the pre, background and post steps as plain methods. Their String results are
 * discarded, and postExecute runs on the main thread after background returns.
 */
public abstract class Async extends AsyncTask<Void,Void,Void> {

    Context context;

    public Async(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        preExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        background();
        return null;
    }

    public abstract void preExecute();
    public abstract String background();




    @Override
    protected void onPostExecute(Void aVoid) {
        postExecute();
    }

    public abstract String postExecute();

}
