/*
 * Fetches the course manager's courses and projects from the server when the view is created and
 * shows them as two horizontal card lists. CourseManagerCourses runs the request off the UI
 * thread, parses the JSON into a CMCourseList and saves it in the Store singleton. It then
 * attaches DashboardCourseAdapter, and attaches DashboardProjectAdapter only when projects exist.
 * Card image URLs are built from protocol, which onCreateView chooses before anything else, plus
 * the Store's server name and port. Request and parse failures open TechDef with the stack trace,
 * parameters and response.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.CMCourseList;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.HashMap;

public class DashboardHomeFragment extends Fragment {
    private View parentView;
    private CMDashboardActivity mCMDashboardActivity;
    private ImageView navigationMenuImageView;
    private RecyclerView couresRecyclerView;
    private RecyclerView projectRecyclerView;
    private TextView projectTitleTextView;
    private TextView courseTitleTextView;
    /**
     * Scheme prefix for image URLs. It is set once in onCreateView and read by both adapters while
     * binding.
     */
    private String protocol;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A domain containing "192.168" uses the local protocol string resource; any other domain
        // uses the protocol from amphiProperties.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
        parentView = inflater.inflate(R.layout.fragment_dashboard_home, container, false);
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        getAllViews();
        setUpNavigationMenuListener();
        // The fetch starts after getAllViews, so the recycler views exist when onPostExecute sets
        // their adapters. It runs on Async.THREAD_POOL_EXECUTOR rather than the executor that
        // plain execute would use.
        new CourseManagerCourses(getContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
        return parentView;

    }

    /**
     * Both lists scroll horizontally and get a MyItemDecoration. Their adapters are attached
     * later, when the fetch completes.
     */
    public void getAllViews() {
        navigationMenuImageView = (ImageView) parentView.findViewById(R.id.navigation_menu_image_view);
        couresRecyclerView = (RecyclerView) parentView.findViewById(R.id.dashboard_courses_recycler_view);
        courseTitleTextView = (TextView) parentView.findViewById(R.id.course_title_text);
        projectRecyclerView = (RecyclerView) parentView.findViewById(R.id.dashboard_project_recycler_view);
        projectTitleTextView = (TextView) parentView.findViewById(R.id.project_title_text);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        couresRecyclerView.setLayoutManager(mLayoutManager);
        couresRecyclerView.setItemAnimator(new DefaultItemAnimator());
        couresRecyclerView.addItemDecoration(new DashboardHomeFragment.MyItemDecoration(getContext()));

        RecyclerView.LayoutManager mProjectManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        projectRecyclerView.setLayoutManager(mProjectManager);
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        projectRecyclerView.addItemDecoration(new DashboardHomeFragment.MyItemDecoration(getContext()));


    }

    public void setUpNavigationMenuListener() {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCMDashboardActivity.drawerLayout != null) {
                    if (mCMDashboardActivity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mCMDashboardActivity.drawerLayout.closeDrawers();
                    } else {
                        mCMDashboardActivity.drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            }
        });
    }

    /**
     * Binds each course in cmCourseList to a card. A null list or a null course list yields zero
     * items.
     */
    class DashboardCourseAdapter extends RecyclerView.Adapter<DashboardCourseAdapter.MyViewHolder> {
        public Context context;
        CMCourseList cmCourseList;

        public DashboardCourseAdapter(Context applicationContext, CMCourseList cmCourseList) {
            this.context = applicationContext;
            this.cmCourseList = cmCourseList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_course_single_card, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The guard also covers an empty course list, which getItemCount already reports as
            // zero, so binding never indexes into an empty list.
            if (cmCourseList != null && cmCourseList.getCourseList() != null && cmCourseList.getCourseList().size() > 0) {
                holder.courseNameTextview.setText(cmCourseList.getCourseList().get(position).getName());
                holder.helpRequestTextView.setText(cmCourseList.getCourseList().get(position).getHelpRequestCount());
                holder.liveUsersTextView.setText(String.valueOf(cmCourseList.getCourseList().get(position).getLiveUsersCount()));
                // The URL is a plain concatenation of protocol, server name, a colon, the port and
                // the banner path, so the banner path must supply its own leading slash. For
                // example, port 8080 with path "/img/a.png" ends in ":8080/img/a.png".
                String courseImageUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + cmCourseList.getCourseList().get(position).getBannerImage();
                Picasso.with(getContext()).load(courseImageUrl).fit().into(holder.courseImageView);
                // position is captured as final, so tapping a card opens the statistics of the
                // course at the position it was bound with. Rebinding the holder replaces the
                // listener.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCMDashboardActivity.loadCourseStatisticsFragment(cmCourseList.getCourseList().get(position));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (cmCourseList == null || cmCourseList.getCourseList() == null) {
                return 0;
            }
            return cmCourseList.getCourseList().size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView courseNameTextview;
            ImageView courseImageView;
            TextView liveUsersTextView;
            TextView helpRequestTextView;

            public MyViewHolder(View itemView) {
                super(itemView);
                courseNameTextview = (TextView) itemView.findViewById(R.id.course_name_textview);
                courseImageView = (ImageView) itemView.findViewById(R.id.course_logo_imageview);
                liveUsersTextView = (TextView) itemView.findViewById(R.id.live_users_text_view);
                helpRequestTextView = (TextView) itemView.findViewById(R.id.help_request_text_view);
            }
        }

    }

    /**
     * Uses the same card layout as courses but fills it from the project list, with the project
     * logo as the image and no click action.
     */
    class DashboardProjectAdapter extends RecyclerView.Adapter<DashboardProjectAdapter.MyViewHolder> {
        public Context context;
        CMCourseList cmCourseList;

        public DashboardProjectAdapter(Context applicationContext, CMCourseList cmCourseList) {
            this.context = applicationContext;
            this.cmCourseList = cmCourseList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_course_single_card, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (cmCourseList != null && cmCourseList.getProjectList() != null && cmCourseList.getProjectList().size() > 0) {
                holder.courseNameTextview.setText(cmCourseList.getProjectList().get(position).getName());
                holder.helpRequestTextView.setText(cmCourseList.getProjectList().get(position).getHelpRequestCount());
                holder.liveUsersTextView.setText(cmCourseList.getProjectList().get(position).getLiveUsersCount().toString());
                String courseImageUrl = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + cmCourseList.getProjectList().get(position).getLogo();
                // Unlike course banners, logos are loaded without fit(), so they are not resized
                // to the image view's bounds.
                Picasso.with(getContext()).load(courseImageUrl).into(holder.courseImageView);
            }
        }

        @Override
        public int getItemCount() {
            // There is no null check here because this adapter is only created in onPostExecute,
            // after the project list has been checked as non-null and non-empty.
            return cmCourseList.getProjectList().size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView courseNameTextview;
            ImageView courseImageView;
            TextView liveUsersTextView;
            TextView helpRequestTextView;

            public MyViewHolder(View itemView) {
                super(itemView);
                courseNameTextview = (TextView) itemView.findViewById(R.id.course_name_textview);
                courseImageView = (ImageView) itemView.findViewById(R.id.course_logo_imageview);
                liveUsersTextView = (TextView) itemView.findViewById(R.id.live_users_text_view);
                helpRequestTextView = (TextView) itemView.findViewById(R.id.help_request_text_view);

            }
        }

    }

    /**
     * Runs the courses request and turns its outcome into either adapters or a TechDef error
     * screen. response stays null when the request throws.
     */
    public class CourseManagerCourses extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> params = new HashMap<>();
        Context context;

        CourseManagerCourses(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            params.put("contentFormat", "json");
            try {

                // The request is a GET with contentFormat=json and the stored session id.
                response = HTTPUtil.get("/CM/courseManagerCourses", params, Store.getInstance().sessionId);

            } catch (IOException e) {
                // On an I/O failure, TechDef is started from the background thread with the
                // captured stack trace, the parameters and the still-null response. The
                // requestMethod extra is the fixed text "post".
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);

                e.printStackTrace(pw);
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                String requestMethod = "post";
                i.putExtra("requestMethod", requestMethod);
                i.putExtra("params", params.toString());
                i.putExtra("response", response);
                startActivity(i);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Gson returns null for a null response. A failed request therefore stores null in
                // the Store and gives the course adapter zero items instead of throwing.
                CMCourseList cmCourseList = new Gson().fromJson(response, CMCourseList.class);
                // The list is stored even when it is null, so later readers of
                // Store.getInstance().cmCourseList must handle that case.
                Store.getInstance().cmCourseList = cmCourseList;
                couresRecyclerView.setAdapter(new DashboardHomeFragment.DashboardCourseAdapter(getContext(), cmCourseList));
                // The project title and list are made visible only when there is at least one
                // project; otherwise they keep the visibility set in the layout.
                if (cmCourseList != null && cmCourseList.getProjectList() != null && cmCourseList.getProjectList().size() > 0) {
                    projectTitleTextView.setVisibility(View.VISIBLE);
                    projectRecyclerView.setVisibility(View.VISIBLE);
                    projectRecyclerView.setAdapter(new DashboardHomeFragment.DashboardProjectAdapter(getContext(), cmCourseList));
                }

            } catch (Exception ex) {
                // Any exception while parsing or binding, such as malformed JSON, opens TechDef
                // with the same extras as the request-failure path.
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                String stackTrace = sw.toString();
                ex.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                String requestMethod = "post";
                i.putExtra("requestMethod", requestMethod);
                i.putExtra("params", params.toString());
                i.putExtra("response", response);
                startActivity(i);
            }


        }
    }

    /**
     * Item spacing for both lists. offset is always 0, so every side of each item gets zero
     * padding.
     */
    private static class MyItemDecoration extends RecyclerView.ItemDecoration {
        private final int offset;

        public MyItemDecoration(Context context) {
            offset = 0;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(offset, offset, offset, offset);
        }
    }
}
