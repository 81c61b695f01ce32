/*
 * Builds a fragment's screen for a coding exercise from the component held in the Store singleton.
 * onCreateView picks a layout by the component's numeric type: a drag-to-reorder list of program
 * lines (3, 10), the subtype-driven CCC exercises (15), several programs switched by buttons (2,
 * 9), highlighted code (1, 6), fill-in-the-blank code (4, 11) or a single query (8). Most line
 * rendering is handed to a Functions instance. Each branch opens the requirement dialog through
 * display and adds a hint icon that reopens it. The views that hold answers are published either
 * to the Store or, for generated workspaces, to the static maps keyed by the file names that
 * newInstance put into the arguments.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.ScodhvestComponent;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ProgramFragment extends Fragment {

    private int displayWidth;
    /**
     * Theme colour resolved from R.attr.primaryColor by hintmenu and onCreateView. display reads
     * it for the dialog's Ok button and the type 2/9 buttons read it for their resting colour, so
     * it stays 0 until one of those two methods has run.
     */
    int primaryColor;


    /**
     * Shared by every instance of the fragment and keyed by the "fileName" argument, so each
     * generated-workspace file keeps its own reorder layout here. A second fragment for the same
     * file name replaces the earlier entry.
     */
    public static HashMap<String, DragLinearLayout> type3AnswerMap=new HashMap<>();
    /**
     * The fill-in EditText array of each generated-workspace file, keyed by the "fileNameFillupID"
     * argument. It is the same array object that was passed to FillUpProgram.
     */
    public static HashMap<String, EditText[]> type4AnswerMapEditTexts=new HashMap<>();
    /**
     * Flag list of each generated-workspace fill-in file, keyed by the "fileNameFlagMap" argument.
     */
    public static HashMap<String, List<String>> type4AnswerMapFlagList=new HashMap<>();
    /**
     * Program lines of each generated-workspace fill-in file, keyed by the "fileName" argument, so
     * they can be matched with the EditTexts stored under the related key.
     */
    public static HashMap<String, List<String>> type4AnswerMapProgramList=new HashMap<>();

    /**
     * Makes the right-aligned hint icon that the callers wire to display. As a side effect it
     * resolves the theme's primaryColor into the field, so calling it before display gives the
     * dialog button its colour.
     */
    public  ImageView hintmenu(Context context){
        ImageView hintmenu = new ImageView(context);
        hintmenu.setBackgroundResource(R.drawable.hint);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.gravity = Gravity.RIGHT;
        hintmenu.setLayoutParams(hintParams);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;
        return hintmenu;
    }
    /**
     * Shows the component's HTML description as a non-cancelable "Requirement" dialog. It does
     * nothing when the description is null, which matches the callers adding the hint icon only
     * when a description exists.
     */
    public void display(Context context){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
        String html = Store.getInstance().secretCodeResponse.scodhvestComponent.description;
        if (html == null)
            return;

        builder1.setTitle("Requirement");
        // Html.fromHtml with a mode flag exists only from API 24 (N), so older devices use the
        // one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            builder1.setMessage(Html.fromHtml(html , Html.FROM_HTML_MODE_LEGACY));
        }
        else
        {
            builder1.setMessage(Html.fromHtml(html));
        }
        // With setCancelable(false) the dialog can be closed only with Ok, whose listener cancels
        // it.
        builder1.setCancelable(false)
                .setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });




        final AlertDialog alertDialog = builder1.create();
        // The window attributes are copied and changed only after show(), because the dialog's
        // window is set up by then and setAttributes applies to the visible dialog.
        alertDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Landscape (height below width) gets 60% of the width and portrait gets 95%. The division
        // happens first, so the remainder is dropped: a 1920 px landscape width gives 1920/100 =
        // 19, and 19 * 60 = 1140 px.
        if (metrics.heightPixels<metrics.widthPixels)
            lp.width = metrics.widthPixels / 100 * 60;
        else
            lp.width = metrics.widthPixels / 100 * 95;

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
        // getButton is called after show(), once the dialog's buttons exist. The null check guards
        // the recolouring.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (nbutton != null) {

            nbutton.setTextColor(primaryColor);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle. Branches that read "programList" or the
     * file-name arguments need the generated-workspace overloads instead.
     */
    public static ProgramFragment newInstance() {
        Bundle args = new Bundle();
        ProgramFragment fragment = new ProgramFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ProgramFragment newInstance(HashMap<String, List<String>> programList)
    {
        Bundle args = new Bundle();
        ProgramFragment fragment = new ProgramFragment();
       // Each pass writes the same two keys, so the bundle keeps only the map entry visited last.
       // With a one-entry map, that is the entry. The value is cast, so it must really be an
       // ArrayList or the cast throws ClassCastException.
       for(String keys : programList.keySet()){
           args.putString("fileName",keys);
            args.putStringArrayList("programList", (ArrayList<String>) programList.get(keys));}
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Packs the program, fill-up id and flag id lists for one file under separate file-name keys.
     * onCreateView's type 4/11 branch reads these keys back when generatedWorkspace is true.
     */
    public static ProgramFragment newInstance(HashMap<String, List<String>> programList,HashMap<String, List<String>> fillUpIDList,HashMap<String, List<String>> flagIdList) {
        Bundle args = new Bundle();
        ProgramFragment fragment = new ProgramFragment();
        // As in the single-map overload, each loop overwrites its keys, so every map is expected
        // to hold a single file's entry, and each value must be an ArrayList for the cast.
        for(String keys : programList.keySet()){
            args.putString("fileName",keys);
            args.putStringArrayList("programList", (ArrayList<String>) programList.get(keys));}
        for(String keys : fillUpIDList.keySet()){
            args.putString("fileNameFillupID",keys);
            args.putStringArrayList("fillUpIdList", (ArrayList<String>) fillUpIDList.get(keys));}
        for(String keys : flagIdList.keySet()){
            args.putString("fileNameFlagMap",keys);
            args.putStringArrayList("flagIdList", (ArrayList<String>) flagIdList.get(keys));}
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the view tree for the current Store component. Most branches return the ScrollView;
     * the type 2/9 branch returns its own outer layout, which holds the ScrollView inside it. The
     * container argument is dereferenced in several branches, so this expects a parent view group.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Functions functions=new Functions();
        ScodhvestComponent component = Store.getInstance().secretCodeResponse.scodhvestComponent;
        int type=component.type;
        ScrollView scrollView=new ScrollView(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TypedValue typedValue = new TypedValue();

        // Resolves primaryColor before any branch runs, so the display calls below and the type
        // 2/9 buttons see the theme colour.
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;
        // Reorder exercise: every program line becomes its own card in a DragLinearLayout inside
        // the ScrollView, and the line order on screen is the answer.
        if(type==3 || type==10){
            container.setBackgroundResource(R.color.lightGreyBgColor);
            int finalMeasuredWidth =getDisplayWidth();


            DragLinearLayout container1 = new DragLinearLayout(getActivity());
            container1.setId(R.id.container);
            // Gives the drag layout the enclosing ScrollView, which it is passed so it can work
            // while the content scrolls.
            container1.setContainerScrollView(scrollView);

            final List<String> programCount=new ArrayList<String>();
            int counter;
            List<String> programList;
            // A generated workspace takes its lines for this one file from the arguments set in
            // newInstance. Otherwise the component's own programList is used. The null check comes
            // first because generatedWorkspace is compared as a Boolean object.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!=null && Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace==true) {
                programList = getArguments().getStringArrayList("programList");
                counter=programList.size();

            }
            else {
                counter = Store.getInstance().secretCodeResponse.scodhvestComponent.programList.size();
                programList=Store.getInstance().secretCodeResponse.scodhvestComponent.programList;
            }
            LinearLayout linearLayout1 = new LinearLayout(getActivity());
            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
            // Weight sum 100 lets the instruction text take 95 parts of the header row, with the
            // hint icon beside it.
            linearLayout1.setWeightSum(100);

            CardView cardView1 = new CardView(getActivity());
            LinearLayout.LayoutParams cardparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardparams.setMargins(getResources().getDimensionPixelSize(R.dimen.cardview_margin_left),getPixelValue(getActivity(),15),getResources().getDimensionPixelSize(R.dimen.cardview_margin_left), getPixelValue(getActivity(),15));
            cardView1.setLayoutParams(cardparams);
            cardView1.setBackgroundColor(Color.WHITE);
            cardView1.setCardElevation(0);
            TextView textView = new TextView(getActivity());
            textView.setText("Long Press to Reorder the Program");

            textView.setTypeface(Typeface.SANS_SERIF);
            finalMeasuredWidth = finalMeasuredWidth - 30;
            textView.setWidth(finalMeasuredWidth);
            textView.setPadding(15, 15, 0, 15);
            textView.setTextSize(18.0f);
            LinearLayout.LayoutParams txtparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 95f);
            textView.setLayoutParams(txtparams);
            textView.setTextColor(primaryColor);
            textView.setGravity(Gravity.LEFT);
            textView.setBackgroundColor(Color.WHITE);


            linearLayout1.addView(textView);

            ImageView hintmenu1 = new ImageButton(getActivity());
            hintmenu1.setVisibility(View.INVISIBLE);
            hintmenu1.setPadding(20,0,0,0);
            // These params are reused below by the status row and its text. The ImageButton they
            // are set on is never added to a layout.
            LinearLayout.LayoutParams hintParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hintParams1.setMargins(8,20,20,8);
            hintmenu1.setLayoutParams(hintParams1);

            // The condition `!adaptiveMode==false` holds when adaptiveMode is true. The status row
            // appears only when adaptiveMode is true and the component records a result. It
            // becomes child 0 of the drag layout, which is why dragActivity starts at index 2
            // under the same condition.
            if (!Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==false && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect!=null) {
                LinearLayout templayout1=new LinearLayout(getActivity());
                templayout1.setLayoutParams(hintParams1);
                templayout1.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                templayout1.setPadding(0,10,0,10);
                TextView statusText1=new TextView(getActivity());
                statusText1.setLayoutParams(hintParams1);
                statusText1.setGravity(Gravity.CENTER);
                statusText1.setPadding(2,2,2,2);
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect){
                    statusText1.setText("CORRECT ANSWER");
                    statusText1.setTextColor(getResources().getColor(R.color.adaptive_correct));
                    statusText1.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
                }
                else {
                    // Only types 10 and 3 reach this branch, so one of the two wrong-answer texts
                    // is always set.
                    if(type==10) {
                        statusText1.setText("WRONG ANSWER");
                    }
                    else if(type==3){
                        statusText1.setText("WRONG ANSWER-CHECK OBSERVATION");
                    }
                    statusText1.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
                    statusText1.setBackground(getResources().getDrawable(R.drawable.purchase));
                }

                templayout1.addView(statusText1);
                container1.addView(templayout1);
            }

            ImageView hintmenu2 = hintmenu(getActivity());
            hintmenu2.setPadding(20,0,0,0);
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
                linearLayout1.addView(hintmenu2);


            // Opens the requirement dialog as soon as the view is built. The hint icon reopens it
            // on demand.
            display(getActivity());

            hintmenu2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    display(getActivity());

                }
            });
            cardView1.addView(linearLayout1);
            container1.addView(cardView1);



            // One TextView per program line. The array length equals programList.size(), which is
            // also the loop bound.
            final TextView textViews[] = new TextView[counter];


            // Children are added in list order after the header rows, so the starting on-screen
            // order is the order of programList.
            for (int i = 0; i < programList.size(); ++i) {
                final CardView cardView = new CardView(getActivity());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                cardView.setContentPadding(10, 5, 5, 0);
                cardView.setCardBackgroundColor(getResources().getColor(R.color.lightGreyBgColor));
                cardView.setLayoutParams(lp);


                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.WHITE);
                shape.setStroke(0,Color.GRAY);

                GradientDrawable shape1 = new GradientDrawable();
                shape1.setColor(Color.WHITE);
                shape1.setStroke(0,Color.GRAY);
                textViews[i]=new TextView(getActivity());
                // Program lines are rendered as HTML, with the same API 24 split as in display.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    textViews[i].setText(Html.fromHtml(programList.get(i).toString(), Html.FROM_HTML_MODE_LEGACY));
                }
                else
                {
                    textViews[i].setText(Html.fromHtml(programList.get(i).toString()));
                }

                textViews[i].setPadding(35,10, 10, 10);

                LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                textViews[i].setLayoutParams(textViewParams);
                textViews[i].setTextSize(14.0f);
                textViews[i].setGravity(Gravity.CENTER_VERTICAL);
                if(i%2==0) {
                    textViews[i].setBackground(shape);
                    textViews[i].setTextColor(Color.BLACK);
                }
                else {
                    textViews[i].setBackground(shape1);
                    textViews[i].setTextColor(Color.BLACK);
                }

                cardView.addView(textViews[i]);
                container1.addView(cardView);
            }

            // findViewById also checks the view's own id, so this returns container1 itself, which
            // was given R.id.container above.
            DragLinearLayout ll = (DragLinearLayout) container1.findViewById(R.id.container);
            dragActivity(ll);
            // The finished drag layout is published so the answer order can be read later: per
            // file name in the static map for generated workspaces, otherwise as the Store's
            // single type3Layout.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!=null && Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace==true) {
                type3AnswerMap.put(getArguments().getString("fileName"),ll);
            }
            else {
                Store.getInstance().type3Layout = ll;
            }


            scrollView.addView(container1);
        }
        else if (type == 15) {
                    container.setBackgroundColor(Color.WHITE);
                    int finalMeasuredWidth1 = getDisplayWidth();
                    ImageView hintmenu1 = hintmenu(getActivity());
                    if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
                        layout.addView(hintmenu1);

                    display(getActivity());

                    hintmenu1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            display(getActivity());
                        }
                    });
                    ScodhvestComponent scodhvestComponent = Store.getInstance().secretCodeResponse.scodhvestComponent;
                    String type1 = scodhvestComponent.subType;
                    System.out.println("Subtype = "+type1);
                    // CCC4: the input is shown, the program is split into lines, and lineNumber is
                    // split on commas. One EditText slot is created for each listed line number
                    // and handed to ProgramLineCount together with the answer list.
                    if (scodhvestComponent.subType.equals("CCC4")) {
                        String program = scodhvestComponent.program;
                        String ln = scodhvestComponent.lineNumber;
                        TextView tv = new TextView(getActivity());
                        tv.setPadding(20,0,0,0);
                        tv.setTextSize(20);
                        tv.setText("Given Input"+"\n"+scodhvestComponent.input);
                        layout.addView(tv);
                        String[] lines = program.split("\n");
                        String lineNumbers[] = ln.split(",");
                        EditText[] ansArray = new EditText[lineNumbers.length];
                        List answerList = null;
                        answerList=scodhvestComponent.answerList;
                        functions.ProgramLineCount(getActivity(), lines, layout, ansArray, lineNumbers,finalMeasuredWidth1,answerList);
                        // The answer array becomes reachable through the Store field
                        // scodhvestt4edit, which the type 4 branch also sets.
                        Store.getInstance().scodhvestt4edit = ansArray;
                    } else if (scodhvestComponent.subType.equals("CCC5")) {

                        String foutput=scodhvestComponent.input;
                        TextView tv = new TextView(getActivity());
                        tv.setPadding(20,0,0,0);
                        tv.setTextSize(20);
                        tv.setText("Given Input"+"\n\n"+scodhvestComponent.input+"\n");
                        tv.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        layout.addView(tv);
                        LinearLayout.LayoutParams programheader = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        programheader.setMargins(10,10,10,10);
                        TextView progheadView=new TextView(getActivity());
                        progheadView.setText("Program"+"\n");
                        progheadView.setPadding(20,0,0,0);
                        progheadView.setTextSize(20);
                        progheadView.setTextColor(getResources().getColor(R.color.primaryTextColor));
                        progheadView.setLayoutParams(programheader);
                        layout.addView(progheadView);
                        String program = scodhvestComponent.program;
                        String sq=scodhvestComponent.countSequence;
                        String[] lines = program.split("\n");
                        String seq[] = sq.split(",");
                        int count=0;
                        // one answer field per line whose count is not -1
                        for(int i=0;i<lines.length;i++){
                            if(Integer.parseInt(seq[i])!=-1){
                                count++;
                            }
                        }
                        List answerList=null;
                        EditText[] ansArray = new EditText[count];
                        answerList=scodhvestComponent.answerList;
                        functions.C5ProgramLineCount(getActivity(), lines, layout, ansArray, seq,finalMeasuredWidth1,answerList);
                        // The CCC5 answers are published through a separate Store field,
                        // scodhvestt15edit.
                        Store.getInstance().scodhvestt15edit = ansArray;
                    }

                    // CCC1 and CCC3 take their per-line values from countSequence and CCC2 from
                    // lineNumberSequence. LineSequenceProgram returns the layout that replaces
                    // `layout`, and the width passed is the display width plus 150.
                    if(type1.equals("CCC1") || type1.equals("CCC2") || type1.equals("CCC3")){
                        String countSequence = scodhvestComponent.countSequence;
                        String loopSequence = scodhvestComponent.lineNumberSequence;
                        String program = scodhvestComponent.program;
                        String lines[] = program.split("\n");
                        String seq[] = null;
                        if(type1.equals("CCC1") || type1.equals("CCC3")){
                            seq = countSequence.split(",");
                        }
                        if(scodhvestComponent.subType.equals("CCC2")){
                            seq = loopSequence.split(",");
                        }
                        layout = functions.LineSequenceProgram(getActivity(), lines, seq, layout, type1,finalMeasuredWidth1+150);


                    }

                    scrollView.addView(layout);

    } else if(type == 2 || type == 9){
        
        int finalMeasuredWidth2 =getDisplayWidth();

        LinearLayout layout1 = new LinearLayout(getActivity());
        layout1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layout4 = new LinearLayout(getActivity());
        layout4.setOrientation(LinearLayout.VERTICAL);

        ImageView hintmenu1 = hintmenu(getActivity());
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
            layout4.addView(hintmenu1);

        display(getActivity());

        hintmenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                display(getActivity());
            }
        });
        ScodhvestComponent scodhvestComponent = Store.getInstance().secretCodeResponse.scodhvestComponent;
         final HashMap<String,String> programMap = scodhvestComponent.options;

         // Copying into a TreeMap orders the options by key, so button "P n" always maps to the
         // n-th key in ascending order. For keys "b" and "a", P 1 shows "a". An empty options map
         // makes list.get(0) below throw.
         TreeMap<String, String> sorted = new TreeMap<>();
        sorted.putAll(programMap);
        final ArrayList<String> list=new ArrayList<String>(sorted.keySet());

        final Button[] programButtons = new Button[programMap.size()];
        final LinearLayout ly=new LinearLayout(getActivity());
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setGravity(Gravity.START);

        LinearLayout mainlayout = new LinearLayout(getActivity());
        mainlayout.setOrientation(LinearLayout.HORIZONTAL);
        mainlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,100f));

        LinearLayout codelayout = new LinearLayout(getActivity());
        codelayout.setOrientation(LinearLayout.VERTICAL);



        // The first program by sorted key is shown at start, matching the highlighted first
        // button.
        String program = sorted.get(list.get(0)).toString();
        String lines[] = program.split("\n");
        codelayout = functions.ProgramHighlighter(getActivity(), lines,codelayout, finalMeasuredWidth2);
        ly.addView(codelayout);
        scrollView.addView(ly);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,80f));



        mainlayout.addView(scrollView);

        LinearLayout btnlayout = new LinearLayout(getActivity());
        btnlayout.setOrientation(LinearLayout.VERTICAL);
        btnlayout.setGravity(Gravity.START);
        btnlayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 15f));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 5, 0, 5);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
        final float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);

        for(int i=0;i<programMap.size();i++){
            programButtons[i] = new Button(getActivity());
            programButtons[i].setText("P "+(i+1));
            // The button id is its index into the sorted key list, and the click handler looks up
            // the program with it.
            programButtons[i].setId(i);
            programButtons[i].setGravity(Gravity.END);
            programButtons[i].setLayoutParams(buttonParams);
            // The width is set from the 80 dp value and the height from the 50 dp value, so
            // buttons are 80 dp wide and 50 dp tall.
            programButtons[i].setWidth((int) height);
            programButtons[i].setHeight((int) width);
            programButtons[i].setPadding(10,0,10,0);
            programButtons[i].setGravity(Gravity.CENTER);
            programButtons[i].setTextColor(Color.WHITE);
            programButtons[i].setBackgroundColor(primaryColor);
            // Only P 1 starts with the light purple "selected" colour. changeButtonColor moves
            // that colour on each click.
            if(i==0){
                programButtons[i].setTextColor(Color.WHITE);
                programButtons[i].setBackgroundColor(getResources().getColor(R.color.lightPurpleBgColor));
            }
            programButtons[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            btnlayout.addView(programButtons[i]);

            programButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Button btn = (Button) view;
                    // `ly` holds exactly one child, the current program's code layout. Removing
                    // child 0 and adding a freshly highlighted one swaps the displayed program.
                    LinearLayout tempProgramLayout = ly;
                    tempProgramLayout.removeView(tempProgramLayout.getChildAt(0));
                    LinearLayout codelayout = new LinearLayout(getActivity());
                    codelayout.setOrientation(LinearLayout.VERTICAL);
                    String program = sorted.get(list.get(btn.getId())).toString();
                    String lines[] = program.split("\n");
                    codelayout=functions.ProgramHighlighter(getActivity(), lines,codelayout, finalMeasuredWidth2);
                    changeButtonColor(programButtons,btn, programMap.size());

                    ly.addView(codelayout);
                }
            });

        }




        mainlayout.addView(btnlayout);

        layout1.addView(layout4);


        layout1.addView(mainlayout);

        // This branch returns layout1 directly. The ScrollView is already a child of mainlayout
        // and is not the returned root here.
        return layout1;
    } else {
        container.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        // Plain program display (1, 6): nothing is added, and no dialog opens, when the component
        // has no program.
        if(type == 1 || type == 6) {
            int finalMeasuredWidth2 =getDisplayWidth();

            if (component.program != null) {

                String program = component.program;
                String lines[] = program.split("\n");

                ImageView hintmenu1 = hintmenu(getActivity());
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
                    layout.addView(hintmenu1);

                display(getActivity());

                hintmenu1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        display(getActivity());
                    }
                });

                // ProgramHighlighter's returned layout replaces `layout`, so the hint icon added
                // above must be kept by that helper to remain visible.
                layout = functions.ProgramHighlighter(getActivity(), lines, layout, finalMeasuredWidth2+150);
            }
        }

        else if(type==4 || type==11){

            List<String> fillUpIds = new ArrayList<>();
            List<String> flagList = new ArrayList<>();
            List<String> programList = new ArrayList<>();

            // Generated workspaces read all three lists from the arguments set by the three-map
            // newInstance. Otherwise the lists come from the component, and type 11 uses queryList
            // in place of programList.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!=null && Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace==true){
                programList = getArguments().getStringArrayList("programList");
                fillUpIds = getArguments().getStringArrayList("fillUpIdList");
                flagList = getArguments().getStringArrayList("flagIdList");

            }
            else{
                fillUpIds = Store.getInstance().secretCodeResponse.scodhvestComponent.fillUpIds;
                flagList = Store.getInstance().secretCodeResponse.scodhvestComponent.flagList;
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.type==11) {
                    programList = Store.getInstance().secretCodeResponse.scodhvestComponent.queryList;
                }else{
                    programList = Store.getInstance().secretCodeResponse.scodhvestComponent.programList;
                }
            }

            // One slot per fill-up id. An empty id list gives a zero-length array.
            EditText[] fillUpEditTexts=new EditText[fillUpIds.size()] ;

            CardView cardView = new CardView(getActivity());
            RelativeLayout headerLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams cardViewParams = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardViewParams.setMargins(getResources().getDimensionPixelSize(R.dimen.cardview_margin_left),getResources().getDimensionPixelSize(R.dimen.cardview_margin_top),getResources().getDimensionPixelSize(R.dimen.cardview_margin_left), getResources().getDimensionPixelSize(R.dimen.cardview_margin_top));

            headerLayout.setHorizontalGravity(Gravity.CENTER);
            headerLayout.setVerticalGravity(Gravity.CENTER);

            cardView.setLayoutParams(cardViewParams);

            headerLayout.setPadding(0,0,0,0);

            ImageButton pointerImgBtn = new ImageButton(getActivity());
            // The pointer button gets id 1 so the header text can be laid out RIGHT_OF it in the
            // RelativeLayout.
            pointerImgBtn.setId(Integer.parseInt("1"));
            RelativeLayout.LayoutParams imgParams = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pointerImgBtn.setLayoutParams(imgParams);


            TextView headerTextView = new TextView(getActivity());
            RelativeLayout.LayoutParams headerTxtParams = new  RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerTxtParams.addRule(RelativeLayout.RIGHT_OF,pointerImgBtn.getId());

            headerTextView.setLayoutParams(headerTxtParams);
            headerTextView.setTextSize(16.0f);
            headerTextView.setTypeface(headerTextView.getTypeface(), Typeface.BOLD);
            headerTextView.setGravity(Gravity.CENTER);

            // The result header is built only when adaptiveMode is true.
            if(!Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==false) {
                if(type==4) {
                    // For type 4, "CORRECT ANSWER" needs an empty, non-null failed test case list
                    // and answeredCorrect true. A null or non-empty list shows the wrong-answer
                    // header. An empty list with answeredCorrect false or null shows no header.
                    if ((Store.getInstance().secretCodeResponse.scodhvestComponent.failedTestCaseList != null && Store.getInstance().secretCodeResponse.scodhvestComponent.failedTestCaseList.size() == 0)) {
                        if (Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect) {
                            headerTextView.setText("CORRECT ANSWER");
                            headerTextView.setTextColor(getResources().getColor(R.color.adaptive_correct));
                            headerTextView.setBackground(getResources().getDrawable(R.drawable.adaptive_correct));
                            cardView.setBackgroundColor(Color.WHITE);
                            headerLayout.addView(headerTextView);
                            cardView.addView(headerLayout);
                            layout.addView(cardView);
                        }
                    } else {

                        headerTextView.setText("WRONG ANSWER-CHECK OBSERVATION");
                        headerTextView.setTextColor(getResources().getColor(R.color.adaptive_incorrect));
                        headerTextView.setBackground(getResources().getDrawable(R.drawable.purchase));
                        cardView.setBackgroundColor(Color.WHITE);
                        headerLayout.addView(headerTextView);
                        cardView.addView(headerLayout);
                        layout.addView(cardView);
                    }

                    // This status text holding the blank count is built but is not added to any
                    // layout.
                    RelativeLayout.LayoutParams statusTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    statusTextViewParams.addRule(RelativeLayout.BELOW, headerTextView.getId());
                    TextView statusTxtView = new TextView(getActivity());
                    statusTxtView.setLayoutParams(statusTextViewParams);
                    System.out.println("fillup.size()--->" + fillUpIds.size());
                    statusTxtView.setText(Integer.toString(fillUpIds.size()));
                    statusTxtView.setGravity(Gravity.CENTER);
                }
                else if(type==11) {
                    // Type 11 shows a header only when a result exists, with a tick or cross icon
                    // and a matching card background.
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null) {
                        if(Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect){
                            headerTextView.setText("Correct");
                            pointerImgBtn.setBackgroundDrawable(getResources().getDrawable( R.drawable.ic_correct ));
                            cardView.setBackgroundDrawable(getResources().getDrawable( R.drawable.adaptive_correct ));
                        }
                        else{
                            headerTextView.setText("INCORRECT");
                            pointerImgBtn.setBackgroundDrawable(getResources().getDrawable( R.drawable.ic_wrong ));
                            cardView.setBackgroundDrawable(getResources().getDrawable( R.drawable.purchase ));
                        }

                        headerLayout.addView(headerTextView);
                        cardView.addView(headerLayout);
                        layout.addView(cardView);
                    }
                }
            }
            ImageView hintmenu1 = hintmenu(getActivity());
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
                layout.addView(hintmenu1);

            display(getActivity());

            hintmenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    display(getActivity());
                }
            });

            // The EditText array passed here is the same object stored afterwards. The answers are
            // read through this reference, either per file name in the static maps or through the
            // Store's scodhvestt4edit.
            layout = functions.FillUpProgram(getActivity(), programList, layout, fillUpEditTexts, fillUpIds,flagList,getDisplayWidth());
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace!=null && Store.getInstance().secretCodeResponse.scodhvestComponent.generatedWorkspace==true) {
                type4AnswerMapEditTexts.put(getArguments().getString("fileNameFillupID"),fillUpEditTexts);
                type4AnswerMapFlagList.put(getArguments().getString("fileNameFlagMap"), flagList );
                type4AnswerMapProgramList.put(getArguments().getString("fileName"), programList );
            }
            else
            {
                Store.getInstance().scodhvestt4edit = fillUpEditTexts;
            }


        }
        else if(type==8){
            ImageView hintmenu1 = hintmenu(getActivity());

            display(getActivity());

            hintmenu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    display(getActivity());
                }
            });
            String lines[] = {component.query};
            // The hint icon is added only with a description. The dialog call above returns early
            // without one.
            if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null)
                layout.addView(hintmenu1);

            layout = functions.ProgramHighlighter(getActivity(), lines, layout, getDisplayWidth()+150);
        }

        // Types other than 1, 4, 6, 8 and 11 reach this point with just the white, empty layout.
        scrollView.addView(layout);
    }

        return scrollView;
   }
    /**
     * Resets every button to primaryColor and gives the clicked one, matched by id, the light
     * purple selected colour. `size` should not exceed the array length.
     */
    private void changeButtonColor(Button[] programButtons,Button btn,int size) {
        for(int i=0;i<size;i++) {
            Button prevbtn = programButtons[i];
            if(prevbtn.getId()==btn.getId()) {
                btn.setTextColor(Color.WHITE);
                btn.setBackgroundColor(getResources().getColor(R.color.lightPurpleBgColor));
            }
            else
            {
                prevbtn.setTextColor(Color.WHITE);
                prevbtn.setBackgroundColor(primaryColor);

            }
        }
    }

    // Children before the start index are header rows that must not be dragged.
    private void dragActivity(DragLinearLayout dragLinearLayout){
        int i;
        // Both remaining branches set 1, so the start index is 2 only when the status row was
        // added under the same condition in onCreateView. Otherwise only the instruction card is
        // skipped.
        if(!Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==false && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect!=null)
            i=2;
        else if(!Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==false)
            i=1;
        else
            i=1;
        for ( ; i < dragLinearLayout.getChildCount(); i++) {
            View btn = dragLinearLayout.getChildAt(i);
            // Each program card serves as its own drag handle, so the whole card can be
            // long-pressed and dragged.
            dragLinearLayout.setViewDraggable(btn, btn);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero. For example, 15 dp
     * at density 2.0 gives 30 px.
     */
    public static int getPixelValue(Context context, int dpValue) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }


    /**
     * Returns the default display's width in pixels from Display.getSize. It needs the fragment to
     * be attached, since getActivity() is dereferenced.
     */
    public int getDisplayWidth() {

        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        return screen.x;
    }
}
