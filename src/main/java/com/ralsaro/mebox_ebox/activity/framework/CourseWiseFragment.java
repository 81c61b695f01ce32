/*
 * Shows live usage per course. On creation a CourseManagerLiveStatus task shows a progress card,
 * blocks touches on the activity window and requests /CM/courseManagerLiveStatus, then Gson parses
 * the reply into courseWise. When parsing yields an object, the screen shows the total live count,
 * the local time and a CourseListAdapter over its course entries. Tapping a course hides the
 * course list, shows the detail pane titled with that course and fills it with one section per
 * session, each with its own user list. The back text reverses that swap, and only one of the two
 * panes is visible at a time.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.AmphiSessionUser;
import com.ralsaro.mebox_ebox.dataobject.CourseSessionLiveUser;
import com.ralsaro.mebox_ebox.dataobject.CourseWise;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CourseWiseFragment extends Fragment {

    private View parentView;
    private TextView liveUserCountTextView;
    private TextView lastUpdateTextView;
    private TextView courseNameTextView;
    private RecyclerView courseListRecyclerView;
    /**
     * Set in onPostExecute. CourseListAdapter reads its course list on every bind and count call,
     * so that adapter is created only once this field is non-null.
     */
    private CourseWise courseWise;
    /**
     * courseListLinearLayout and showUserSessionDetailsLinearLayout are the two panes that are
     * swapped. addUserWiseSessionDetails is the container that showUserWiseSession empties and
     * refills.
     */
    private LinearLayout courseListLinearLayout,addUserWiseSessionDetails,showUserSessionDetailsLinearLayout;
    /**
     * Formats on a twelve-hour clock with an AM/PM marker, so 15:07:45 is shown as 03:07:45 PM,
     * and no date is included.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
    private TextView backTextView;
    private CardView cardViewProgressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_course_wise,container,false);

        // Views must be found before the listeners and the task use them, because the task's
        // constructor touches cardViewProgressBar straight away.
        getAllViews();
        setListeners();
        // getActivity() is passed because the task casts its context to Activity to block and then
        // unblock touches on the window.
        CourseManagerLiveStatus b = new CourseManagerLiveStatus(getActivity());
        b.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return parentView;
    }

    private void getAllViews() {
        liveUserCountTextView = parentView.findViewById(R.id.live_user_count_text_view);
        lastUpdateTextView = parentView.findViewById(R.id.last_update_text_view);
        courseNameTextView = parentView.findViewById(R.id.course_name_text_view);
        courseListLinearLayout = parentView.findViewById(R.id.course_list_linear_layout);
        addUserWiseSessionDetails = parentView.findViewById(R.id.add_user_wise_session_details);
        showUserSessionDetailsLinearLayout = parentView.findViewById(R.id.show_user_session_detail_linear_layout);
        courseListRecyclerView = parentView.findViewById(R.id.course_list_recycler_view);
        backTextView = parentView.findViewById(R.id.back_text_view);
        cardViewProgressBar = parentView.findViewById(R.id.cardViewProgressBar);

    }

    private void setListeners() {

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visibility of the two panes changes; the session sections built earlier
                // stay in their container until the next course is opened.
                showUserSessionDetailsLinearLayout.setVisibility(View.GONE);
                courseListLinearLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showUserWiseSession(CourseSessionLiveUser courseSessionLiveUser) {

        // Clears earlier sections so that opening another course does not append to the previous
        // course's sessions.
        addUserWiseSessionDetails.removeAllViews();

        // Builds one inflated section per session, so an empty session list leaves the pane empty.
        for (int k = 0; k< courseSessionLiveUser.getAmphiSessionUserList().size(); k++)
        {
            AmphiSessionUser amphiSessionUser = courseSessionLiveUser.getAmphiSessionUserList().get(k);

            // Inflated without a parent, then attached to the container at the end of the loop.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.course_wise_user_session_layout,null);

            TextView sessionNameTextView = view.findViewById(R.id.session_name_text_view);
            sessionNameTextView.setText(amphiSessionUser.getAmphiSessionName());

            RecyclerView  sessionWiseRecyclerView = view.findViewById(R.id.session_wise_recycler_view);

            sessionWiseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Each section gets its own vertical RecyclerView over that session's users.
            sessionWiseRecyclerView.setAdapter(new SessionWiseUserAdapter(amphiSessionUser.getUserList()));

            addUserWiseSessionDetails.addView(view);
        }

    }

    /**
     * An inner class, so it can update the fragment's views and courseWise directly. It must be
     * constructed on the UI thread, because the constructor shows the progress card and blocks
     * touches at once, and only onPostExecute undoes both.
     */
    public class CourseManagerLiveStatus extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        public CourseManagerLiveStatus(Context context) {

            this.context = context;
            // From this point until onPostExecute the whole window ignores touches. The cast below
            // fails if the context is not an Activity.
            cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity)this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // contentFormat=json is the only parameter sent with this request.
            param.put("contentFormat", "json");


            try {
                // On IOException or URISyntaxException, response stays null, and onPostExecute
                // relies on that.
                response = HTTPUtil.get("/CM/courseManagerLiveStatus", param, Store.getInstance().sessionId);


            } catch (IOException e) {
                // The stack trace is copied into a string for the report body built on the next
                // lines.
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String stackTraceString = sw.toString();
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name,
                        "Server name : " + Store.getInstance().serverName +"\nRequest method : "
                                + "get" + "\nParams : " + param.toString() + "\n" + stackTraceString).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                // URI errors are only printed and are not reported.
                e.printStackTrace();
            }

            // The reply reaches onPostExecute through the response field, not through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The progress card is hidden and the touch block cleared before parsing, so the
                // window is usable again even when the parse below throws.
                cardViewProgressBar.setVisibility(View.GONE);
                ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                System.out.println("response--->"+response);
                // Gson returns null for a null string, so a failed request leaves courseWise null
                // and changes nothing on screen except the hidden card. Malformed JSON throws and
                // is caught below.
                courseWise = new Gson().fromJson(response,CourseWise.class);

                if (courseWise != null)
                {
                    liveUserCountTextView.setText(String.valueOf(courseWise.getLiveUserCount()));
                    // The time shown is the phone's clock when the reply was handled, not a time
                    // taken from the reply.
                    lastUpdateTextView.setText(simpleDateFormat.format(new Date()));
                    // A new layout manager and adapter are set each time a request completes.
                    courseListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    courseListRecyclerView.setAdapter(new CourseListAdapter());
                }
            }catch (Exception e){e.printStackTrace();}

        }
    }

    public class CourseListAdapter extends
            RecyclerView.Adapter<CourseListAdapter.MyViewHolder> {

        @NonNull
        @Override
        public CourseListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.course_wise_course_single_card_view,
                    viewGroup, false);

            return new CourseListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CourseListAdapter.MyViewHolder holder, int position) {
            if (holder != null)
            {
                // Each row shows, by position, one entry of courseWise's course list, the same
                // list that getItemCount sizes.
                final CourseSessionLiveUser courseSessionLiveUser = courseWise.getCourseSessionLiveUserList().get(position);
                holder.liveUserCountTextView.setText(String.valueOf(courseSessionLiveUser.getLiveUserCount()));
                holder.courseNameTextView.setText(courseSessionLiveUser.getCourseName());

                // A new listener is set on every bind and captures this row's course, so a
                // recycled view opens the course it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This sets the fragment's header courseNameTextView, not the row's field
                        // of the same name.
                        courseNameTextView.setText(courseSessionLiveUser.getCourseName());
                        showUserSessionDetailsLinearLayout.setVisibility(View.VISIBLE);
                        courseListLinearLayout.setVisibility(View.GONE);
                        showUserWiseSession(courseSessionLiveUser);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the list from the current courseWise, so it depends on the field being set
            // before this adapter is attached.
            return courseWise.getCourseSessionLiveUserList().size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView courseNameTextView;
            TextView liveUserCountTextView;

            public MyViewHolder(View itemView) {
                super(itemView);

                this.courseNameTextView = itemView.findViewById(R.id.course_name_text_view);
                this.liveUserCountTextView = itemView.findViewById(R.id.live_user_count_text_view);
            }
        }
    }

    /**
     * Shows the users of one session; the list is kept as given, and its size is the row count.
     */
    public class SessionWiseUserAdapter extends
            RecyclerView.Adapter<SessionWiseUserAdapter.MyViewHolder> {

        List<User> userList;

        public SessionWiseUserAdapter(List<User> userList) {
            this.userList = userList;
        }

        @NonNull
        @Override
        public SessionWiseUserAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.course_wise_user_single_card_view,
                    viewGroup, false);

            return new SessionWiseUserAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SessionWiseUserAdapter.MyViewHolder holder, int position) {
            if (holder != null)
            {
                final User user = userList.get(position);
                // Serial numbers start at one: position 0 shows 1 and position 4 shows 5.
                holder.snoTextView.setText(String.valueOf(position+1));
                holder.batchNameTextView.setText(user.getUserBatch());
                holder.nameTextView.setText(user.getName());
                holder.userNmaeTextView.setText(user.getUsername());
                holder.institutionNameTextView.setText(user.getInstitution());

            }
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView snoTextView;
            TextView batchNameTextView;
            TextView nameTextView;
            TextView userNmaeTextView;
            TextView institutionNameTextView;

            public MyViewHolder(View itemView) {
                super(itemView);

                this.snoTextView = itemView.findViewById(R.id.sno_text_view);
                this.batchNameTextView = itemView.findViewById(R.id.batch_name_text_view);
                this.nameTextView = itemView.findViewById(R.id.name_text_view);
                this.userNmaeTextView = itemView.findViewById(R.id.user_name_text_view);
                this.institutionNameTextView = itemView.findViewById(R.id.institution_name_edit_text);
            }
        }
    }
}
