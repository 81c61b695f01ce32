/*
 * Lists the test cases of the problem held by the hosting CMDashboardActivity, one card per case
 * showing its name, pass percentage, and counts of correct and total submissions. onCreateView
 * inflates the layout, then getAllViews casts the host activity and wires the RecyclerView to an
 * adapter. The adapter reads problemDetail.testcaseList on every count and bind, so it shows
 * whatever list the host holds at that moment.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;

public class TestCaseFragment extends Fragment {

    private RecyclerView testcaseRecyclerView;
    public CMDashboardActivity cmDashboardActivity;
    View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        parentView = inflater.inflate(R.layout.fragment_test_case, container, false);

        getAllViews();
        return parentView;
    }

    public void getAllViews()
    {
        // The cast throws ClassCastException under any other host activity; the adapter reads
        // everything through this field.
        cmDashboardActivity = (CMDashboardActivity) getActivity();

        testcaseRecyclerView = parentView.findViewById(R.id.test_case_recycler_view);

        testcaseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        testcaseRecyclerView.setAdapter(new TestCaseRecyclerAdapter(getContext()));

    }


    public class TestCaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        TestCaseRecyclerAdapter(Context ctxt)
        {
            context = ctxt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.testcase_single_card, parent, false);
            return new TestCaseRecyclerAdapterHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            int position = pos;

            TestCaseRecyclerAdapterHolder testCaseHolder = (TestCaseRecyclerAdapterHolder) holder;
            // Each field is looked up again by position in the host's list, so that list must
            // still hold the position reported by getItemCount.
            testCaseHolder.title.setText(cmDashboardActivity.problemDetail.testcaseList.get(position).name);
            // The pass percentage gets a percent sign appended, so 75 shows as 75%.
            testCaseHolder.passPer.setText(cmDashboardActivity.problemDetail.testcaseList.get(position).passPercenatge + "%");
            // toString on the counts throws if either count is null.
            testCaseHolder.correctSub.setText(cmDashboardActivity.problemDetail.testcaseList.get(position).totalCorrectSubmissions.toString());
            testCaseHolder.totalSub.setText(cmDashboardActivity.problemDetail.testcaseList.get(position).totalSubmissions.toString());


        }

        @Override
        public int getItemCount() {
            System.out.println();
            // The count comes straight from the host, so problemDetail and its list must be set
            // before the RecyclerView lays out.
            return cmDashboardActivity.problemDetail.testcaseList.size();
        }

        class TestCaseRecyclerAdapterHolder extends RecyclerView.ViewHolder {
            TextView title;
            TextView passPer;
            TextView totalSub;
            TextView correctSub;

            /**
             * Each holder finds its four card views once, so binding only sets text.
             */
            public TestCaseRecyclerAdapterHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.text_case_name);
                passPer = itemView.findViewById(R.id.pass_percentage);
                totalSub = itemView.findViewById(R.id.total_submission);
                correctSub = itemView.findViewById(R.id.correct_submission);


            }
        }
    }
}
