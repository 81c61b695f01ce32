/*
 * Shows per-module topic coverage for the dashboard activity's course, with a team picker that
 * narrows the per-module score breakdown. onCreateView finds the views, wires the drawer toggle
 * and sets up the team state in init, then starts SessionCompletionAsync. That task's reply fills
 * the team picker and builds TopicCoverageAdapter over the returned module list. Tapping a module
 * row expands it and starts ModuleWiseTopicDataAsync with that module's id and the current team
 * id. The adapter, acting as Callback, then writes the fetched score ranges and user counts into
 * that row. The fields teamListIdNameMap, teamList and selected are shared by the picker listener,
 * the first task and every per-module request.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.CourseFilter;
import com.ralsaro.mebox_ebox.dataobject.Module;
import com.ralsaro.mebox_ebox.dataobject.ModuleWiseTopicData;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.library.searchspinner.MyAutoCompleteTextView;
import com.ralsaro.mebox_ebox.library.searchspinner.SearchableSpinner;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicCoverageFragment extends Fragment {

    /**
     * Set in init from getActivity() with a cast, so this fragment only works when hosted by a
     * CMDashboardActivity; its drawerLayout and courseIns are read from here.
     */
    private CMDashboardActivity mCMDashboardActivity;
    private ImageView navigationMenuImageView;
    /**
     * Its elevation follows the scroll position of nestedScrollView: flat at the top, raised once
     * scrolled.
     */
    public RelativeLayout actionRelativeLayout;
    public NestedScrollView nestedScrollView;
    private View parentView;
    private RecyclerView recyclerView;
    private List<String> teamId;
    /**
     * Team names in the order the server sent them; index 0 becomes the default selection once
     * loaded.
     */
    private List<String> teamList;
    /**
     * Set to true in init and on each team pick, and set to false whenever a module row is
     * expanded.
     */
    private Boolean isSpinnerValueSelected;
    private SearchableSpinner teamListSearchableSpinner;
    private MyAutoCompleteTextView teamAutoCompleteTextView;
    /**
     * Maps a team name to its id, so a team can be looked up from the text shown in the picker. If
     * two teams share a name, the later id overwrites the earlier one, and both list entries
     * resolve to that later id.
     */
    private HashMap<String, String> teamListIdNameMap;
    /**
     * Team id sent as teamId with each module request; while it is null the teamId parameter is
     * left out.
     */
    private String selected;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        parentView = inflater.inflate(R.layout.fragment_topic_coverage, container, false);

        // Must run first, because the next two calls dereference navigationMenuImageView and
        // teamListSearchableSpinner, which it assigns.
        getAllViews();
        setUpNavigationMenuListener();
        init();
        // Created after init because the task's constructor reads mCMDashboardActivity to pick up
        // the courseId. The null arguments are ignored, since the task builds its own parameters.
        new SessionCompletionAsync().execute(null, null, null);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // keeps whatever elevation the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only the exact top-left scroll origin counts as "at the top"; any other
                    // offset, even one pixel, sets an elevation of 5 pixels.
                    if (scrollX == 0 && scrollY == 0) {
                        actionRelativeLayout.setElevation(0);
                    } else {
                        actionRelativeLayout.setElevation(5);
                    }
                }
            });
        }
        return parentView;
    }

    private void setUpNavigationMenuListener() {
        navigationMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle does nothing if the host activity has no drawer; otherwise one tap
                // closes an open drawer or opens the START-edge one.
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

    private void init() {

        mCMDashboardActivity = (CMDashboardActivity) getActivity();
        teamListIdNameMap = new HashMap<>();
        teamList = new ArrayList<>();
        // Item picks are heard on the spinner's inner text field, which is cast to
        // MyAutoCompleteTextView.
        teamAutoCompleteTextView = ( MyAutoCompleteTextView ) teamListSearchableSpinner.getAutoCompleteTextView();
        isSpinnerValueSelected = true;
        teamAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shown, possibly filtered, list, and the name at that
                // position is mapped back to its id. Before the team list has loaded, both
                // collections are empty and the click is ignored.
                if(teamListIdNameMap.size()>0 && teamList.size()>0) {
                    selected = teamListIdNameMap.get(String.valueOf(teamAutoCompleteTextView.getAdapter().getItem(position)));
                    System.out.println("Selected = "+selected);
                    isSpinnerValueSelected = true;
                }
            }
        });
    }


    /**
     * Looks up every view this fragment later dereferences, all from the inflated parentView, so
     * it must run after inflation.
     */
    void getAllViews() {
        navigationMenuImageView = parentView.findViewById(R.id.navigation_menu_image_view);
        actionRelativeLayout = parentView.findViewById(R.id.relative_layout_top);
        recyclerView = parentView.findViewById(R.id.recycler_view);
        nestedScrollView = parentView.findViewById(R.id.nested_scroll_view);
        teamListSearchableSpinner = parentView.findViewById(R.id.team_list_search_spinner);
    }



    /**
     * Loads the course's teams and modules in one POST and fills the picker and the module list
     * from the reply. The body is kept in the response field rather than returned.
     */
    private class SessionCompletionAsync extends AsyncTask<String, String, String> {
        private HashMap<String, String> params = new HashMap<>();
        private CourseFilter courseFilter;
        private String response;
        SessionCompletionAsync(){
            params.put("showView","scoreDetails");
            params.put("contentFormat", "json");
            // courseId is added only when the whole chain is non-null; otherwise the request goes
            // out without a course filter.
            if(mCMDashboardActivity!=null && mCMDashboardActivity.courseIns!=null && mCMDashboardActivity.courseIns.getId()!=null) {
                params.put("courseId", mCMDashboardActivity.courseIns.getId());
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // this.params names the field, because the varargs parameter of this method is
                // also called params and hides it.
                response = HTTPUtil.post("/CM/sessionCompletion", this.params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reply travels through the response field, so the value handed to onPostExecute
            // is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (response != null) {
                    // Gson maps the JSON body onto CourseFilter; the loop below reads its teamList
                    // and the adapter reads its moduleList.
                    courseFilter = new Gson().fromJson(response, CourseFilter.class);
                    System.out.println("c = "+ courseFilter.teamList.toString());
                    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(llm);
                    // Builds the name list and the name-to-id map together, so each shown name can
                    // be mapped back to an id.
                    for(Team teams : courseFilter.teamList){
                        teamListIdNameMap.put(teams.getName(), teams.getId().toString());
                        teamList.add(teams.getName());
                    }
                    teamListSearchableSpinner.init(teamList, "Prefix");
                    // Defaults the choice to the first team, so module requests carry a teamId
                    // before the user picks anything. For example, with teams [A id 7, B id 9],
                    // selected becomes "7" and the field shows "A".
                    if(teamList.size()>0 && teamListIdNameMap.size()>0) {
                        // selected holds the team id; the text field shows the team name
                        selected = teamListIdNameMap.get(teamList.get(0));
                        System.out.println("Selected1 = " + selected);
                        teamAutoCompleteTextView.setText(teamList.get(0));
                    }
                    // The row count equals moduleList's size; the adapter keeps the whole
                    // CourseFilter.
                    TopicCoverageAdapter adapter = new TopicCoverageAdapter(courseFilter);
                    recyclerView.setAdapter(adapter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Implements Callback, so a per-module fetch can hand its result back to this adapter together
     * with the row that asked for it.
     */
    private class TopicCoverageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Callback{
        private CourseFilter courseFilter;
        private Callback  callback;
        public TopicCoverageAdapter(CourseFilter courseFilter){
            this.courseFilter = courseFilter;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.topic_coverage_single_item, parent, false);
            return new TopicCoverageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof TopicCoverageHolder){
                if(courseFilter!=null && courseFilter.moduleList!=null){
                    // The position indexes moduleList directly, matching getItemCount.
                    final Module module = courseFilter.moduleList.get(position);
                    // Rows are recycled, so null values are written as empty text to clear what an
                    // earlier module left in the views.
                    if(module.getName()!=null){
                        ((TopicCoverageHolder) holder).nameTextView.setText(module.getName());
                    }else{
                        ((TopicCoverageHolder) holder).nameTextView.setText("");
                    }
                    if(module.getSessionCount()!=null){
                        // The session-count string resource is formatted with the count as its
                        // only argument.
                        String sessionCount = String.format(getActivity().getResources().getString(R.string.topic_coverage_session_count), module.getSessionCount());
                        ((TopicCoverageHolder) holder).sessionTextView.setText(sessionCount);

                    }
                    else{
                        ((TopicCoverageHolder) holder).sessionTextView.setText("");
                    }

                    // The adapter passes itself as the receiver for the fetched data.
                    callback = this;
                    ((TopicCoverageHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap on an expanded row only collapses it. A tap on a collapsed row
                            // expands it and issues a fresh request each time; nothing is cached.
                            if(((TopicCoverageHolder) holder).progressLinearLayout.getVisibility() == View.VISIBLE){
                                ((TopicCoverageHolder) holder).progressLinearLayout.setVisibility(View.GONE);
                            }
                            else{
                                ((TopicCoverageHolder) holder).progressLinearLayout.setVisibility(View.VISIBLE);
                                // selected is read when the task is built, so the request uses the
                                // team chosen at the moment of the tap. module is the one captured
                                // when this row was bound.
                                ModuleWiseTopicDataAsync asyncObj = new ModuleWiseTopicDataAsync(getContext(), module.getId(), (TopicCoverageHolder) holder);
                                asyncObj.setCallback(callback);
                                asyncObj.execute(null, null, null);
                                isSpinnerValueSelected = false;
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // A missing filter or module list gives an empty list instead of a crash.
            return (courseFilter == null || courseFilter.moduleList == null) ? 0 : courseFilter.moduleList.size();
        }

        @Override
        public void updateData(ModuleWiseTopicData moduleWiseTopicData, RecyclerView.ViewHolder holder) {
            // The cast holds because ModuleWiseTopicDataAsync is always built with a
            // TopicCoverageHolder.
            TopicCoverageHolder topicCoverageHolder = (TopicCoverageHolder) holder;
            System.out.println("Update Data "+moduleWiseTopicData+""+topicCoverageHolder);
            // If scoreSplittage is missing, the whole update is skipped and the row keeps whatever
            // it showed before.
            if(topicCoverageHolder!=null && moduleWiseTopicData!=null && moduleWiseTopicData.scoreSplittage!=null){
                // Each badge background must be a GradientDrawable, or the cast throws. The four
                // grade colours are reapplied on every update.
                GradientDrawable lowGradeTextViewBackgroundColor = (GradientDrawable) topicCoverageHolder.lowTextView.getBackground();
                lowGradeTextViewBackgroundColor.setColor(getContext().getResources().getColor(R.color.lowGrade));

                GradientDrawable midLevelBackgroundColor = (GradientDrawable) topicCoverageHolder.midTextView.getBackground();
                midLevelBackgroundColor.setColor(getContext().getResources().getColor(R.color.midGrade));

                GradientDrawable goodLevelBackgroundColor = (GradientDrawable) topicCoverageHolder.goodTextView.getBackground();
                goodLevelBackgroundColor.setColor(getContext().getResources().getColor(R.color.goodGrade));

                GradientDrawable highLevelBackgroundColor = (GradientDrawable) topicCoverageHolder.highTextView.getBackground();
                highLevelBackgroundColor.setColor(getContext().getResources().getColor(R.color.highGrade));


                // A missing range shows "0"; for example, rangeWithin30 = 4 shows "4". The date
                // and user counts below use "-" instead when missing.
                if(moduleWiseTopicData.scoreSplittage.rangeWithin30!=null) {
                    topicCoverageHolder.lowTextView.setText(String.valueOf(moduleWiseTopicData.scoreSplittage.rangeWithin30));
                }
                else{
                    topicCoverageHolder.lowTextView.setText("0");
                }

                if(moduleWiseTopicData.scoreSplittage.rangeWithin50!=null) {
                    topicCoverageHolder.midTextView.setText(String.valueOf(moduleWiseTopicData.scoreSplittage.rangeWithin50));
                }
                else{
                    topicCoverageHolder.midTextView.setText("0");
                }
                if(moduleWiseTopicData.scoreSplittage.rangeWithin70!=null) {
                    topicCoverageHolder.goodTextView.setText(String.valueOf(moduleWiseTopicData.scoreSplittage.rangeWithin70));
                }
                else{
                    topicCoverageHolder.goodTextView.setText("0");
                }
                if(moduleWiseTopicData.scoreSplittage.rangeWithin100!=null) {
                    topicCoverageHolder.highTextView.setText(String.valueOf(moduleWiseTopicData.scoreSplittage.rangeWithin100));
                }
                else{
                    topicCoverageHolder.highTextView.setText("0");
                }
                // The covered date is shown exactly as the server sent it, with no parsing.
                if(moduleWiseTopicData.coveredDate!=null){
                    topicCoverageHolder.coveredDateTextView.setText(moduleWiseTopicData.coveredDate);
                }else{
                    topicCoverageHolder.coveredDateTextView.setText("-");
                }
                if(moduleWiseTopicData.attemptedUserCount!=null){
                    topicCoverageHolder.attemptedTextView.setText(String.valueOf(moduleWiseTopicData.attemptedUserCount));
                }else{
                    topicCoverageHolder.attemptedTextView.setText("-");
                }
                if(moduleWiseTopicData.notAttemptedUserCount!=null){
                    topicCoverageHolder.idleUserTextView.setText(String.valueOf(moduleWiseTopicData.notAttemptedUserCount));
                }else{
                    topicCoverageHolder.idleUserTextView.setText("-");
                }

            }
        }

        /**
         * Looks up the eleven row views once per inflated row, so binds and updates reuse them.
         */
        class TopicCoverageHolder extends RecyclerView.ViewHolder {

            public TextView nameTextView;
            public TextView sessionTextView;
            public ImageView loadImageView;
            public LinearLayout progressLinearLayout;
            public TextView lowTextView;
            public TextView midTextView;
            public TextView goodTextView;
            public TextView highTextView;
            public TextView attemptedTextView;
            public TextView idleUserTextView;
            public TextView coveredDateTextView;

            public TopicCoverageHolder(@NonNull View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.name_text_view);
                sessionTextView = itemView.findViewById(R.id.session_text_view);
                loadImageView = itemView.findViewById(R.id.load_image_view);
                progressLinearLayout = itemView.findViewById(R.id.progress_linear_layout);
                lowTextView = itemView.findViewById(R.id.low_grade_text_view);
                midTextView = itemView.findViewById(R.id.mid_grade_text_view);
                goodTextView = itemView.findViewById(R.id.good_level_text_view);
                highTextView = itemView.findViewById(R.id.high_level_text_view);
                attemptedTextView = itemView.findViewById(R.id.attempted_text_view);
                idleUserTextView = itemView.findViewById(R.id.idle_users_text_view);
                coveredDateTextView = itemView.findViewById(R.id.covered_date_text_view);
            }
        }
    }

    /**
     * Delivers parsed module data together with the holder of the row that requested it.
     */
    public interface Callback {
        void updateData(ModuleWiseTopicData moduleWiseTopicData, RecyclerView.ViewHolder topicCoverageHolder);
    }

    /**
     * Fetches the score breakdown for one module and team, and passes it to the callback for the
     * requesting row.
     */
    private class ModuleWiseTopicDataAsync extends AsyncTask<String, Void, String>{
        public Context context;
        public HashMap<String, String> params;
        public RecyclerView.ViewHolder holder;
        public Callback callback;
        public ModuleWiseTopicDataAsync(Context context, String moduleId, RecyclerView.ViewHolder holder){
            this.context = context;
            params = new HashMap<>();
            params.put("moduleId", moduleId);
            // teamId is sent only once a team is known; otherwise the request has no team filter.
            if(selected!=null) {
                params.put("teamId", selected);
            }
            params.put("contentFormat", "json");
            this.holder = holder;
        }

        /**
         * Must be called before execute, because onPostExecute calls updateData on this callback.
         */
        public void setCallback(Callback callback){
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                response = HTTPUtil.post("/CM/moduleWiseTopicData", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if(response!=null) {
                ModuleWiseTopicData data = new Gson().fromJson(response, ModuleWiseTopicData.class);
                // Guards against a body that parses to no object, such as an empty reply.
                if(data!=null){
                    callback.updateData(data, holder);
                }
            }
        }
    }

}
