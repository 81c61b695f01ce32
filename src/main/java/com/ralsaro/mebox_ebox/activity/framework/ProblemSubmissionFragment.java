/*
 * Lists user submissions for one problem and loads more pages as the user scrolls. The first page,
 * the component, team and problem ids, and the starting offset all come from the host
 * CMDashboardActivity, so the fragment must be hosted by that activity. When the last row is fully
 * visible, loadMore appends a null placeholder row shown as a loading card. After two seconds it
 * removes that row and starts ProblemSubmissionAsync, which fetches the next 10 submissions and
 * appends them. isLoading blocks overlapping loads until a response is handled, and an empty page
 * turns off further loading for good.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.ProblemSubmission;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UserSubmission;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProblemSubmissionFragment extends Fragment {

    /**
     * The host activity is cast at view creation, so any other host throws a ClassCastException
     * there.
     */
    public CMDashboardActivity cmDashboardActivity;
    View parentView;
    String componentSelectedId;
    String teamSelectedId;
    Integer problemId;
    /**
     * Start index of the next page, copied from the activity and advanced by 10 before each
     * request.
     */
    Integer offset;
    /**
     * Progress bar of the most recently bound loading row, set during binding and hidden when a
     * page arrives.
     */
    ProgressBar progressBar;
    /**
     * Shared by reference with DataAdapter; a null entry marks the loading placeholder row.
     */
    List<UserSubmission> userSubmissionList;
    private DataAdapter mAdapter;
    private RecyclerView submissionRecyclerView;
    ProblemWiseAnalysisFragment problemWiseAnalysisFragment;
    Handler handler;
    boolean isLoading = false;
    /**
     * Set to false after a page comes back empty, which stops all further loads for this fragment
     * instance.
     */
    boolean canCallProblemSubmissionAsync = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        cmDashboardActivity = (CMDashboardActivity) getActivity();
        parentView = inflater.inflate(R.layout.fragment_problem_submission, container, false);
        componentSelectedId = cmDashboardActivity.componentSelectedId;
        teamSelectedId = cmDashboardActivity.teamSelectedId;
        problemId = cmDashboardActivity.problemId;

        getAllViews();

        return parentView;
    }

    public void getAllViews() {
        // Paging resumes from the offset the activity recorded for its first page.
        offset = cmDashboardActivity.offset;

        submissionRecyclerView = parentView.findViewById(R.id.problem_submission_recycler);
        submissionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new list is filled from the activity's submissionList, so rows appended later do not
        // go into the activity's own list.
        userSubmissionList = new ArrayList<>();
        userSubmissionList.addAll(cmDashboardActivity.problemSubmission.submissionList);

        initAdapter();
        initScrollListener();
    }


    public void initAdapter() {
        mAdapter = new DataAdapter(userSubmissionList, submissionRecyclerView, getContext());
        submissionRecyclerView.setAdapter(mAdapter);
    }

    public void initScrollListener() {
        submissionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("Calling onScrollStateChanged");

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) submissionRecyclerView.getLayoutManager();

                System.out.println("Calling onScrolled");

                if (!isLoading && canCallProblemSubmissionAsync) {
                    // A load starts only when the last index is fully visible and the list has
                    // more than 5 rows. For example, with 10 rows and row 9 fully visible, a load
                    // starts; a first page of 5 or fewer rows never triggers one.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == userSubmissionList.size() - 1 && userSubmissionList.size() > 5) {
                        //bottom of list!
                        System.out.println("Calling Loadmore");
                        loadMore();
                        // isLoading is cleared when the page response arrives.
                        isLoading = true;
                    }
                }
            }
        });
    }

    public void loadMore() {
        // The null entry makes getItemViewType report the loading type, so a loading card appears
        // at the bottom.
        userSubmissionList.add(null);
        mAdapter.notifyItemInserted(userSubmissionList.size() - 1);

        // The Handler is created on the thread that calls loadMore, the UI thread from onScrolled,
        // so the delayed runnable runs there as well, 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes the last entry, which is the placeholder added above, before the next
                // page is requested.
                if (userSubmissionList.size() >= 1) {
                    int position = userSubmissionList.size() - 1;
                    userSubmissionList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                    //Load data
                    new ProblemSubmissionAsync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, 2000);
    }

    /**
     * Picks between two row types by checking for null, so the same list holds both submission
     * rows and loading placeholders.
     */
    public class DataAdapter extends RecyclerView.Adapter {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        Context context;
        List<UserSubmission> userSubmissionList;

        public DataAdapter(List<UserSubmission> userSubmissionList, RecyclerView recyclerView, Context context) {
            this.userSubmissionList = userSubmissionList;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading row; any other entry is a submission card.
            return userSubmissionList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(context).inflate(R.layout.user_submission_single_card, parent, false);
                return new UserSubmissionHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
                return new LoadingViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Submission cards fill name, username, status, pass percentage followed by a percent
            // sign, and received time, and make the time view visible.
            if (holder instanceof UserSubmissionHolder) {
                UserSubmissionHolder userHolder = (UserSubmissionHolder) holder;
                System.out.println("position---->" + position + " " + userSubmissionList);
                if (userSubmissionList.get(position) != null) {
                    userHolder.name.setText(userSubmissionList.get(position).name);
                    userHolder.username.setText(userSubmissionList.get(position).username);
                    userHolder.status.setText(userSubmissionList.get(position).submissionStatus);
                    userHolder.percentage.setText(userSubmissionList.get(position).passPercentage + "%");
                    userHolder.submissionTime.setText(userSubmissionList.get(position).receivedTime);
                    userHolder.submissionTime.setVisibility(View.VISIBLE);
                }
            } else {
                if (position < userSubmissionList.size()) {
                    showLoadingView((LoadingViewHolder) holder, position);
                }
                // The bar of the loading row just bound is kept so onPostExecute can hide it.
                progressBar = ((LoadingViewHolder) holder).progressBar;
            }
        }

        @Override
        public int getItemCount() {
            System.out.println("userSubmissionList.size()-------->" + userSubmissionList.size());
            // The count includes placeholder rows, so each placeholder adds one to the item count.
            return userSubmissionList == null ? 0 : userSubmissionList.size();
        }

        public void showLoadingView(LoadingViewHolder holder, int position) {
        }

        class UserSubmissionHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView username;
            TextView status;
            TextView percentage;
            TextView submissionTime;

            public UserSubmissionHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name_text_view);
                username = itemView.findViewById(R.id.user_name_text_view);
                status = itemView.findViewById(R.id.status_text_view);
                percentage = itemView.findViewById(R.id.completion_percentage_text);
                submissionTime = itemView.findViewById(R.id.submission_time_text);
            }
        }

        class LoadingViewHolder extends RecyclerView.ViewHolder {

            ProgressBar progressBar;

            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progress_bar);
            }
        }

    }

    /**
     * Fetches the next page of submissions in the background and, on the UI thread, appends it or
     * stops paging when the page is empty.
     */
    public class ProblemSubmissionAsync extends AsyncTask<String, String, String> {

        private String response = null;
        HashMap<String, String> param = new HashMap<String, String>();
        Context context;
        View view;

        public ProblemSubmissionAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            param.put("contentFormat", "json");
            param.put("componentId", componentSelectedId);
            param.put("probId", problemId.toString());
            param.put("teamId", teamSelectedId);
            // The offset is advanced before the request is built. With a starting offset of 0, the
            // first load asks for offset 10, the next for 20, each with max 10.
            offset = offset + 10;
            param.put("offset", String.valueOf(offset));
            param.put("max", "10");
            try {
                response = HTTPUtil.get("/CM/problemWiseSubmission", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();

                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);

                String stackTrace = stringWriter.toString();
                // On an I/O failure the response stays null, and a report with the server, user,
                // parameters and stack trace is sent on its own task.
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\nRequest method : get" + "\nParams : " + param.toString() + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // isLoading is cleared before the null check, so after a failed request a later scroll
            // can start another load.
            isLoading = false;
            if (response == null) {
                return;
            }
            Gson gson;
            gson = new Gson();
            // The activity's problemSubmission is replaced by the page just fetched.
            cmDashboardActivity.problemSubmission = gson.fromJson(response, ProblemSubmission.class);

            // An empty page shows a toast, if a context is available, and turns off loading for
            // the rest of this fragment's life.
            if (cmDashboardActivity.problemSubmission.submissionList.size() == 0) {
                if (context != null)
                    Toast.makeText(context, "No more Submissions", Toast.LENGTH_LONG).show();
                canCallProblemSubmissionAsync = false;
            } else {
                // New rows are appended to the shared list and the whole adapter is refreshed.
                userSubmissionList.addAll(cmDashboardActivity.problemSubmission.submissionList);
                System.out.println("userSubmissionList.size()--->" + userSubmissionList.size());
                mAdapter.notifyDataSetChanged();
            }

            // Hides the last bound loading bar and removes any placeholder still left in the list,
            // found with indexOf(null).
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                int loadingIndex = userSubmissionList.indexOf(null);
                if (loadingIndex >= 0) {
                    userSubmissionList.remove(loadingIndex);
                    mAdapter.notifyItemRemoved(loadingIndex);
                }
            }

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

}
