/*
 * Builds rows of Android views for program listings and appends them to a caller-supplied vertical
 * LinearLayout, then returns that same layout. Each row starts with a 1-based line-number cell.
 * Depending on the method, the line text is plain, highlighted, or paired with an EditText. The
 * EditTexts go into caller-supplied arrays, or for the single answer field the caller's own
 * instance is filled in, so the caller keeps references and reads the typed answers later. Some
 * methods also read the shared singleton Store's secretCodeResponse.scodhvestComponent for the
 * hint text presence, adaptive marking flags and expected counts.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so each method depends only on its arguments and the Store singleton, and calls
 * are independent of one another.
 */
public class Functions {

    /*Adds numbered program lines with alternating backgrounds.*/
    public LinearLayout ProgramHighlighter(Context context, String[] lines, LinearLayout linear, int mainHeight) {
        // i is the zero-based row index; it supplies both the displayed number (i + 1) and the
        // choice of background for alternating rows.
        int i = 0;
        for (String line : lines) {
            LinearLayout linearh = new LinearLayout(context);
            linearh.setOrientation(LinearLayout.HORIZONTAL);
            // WRAP_CONTENT keeps the number cell at its content size, while params3 below lets the
            // line text fill the rest of the row.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(context);
            textView.setText(String.valueOf(i + 1));
            textView.setTextColor(Color.BLACK);
            textView.setPadding(7, 7, 7, 7);
            textView.setLayoutParams(params2);
            textView.setTextSize(16);
            // The fixed width of 70 pixels keeps the number column aligned across rows whose
            // numbers have different digit counts.
            textView.setWidth(70);
            textView.setBackgroundColor(context.getResources().getColor(R.color.textViewLineColor));
            textView.setTypeface(Typeface.SERIF);
            textView.setGravity(Gravity.CENTER);
            linearh.addView(textView);

            final TextView defTextView = new TextView(context);
            defTextView.setTypeface(Typeface.SERIF);
            defTextView.setPadding(7, 7, 7, 7);
            defTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            defTextView.setTextSize(16);
            defTextView.setLayoutParams(params3);
            defTextView.setText(line);
            if (i % 2 == 0)
                defTextView.setBackgroundColor(Color.WHITE);
            else
                defTextView.setBackgroundColor(context.getResources().getColor(R.color.veryLightPurple));
            linearh.addView(defTextView);

            // Rows are appended after whatever the layout already holds; nothing is cleared, so
            // calling this twice on the same layout shows the listing twice.
            linear.addView(linearh);
            i++;

        }
        return linear;

    }

/*Adds numbered program lines; lines marked "E" become editable fields.*/

    public LinearLayout FillUpProgram(Context context, List<String> lines, LinearLayout linear, EditText editText[], List<String> inputText, List<String> nonEditLine, int
            mainHeight) {

        // j indexes both editText and inputText and advances only on editable rows, while i counts
        // every displayed row, including editable ones.
        int j = 0;
        int i = 0;
        for (int line = 0; line < lines.size(); line++) {
            String text = lines.get(line);
            // nonEditLine is read in parallel with lines by the same index, so it must have at
            // least lines.size() entries.
            String nonEdit = nonEditLine.get(line);
            // A "<br>" or whitespace-only line is skipped before i is used, so it takes no number;
            // for example ["a", "<br>", "b"] shows rows numbered 1 and 2.
            if (text.equals("<br>") || text.trim().length() == 0)
                continue;
            LinearLayout linearh = new LinearLayout(context);
            linearh.setOrientation(LinearLayout.HORIZONTAL);
            linearh.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 100));
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 0, 0, 0);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params3.setMargins(0, 0, 10, 0);
            TextView numbertextView = new TextView(context);
            numbertextView.setText(String.valueOf(i + 1));
            numbertextView.setTextColor(Color.BLACK);
            numbertextView.setPadding(7, 7, 7, 7);
            numbertextView.setLayoutParams(params2);
            numbertextView.setTextSize(16);
            numbertextView.setWidth(70);
            numbertextView.setBackgroundColor(context.getResources().getColor(R.color.textViewLineColor));
            numbertextView.setTypeface(Typeface.SERIF);
            numbertextView.setGravity(Gravity.CENTER);
            linearh.addView(numbertextView);
            // A row is editable only when its flag is exactly "E". Each such row consumes the next
            // inputText entry and editText slot, so both must have room for every "E" line.
            if (nonEdit.equals("E")) {
                String inputId = inputText.get(j);
                editText[j] = new EditText(context);
                editText[j].setTypeface(Typeface.SERIF);
                editText[j].setHint("Fill the code here");
                editText[j].setPadding(6, 6, 6, 6);
                editText[j].setTextSize(16);
                editText[j].setLayoutParams(params3);
                editText[j].setBackgroundResource(R.drawable.edittext_active_color);
                // A line made of exactly six "&nbsp;" entities is treated as an empty slot and
                // left blank so the hint shows. Any other text is prefilled as raw, undecoded
                // source.
                if (!text.equals("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")) {
                    editText[j].setText(text);
                }
                // inputId must parse as an int, or Integer.parseInt throws NumberFormatException.
                // The resulting view id lets other code find this field with findViewById.
                editText[j].setId(Integer.parseInt(inputId));

                linearh.addView(editText[j]);
                linear.addView(linearh);
                j++;
            } else {
                final TextView defTextView = new TextView(context);
                defTextView.setTypeface(Typeface.SERIF);
                defTextView.setPadding(7, 7, 7, 7);
                defTextView.setTextColor(Color.BLACK);
                defTextView.setTextSize(16);
                defTextView.setLayoutParams(params3);
                // On Android N and later the legacy HTML mode is passed explicitly. Either branch
                // converts tags and entities to plain text and trims it, so "&nbsp;&nbsp;x" shows
                // as "x".
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    defTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim());
                } else {
                    defTextView.setText(Html.fromHtml(text).toString().trim());
                }

                // This alternation is the reverse of ProgramHighlighter: even i is purple and odd
                // i is white. Editable rows also advance i, so they shift the pattern of the plain
                // rows after them.
                if (i % 2 == 0)
                    defTextView.setBackgroundResource(R.color.veryLightPurple);
                else
                    defTextView.setBackgroundColor(Color.WHITE);
                linearh.addView(defTextView);
                linear.addView(linearh);
            }
            i++;

        }
        return linear;

    }

    /*Adds the input, output and answer field views.*/
    public LinearLayout FillUpOption(Context context, LinearLayout linear, EditText editText, String optionText, String givenText, String answerText) {
        // The same params1 instance, with 10-pixel margins, is shared by the header, given-text,
        // explanation and "Output" views.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(10, 10, 10, 10);
        TextView textViewOption = new TextView(context);
        textViewOption.setText("Input");
        textViewOption.setTextSize(24);
        textViewOption.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        textViewOption.setTypeface(Typeface.SERIF);
        textViewOption.setPadding(7, 7, 7, 7);
        textViewOption.setLayoutParams(params1);

        // A new ProgramFragment is created on every call. The hint icon comes from it and is added
        // only when the stored description is non-null, and the Store chain up to
        // scodhvestComponent must be non-null to get there.
        final ProgramFragment programFragment = new ProgramFragment();
        final ImageView hintView = programFragment.hintmenu(context);

        if (Store.getInstance().secretCodeResponse.scodhvestComponent.description != null)
            linear.addView(hintView);


        // display runs once right away, whether or not the hint icon was added, and again on every
        // tap of the icon.
        programFragment.display(context);

        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                programFragment.display(context);
            }
        });
        // Views are appended in this order: optional hint icon, "Input" label, givenText,
        // optionText, "Output" label, then the answer field.
        linear.addView(textViewOption);

        TextView givenTextHoldr = new TextView(context);
        givenTextHoldr.setText(givenText);
        givenTextHoldr.setTextSize(24);

        givenTextHoldr.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        givenTextHoldr.setTypeface(Typeface.SERIF);
        givenTextHoldr.setPadding(7, 7, 7, 7);
        givenTextHoldr.setLayoutParams(params1);
        linear.addView(givenTextHoldr);

        TextView explanationHoldr = new TextView(context);
        explanationHoldr.setText(optionText);
        explanationHoldr.setTextSize(14);
        explanationHoldr.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        explanationHoldr.setTypeface(Typeface.SERIF);
        explanationHoldr.setPadding(7, 0, 7, 10);
        explanationHoldr.setLayoutParams(params1);
        linear.addView(explanationHoldr);

        TextView textViewResult = new TextView(context);
        textViewResult.setText("Output");
        textViewResult.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        textViewResult.setTextSize(22);
        textViewResult.setTypeface(Typeface.SERIF);
        textViewResult.setPadding(7, 10, 7, 7);
        textViewResult.setLayoutParams(params1);
        linear.addView(textViewResult);

        LinearLayout.LayoutParams feildParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        feildParams1.setMargins(16, 0, 16, 0);
        // The caller's own EditText is prefilled and added, so the caller reads the answer from it
        // afterwards. Because a view can have only one parent, it must not already sit in another
        // layout.
        editText.setText(answerText);

        editText.setTextSize(16);
        editText.setLayoutParams(feildParams1);
        editText.setTypeface(Typeface.SERIF);
        editText.setHint("Type here");
        editText.setPadding(7, 7, 7, 7);
        linear.addView(editText);
        // adaptiveMode and answeredCorrect are compared against null before unboxing, so a missing
        // flag counts as false. Adaptive mode shows the correct or wrong drawable, and all other
        // cases get the normal active drawable.
        if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode != null && Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {
            if (Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect != null && Store.getInstance().secretCodeResponse.scodhvestComponent.answeredCorrect) {
                editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_adaptivecorrect_color));
            } else {
                editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_adaptivewrong_color));
            }
        } else {
            editText.setBackground(context.getResources().getDrawable(R.drawable.edittext_active_color));
        }

        return linear;

    }

    /*Adds numbered program lines, highlighting the selected ones for the given question mode.*/
    public LinearLayout LineSequenceProgram(Context context, String[] lines, String[] inputText, LinearLayout linear, String questionMode, int
            mainHeight) {


        // Every line gets a row, numbered line + 1, with no skipping of blank lines.
        for (int line = 0; line < lines.length; line++) {
            LinearLayout linearh = new LinearLayout(context);
            linearh.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 56);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(line + 1));
            textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textView.setPadding(7, 7, 7, 7);
            textView.setLayoutParams(params1);
            textView.setTextSize(16);
            textView.setWidth(100);
            textView.setTypeface(Typeface.SERIF);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.textViewLineColor));

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.line);
            imageView.setLayoutParams(params2);


            final TextView textViewProgram = new TextView(context);
            textViewProgram.setLayoutParams(params3);

            textViewProgram.setTypeface(Typeface.SERIF);
            textViewProgram.setPadding(7, 7, 7, 7);
            textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textViewProgram.setTextSize(16);
            textViewProgram.setBackgroundResource(R.color.white);
            textViewProgram.setLayoutParams(params3);
            textViewProgram.setText(lines[line].trim());

            // Each trimmed line is also written to standard output as it is rendered.
            System.out.println(lines[line].trim());

            if (questionMode.equals("CCC1") && inputText[line].trim().length() > 0) {
                if (Integer.parseInt(inputText[line]) >= 0) {
                    textViewProgram.setBackgroundResource(R.color.selectedBgColor);
                }
            }
            if (questionMode.equals("CCC2")) {
                for (String inputString : inputText) {

                    if (inputString.toString().trim().length() > 0 && Integer.parseInt(inputString) == (line + 1)) {
                        textViewProgram.setBackgroundResource(R.color.selectedBgColor);
                    }
                }
            }
            // "CCC3" applies the same line-number matching as "CCC2". Any other mode leaves every
            // row white.
            if (questionMode.equals("CCC3")) {
                for (String inputString : inputText) {

                    if (inputString.toString().trim().length() > 0 && Integer.parseInt(inputString) == (line + 1)) {
                        textViewProgram.setBackgroundResource(R.color.selectedBgColor);
                    }
                }


            }

            linearh.addView(textView);
            linearh.addView(textViewProgram);
            linear.addView(linearh);

        }

        return linear;

    }

    /*Adds numbered program lines with a count field next to each selected line.*/
    public LinearLayout ProgramLineCount(Context context, String[] lines, LinearLayout linear, EditText editText[], String[] inputText, int width, List<String>
            answerText) {

        int j = 0;
        for (int line = 0; line < lines.length; line++) {

            LinearLayout linearh = new LinearLayout(context);
            linearh.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(7, 7, 7, 7);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 56);
            // The weights 2 and 7 split each selected row between the program text and its count
            // field.
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2f);
            LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 7f);
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(line + 1));
            textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textView.setLayoutParams(params1);

            textView.setTextSize(16);
            textView.setWidth(100);
            textView.setTypeface(Typeface.SERIF);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.textViewLineColor));
            linearh.addView(textView);


            final TextView textViewProgram = new TextView(context);
            textViewProgram.setLayoutParams(params3);

            textViewProgram.setTypeface(Typeface.SERIF);
            textViewProgram.setPadding(7, 7, 7, 7);
            textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textViewProgram.setTextSize(16);
            // Once j reaches inputText.length, every remaining line falls to the plain branch at
            // the end.
            if (j < inputText.length) {
                if ((line + 1) == Integer.parseInt(inputText[j])) {
                    // Selected text is given the row width minus 120 pixels, which leaves room for
                    // the count field beside it.
                    textViewProgram.setWidth(width - 120);
                    textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    textViewProgram.setBackgroundResource(R.color.selectedBgColor);
                    textViewProgram.setText(lines[line].trim());

                    editText[j] = new EditText(context);
                    editText[j].setTypeface(Typeface.SERIF);

                    editText[j].setPadding(7, 7, 7, 7);
                    editText[j].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    editText[j].setTextSize(16);
                    editText[j].setGravity(Gravity.CENTER);
                    editText[j].setLayoutParams(textParams3);

                    // Answers are matched to fields by position j. When answerText is empty or has
                    // no entry for this field, a "0" hint is shown instead.
                    if (answerText.size() != 0 && j < answerText.size()) {
                        editText[j].setText(answerText.get(j));
                        editText[j].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_active_color));
                    } else {
                        editText[j].setHint("0");
                        editText[j].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_active_color));
                    }
                    linearh.addView(textViewProgram);
                    linearh.addView(editText[j]);
                    j++;
                } else {
                    textViewProgram.setText(lines[line].trim());
                    textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    linearh.addView(textViewProgram);
                }
            } else {
                // Lines after the last selected number are shown untrimmed, unlike the trimmed
                // text in the two branches above.
                textViewProgram.setText(lines[line]);
                textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                linearh.addView(textViewProgram);
            }
            linear.addView(linearh);
        }
        return linear;
    }

    /*Line count variant that marks answers against the stored count sequence in adaptive mode.*/
    public LinearLayout C5ProgramLineCount(Context context, String[] lines, LinearLayout linear, EditText editText[],
                                           String[] inputText, int width, List<String> answerText) {

        // j counts the selected lines seen so far and indexes editText, answerText and countList
        // together.
        int j = 0;
        for (int line = 0; line < lines.length; line++) {

            LinearLayout linearh = new LinearLayout(context);
            linearh.setOrientation(LinearLayout.HORIZONTAL);
            // countSequence is split and filtered on every row. Dropping the "-1" entries leaves
            // only the expected counts of selected lines, in order; for example "-1,3,-1,2" gives
            // ["3", "2"], so the first selected line expects "3".
            String[] countSequence = Store.getInstance().secretCodeResponse.scodhvestComponent.countSequence.split(",");
            ArrayList<String> countList = new ArrayList<>();
            for (String cnt : countSequence) {
                if (!cnt.toString().equals("-1")) {
                    countList.add(cnt);
                }
            }
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(0, 0, 0, 0);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Zero base widths with weights 8 and 1.3 divide the space after the number cell
            // between the line text and its field.
            LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 8f);
            LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.3f);


            linearh.setLayoutParams(params1);
            TextView textView = new TextView(context);
            textView.setText(String.valueOf(line + 1));
            textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textView.setPadding(7, 7, 7, 7);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            textView.setTextSize(16);
            textView.setWidth(70);
            textView.setTypeface(Typeface.SERIF);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(context.getResources().getColor(R.color.textViewLineColor));
            linearh.addView(textView);


            final TextView textViewProgram = new TextView(context);
            textViewProgram.setLayoutParams(textParams3);

            textViewProgram.setTypeface(Typeface.SERIF);
            textViewProgram.setPadding(7, 7, 7, 7);
            textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
            textViewProgram.setTextSize(16);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(params3);
            imageView.setPadding(5, 18, 0, 0);

            // The value is read from a freshly created TextView before any text is set, and it
            // later becomes the count field's width.
            int height = textViewProgram.getMaxHeight();
            // Here inputText is read by the same index as lines, and every entry must parse as an
            // int. -1 marks a plain line, and any other value selects it.
            if (Integer.parseInt(inputText[line]) != -1) {
                textViewProgram.setWidth(width - 100);
                textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                textViewProgram.setBackgroundResource(R.color.selectedBgColor);
                textViewProgram.setText(lines[line].trim());

                editText[j] = new EditText(context);
                editText[j].setTypeface(Typeface.SERIF);

                editText[j].setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                editText[j].setTextSize(15);
                editText[j].setGravity(Gravity.CENTER);
                editText[j].setLayoutParams(textParams2);
                editText[j].setWidth(height);
                editText[j].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_active_color));

                // Once answerText is non-empty, it must hold an entry for every selected line,
                // since get(j) is called unguarded.
                if (answerText.size() != 0) {
                    editText[j].setText(answerText.get(j));
                    // adaptiveMode is unboxed without a null check here. The answer is trimmed
                    // before comparison, so " 3 " matches an expected "3" and gets the correct
                    // drawable.
                    if (Store.getInstance().secretCodeResponse.scodhvestComponent.adaptiveMode) {

                        if (answerText.get(j) != null && answerText.get(j).toString().trim().equals(countList.get(j))) {
                            editText[j].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_adaptivecorrect_color));
                        } else {
                            editText[j].setBackgroundDrawable(context.getResources().getDrawable(R.drawable.edittext_adaptivewrong_color));
                        }


                    }


                    // A null answer leaves the field empty after setText, so the "0" hint is shown
                    // as in the no-answer case.
                    if (answerText.get(j) == null) {
                        editText[j].setHint("0");
                    }

                } else {
                    editText[j].setHint("0");
                }
                // A selected row gets the highlighted text followed by its count field, and only
                // this branch advances j.
                linearh.addView(textViewProgram);
                linearh.addView(editText[j]);


                j++;
            } else {
                textViewProgram.setText(lines[line].trim());
                textViewProgram.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                linearh.addView(textViewProgram);
            }


            linear.addView(linearh);
        }
        return linear;
    }

}
