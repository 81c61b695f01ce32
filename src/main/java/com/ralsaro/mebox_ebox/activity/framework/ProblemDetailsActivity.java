/*
 * Shows a ViewPager of problem detail pages backed by ProblemDetailsAdapter, using the component,
 * problem and team ids from the launching intent. It then starts a background GET to
 * /CM/problemDetailsPage with those ids and the Store session id. On an I/O failure, the stack
 * trace and request parameters are logged and sent in an ErrorMail report. The fetched text is
 * kept only in the task's response field; doInBackground returns null.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.adapter.ProblemDetailsAdapter;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.HashMap;

public class ProblemDetailsActivity extends AppCompatActivity {

    String problemId;
    String componentSelectedId;
    String teamSelectedId;
    public FragmentManager problemDetailsPagerSupport;
    public ProblemDetailsAdapter problemDetailsAdapter;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);

        Intent intent = getIntent();

        if (intent != null) {
            componentSelectedId = intent.getStringExtra("componentSelectedId");
            // The problemId extra must be present, because a missing extra gives null and the
            // toString call then throws.
            problemId = intent.getStringExtra("problemId").toString();
            teamSelectedId = intent.getStringExtra("teamSelectedId");
        }

        problemDetailsPagerSupport = getSupportFragmentManager();
        problemDetailsAdapter = new ProblemDetailsAdapter(problemDetailsPagerSupport);
        viewPager = (ViewPager) findViewById(R.id.pager);

        if (viewPager != null && problemDetailsAdapter != null) {
            viewPager.setAdapter(problemDetailsAdapter);
        }

        // The title strip is looked up inside the pager's own view tree and coloured with
        // primaryColor.
        PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) viewPager
                .findViewById(R.id.pager_title_strip);
        pagerTitleStrip.setTextColor(getResources().getColor(
                R.color.primaryColor));

        // Running on the thread pool executor keeps this request from waiting behind other
        // AsyncTasks on the default serial executor.
        new ProblemDetailsPage(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class ProblemDetailsPage extends AsyncTask<String, String, String> {

        private String response = null;
        /**
         * Each task instance fills its own parameter map once, since an AsyncTask can only be
         * executed once.
         */
        HashMap<String, String> param = new HashMap<String, String>();
        Context context;

        public ProblemDetailsPage(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            param.put("contentFormat", "json");
            param.put("componentId", componentSelectedId);
            param.put("probId", problemId);
            param.put("teamId", teamSelectedId);

            try {
                // The ids become query parameters, with contentFormat fixed to json, and the Store
                // session id goes along with the request.
                response = HTTPUtil.get("/CM/problemDetailsPage", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();

                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);

                String stackTrace = stringWriter.toString();
                // The report is sent on its own thread pool task and carries the server name, user
                // name, method, parameters and stack trace, so a failure here does not block this
                // task.
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\nRequest method : get" + "\nParams : " + param.toString() + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                // A malformed URI is only printed; no report is sent for it.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);

        }
    }

}
