/*
 * Builds a question's answer area in code. It reads the current question component from the Store
 * singleton and picks a layout by the component's numeric type. Types 1, 8, 6, 2 and 9 become a
 * vertical list of card-wrapped RadioButtons whose ids are the parsed option keys, and click
 * listeners that share one array keep only one of them checked; that array is then written back to
 * Store. Types 5 and 15 pass a new EditText to Functions.FillUpOption and store that EditText in
 * Store instead. When adaptiveMode is on and an answer already exists, each option or the text
 * field is recoloured, and the finished LinearLayout is returned inside a ScrollView as the
 * fragment's view.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.ScodhvestComponent;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Declares no fields, so everything shown is rebuilt from Store each time onCreateView runs; a
 * recreated view reflects whatever Store holds at that moment.
 */
public class OptionFragment extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Used only by the type 5 and type 15 branches, which build their text field through
        // FillUpOption.
        Functions functions = new Functions();
        // A ScrollView accepts a single direct child, so every option is stacked in l1 and only l1
        // is added to it at the end.
        ScrollView sView = new ScrollView(getActivity());
        LinearLayout l1 = new LinearLayout(getActivity());

        // Store's secretCodeResponse and its component must be set before this view is created;
        // every branch below reads sc, and some reread the same component through Store.
        ScodhvestComponent sc= Store.getInstance().secretCodeResponse.scodhvestComponent;

        final HashMap<String,String> map=sc.options;
        l1.setOrientation(LinearLayout.VERTICAL);
        // Types 1, 8, 6, 2, 9, 5 and 15 are handled below; any other type value leaves l1 empty,
        // so the fragment shows an empty scroll view.
        if(sc.type==1 || sc.type==8) {

            container.setBackgroundResource(R.color.lightGreyBgColor);


            // The options come from a HashMap, so cards appear in the map's iteration order, not
            // in key order; only the type 2/9 branch sorts.
            Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
            // Sized to the number of options; ctn advances once per entry, so each slot is filled
            // by the time the loop ends.
            final RadioButton[] options = new RadioButton[sc.options.size()];


            int ctn = 0;

            while (entries.hasNext())
            {

                Map.Entry<String, String> pair = entries.next();
                System.out.println(pair.getKey() + " = " + pair.getValue());

                // Each option gets its own card with a 20-pixel side margin, so the list reads as
                // separate tiles on the light grey container.
                CardView cardView = new CardView(getActivity());
                cardView.setCardElevation(1.0f);
                cardView.setRadius(5.0f);

                cardView .setUseCompatPadding(true) ;
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                cardView.setContentPadding(10, 10, 10, 10);
                cardParams.setMargins(20, 5, 20, 0);
                cardView.setCardBackgroundColor(Color.WHITE);
                cardView.setLayoutParams(cardParams);

                // gd is the plain white background for an unselected option, and rd below is the
                // primaryButtonColor background for a preselected one.
                GradientDrawable gd = new GradientDrawable();
                // getColor returns an ARGB int; for an opaque colour Integer.toHexString yields
                // eight digits, so "#ffffffff" parses back to the same white.
                gd.setColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.white))));
                gd.setStroke(0,Color.BLACK);

                // Initializing a new gradient drawable to radio button
                GradientDrawable rd = new GradientDrawable();
                rd.setColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.primaryButtonColor))));
                rd.setCornerRadius(5.0f);
                rd.setStroke(0,Color.BLACK);



                // The buttons are not placed in a RadioGroup, so the click listener below must
                // keep the selection exclusive by hand.
                options[ctn] = new RadioButton(getActivity());

                options[ctn].setFadingEdgeLength(10);
                options[ctn].setGravity(Gravity.LEFT);
                options[ctn].setGravity(Gravity.CENTER_VERTICAL);
                options[ctn].setBackground(gd);


                options[ctn].setTypeface(Typeface.SERIF , Typeface.BOLD) ;
                options[ctn].setText(pair.getValue().toString());
                // The view id is the option key parsed as an int, so every key must be a numeric
                // string or parseInt throws NumberFormatException; the listeners and the saved
                // answer both match on this id.
                options[ctn].setId(Integer.parseInt(pair.getKey().toString()));
                options[ctn].setTextSize(16);



                // ColorStateList uses the first state set that matches, so the disabled entry is
                // listed before the enabled one and pairs with the first colour.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_enabled}, // enabled
                };

                int[] colors = new int[]{
                        Color.BLACK, // Disabled
                        Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.activeColor))) // Enabled
                };
                options[ctn].setTextColor(getResources().getColor(R.color.black));
                // Check api version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // Button tint lists exist only from Lollipop on, so older devices keep the
                    // default radio circle colour.
                    options[ctn].setButtonTintList(new ColorStateList(states, colors));
                }

                // The saved answer is compared with the id turned back into a string, so a key
                // "03" becomes id 3 and matches an answer "3" but not "03".
                if(sc.answer!=null && sc.answer.equals(String.valueOf(options[ctn].getId()))) {
                    System.out.println("selected Answer" + String.valueOf(options[ctn].getId()));
                    options[ctn].setChecked(true);
                    options[ctn].setBackground(rd);
                }

                // Picks the background from the checked state once, when the view is built; the
                // click listener later changes the checked state and text colour but not these
                // backgrounds.
                if(options[ctn].isChecked()) {
                    options[ctn].setBackground(rd);
                    options[ctn].setTextColor(Color.BLACK);
                } else {
                    options[ctn].setBackground(gd);
                }

                // Each listener closes over the whole options array; clicks can only arrive after
                // onCreateView returns, by which time every slot has been filled.
                options[ctn].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        System.out.println(v.getId() + "---view---");

                        // Walks every button and checks only the one whose id equals the clicked
                        // view's id, unchecking the rest; with keys 1, 2 and 3, tapping id 2
                        // leaves only options[1] in the checked state.
                        for(int u=0;u<map.size();u++){

                            if(options[u].getId()==v.getId()){
                                System.out.println(u + "--true---->");
                                options[u].setChecked(true);
                                options[u].setTextColor(Color.BLACK);

                            }
                            else{
                                System.out.println(u + "--false---->");
                                options[u].setChecked(false);
                                options[u].setTextColor(Color.BLACK);
                            }
                        }

                    }
                });

                // In adaptive mode with a saved answer, the button is wrapped in an extra
                // LinearLayout so a coloured frame can be drawn around it.
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==true && sc.answer!=null)
                {
                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    // Centres the wrapped button in both directions.
                    ll.setVerticalGravity(Gravity.CENTER);
                    // The 2-pixel padding lets ll's darker background show as a thin frame around
                    // the button's lighter background.
                    ll.setHorizontalGravity(Gravity.CENTER);
                    ll.setPadding(2,2,2,2);



                    // Only the option whose key equals correctAnswerId gets the success pair of
                    // colours; every other option, including the chosen one if it differs, gets
                    // the error pair.
                    if(pair.getKey().equals(Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId))
                    {
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.successTextColor));
                        // setBackgroundColor replaces the gd or rd drawable assigned above, so in
                        // adaptive mode the preselected highlight is no longer shown.
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.successLiteTextColor));
                    }
                    else{
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.errorTextColor));
                        System.out.println("pair.getKey()"+pair.getKey()+"Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId"+Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId);
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.errorLiteTextColor));
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    ll.addView(options[ctn]);
                    cardView.addView(ll);
                }else{
                    // Without adaptive colouring the button goes straight into the card, full
                    // width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    cardView.addView(options[ctn]);
                }
                l1.addView(cardView);

                ctn++;
            }

            // Publishes the filled array through the Store singleton field, replacing any array
            // saved by a previous build.
            Store.getInstance().scodhvestRadioButton=options;}
        else if(sc.type==6)
        {
            container.setBackgroundResource(R.color.lightGreyBgColor);


            Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
            final RadioButton[] options = new RadioButton[sc.options.size()];

            int ctn = 0;

            while (entries.hasNext())
            {

                Map.Entry<String, String> pair = entries.next();
                System.out.println(pair.getKey() + " = " + pair.getValue());

                CardView cardView = new CardView(getActivity());
                cardView.setCardElevation(1.0f);
                cardView.setRadius(5.0f);

                cardView .setUseCompatPadding(true) ;
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Type 6 cards use tighter 5-pixel content padding and a bottom margin of 5 rather
                // than 0.
                cardView.setContentPadding(5, 5, 5, 5);
                cardParams.setMargins(20, 5, 20, 5);
                cardView.setCardBackgroundColor(Color.WHITE);
                cardView.setLayoutParams(cardParams);

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.white))));
                gd.setCornerRadius(5.0f);
                gd.setStroke(0,Color.BLACK);

                // Initializing a new gradient drawable to radio button
                GradientDrawable rd = new GradientDrawable();
                rd.setColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.primaryButtonColor))));
                rd.setCornerRadius(5.0f);
                rd.setStroke(0,Color.BLACK);



                options[ctn] = new RadioButton(getActivity());

                options[ctn].setFadingEdgeLength(10);

                // The 25-pixel left padding sets the option text in from the edge of its white
                // background.
                options[ctn].setPadding(25,0,0,0);
                options[ctn].setBackground(gd);


                options[ctn].setTypeface(Typeface.SERIF , Typeface.BOLD) ;
                String answer = pair.getValue().toString();
                // Line breaks in the option text are turned into spaces, so "a\nb" is shown as "a
                // b" and wraps with the button's width.
                answer = answer.replace("\n"," ");
                options[ctn].setText(answer);
                options[ctn].setId(Integer.parseInt(pair.getKey().toString()));
                options[ctn].setTextSize(16);
                // A matching saved answer only checks the button here; unlike types 1, 8, 2 and 9,
                // no rd background is applied, so it stays white unless adaptive colouring
                // replaces it.
                if(sc.answer!=null) {
                    if (sc.answer.equals(String.valueOf(options[ctn].getId())))

                        options[ctn].setChecked(true);
                }



                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_enabled}, // enabled
                };

                int[] colors = new int[]{
                        Color.BLACK, // Disabled
                        Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.activeColor))) // Enabled
                };
                // Check api version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    options[ctn].setButtonTintList(new ColorStateList(states, colors));
                }

                options[ctn].setTextColor(Color.BLACK);
                // Same exclusive-selection loop as the first branch, driven by the same
                // shared-array rule.
                options[ctn].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        for(int u=0;u<map.size();u++){

                            if(options[u].getId()==v.getId()){

                                options[u].setChecked(true);
                                options[u].setTextColor(Color.BLACK);

                            }
                            else{
                                options[u].setChecked(false);
                                options[u].setTextColor(Color.BLACK);
                            }
                        }

                    }
                });
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==true && sc.answer!=null)
                {
                    // Scans answerStatus and keeps the last key whose value is exactly "Wrong
                    // Answer"; that key's option is then drawn with the success colours and all
                    // others with the error colours.
                    String correctKey ="";
                    for (Map.Entry<String, String> entry : Store.getInstance().secretCodeResponse.scodhvestComponent.answerStatus.entrySet()) {
                        if(entry.getValue().toString().equals("Wrong Answer")){
                            correctKey=entry.getKey();
                        }
                    }
                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setVerticalGravity(Gravity.CENTER);
                    ll.setHorizontalGravity(Gravity.CENTER);
                    ll.setPadding(2,2,2,2);



                    // Compares the scanned status key with this option's key as strings, so both
                    // must use the same spelling of the number.
                    if(correctKey.equals(pair.getKey().toString()))
                    {
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.successTextColor));
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.successLiteTextColor));
                    }
                    else{
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.errorTextColor));
                        System.out.println("pair.getKey()"+pair.getKey()+"Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId"+Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId);
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.errorLiteTextColor));
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    ll.addView(options[ctn]);
                    cardView.addView(ll);
                }else{
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    cardView.addView(options[ctn]);
                }
                l1.addView(cardView);

                ctn++;
            }

            // As with types 1 and 8, the finished array replaces the one held in Store.
            Store.getInstance().scodhvestRadioButton=options;

        }
        else if(sc.type==2 || sc.type==9)
        {
            container.setBackgroundResource(R.color.lightGreyBgColor);

            // options sorted by key
            final TreeMap<String,String> mapTree = new TreeMap<>();
            // Copying into a TreeMap orders the options by key as strings, so "10" sorts before
            // "2"; with keys "1", "10" and "2" the cards read 1, 10, 2.
            mapTree.putAll(map);
            Iterator<Map.Entry<String, String>> entries = mapTree.entrySet().iterator();
            // Sized from sc.options, which has the same number of entries as mapTree since putAll
            // copies every entry.
            final RadioButton[] options = new RadioButton[sc.options.size()];

            int ctn = 0;

            while (entries.hasNext())
            {

                Map.Entry<String, String> pair = entries.next();
                System.out.println("check=" + pair.getKey() + " = " + pair.getValue());

                CardView cardView = new CardView(getActivity());
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                cardView.setContentPadding(15, 15, 15, 15);
                cardView.setLayoutParams(cardParams);
                cardView.setCardElevation(1.0f);
                cardView.setRadius(5.0f);
                cardParams.setMargins(20, 5, 20, 5);
                cardView.setCardBackgroundColor(Color.WHITE);

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.white))));
                gd.setCornerRadius(5.0f);
                gd.setStroke(0,Color.BLACK);

                // Initializing a new gradient drawable to radio button
                GradientDrawable rd = new GradientDrawable();
                rd.setColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.primaryButtonColor))));
                rd.setCornerRadius(5.0f);
                rd.setStroke(0,Color.BLACK);



                options[ctn] = new RadioButton(getActivity());
                if(sc.type==9) {
                    // Labels count by position in sorted order, not by key; in the 1, 10, 2
                    // example key "10" is labelled "Query2" for type 9 or "Program2" for type 2.
                    options[ctn].setText("Query" + (ctn + 1));
                } else {
                    options[ctn].setText("Program" + (ctn + 1));
                }
                options[ctn].setId(Integer.parseInt(pair.getKey().toString()));
                options[ctn].setTextSize(16);
                options[ctn].setFadingEdgeLength(10);
                options[ctn].setGravity(Gravity.LEFT);
                options[ctn].setGravity(Gravity.CENTER_VERTICAL);
                options[ctn].setPadding(20,0,0,0);
                options[ctn].setTypeface(Typeface.SERIF , Typeface.BOLD) ;
                // With a saved answer only the matching button is checked and given rd; the check
                // at 417 then sets gd on every other button.
                if(sc.answer!=null) {
                    if (sc.answer.equals(String.valueOf(options[ctn].getId()))) {
                        options[ctn].setChecked(true);
                        options[ctn].setBackground(rd);
                    }
                } else {
                    options[ctn].setBackground(gd);
                }



                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_enabled}, // enabled
                };

                int[] colors = new int[]{
                        Color.BLACK, // Disabled
                        Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.activeColor))) // Enabled
                };
                options[ctn].setTextColor(getResources().getColor(R.color.black));
                // Check api version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    options[ctn].setButtonTintList(new ColorStateList(states, colors));
                }

                if(options[ctn].isChecked()) {
                    options[ctn].setBackground(rd);
                    options[ctn].setTextColor(Color.BLACK);
                } else {
                    options[ctn].setBackground(gd);
                }

                options[ctn].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Bounded by mapTree's size, which equals the array length, so every
                        // button is visited.
                        for(int u=0;u<mapTree.size();u++){

                            if(options[u].getId()==v.getId()){

                                options[u].setChecked(true);
                                options[u].setTextColor(Color.BLACK);

                            }
                            else{
                                options[u].setChecked(false);
                                options[u].setTextColor(Color.BLACK);
                            }
                        }

                    }
                });
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==true && sc.answer!=null)
                {
                    String correctKey ="";
                    // Unlike the type 6 branch, the key drawn with the success colours is the last
                    // one whose status is exactly "Accepted".
                    for (Map.Entry<String, String> entry : Store.getInstance().secretCodeResponse.scodhvestComponent.answerStatus.entrySet()) {
                        if(entry.getValue().toString().equals("Accepted")){
                            correctKey=entry.getKey();
                        }
                    }
                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setVerticalGravity(Gravity.CENTER);
                    ll.setHorizontalGravity(Gravity.CENTER);
                    ll.setPadding(2,2,2,2);



                    // Every option whose key differs from that accepted key, and any option at all
                    // if no status reads "Accepted", gets the error colours.
                    if(correctKey.equals(pair.getKey().toString()))
                    {
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.successTextColor));
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.successLiteTextColor));
                    }
                    else{
                        ll.setBackgroundColor(getActivity().getResources().getColor(R.color.errorTextColor));
                        System.out.println("pair.getKey()"+pair.getKey()+"Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId"+Store.getInstance().secretCodeResponse.scodhvestComponent.correctAnswerId);
                        options[ctn].setBackgroundColor(getActivity().getResources().getColor(R.color.errorLiteTextColor));
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    ll.addView(options[ctn]);
                    cardView.addView(ll);
                }else{
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    options[ctn].setLayoutParams(lp);
                    cardView.addView(options[ctn]);
                }
                l1.addView(cardView);

                ctn++;
            }

            // Stores the array in key-sorted order, so an index here lines up with the displayed
            // labels.
            Store.getInstance().scodhvestRadioButton=options;
        }
        else if(sc.type==5)
        {
            // The text field is created here but configured and placed by FillUpOption; its return
            // value replaces l1, so the rest of this method works on the layout it returns.
            EditText editTextOption=new EditText(getActivity());
            l1=functions.FillUpOption(getActivity(),l1,editTextOption,"",sc.input,sc.answer);
            // Type 5 and 15 save the EditText in Store instead of a RadioButton array.
            Store.getInstance().scodhvestt5edit=editTextOption;
        }
        else if(sc.type==15)
        {
            // Only the CCC1 and CCC2 subtypes build anything; any other subtype leaves l1 empty.
            if(sc.subType.equals("CCC1") || sc.subType.equals("CCC2"))
            {

                String input = "";
                String hint = "";

                // CCC1 prefills from sc.input with a comma-separated line-number hint, while CCC2
                // prefills from lineNumberSequence with a sample-input hint.
                if(sc.subType.equals("CCC1")) {
                    input = sc.input;
                    System.out.println("INPUT === " + input);
                    System.out.print("Answer = " + sc.toString());
                    hint = "Enter the Line Number Sequence one after the other(Separated by Comma ',')";
                }

                if(sc.subType.equals("CCC2")){
                    input = sc.lineNumberSequence;
                    hint = "Enter the Input in the format mentioned in Sample input (Requirement).";
                }

                if(sc.subType.equals("CCC3")){
                    input = sc.lineNumberSequence;
                    hint = "";
                }

                EditText editTextOption=new EditText(getActivity());
                // Same delegation as type 5, now passing the subtype's hint and prefill text along
                // with the saved answer.
                l1=functions.FillUpOption(getActivity(),l1,editTextOption,hint,input,sc.answer);
                Store.getInstance().scodhvestt5edit=editTextOption;


                // Adaptive feedback for the text field sets one of three EditText backgrounds:
                // correct, wrong, or neutral when answeredCorrect is null.
                if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode==true && sc.answer!=null) {

                    LinearLayout ll2 = new LinearLayout(getActivity());
                    ll2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The 45-pixel top padding spaces this row below the text field content that
                    // FillUpOption produced.
                    ll2.setPadding(0,45,0,0);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    ll2.setHorizontalGravity(Gravity.CENTER);
                    ll2.setVerticalGravity(Gravity.CENTER);
                    TextView tv = new TextView(getActivity());
                    tv.setTextSize(16f);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    ImageView imageView = new ImageView(getActivity());

                    if(sc.subType.equals("CCC1")){
                        // Both strings are split on commas with no trimming, so "3, 1" yields " 1"
                        // and will not equal "1".
                        List<String> userInput = new ArrayList<String>(Arrays.asList(Store.getInstance().secretCodeResponse.scodhvestComponent.answer.split(",")));
                        // Every "-1" is removed from the expected sequence by repeating
                        // List.remove until it returns false; answer "3,1,2" against countSequence
                        // "3,-1,1,2" leaves [3, 1, 2] on both sides, and List.equals also requires
                        // the same order.
                        List<String> answer = new ArrayList<String>(Arrays.asList(Store.getInstance().secretCodeResponse.scodhvestComponent.countSequence.split(",")));
                        
                        while(answer.remove("-1"));

                        // A null answeredCorrect means neutral styling even if the lists would
                        // match; once it is set, the list comparison alone picks correct or wrong.
                        if(sc.answeredCorrect != null) {
                            if(userInput.equals(answer)){
                                editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptivecorrect_color));
                            } else {
                                editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptivewrong_color));
                            }
                        } else {
                            editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptive_no_color));
                        }
                    }

                    if(sc.subType.equals("CCC2")){
                        if(sc.answeredCorrect != null) {
                            // answeredCorrect is a Boolean; the null check above guards this
                            // unboxing, and true picks the correct background while false picks
                            // the wrong one.
                            if(sc.answeredCorrect == true){
                                editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptivecorrect_color));
                            } else {
                                editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptivewrong_color));
                            }
                        } else {
                            editTextOption.setBackground(getContext().getResources().getDrawable(R.drawable.edittext_adaptive_no_color));
                        }
                    }

                    // The row is appended below the text field content inside l1.
                    ll2.addView(imageView);
                    ll2.addView(tv);
                    l1.addView(ll2);
                }
            }
        }
        // l1 may be the layout returned by FillUpOption rather than the one created at the top;
        // whichever it is becomes the scroll view's single child.
        sView.addView(l1);


        // Returned as the fragment's view; no layout is inflated from XML and the inflater is not
        // used.
        return sView;


    }

}
