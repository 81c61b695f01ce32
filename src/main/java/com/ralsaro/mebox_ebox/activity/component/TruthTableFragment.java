/*
 * Builds an editable truth table from the design held in the shared Store singleton and sends the
 * typed outputs to the server. onCreateView reads the input names, output names and input rows
 * from the stored truth table. It renders a bold header row, then one row per input combination
 * with a numeric EditText for each output, and shows the last submission result when it reports
 * success or failure. Tapping submit copies the EditTexts into the data field through submitTable
 * and then asks for confirmation. On Yes, VariableSubmission posts data in the background, stores
 * the returned Design in the Store and calls refreshFragment, or opens TechDef if handling the
 * reply throws.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.AttemptPage;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Design;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;

public class TruthTableFragment extends Fragment {
    /**
     * Column counts and row count copied from the stored truth table; onCreateView sets them, and
     * submitTable and VariableSubmission.background use them as the bounds of the output grid.
     */
    int inputCount;
    int outputCount;
    int entries;
    /**
     * Snapshot of the typed outputs, sized entries by outputCount, filled by submitTable and read
     * later on the background thread by VariableSubmission.
     */
    String[][] data;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_truth_table, container, false);
        // Number of inputs and outputs, used as the table bounds
        inputCount = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getInputList().size();
        outputCount = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList().size();
        entries = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getNumEntries();
        System.out.println("inputCount--->>>>" + inputCount);
        System.out.println("outputCount--->>>>" + outputCount);
        System.out.println("entries--->>>>" + entries);


        LinearLayout errorLayout = (LinearLayout) view.findViewById(R.id.errorTruthTable);
        // The message is matched by substring, so any result text containing one of these two
        // phrases selects the styling; any other text, or null, leaves errorLayout as the layout
        // file defines it.
        if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() != null && Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult().contains("Sorry your truth table is wrong. Try again Truth Table.")) {
            TextView errorText = (TextView) view.findViewById(R.id.errorTextTruthTable);
            System.out.println("<------------------Inside Errors------------->");
            errorText.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());

            errorText.setBackground(getResources().getDrawable(R.drawable.purchase));
            errorText.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
            errorLayout.setVisibility(view.VISIBLE);
        } else if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() != null && Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult().contains("Truth Table submitted Successfully.")) {
            TextView errorTextSuccess = (TextView) view.findViewById(R.id.errorTextTruthTable);
            System.out.println("<------------------Inside Errors------------->");
            errorTextSuccess.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            errorTextSuccess.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
            errorTextSuccess.setTextColor(getResources().getColor(R.color.adaptive_correct));
            errorLayout.setVisibility(view.VISIBLE);
        }

        final List<String> INPUT_LIST = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getInputList();
        final List<String> OUTPUT_LIST = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getOutputList();
        List<List<String>> INPUT_VAR_LIST = Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getInputVariablesList();

        final TableLayout table = (TableLayout) view.findViewById(R.id.truthTable);
        // One row for the header plus one per entry, and one column per input and output name; for
        // example, 2 inputs, 1 output and 4 entries gives a 5 by 3 grid.
        int[] truthtableViewbounds = {Store.getInstance().secretCodeResponse.digitalComponent.design.getTruthTable().getNumEntries() + 1, inputCount + outputCount};
        TextView[][] truthTableView = (TextView[][]) Array.newInstance(TextView.class, truthtableViewbounds);

        // Only the output cells are editable, so this grid has no header row and is indexed by k,
        // the count of data rows built so far.
        int[] inputBounds = {entries, this.outputCount};
        final EditText[][] truthTableViewOutput = (EditText[][]) Array.newInstance(EditText.class, inputBounds);

        // The first pass builds the header and the second builds all data rows at once; because
        // the data branch also advances i, the for loop never runs a third pass. If inputCount +
        // outputCount is 0, the while body never runs, so no rows are built and no submit listener
        // is attached.
        for (int i = 0; i < 2; i++) {
            System.out.println("value of i----->" + i);
            int k = 0;
            int j = 0;
            // Only the header branch advances j cell by cell; both branches end by forcing j to
            // the column total, so each pass runs the while body once.
            while (j < inputCount + outputCount) {
                if (i == 0) {
                    final TableRow row = new TableRow(getContext());
                    final TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(params);
                    row.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Header columns are filled left to right, inputs first and outputs after,
                    // which fixes the column order that the data rows must follow.
                    for (String data : INPUT_LIST) {
                        truthTableView[i][j] = new TextView(getContext());
                        truthTableView[i][j].setTypeface(null, Typeface.BOLD);
                        truthTableView[i][j].setPadding(60, 20, 60, 20);
                        truthTableView[i][j].setGravity(Gravity.CENTER);
                        truthTableView[i][j].setTextSize(16);
                        row.setLayoutParams(getLayoutParams());
                        truthTableView[i][j].setText(data);
                        System.out.println("input j----->" + j);
                        row.addView(truthTableView[i][j]);
                        j++;

                    }
                    for (String data : OUTPUT_LIST) {
                        truthTableView[i][j] = new TextView(getContext());
                        row.setLayoutParams(getLayoutParams());

                        truthTableView[i][j].setTypeface(null, Typeface.BOLD);
                        truthTableView[i][j].setPadding(60, 20, 60, 20);
                        truthTableView[i][j].setGravity(Gravity.CENTER);
                        truthTableView[i][j].setTextSize(16);
                        truthTableView[i][j].setText(data);
                        System.out.println("input j----->" + j);
                        row.addView(truthTableView[i][j]);
                        j++;

                    }
                    table.addView(row);
                } else {

                    // Each inner list holds the input values of one row of the table; the row is
                    // added to the table even when the list is empty.
                    for (List<String> dataList : INPUT_VAR_LIST) {
                        {
                            TableRow row = new TableRow(getContext());
                            final TableRow.LayoutParams params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT);
                            row.setGravity(Gravity.CENTER_HORIZONTAL);

                            row.setLayoutParams(params);

                            System.out.print("List size---->" + dataList.size());
                            // An empty list yields a blank row with no output cells and does not
                            // advance k, so k counts only rows that have editable cells.
                            if (!dataList.isEmpty()) {
                                for (int m = 0; m < dataList.size(); m++) {
                                    // Labels are stored in row i of truthTableView, and i grows by
                                    // one per non-empty list, so the stored truth table should
                                    // have at most entries non-empty lists to stay inside both
                                    // grids.
                                    truthTableView[i][m] = new TextView(getContext());
                                    truthTableView[i][m].setTextSize(16);
                                    truthTableView[i][m].setBackground(getResources().getDrawable(R.drawable.table_border));
                                    truthTableView[i][m].setGravity(Gravity.CENTER);
                                    truthTableView[i][m].setPadding(60, 20, 60, 20);
                                    row.setLayoutParams(getLayoutParams());
                                    truthTableView[i][m].setText(dataList.get(m));
                                    System.out.println("input value--->" + dataList.get(m) + "i---->" + i);
                                    row.addView(truthTableView[i][m]);

                                }

                                for (int l = 0; l < this.outputCount; l++) {

                                    final LinearLayout layout = new LinearLayout(getContext());
                                    layout.setGravity(Gravity.CENTER);
                                    // A fixed 100 pixel cell keeps every output column the same
                                    // width, whatever the EditText holds.
                                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(100, TableRow.LayoutParams.MATCH_PARENT);
                                    truthTableViewOutput[k][l] = new EditText(getContext());
                                    truthTableViewOutput[k][l].setGravity(Gravity.CENTER_HORIZONTAL);
                                    truthTableViewOutput[k][l].setPadding(0,0,0,0);
                                    truthTableViewOutput[k][l].setWidth(100);
                                    truthTableViewOutput[k][l].setLayoutParams(layoutParams);
                                    truthTableViewOutput[k][l].setMaxLines(1);
                                    truthTableViewOutput[k][l].setLines(1);
                                    // Restricts the keyboard to digits, matching the numeric
                                    // values a truth table output holds.
                                    truthTableViewOutput[k][l].setInputType(InputType.TYPE_CLASS_NUMBER);
                                    layout.addView(truthTableViewOutput[k][l]);
                                    row.addView(layout);
                                }
                                // Moves the output grid to its next row and also advances i, which
                                // both places the next labels in the next truthTableView row and
                                // ends the outer for loop once the current pass finishes.
                                k++;
                                j = inputCount + outputCount;
                                i++;
                            }
                            table.addView(row);
                        }
                    }
                    // Guarantees the while loop exits even when every input list was empty and the
                    // increment above never ran.
                    j = inputCount + outputCount;
                }

                // The listener is set once per pass, so the second assignment replaces the first
                // with identical behaviour.
                FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.tableSubmit);
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Values are captured when submit is tapped, before the dialog, so edits
                        // made while the dialog is open are not sent.
                        submitTable(truthTableViewOutput);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
                        builder.setTitle("Submit")
                                .setMessage("Do you want to submit your kmap truth table?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        new VariableSubmission(getActivity(), 0).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                                    }
                                })
                                .setNegativeButton("No", null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;

                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        // Starting from the dialog's current window attributes keeps everything
                        // except the width and height set below.
                        layoutParams.copyFrom(dialog.getWindow().getAttributes());
                        // Integer division truncates first: a 1080 pixel wide portrait screen
                        // gives 1080 / 100 = 10, times 95 = 950 pixels; a 2000 pixel wide
                        // landscape screen gives 20 times 60 = 1200.
                        if (height < width) {
                            layoutParams.width = width / 100 * 60;
                        } else {
                            layoutParams.width = width / 100 * 95;
                        }

                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setAttributes(layoutParams);

                    }
                });
            }

        }
        return view;
    }

    /**
     * Delegates to the hosting AttemptPage, so this fragment must be attached to that activity
     * when a submission completes.
     */
    public void refreshFragment() {
        System.out.println("**************************************************Refresh*********************");
        ((AttemptPage) getActivity()).execute();
    }

    /**
     * A fresh object is returned on each call because one LayoutParams instance should not be
     * shared between views.
     */
    private TableRow.LayoutParams getLayoutParams() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);

        return params;
    }

    /**
     * Posts the snapshot in data and applies the server's reply; background runs off the UI thread
     * and postExecute handles the response afterwards.
     */
    class VariableSubmission extends Async {

        String response = null;
        Context context;
        int position;

        public VariableSubmission(Context activity, int position) {
            super(activity);
            this.context = activity;
            this.position = position;
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {

            HashMap<String, String> postDataParams = new HashMap<>();


            //inputs[row][column]
            for (int i = 0; i < entries; i++) {
                for (int j = 0; j < outputCount; j++) {
                    // Each cell gets its own key built from row and column, so row 2 output 0 is
                    // sent as ttout-2-0 with the value typed in that cell.
                    postDataParams.put("ttout-" + (i) + "-" + (j), data[i][j]);
                }
            }
            postDataParams.put("component", Long.toString(Store.getInstance().secretCodeResponse.compid));
            postDataParams.put("action", "submitTruthTable");
            postDataParams.put("controller", "digitalComponent");
            postDataParams.put("problem", Store.getInstance().secretCodeResponse.digitalComponent.design.getProblemId());

            postDataParams.put("contentFormat", "json");


            try {
                // On an IOException the stack trace is printed and response stays null, which
                // postExecute then handles through its null path.
                this.response = HTTPUtil.post("/digitalComponent/submitTruthTable", postDataParams, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        public String postExecute() {
            System.out.println("res = " + response);
            Gson gson = new Gson();


            try {
                // Any parse failure, the null case or an error raised later in this block,
                // including from refreshFragment, ends in the catch below.
                Design responses = gson.fromJson(response, Design.class);
                // A response that parses to null leaves the stored design as it is and lands in
                // the catch branch. Otherwise the stored design is replaced.
                if (responses == null) {
                    throw new IllegalStateException("Empty response");
                }
                // The whole stored design is replaced, so the next onCreateView reads the truth
                // table and submission result from the server's reply.
                Store.getInstance().secretCodeResponse.digitalComponent.design = responses;
                if (responses.getSubmissionResult() != null) {
                    System.out.println("Inside if   --->Attempt Code response = " + responses.toString());
                    Store.getInstance().secretCodeResponse.digitalComponent.design.setSubmissionResult(responses.getSubmissionResult());
                    System.out.println("--->>>>>Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult-->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
                }
                // Reloading through the activity rebuilds this view so the new submission result
                // is shown.
                refreshFragment();

            } catch (Exception e) {
                e.printStackTrace();
                // The raw response text is passed as an extra so TechDef receives whatever the
                // server returned, including null.
                Intent i = new Intent(context, TechDef.class);
                i.putExtra("response", response);
                context.startActivity(i);
            }
            return null;

        }
    }

    /**
     * Rebuilds data on every tap, so a second submit replaces the previous snapshot rather than
     * merging with it.
     */
    private void submitTable(EditText[][] truthTableViewOutput) {
        int[] dataValue = {entries, outputCount};
        data = (String[][]) Array.newInstance(String.class, dataValue);
        for (int i = 0; i < entries; i++) {
            for (int j = 0; j < outputCount; j++) {
                // A row that onCreateView never built is null here and is sent as empty.
                data[i][j] = truthTableViewOutput[i][j] == null ? "" : truthTableViewOutput[i][j].getText().toString();
            }
        }

        // Only logs the snapshot row by row; data is already complete at this point.
        for (int i = 0; i < entries; i++) {
            for (int j = 0; j < outputCount; j++) {

                System.out.println("i->" + i + "j->" + j + "data[i][j]--->" + data[i][j]);
            }

        }
    }
}
