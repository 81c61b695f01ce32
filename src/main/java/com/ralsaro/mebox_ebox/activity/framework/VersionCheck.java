/*
 * A launch activity that starts a CheckMyVersion task as soon as it is created. Before the
 * background step, the task reads the installed version code. Afterwards it parses the response
 * field with Gson into a VersionInfo, stores that in Store, starts MainActivity and clears the
 * first-launch flag.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.VersionInfo;
import com.google.gson.Gson;

import java.util.HashMap;

public class VersionCheck extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CheckMyVersion(VersionCheck.this).execute();
    }

    class CheckMyVersion extends Async{
        String response;
        Context context;
        /**
         * Stays 0 when the package lookup fails.
         */
        int versionCode;
        public CheckMyVersion(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void preExecute() {

            try {
                // getPackageManager and getPackageName belong to the enclosing activity, reached
                // because CheckMyVersion is an inner class.
                versionCode = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String background() {


            HashMap<String, String> properties = new HashMap<>();

            properties.put("contentFormat","json");


            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("version response" + response);
            // Gson returns null for null input, so Store's versionInfo is null whenever response
            // was never set.
            VersionInfo versionInfo = new Gson().fromJson(response,VersionInfo.class);
            Store.getInstance().versionInfo = versionInfo;

            // Uses the context given to the constructor, which is this activity.
            Intent in = new Intent(context,MainActivity.class);
            startActivity(in);
            Store.getInstance().appLaunchFirstTime = false;

            return null;
        }
    }


}
