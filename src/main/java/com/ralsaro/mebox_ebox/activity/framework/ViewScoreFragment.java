/*
 * Builds a score screen for the course held by the hosting CMDashboardActivity. On view creation
 * it posts to /CM/courseFilters, fills the module, session, grade and team searchable spinners
 * from the parsed CourseFilter, and preselects the recent activity. Picking a session, team or
 * grade, or receiving a recent activity, starts SessionTeamScoreDetails, which posts the chosen
 * module, session and team ids and shows the returned rows in a RecyclerView that the search box
 * filters. Tapping rows builds a set of selected score ids; a row's refresh icon or the shared
 * refresh bar posts to /CM/recomputeAttemptScore and reloads the list unless the server reports no
 * change. The name-to-id maps and selected ids are fragment fields shared by the nested tasks and
 * listeners.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.CourseFilter;
import com.ralsaro.mebox_ebox.dataobject.EvaluationComponent;
import com.ralsaro.mebox_ebox.dataobject.RecomputeAttemptScore;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.SessionTeamScore;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.library.searchspinner.MyAutoCompleteTextView;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be a CMDashboardActivity: onAttach casts the context to it, and the tasks and the
 * menu listener read its courseIns and drawerLayout.
 */
public class ViewScoreFragment extends Fragment{

    private View parentView;
    /**
     * Name-to-id maps, one per spinner, turn the text a user picks into the id sent to the server;
     * if two entries share a name, only the last id put is kept.
     */
    private Map<String, String> moduleHashMap;
    private Map<String, String> sessionHashMap;
    private Map<String , String> gradeHashMap;
    private Map<String, String> teamHashMap;

    /**
     * Current picks, null until set from the recent activity or from a spinner tap; the module,
     * session and team ids are passed into each SessionTeamScoreDetails request.
     */
    public String moduleSelectedId,sessionSelectedId,teamSelectedId,gradeSelectedId;
    public String moduleSelected,sessionSelected,teamSelected,gradeSelected;


    private RecyclerView recyclerView;

    private SearchableSpinner moduleSearchableSpinner, sessionSearchableSpinner;
    private SearchableSpinner gradeSearchableSpinner, teamSearchableSpinner;

    private EditText searchEditText;

    /**
     * Display names given to the spinners, filled in the same loops as the maps above so each name
     * has an id entry.
     */
    private List<String> moduleList;
    private List<String> sessionList;
    private List<String> gradeList;
    private List<String> teamList;
    /**
     * Parsed /CM/courseFilters response; it stays null until CourseFilters finishes, and
     * refreshSpinnerData reads its full session and component lists.
     */
    private CourseFilter courseFilter;
    public ProgressBar refreshProgressBar;
    /**
     * Shown only while the adapter's selection set is non-empty; tapping it recomputes every
     * selected score.
     */
    public RelativeLayout refreshRelativeLayout;
    /**
     * Made visible when a SessionTeamScoreDetails task is constructed and hidden when its reply
     * arrives.
     */
    private CardView progressBarCardView;

    public NestedScrollView nestedScrollView;
    public RelativeLayout actionRelativeLayout;


    private ImageView navigationMenuImageView;

    /**
     * Order matters: views must be found before setUpNavigationMenuListener uses
     * navigationMenuImageView, and the lists and maps must exist before CourseFilters'
     * onPostExecute adds to them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_view_score, container, false);

        init();
        getAllViews();
        setUpNavigationMenuListener();

        init();
        // The fetch runs off the main thread; its results reach the spinners in onPostExecute,
        // after this method has already returned the view.
        new CourseFilters().execute(null, null, null);

        // View.setOnScrollChangeListener exists only from API 23, so older devices keep the action
        // bar's elevation unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bar lies flat at the top of the scroll and gets an elevation of 5 pixels
                    // once content has scrolled under it, which draws its shadow.
                    if(scrollX == 0 && scrollY == 0) {
                        actionRelativeLayout.setElevation(0);
                    } else {
                        actionRelativeLayout.setElevation(5);
                    }
                }
            });
        }

        return parentView;
    }

    /**
     * Must run after parentView is inflated, since every lookup is made on it against ids in
     * fragment_view_score.
     */
    public void getAllViews(){

        navigationMenuImageView = parentView.findViewById(R.id.navigation_menu_image_view);

        moduleSearchableSpinner = parentView.findViewById(R.id.module_search_spinner);
        sessionSearchableSpinner = parentView.findViewById(R.id.session_search_spinner);
        gradeSearchableSpinner = parentView.findViewById(R.id.grade_search_spinner);
        teamSearchableSpinner = parentView.findViewById(R.id.team_search_spinner);

        recyclerView = parentView.findViewById(R.id.recycler_view);

        searchEditText = parentView.findViewById(R.id.search_edit_text);
        progressBarCardView = parentView.findViewById(R.id.card_view_progress_bar);
        refreshRelativeLayout = parentView.findViewById(R.id.refresh_relative_layout);
        refreshProgressBar = parentView.findViewById(R.id.refresh_progress_bar);
        nestedScrollView  = parentView.findViewById(R.id.nested_scroll_view);
        actionRelativeLayout = parentView.findViewById(R.id.relative_layout_top);

    }

    /**
     * Replaces all four name lists and name-to-id maps with new empty ones, so the onPostExecute
     * loops start from empty collections.
     */
    private void init() {

        moduleList = new ArrayList<>();
        sessionList = new ArrayList<>();
        gradeList = new ArrayList<>();
        teamList = new ArrayList<>();

        moduleHashMap = new HashMap<>();
        sessionHashMap = new HashMap<>();
        gradeHashMap = new HashMap<>();
        teamHashMap = new HashMap<>();

    }

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the menu listener
     * and the tasks can read it; a host of another type throws ClassCastException at the cast.
     */
    private CMDashboardActivity mCMDashboardActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            mCMDashboardActivity = (CMDashboardActivity) context;
        }
    }

    /**
     * Toggles the start-side drawer open or closed, and does nothing if the host has no
     * drawerLayout.
     */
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

    // Restricts the session and grade spinners to the chosen module.
    private void refreshSpinnerData(String moduleName) {

        // A name missing from moduleHashMap gives null; then both lists and maps are emptied below
        // and neither spinner is re-initialised.
        String moduleSelectedId = moduleHashMap.get(moduleName);
        List<Session> sessionList1 = courseFilter.sessionList;
        List<EvaluationComponent> componentList = courseFilter.evaluationComponentList;

        // session filter
        sessionList.removeAll(sessionList);
        sessionHashMap.clear();
        if (moduleSelectedId != null) {
            // Keeps only sessions of the chosen module: with module id m1 and sessions S1 (m1) and
            // S2 (m2), only S1 goes into the list and map.
            for (Session session : sessionList1) {
                if (session.getModuleId().equals(moduleSelectedId)) {
                    sessionList.add(session.getName());
                    sessionHashMap.put(session.getName(), session.getId());
                }
            }
            sessionSearchableSpinner.init(sessionList, "Prefix");
        }

        // grade spinner...
        gradeList.removeAll(gradeList);
        gradeHashMap.clear();

        if (moduleSelectedId != null) {
            for(EvaluationComponent component : componentList) {
                // A component is kept when its session id equals one of the session ids just put
                // into sessionHashMap, so the grade list holds only components of the chosen
                // module's sessions.
                for(Map.Entry<String, String> entry: sessionHashMap.entrySet()) {
                    if (component.getSessionId().equals(entry.getValue())) {
                        gradeList.add(component.getName());
                        gradeHashMap.put(component.getName(), component.getId());
                    }
                }
            }

            gradeSearchableSpinner.init(gradeList, "Prefix");
        }

    }

    /**
     * Fetches the course's filter options. doInBackground only stores the raw reply in a field;
     * onPostExecute, on the main thread, parses it and wires the spinners. A failed request leaves
     * response null, and the screen stays empty.
     */
    private class CourseFilters extends AsyncTask<String, String, String> {

        private String response;
        private HashMap<String, String> params;

        public CourseFilters() {
            params = new HashMap<>();
        }

        @Override
        protected String doInBackground(String... strings) {
            // courseIns is read from the host activity on the background thread when the task
            // runs.
            params.put("courseId", mCMDashboardActivity.courseIns.getId());
            params.put("showView", "scoreDetails");
            params.put("contentFormat", "json");

            try {
                // Any exception is printed and response stays null, so onPostExecute skips all
                // work.
                response = HTTPUtil.post("/CM/courseFilters", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply is handed over through the response field instead of the return value,
            // which is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (response != null) {
                    System.out.println("response = " + response);

                    Gson gson = new Gson();
                    // Gson maps the JSON onto CourseFilter; a null result skips everything below.
                    courseFilter = gson.fromJson(response, CourseFilter.class);

                    if (courseFilter != null) {

                        // recent activity ...

                        if (courseFilter.recentActivity != null) {


                            // Each part of the recent activity is applied only if it has a name;
                            // the text is written straight into the auto-complete field, so the
                            // preset shows without a tap.
                            if (courseFilter.recentActivity.module != null && courseFilter.recentActivity.module.getName() != null) {
                                moduleSelected = courseFilter.recentActivity.module.getName();
                                moduleSelectedId = courseFilter.recentActivity.module.getId();

                                moduleSearchableSpinner.getAutoCompleteTextView().setText(moduleSelected);
                            }

                            if (courseFilter.recentActivity.session != null && courseFilter.recentActivity.session.getName() != null) {
                                sessionSelected = courseFilter.recentActivity.session.getName();
                                sessionSelectedId = courseFilter.recentActivity.session.getId();

                                sessionSearchableSpinner.getAutoCompleteTextView().setText(sessionSelected);
                            }

                            if (courseFilter.recentActivity.team != null && courseFilter.recentActivity.team.getName() != null) {
                                teamSelected = courseFilter.recentActivity.team.getName();
                                // The team id goes through toString, so getId returns a non-String
                                // value here.
                                teamSelectedId = courseFilter.recentActivity.team.getId().toString();

                                teamSearchableSpinner.getAutoCompleteTextView().setText(teamSelected);
                            }


                            // Loads scores for the preset at once; any id the recent activity
                            // lacked stays null in the request params.
                            if (getActivity() != null) {
                                new SessionTeamScoreDetails(getActivity(), moduleSelectedId, sessionSelectedId, teamSelectedId).execute(null, null, null);
                            }

                        }

                        // An empty module list still initialises the spinner, with no suggestions.
                        if (courseFilter.moduleList.size() > 0) {

                            for (com.ralsaro.mebox_ebox.dataobject.Module module : courseFilter.moduleList) {

                                moduleHashMap.put(module.getName(), module.getId());
                                moduleList.add(module.getName());
                            }
                        }

                        moduleSearchableSpinner.init(moduleList, "Prefix");


                        // Before any module is picked, the session and grade spinners offer every
                        // session and component in the course; a module pick narrows them through
                        // refreshSpinnerData.
                        if (courseFilter.sessionList.size() > 0) {

                            for(Session session : courseFilter.sessionList) {

                                sessionHashMap.put(session.getName(), session.getId());
                                sessionList.add(session.getName());
                            }

                        }

                        sessionSearchableSpinner.init(sessionList, "Prefix");


                        if (courseFilter.evaluationComponentList.size() > 0) {

                            for(EvaluationComponent component : courseFilter.evaluationComponentList) {

                                // Grade ids are stored with String.valueOf here, while team ids
                                // get the same treatment below.
                                gradeHashMap.put(component.getName(), String.valueOf(component.getId()));
                                gradeList.add(component.getName());
                            }

                        }

                        gradeSearchableSpinner.init(gradeList, "Prefix");


                        if (courseFilter.teamList.size() > 0) {

                            for(Team team : courseFilter.teamList) {

                                teamHashMap.put(team.getName(), String.valueOf(team.getId()));
                                teamList.add(team.getName());
                            }
                        }

                        teamSearchableSpinner.init(teamList, "Prefix");


                        // The listeners are attached after every spinner has been initialised with
                        // its filled list.
                        final MyAutoCompleteTextView moduleAutoCompleteTextView = (MyAutoCompleteTextView) moduleSearchableSpinner.getAutoCompleteTextView();
                        MyAutoCompleteTextView sessionAutoCompleteTextView = (MyAutoCompleteTextView) sessionSearchableSpinner.getAutoCompleteTextView();
                        final MyAutoCompleteTextView gradeAutoCompleteTextView = (MyAutoCompleteTextView) gradeSearchableSpinner.getAutoCompleteTextView();
                        final MyAutoCompleteTextView teamAutoCompleteTextView = (MyAutoCompleteTextView) teamSearchableSpinner.getAutoCompleteTextView();


                        moduleAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // refreshSpinnerData runs with the tapped name first, then the
                                // module pick is stored. The session and grade text is cleared
                                // because the old picks may not belong to the new module. A module
                                // pick alone does not reload scores.
                                refreshSpinnerData(moduleAutoCompleteTextView.getAdapter().getItem(position).toString());
                                moduleSelected = moduleAutoCompleteTextView.getAdapter().getItem(position).toString();
                                moduleSelectedId = moduleHashMap.get(moduleSelected);

                                sessionSearchableSpinner.getAutoCompleteTextView().setText("");
                                gradeSearchableSpinner.getAutoCompleteTextView().setText("");
                            }
                        });

                        sessionAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Both are created in init() and never null afterwards; the
                                // position indexes the shown, possibly filtered, suggestions.
                                if (sessionList != null && sessionHashMap != null) {
                                    sessionSelected = sessionAutoCompleteTextView.getAdapter().getItem(position).toString();
                                    sessionSelectedId = sessionHashMap.get(sessionSelected);

                                }
                                // Reloads the score list with the current module, session and team
                                // ids.
                                if (getActivity() != null) {
                                    new SessionTeamScoreDetails(getActivity(), moduleSelectedId, sessionSelectedId, teamSelectedId).execute(null, null, null);
                                }
                            }
                        });

                        teamAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Same pattern as the session listener: store the picked team's
                                // name and id, then reload.
                                if (teamList != null && teamHashMap != null) {
                                    teamSelected = teamAutoCompleteTextView.getAdapter().getItem(position).toString();
                                    teamSelectedId = teamHashMap.get(teamSelected);
                                }
                                if (getActivity() != null) {
                                    new SessionTeamScoreDetails(getActivity(), moduleSelectedId, sessionSelectedId, teamSelectedId).execute(null, null, null);
                                }
                            }
                        });

                        gradeAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The grade pick is stored, but the reload below sends only
                                // module, session and team ids, so the grade does not change the
                                // request.
                                if (gradeList != null && gradeHashMap != null) {
                                    gradeSelected = gradeAutoCompleteTextView.getAdapter().getItem(position).toString();
                                    gradeSelectedId = gradeHashMap.get(gradeSelected);
                                }

                                if (getActivity() != null) {
                                    new SessionTeamScoreDetails(getActivity(), moduleSelectedId, sessionSelectedId, teamSelectedId).execute(null, null, null);
                                }
                            }
                        });


                    }

                }

            } catch(Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads score rows for a module, session and team. The constructor runs on the calling main
     * thread, which lets it show the progress card before the background post starts.
     */
    public class SessionTeamScoreDetails extends AsyncTask<String, String, String> {

        private String response;
        private HashMap<String, String> params;

        public SessionTeamScoreDetails(Context context, String moduleId, String sessionId, String teamId) {
            params = new HashMap<>();
            // A null id is stored as a null value, which HashMap permits.
            params.put("moduleId", moduleId);
            params.put("sessionId", sessionId);
            params.put("teamId", teamId);
            params.put("contentFormat", "json");

            progressBarCardView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                response = HTTPUtil.post("/CM/sessionTeamScoreDetails", params, Store.getInstance().sessionId);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden before parsing, so a failed or unparsable reply still clears the progress
            // card.
            progressBarCardView.setVisibility(View.GONE);
            try {

                if (response != null) {

                    System.out.println("Response = " + response);
                    Gson gson = new Gson();

                    // The TypeToken keeps the generic element type, so Gson builds
                    // SessionTeamScore objects rather than plain maps.
                    Type listType = new TypeToken<List<SessionTeamScore>>() {}.getType();
                    List<SessionTeamScore> sessionTeamScoreList = gson.fromJson(response, listType);

                    if (sessionTeamScoreList != null) {

                        if (getActivity() != null) {


                            // Each reply gets a new adapter, which replaces the shown rows and
                            // starts with an empty selection set.
                            final SessionTeamScoreAdapter sessionTeamScoreAdapter = new SessionTeamScoreAdapter(getActivity(), sessionTeamScoreList,refreshRelativeLayout);
                            recyclerView.setAdapter(sessionTeamScoreAdapter);
                            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(manager);

                            searchEditText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    // On each keystroke the box's full current text is run through
                                    // the adapter's filter.
                                    if (searchEditText.getText() != null ) {

                                        sessionTeamScoreAdapter.getFilter().filter(searchEditText.getText().toString());
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });
                        }

                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the full row list and a filtered view of it; both start as the same list, and binding
     * and item counts use the filtered one. selectedIdHashMap records the sessionScore ids of
     * tapped rows and decides the refresh bar's visibility.
     */
    class SessionTeamScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

        private Context context;
        private List<SessionTeamScore> sessionTeamScoreList;
        private List<SessionTeamScore> sessionTeamScoreListFiltered;
        private HashMap<String, Boolean> selectedIdHashMap;
        private RelativeLayout refreshRelativeLayout;

        public SessionTeamScoreAdapter(Context context, List<SessionTeamScore> sessionTeamScoreList,RelativeLayout refreshRelativeLayout) {

            this.context = context;
            selectedIdHashMap = new HashMap<>();
            this.sessionTeamScoreList = sessionTeamScoreList;
            this.refreshRelativeLayout = refreshRelativeLayout;
            this.sessionTeamScoreListFiltered = sessionTeamScoreList;
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new Filter; Android runs performFiltering on a worker thread and
            // publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charSequenceString = charSequence.toString();
                    List<SessionTeamScore> result;
                    // An empty query restores the full list.
                    if (charSequenceString.isEmpty()) {

                        result = sessionTeamScoreList;

                    } else {

                        List<SessionTeamScore> filteredList = new ArrayList<>();

                        for (SessionTeamScore row : sessionTeamScoreList) {

                            // A name matches case-insensitively, while register number and status
                            // are case-sensitive substrings: "ra" matches the name "Rahul" but not
                            // the register number "RA12", and "prog" matches the status
                            // "In-progress" while "Prog" does not.
                            if (row.attemptedUser.name.toLowerCase().contains(charSequenceString.toLowerCase()) || row.attemptedUser.registerNumber.contains(charSequence) ||
                                    row.sessionScore.status.contains(charSequence)) {

                                System.out.println("row = " + row.toString());

                                filteredList.add(row);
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
                    // Swaps in the result and redraws every row; an empty query yields the full
                    // list itself.
                    sessionTeamScoreListFiltered = (ArrayList<SessionTeamScore>) filterResults.values;
                    notifyDataSetChanged();
                }
            };

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.session_team_score_layout, parent, false);
            return new SessionTeamScoreViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

            // Always true, since onCreateViewHolder only creates SessionTeamScoreViewHolder.
            if (holder instanceof SessionTeamScoreViewHolder) {

                final SessionTeamScoreViewHolder sessionTeamScoreViewHolder = (SessionTeamScoreViewHolder) holder;

                final SessionTeamScore sessionTeamScore = sessionTeamScoreListFiltered.get(position);

                if (sessionTeamScore != null) {

                    if (sessionTeamScore.attemptedUser != null) {

                        // A missing name or register number is set to a blank so a recycled row
                        // does not keep the previous row's text.
                        if (sessionTeamScore.attemptedUser.name != null) {

                            sessionTeamScoreViewHolder.nameTextView.setText(sessionTeamScore.attemptedUser.name);
                        } else {

                            sessionTeamScoreViewHolder.nameTextView.setText(" ");
                        }

                        if (sessionTeamScore.attemptedUser.registerNumber != null) {

                            sessionTeamScoreViewHolder.regNoTextView.setText(sessionTeamScore.attemptedUser.registerNumber);
                        } else {

                            sessionTeamScoreViewHolder.regNoTextView.setText(" ");
                        }

                    }

                    if (sessionTeamScore.sessionScore != null) {
                        if (sessionTeamScore.sessionScore.score != null) {
                            // "Not Attempted" is shown in the primary text color on the gray
                            // background; any other score uses the primary color on the normal
                            // background, and a null score clears the text.
                            if (sessionTeamScore.sessionScore.score.equals("Not Attempted")) {
                                sessionTeamScoreViewHolder.scoreTextView.setText(sessionTeamScore.sessionScore.score);
                                sessionTeamScoreViewHolder.scoreTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                                sessionTeamScoreViewHolder.scoreTextView.setBackground(context.getResources().getDrawable(R.drawable.score_text_view_background_gray));
                            }else {
                                sessionTeamScoreViewHolder.scoreTextView.setText(sessionTeamScore.sessionScore.score);
                                sessionTeamScoreViewHolder.scoreTextView.setTextColor(context.getResources().getColor(R.color.primaryColor));
                                sessionTeamScoreViewHolder.scoreTextView.setBackground(context.getResources().getDrawable(R.drawable.score_text_view_background));

                            }
                        }else {
                            sessionTeamScoreViewHolder.scoreTextView.setText("");
                        }

                        if (sessionTeamScore.sessionScore.status != null) {

                            // "Yet to Start" is shown in the error color, "In-progress" in the
                            // active color, and any other status in green; a null status shows " -
                            // ".
                            if (sessionTeamScore.sessionScore.status.equals("Yet to Start")) {

                                sessionTeamScoreViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.errorColor));
                            }else if (sessionTeamScore.sessionScore.status.equals("In-progress")) {

                                sessionTeamScoreViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.activeColor));
                            }
                            else {

                                sessionTeamScoreViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.green_button));
                            }

                            sessionTeamScoreViewHolder.statusTextView.setText(sessionTeamScore.sessionScore.status);
                        } else {

                            sessionTeamScoreViewHolder.statusTextView.setText(" - ");
                        }

                    }

                    // Only the first component score is shown, in the c1 column; a null or empty
                    // list shows " - ".
                    if (sessionTeamScore.compScoreList != null && sessionTeamScore.compScoreList.size() > 0) {


                        sessionTeamScoreViewHolder.c1TextView.setText(sessionTeamScore.compScoreList.get(0));
                    } else {

                        sessionTeamScoreViewHolder.c1TextView.setText(" - ");
                    }

                    // A tap toggles the row's score id in selectedIdHashMap and sets the check
                    // mark, check card and card elevation on this view to match; rows without a
                    // score or id ignore taps.
                    sessionTeamScoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (sessionTeamScore.sessionScore != null) {
                                if (sessionTeamScore.sessionScore.id != null) {
                                    if (selectedIdHashMap.containsKey(sessionTeamScore.sessionScore.id)) {

                                        selectedIdHashMap.remove(sessionTeamScore.sessionScore.id);
                                       sessionTeamScoreViewHolder.selectImageView.setVisibility(View.GONE);
                                       sessionTeamScoreViewHolder.selectCardView.setVisibility(View.GONE);
                                       ((CardView)sessionTeamScoreViewHolder.itemView).setCardElevation(0);
                                    }
                                    else {

                                        selectedIdHashMap.put(sessionTeamScore.sessionScore.id, true);

                                        sessionTeamScoreViewHolder.selectImageView.setVisibility(View.VISIBLE);
                                        sessionTeamScoreViewHolder.selectCardView.setVisibility(View.VISIBLE);
                                        ((CardView)sessionTeamScoreViewHolder.itemView).setCardElevation(5);
                                    }

                                    // The bar tracks the set size: selecting rows A and B gives
                                    // size 2 and shows it, and deselecting both brings it to 0 and
                                    // hides it.
                                    if (selectedIdHashMap.size() == 0) {
                                        refreshRelativeLayout.setVisibility(View.GONE);
                                    } else {

                                        if (refreshRelativeLayout.getVisibility() != View.VISIBLE) {
                                            refreshRelativeLayout.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }

                            }
                        }
                    });

                    sessionTeamScoreViewHolder.refreshImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A single row's refresh sends just that row's sessionScore id.
                            new RecomputeAttemptScoreAsync(sessionTeamScore.sessionScore.id).execute(null, null, null);

                        }
                    });

                    // Every bind sets the same shared bar's listener again; each one reads the
                    // adapter's current selection set when tapped. The id sent is the key set's
                    // text, so ids 7 and 9 go out as "[7, 9]" or "[9, 7]", since HashMap order is
                    // not fixed.
                    refreshRelativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new RecomputeAttemptScoreAsync(selectedIdHashMap.keySet().toString()).execute(null, null, null);

                        }
                    });

                }


            }

        }

        @Override
        public int getItemCount() {

            // The count follows the filtered list, so it shrinks while a search is active.
            return sessionTeamScoreListFiltered.size();
        }

        /**
         * Caches the views of session_team_score_layout; the click handler casts itemView to
         * CardView, so the layout's root must be a CardView.
         */
        public class SessionTeamScoreViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTextView;
            public TextView regNoTextView;
            public TextView scoreTextView;
            public TextView c1TextView;
            public TextView statusTextView;
            public ImageView refreshImageView;
            public ImageView selectImageView;
            public CardView selectCardView;
            public ProgressBar progressBar;

            public SessionTeamScoreViewHolder(View itemView) {
                super(itemView);

                nameTextView = itemView.findViewById(R.id.name_text_view);
                regNoTextView = itemView.findViewById(R.id.reg_no_text_view);
                scoreTextView = itemView.findViewById(R.id.score_value_text_view);
                c1TextView = itemView.findViewById(R.id.c1_value_text_value);
                statusTextView = itemView.findViewById(R.id.status_text_view);
                refreshImageView = itemView.findViewById(R.id.refresh_image_view);
                selectImageView = itemView.findViewById(R.id.select_image_view);
                selectCardView = itemView.findViewById(R.id.select_card_view);
                progressBar = itemView.findViewById(R.id.progress_bar);

            }
        }

    }

    /**
     * Asks the server to recompute one or more attempt scores, then either shows "No changes" or
     * reloads the list with the current picks.
     */
    public class RecomputeAttemptScoreAsync extends AsyncTask<String, String, String> {

        private HashMap<String, String> params;
        private String resposne;

        public RecomputeAttemptScoreAsync(String id) {
            params = new HashMap<>();
            params.put("attemptScoreId", id);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Any exception is printed and resposne stays null, so onPostExecute does nothing.
                resposne = HTTPUtil.post("/CM/recomputeAttemptScore", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (resposne != null) {

                    Gson gson = new Gson();
                    RecomputeAttemptScore recomputeAttemptScore = gson.fromJson(resposne, RecomputeAttemptScore.class);

                    if (recomputeAttemptScore != null) {

                        if (recomputeAttemptScore.success != null) {

                            recomputeAttemptScore.success.size();
                        }

                        // nochange is a Boolean: only true shows the toast, while false or null
                        // reloads the scores.
                        if (recomputeAttemptScore.nochange != null && recomputeAttemptScore.nochange) {

                            Toast.makeText(getActivity(), "No changes", Toast.LENGTH_SHORT).show();
                        } else {

                            new SessionTeamScoreDetails(getActivity(), moduleSelectedId, sessionSelectedId, teamSelectedId).execute(null, null, null);
                        }

                    }

                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

}
