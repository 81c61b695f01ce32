/*
 * Shows a dashboard of user batches and lets the user drill down, by network requests, from a
 * batch to its users and from a user to their courses. Creating the view starts
 * ObtainUserBacthDetails, which fills the batch summary counts and the batch list. Tapping a batch
 * row starts obtainUserAndCourseDetails, which swaps the batch panel for the user panel. Tapping a
 * user row starts ShowCourseList, which opens a dialog of course names. The three tasks share one
 * pattern: they show the progress card and block touches when built, post in background(), then in
 * postExecute() undo both, parse the JSON into fragment fields and open TechDef with the stack
 * trace on any exception.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.BatchDetails;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UserBatchDetail;
import com.ralsaro.mebox_ebox.dataobject.UserCourseDetail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the views and parsed results that the three request tasks and the dialog share; the host
 * activity must be a CMDashboardActivity because getAllViews() casts to it.
 */
public class BatchDetailsFragment extends Fragment {

    private TextView  batchCountTextView,enrolledUserCountTextView,courseCountTextView,backTextView,userBadgeCountTextView,batchBadgeCountTextView;
    private RecyclerView batchListRecyclerView,userListRecyclerView;
    /**
     * Parsed response of the batch summary request; it stays null until the first postExecute()
     * succeeds.
     */
    private BatchDetails batchDetails;
    private LinearLayout userDetailsLinearLayout,batchDetailsLinearLayout;
    /**
     * Users of the last batch the user opened, replaced on each batch tap and handed to
     * UserBatchDetailsAdapter.
     */
    private List<UserCourseDetail> userCourseDetailList;
    /**
     * Course names of the last user the user opened; ShowCourseList sets it and courseListDialog()
     * reads it, so the dialog must only be built after that assignment.
     */
    private List<String> userCourseList;
    private ImageView navigationMenuImageView;
    private CardView cardViewProgressBar;
    private View parentView;
    private CMDashboardActivity mCMDashboardActivity;



    public BatchDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        parentView = inflater.inflate(R.layout.fragment_batch_details, container, false);

        // Views must be bound before setListeners() and before the task starts, since both
        // dereference these fields.
        getAllViews();
        setListeners();

        // The first request runs as soon as the view exists; its constructor runs here and shows
        // the progress card before anything else can be tapped.
        new ObtainUserBacthDetails(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return parentView;
    }

    private void getAllViews() {

        batchCountTextView = parentView.findViewById(R.id.batch_count_text_view);
        enrolledUserCountTextView = parentView.findViewById(R.id.enrolled_users_count_text_view);
        courseCountTextView = parentView.findViewById(R.id.course_count_text_view);
        batchListRecyclerView = parentView.findViewById(R.id.batch_list_recycler_view);
        backTextView = parentView.findViewById(R.id.back_text_view);
        userDetailsLinearLayout = parentView.findViewById(R.id.user_details_linear_layout);
        batchDetailsLinearLayout = parentView.findViewById(R.id.batch_details_linear_layout);
        userListRecyclerView = parentView.findViewById(R.id.user_list_recycler_view);
        navigationMenuImageView = parentView.findViewById(R.id.navigation_menu_image_view);
        cardViewProgressBar = parentView.findViewById(R.id.cardViewProgressBar);
        userBadgeCountTextView = parentView.findViewById(R.id.user_badge_count_text_view);
        batchBadgeCountTextView = parentView.findViewById(R.id.batch_badge_count_text_view);
        // A ClassCastException is thrown here if the fragment is hosted by any other activity
        // type.
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
    }

    private void setListeners() {

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The batch panel and the user panel share one screen, and exactly one is visible;
                // this returns from the user panel to the batch list without a new request.
                userDetailsLinearLayout.setVisibility(View.GONE);
                batchDetailsLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer belongs to the host activity and may be absent, so taps do nothing
                // when it is null; otherwise a tap toggles the start-side drawer.
                if (mCMDashboardActivity.drawerLayout != null) {
                    if (mCMDashboardActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                        mCMDashboardActivity.drawerLayout.closeDrawers();
                    } else {
                        mCMDashboardActivity.drawerLayout.openDrawer(Gravity.START);
                    }
                }
            }
        });
    }

    /**
     * Rows for each batch from the summary response; the list is not copied, so it reflects later
     * changes to batchDetails' list only if notified.
     */
    public class BatchDetailsAdapter extends RecyclerView.Adapter<BatchDetailsAdapter.MyViewHolder> {

        Context context;
        List<UserBatchDetail> userBatchDetailList;

        public BatchDetailsAdapter(Context context, List<UserBatchDetail> userBatchDetailList) {

            this.context = context;
            this.userBatchDetailList  = userBatchDetailList;

        }

        @NonNull
        @Override
        public BatchDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.batch_details_single_card_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BatchDetailsAdapter.MyViewHolder holder, int position) {

            if (holder != null) {

                // The listener below captures this item, and a fresh listener is set on every
                // bind, so a recycled holder never keeps an earlier row's batch.
                final UserBatchDetail userBatchDetail = userBatchDetailList.get(position);

                holder.batchNameTextView.setText(userBatchDetail.getName());
                holder.userCountTextView.setText(String.valueOf(userBatchDetail.getUserCount()));

                holder.actionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The batch id is the request key for the user list; the task's
                        // constructor shows the progress card before the request starts.
                        new obtainUserAndCourseDetails(context, userBatchDetail.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return userBatchDetailList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView batchNameTextView, userCountTextView, actionTextView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                batchNameTextView = (TextView) itemView.findViewById(R.id.batch_name_text_view);
                userCountTextView = (TextView) itemView.findViewById(R.id.user_count_text_view);
                actionTextView = itemView.findViewById(R.id.action_text_view);
            }

        }
    }

    /**
     * Rows for each user in the opened batch, showing name, user name and course count.
     */
    public class UserBatchDetailsAdapter extends RecyclerView.Adapter<UserBatchDetailsAdapter.MyViewHolder> {

        Context context;
        List<UserCourseDetail> userCourseDetailList;

        public UserBatchDetailsAdapter(Context context, List<UserCourseDetail> userCourseDetailList) {

            this.context = context;
            this.userCourseDetailList  = userCourseDetailList;

        }

        @NonNull
        @Override
        public UserBatchDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.user_detail_single_card_view, parent, false);
            return new UserBatchDetailsAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UserBatchDetailsAdapter.MyViewHolder holder, int position) {

            if (holder != null) {

                final UserCourseDetail userCourseDetail = userCourseDetailList.get(position);

                holder.nameTextView.setText(userCourseDetail.getName());
                holder.userNameTextView.setText(userCourseDetail.getUsername());
                holder.courseCountTextView.setText(String.valueOf(String.valueOf(userCourseDetail.getCourseCount())));

                holder.actionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The user id is converted to text because ShowCourseList sends it as a
                        // form parameter.
                        new ShowCourseList(context,String.valueOf(userCourseDetail.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return userCourseDetailList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView nameTextView, userNameTextView, courseCountTextView,actionTextView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
                userNameTextView = (TextView) itemView.findViewById(R.id.user_name_text_view);
                courseCountTextView = (TextView) itemView.findViewById(R.id.course_count_text_view);
                actionTextView = itemView.findViewById(R.id.action_text_view);
            }

        }
    }

    /**
     * Rows for the course dialog; each row shows a 1-based serial number and a course name.
     */
    public class UserCourseListAdapter extends RecyclerView.Adapter<UserCourseListAdapter.MyViewHolder> {

        Context context;
        List<String> userCourseList;

        public UserCourseListAdapter(Context context, List<String> userCourseList) {

            this.context = context;
            this.userCourseList  = userCourseList;
        }

        @NonNull
        @Override
        public UserCourseListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.user_course_list_single_card_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UserCourseListAdapter.MyViewHolder holder, int position) {

            if (holder != null) {

                // Serial numbers start at 1: position 0 shows "1", position 4 shows "5".
                holder.snoTextView.setText(String.valueOf((position + 1)));
                holder.courseNameTextView.setText(userCourseList.get(position));

            }
        }

        @Override
        public int getItemCount() {
            return userCourseList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView snoTextView, courseNameTextView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                snoTextView = itemView.findViewById(R.id.sno_text_view);
                courseNameTextView = itemView.findViewById(R.id.course_name_text_view);
            }

        }
    }

    /**
     * Loads the batch summary; the constructor touches views, so it must be created on the UI
     * thread while the fragment's views are bound.
     */
    public class ObtainUserBacthDetails extends Async {

        Context context;
        String response;
        /**
         * Set only when the post throws; postExecute() checks it so it does not parse a missing
         * response after TechDef was already opened.
         */
        boolean requestFailed;

        public ObtainUserBacthDetails(Context context) {

            super(context);
            this.context = context;

            // Blocking touches keeps the user from starting a second request while this one runs;
            // postExecute() clears the flag.
            cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public String background() {

            try {

                // The raw HashMap is filled as String to String pairs; contentFormat asks for a
                // JSON body that Gson parses later.
                HashMap<String, String> parameters = new HashMap();
                parameters.put("contentFormat", "json");

                // The session id from the shared Store goes with every request in this fragment.
                response = HTTPUtil.post("/CM/obtainUserBatchDetails", parameters, Store.getInstance().sessionId);

            } catch (Exception e) {
                // On failure response may still be null, and that null is what the TechDef intent
                // carries as its response extra.
                requestFailed = true;
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                // TechDef receives the stack trace, the HTTP method and whatever response arrived,
                // so the error screen can show them.
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public String postExecute() {

            try {
                // The progress card and touch block are undone before the failure check, so a
                // failed request never leaves the screen frozen.
                cardViewProgressBar.setVisibility(View.GONE);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (requestFailed) {
                    return null;
                }

                // If the body is empty Gson returns null, and the next line's NullPointerException
                // is routed to TechDef by the catch below.
                batchDetails = new Gson().fromJson(response, BatchDetails.class);

                batchCountTextView.setText(String.valueOf(batchDetails.getBatchCount()));
                courseCountTextView.setText(String.valueOf(batchDetails.getCourseCount()));
                enrolledUserCountTextView.setText(String.valueOf(batchDetails.getEnrolledUserCount()));

                batchListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // The batch badge shows the length of the batch list, not the batch count field
                // from the same response; the two can differ.
                batchBadgeCountTextView.setText(String.valueOf(batchDetails.getUserBatchDetails().size()));
                batchListRecyclerView.setAdapter(new BatchDetailsAdapter(context, batchDetails.getUserBatchDetails()));


            } catch (Exception e) {
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public void preExecute() {

        }
    }

    /**
     * Loads the users of one batch and switches the screen from the batch panel to the user panel
     * when the response arrives.
     */
    public class obtainUserAndCourseDetails extends Async {

        Context context;
        String response;
        String userBatchId;
        boolean requestFailed;

        public obtainUserAndCourseDetails(Context context, String userBatchId) {

            super(context);
            this.context = context;
            this.userBatchId = userBatchId;

            cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public String background() {

            try {

                HashMap<String, String> parameters = new HashMap();
                parameters.put("contentFormat", "json");
                // userBatchId is already a String; String.valueOf turns a null id into the text
                // "null" rather than failing.
                parameters.put("userBatchId", String.valueOf(userBatchId));

                response = HTTPUtil.post("/CM/obtainUserAndCourseDetails", parameters, Store.getInstance().sessionId);

            } catch (Exception e) {
                requestFailed = true;
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public String postExecute() {

            try {

                cardViewProgressBar.setVisibility(View.GONE);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (requestFailed) {
                    return null;
                }

                // The panel switch happens before parsing, so if parsing fails the user panel is
                // already showing while TechDef opens.
                userDetailsLinearLayout.setVisibility(View.VISIBLE);
                batchDetailsLinearLayout.setVisibility(View.GONE);

                // A TypeToken carries the generic element type, which Gson cannot recover from
                // List.class alone, so each element becomes a UserCourseDetail.
                userCourseDetailList = new Gson().fromJson(response, new TypeToken<List<UserCourseDetail>>() {}.getType());

                userListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                userBadgeCountTextView.setText(String.valueOf(userCourseDetailList.size()));
                userListRecyclerView.setAdapter(new UserBatchDetailsAdapter(context,userCourseDetailList));


            } catch (Exception e) {
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public void preExecute() {

        }
    }

    /**
     * Loads the course names of one user and shows them in a dialog rather than in a panel.
     */
    public class ShowCourseList extends Async {

        Context context;
        String response;
        String userId;
        boolean requestFailed;

        public ShowCourseList(Context context, String userId) {

            super(context);
            this.context = context;
            this.userId = userId;

            cardViewProgressBar.setVisibility(View.VISIBLE);
            ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public String background() {

            try {

                HashMap<String, String> parameters = new HashMap();
                parameters.put("contentFormat", "json");
                // The user id is sent as the key for the course list request.
                parameters.put("userId", String.valueOf(userId));

                response = HTTPUtil.post("/CM/ShowCourseList", parameters, Store.getInstance().sessionId);

            } catch (Exception e) {
                requestFailed = true;
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public String postExecute() {

            try {

                cardViewProgressBar.setVisibility(View.GONE);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (requestFailed) {
                    return null;
                }

                // The body is parsed as a JSON array of plain strings, one per course name.
                userCourseList = new Gson().fromJson(response, new TypeToken<List<String>>() {}.getType());
                // Gson yields null for an empty body; throwing here sends that case to TechDef
                // through the same catch as other errors instead of opening an empty dialog.
                if (userCourseList == null) {
                    throw new IllegalStateException("Course list response is empty");
                }

                // The dialog reads the userCourseList field just assigned above.
                courseListDialog();

            } catch (Exception e) {
                e.printStackTrace();

                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                String stackTrace = errors.toString();

                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("stackTrace", stackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("response", response);
                context.startActivity(intent);
            }
            return null;
        }

        @Override
        public void preExecute() {

        }
    }

    /**
     * Builds and shows the course list dialog from userCourseList, then sizes its window to the
     * screen orientation.
     */
    private void courseListDialog() {

        // Inflated with a null parent because the dialog, not a view tree, becomes its container.
        View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.show_user_course_list_layout, null);

        RecyclerView courseListRecyclerView = alertLayout.findViewById(R.id.user_course_list_recycler_view);

        courseListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseListRecyclerView.setAdapter(new UserCourseListAdapter(getActivity(),userCourseList));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        alertDialogBuilder.setView(alertLayout);

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so older
        // devices use the single-argument form; both render the title in grey.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialogBuilder.setTitle(Html.fromHtml("<font color='#4d4d4d'>" + "Course List" + "</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertDialogBuilder.setTitle(Html.fromHtml("<font color='#4d4d4d'>" + "Course List" + "</font>"));
        }

        // A null listener still lets the Close button dismiss the dialog, which is the default
        // AlertDialog behaviour.
        alertDialogBuilder.setPositiveButton("Close", null);

         AlertDialog alertDialog = alertDialogBuilder.create();
        // The dialog is shown before its window attributes and button colour are changed, because
        // its views and button exist only once it is shown.
        alertDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        // Copying the current attributes keeps the dialog's other window settings and changes only
        // width and height.
        lp.copyFrom(window.getAttributes());
        // Dialog width: 60% of the screen in landscape, 95% in portrait
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        // Landscape is chosen when height is below width; integer division drops the remainder
        // first, so a 1080-pixel-wide portrait screen gives 1080 / 100 = 10, times 95 = 1026
        // pixels, and 1920 in landscape gives 19 * 60 = 1140.
        if (displaymetrics.heightPixels < displaymetrics.widthPixels) {
            lp.width = (displaymetrics.widthPixels / 100) * 60;
        } else {
            lp.width =(displaymetrics.widthPixels / 100) * 95;
        }
        // Height follows the content, so a short course list gives a short dialog.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The positive button is recoloured from the app's resources after show(), since getButton
        // only returns it once the dialog is shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.purpleTextColor));
    }
}
