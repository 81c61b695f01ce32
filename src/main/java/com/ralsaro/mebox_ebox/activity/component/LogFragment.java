package com.ralsaro.mebox_ebox.activity.component;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.FailedTestCase;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.List;

/**
 * Shows feedback on a failed attempt, only for question types 3 and 4 answered wrongly in adaptive
 * mode. If any failed case has non-blank observations, only that HTML is shown. Otherwise every
 * failed case is listed. In all other cases an empty white layout is returned.
 */
public class LogFragment extends Fragment {
    private RecyclerView recyclerView; // Declaring RecyclerView
    private FailedTestCaseAdapter fAdapter; // Declaring Adapter For Recycler View
    int primaryColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Resolving with resolveRefs true makes data hold the final colour value of the theme's
        // primaryColor, not a reference.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;

        // This paints the parent container white, not just this fragment's own view.
        container.setBackgroundResource(R.color.white);
        ScrollView scrollView=new ScrollView(getActivity());
        LinearLayout linearLayout=new LinearLayout(getActivity());
        // Stays 0 when no case has observations, but it is only read when observationFlag is true.
        int lastModFailedTestCase=0;
        Boolean observationFlag=false;
        List<FailedTestCase> failedTestCases = Store.getInstance().secretCodeResponse.scodhvestComponent.failedTestCaseList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        Integer secondaryQuestionType= Store.getInstance().secretCodeResponse.scodhvestComponent.type;

        // For any other type, or when the conditions below fail, the layout is returned with no
        // children.
        if(secondaryQuestionType==3 ||secondaryQuestionType==4) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(param);

            linearLayout.setBackgroundResource(R.color.white);
            // A null answeredCorrect adds nothing, the same as a correct answer.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect!=null) {
                if (!Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect &&
                        Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
                    // An empty list adds neither the observations view nor the recycler.
                    if(failedTestCases.size()>0) {
                        // The index is overwritten on every match, so the last case with
                        // observations wins. For example, if cases 0 and 2 have text, case 2 is
                        // shown.
                        for (int counter = 0; counter < failedTestCases.size(); counter++) {
                            FailedTestCase failedTestCase = failedTestCases.get(counter);
                            if (!failedTestCase.observations.trim().equals("")) {
                                observationFlag = true;
                                lastModFailedTestCase = counter;
                            }
                        }
                        // Only one observations block is shown, and the per-case list is then
                        // skipped entirely.
                        if (observationFlag.equals(true)) {
                            TextView errorTxt = new TextView(getActivity());
                            errorTxt.setText("Error");
                            errorTxt.setTextColor(primaryColor);
                            // setPadding takes pixels, so the spacing varies with screen density.
                            errorTxt.setPadding(16, 16, 16, 16);
                            Typeface face = errorTxt.getTypeface();
                            errorTxt.setTypeface(face, Typeface.BOLD);
                            errorTxt.setBackgroundColor(getResources().getColor(R.color.white));
                            // A size without a unit is taken as scaled pixels (sp).
                            errorTxt.setTextSize(20);
                            linearLayout.addView(errorTxt);
                            WebView webView = new WebView(getActivity());
                            WebSettings settings = webView.getSettings();
                            // The HTML comes from the response data, so it is rendered with
                            // scripts and file access turned off.
                            settings.setJavaScriptEnabled(false);
                            settings.setAllowFileAccess(false);
                            // The empty base and history URLs give the page no origin to resolve
                            // relative links against.
                            webView.loadDataWithBaseURL("", failedTestCases.get(lastModFailedTestCase).observations, "text/html", "UTF-8", "");
                            linearLayout.addView(webView);
                        } else {
                            // Reached only when no failed case has observations. Each row then
                            // shows one case.
                            recyclerView = new RecyclerView(getActivity()); // Defining Recycler Views
                            fAdapter = new FailedTestCaseAdapter(failedTestCases); // Passing the failedTestcases list to be displayed

                            recyclerView.setLayoutManager(layoutManager); // Setting LayoutManager to the recycler view
                            recyclerView.setItemAnimator(new DefaultItemAnimator()); // Setting the default item animator to the recycler view
                            recyclerView.setAdapter(fAdapter); // Setting the adapter to the recyclerView


                            linearLayout.addView(recyclerView);
                        }
                    }
                }
            }
        }
        return linearLayout;
    }

    /**
     * Binds each FailedTestCase to a failed_testcase_row. It holds the given list itself, so later
     * changes to that list show after a refresh.
     */
    public class FailedTestCaseAdapter extends RecyclerView.Adapter<FailedTestCaseAdapter.MyViewHolder>
    {
        public List<FailedTestCase> failedTestCaseList; // List of FailedTestCases to be displayed in each row of the RecyclerView


        public FailedTestCaseAdapter(List<FailedTestCase> failedTestCaseList) {
            this.failedTestCaseList = failedTestCaseList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.failed_testcase_row, parent, false); // Creating the row from the layout failed_testcase_row
            return new MyViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            FailedTestCase failedTestCase = failedTestCaseList.get(position); // Getting the FailedTestCase corresponding to the RecyclerViews
            // Positions are 0-based, so position 0 is shown as "Testcase - 1".
            holder.testcase.setText("Testcase - " +(position+1)); // Display the number of the testcase
            holder.testcase.setTextColor(getActivity().getResources().getColor(R.color.purpleTextColor));
            holder.input.setText("Input : " + failedTestCase.input); // Setting the provided Input text to display
            holder.output.setText("Output : " + failedTestCase.output); // Setting the provided Output text
            holder.difference.setText("Differences : ");
            // The differences are HTML and are loaded into the row's WebView. The other fields are
            // plain text.
            holder.differencesWebView.loadDataWithBaseURL("", failedTestCase.differences, "text/html", "UTF-8", "");
            holder.result.setText(failedTestCase.obtainedResult); // Setting the result
        }

        @Override
        public int getItemCount() {
            return failedTestCaseList.size();
        }

        /**
         * The view holder to show the failed test cases
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            // Declaring the views present as a part of the row layout failed_testcase_row
            TextView input; // To display the input which was provided for the testcase which failed
            TextView output; // To display the actual output for the input
            TextView difference; // Description of the differences in the passed and actual output
            TextView result; // The result of the testcase
            TextView testcase; // To display number of testcase
            WebView differencesWebView;

            /**
             * The ids must exist in failed_testcase_row, otherwise the matching field is null and
             * binding fails.
             */
            public MyViewHolder(View view) {
                super(view);
                input = (TextView) view.findViewById(R.id.inputTextView);
                output = (TextView) view.findViewById(R.id.outpuTextView);
                difference = (TextView) view.findViewById(R.id.differencesTextView);
                result = (TextView) view.findViewById(R.id.resultTextView);
                testcase = (TextView) view.findViewById(R.id.testcaseTextView); // Mapping the views in the row to the ViewHolder members
                differencesWebView = (WebView) view.findViewById(R.id.differenceWebView);
            }
        }
    }
}
