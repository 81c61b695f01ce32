/*
 * Shows the course statistics screen inside CMDashboardActivity. onCreateView inflates the layout,
 * wires the navigation icon to open or close the host's drawer, and starts a TeamPerformance task.
 * On a background thread that task reads the current course id from the host activity and requests
 * /CM/teamPerformanceCM with the session id shared through Store. The reply is kept in the task's
 * response field. An IOException is passed to an ErrorMail together with the server name, request
 * method, parameters and stack trace. The host must be a CMDashboardActivity whose courseIns is
 * set before the task runs.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.HashMap;

public class CourseStatisticsFragment extends Fragment {

    private View parentView;
    private CMDashboardActivity mCMDashboardActivity;
    private ImageView navigationMenuImageView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_course_statistics,container,false);
        // The cast throws ClassCastException under any other host activity. The reference is kept
        // because both the drawer listener and the background request read from it.
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        // Views must be found before the listener is attached, because setUpNavigationMenuListener
        // dereferences navigationMenuImageView.
        getAllViews();
        setUpNavigationMenuListener();
        TeamPerformance m = new TeamPerformance(getContext());
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        m.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return  parentView;
    }

    public void getAllViews()
    {
        navigationMenuImageView = parentView.findViewById(R.id.navigation_menu_image_view);
    }

    public void setUpNavigationMenuListener()
    {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host has no drawer, a tap on the icon does nothing.
                if (mCMDashboardActivity.drawerLayout != null) {
                    if (mCMDashboardActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                        // Drawer is already open, close it
                        mCMDashboardActivity.drawerLayout.closeDrawers();
                    } else {
                        // Drawer is not open, open it
                        mCMDashboardActivity.drawerLayout.openDrawer(Gravity.START);
                    }
                }
            }
        });
    }
    /**
     * A non-static inner class, so doInBackground can read the enclosing fragment's
     * mCMDashboardActivity directly.
     */
    public class TeamPerformance extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        TeamPerformance(Context context) {

            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            param.put("contentFormat", "json");
            // This runs on the worker thread, so courseIns must already be set when the task
            // starts.
            param.put("courseId",mCMDashboardActivity.courseIns.getId());
            try {
                response = HTTPUtil.get("/CM/teamPerformanceCM", param, Store.getInstance().sessionId);


            } catch (IOException e) {
                e.printStackTrace();
                // The stack trace is written into a string so it can travel in the body handed to
                // ErrorMail.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String stackTraceString = sw.toString();
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name,
                        "Server name : " + Store.getInstance().serverName +"\nRequest method : "
                                + "get" + "\nParams : " + param.toString() + "\n" + stackTraceString).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                // A malformed URI is only printed, and no ErrorMail is created for it.
                e.printStackTrace();
            }

            // The return value is always null, so onPostExecute receives null in s, and any reply
            // body stays in the response field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("TeamPerformance----onPostExecute");
        }
    }
}
