/*
 * Shows the current design's variable names as draggable tiles in three containers (unassigned,
 * inputs, outputs) and sends the user's split to the server. onCreateView reads the names from the
 * design held by the Store singleton. It uses the truth-table lists, or the K-map assignment lists
 * when newInstance set the kmapPending argument, and keeps references to those lists in fields.
 * Each drop moves a tile's name from the list of the container it left to the list of the
 * container it entered. Submitting runs a VariableSubmission task that posts the lists, stores the
 * parsed Design reply in the Store and asks the host AttemptPage to reload.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is a variable assignment fragment.
 */
public class VariableAssignmentFragment extends Fragment {

   /**
    * Truth-table lists taken from the design in onCreateView. Drops edit them in place, and the
    * truth-table submission turns them into comma-joined strings. They are null until onCreateView
    * has run.
    */
   List<String> inputsSet;
    List<String> outputsSet;
    List<String> variablesSet;

    /**
     * K-map counterparts of the lists above. They are assigned only when kmapActive is set; in
     * truth-table mode they stay null and are never read.
     */
    List<String> kinputsSet;
    List<String> koutputsSet;
    List<String> kvariablesSet;
   /**
    * Set in onCreateView and read by every drop and by the submission. Once set it is never
    * cleared, so this instance keeps using the K-map lists from then on.
    */
   Boolean kmapActive = false;


    //Set by newInstance() so that this fragment's view shows the K-map variable assignment
    Boolean kmapPending = false;

    /**
     * Creates a new instance of the fragment whose arguments set kmapPending
     * @return the new fragment
     */

    public static VariableAssignmentFragment newInstance() {
        // An instance built with the plain constructor carries no arguments, so onCreateView
        // treats it as truth-table mode; only this factory turns K-map mode on.
        VariableAssignmentFragment fragment = new VariableAssignmentFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("kmapPending", true);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public  View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                              Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_variable_assignment, container,false);

        //set touch listeners that start dragging
        view.findViewById(R.id.myimage1).setOnTouchListener(new MyTouchListener());
        // Only the two fixed images from the layout get a touch listener here; the generated name
        // tiles get their own listener further down.
        view.findViewById(R.id.myimage2).setOnTouchListener(new MyTouchListener());


        /**
         * Submission result message box
         */
        LinearLayout error = (LinearLayout)view.findViewById(R.id.error);
        System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult()---->>"+Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());



        // The box reports the previous submission's result, which postExecute stored before the
        // reload. The text is matched by substring against three known server messages, and the
        // first match wins. The wrong-combination message gets the incorrect styling and the other
        // two get the correct styling. If the result is null or matches none of them, the box is
        // left as the layout defines it.
        if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() !=null  &&
                Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult()
                        .contains("Sorry you entered wrong combination. Try again Truth Table Variable Assignment.")) {
            TextView errorMesage = (TextView) view.findViewById(R.id.errorText);
            System.out.println("<------------------Inside Errors------------->");

            errorMesage.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            errorMesage.setBackground(getResources().getDrawable(R.drawable.purchase));
            errorMesage.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
            error.setVisibility(View.VISIBLE);

            }
            else if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() !=null &&
                Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult()
                        .contains("Truth Table Variables submitted Successfully. You Entered Correct combination. You can continue Truth Table.")) {



            TextView errorMesage = (TextView) view.findViewById(R.id.errorText);
            System.out.println("<------------------Inside Errors------------->");

            errorMesage.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            // Same box and text as the error case, but with the correct-answer drawable and
            // colour.
            errorMesage.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
            errorMesage.setTextColor(getResources().getColor(R.color.adaptive_correct));
            error.setVisibility(View.VISIBLE);

        }
        else if (Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult() !=null &&  Store.getInstance().secretCodeResponse.digitalComponent.design.getkMaps() != null &&
                Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult()
                        .contains("K Map Variables Submitted. K Map created based on variables. you can attend K Maps now.")) {



            // This K-map success branch needs the design to have K-maps as well; with the message
            // but no K-maps, no message is shown.
            TextView errorMesage = (TextView) view.findViewById(R.id.errorText);
            System.out.println("<------------------Inside Errors------------->");

            errorMesage.setText(Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
            errorMesage.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
            errorMesage.setTextColor(getResources().getColor(R.color.adaptive_correct));
            error.setVisibility(View.VISIBLE);

        }


        //Set the drag listeners
        view.findViewById(R.id.outputFrame).setOnDragListener(new MyDragListener());
        // These containers are drop targets. MyDragListener tells them apart by their string form,
        // not by reference.
        view.findViewById(R.id.inputFrame).setOnDragListener(new MyDragListener());

        /**
         * variables - names of the unassigned variables
         * inputs - names of the input variables
         * outputs - names of the output variables
         */
        List<String> variables = new ArrayList<String>();
        List<String> inputs = new ArrayList<String>();
        List<String> outputs = new ArrayList<String>();


       // Take the truth table variables, or the K-map variables after newInstance()
        kmapPending = getArguments() != null && getArguments().getBoolean("kmapPending");
        // These local lists only decide which tiles get created. The fields assigned further down
        // are the ones that drags change and that the submission reads.
        if (!kmapPending) {
            variables = Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables();
            inputs = Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables();
            outputs = Store.getInstance().secretCodeResponse.digitalComponent.design.getOutputVariables();
        }
        if (kmapPending) {
            // K-map mode: the displayed names come from the K-map assignment object. kmapActive
            // keeps the mode for this instance's drags and submission.
            variables = Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().unassignedVariables;
            inputs= Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().inputList;
            outputs= Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().outputList;
            // Cleared after use, but it is read again from the arguments on every onCreateView,
            // while kmapActive stays set.
            kmapPending = false;
            kmapActive = true;
        }

        /**
         * Lists updated while dragging variables
         */

        variablesSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables();
        System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables();--->"+Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables());
        // The truth-table lists are taken in both modes, so in K-map mode these fields are filled
        // but not used.
        inputsSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables();
        System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables()--->"+Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables());
        outputsSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getOutputVariables();

        // In K-map mode the tiles were built from the K-map lists. The drag lists must be those
        // same lists so that tile names and list contents still match at submission.
        if(kmapActive) {
            kvariablesSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().unassignedVariables;
            System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables();--->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getUnassignedTruthTableVariables());
            kinputsSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().inputList;
            System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables()--->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getInputVariables());
            koutputsSet = Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().outputList;
        }
            System.out.println("Store.getInstance().secretCodeResponse.digitalComponent.design.getOutputVariables()--->" + Store.getInstance().secretCodeResponse.digitalComponent.design.getOutputVariables());


        System.out.println("UnassignedTruthTableVariables()--->"+variables);
        System.out.println("InputVariables()--->"+inputs);
        System.out.println("OutputVariables()--->"+outputs);


        /**
         * Creates the view (text box) for
         * Variables
         * Separate text box for each variable
         */
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.variablesFrame);
        layout.setOnDragListener(new MyDragListener());
        TextView  text;
        // A fixed size in pixels, 120 wide by 100 high, shared by every tile in all three
        // containers, so it does not scale with screen density.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(120,100);
        // Creates one tile per name, in list order. Each tile is draggable through
        // MyTouchListener, and its text is the key the drop handler uses to find the name in the
        // lists. An empty list leaves the container with no tiles.
        for(int i=0;i<variables.size();i++)
        {

            text= new TextView(getContext());
            text = new TextView(getContext());
            text.setOnTouchListener(new MyTouchListener());
            text.setBackground(getResources().getDrawable(R.drawable.variabledesign));
            text.setText(variables.get(i));
            text.setLayoutParams(layoutParams);
            text.setTextColor(getResources().getColor(R.color.white));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            layout.addView(text);
        }

        /**
         * Creates the views for
         * Inputs
         */
        LinearLayout layoutInputs = (LinearLayout) view.findViewById(R.id.inputFrame);
        layout.setOnDragListener(new MyDragListener());
        // Same tile setup, placed in the inputs container so names already assigned as inputs show
        // there and can be dragged back out.
        for(int i=0;i<inputs.size();i++)
        {

            text= new TextView(getContext());
            text = new TextView(getContext());
            text.setOnTouchListener(new MyTouchListener());
            text.setBackground(getResources().getDrawable(R.drawable.variabledesign));
            text.setText(inputs.get(i));
            text.setLayoutParams(layoutParams);
            text.setTextColor(getResources().getColor(R.color.white));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            layoutInputs.addView(text);
        }

        /**
         * Creates the views for
         * Outputs
         */
        LinearLayout layoutOutputs = (LinearLayout) view.findViewById(R.id.outputFrame);
        layout.setOnDragListener(new MyDragListener());
        // Same tile setup for names already assigned as outputs.
        for(int i=0;i<outputs.size();i++)
        {

            text= new TextView(getContext());
            text = new TextView(getContext());
            text.setOnTouchListener(new MyTouchListener());
            text.setBackground(getResources().getDrawable(R.drawable.variabledesign));
            text.setText(outputs.get(i));
            text.setLayoutParams(layoutParams);
            text.setTextColor(getResources().getColor(R.color.white));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16);
            layoutOutputs.addView(text);
        }

        FloatingActionButton variableSubmit = (FloatingActionButton) view.findViewById(R.id.variableSubmit);

        // Asks for confirmation first. Only Yes starts the network task; No just closes the
        // dialog.
        variableSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Submit").
                        setMessage("Do you want to submit your kmap variable assignment?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the executor provided by Async. The activity is passed as the
                        // context that postExecute later uses to start TechDef on failure.
                        new VariableSubmission(getActivity(), 0).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    }
                }).setNegativeButton("No",null);
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // The dialog window is resized after show(). Copying the current attributes first
                // means only the width and height change.
                android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
                params.copyFrom(alertDialog.getWindow().getAttributes());
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

                // The width is a share of the screen width: 60 percent in landscape, 95 percent
                // otherwise. Integer division comes first, so a portrait width of 1080 gives
                // 1080/100 = 10, then 10*95 = 950 pixels rather than 1026.
                if(metrics.heightPixels < metrics.widthPixels){
                    params.width = (metrics.widthPixels/100)*60; // factor for landscape
                }
                else
                    params.width = (metrics.widthPixels/100)*95;
                params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(params);
            }
        });


        return view;
    }
    /**
     * Class to submit variable assignment fragment
     */
    class VariableSubmission extends Async {

        /**
         * Used only to start TechDef when the reply cannot be handled.
         */
        Context context;
        /**
         * Filled by background() from the HTTP reply. It stays null if the post throws
         * IOException, and postExecute then takes its error path.
         */
        String response = null;
        int position;
        public VariableSubmission(Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }
        @Override
        public void preExecute() {
        }



        /**
         * Builds form fields from the current lists and posts them with the session id from the
         * Store. The reply is kept in response rather than returned, since this method always
         * returns null.
         */
        @Override
        public String background() {

            // The mode decides the endpoint and the field names. Truth-table mode sends
            // inputVariables and outputVariables. K-map mode sends inputVariablesKMap and
            // outputVariablesKMap plus the latest truth and state table submissions.
            if(!kmapActive) {
                System.out.println("**********VariableSubmission*********");
                HashMap<String, String> postVars = new HashMap<String, String>();
                // A list is sent as its toString() with brackets and all spaces removed: [A, B]
                // becomes A,B and an empty list becomes an empty string. Spaces inside a name are
                // removed too.
                postVars.put("inputVariables", inputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
                postVars.put("component", Long.toString(Store.getInstance().secretCodeResponse.compid));
                postVars.put("problem", Store.getInstance().secretCodeResponse.digitalComponent.design.getProblemId());
                // Outputs get a trailing comma, so [F, G] is sent as F,G, and an empty output list
                // is sent as a lone comma.
                postVars.put("outputVariables", outputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + ",");
                postVars.put("action", "truthTableVariablesSumission");
                postVars.put("controller", "digitalComponent");
                postVars.put("contentFormat", "json");

                try {
                    response = HTTPUtil.post("/digitalComponent/truthTableVariablesSubmission", postVars, Store.getInstance().sessionId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                System.out.println("**********KmapSubmission*********");
                HashMap<String, String> postVars = new HashMap<String, String>();
                // Same string conversion as the truth-table branch, applied to the K-map lists.
                postVars.put("inputVariablesKMap", kinputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));
                System.out.println("input"+inputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", ""));

                postVars.put("component", Long.toString(Store.getInstance().secretCodeResponse.compid));
                postVars.put("problem", Store.getInstance().secretCodeResponse.digitalComponent.design.getProblemId());
                // Both latest table submissions are copied from the K-map assignment object
                // unchanged and sent back with the K-map lists.
                postVars.put("latestTruthTableSubmission",Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().latestTruthTableSubmission);
                postVars.put("latestStateTableSubmission",Store.getInstance().secretCodeResponse.digitalComponent.design.getKmapVariablesAssignment().latestStateTableSubmission);
                postVars.put("outputVariablesKMap", koutputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + ",");
                System.out.println("Output--->"+ outputsSet.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "") + ",");

                postVars.put("action", "kMapVariablesSubmission");
                postVars.put("controller", "digitalComponent");
                postVars.put("contentFormat", "json");

                try {
                    response = HTTPUtil.post("/digitalComponent/kMapVariablesSubmission", postVars, Store.getInstance().sessionId);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }


        /**
         * Runs after background(). Any exception here leads to TechDef with the raw reply. That
         * includes a null reply, malformed JSON that Gson rejects, or a host activity that is not
         * an AttemptPage.
         */
        @Override
        public String postExecute() {
            try {


                System.out.println("res = " + response);
                // The parsed reply replaces the whole stored design before anything else reads it.
                // The setSubmissionResult call below writes the same value back into that same
                // object. For a null response Gson returns null, which leaves the stored design as
                // it is and goes to the catch block.
                Design d = new Gson().fromJson(response, Design.class);
                if (d == null) {
                    throw new IllegalStateException("Empty response");
                }

                Store.getInstance().secretCodeResponse.digitalComponent.design = d;

                System.out.println("Attempt Code response 1= " + d.toString());
                // A reply with no result leaves the new design's result null, so none of the
                // message branches in onCreateView will match after the reload.
                if (d.getSubmissionResult() !=null) {
                    System.out.println("Inside if   --->Attempt Code response = " + d.toString());
                    Store.getInstance().secretCodeResponse.digitalComponent.design.setSubmissionResult(d.getSubmissionResult());
                    System.out.println("--->>>>>Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult-->"+Store.getInstance().secretCodeResponse.digitalComponent.design.getSubmissionResult());
                }



                // refreshFragment casts the host activity to AttemptPage. A different host throws
                // ClassCastException, which the catch below sends to TechDef.
                refreshFragment();
            } catch (Exception e) {
                e.printStackTrace();
                // TechDef receives the raw reply, which may be null, under the response extra.
                Intent intent = new Intent(context, TechDef.class);
                intent.putExtra("response", response);
                startActivity(intent);
            }
            return null;
        }
    }
    /**
     * Refresh activity
     **/
    public  void  refreshFragment()
    {
        /**
         * After sending your attempt to backend Refresh your activity (page)
         */
        System.out.println("**************************************************Refresh*********************");
        ((AttemptPage) getActivity()).execute();
    }

    /**
     * Fragment functionality to move variables from one place to another
     * Truth table/Inputs/Outputs
     */
    private final class MyTouchListener implements View.OnTouchListener {
        /**
         * Only ACTION_DOWN is handled. It starts a drag with the tile itself as local state, which
         * MyDragListener reads to know what was dropped. Returning false for every other action
         * passes those events on to the view's own handling.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // The clip data is empty because the drop handler never reads it; the tile travels
                // as local state instead.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                // The original tile is hidden while its shadow is dragged. The DROP or DRAG_ENDED
                // case makes it visible again.
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Listens on the three containers. It returns true for every event, which keeps it receiving
     * the rest of each drag after ACTION_DRAG_STARTED; only DROP and DRAG_ENDED do any work.
     */
    class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DROP:
                    // The dropped tile comes from the local state set in MyTouchListener, and
                    // owner is the container it sits in before the move.
                    View view = (View) event.getLocalState();
                    ViewGroup owner = (ViewGroup) view.getParent();

                    // The two mode branches differ only in which lists they edit. The name is
                    // removed from the list of the container the tile left and added to the list
                    // of the container it landed in, and the tile view moves the same way. Each
                    // container is identified by whether its toString() text contains its layout
                    // id name.
                    if (!kmapActive) {
                        // List.remove drops only the first matching name, so when names repeat,
                        // each drop moves one copy.
                        if (owner.toString().contains("inputFrame")) {
                            inputsSet.remove(((TextView) view).getText().toString());

                        }
                        if (owner.toString().contains("outputFrame")) {
                            outputsSet.remove(((TextView) view).getText().toString());

                        }
                        if (owner.toString().contains("variablesFrame")) {
                            variablesSet.remove(((TextView) view).getText().toString());

                        }

                        owner.removeView(view);

                        // v is the container that received the drop. Dropping onto the tile's own
                        // container removes and re-adds both the name and the tile, moving them to
                        // the end.
                        LinearLayout container = (LinearLayout) v;

                        System.out.println("container.getTransitionName()-->"+container);
                        if (container.toString().contains("inputFrame")) {
                            inputsSet.add(((TextView) view).getText().toString());

                        }
                        if (container.toString().contains("outputFrame")) {
                            outputsSet.add(((TextView) view).getText().toString());

                        }
                        if (container.toString().contains("variablesFrame")) {
                            variablesSet.add(((TextView) view).getText().toString());

                        }


                        // Adding only after removeView matters, because a view that still has a
                        // parent cannot be added to another ViewGroup.
                        container.addView(view);

                    }

                    // Edits the K-map lists, which onCreateView assigns only in K-map mode.
                    if (kmapActive) {
                        if (owner.toString().contains("inputFrame")) {
                            kinputsSet.remove(((TextView) view).getText().toString());

                        }
                        if (owner.toString().contains("outputFrame")) {
                            koutputsSet.remove(((TextView) view).getText().toString());

                        }
                        if (owner.toString().contains("variablesFrame")) {
                            kvariablesSet.remove(((TextView) view).getText().toString());

                        }

                        owner.removeView(view);

                        LinearLayout container = (LinearLayout) v;

                        System.out.println("container.getTransitionName()-->"+container);
                        if (container.toString().contains("inputFrame")) {
                            kinputsSet.add(((TextView) view).getText().toString());

                        }
                        if (container.toString().contains("outputFrame")) {
                            koutputsSet.add(((TextView) view).getText().toString());

                        }
                        if (container.toString().contains("variablesFrame")) {
                            kvariablesSet.add(((TextView) view).getText().toString());

                        }


                        container.addView(view);

                    }
                    System.out.println("inputHashSet--->"+inputsSet);
                    System.out.println("outputHashSet--->"+outputsSet);
                    System.out.println("variables--->"+variablesSet);

                    // Shows the tile again in its new container.
                    view.setVisibility(View.VISIBLE);
                    break;
                // Every listening container receives DRAG_ENDED, including after a drop outside
                // any container, so this case brings a tile back into view when no DROP happened.
                // Removing and re-adding the tile moves it to the end of its current container,
                // once for each listening container.
                case DragEvent.ACTION_DRAG_ENDED:
                    // Re-add the dragged view to its current parent and show it again
                    View dragged = (View) event.getLocalState();
                    ViewGroup parent = (ViewGroup) dragged.getParent();
                    parent.removeView(dragged);
                    parent.addView(dragged);
                    dragged.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        }
    }





}
