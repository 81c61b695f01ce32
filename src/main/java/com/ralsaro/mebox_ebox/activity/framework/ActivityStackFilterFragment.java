/*
 * Shows a filter screen built from a ProblemWiseFilter passed in the arguments: four searchable
 * spinners (module, session, team, component) and three chip fields (users, problems, submission
 * statuses). Each spinner's item click maps the chosen display name back to its id through
 * parallel id and name lists, and picking a module narrows the session spinner to that module's
 * sessions. Chosen ids are written in onSaveInstanceState and read in onCreate, and fillSpinners
 * writes restored names back into the spinners. Tapping apply turns the selections into a string
 * map, hands it to the registered FilterCallback and pops this fragment off the back stack, so the
 * callback must be set through setUpCallBackListener or onAttachFragment before that tap.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.EvaluationComponent;
import com.ralsaro.mebox_ebox.dataobject.Module;
import com.ralsaro.mebox_ebox.dataobject.ProblemWiseFilter;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;
import com.hootsuite.nachos.NachoTextView;
import com.hootsuite.nachos.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityStackFilterFragment extends Fragment {

    private SearchableSpinner moduleSearchableSpinner, sessionSearchableSpinner, teamSearchableSpinner, componentSearchableSpinner;
    private NachoTextView userNachoTextView, problemNachoTextView, submissionStatusNachoTextView;

    private TextView applyFilterTextView;
    private FilterCallback filterCallback;

    /**
     * Selected ids, null until the user picks an item or saved state restores one; getParams emits
     * only the non-null ones.
     */
    public String moduleId, componentId, sessionId, teamId;
    /**
     * The three chip lists are rebuilt from the chip fields by getParams at apply time, so values
     * set in onCreate are replaced then.
     */
    public List<String> usersIdList;
    public List<String> problemIdList;
    public List<String> submissionStatusIdList;
    /**
     * Source of every spinner's options: read from the arguments on fresh creation and from saved
     * state after recreation.
     */
    private ProblemWiseFilter problemWiseFilter;

    /**
     * Stores the filter data in the argument bundle under "problemWiseAnalysisFilters", so a
     * fragment the framework rebuilds through the no-arg constructor still finds it in onCreate.
     */
    public static ActivityStackFilterFragment newInstance(ProblemWiseFilter problemWiseFilter) {
        Bundle bundle = new Bundle();
        ActivityStackFilterFragment fragment = new ActivityStackFilterFragment();
        bundle.putSerializable("problemWiseAnalysisFilters", problemWiseFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("OnCreate filter");
        // Restored creation reads the keys written in onSaveInstanceState, and the filter data
        // comes from the saved "problemWiseFilter" key rather than the arguments.
        if (savedInstanceState != null) {
            //savedInstance is not null
            moduleId = savedInstanceState.getString("moduleId");
            sessionId = savedInstanceState.getString("sessionId");
            componentId = savedInstanceState.getString("componentId");
            teamId = savedInstanceState.getString("teamId");
            problemWiseFilter = (ProblemWiseFilter) savedInstanceState.getSerializable("problemWiseFilter");
            System.out.println("\n Not null  p = " + problemWiseFilter);
            System.out.println("module = "+moduleId);
            System.out.println("session = "+sessionId);
            System.out.println("team = "+teamId);
        } else {
            // Fresh creation: nothing is selected yet and the filter data is read from the
            // arguments set by newInstance.
            moduleId = null;
            sessionId = null;
            componentId = null;
            teamId = null;
            usersIdList = new ArrayList<>();
            problemIdList = new ArrayList<>();
            submissionStatusIdList = new ArrayList<>();
            problemWiseFilter = (ProblemWiseFilter) getArguments().getSerializable("problemWiseAnalysisFilters");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        System.out.println("OnCreateView filter");
        return inflater.inflate(R.layout.fragment_activity_stack_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
            System.out.println("On View Created filter");
            //Initialize View items
            moduleSearchableSpinner = (SearchableSpinner) view.findViewById(R.id.module_search_spinner);
            sessionSearchableSpinner = (SearchableSpinner) view.findViewById(R.id.session_search_spinner);
            teamSearchableSpinner = (SearchableSpinner) view.findViewById(R.id.team_search_spinner);
            componentSearchableSpinner = (SearchableSpinner) view.findViewById(R.id.component_search_spinner);
            userNachoTextView = (NachoTextView) view.findViewById(R.id.user_nacho_text_view);
            problemNachoTextView = (NachoTextView) view.findViewById(R.id.problem_nacho_text_view);
            submissionStatusNachoTextView = (NachoTextView) view.findViewById(R.id.submission_status_nacho_text_view);
            applyFilterTextView = (TextView) view.findViewById(R.id.apply_filter_text_view);
            //Remove Focus from Spinners
            moduleSearchableSpinner.clearFocus();
            sessionSearchableSpinner.clearFocus();
            teamSearchableSpinner.clearFocus();
        // Listeners are set before the spinners are filled; fillSpinners relies on the views found
        // above and on problemWiseFilter from onCreate.
        setListeners();
        fillSpinners();
    }

    private void setListeners() {
        // The map is built before popBackStackImmediate, because the pop runs at once and tears
        // this screen down; the chip fields and ids are read while the view still exists.
        applyFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //pass HashMap
                filterCallback.getFilters(getParams());
                //Pop Same Fragment from Stack
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Builds parallel id and name lists per category, so index k of a name list matches index k of
     * its id list; for modules A ("m1") and B ("m2") the names are [A, B] and the ids [m1, m2]. If
     * problemWiseFilter is null every list stays empty and the spinners start with no options.
     */
    private void fillSpinners() {
        final List<String> moduleIdList = new ArrayList<>();
        final List<String> moduleNameList = new ArrayList<>();
        final List<String> sessionIdList = new ArrayList<>();
        final List<String> sessionNameList = new ArrayList<>();
        final List<String> teamIdList = new ArrayList<>();
        final List<String> teamNameList = new ArrayList<>();
        final List<String> componentIdList = new ArrayList<>();
        final List<String> componentNameList = new ArrayList<>();
        if (problemWiseFilter != null) {
            //Fill Module Name List
            for (Module m : problemWiseFilter.moduleList) {
                moduleIdList.add(m.getId());
                moduleNameList.add(m.getName());
            }
            //Fill Session Details
            for (Session s : problemWiseFilter.sessionList) {
                sessionIdList.add(s.getId());
                sessionNameList.add(s.getName());
            }
            //Fill Team Details
            for (Team t : problemWiseFilter.teamList) {
                // Team ids go through toString so they fit the string id list and the string
                // params map.
                teamIdList.add(t.getId().toString());
                teamNameList.add(t.getName());
            }
            //Fill Component Details
            for (EvaluationComponent e : problemWiseFilter.componentList) {
                componentIdList.add(e.getId());
                componentNameList.add(e.getName());
            }
        }
        System.out.println("Module = " + moduleSearchableSpinner + " == " + moduleSearchableSpinner.getAutoCompleteTextView());
        System.out.println("Session = " + sessionSearchableSpinner + " == " + sessionSearchableSpinner.getAutoCompleteTextView());
        System.out.println("Team = " + teamSearchableSpinner + " == " + teamSearchableSpinner.getAutoCompleteTextView());
        System.out.println("Component = " + componentSearchableSpinner + " == " + componentSearchableSpinner.getAutoCompleteTextView());
        //set team
        teamSearchableSpinner.init(teamNameList, "Prefix");
        teamSearchableSpinner.getAutoCompleteTextView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current, possibly filtered items, so the item
                // text is read from the adapter and looked up in the full name list. With names
                // [Alpha, Beta, Gamma] and "G" typed, the adapter shows [Gamma], i is 0, indexOf
                // gives 2 and teamIdList.get(2) is used. With duplicate names indexOf returns the
                // first match, so the first id wins.
                teamId = teamIdList.get(teamNameList.indexOf(teamSearchableSpinner.getAutoCompleteTextView().getAdapter().getItem(i)));
            }
        });
        //set Module
        moduleSearchableSpinner.init(moduleNameList, "Prefix");
        moduleSearchableSpinner.getAutoCompleteTextView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                moduleId = moduleIdList.get(moduleNameList.indexOf(moduleSearchableSpinner.getAutoCompleteTextView().getAdapter().getItem(i)));
                System.out.println("inside listener = " + moduleId);
                // Choosing a module clears the session choice and narrows the session options to
                // that module.
                refreshSessions();
            }
        });
        //set Session
        sessionSearchableSpinner.init(sessionNameList, "Prefix");
        sessionSearchableSpinner.getAutoCompleteTextView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sessionId = sessionIdList.get(sessionNameList.indexOf(sessionSearchableSpinner.getAutoCompleteTextView().getAdapter().getItem(i)));
            }
        });
        //set Component
        componentSearchableSpinner.init(componentNameList, "Prefix");
        componentSearchableSpinner.getAutoCompleteTextView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                componentId = componentIdList.get(componentNameList.indexOf(componentSearchableSpinner.getAutoCompleteTextView().getAdapter().getItem(i)));
            }
        });
        //Set already selected values
        //Module
        if (moduleId != null) {
            //set selected value by user from search dropdown (for values when fragment rotates)
            System.out.println("Module After rotation = " + moduleNameList.get(moduleIdList.indexOf(moduleId)) + moduleSearchableSpinner.getAutoCompleteTextView());
            final String moduleName = moduleNameList.get(moduleIdList.indexOf(moduleId));
            moduleSearchableSpinner.getAutoCompleteTextView().setText(moduleName);
        }
        //Session
        if (sessionId != null) {
            //set selected value by user from search dropdown (for values when fragment rotates)
            System.out.println("Session = " + sessionId + sessionIdList.indexOf(sessionId) + sessionIdList.size() + sessionSearchableSpinner.getAutoCompleteTextView());
            // This lookup uses the full session list built above, not the module-narrowed one from
            // refreshSessions.
            final String sessionName = sessionNameList.get(sessionIdList.indexOf(sessionId));
            sessionSearchableSpinner.getAutoCompleteTextView().setText(sessionName);
        }
        //Team
        if (teamId != null) {
            System.out.println("Session = " + sessionId + teamNameList.get(teamIdList.indexOf(teamId)) + teamSearchableSpinner.getAutoCompleteTextView());
        }
        //Component
        if (componentId != null) {
            //set selected value by user from search dropdown (for values when fragment rotates)
            componentSearchableSpinner.getAutoCompleteTextView().setText(componentNameList.get(componentIdList.indexOf(componentId)));
        }
    }

    /**
     * Called by the host; the stored callback is the one the apply click calls.
     */
    public void setUpCallBackListener(FilterCallback filterCallback) {
        //callback listener object that is passed from Fragment
        //Hence interface is passed as object
        this.filterCallback = filterCallback;
    }


    /**
     * Runs when a child fragment attaches to this one; a child that implements FilterCallback
     * replaces any callback set earlier, and any other child leaves it unchanged.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof ActivityStackFilterFragment.FilterCallback) {
            //interface implemented by child fragment
            //Assign interface object using instanceOff
            filterCallback = (ActivityStackFilterFragment.FilterCallback) childFragment;
            System.out.println("Filter callback " + filterCallback);
        } else
            System.out.println("WrongInstance");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("WHen saved instance " + moduleId);
        //save Data
        outState.putString("moduleId", moduleId);
        outState.putString("sessionId", sessionId);
        outState.putString("componentId", componentId);
        outState.putString("teamId", teamId);
        outState.putStringArrayList("usersIdList", (ArrayList<String>) usersIdList);
        outState.putStringArrayList("problemIdList", (ArrayList<String>) problemIdList);
        outState.putStringArrayList("submissionStatusIdList",(ArrayList<String>) submissionStatusIdList);
        outState.putSerializable("problemWiseFilter",problemWiseFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback so the host is not referenced after detach.
        filterCallback = null;
    }

    /**
     * Receives the filter map; its keys are moduleId, sessionId, teamId, componentId, userIdList,
     * problemIdList and submissionStatusIdList, each present only when set.
     */
    public interface FilterCallback {
        void getFilters(HashMap<String, String> params);
    }

    /**
     * Reads the chip fields, so the view must exist. List values use List.toString, so chips "u1"
     * and "u2" give "[u1, u2]"; an empty chip field leaves its key out.
     */
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        usersIdList = chipTexts(userNachoTextView);
        problemIdList = chipTexts(problemNachoTextView);
        submissionStatusIdList = chipTexts(submissionStatusNachoTextView);
        if (moduleId != null) params.put("moduleId", moduleId);
        if (sessionId != null) params.put("sessionId", sessionId);
        if (teamId != null) params.put("teamId", teamId);
        if (componentId != null) params.put("componentId", componentId);
        if (usersIdList != null && usersIdList.size() > 0)
            params.put("userIdList", usersIdList.toString());
        if (problemIdList != null && problemIdList.size() > 0)
            params.put("problemIdList", problemIdList.toString());
        if (submissionStatusIdList != null && submissionStatusIdList.size() > 0)
            params.put("submissionStatusIdList", submissionStatusIdList.toString());
        return params;
    }

    /**
     * Collects each chip's display text in chip order; a field without chips gives an empty list.
     */
    private static List<String> chipTexts(NachoTextView nachoTextView) {
        List<String> texts = new ArrayList<>();
        for (Chip chip : nachoTextView.getAllChips()) {
            texts.add(chip.getText().toString());
        }
        return texts;
    }

    /**
     * Keeps only sessions whose getModuleId equals moduleId; with sessions s1 (m1), s2 (m2) and s3
     * (m1) and moduleId m1, the names of s1 and s3 are offered. sessionId and the text are cleared
     * first, so a session from the previous module is not kept.
     */
    private void refreshSessions() {
        //Offer only the chosen module's sessions
        final List<String> sessionIdList = new ArrayList<>();
        final List<String> sessionNameList = new ArrayList<>();
        for (Session s : problemWiseFilter.sessionList) {
            if (moduleId.equals(s.getModuleId())) {
                sessionIdList.add(s.getId());
                sessionNameList.add(s.getName());
            }
        }
        sessionId = null;
        sessionSearchableSpinner.getAutoCompleteTextView().setText("");
        sessionSearchableSpinner.init(sessionNameList, "Prefix");
        // The listener is replaced because the earlier one captured the full lists; this one looks
        // names up in the narrowed local lists.
        sessionSearchableSpinner.getAutoCompleteTextView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sessionId = sessionIdList.get(sessionNameList.indexOf(sessionSearchableSpinner.getAutoCompleteTextView().getAdapter().getItem(i)));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("pause filter fragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("stop filter fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("destroy filter fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("destroy view fragment");
    }


}
