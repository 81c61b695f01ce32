/*
 * Loads the course's filter options, fills four searchable spinners (module, session, component,
 * team), and then fetches per-problem submission statistics for the chosen team and component into
 * a list that a search box narrows. onCreateView starts ProblemWiseAnaLysisFilters, whose
 * UI-thread callback builds name-to-id maps, cascades session and component choices through
 * getSessions and getComponentsOnModule, and then chains ProblemWiseSubmissionAsync to install a
 * ProblemWiseFilterAdapter. Selected ids live in this fragment's fields and are copied to the
 * hosting CMDashboardActivity, which the network tasks also read. Tapping a row runs two serial
 * tasks that store submission and detail objects on the activity and then show
 * ProblemDetailDialogFragment. Tapping a count cell opens a popup whose UsersAdapter lists the
 * users behind that count.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.adapter.ProblemDetailsAdapter;
import com.ralsaro.mebox_ebox.dataobject.EvaluationComponent;
import com.ralsaro.mebox_ebox.dataobject.Module;
import com.ralsaro.mebox_ebox.dataobject.ProblemDetail;
import com.ralsaro.mebox_ebox.dataobject.ProblemSubmission;
import com.ralsaro.mebox_ebox.dataobject.ProblemWiseFilter;
import com.ralsaro.mebox_ebox.dataobject.ProblemWiseSubmission;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.dataobject.UserSubmission;
import com.ralsaro.mebox_ebox.library.searchspinner.MyAutoCompleteTextView;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.content.Context.INPUT_METHOD_SERVICE;
import static android.content.Context.LAYOUT_INFLATER_SERVICE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT;

/**
 * Must be hosted by CMDashboardActivity, because init casts getActivity() to it and most steps
 * read or write its fields.
 */
public class ProblemWiseAnalysisFragment extends Fragment{
    /**
     * Set when a row is tapped and copied to the activity; both detail tasks call toString on it
     * in doInBackground, so it must be set before they start.
     */
    public Integer problemId;
    /**
     * Static so that the static ProblemDetailDialogFragment can read it for its title; it holds
     * the name of the row tapped most recently.
     */
    private static String problemName;
    View parentView;
    /**
     * Parsed response of the filters request; getSessions and both component methods read its
     * lists, so they may only run after onPostExecute has assigned it.
     */
    public ProblemWiseFilter problemWiseFilter;
    /**
     * Ids come from the name-to-id maps below; teamSelectedId and componentSelectedId are read on
     * background threads as request parameters at the time each task runs.
     */
    public String moduleSelectedId,sessionSelectedId,componentSelectedId, teamSelectedId;
    /**
     * moduleSelected and sessionSelected are compared against the "-All Module-" and "-All
     * Session-" sentinels, so both must be non-null before the cascade methods run.
     */
    public String moduleSelected, sessionSelected, componentSelected,teamSelected ;
    /**
     * Each list is the data source for its spinner; the session, module and component lists are
     * cleared and refilled in place, then passed to init again.
     */
    private List<String> moduleList, sessionList, componentList, teamList;
    /**
     * Keys are display names, so two entries with the same name leave the list holding both names
     * while the map keeps only the id put last.
     */
    private HashMap<String,String> moduleHashMap, sessionHashMap, componentHashMap, teamHashMap;
    private SearchableSpinner moduleSearchableSpinner, sessionSearchableSpinner, componentSearchableSpinner,teamSearchableSpinner;
    /**
     * popupRecyclerView is replaced each time a popup is built, and the cell listeners set its
     * adapter right afterwards.
     */
    private RecyclerView problemWiseSubmissionRecyclerView, popupRecyclerView;
    /**
     * Full, unfiltered result of the latest submissions response; the search filter scans it and
     * UsersAdapter indexes into it.
     */
    private List<ProblemWiseSubmission> problemWiseSubmissionList;
    /**
     * Made visible once a filters response arrives; each click reloads submissions with the
     * current ids.
     */
    private RelativeLayout getSubmission;
    private CMDashboardActivity mCMDashboardActivity;
    /**
     * countBackgroundImage, like the popup text views below, points into whichever popup was
     * inflated last.
     */
    private ImageView navigationMenuImageView, countBackgroundImage;
    private EditText searchUser;
    private TextView goBack, countTextView, problemNameTextView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        parentView = inflater.inflate(R.layout.fragment_problem_wise_analysis,container,false );
        // init must run before the filters task, because that task's onPostExecute appends to the
        // lists and maps that init creates.
        init();
        getAllView();
        setUpNavigationMenuListener();
        // The thread-pool executor lets this request run in parallel with other tasks instead of
        // waiting in the default serial queue.
        new ProblemWiseAnaLysisFilters(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return parentView;
    }
    /**
     * Looks up every view of the main layout, then wires the reload button and the search box; it
     * must run after parentView is inflated.
     */
    public void getAllView() {
        navigationMenuImageView = parentView.findViewById(R.id.navigation_menu_image_view);
        moduleSearchableSpinner = parentView.findViewById(R.id.module_search_spinner);
        sessionSearchableSpinner = parentView.findViewById(R.id.session_search_spinner);
        componentSearchableSpinner = parentView.findViewById(R.id.component_search_spinner);
        teamSearchableSpinner = parentView.findViewById(R.id.team_search_spinner);
        problemWiseSubmissionRecyclerView = parentView.findViewById(R.id.recycler_view);
        searchUser = parentView.findViewById(R.id.search_edit_text);
        // Only the layout manager is set here; an adapter arrives when the first submissions
        // response has been parsed.
        problemWiseSubmissionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getSubmission = parentView.findViewById(R.id.get_submissions);
        // Each tap builds a new task, because an AsyncTask instance can be executed only once.
        getSubmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProblemWiseSubmissionAsync(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Focusing the search box and asking with SHOW_IMPLICIT lets the soft keyboard open
        // without a tap.
        searchUser.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchUser, SHOW_IMPLICIT);
        searchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter here is the ProblemWiseFilterAdapter that ProblemWiseSubmissionAsync
                // installs, so typing filters the submissions loaded most recently (none before).
                ProblemWiseFilterAdapter adapter = (ProblemWiseFilterAdapter) problemWiseSubmissionRecyclerView.getAdapter();
                if (adapter != null) {
                    // Filtering runs on a worker thread and the result is published later, so the
                    // list updates after this call returns.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Casting to CMDashboardActivity throws ClassCastException under any other host; the
     * collections start empty so the first cascade can safely clear and fill them.
     */
    private void init() {
        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        moduleList = new ArrayList<>();
        sessionList = new ArrayList<>();
        componentList = new ArrayList<>();
        teamList = new ArrayList<>();
        moduleHashMap = new HashMap<>();
        sessionHashMap = new HashMap<>();
        componentHashMap = new HashMap<>();
        teamHashMap = new HashMap<>();
        // Stays an empty list until a submissions response replaces it, so the search filter has a
        // list to scan from the start.
        problemWiseSubmissionList = new ArrayList<>();
    }

    /**
     * Toggles the navigation drawer on the activity from the menu icon.
     */
    public void setUpNavigationMenuListener() {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a host activity that has no drawer layout assigned.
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
     * Requests the course's filter lists and, on the UI thread, fills the spinners and starts the
     * first submissions load. doInBackground stores the body in the response field and returns
     * null, so onPostExecute ignores its parameter.
     */
    public class ProblemWiseAnaLysisFilters extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String,String> param = new HashMap<>();
        Context context;
        ProblemWiseAnaLysisFilters(Context context) {
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            // courseId comes from the activity's course object, which must be set before this
            // fragment is created.
            param.put("contentFormat","json");
            param.put("courseId",mCMDashboardActivity.courseIns.getId());
            try {
                // The session id from the shared Store is sent with the request; on either
                // exception response stays null.
                response = HTTPUtil.get("/CM/filters",param,Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - "+Store.getInstance().serverName+" "+Store.getInstance().user.name, "Server name : "+ Store.getInstance().serverName+"\n"+"Request method : get"+"\n"+"Params : "+param.toString()+"\n"+sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                // A URISyntaxException is only printed, with the same empty outcome.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
            // With no response the spinners stay empty and the reload button is not shown.
            if(response!=null) {
                Gson gson = new Gson();
                // Gson throws on malformed JSON, which the catch below turns into the TechDef
                // screen.
                problemWiseFilter = gson.fromJson(response, ProblemWiseFilter.class);
                if(problemWiseFilter != null ) {
                    // The sentinels are set first because getSessions and getComponentsOnModule
                    // call equals on these fields; with these values both take their
                    // show-everything branch, and moduleSelectedId stays null.
                    moduleSelected = "-All Module-";
                    sessionSelected = "-All Session-";
                    // The "-All Module-" entry is added only when modules exist, and it sits at
                    // index 0, so the spinner text starts on it.
                    if(problemWiseFilter.moduleList != null && problemWiseFilter.moduleList.size() > 0) {
                        moduleList.add("-All Module-");
                        for (Module module: problemWiseFilter.moduleList) {
                            // Each module name maps to its id so a later click can turn a chosen
                            // name back into moduleSelectedId.
                            moduleHashMap.put(module.getName(),module.getId());
                            moduleList.add(module.getName());
                        }
                        moduleSearchableSpinner.getAutoCompleteTextView().setText(moduleList.get(0));
                    }

                    // init runs even with an empty list, leaving the spinner with no choices.
                    moduleSearchableSpinner.init(moduleList,"Prefix");
                    // Sessions are built before components so the session spinner shows "-All
                    // Session-" alongside the full or module-matched component list.
                    getSessions();
                    getComponentsOnModule();
                    // Teams get no "all" entry: the first team is preselected, and its id is
                    // stored here and on the activity; with teams A (id 7) and B (id 9),
                    // teamSelectedId becomes "7".
                    if(problemWiseFilter.teamList != null && problemWiseFilter.teamList.size() > 0) {
                        for (Team team: problemWiseFilter.teamList) {
                            // The team id is converted with toString because the maps hold only
                            // strings.
                            teamHashMap.put(team.getName(),team.getId().toString());
                            teamList.add(team.getName());
                        }
                        teamSearchableSpinner.getAutoCompleteTextView().setText(teamList.get(0));
                        teamSelectedId = teamHashMap.get(teamList.get(0));
                        mCMDashboardActivity.teamSelectedId = teamSelectedId;
                    }
                    // Like the module spinner, this runs even with no teams.
                    teamSearchableSpinner.init(teamList,"Prefix");
                    // The text views are cast so their dropdown adapters can be read in the click
                    // listeners; the listeners are attached only here, once per filters load.
                    MyAutoCompleteTextView moduleAutoCompleteTextView = (MyAutoCompleteTextView) moduleSearchableSpinner.getAutoCompleteTextView();
                    MyAutoCompleteTextView sessionAutoCompleteTextView = (MyAutoCompleteTextView) sessionSearchableSpinner.getAutoCompleteTextView();
                    MyAutoCompleteTextView componentAutoCompleteTextView = (MyAutoCompleteTextView) componentSearchableSpinner.getAutoCompleteTextView();
                    MyAutoCompleteTextView teamAutoCompleteTextView = (MyAutoCompleteTextView) teamSearchableSpinner.getAutoCompleteTextView();
                    moduleAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The clicked suggestion is read from the dropdown's own filtered adapter.
                            moduleSelected = moduleAutoCompleteTextView.getAdapter().getItem(i).toString();
                            // "-All Module-" is not a key in moduleHashMap, so choosing it sets
                            // moduleSelectedId to null; getSessions still takes its
                            // show-everything branch because it compares the name, not the id.
                            moduleSelectedId = moduleHashMap.get(moduleSelected);
                            // Changing module rebuilds both sessions and components, so the
                            // session text returns to "-All Session-" and the first matching
                            // component is preselected.
                            getSessions();
                            getComponentsOnModule();
                        }
                    });
                    sessionAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            sessionSelected = sessionAutoCompleteTextView.getAdapter().getItem(i).toString();
                            sessionSelectedId = sessionHashMap.get(sessionSelected);
                            // Changing session rebuilds only the component list; the module
                            // spinner keeps its value.
                            getComponentsOnSession();

                        }
                    });
                    componentAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            componentSelected = componentAutoCompleteTextView.getAdapter().getItem(i).toString();
                            componentSelectedId = componentHashMap.get(componentSelected);
                            // The chosen component id is copied to the activity, and the next
                            // reload or detail request uses it.
                            mCMDashboardActivity.componentSelectedId = componentSelectedId;

                        }
                    });
                    teamAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            teamSelected = teamAutoCompleteTextView.getAdapter().getItem(i).toString();
                            teamSelectedId = teamHashMap.get(teamSelected);
                            // Mirrored to the activity in the same way as the component id.
                            mCMDashboardActivity.teamSelectedId = teamSelectedId;

                        }
                    });
                }
                // Shown whenever a response arrived, even if it parsed to null and the spinners
                // stayed empty.
                getSubmission.setVisibility(View.VISIBLE);
                // The first submissions load follows automatically, using the team and component
                // preselected above.
                new ProblemWiseSubmissionAsync(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            } catch (Exception e) {
                // Any exception while parsing or filling the spinners opens TechDef with the raw
                // response, stack trace and parameters; the requestMethod extra is the literal
                // "post".
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("response", response);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                e.printStackTrace();
                intent.putExtra("stackTrace", sStackTrace);
                intent.putExtra("requestMethod", "post");
                intent.putExtra("params", param.toString());
                intent.putExtra("response", response);
                startActivity(intent);
            }

        }
    }

    /**
     * Rebuilds the session list from problemWiseFilter.sessionList: every session under "-All
     * Module-", otherwise only those whose module id equals moduleSelectedId. When the source has
     * sessions, the list always starts with "-All Session-". Example: sessions S1 (module "1") and
     * S2 (module "2") with module "1" chosen give ["-All Session-", "S1"]; if none match, only the
     * sentinel remains.
     */
    public void getSessions() {
        if(moduleSelected.equals("-All Module-")) {
            // Clearing the list in place keeps the same object that is passed to the spinner's
            // init below.
            if(sessionList != null && sessionList.size() > 0) {
                sessionList.clear();
                sessionHashMap.clear();
            }
            if(problemWiseFilter.sessionList != null && problemWiseFilter.sessionList.size() > 0)
            {
                sessionList.add("-All Session-");
                for (Session session : problemWiseFilter.sessionList) {
                    sessionHashMap.put(session.getName(), session.getId());
                    sessionList.add(session.getName());
                }
                // Resets the visible text to "-All Session-"; the sessionSelected field is not
                // changed here.
                sessionSearchableSpinner.getAutoCompleteTextView().setText(sessionList.get(0));
            }
        }
        else {
            if(sessionList != null && sessionList.size() > 0) {
                sessionList.clear();
                sessionHashMap.clear();
            }
            if(problemWiseFilter.sessionList != null  && problemWiseFilter.sessionList.size() > 0)
            {
                sessionList.add("-All Session-");
                for (Session session : problemWiseFilter.sessionList) {
                    // Matching uses string equality against the id looked up from moduleHashMap.
                    if (session.getModuleId().equals(moduleSelectedId)) {
                        sessionHashMap.put(session.getName(), session.getId());
                        sessionList.add(session.getName());
                    }
                }
                sessionSearchableSpinner.getAutoCompleteTextView().setText(sessionList.get(0));
            }
        }
        // The spinner is reinitialised with the rebuilt list, whether it is full, sentinel-only or
        // empty.
        sessionSearchableSpinner.init(sessionList,"Prefix");

    }
    /**
     * Rebuilds the component list for the chosen module, with no "all" entry, and preselects the
     * first component, copying its id to the activity. Example: components C1 (module "1"), C2
     * (module "2") and C3 (module "1") with module "1" chosen give [C1, C3] and select C1's id.
     * With no match, the text and both copies of the id become null, so the next submissions
     * request puts null under compid.
     */
    public void getComponentsOnModule() {

        if(moduleSelected.equals("-All Module-")) {
            if(componentList != null && componentList.size() > 0) {
                componentList.clear();
                componentHashMap.clear();
            }
            if (problemWiseFilter.componentList != null && problemWiseFilter.componentList.size() > 0)
            {
                for (EvaluationComponent component : problemWiseFilter.componentList) {
                    componentHashMap.put(component.name, component.id);
                    componentList.add(component.name);
                }
                // Under "-All Module-" every component is listed and the first one is preselected.
                componentSearchableSpinner.getAutoCompleteTextView().setText(componentList.get(0));
                componentSelectedId = componentHashMap.get(componentList.get(0));
                mCMDashboardActivity.componentSelectedId = componentSelectedId;

            }
        } else {
            if(componentList != null && componentList.size() > 0)
            {
                componentList.clear();
                componentHashMap.clear();
            }
            if (problemWiseFilter.componentList != null && problemWiseFilter.componentList.size() > 0) {
                for (EvaluationComponent component : problemWiseFilter.componentList) {
                    // Filters by the component's moduleId, using the same string comparison as the
                    // session filter.
                    if (component.moduleId.equals(moduleSelectedId)) {
                        componentHashMap.put(component.name, component.id);
                        componentList.add(component.name);
                    }
                }
                // The else branch clears the visible text so no stale component name remains once
                // nothing matches.
                if (componentList.size() > 0) {
                    componentSearchableSpinner.getAutoCompleteTextView().setText(componentList.get(0));
                    componentSelectedId = componentHashMap.get(componentList.get(0));
                    mCMDashboardActivity.componentSelectedId = componentSelectedId;
                } else {
                    componentSearchableSpinner.getAutoCompleteTextView().setText("");
                    componentSelectedId = null;
                    mCMDashboardActivity.componentSelectedId = null;
                }

            }
        }
        // Reinitialised with the rebuilt list, even when it is empty.
        componentSearchableSpinner.init(componentList,"Prefix");
    }
    /**
     * Same rules as getComponentsOnModule, keyed on the session: "-All Session-" lists every
     * component regardless of the chosen module, otherwise only components whose sessionId equals
     * sessionSelectedId. The first match is preselected and copied to the activity; with no match
     * the text and ids are cleared to null.
     */
    public void getComponentsOnSession() {
        if(sessionSelected.equals("-All Session-")) {
            if(componentList != null && componentList.size() > 0) {
                componentList.clear();
                componentHashMap.clear();
            }
            if (problemWiseFilter.componentList != null && problemWiseFilter.componentList.size() > 0)
            {
                for (EvaluationComponent component : problemWiseFilter.componentList) {
                    componentHashMap.put(component.name, component.id);
                    componentList.add(component.name);
                }
                componentSearchableSpinner.getAutoCompleteTextView().setText(componentList.get(0));
                componentSelectedId = componentHashMap.get(componentList.get(0));
                mCMDashboardActivity.componentSelectedId = componentSelectedId;

            }
        } else {
            if(componentList != null && componentList.size() > 0) {
                componentList.clear();
                componentHashMap.clear();
            }
            if (problemWiseFilter.componentList != null && problemWiseFilter.componentList.size() > 0)
            {
                for (EvaluationComponent component : problemWiseFilter.componentList) {
                    // sessionSelectedId comes from sessionHashMap, which holds only the sessions
                    // currently listed.
                    if (component.sessionId.equals(sessionSelectedId)) {
                        componentHashMap.put(component.name, component.id);
                        componentList.add(component.name);
                    }
                }
                if (componentList.size() > 0) {
                    componentSearchableSpinner.getAutoCompleteTextView().setText(componentList.get(0));
                    componentSelectedId = componentHashMap.get(componentList.get(0));
                    mCMDashboardActivity.componentSelectedId = componentSelectedId;
                } else {
                    // Clearing here mirrors the no-match case of getComponentsOnModule.
                    componentSearchableSpinner.getAutoCompleteTextView().setText("");
                    componentSelectedId = null;
                    mCMDashboardActivity.componentSelectedId = null;
                }

            }
        }
        componentSearchableSpinner.init(componentList,"Prefix");

    }
    /**
     * Loads per-problem statistics for the course, team and component and installs a fresh
     * adapter. The ids are read when doInBackground runs, not when the task is created.
     */
    class ProblemWiseSubmissionAsync extends AsyncTask<String ,String ,String> {
        private String response = null;
        HashMap<String,String> param = new HashMap<>();
        Context context ;

        ProblemWiseSubmissionAsync(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            param.put("contentFormat", "json");
            param.put("courseId",mCMDashboardActivity.courseIns.getId());
            // selectedTeam and compid come from this fragment's fields, set by preselection or by
            // the spinner clicks.
            param.put("selectedTeam",teamSelectedId);
            param.put("compid",componentSelectedId);
            try {
                response = HTTPUtil.get("/amphiSession/getProblemWiseSubmission", param,Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                // On failure the error is mailed and response stays null, so the list keeps its
                // previous contents.
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - "+Store.getInstance().serverName+" "+Store.getInstance().user.name, "Server name : "+ Store.getInstance().serverName+"\n"+"Request method : get"+"\n"+"Params : "+param.toString()+"\n"+sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (response !=null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<ProblemWiseSubmission>>(){}.getType();
                // Replacing the field means the new adapter, its filter and UsersAdapter all read
                // this response's list.
                problemWiseSubmissionList = gson.fromJson(response, listType);
                // A fresh adapter shows the full list; text already in the search box is applied
                // again only on its next change.
                problemWiseSubmissionRecyclerView.setAdapter(new ProblemWiseFilterAdapter(context));
            }
        }
    }
    /**
     * Shows problemWiseSubmissionFilteredList, which starts as the same object as the full list
     * and is swapped by the filter. Count cells open the user popup, and tapping the row opens the
     * details dialog.
     */
    class ProblemWiseFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
        private Context context;
        private List<ProblemWiseSubmission> problemWiseSubmissionFilteredList ;
        public ProblemWiseFilterAdapter(Context context) {
            this.context = context;
            // Aliased, not copied, so until the first filter the adapter reads the full list
            // directly.
            problemWiseSubmissionFilteredList = problemWiseSubmissionList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.problem_wise_analysis_single_card,parent,false);
            return new ProblemWiseFilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // A null list renders nothing, and getItemCount returns 0 in that case.
            if(problemWiseSubmissionFilteredList != null) {
                ProblemWiseFilterViewHolder problemWiseFilterViewHolder = (ProblemWiseFilterViewHolder) holder;
                problemWiseFilterViewHolder.problemName.setText(problemWiseSubmissionFilteredList.get(position).name);
                // The counts are boxed numbers shown via toString.
                problemWiseFilterViewHolder.totalSubmissionCount.setText(problemWiseSubmissionFilteredList.get(position).totalSubmissionCount.toString());
                problemWiseFilterViewHolder.correctSubmissionCount.setText(problemWiseSubmissionFilteredList.get(position).correctSubmissionCount.toString());
                problemWiseFilterViewHolder.wrongSubmissionCount.setText(problemWiseSubmissionFilteredList.get(position).wrongSubmissionCount.toString());
                DecimalFormat f = new DecimalFormat("0.00");
                // Two decimals, with a trailing ".00" removed: 66.666 shows as "66.67%", 50 as
                // "50%", and 12.5 as "12.50%".
                problemWiseFilterViewHolder.correctAnswerPercentage.setText(f.format(problemWiseSubmissionFilteredList.get(position).completionPercentage).replaceAll("\\.00$", "")+"%");
                // The listeners capture this bind's position, so they read the row that occupied
                // it when bound.
                problemWiseFilterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id goes to both this fragment and the activity, and the name to the
                        // static field the dialog reads for its title.
                        problemId = problemWiseSubmissionFilteredList.get(position).id;
                        mCMDashboardActivity.problemId = problemId;
                        problemName = problemWiseSubmissionFilteredList.get(position).name;
                        // The submissions are stored on the activity before the details response
                        // opens the dialog, whose first page shows them.
                        new ProblemSubmissionAsync(context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                        // On the serial executor the two requests run one after the other; both
                        // read componentSelectedId, teamSelectedId and problemId in
                        // doInBackground.
                        new ProblemDetailsPage(context,v).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                });
                problemWiseFilterViewHolder.totalSubmissionCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The total-count popup opens only if either user list has entries.
                        if((problemWiseSubmissionFilteredList.get(position).wrongAnswerUsers != null && problemWiseSubmissionFilteredList.get(position).wrongAnswerUsers.size() > 0) || (problemWiseSubmissionFilteredList.get(position).correctAnswerUsers != null && problemWiseSubmissionFilteredList.get(position).correctAnswerUsers.size() > 0))
                        {
                            // The popup is built first because it creates the text views, recycler
                            // and image that the next lines fill.
                            onButtonShowPopupWindowClick(v);
                            problemNameTextView.setText(problemWiseSubmissionFilteredList.get(position).name);
                            countTextView.setText(problemWiseSubmissionFilteredList.get(position).totalSubmissionCount.toString());
                            // UsersAdapter indexes the unfiltered list
                            popupRecyclerView.setAdapter(new UsersAdapter(context, "totalSubmission", problemWiseSubmissionList.indexOf(problemWiseSubmissionFilteredList.get(position))));


                        }
                    }
                });
                problemWiseFilterViewHolder.wrongSubmissionCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wrong-answer popup opens only when that list is non-empty, and it
                        // switches the count badge to the wrong-answer background.
                        if(problemWiseSubmissionFilteredList.get(position).wrongAnswerUsers != null && problemWiseSubmissionFilteredList.get(position).wrongAnswerUsers.size() > 0){
                            onButtonShowPopupWindowClick(v);
                            problemNameTextView.setText(problemWiseSubmissionFilteredList.get(position).name);
                            countTextView.setText(problemWiseSubmissionFilteredList.get(position).wrongSubmissionCount.toString());
                            countBackgroundImage.setBackgroundResource(R.drawable.wrong_answer_count_bg);
                            popupRecyclerView.setAdapter(new UsersAdapter(context, "wrongAnswers", problemWiseSubmissionList.indexOf(problemWiseSubmissionFilteredList.get(position))));

                        }
                    }
                });
                problemWiseFilterViewHolder.correctSubmissionCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the wrong-answer cell, with the correct-answer list and badge.
                        if(problemWiseSubmissionFilteredList.get(position).correctAnswerUsers != null && problemWiseSubmissionFilteredList.get(position).correctAnswerUsers.size() > 0){
                            onButtonShowPopupWindowClick(v);
                            problemNameTextView.setText(problemWiseSubmissionFilteredList.get(position).name);
                            countTextView.setText(problemWiseSubmissionFilteredList.get(position).correctSubmissionCount.toString());
                            countBackgroundImage.setBackgroundResource(R.drawable.correct_answer_count_bg);
                            // indexOf maps the filtered row back to its position in the full list,
                            // which is the index UsersAdapter expects.
                            popupRecyclerView.setAdapter(new UsersAdapter(context, "correctAnswers", problemWiseSubmissionList.indexOf(problemWiseSubmissionFilteredList.get(position))));
                        }
                    }
                });
            }
        }

        /**
         * Counts the filtered list, so the RecyclerView shows only matching rows.
         */
        @Override
        public int getItemCount() {
            if(problemWiseSubmissionFilteredList != null)
                return problemWiseSubmissionFilteredList.size();
            else
                return 0;
        }

        /**
         * Returns a new Filter on each call. A row matches if its name contains the text ignoring
         * case, or if the string form of its completionPercentage contains the typed text as
         * entered; typing "50" matches a row at 50.0 because "50.0" contains "50".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString();
                    List<ProblemWiseSubmission> resultList;
                    // Empty text restores the full list object itself.
                    if (charString.isEmpty()) {
                        resultList = problemWiseSubmissionList;
                    } else {
                        List<ProblemWiseSubmission> filteredList = new ArrayList<>();
                        for (ProblemWiseSubmission row : problemWiseSubmissionList) {
                            if (row.name.toLowerCase().contains(charString.toLowerCase()) || row.completionPercentage.toString().contains(constraint)) {
                                // Each matching name is printed to standard output.
                                System.out.println("--->"+row.name);
                                filteredList.add(row);
                            }

                        }
                        // The field is left untouched on the filter's worker thread;
                        // publishResults assigns it on the UI thread before redrawing.
                        resultList = filteredList;
                    }

                    // Only values is filled; the count field of FilterResults is left unset.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread, so the list field can be swapped right before the
                    // redraw.
                    problemWiseSubmissionFilteredList = (ArrayList<ProblemWiseSubmission>) results.values;
                    // The whole list is redrawn because the filtered list may differ anywhere.
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Caches the row's views; completionRating is looked up here but not set in
         * onBindViewHolder.
         */
        class ProblemWiseFilterViewHolder extends RecyclerView.ViewHolder {
            TextView problemName, totalSubmissionCount, correctSubmissionCount, wrongSubmissionCount,correctAnswerPercentage;
            RatingBar completionRating;

            public ProblemWiseFilterViewHolder(@NonNull View itemView) {
                super(itemView);
                problemName = itemView.findViewById(R.id.problem_name_text);
                totalSubmissionCount = itemView.findViewById(R.id.total_submission_count_text);
                correctSubmissionCount = itemView.findViewById(R.id.correct_submission_count_text);
                wrongSubmissionCount = itemView.findViewById(R.id.wrong_submission_count_text);
                correctAnswerPercentage = itemView.findViewById(R.id.correct_answer_percentage);
                completionRating = itemView.findViewById(R.id.completion_rating);
            }
        }
    }
    /**
     * Fetches the first page of submissions for the tapped problem and stores the parsed object on
     * the activity for the details dialog.
     */
    public class ProblemSubmissionAsync extends AsyncTask<String ,String ,String> {
        View view;
        private String response = null;
        HashMap<String,String> param = new HashMap<>();
        Context context ;

        public ProblemSubmissionAsync(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            param.put("contentFormat", "json");
            param.put("componentId", componentSelectedId);
            // problemId must already be set; a row tap sets it before starting this task.
            param.put("probId" ,problemId.toString());
            param.put("teamId",teamSelectedId);
            // Offset 0 and max 10 request only the first ten submissions.
            param.put("offset", 0+"");
            param.put("max",10+"");
            try {
                response = HTTPUtil.get("/CM/problemWiseSubmission", param,Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - "+Store.getInstance().serverName+" "+Store.getInstance().user.name, "Server name : "+ Store.getInstance().serverName+"\n"+"Request method : get"+"\n"+"Params : "+param.toString()+"\n"+sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Gson gson = new Gson();
            // Gson returns null for a null string, so after a failed request the activity's
            // problemSubmission becomes null.
            mCMDashboardActivity.problemSubmission = gson.fromJson(response, ProblemSubmission.class);

        }
    }
    /**
     * Fetches the tapped problem's details, stores them on the activity, and opens the details
     * dialog.
     */
    class ProblemDetailsPage extends AsyncTask<String ,String ,String> {
        private String response = null;
        HashMap<String,String> param = new HashMap<>();
        Context context;
        View view;
        public ProblemDetailsPage(Context context,View view){
            this.context = context;
            this.view = view;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            param.put("contentFormat", "json");
            // Sends the same component, problem and team values as ProblemSubmissionAsync.
            param.put("componentId", componentSelectedId);
            param.put("probId" ,problemId.toString());
            param.put("teamId",teamSelectedId);
            try {
                response = HTTPUtil.get("/CM/problemDetailsPage", param,Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString(); // stack trace as a string
                new ErrorMail(context, Store.getInstance().user.name, "MEbox - "+Store.getInstance().serverName+" "+Store.getInstance().user.name, "Server name : "+ Store.getInstance().serverName+"\n"+"Request method : get"+"\n"+"Params : "+param.toString()+"\n"+sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Gson gson = new Gson();
            // A failed request leaves response null, Gson yields null, and the early return means
            // no dialog opens.
            mCMDashboardActivity.problemDetail = gson.fromJson(response, ProblemDetail.class);
            if (mCMDashboardActivity.problemDetail == null) {
                return;
            }
            // The page count is 4 when the details have JUnit test cases and 3 otherwise; it is
            // stored on the shared Store before the dialog is shown.
            if(mCMDashboardActivity.problemDetail.junitTestcaseList != null && mCMDashboardActivity.problemDetail.junitTestcaseList.size() > 0){
                Store.getInstance().fragmentCount = 4;
            } else {
                Store.getInstance().fragmentCount = 3;
            }

            DialogFragment detailsDialogFragment = new ProblemDetailDialogFragment();
            detailsDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
            // Shown through the activity's fragment manager with an empty tag.
            detailsDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }
    /**
     * Static so the fragment manager can recreate it without an outer instance; it shows the
     * details pager and takes its title from the static problemName.
     */
    public static class ProblemDetailDialogFragment extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_problem_details,container);
            // The child fragment manager owns the pager's pages because they are nested inside
            // this dialog.
            FragmentManager fragmentManager = getChildFragmentManager();
            ProblemDetailsAdapter problemDetailsAdapter = new ProblemDetailsAdapter(fragmentManager);
            ViewPager pager = view.findViewById(R.id.pager);
            TextView titleTextView = view.findViewById(R.id.title);
            ImageView backButton = view.findViewById(R.id.backButton);
            pager.setAdapter(problemDetailsAdapter);
            // The pager opens on the page at index 2 rather than on the first page.
            pager.setCurrentItem(2);
            // The title strip is a child of the pager, so it is looked up from the pager view.
            PagerTitleStrip pagerTitleStrip = pager.findViewById(R.id.pager_title_strip);
            pagerTitleStrip.setTextColor(getResources().getColor(R.color.primaryColor));
            titleTextView.setText(problemName);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            // requestFeature must be called before the dialog's window gets its content, which has
            // not happened yet during onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return view;
        }
    }
    /**
     * Builds and shows a new full-screen popup of user submissions, reassigning the popup view
     * fields so the calling cell listener can fill them right after. The goBack view dismisses it.
     */
    public void onButtonShowPopupWindowClick(View view) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params are set by hand below.
        View popupView = inflater.inflate(R.layout.user_submissions_popup, null);
        popupRecyclerView = popupView.findViewById(R.id.user_recycler_view);
        problemNameTextView = popupView.findViewById(R.id.problemNameText);
        countTextView = popupView.findViewById(R.id.count);
        countBackgroundImage = popupView.findViewById(R.id.count_bg);
        goBack = popupView.findViewById(R.id.go_back);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(MATCH_PARENT,
                MATCH_PARENT);
        // The margins are raw pixels, not density-independent units.
        layoutParams.setMargins(10,250,10,250);
        popupView.setLayoutParams(layoutParams);
        // focusable is true so the popup takes input focus while it is open.
        final PopupWindow popupWindow = new PopupWindow(
                popupView, MATCH_PARENT, MATCH_PARENT, true);


        // The tapped view supplies only the window token; the popup is centred in that window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Lists the users behind one count of the problem at index in the full list. countFor,
     * compared ignoring case, chooses "wrongAnswers", "correctAnswers" or "totalSubmission"; any
     * other value gives zero rows.
     */
    class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        Context context;
        String countFor;
        Integer index;
        public  UsersAdapter(Context context ,String countFor, Integer index){
            this.context = context;
            this.countFor = countFor;
            this.index = index;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.user_submission_single_card,parent,false);
            return new UserSubmissionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            UserSubmissionHolder userSubmissionHolder = (UserSubmissionHolder) holder;
                // Wrong-answer rows always get the red status style; one adapter uses a single
                // mode, so its holders never mix styles.
                if(countFor.equalsIgnoreCase("wrongAnswers")) {
                    userSubmissionHolder.name.setText(problemWiseSubmissionList.get(index).wrongAnswerUsers.get(position).name);
                    userSubmissionHolder.username.setText(problemWiseSubmissionList.get(index).wrongAnswerUsers.get(position).username);
                    userSubmissionHolder.status.setText(problemWiseSubmissionList.get(index).wrongAnswerUsers.get(position).submissionStatus);
                    userSubmissionHolder.status.setBackgroundResource(R.drawable.edittext_adaptivewrong_color);
                    userSubmissionHolder.status.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
                    userSubmissionHolder.percentage.setText(problemWiseSubmissionList.get(index).wrongAnswerUsers.get(position).passPercentage.toString());
                }
                // Correct-answer rows keep the layout's default status style.
                if(countFor.equalsIgnoreCase("correctAnswers")) {
                    userSubmissionHolder.name.setText(problemWiseSubmissionList.get(index).correctAnswerUsers.get(position).name);
                    userSubmissionHolder.username.setText(problemWiseSubmissionList.get(index).correctAnswerUsers.get(position).username);
                    userSubmissionHolder.status.setText(problemWiseSubmissionList.get(index).correctAnswerUsers.get(position).submissionStatus);
                    userSubmissionHolder.percentage.setText(problemWiseSubmissionList.get(index).correctAnswerUsers.get(position).passPercentage.toString());
                }
                // The combined list is rebuilt on every bind with wrong users first; with 2 wrong
                // and 3 correct users, positions 0–1 are wrong and 2–4 are correct.
                if(countFor.equalsIgnoreCase("totalSubmission")) {
                    List<UserSubmission> list1 ;
                    list1 = new ArrayList<>();
                    if (problemWiseSubmissionList.get(index).wrongAnswerUsers != null)
                        list1.addAll(problemWiseSubmissionList.get(index).wrongAnswerUsers);
                    if (problemWiseSubmissionList.get(index).correctAnswerUsers != null)
                        list1.addAll(problemWiseSubmissionList.get(index).correctAnswerUsers);
                    userSubmissionHolder.name.setText(list1.get(position).name);
                    userSubmissionHolder.username.setText(list1.get(position).username);
                    userSubmissionHolder.status.setText(list1.get(position).submissionStatus);
                    // A pass percentage whose text contains "100.0" keeps the default style, while
                    // 75.5 turns red; the else branch restores the defaults because recycled
                    // holders may carry the red style.
                    if(!list1.get(position).passPercentage.toString().contains("100.0")) {
                        userSubmissionHolder.status.setBackgroundResource(R.drawable.edittext_adaptivewrong_color);
                        userSubmissionHolder.status.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
                    } else {
                        userSubmissionHolder.status.setBackground(userSubmissionHolder.defaultStatusBackground);
                        userSubmissionHolder.status.setTextColor(userSubmissionHolder.defaultStatusTextColor);
                    }
                    userSubmissionHolder.percentage.setText(list1.get(position).passPercentage.toString());
                }

        }

        @Override
        public int getItemCount() {
            // The wrong and correct modes call size directly, while the total mode treats a null
            // list as zero; with 2 wrong and 3 correct the total is 5.
            if(countFor.equalsIgnoreCase("wrongAnswers"))
                return problemWiseSubmissionList.get(index).wrongAnswerUsers.size();
            else if(countFor.equalsIgnoreCase("correctAnswers"))
                return problemWiseSubmissionList.get(index).correctAnswerUsers.size();
            else if(countFor.equalsIgnoreCase("totalSubmission"))
                return (problemWiseSubmissionList.get(index).correctAnswerUsers != null ? problemWiseSubmissionList.get(index).correctAnswerUsers.size() : 0) + (problemWiseSubmissionList.get(index).wrongAnswerUsers != null ? problemWiseSubmissionList.get(index).wrongAnswerUsers.size() : 0);
            else
                return 0;
        }
        /**
         * Records the status view's original background and text colour when the holder is
         * created, so the total mode can restore them on recycled rows.
         */
        class UserSubmissionHolder extends RecyclerView.ViewHolder{
            TextView name, username, status, percentage;
            Drawable defaultStatusBackground;
            ColorStateList defaultStatusTextColor;
            public UserSubmissionHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name_text_view);
                username = itemView.findViewById(R.id.user_name_text_view);
                status = itemView.findViewById(R.id.status_text_view);
                percentage = itemView.findViewById(R.id.completion_percentage_text);
                defaultStatusBackground = status.getBackground();
                defaultStatusTextColor = status.getTextColors();
            }
        }
    }

}
