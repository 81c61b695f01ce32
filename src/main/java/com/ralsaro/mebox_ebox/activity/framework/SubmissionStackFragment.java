/*
 * Shows the signed-in user's submissions for the current component as a scrolling list of rows,
 * plus a pie chart of solved, attempted and untried problems. onCreateView inflates the layout,
 * keeps the chart, the total label, the scroll view and the theme color in fields, then starts
 * SubmissionStackAsync. The task's background step picks an endpoint from the component type held
 * in Store, posts with the session id and keeps the reply in its response field. onPostExecute
 * parses that reply into submissionStack, builds one row per submission and fills the chart and
 * total label. On any failure it opens TechDef with the raw reply.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Submission;
import com.ralsaro.mebox_ebox.dataobject.SubmissionStack;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubmissionStackFragment extends Fragment
{
    public CardView cardView;
    /**
     * Null until onPostExecute parses the reply; later steps in that method read it.
     */
    public SubmissionStack submissionStack;
    ScrollView scrollView;
    /**
     * Resolved from the theme in onCreateView; used as the text color of each problem name.
     */
    int primaryColor;
    public PieChart pieChart;
    public TextView totalProblemsTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.submission_stack_fragment, container, false);

        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        pieChart = view.findViewById(R.id.pieChart);
        totalProblemsTextView = view.findViewById(R.id.totalProblemsTextView);
        scrollView = view.findViewById(R.id.scrollView);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a color attribute is resolved to its final value, so
        // typedValue.data can be used directly as a color int.
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;
        // Started only after the views and color are cached, because onPostExecute reads pieChart,
        // totalProblemsTextView, scrollView and primaryColor. Each time the view is created, a new
        // task and a new request run.
        new SubmissionStackFragment.SubmissionStackAsync(getContext(),cardView,linearLayout).execute(null,null,null);

        return view;
    }

    /**
     * Fetches the stack off the main thread and renders it on the main thread; the rendering reads
     * and writes fields of the enclosing fragment.
     */
    class SubmissionStackAsync extends AsyncTask<String, String, String> {
        Context context;
        String response;
        LinearLayout linearLayout;

        /**
         * Keeps the context used to build row views.
         */
        public SubmissionStackAsync(Context context, CardView cardView, LinearLayout onLayout) {
            this.context = context;
            this.linearLayout = onLayout;
        }



        @Override
        protected String doInBackground(String... arg) {
            // Every request asks for JSON; the id key differs by type: id for project and contest
            // components, compid for dbms components.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("contentFormat", "json");
            try {
                // Only these three component types send a request. For any other type, response
                // stays null and onPostExecute ends in its catch branch.
                if (Store.getInstance().secretCodeResponse.getComponentType().equals("projectComponent"))
                {
                    map.put("id",  Store.getInstance().secretCodeResponse.projectComponent.id);
                    response = HTTPUtil.post("/projectComponent/userSubmissions",map, Store.getInstance().sessionId);
                }
                else if (Store.getInstance().secretCodeResponse.getComponentType().equals("dbmsComponent"))
                {
                    map.put("compid", Store.getInstance().secretCodeResponse.dbmsComponent.getId());
                    response = HTTPUtil.post("/dbmsComponent/userSubmissions", map, Store.getInstance().sessionId);
                }
                else if (Store.getInstance().secretCodeResponse.getComponentType().equals("contestComponent"))
                {
                    map.put("id", Store.getInstance().secretCodeResponse.contestComponent.getId());
                    response = HTTPUtil.post("/contestComponent/userSubmissions",map, Store.getInstance().sessionId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The reply travels through the response field rather than the return value, which is
            // why onPostExecute reads the field and not its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(String resposne) {

            // A fragment left before the reply came has no screen to fill; its new view loads again.
            if (!isAdded()) {
                return;
            }
            try {
                Gson gson = new Gson();
                // Gson returns null for a null reply, so after a failed request the size() call
                // below throws and control jumps to the catch block.
                submissionStack = gson.fromJson(response, SubmissionStack.class);


                // Rows collect in subLayout, which is attached to the scroll view only when there
                // is at least one submission; an empty list leaves the scroll view as inflated.
                LinearLayout subLayout = new LinearLayout(context);
                subLayout.setOrientation(LinearLayout.VERTICAL);




                if(submissionStack.getSubmissionList().size() > 0)
                {
                    for(int i = 0; i < submissionStack.getSubmissionList().size(); i++)
                    {
                        Submission submission = submissionStack.getSubmissionList().get(i);

                        LinearLayout rowLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are raw pixel values, not density-scaled.
                        lp.setMargins(5, 15, 5,10);
                        rowLayout.setLayoutParams(lp);

                        TextView problemNameView = new TextView(context);
                        TextView statusView = new TextView(context);
                        TextView timeView = new TextView(context);

                        problemNameView.setText(submission.getProblemName());
                        problemNameView.setGravity(Gravity.LEFT);
                        // Width 0 with weight 1, shared by all three cells, splits each row into
                        // equal thirds for name, status and time.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                        problemNameView.setLayoutParams(llp);
                        problemNameView.setTextSize(13);
                        problemNameView.setTextColor(primaryColor);


                        statusView.setText(submission.getSubmissionStatus());
                        statusView.setGravity(Gravity.CENTER);
                        statusView.setTextColor(13);
                        statusView.setLayoutParams(llp);
                        // Color is chosen by substring, in this order: text containing Accepted
                        // uses solvedColor, Wrong Answer uses notAttemptedColor, and anything else
                        // uses attemptedColor. A status containing both words therefore counts as
                        // accepted.
                        if(submission.getSubmissionStatus().contains("Accepted"))
                        {
                            statusView.setTextColor(context.getResources().getColor(R.color.solvedColor));
                        }
                        else if(submission.getSubmissionStatus().contains("Wrong Answer"))
                        {
                            statusView.setTextColor(context.getResources().getColor(R.color.notAttemptedColor));
                        }
                        else
                            statusView.setTextColor(context.getResources().getColor(R.color.attemptedColor));

                        // Received time is shown as the server sent it, right-aligned in the last
                        // third.
                        timeView.setText(submission.getReceivedTime());
                        timeView.setGravity(Gravity.RIGHT);
                        timeView.setTextSize(13);
                        timeView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                        timeView.setLayoutParams(llp);

                        rowLayout.addView(problemNameView);
                        rowLayout.addView(statusView);
                        rowLayout.addView(timeView);

                        subLayout.addView(rowLayout);
                    }

                    // The scroll view receives a single child holding every row.
                    scrollView.addView(subLayout);
                }


                // Percentages of the total, parsed from strings in the reply. With total 10,
                // attempted 6 and solved 4: arr[0] (solved) is 40, arr[1] (attempted but unsolved)
                // is 20 and arr[2] (not attempted) is 40. parseFloat throws on a missing or
                // non-numeric count, which also lands in the catch block.
                Float[] arr = new Float[3];

                Float total = Float.parseFloat(submissionStack.getTotalProblems());
                Float attempted = Float.parseFloat(submissionStack.getAttemptedCount());
                Float completed= Float.parseFloat(submissionStack.getSolvedCount());
                arr[2] = (total-attempted)/total;
                arr[2] = arr[2]*100;

                arr[1] = (attempted-completed)/total;
                arr[1] = arr[1]*100;
                arr[0] = completed/total;
                arr[0] = arr[0]*100;


                List<PieEntry> pieEntries = new ArrayList<>();
                // The color int passed second is stored as the entry's data object. The drawn
                // slice colors come from setColors below, in the same solved, attempted,
                // not-attempted order.
                pieEntries.add(new PieEntry(arr[0] , getResources().getColor(R.color.solvedColor)));//Completed
                pieEntries.add(new PieEntry( arr[1], getResources().getColor(R.color.activeColor)));//Attempted
                pieEntries.add(new PieEntry( arr[2], getResources().getColor(R.color.notAttemptedColor)));//Not Attempted


                // The dataset label is the solved percentage; the legend is disabled below, so the
                // label is not drawn.
                PieDataSet pieDataSet = new PieDataSet(pieEntries,String.valueOf(arr[0]));
                pieDataSet.setColors(
                        getResources().getColor(R.color.solvedColor),
                        getResources().getColor(R.color.activeColor),
                        getResources().getColor(R.color.notAttemptedColor)
                );

                pieChart.setHoleRadius(55f);
                pieChart.setRotationEnabled(false);
                pieChart.setTransparentCircleRadius(0f);
                // Rotation and touch are off, so the chart is display-only.
                pieChart.setTouchEnabled(false);


                // "#.##" keeps at most two decimals and drops trailing zeros: 33.3333 becomes
                // 33.33, and 40.0 becomes 40, so the center reads 40%.
                DecimalFormat df = new DecimalFormat("#.##");
                System.out.println("Completed = " + df.format(arr[0]));
                pieChart.setCenterText(df.format(arr[0])+ "%");
                pieChart.getDescription().setEnabled(false);
                pieChart.getLegend().setEnabled(false);

                pieChart.setCenterTextSize(20);
                pieChart.setCenterTextColor(getResources().getColor(R.color.midGreyBgColor));

                PieData pieData = new PieData(pieDataSet);
                // With slice values hidden, the center percentage is the only number drawn on the
                // chart.
                pieDataSet.setDrawValues(false);
                pieChart.setData(pieData);
                // Forces a redraw with the new data.
                pieChart.invalidate();


                totalProblemsTextView.setText("Total Problems - " + submissionStack.getTotalProblems());
            } catch (Exception e) {
                // Any failure above, from a missing reply to a bad count, opens TechDef and passes
                // the raw reply (null after a failed request) as the response extra.
                Intent i = new Intent(getActivity(), TechDef.class);
                i.putExtra("response", response);
                startActivity(i);
                e.printStackTrace();
            }

        }


    }
}
