/*
 * Shows the JUnit test case groups of the host dashboard's current problem as one vertical list.
 * Each group gets a bold heading with its name, followed by a RecyclerView whose adapter renders
 * that group's test cases as cards. The data is read directly from the host CMDashboardActivity's
 * problemDetail field, so the fragment only works when attached to that activity. onCreateView
 * creates the root and getAllView fills it, while the inner adapter and view holder turn each
 * TestCase into a card with its name, submission counts and pass percentage.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.TestCase;

import java.util.List;

public class JunitTestCaseFragment extends Fragment {
    CMDashboardActivity cmDashboardActivity;
    LinearLayout parentView;
    /**
     * Parallel arrays sized to the number of groups; index i holds the heading and the list for
     * group i.
     */
    RecyclerView[] recyclerViews;
    TextView[] textViews;

    public JunitTestCaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = new LinearLayout(getContext());
        getAllView();
        return parentView;
    }

    public void getAllView() {
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and getActivity needs the fragment to be attached already.
        cmDashboardActivity = (CMDashboardActivity) getActivity();
        recyclerViews = new RecyclerView[cmDashboardActivity.problemDetail.junitTestcaseList.size()];
        textViews = new TextView[cmDashboardActivity.problemDetail.junitTestcaseList.size()];

        // One LayoutParams object is shared by every heading, so changing it changes them all; the
        // margins and paddings set here are raw pixels.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(10, 10, 10, 10);


        parentView.setOrientation(LinearLayout.VERTICAL);
        // An empty group list leaves both arrays empty and the root with no children.
        for (int i = 0; i < cmDashboardActivity.problemDetail.junitTestcaseList.size(); i++) {

            textViews[i] = new TextView(getContext());
            textViews[i].setText(cmDashboardActivity.problemDetail.junitTestcaseList.get(i).name);
            textViews[i].setTextColor(getResources().getColor(R.color.primaryTextColor));
            textViews[i].setTextSize(20);
            textViews[i].setTypeface(Typeface.DEFAULT_BOLD);
            textViews[i].setLayoutParams(tvParams);
            textViews[i].setPadding(10, 10, 10, 10);

            recyclerViews[i] = new RecyclerView(getContext());
            recyclerViews[i].setLayoutManager(new LinearLayoutManager(getContext()));
            // Each RecyclerView gets its own adapter bound to that group's testCaseList.
            recyclerViews[i].setAdapter(new JunitTestCaseAdapter(getContext(), cmDashboardActivity.problemDetail.junitTestcaseList.get(i).testCaseList));
            recyclerViews[i].setPadding(4, 4, 4, 4);

            // The heading is added before its list, so each group name sits directly above its
            // cards.
            parentView.addView(textViews[i]);
            parentView.addView(recyclerViews[i]);
        }


    }

    class JunitTestCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        List<TestCase> testCaseList;

        public JunitTestCaseAdapter(Context context, List<TestCase> testCaseList) {
            this.context = context;
            this.testCaseList = testCaseList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.junit_testcase_single_card, parent, false);
            return new JunitTestCaseAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates this holder type.
            JunitTestCaseAdapterViewHolder viewHolder = (JunitTestCaseAdapterViewHolder) holder;
            viewHolder.name.setText(testCaseList.get(position).name);

            // toString is called on both counts, so a TestCase with a null count throws here.
            viewHolder.totalSub.setText(testCaseList.get(position).totalSubmissions.toString());
            viewHolder.correctSub.setText(testCaseList.get(position).totalCorrectSubmissions.toString());
            // The percent sign is appended to the value, so 75 is shown as 75%.
            viewHolder.percentage.setText(testCaseList.get(position).passPercenatge + "%");


        }

        @Override
        public int getItemCount() {
            return testCaseList.size();
        }

        class JunitTestCaseAdapterViewHolder extends RecyclerView.ViewHolder {

            TextView name, totalSub, correctSub, percentage;

            public JunitTestCaseAdapterViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.junit_testcase_name);
                totalSub = (TextView) view.findViewById(R.id.total_sub);
                correctSub = (TextView) view.findViewById(R.id.correct_sub);
                percentage = (TextView) view.findViewById(R.id.percent);


            }
        }
    }

}
