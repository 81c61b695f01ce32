/*
 * Shows a course's participant summary inside CMDashboardActivity: onCreateView binds the views
 * and starts ParticipantSummaryAsync, whose onPostExecute fills four count views, rebuilds the
 * team-picker dialog and lists the top performers. Tapping a category row starts another AsyncTask
 * that fetches that category as JSON, stores it in a shared fragment field (usersList or visited),
 * and installs an adapter that reads that field. Each adapter constructor writes activeAdapter,
 * and the search box's TextWatcher reads it to decide which adapter's Filter receives typed text.
 * Team picks in the dialog go into selectedTeamIdList, which the category requests send, and
 * trigger a fresh summary load. All network work runs on AsyncTask.THREAD_POOL_EXECUTOR, and
 * results are applied on the UI thread in onPostExecute.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.ParticipantSummary;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.dataobject.Visited;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParticipantSummaryFragment extends Fragment implements View.OnClickListener {
    /**
     * The four tappable category rows; each row's click listener starts a different fetch task.
     */
    private LinearLayout topPerformersLinearLayout, avgPerformersLinearLayout, notVisitedinearLayout, assesmentLinearLayout;
    private CMDashboardActivity mCMDashboardActivity;
    private View parentView;
    private ImageView navigationMenuImageView;
    private RecyclerView recyclerView;
    /**
     * Parsed summary response, null until the first summary has been parsed; read by loadDatas, by
     * the TopPerformersAdapter constructor and by its filter.
     */
    private ParticipantSummary participantSummary;
    private TextView topPerformersCount;
    private TextView avgPerformersCount;
    private TextView notVisitedCount;
    private TextView assesmentsNotTakenCount;
    private TextView selectedTitleText;
    /**
     * Latest parsed not-visited or no-assessment list; both tasks write it and both install a
     * NotVisitedAdapter that reads it. Its filter also searches this field rather than the
     * adapter's copy.
     */
    private List<Visited> visited;
    private EditText searchUser;
    /**
     * Latest parsed performer list written by both AveragePerformersAsync and
     * Top10PerformersAsync; AvgPerformersAdapter and its filter read it.
     */
    private List<User> usersList;
    /**
     * Name of the adapter constructed most recently, set in each adapter constructor and matched
     * case-insensitively in onTextChanged. It stays null until the first adapter is built, so text
     * typed before that is not filtered.
     */
    private String activeAdapter;
    MultiSelectDialog multiSelectDialog;
    private Button searchSpinner;
    /**
     * Team ids accumulated from dialog submits; ParticipantSummaryAsync sends it, and it is sent
     * as ArrayList.toString(), so ids "3" and "7" become the single value "[3, 7]".
     */
    private ArrayList<String> selectedTeamList;
    /**
     * Team ids from the latest dialog submit, read by the four category tasks and sent the same
     * way as one bracketed string; an empty list means no team parameter is sent.
     */
    private ArrayList<String> selectedTeamIdList;
    /**
     * Entries shown in the team dialog: "Select All" with id 0, then one entry per team, rebuilt
     * after each summary load.
     */
    private ArrayList<MultiSelectModel> teamList;
    private TextView courseNameTextView;



    public ParticipantSummaryFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the view, wires listeners and starts the first summary fetch; the fetch result is
     * applied later in onPostExecute on the UI thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_participant_summary, container, false);
        // Must be set before getAllViews, which reads courseIns from it for the course name; the
        // cast throws ClassCastException if the fragment is hosted by another activity.
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        // getAllViews has to run before the summary task is started, because its onPostExecute
        // writes to the count views, teamList, selectedTeamList and recyclerView that are created
        // here.
        getAllViews();
        setUpNavigationMenuListener();
        // THREAD_POOL_EXECUTOR lets this task run alongside the category tasks instead of waiting
        // behind them on AsyncTask's serial default executor.
        new ParticipantSummaryAsync(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return parentView;
    }

    /**
     * Binds every view, registers the click and text listeners, creates the team-selection lists
     * and prepares the RecyclerView; no adapter is set here, the fetch tasks install one.
     */
    public void getAllViews() {
        navigationMenuImageView = (ImageView) parentView.findViewById(R.id.navigation_menu_image_view);
        topPerformersCount = (TextView) parentView.findViewById(R.id.top_performers_count);
        avgPerformersCount = (TextView) parentView.findViewById(R.id.avg_performers_count);
        notVisitedCount = (TextView) parentView.findViewById(R.id.not_visited_count);
        assesmentsNotTakenCount = (TextView) parentView.findViewById(R.id.assesments_not_taken_count);

        courseNameTextView=(TextView) parentView.findViewById(R.id.course_name_textview);
        // Reads the course name from the host activity, so courseIns must already be set when the
        // fragment's view is created.
        courseNameTextView.setText(mCMDashboardActivity.courseIns.getName());

        topPerformersLinearLayout = (LinearLayout) parentView.findViewById(R.id.top_performers_layout);
        avgPerformersLinearLayout = (LinearLayout) parentView.findViewById(R.id.avg_performers_layout);
        notVisitedinearLayout = (LinearLayout) parentView.findViewById(R.id.not_visited_performers_layout);
        assesmentLinearLayout = (LinearLayout) parentView.findViewById(R.id.assesment_performers_layout);
        selectedTitleText = (TextView) parentView.findViewById(R.id.selected_title_text);
        searchUser=(EditText) parentView.findViewById(R.id.user_search);
        searchSpinner=(Button) parentView.findViewById(R.id.search_spinner);


        // Focus plus showSoftInput with SHOW_IMPLICIT asks the input method to show the keyboard
        // for the search box; the system may ignore an implicit request.
        searchUser.requestFocus();


        searchSpinner.setOnClickListener(this);
        // The team lists are created here, before any task can run, because every task reads
        // selectedTeamIdList.size() or selectedTeamList.size() and would fail on null.
        teamList=new ArrayList<>();
        selectedTeamList = new ArrayList<>();
        selectedTeamIdList = new ArrayList<>();

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchUser, InputMethodManager.SHOW_IMPLICIT);
        searchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Passes each new search text to the Filter of whichever adapter activeAdapter names;
            // the cast relies on the RecyclerView holding an adapter of that class.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("AvgPerformersAdapter".equalsIgnoreCase(activeAdapter)) {
                    ((AvgPerformersAdapter) recyclerView.getAdapter()).getFilter().filter(s);
                } else if ("TopPerformersAdapter".equalsIgnoreCase(activeAdapter)) {
                    ((TopPerformersAdapter) recyclerView.getAdapter()).getFilter().filter(s);
                } else if ("NotVisitedAdapter".equalsIgnoreCase(activeAdapter)) {
                    ((NotVisitedAdapter) recyclerView.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The top-performers row hides the search box, while the other three rows show it, so
        // filtering is offered only for those three categories.
        topPerformersLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Top10PerformersAsync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                searchUser.setVisibility(View.GONE);
            }
        });
        avgPerformersLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AveragePerformersAsync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                searchUser.setVisibility(View.VISIBLE);

            }
        });

        notVisitedinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NotVisitedAsync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                searchUser.setVisibility(View.VISIBLE);
            }
        });
        assesmentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NoAssesmentsAsync(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                searchUser.setVisibility(View.VISIBLE);
            }
        });
        // Vertical, non-reversed list; items are supplied later by the adapters set in the tasks'
        // onPostExecute methods.
        recyclerView = (RecyclerView) parentView.findViewById(R.id.participant_summary_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


    }

    /**
     * Registered only on searchSpinner in getAllViews, so every call here is a team-button tap and
     * the view argument is not checked.
     */
    @Override
    public void onClick(View v) {
        // multiSelectDialog is assigned only when a summary response has been parsed; until then
        // the button does nothing.
        if (multiSelectDialog != null) {
            multiSelectDialog.show(getFragmentManager(), "multiSelectDialog");
        }


    }


    /**
     * Toggles the host activity's navigation drawer at the START edge; nothing happens when the
     * activity has no drawerLayout.
     */
    public void setUpNavigationMenuListener() {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Writes each count only when the whole getter chain is non-null, so a missing field leaves
     * that view's previous text. The top-performer count is the list size, so ten users show "10";
     * the other three come straight from the server's counts.
     */
    public void loadDatas() {
        if (participantSummary != null && participantSummary.getTop10PerfomerList() != null) {
            topPerformersCount.setText(String.valueOf(participantSummary.getTop10PerfomerList().size()));
        }
        if (participantSummary != null && participantSummary.getParticipantCourseSummaryData()!= null  && participantSummary.getParticipantCourseSummaryData().getAveragePerformersCount() != null ) {
            avgPerformersCount.setText(String.valueOf(participantSummary.getParticipantCourseSummaryData().getAveragePerformersCount()));
        }
        if (participantSummary != null && participantSummary.getParticipantCourseSummaryData() != null && participantSummary.getParticipantCourseSummaryData().getNotVisitedCount() != null) {
            notVisitedCount.setText(String.valueOf(participantSummary.getParticipantCourseSummaryData().getNotVisitedCount()));
        }
        if (participantSummary != null && participantSummary.getParticipantCourseSummaryData() != null && participantSummary.getParticipantCourseSummaryData().getNotTakenAssessmentCount() != null) {
            assesmentsNotTakenCount.setText(participantSummary.getParticipantCourseSummaryData().getNotTakenAssessmentCount().toString());
        }
        if (participantSummary != null && participantSummary.getTeamList() != null) {
            ArrayAdapter<Team> teamsAdapter = new ArrayAdapter<Team>(getContext(), android.R.layout.simple_spinner_item, participantSummary.getTeamList());

        }
    }

    /**
     * Lists the summary's top-10 performers with name, username and score; the constructor reads
     * participantSummary, so it must only be built after a summary has been parsed.
     */
    class TopPerformersAdapter extends RecyclerView.Adapter<TopPerformersAdapter.MyViewHolder> implements Filterable {
        public Context context;
        /**
         * Rows currently shown; starts as the full summary list and is replaced by each filter
         * result.
         */
        List<User> top10PerfomersList;

        public TopPerformersAdapter(Context context) {
            this.context = context;
            // Marks this adapter as the filter target for the search box.
            activeAdapter = "TopPerformersAdapter";
            top10PerfomersList = participantSummary.getTop10PerfomerList();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.participant_single_card, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // getItemCount returns 0 when the list is null, so binding is not reached in that
            // case; the guard only protects against it changing between calls.
            if (top10PerfomersList != null) {
                holder.nameTextview.setText(top10PerfomersList.get(position).getName());
                holder.userNameTextView.setText(top10PerfomersList.get(position).getUsername());
                holder.performanceTextView.setText(String.valueOf(top10PerfomersList.get(position).getScore()));
            }
        }

        @Override
        public int getItemCount() {
            return top10PerfomersList == null ? 0 : top10PerfomersList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTextview;
            TextView userNameTextView;
            TextView performanceTextView;

            public MyViewHolder(View itemView) {
                super(itemView);

                nameTextview = (TextView) itemView.findViewById(R.id.name_text_view);
                userNameTextView = (TextView) itemView.findViewById(R.id.user_name_text_view);
                performanceTextView = (TextView) itemView.findViewById(R.id.performance_text);
            }
        }

        /**
         * Returns a new Filter on each call; matching is a case-insensitive substring test on name
         * or username, for example "an" keeps a user named "Anita" or with username "jdan".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // Filter runs this method on a worker thread and publishResults on the UI
                    // thread. The field is assigned only in publishResults.
                    String charString = charSequence.toString();
                    List<User> result;
                    if (charString.isEmpty()) {
                        // An empty query restores the summary's own list object rather than a
                        // copy.
                        result = participantSummary.getTop10PerfomerList();
                    } else {
                        List<User> filteredList = new ArrayList<>();
                        // Always filters the full summary list, not the rows already shown, so
                        // shortening the query brings removed rows back. Each user's name and
                        // username must be non-null here.
                        for (User user : participantSummary.getTop10PerfomerList()) {
                            if (user.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                    user.getUsername().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(user);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the shown rows with the result and redraws the whole list.
                    top10PerfomersList = (ArrayList<User>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Lists performers from usersList with name, username and score; a new instance is installed
     * after each performer fetch.
     */
    class AvgPerformersAdapter extends RecyclerView.Adapter<AvgPerformersAdapter.MyViewHolder> implements Filterable {
        public Context context;
        private List<User> usersListTmp;

        public AvgPerformersAdapter(Context context) {
            this.context = context;
            // Keeps the list that usersList held at construction; a later response changes the
            // field, not this reference, which is why each task installs a fresh adapter.
            usersListTmp = usersList;
            activeAdapter = "AvgPerformersAdapter";
        }

        @Override

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.participant_single_card, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (usersListTmp != null) {
                holder.nameTextview.setText(usersListTmp.get(position).getName());
                holder.userNameTextView.setText(usersListTmp.get(position).getUsername());
                holder.performanceTextView.setText(String.valueOf(usersListTmp.get(position).getScore()));

            }
        }

        @Override
        public int getItemCount() {
            return usersListTmp == null ? 0 : usersListTmp.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTextview;
            TextView userNameTextView;
            TextView performanceTextView;

            public MyViewHolder(View itemView) {
                super(itemView);

                nameTextview = (TextView) itemView.findViewById(R.id.name_text_view);
                userNameTextView = (TextView) itemView.findViewById(R.id.user_name_text_view);
                performanceTextView = (TextView) itemView.findViewById(R.id.performance_text);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<User> result;
                    if (charString.isEmpty()) {
                        // Searches the latest usersList rather than usersListTmp, so rows hidden
                        // by one query reappear when the query is widened or cleared.
                        result = usersList;
                    } else {
                        List<User> filteredList = new ArrayList<>();
                        for (User user : usersList) {
                            if (user.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                    user.getUsername().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(user);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    usersListTmp = (ArrayList<User>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Shows Visited entries from the not-visited and no-assessment fetches, with user name,
     * username, inactive duration and last-access date.
     */
    class NotVisitedAdapter extends RecyclerView.Adapter<NotVisitedAdapter.MyViewHolder> implements Filterable {
        public Context context;
        List<Visited> visitedTmp;

        public NotVisitedAdapter(Context context) {
            this.context = context;
            activeAdapter = "NotVisitedAdapter";
            // Captures the visited list current at construction, in the same way as the performer
            // adapters.
            visitedTmp = visited;
        }

        @Override

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.not_visited_card, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A null user, duration or date clears that view's text.
            if (visitedTmp != null) {
                // Name and username are both taken from the nested user, so both are blanked
                // together when it is null.
                if (visitedTmp.get(position).getUser() != null) {
                    holder.nameTextview.setText(visitedTmp.get(position).getUser().getName());
                    holder.userNameTextView.setText(visitedTmp.get(position).getUser().getUsername());
                } else {
                    holder.nameTextview.setText("");
                    holder.userNameTextView.setText("");
                }
                if (visitedTmp.get(position).getInActiveDuration() != null) {
                    holder.durationTextview.setText(visitedTmp.get(position).getInActiveDuration());
                } else {
                    holder.durationTextview.setText("");
                }
                if (visitedTmp.get(position).getLastAccessedDate() != null) {
                    holder.dateTextView.setText(visitedTmp.get(position).getLastAccessedDate());
                } else {
                    holder.dateTextView.setText("");
                }
            }
        }

        @Override
        public int getItemCount() {
            return visitedTmp == null ? 0 : visitedTmp.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTextview;
            TextView userNameTextView;
            TextView dateTextView;
            TextView durationTextview;

            public MyViewHolder(View itemView) {
                super(itemView);

                nameTextview = (TextView) itemView.findViewById(R.id.name_text_view);
                userNameTextView = (TextView) itemView.findViewById(R.id.user_name_text_view);
                dateTextView = (TextView) itemView.findViewById(R.id.date_text_view);
                durationTextview = (TextView) itemView.findViewById(R.id.duration_text_view);
            }
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    List<Visited> result;
                    if (charString.isEmpty()) {
                        result = visited;
                    } else {
                        List<Visited> filteredList = new ArrayList<>();
                        // Keeps an entry when its username or its name contains the query,
                        // ignoring case, in the original order. Unlike binding, this dereferences
                        // each entry's user, so entries need a user whenever the query is
                        // non-empty.
                        for (Visited visits : visited) {
                            if (visits.getUser().getUsername().toLowerCase().contains(charString.toLowerCase()) ||
                                    visits.getUser().getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(visits);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    visitedTmp = (ArrayList<Visited>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Fetches the no-assessment list as Visited JSON and shows it in a NotVisitedAdapter under its
     * own title; the HTTP call runs in doInBackground and parsing happens on the UI thread.
     */
    public class NoAssesmentsAsync extends AsyncTask<String, String, String> {
        String response = null;
        /**
         * A fresh parameter map per task instance; an AsyncTask instance can be executed only
         * once, so each click builds a new task.
         */
        HashMap<String, String> param = new HashMap<>();
        Context context;

        NoAssesmentsAsync(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Every request carries the JSON format flag and the current course id; the team
            // parameter is added only when at least one team is selected.
            param.put("contentFormat", "json");
            param.put("courseId", mCMDashboardActivity.courseIns.getId());
            if(selectedTeamIdList.size()>0){
                param.put("selectedTeamIdList[]", selectedTeamIdList.toString());
            }
            try {
                // The body is kept in the response field; doInBackground returns null, so
                // onPostExecute reads the field rather than its argument.
                response = HTTPUtil.get("/CM/noAssessmentTakenIn48Hours", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Visited>>() {
                }.getType();
                // Gson returns null for a null response string, so a failed request leaves visited
                // null and the new adapter shows zero rows.
                visited = gson.fromJson(response, type);
                selectedTitleText.setText("No Assessment in 2 Days");
                recyclerView.setAdapter(new NotVisitedAdapter(context));
            } catch (Exception e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            }
        }
    }

    /**
     * Same flow as NoAssesmentsAsync but against the not-visited endpoint and with its own title;
     * both write the shared visited field.
     */
    public class NotVisitedAsync extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        NotVisitedAsync(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            param.put("contentFormat", "json");
            param.put("courseId", mCMDashboardActivity.courseIns.getId());
            if(selectedTeamIdList.size()>0){
                param.put("selectedTeamIdList[]", selectedTeamIdList.toString());
            }
            try {
                response = HTTPUtil.get("/CM/notVisitedIn48Hours", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Visited>>() {
                }.getType();
                // Replaces the shared visited list; the filter of the adapter built next searches
                // this field.
                visited = gson.fromJson(response, type);
                selectedTitleText.setText("Not Visited in 2 Days");
                recyclerView.setAdapter(new NotVisitedAdapter(context));
            } catch (Exception e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            }
        }
    }

    /**
     * Fetches average performers into usersList and shows them with AvgPerformersAdapter; a
     * network failure here sends an error mail instead of opening TechDef.
     */
    public class AveragePerformersAsync extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        AveragePerformersAsync(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            param.put("contentFormat", "json");
            param.put("courseId", mCMDashboardActivity.courseIns.getId());
            if(selectedTeamIdList.size()>0){
                param.put("selectedTeamIdList[]", selectedTeamIdList.toString());
            }
            try {
                response = HTTPUtil.get("/CM/averagePerformers", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                // The mail subject names the server and the signed-in user, and the body carries
                // the server name, parameters and stack trace; the mail task runs on Async's
                // thread pool.
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\nRequest method : get\nParams : " + param.toString() + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<User>>() {
                }.getType();
                // Replaces the shared performer list; the adapter built on the next line snapshots
                // it.
                usersList = gson.fromJson(response, type);
                selectedTitleText.setText("Average Performers");
                recyclerView.setAdapter(new AvgPerformersAdapter(context));
            } catch (Exception e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            }
        }
    }

    /**
     * Fetches the top performers for the course and selected teams, parsing them into the shared
     * usersList under the "Top Performers" title.
     */
    public class Top10PerformersAsync extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        Top10PerformersAsync(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            param.put("contentFormat", "json");
            param.put("courseId", mCMDashboardActivity.courseIns.getId());
            System.out.println("7" + selectedTeamList.size());
           if(selectedTeamIdList.size()>0){
               param.put("selectedTeamIdList[]", selectedTeamIdList.toString());
           }
            try {
                response = HTTPUtil.get("/CM/top10Performers", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\nRequest method : get\nParams : " + param.toString() + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<User>>() {
                }.getType();
                // Writes the same usersList field as AveragePerformersAsync, so whichever of the
                // two finishes last decides the list.
                usersList = gson.fromJson(response, type);
                selectedTitleText.setText("Top Performers");
                recyclerView.setAdapter(new AvgPerformersAdapter(context));
            } catch (Exception e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            }
        }
    }

    /**
     * Loads the course summary; runs once from onCreateView and again after every dialog submit
     * that picked at least one team.
     */
    public class ParticipantSummaryAsync extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        Context context;

        ParticipantSummaryAsync(Context context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            param.put("contentFormat", "json");
            param.put("courseId", mCMDashboardActivity.courseIns.getId());
            if(selectedTeamList.size()>0){
                param.put("selectedTeamIdList[]", selectedTeamList.toString());
            }
            try {
                response = HTTPUtil.get("/CM/participantSummary", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\nRequest method : get\nParams : " + param.toString() + "\n" + stackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


            return null;

        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);

            try {
                Gson gson = new Gson();
                // Gson yields null for a null response; loadDatas then changes nothing because
                // each of its checks starts with participantSummary.
                participantSummary = gson.fromJson(response, ParticipantSummary.class);

                loadDatas();
                // Emptied after every load, so the ids accumulated by the next submit start from
                // an empty list.
                if(selectedTeamList.size()>0){
                    selectedTeamList.clear();
                }
                // teamList is rebuilt only for a parsed summary; "Select All" uses id 0 and each
                // team uses its own id, so ids from the dialog can be sent as they are.
                if (participantSummary != null) {
                    if(teamList.size()>0){
                        teamList.clear();
                    }
                    teamList.add(new MultiSelectModel(0, "Select All"));
                    for (Team obj : participantSummary.getTeamList()) {
                        teamList.add(new MultiSelectModel(obj.getId(), obj.getName()));
                    }
                }

                // The dialog is rebuilt on every summary load; the maximum equals the entry count
                // including "Select All", so four teams give five entries and a limit of five.
                multiSelectDialog = new MultiSelectDialog()
                        .title("Select Teams") //setting title for dialog
                        .titleSize(25)
                        .positiveText("Done")
                        .negativeText("Cancel")
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(teamList.size())
                        .multiSelectList(teamList) // the multi select model list with ids and name
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                //will return list of selected IDS
                                ArrayList<String> pickedTeamIds = new ArrayList<>();
                                // selectedTeamIdList is replaced by a new list built from this
                                // pick, and the category requests read it. selectedTeamList is
                                // only appended to here and is emptied after the next summary
                                // load.
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    pickedTeamIds.add(selectedIds.get(i).toString());
                                    selectedTeamList.add(selectedIds.get(i).toString());

                                }
                                selectedTeamIdList = pickedTeamIds;
                                // A submit with no picks starts no reload, but it still empties
                                // selectedTeamIdList, so later category requests send no team
                                // parameter.
                                if(selectedTeamList.size()>0){
                                    new ParticipantSummaryAsync(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                // After each summary load the top-performers list is shown, which also makes
                // TopPerformersAdapter the active filter target.
                recyclerView.setAdapter(new TopPerformersAdapter(context));
            } catch (Exception e) {
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String stackTrace = sw.toString();
                e.printStackTrace();
                i.putExtra("stackTrace", stackTrace);
                i.putExtra("requestMethod", "post");
                i.putExtra("params", param.toString());
                i.putExtra("response", response);
                startActivity(i);
            }
        }
    }

}
