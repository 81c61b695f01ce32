/*
 * Builds a scrolling screen, entirely in code, where the user enters free-text test cases and
 * removes them again. onCreateView reads the Store singleton's scodhvestComponent: its
 * description, adaptive-mode flag, percentage and the sequenceList of saved cases. It then stacks
 * an optional hint icon, an optional progress row, an input card and one card per saved case.
 * Adding or deleting a case starts a SaveTesecase, RefreshCards or DeleteCard task and updates two
 * lists that every click listener shares; the case list is also published as Store's testcaseList.
 * display shows the description dialog and runs both at creation and from the hint icon.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InputFragment extends Fragment {
    /**
     * Theme colour resolved from the primaryColor attribute in onCreateView. It tints the headings
     * and the dialog buttons, so it has to be set before display or any delete dialog runs; until
     * then it holds the int default of zero.
     */
    int primaryColor;

    /**
     * Creates a wrap-content ImageView showing the hint drawable, pushed to the right edge of a
     * vertical LinearLayout by its gravity. The view is not attached to any parent, so the caller
     * must add it and set its click listener.
     */
    public ImageView hintmenu(Context context){
        ImageView hintMenu = new ImageView(context);
        hintMenu.setBackgroundResource(R.drawable.hint);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.gravity = Gravity.RIGHT ;
        hintMenu.setLayoutParams(parms);
        return hintMenu;
    }

    /**
     * Builds the whole view tree fresh on each call and returns it inside a ScrollView so a long
     * case list can scroll. The container is dereferenced directly, so this needs a non-null
     * parent. The card list and case list are created here and captured by every listener below,
     * so additions and deletions made from any card act on the same two list objects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        container.setBackgroundResource(R.color.lightGreyBgColor);
        // A raw map whose values are cast to String and whose keys are handed to DeleteCard. It is
        // read once here, and the same map object is searched later by every delete dialog,
        // whichever card opened it.
        final HashMap sequenceList = Store.getInstance().secretCodeResponse.scodhvestComponent.sequenceList;
        TypedValue primaryValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, primaryValue, true);
        // Must be resolved before the display call just below, which uses it to colour the
        // dialog's Ok button.
        primaryColor = primaryValue.data;

        final List<CardView> cardViewList = new ArrayList<>();
        final List<String> testcaseList = new ArrayList<>();
        System.out.println("sequenceList = " + Store.getInstance().secretCodeResponse.scodhvestComponent.sequenceList);


        // A non-null description opens the requirement dialog at once, before the layout below is
        // even built, so it appears on top as the screen is created.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null){
            display(getActivity());
        }
        ScrollView mainScrollView = new ScrollView(getActivity());

        LinearLayout mainlayout = new LinearLayout(getActivity());
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setPadding(10,6,10, 6);

        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parm.setMargins(10,10,10,220);
        mainlayout.setLayoutParams(parm);

        final ImageView hintMenu = hintmenu(getActivity());
        hintMenu.setPadding(20,0,0,0);
        // The icon is attached only when there is a description. Its listener is still set below,
        // but a detached view is never shown or clicked, so display is only reached through it
        // when a description exists.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.description!=null){
            mainlayout.addView(hintMenu);
        }
        hintMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display(getActivity());
            }
        });

        // The completion heading and progress row appear only in adaptive mode; otherwise the
        // screen starts with the Answer heading.
        if(Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
            TextView completion = new TextView(getActivity());
            completion.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            completion.setText("Completion Status");
            completion.setTextSize(18f);
            completion.setTextColor(primaryColor);
            LinearLayout.LayoutParams paramComp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            paramComp.setMargins(20, 20, 20, 10);
            completion.setLayoutParams(paramComp);
            mainlayout.addView(completion);

            LinearLayout pro = new LinearLayout(getActivity());
            pro.setOrientation(LinearLayout.HORIZONTAL);
            // The row has no weightSum, so its children's weights add up to 80. The zero-width
            // bar, with weight 70, gets 70/80 of the spare width. The label's param6 is never
            // applied to it, so the label keeps its default wrap-content size.
            LinearLayout.LayoutParams param2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            param2.setMargins(20, 0, 10, 0);
            pro.setLayoutParams(param2);
            pro.setBackgroundColor(Color.WHITE);
            ProgressBar pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
            pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_active));
            LinearLayout.LayoutParams param5 =
                    new LinearLayout.LayoutParams(0, 10, 70);
            param5.setMargins(5, 0, 5, 0);
            pb.setLayoutParams(param5);
            TextView perc = new TextView(getActivity());
            perc.setTextColor(getResources().getColor(R.color.activeColor));
            perc.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams param6 =
                    new LinearLayout.LayoutParams(0, 7, 10);
            param6.setMargins(5, 0, 5, 0);

            // Comparing against 0.0 unboxes percentage, so it must be non-null in adaptive mode.
            // Zero shows "0%". Any other value sets the bar to the value truncated to an int and
            // shows the full value as text: 37.5 gives a bar at 37 and the label "37.5%".
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.percentage == 0.0) {

                pb.setProgress(0);
                perc.setText("0%");
            } else {
                pb.setProgress(Store.getInstance().secretCodeResponse.scodhvestComponent.percentage.intValue());
                perc.setText(Store.getInstance().secretCodeResponse.scodhvestComponent.percentage + "%");
            }
            // Centres the bar and label within the row.
            pro.setGravity(Gravity.CENTER);
            pro.addView(pb);
            pro.addView(perc);
            mainlayout.addView(pro);
        }

        TextView textView = new TextView(getActivity());
        textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText("Answer");
        textView.setTextSize(18f);
        textView.setTextColor(primaryColor);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        param.setMargins(20,25,20,10);
        textView.setLayoutParams(param);
        mainlayout.addView(textView);

        // Input card: a white CardView with compat padding, holding one horizontal row made of the
        // multi-line EditText and the add button.
        final CardView cardView = new CardView(getActivity());
        FrameLayout.LayoutParams cardParm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setContentPadding(10, 10, 10, 10);
        cardView.setUseCompatPadding(true);
        cardView.setRadius(5f);
        cardView.setCardElevation(1f);
        cardParm.setMargins(10,0,10,15);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setLayoutParams(cardParm);
        cardView.setClickable(false);


        final LinearLayout cardChild = new LinearLayout(getActivity());
        cardChild.setOrientation(LinearLayout.HORIZONTAL);
        cardChild.setPadding(5,5,5,5);
        // With weightSum 100, the EditText (weight 90) takes 90 of 100 parts of the spare width.
        // The add button has no weight and keeps its wrap-content size.
        cardChild.setWeightSum(100);

        final EditText editText = new EditText(getActivity());
        editText.setId(241290);
        editText.setHint("Enter the input testcases");
        editText.setTextColor(getResources().getColor(android.R.color.black));
        editText.setTextSize(14f);
        editText.setTypeface(Typeface.SERIF);
        editText.setSingleLine(false);
        LinearLayout.LayoutParams editParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,90f);
        editText.setLayoutParams(editParm);
        // The no-enter-action flag, together with the raw multi-line input type, makes Enter
        // insert a line break instead of firing an editor action, so one case can span several
        // lines.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Tints the field's background (its underline) with activeColor, using SRC_ATOP so only
        // the drawable's painted pixels take the colour.
        editText.getBackground().setColorFilter(getResources().getColor(R.color.activeColor), PorterDuff.Mode.SRC_ATOP);
        cardChild.addView(editText);

        ImageButton imageButton = new ImageButton(getActivity());
        imageButton.setBackgroundResource(R.drawable.ic_add);
        LinearLayout.LayoutParams butParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        butParm.setMargins(16,8,0,0);
        imageButton.setLayoutParams(butParm);
        // The add flow saves the text through SaveTesecase, starts RefreshCards, then builds a
        // card for the new case locally and appends it. The user sees the card at once, whether or
        // not either task has finished.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String actualInputString = editText.getText().toString();
                String editString = actualInputString;
                // matches("") is true only for a completely empty field. Text made only of spaces
                // or line breaks passes and becomes a case.
                if(editString.matches("")){
                    Toast.makeText(getActivity(), "Enter a testcase", Toast.LENGTH_LONG).show();
                }
                else{
                    // Removes every occurrence of "-_bReAk_-" followed by "null" before the text
                    // is saved or shown. Stored values get the same stripping when cards are built
                    // and when delete looks up keys, so all comparisons work on stripped text.
                    if(editText.getText().toString().contains("-_bReAk_-"+"null")){
                        editString = editString.replace("-_bReAk_-"+"null","");
                    }
                    // The save task receives a two-element array: the stripped text and the action
                    // word "save". The delete dialogs send a three-element array with "delete" and
                    // a map key instead.
                    String saveTest[] = {editString,"save"};
                    SaveTesecase saveTesecase = new SaveTesecase(getActivity());
                    saveTesecase.execute(saveTest,null,null);

                    // Started right after the save task, but on Async.THREAD_POOL_EXECUTOR rather
                    // than through execute, with 0 as its second constructor argument.
                    RefreshCards refreshCards = new RefreshCards(getActivity(),0);
                    refreshCards.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                    // New case card, styled like the saved-case cards built further down so that
                    // added and loaded cases look the same.
                    final CardView dynamicCard = new CardView(getActivity());

                    dynamicCard.setContentPadding(10, 10, 10, 10);
                    dynamicCard.setPadding(10,10,10,10);
                    dynamicCard.setCardBackgroundColor(Color.WHITE);
                    dynamicCard.setCardElevation(1f);
                    dynamicCard.setRadius(5f);


                    LinearLayout.LayoutParams cardParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Left/right and top/bottom margins come from dimension resources, truncated
                    // to whole pixels by the int casts.
                    cardParm.setMargins((int) getResources().getDimension(R.dimen.cardview_margin_left), (int) getResources().getDimension(R.dimen.cardview_margin_top), (int) getResources().getDimension(R.dimen.cardview_margin_left), (int) getResources().getDimension(R.dimen.cardview_margin_top));
                    dynamicCard.setLayoutParams(cardParm);

                    LinearLayout cardView = new LinearLayout(getActivity());
                    cardView.setOrientation(LinearLayout.HORIZONTAL);
                    cardView.setPadding(5,5,5,10);
                    cardView.setGravity(Gravity.CENTER_VERTICAL);
                    cardView.setWeightSum(100);

                    final TextView inputTextView = new TextView(getActivity());
                    inputTextView.setText(editString);
                    // Weight 99.5 of the row's 100 gives almost all spare width to the text. The
                    // delete button keeps its wrap-content size at the right end.
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,99.5f);
                    inputTextView.setGravity(Gravity.CENTER_VERTICAL);
                    inputTextView.setLayoutParams(lParams);
                    inputTextView.setTextColor(getResources().getColor(R.color.primaryTextColor));
                    cardView.addView(inputTextView);

                    ImageButton deleteBtn = new ImageButton(getActivity());
                    deleteBtn.setBackgroundResource(R.drawable.ic_delete);
                    LinearLayout.LayoutParams param3 =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    param3.setMargins(5,1,20,1);
                    deleteBtn.setLayoutParams(param3);
                    cardView.addView(deleteBtn);

                    // Captures the exact string that is added to testcaseList below, so confirming
                    // a delete removes that same string even if the TextView changed.
                    final String correctInput = editString;
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirmation dialog. setCancelable(false) means back or an outside
                            // tap won't close it; only Cancel (which has no listener) or Ok does.
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
                            dialog.setTitle("Alert");
                            dialog.setMessage("Are you sure?")
                                    .setCancelable(false)
                                    .setNegativeButton("cancel", null)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Layout of the array DeleteCard receives: slot 0
                                            // empty, slot 1 "delete", slot 2 the sequenceList key
                                            // found by the scan below.
                                            String[] deleted = new String[3];
                                            deleted[0] = "";
                                            deleted[1] = "delete";
                                            // Checks every entry, comparing its stripped value
                                            // with the card's text. There is no break, so when
                                            // several values match, the last one in iteration
                                            // order supplies the key. If none matches, slot 2
                                            // stays null.
                                            Iterator hmIterator = sequenceList.entrySet().iterator();
                                            while (hmIterator.hasNext()) {
                                                Map.Entry mapElement = (Map.Entry) hmIterator.next();
                                                System.out.println("val = " + mapElement.getValue());
                                                String vals = (String) mapElement.getValue();
                                                if(((String) mapElement.getValue()).contains("-_bReAk_-"+"null")){
                                                    vals =  ((String) mapElement.getValue()).replace("-_bReAk_-"+"null","");
                                                }
                                                if ((vals).equals(inputTextView.getText().toString())) {
                                                    deleted[2] = (String) mapElement.getKey();
                                                }
                                            }

                                            System.out.println("deleted =  " + inputTextView.getText().toString() + " " + deleted[2]);

                                            DeleteCard deleteCardtemp = new DeleteCard(getActivity());
                                            deleteCardtemp.execute(deleted, null, null);

                                            // The card is hidden rather than removed from
                                            // mainlayout, then dropped from both shared lists.
                                            // List.remove(Object) removes only the first equal
                                            // string, so with duplicate cases one matching entry
                                            // goes per delete.
                                            dynamicCard.setVisibility(View.GONE);
                                            cardViewList.remove(dynamicCard);
                                            testcaseList.remove(correctInput);
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alertDialog = dialog.create();

                            alertDialog.show();
                            // The dialog is resized after show: its current window attributes are
                            // copied, the width is set, and the result is applied. Integer
                            // division happens before multiplying, so a 1920 px landscape width
                            // gives 1920/100 = 19, ×60 = 1140 px, and a 1080 px portrait width
                            // gives 10 × 95 = 950 px.
                            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.copyFrom(alertDialog.getWindow().getAttributes());
                            final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                            if(displayMetrics.heightPixels<displayMetrics.widthPixels){
                                params.width=displayMetrics.widthPixels/100*60;
                            }else{
                                params.width=displayMetrics.widthPixels/100*95;
                            }
                            params.height=WindowManager.LayoutParams.WRAP_CONTENT;
                            alertDialog.getWindow().setAttributes(params);
                            // The buttons are read after show, when the dialog has created them.
                            // The null check skips colouring if either is missing.
                            Button alertDialogBUTTONCANCEL = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                            Button alertDialogBUTTONPOSITIVE = alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                            if((alertDialogBUTTONCANCEL != null) && (alertDialogBUTTONPOSITIVE != null)){
                                alertDialogBUTTONCANCEL.setTextColor(primaryColor);
                                alertDialogBUTTONPOSITIVE.setTextColor(primaryColor);
                            }

                            return;
                        }
                    });
                    // The new card goes to the end of mainlayout, below every loaded card. Its
                    // text joins testcaseList, which Store also holds. The field is then cleared
                    // for the next entry.
                    dynamicCard.addView(cardView);

                    mainlayout.addView(dynamicCard);

                    cardViewList.add(dynamicCard);
                    testcaseList.add(editString);
                    editText.setText("");

                    System.out.println("cardListSize = " + cardViewList.size());
                }
            }
        });
        // The input row goes into its card, and the card goes into mainlayout directly after the
        // Answer heading, so that order sets the on-screen layout.
        cardChild.addView(imageButton);
        cardView.addView(cardChild);
        mainlayout.addView(cardView);

        TextView textView2 = new TextView(getActivity());
        textView2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        textView2.setText("Testcases ");
        textView2.setTextSize(18f);
        textView2.setTextColor(primaryColor);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        param2.setMargins(20,20,20,5);
        textView2.setLayoutParams(param2);
        mainlayout.addView(textView2);

        // Builds one card per sequenceList entry, in the map's iteration order. For a HashMap,
        // that order follows neither insertion order nor key order.
        if(sequenceList.size() > 0) {
            Iterator hmIterator = sequenceList.entrySet().iterator();

            // The loop counts size() entries and takes each from the iterator, so it visits every
            // entry exactly once as long as the map is not changed while the loop runs.
            for (int i = 0; i < sequenceList.size()+0; i++) {
                Map.Entry mapElement = (Map.Entry) hmIterator.next();
                final CardView dynamicCard = new CardView(getActivity());

                dynamicCard.setContentPadding(10, 10, 10, 10);
                dynamicCard.setPadding(10, 10, 10, 10);
                dynamicCard.setCardBackgroundColor(Color.WHITE);
                dynamicCard.setRadius(5f);
                dynamicCard.setCardElevation(1f);

                // These params are never applied; the card uses dynamicCardParm below.
                LinearLayout.LayoutParams cardParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,100);
                cardParms.setMargins(10, 15, 10, 15);

                LinearLayout.LayoutParams dynamicCardParm = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dynamicCardParm.setMargins((int) getResources().getDimension(R.dimen.cardview_margin_left), (int) getResources().getDimension(R.dimen.cardview_margin_top), (int) getResources().getDimension(R.dimen.cardview_margin_left), (int) getResources().getDimension(R.dimen.cardview_margin_top));
                dynamicCard.setLayoutParams(dynamicCardParm);

                LinearLayout cardLayout = new LinearLayout(getActivity());
                cardLayout.setOrientation(LinearLayout.HORIZONTAL);
                cardLayout.setPadding(5,5,5,10);
                cardLayout.setWeightSum(100);

                // Same marker stripping as the add path. The stripped text is what the card shows,
                // what testcaseList receives and what a later delete compares against.
                String val = (String) mapElement.getValue();
                final TextView inputTextView = new TextView(getActivity());
                if(((String) mapElement.getValue()).contains("-_bReAk_-"+"null")){
                    val =  ((String) mapElement.getValue()).replace("-_bReAk_-"+"null","");
                }
                inputTextView.setText(val);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,99.5f);
                inputTextView.setLayoutParams(lParams);
                inputTextView.setTextColor(getResources().getColor(R.color.primaryTextColor));
                cardLayout.addView(inputTextView);

                ImageButton deleteBtn = new ImageButton(getActivity());
                deleteBtn.setBackgroundResource(R.drawable.ic_delete);
                LinearLayout.LayoutParams param3 =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                param3.setMargins(5,1,20,1);
                deleteBtn.setLayoutParams(param3);

                cardLayout.addView(deleteBtn);
                // Same confirm-and-delete flow as on cards added by the button, with one
                // difference: the string removed from testcaseList is read back from the TextView
                // when Ok is pressed.
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle);
                        dialog.setTitle("Alert");
                        dialog.setMessage("Are you sure?")
                                .setCancelable(false)
                                .setNegativeButton("Cancel", null)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String[] deleted = new String[3];
                                        deleted[0] = "";
                                        deleted[1] = "delete";
                                        // Same full scan as in the add path: the last matching
                                        // entry supplies the key, and slot 2 stays null when
                                        // nothing matches.
                                        Iterator hmIterator = sequenceList.entrySet().iterator();
                                        while (hmIterator.hasNext()) {
                                            Map.Entry mapElement = (Map.Entry) hmIterator.next();
                                            System.out.println("val = " + mapElement.getValue());
                                            String vals = (String) mapElement.getValue();
                                            if(((String) mapElement.getValue()).contains("-_bReAk_-"+"null")){
                                                vals =  ((String) mapElement.getValue()).replace("-_bReAk_-"+"null","");
                                            }
                                            if ((vals).equals(inputTextView.getText().toString())) {
                                                deleted[2] = (String) mapElement.getKey();
                                            }
                                        }

                                        System.out.println("deleted =  " + inputTextView.getText().toString() + " " + deleted[2]);

                                        DeleteCard deleteCardtemp = new DeleteCard(getActivity());
                                        deleteCardtemp.execute(deleted, null, null);

                                        // Hidden, not detached, and removed from both shared
                                        // lists. Because testcaseList is also Store's list, the
                                        // removal shows there immediately.
                                        dynamicCard.setVisibility(View.GONE);
                                        cardViewList.remove(dynamicCard);
                                        testcaseList.remove(inputTextView.getText().toString());

                                        System.out.println("cardListSize = " + cardViewList.size());
                                        dialog.cancel();
                                    }
                                });
                        final AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        DisplayMetrics metrics;
                        // Same sizing rule as the other dialogs: 60% of the width in landscape and
                        // 95% in portrait, computed with integer division first.
                        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.copyFrom(alertDialog.getWindow().getAttributes());
                        metrics = getContext().getResources().getDisplayMetrics();
                        if(metrics.heightPixels<metrics.widthPixels){
                            params.width=metrics.widthPixels/100*60;
                        }else{
                            params.width=metrics.widthPixels/100*95;
                        }
                        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
                        alertDialog.getWindow().setAttributes(params);
                        Button alertDialogBUTTONCANCEL = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                        Button alertDialogBUTTONPOSITIVE = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        if((alertDialogBUTTONCANCEL != null) && (alertDialogBUTTONPOSITIVE != null))
                        {
                            alertDialogBUTTONCANCEL.setTextColor(primaryColor);
                            alertDialogBUTTONPOSITIVE.setTextColor(primaryColor);
                        }
                        return;
                    }
                });
                dynamicCard.addView(cardLayout);
                cardViewList.add(dynamicCard);
                // testcaseList receives the stripped, displayed text in card order, so index i of
                // this list matches card i of cardViewList for the loaded cases.
                testcaseList.add(inputTextView.getText().toString());
                mainlayout.addView(dynamicCard);
            }
        }
        // Store gets this same list object, not a copy. Cases added or deleted later by the
        // listeners are therefore visible through Store.testcaseList without any further
        // assignment.
        Store.getInstance().testcaseList = testcaseList;

        // The vertical layout is the ScrollView's only child, as ScrollView allows just one.
        mainScrollView.addView(mainlayout);
        return mainScrollView;
    }
    /**
     * Converts dp to pixels with TypedValue.applyDimension at the context's display density,
     * truncating toward zero. For example, 16 dp gives 32 px at density 2.0, and 15 dp gives 22 px
     * at density 1.5 (22.5 truncated).
     */
    public static int getPixelValue(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                metrics);
    }

    /**
     * Shows the description as HTML in a non-cancelable "Requirement" dialog with the hint icon:
     * on Android N and later with the legacy mode flag, earlier through the one-argument fromHtml.
     * Only Ok closes it. The window is then widened by the same landscape/portrait rule as the
     * delete dialogs, and Ok is tinted with primaryColor. getContext must be non-null, so this
     * runs only while the fragment is attached. Its callers reach it only when description was
     * non-null at creation.
     */
    public void display(Context context){
        AlertDialog.Builder alertadd = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
        String s = Store.getInstance().secretCodeResponse.scodhvestComponent.description;
        alertadd.setTitle("Requirement");
        alertadd.setIcon(R.drawable.hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertadd.setMessage(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            alertadd.setMessage(Html.fromHtml(s));
        }
        alertadd.setCancelable(false).setNegativeButton("Ok",new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        final AlertDialog alertDialog = alertadd.create();
        alertDialog.show();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        DisplayMetrics metrics;
        metrics = getContext().getResources().getDisplayMetrics();
        // The landscape test uses raw pixel dimensions. A square screen counts as portrait and
        // gets the 95% width.
        if(metrics.heightPixels<metrics.widthPixels){
            params.width=metrics.widthPixels/100*60;
        }else{
            params.width=metrics.widthPixels/100*95;
        }
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
        // The Ok button is the dialog's negative button, so BUTTON_NEGATIVE is the one that gets
        // tinted.
        Button alertDialogBUTTONCANCEL = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        if(alertDialogBUTTONCANCEL != null)
        {
            alertDialogBUTTONCANCEL.setTextColor(primaryColor);
        }
    }
}
