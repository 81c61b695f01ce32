/*
 * Shows one pager card per entry in the shared Store.missingUserDetailsMap, each asking the user
 * to supply one missing profile item. A card's save action checks the input and then starts one of
 * two AsyncTasks: UpdateUser posts a single value to the user-details endpoint, and
 * UserDetailsUpdate posts profile details, including JSON-serialised education or experience
 * objects built in dialogs. When a save succeeds or the user picks "later", the handler removes
 * that key from the map, removes the last dot from the indicator and calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, that call rebuilds every page from the shortened
 * map. Education and experience entries are collected in dynamically inflated forms and summary
 * cards whose close icons also update the adapter-wide lists.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.dataobject.UserDetail;
import com.ralsaro.mebox_ebox.dataobject.UserEducation;
import com.ralsaro.mebox_ebox.dataobject.UserExperience;
import com.ralsaro.mebox_ebox.dataobject.UserInternship;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MissingDetailsAdapter extends PagerAdapter {

    /**
     * Used for inflation, resources, toasts and starting activities, both on the UI thread and in
     * the tasks' onPostExecute.
     */
    public Context context;
    /**
     * Assigned in instantiateItem and reused by userEducationDetailView, so that method relies on
     * at least one page having been instantiated first.
     */
    private LayoutInflater layoutInflater;
    /**
     * Container for the whole missing-details section; it is hidden when the last remaining map
     * entry is resolved or deferred.
     */
    private LinearLayout missingDetailLinearLayout;
    /**
     * Dot indicator for the pager; its last child is removed each time a card is saved or
     * deferred, whichever card it was.
     */
    private LinearLayout dotLinearLayout;
    /**
     * Overwritten by every instantiateItem call, so it holds the progress overlay of the most
     * recently built card; click handlers read the field at click time.
     */
    RelativeLayout progressRelativeLayout;
    /**
     * Internships for the education form currently being filled; reset by each
     * userEducationDetailView call and filled or emptied by the internship add and close handlers.
     */
    public List<UserInternship> userInternshipList;
    /**
     * Experiences gathered in the current experience dialog; reset each time
     * showExperiencesAlertDialog runs and serialised as a whole on save.
     */
    public List<UserExperience> userExperienceList;


    /**
     * Only stores references; nothing is inflated until the pager asks for a page.
     */
    public MissingDetailsAdapter(Context context, LinearLayout missingDetailLinearLayout, LinearLayout dotLinearLayout) {

        this.context = context;
        this.missingDetailLinearLayout = missingDetailLinearLayout;
        this.dotLinearLayout = dotLinearLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, so that layout's root must be a
        // CardView or this cast throws ClassCastException.
        container.removeView((CardView) object);
    }

    /**
     * Builds card j from the j-th map entry and picks the prompt text, hint, input control and
     * save behaviour from the entry's key and value. It then attaches the card to the container
     * and returns it as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int j) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.missing_detail_single_card, container, false);

        TextView queryTextView = view.findViewById(R.id.queryTextView);
        TextView saveTextView = view.findViewById(R.id.saveTextView);
        TextView laterTextView = view.findViewById(R.id.laterTextView);
        final EditText answerEditText = view.findViewById(R.id.edit_text);
        final Spinner spinner = view.findViewById(R.id.spinner);
        final FrameLayout frameLayout = view.findViewById(R.id.frame_layout);
        progressRelativeLayout = view.findViewById(R.id.progressRelativeLayout);
        LinearLayout responseLinearLayout = view.findViewById(R.id.responseLinearLayout);

        // The values and keySet views of one map iterate in the same order, so index j gives a
        // matching key/value pair as long as the map is not changed between these two lines.
        final String fieldValue = (String) Store.getInstance().missingUserDetailsMap.values().toArray()[j];
        final String fieldKey = (String) Store.getInstance().missingUserDetailsMap.keySet().toArray()[j];
        // The value picks the prompt wording and which widgets show; the key, checked further
        // down, picks the input control and the endpoint used on save.
        if (fieldValue.equals("mobilenumber")) {
            queryTextView.setText("Would you like to update your mobile number?");
            answerEditText.setHint("Mobile number");
        } else {
            // Education and experience cards only ask a yes/no question; "Yes" opens a dialog
            // instead of reading the edit text.
            if (fieldValue.equals("education")) {
                queryTextView.setText("Would you like to update your education details?");
                saveTextView.setText("Yes");
                responseLinearLayout.setVisibility(View.GONE);
                answerEditText.setVisibility(View.GONE);
            } else if (fieldValue.equals("experiences")) {
                queryTextView.setText("Would you like to update your experience?");
                saveTextView.setText("Yes");
                answerEditText.setVisibility(View.GONE);
                responseLinearLayout.setVisibility(View.GONE);
            } else {
                // The value is inserted into the question as it stands, so it also serves as the
                // user-facing label.
                queryTextView.setText("Would you like to update your " + fieldValue + "?");
                saveTextView.setText("save");
                responseLinearLayout.setVisibility(View.VISIBLE);
                answerEditText.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the prompt branch above, so it replaces any hint that branch set; every value
        // except "date of birth" ends up as its own hint.
        if (fieldValue.equals("date of birth")) {
            answerEditText.setHint("dd-MM-yyyy");
        } else {
            answerEditText.setHint(fieldValue);
        }

        // Stays empty unless the key is degree or department, and it is only handed to a spinner
        // in those two cases.
        String[] strings = new String[0];
        // One map per card and it only ever receives this card's fieldKey, so it never holds more
        // than one entry; UpdateUser relies on that when it sends index 0.
        final HashMap<String, String> answerMap = new HashMap<>();

        if (fieldKey.equals("degree")) {
            strings = context.getResources().getStringArray(R.array.degree);
        } else if (fieldKey.equals("department")) {
            strings = context.getResources().getStringArray(R.array.departments);
        }
        // Degree and department answers come from fixed resource lists, so the spinner container
        // replaces free text for those keys.
        if (fieldKey.equals("degree") || fieldKey.equals("department")) {
            frameLayout.setVisibility(View.VISIBLE);
            answerEditText.setVisibility(View.GONE);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_single_item_missing_user_details, strings) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // The dropdown rows reuse getView so they share the single-item layout, but
                    // they get a white background and the primary text colour so they stay
                    // readable.
                    View view = super.getView(position, convertView, parent);
                    TextView spinnerItem = (TextView) view.findViewById(android.R.id.text1);
                    view.setBackgroundColor(Color.WHITE);
                    spinnerItem.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                    return view;
                }

                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView spinnerItem = (TextView) view.findViewById(android.R.id.text1);
                    // The closed spinner shows its selection in white.
                    spinnerItem.setTextColor(Color.WHITE);
                    return view;
                }
            };
            spinner.setAdapter(arrayAdapter);

        } else {
            // For every key other than degree and department this makes the edit text visible,
            // whatever the prompt branch above set for it.
            frameLayout.setVisibility(View.GONE);
            answerEditText.setVisibility(View.VISIBLE);
        }

        // Sets the cursor drawable through reflection
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(answerEditText, R.drawable.ceditor_editext_cursor_color);
        } catch (NoSuchFieldException e) {
            // If the private field is missing on this platform version or cannot be accessed, the
            // failure is only logged and the edit text keeps its default cursor.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The branches are checked in order: spinner keys, then the date value, then a fixed list
        // of keys sent through UpdateUser, then the education and experience dialogs, and finally
        // any other key sent through UserDetailsUpdate.
        saveTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("Field Key = " + fieldKey + fieldValue);

                if (fieldKey.equals("degree") || fieldKey.equals("department")) {
                    // getSelectedItem returns whatever row the spinner shows, so a spinner card
                    // always has an answer to send.
                    String selectedItem = spinner.getSelectedItem().toString();
                    answerMap.put(fieldKey, selectedItem);
                    new UpdateUser(context, answerMap, progressRelativeLayout, fieldKey).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                } else if (fieldValue.equals("date of birth")) {

                    String dob = answerEditText.getText().toString();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "dd-MM-yyyy");
                    try {
                        // The parsed Date is thrown away; the raw text is what gets sent. The
                        // default format is lenient, so an input such as "32-01-2020" still parses
                        // by rolling into the next month, and a ParseException only happens when
                        // no dd-MM-yyyy prefix can be read.
                        simpleDateFormat.parse(dob);
                        answerMap.put(fieldKey, dob);
                        new UpdateUser(context, answerMap, progressRelativeLayout, fieldKey).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } catch (ParseException e) {
                        Toast.makeText(context, "date format mismatch", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else if (fieldKey.equals("name") || fieldKey.equals("email") || fieldKey.equals("mobilenumber") || fieldKey.equals("collegeName") || fieldKey.equals("currentPercentage") || fieldKey.equals("tenthPercentage") || fieldKey.equals("twelfthPercentage")) {

                    String answer = answerEditText.getText().toString();
                    if (answer.length() != 0) {
                        if (fieldKey.equals("mobilenumber")) {
                            // Optional literal "0/91" prefix, then a digit from 6 to 9, then nine
                            // more digits.
                            String regEx = "(0/91)?[6-9][0-9]{9}";
                            Pattern pattern = Pattern.compile(regEx);
                            Matcher matcher = pattern.matcher(answer);
                            // find alone would accept a match inside longer text, so the matched
                            // group must equal the whole input. For example, "9876543210" passes,
                            // while "19876543210" finds "9876543210" but fails the equality check.
                            if (matcher.find() && matcher.group().equals(answer)) {
                                answerMap.put(fieldKey, answer);
                                new UpdateUser(context, answerMap, progressRelativeLayout, fieldKey).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                            } else {
                                Toast.makeText(context, "Please, Enter a valid phone number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            answerMap.put(fieldKey, answer);
                            new UpdateUser(context, answerMap, progressRelativeLayout, fieldKey).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        Toast.makeText(context, "Field is empty", Toast.LENGTH_SHORT).show();
                    }

                } else if (fieldValue.equals("education")) {
                    // Only opens the dialog; the map entry is removed later by UserDetailsUpdate
                    // when a form is saved successfully.
                    showEducationAlertDialog(fieldValue, fieldKey);
                } else if (fieldValue.equals("experiences")) {
                    showExperiencesAlertDialog(fieldKey);
                } else {
                    String answer = answerEditText.getText().toString();
                    if (answer.length() != 0) {
                        answerMap.put(fieldKey, answer);
                        // Uses the first UserDetailsUpdate constructor, which shows no progress
                        // card, so nothing on the page signals the request while it runs.
                        new UserDetailsUpdate(context, answerMap, progressRelativeLayout, fieldKey).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(context, "Field is empty", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Defers the card without sending anything. The entry is dropped from the shared map, so
        // it stays hidden until something puts the key back.
        laterTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked before the removal, so a size of 1 means this card is the last one and
                // the section can be hidden.
                if (Store.getInstance().missingUserDetailsMap.size() == 1) {
                    missingDetailLinearLayout.setVisibility(View.GONE);
                }

                Store.getInstance().missingUserDetailsMap.remove(fieldKey);
                // Removes the last dot, not the dot for this position; with one dot per remaining
                // card the count still stays equal to the number of pages.
                int count = dotLinearLayout.getChildCount();
                TextView textView = (TextView) dotLinearLayout.getChildAt(count - 1);
                dotLinearLayout.removeView(textView);

                // Together with POSITION_NONE, this makes the pager drop and rebuild every page,
                // so the remaining entries shift to new indices.
                notifyDataSetChanged();
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Page keys are the inflated views themselves, so identity comparison is enough.
        return view == (CardView) o;
    }

    @Override
    public int getCount() {
        // Read live from the shared map, so any change made to the map elsewhere must be followed
        // by notifyDataSetChanged before the pager uses it.
        return Store.getInstance().missingUserDetailsMap.size();
    }

    /**
     * Opens a dialog that starts with one blank education form. The add-more button stays disabled
     * until that form is saved or cancelled, and each press of it appends another form.
     */
    public void showEducationAlertDialog(String value, final String fieldKey) {
        final LinearLayout linearLayout;
        View view = LayoutInflater.from(context).inflate(R.layout.user_education_details, null);
        linearLayout = view.findViewById(R.id.linear_layout);
        LinearLayout addQualification = view.findViewById(R.id.added_education_linear_layout);
        final Button addMoreQualification = view.findViewById(R.id.add_qualification_button);
        // The first form is added before the dialog is built; this button's listener is attached
        // only at the end of the method, after the dialog is shown.
        userEducationDetailView(linearLayout, fieldKey, addQualification, addMoreQualification);
        addMoreQualification.setEnabled(false);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        alertDialog.setView(view);
        // The value must be non-empty, because substring(0, 1) throws on an empty string. For
        // example, "education" becomes "Education", which splitCamelCase leaves unchanged.
        String message = value.substring(0, 1).toUpperCase() + value.substring(1);
        String title = splitCamelCase(message);
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        textView.setTextSize(20);
        alertDialog.setCustomTitle(textView);
        // Done only removes a dot and refreshes the pager; it does not touch the missing-details
        // map.
        alertDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int count = dotLinearLayout.getChildCount();
                TextView textView = (TextView) dotLinearLayout.getChildAt(count - 1);
                dotLinearLayout.removeView(textView);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
        // The sizing is applied after show() because the dialog's window attributes are copied
        // from the window that show() created.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alert.getWindow().getAttributes());

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The integer division runs first. A 1080-wide portrait screen gets 1080/100*95 = 10*95 =
        // 950 px, and a 1920x1080 landscape screen gets 19*60 = 1140 px.
        if (metrics.heightPixels < metrics.widthPixels) {
            layoutParams.width = (metrics.widthPixels / 100) * 60;
        } else {
            layoutParams.width = (metrics.widthPixels / 100) * 95;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alert.getWindow().setAttributes(layoutParams);

        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));
        // Each press inflates another form under the same container, with its own field references
        // and its own reset internship list.
        addMoreQualification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userEducationDetailView(linearLayout, fieldKey, addQualification, addMoreQualification);
            }
        });
    }

    /**
     * Appends one education form to linearLayout and wires up its degree-type spinner, its
     * internship sub-forms and its save and cancel buttons. The cancel button also re-enables
     * addMoreQualification.
     */
    public void userEducationDetailView(LinearLayout linearLayout, final String fieldKey, final LinearLayout addQualification, final Button addMoreQualification) {
        // A one-element array gives the anonymous listeners a final reference to the inflated form
        // so they can remove it later.
        final View[] inflate = {layoutInflater.inflate(R.layout.user_education_view, null)};
        final View finalView = inflate[0];
        linearLayout.addView(inflate[0]);
        final EditText degreeEditText = inflate[0].findViewById(R.id.degree_name_edit_text);
        final EditText institutionEditText = inflate[0].findViewById(R.id.institution_name_edit_text);
        final EditText percentageEditText = inflate[0].findViewById(R.id.percentage_name_edit_text);
        final EditText currentArrearsEditText = inflate[0].findViewById(R.id.current_arrears_edit_text);
        final EditText arrearSubjectEditText = inflate[0].findViewById(R.id.arrear_subject_edit_text);
        final EditText currentYearEditText = inflate[0].findViewById(R.id.current_year_edit_text);
        final EditText passedOutYearEditText = inflate[0].findViewById(R.id.passed_out_year_edit_text);
        final ImageView addInternshipImageView = inflate[0].findViewById(R.id.add_intern_image_view);
        final LinearLayout alertLinearLayout = inflate[0].findViewById(R.id.alert_linear_layout);
        final Button positiveButton = inflate[0].findViewById(R.id.positive_button);
        Button negativeButton = inflate[0].findViewById(R.id.negative_button);
        final Spinner spinner = inflate[0].findViewById(R.id.spinner_degree_type);
        final CardView cardView_progressBar = inflate[0].findViewById(R.id.card_view_progress_bar);
        // Replaces the adapter-wide list, and the internship handlers use this field rather than a
        // per-form copy, so they always work on the list created by the most recent call.
        userInternshipList = new ArrayList<>();

        String[] degreeTypeArrayStrings = context.getResources().getStringArray(R.array.degreeType);

        // Same styling as the card spinner: white text when closed, dark text on white rows in the
        // dropdown.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_single_item_missing_user_details, degreeTypeArrayStrings) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView spinnerItem = (TextView) view.findViewById(android.R.id.text1);
                view.setBackgroundColor(Color.WHITE);
                spinnerItem.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
                return view;
            }

            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView spinnerItem = (TextView) view.findViewById(android.R.id.text1);
                spinnerItem.setTextColor(Color.WHITE);
                return view;
            }
        };
        spinner.setAdapter(arrayAdapter);

        addInternshipImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The internship container is looked up inside this form's own view, so sub-forms
                // attach to the form whose icon was tapped.
                LinearLayout internshipDetailsLinearLayout = finalView.findViewById(R.id.internship_details_linear_layout);
                // Disabled so only one internship sub-form is open at a time;
                // createInternshipView's add and cancel handlers enable it again.
                addInternshipImageView.setEnabled(false);
                createInternshipView(internshipDetailsLinearLayout, layoutInflater, (ImageView) v);
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String degreeName = degreeEditText.getText().toString();
                String institutionName = institutionEditText.getText().toString();
                String percentage = percentageEditText.getText().toString();
                String arrearSubject = arrearSubjectEditText.getText().toString();
                String currentArrears = currentArrearsEditText.getText().toString();
                String passedOutYear = passedOutYearEditText.getText().toString();
                String currentYear = currentYearEditText.getText().toString();
                String degreeType = spinner.getSelectedItem().toString();

                // Arrears and arrear subject are optional; every other field, plus the spinner
                // selection, must be non-empty, otherwise the form's inline alert is shown.
                if (degreeName.length() != 0 && institutionName.length() != 0 && percentage.length() != 0 && passedOutYear.length() != 0 && currentYear.length() != 0 && degreeType.length() != 0) {
                    HashMap<String, String> answerMap = new HashMap<>();
                    // An empty arrears field is sent as 0 arrears with an empty subject, whatever
                    // was typed in the subject field.
                    if (currentArrears.length() == 0 || currentArrears.equals("")) {
                        currentArrears = String.valueOf(0);
                        arrearSubject = "";
                    }
                    // Percentage, arrears and passed-out year are converted to numbers here, and
                    // the current internship list is embedded in the education object.
                    UserEducation userEducation = new UserEducation(degreeType, degreeName, institutionName, Double.parseDouble(percentage), Integer.parseInt(currentArrears), arrearSubject, currentYear, userInternshipList, Integer.parseInt(passedOutYear));
                    Gson gson = new Gson();
                    String gsonUserEducation = gson.toJson(userEducation);
                    // The whole education object travels as one JSON string under a single request
                    // parameter.
                    answerMap.put("userEducation", gsonUserEducation);

                    // Passes this form and its containers along so that, on success, the task can
                    // swap the form for a summary card and re-enable the add-more button.
                    new UserDetailsUpdate(context, answerMap, cardView_progressBar, fieldKey, linearLayout, addQualification, addMoreQualification, finalView, userEducation).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);

                } else {
                    alertLinearLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling removes only this form, and it does so without any request.
                linearLayout.removeView(inflate[0]);
                addMoreQualification.setEnabled(true);
            }
        });
    }

    /**
     * Adds an internship sub-form to parentLayout. Add fills one UserInternship from the inputs,
     * appends it to userInternshipList and replaces the sub-form with a summary card; cancel just
     * removes the sub-form. Both re-enable imageView.
     */
    public void createInternshipView(final LinearLayout parentLayout, LayoutInflater layoutInflater, final ImageView imageView) {
        // Created once per sub-form, so the add handler fills this same object and appends it.
        final UserInternship userInternship = new UserInternship();
        final View view = layoutInflater.inflate(R.layout.user_intern_view, parentLayout, false);
        final EditText organizationEditText = view.findViewById(R.id.organization_intern_edit_text);
        final EditText projectDescription = view.findViewById(R.id.project_description_intern_edit_text);
        final EditText startDateEditText = view.findViewById(R.id.start_date_intern_edit_text);
        final EditText endDateEditText = view.findViewById(R.id.end_date_intern_edit_text);
        Button addButton = view.findViewById(R.id.add);
        Button cancelButton = view.findViewById(R.id.cancel);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast does not stop the handler; the code below still stores whatever fields
                // are available and adds the internship.
                if (organizationEditText.getText() == null || projectDescription.getText() == null || startDateEditText.getText() == null || endDateEditText.getText() == null) {
                    Toast.makeText(context, "Please, Enter all the details", Toast.LENGTH_SHORT).show();
                }
                if (organizationEditText.getText() != null) {
                    userInternship.setOrganization(organizationEditText.getText().toString());
                }
                if (projectDescription.getText() != null) {
                    userInternship.setProjectDescription(projectDescription.getText().toString());
                }
                if (startDateEditText.getText() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "dd-MM-yyyy");
                    try {
                        // If a date fails to parse, the toast is shown but the internship is still
                        // added, with that date left unset.
                        userInternship.setStartDate(simpleDateFormat.parse(startDateEditText.getText().toString()));
                    } catch (ParseException e) {
                        Toast.makeText(context, "Date format mismatch", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
                if (endDateEditText.getText() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "dd-MM-yyyy");
                    try {
                        userInternship.setEndDate(simpleDateFormat.parse(endDateEditText.getText().toString()));
                    } catch (ParseException e) {
                        Toast.makeText(context, "Date format mismatch", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
                // The object goes into whichever list userInternshipList points to at the moment
                // of the click.
                userInternshipList.add(userInternship);
                Toast.makeText(context, "Intern detail has been added", Toast.LENGTH_SHORT).show();
                createCardInternAdded(parentLayout, userInternship, layoutInflater);
                // The sub-form is removed after its summary card is added, so the parent never
                // loses its visible entry for this internship.
                parentLayout.removeView(view);
                imageView.setEnabled(true);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentLayout.removeView(view);
                imageView.setEnabled(true);
            }
        });
        // Added last, after both listeners are attached, so the sub-form is fully wired before it
        // appears.
        parentLayout.addView(view);

    }

    /**
     * Posts the answer map, together with the user id, to the profile-details endpoint. On a
     * response it stores the parsed UserDetail on the current user, removes the card's key from
     * the map and updates the indicator or the education form. The three constructors differ in
     * which views they can update afterwards.
     */
    class UserDetailsUpdate extends AsyncTask<String, String, String> {
        String fieldKey;
        Context context;
        /**
         * Carries the server reply from doInBackground to onPostExecute; the task's own result
         * value is always null.
         */
        String response = null;
        CardView progressBarCardView;
        HashMap<String, String> answerMap;
        RelativeLayout relativeLayout;
        LinearLayout userEducationLinearLayout;
        LinearLayout addEducationLinearLayout;
        Button addMoreUserEducationButton;
        View view;
        UserEducation userEducation;

        /**
         * This constructor leaves progressBarCardView null, so no progress card is shown or hidden
         * for the request.
         */
        public UserDetailsUpdate(Context context, HashMap<String, String> answerMap, RelativeLayout relativeLayout, String fieldKey) {
            System.out.println("Update User Details");
            this.context = context;
            this.answerMap = answerMap;
            this.relativeLayout = relativeLayout;
            this.fieldKey = fieldKey;
        }

        public UserDetailsUpdate(Context context, HashMap<String, String> answerMap, CardView cardView_progressBar, String fieldKey) {
            System.out.println("Update User Details");
            this.context = context;
            this.answerMap = answerMap;
            this.progressBarCardView = cardView_progressBar;
            this.fieldKey = fieldKey;
            // The progress card is made visible at construction on the UI thread, since
            // onPreExecute does nothing.
            progressBarCardView.setVisibility(View.VISIBLE);
        }

        /**
         * Used by the education form; besides the progress card it keeps the form and its
         * containers so onPostExecute can replace the form with a summary card.
         */
        public UserDetailsUpdate(Context context, HashMap<String, String> answerMap, CardView addQualification_or_progressBar, String fieldKey, LinearLayout userEducationLinearLayout, LinearLayout addEducationLinearLayout, Button addMoreUserEducationButton, View view, UserEducation userEducation) {

            System.out.println("Update User Details");
            this.context = context;
            this.answerMap = answerMap;
            this.fieldKey = fieldKey;
            this.progressBarCardView = addQualification_or_progressBar;
            this.userEducationLinearLayout = userEducationLinearLayout;
            this.addEducationLinearLayout = addEducationLinearLayout;
            this.addMoreUserEducationButton = addMoreUserEducationButton;
            this.view = view;
            this.userEducation = userEducation;
            progressBarCardView.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs off the UI thread. Only shared Store fields and the captured map are read here; no
         * views are touched.
         */
        @Override
        protected String doInBackground(String[] params) {
            System.out.println("updateUserProfileDetailsJSON Background");
            HashMap<String, String> params2 = new HashMap<String, String>();
            params2.put("contentFormat", "json");
            params2.put("userId", Store.getInstance().user.getId());

            // The two toArray calls on the same map give keys and values in matching order, so
            // each pass copies one key/value pair; keys equal to contentFormat or userId would
            // overwrite those.
            for (int i = 0; i < answerMap.size(); i++) {
                params2.put(answerMap.keySet().toArray()[i].toString(), answerMap.values().toArray()[i].toString());
            }

            try {
                // On an IOException the response stays null, and onPostExecute then only hides the
                // progress card.
                response = HTTPUtil.post("/user/updateUserProfileDetailsJSON", params2, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println(response);
            // Null when the first constructor was used.
            if (progressBarCardView != null) {
                progressBarCardView.setVisibility(View.GONE);
            }

            try {
                if (response != null) {
                    Gson gson = new Gson();
                    UserDetail user = gson.fromJson(response, UserDetail.class);
                    // Only the detail part of the stored user is replaced; the rest of the User
                    // object is kept.
                    Store.getInstance().user.setUserDetail(user);
                    // Checked before the removal so a size of 1 means the last card was just
                    // saved.
                    if (Store.getInstance().missingUserDetailsMap.size() == 1) {
                        missingDetailLinearLayout.setVisibility(View.GONE);
                    }
                    Store.getInstance().missingUserDetailsMap.remove(fieldKey);
                    // Tested against the key, whereas the card chose the education dialog by its
                    // value; the form swap happens only when the key itself is "education" and all
                    // three education views were supplied.
                    if (fieldKey.equals("education")) {
                        if (userEducationLinearLayout != null && addEducationLinearLayout != null && addMoreUserEducationButton != null) {
                            userEducationLinearLayout.removeView(view);
                            createCardEducationQualificationdAdded(addEducationLinearLayout, userEducation);
                            addMoreUserEducationButton.setEnabled(true);
                        }

                    } else {
                        // Other saves remove the last dot here, while the education path leaves
                        // the dots alone and relies on the dialog's Done button to remove one.
                        int count = dotLinearLayout.getChildCount();
                        TextView textView = (TextView) dotLinearLayout.getChildAt(count - 1);
                        dotLinearLayout.removeView(textView);
                    }
                    notifyDataSetChanged();
                }
            } catch (Exception e) {

                // Any exception while parsing or applying the response, such as a reply that is
                // not valid JSON for UserDetail, sends the user to the TechDef screen instead.
                Intent i = new Intent(context, TechDef.class);
                context.startActivity(i);
            }
        }
    }

    /**
     * Posts a single key/value pair to the user-details endpoint and, on a response, replaces the
     * stored User with the parsed reply, removes the key from the map, removes the last dot and
     * rebuilds the pages.
     */
    class UpdateUser extends AsyncTask<String, String, String> {
        String fieldKey;
        Context context;
        String response = null;
        HashMap<String, String> answerMap;
        RelativeLayout relativeLayout;


        public UpdateUser(Context context, HashMap<String, String> answerMap, RelativeLayout relativeLayout, String fieldKey) {
            this.context = context;
            this.answerMap = answerMap;
            this.relativeLayout = relativeLayout;
            this.fieldKey = fieldKey;
            // This overlay is required here because it is shown at construction and hidden
            // unconditionally in onPostExecute.
            relativeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String[] params) {
            System.out.println("Update User Background");
            HashMap<String, String> params2 = new HashMap<String, String>();
            params2.put("contentFormat", "json");
            params2.put("userId", Store.getInstance().user.getId());


            // Only the first entry is sent, which is enough because each card's answer map holds
            // only its own key.
            params2.put(answerMap.keySet().toArray()[0].toString(), answerMap.values().toArray()[0].toString());


            try {
                // On an IOException the response stays null, and onPostExecute then only hides the
                // overlay.
                response = HTTPUtil.post("/user/updateUserDetailsJSON", params2, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            System.out.println(response);
            relativeLayout.setVisibility(View.GONE);

            try {
                if (response != null) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response, User.class);
                    // Replaces the whole User object with the server's version, not only the
                    // updated field.
                    Store.getInstance().user = user;

                    // Checked before the removal so a size of 1 means the last card was just
                    // saved.
                    if (Store.getInstance().missingUserDetailsMap.size() == 1) {
                        missingDetailLinearLayout.setVisibility(View.GONE);
                    }

                    Store.getInstance().missingUserDetailsMap.remove(fieldKey);
                    int count = dotLinearLayout.getChildCount();
                    TextView textView = (TextView) dotLinearLayout.getChildAt(count - 1);
                    dotLinearLayout.removeView(textView);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {

                // Any exception while parsing or applying the response opens the TechDef screen.
                Intent i = new Intent(context, TechDef.class);
                context.startActivity(i);
            }
        }
    }

    /**
     * Appends a summary card showing the saved education's degree type and a check icon; unlike
     * the internship and experience cards, it has no remove action.
     */
    public void createCardEducationQualificationdAdded(final LinearLayout linearLayout, final UserEducation userEducation) {

        final CardView cardView;
        cardView = new CardView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        cardView.setLayoutParams(layoutParams);
        cardView.setRadius(5);
        cardView.setCardElevation(-1);
        cardView.setUseCompatPadding(true);


        LinearLayout horizontalLinearLayout = new LinearLayout(context);
        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        linearLayoutParam.setMargins(10, 10, 10, 10);
        horizontalLinearLayout.setLayoutParams(linearLayoutParam);

        TextView projectDescriptionTextView = new TextView(context);
        LinearLayout.LayoutParams projectDescriptionParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 7);
        projectDescriptionParam.setMargins(30, 5, 10, 5);
        projectDescriptionTextView.setLayoutParams(projectDescriptionParam);
        projectDescriptionTextView.setText(userEducation.getDegreeType());
        projectDescriptionTextView.setTextSize(15);
        projectDescriptionTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        horizontalLinearLayout.addView(projectDescriptionTextView);

        ImageView correctImageView = new ImageView(context);
        correctImageView.setBackgroundResource(R.drawable.ic_correct);
        LinearLayout.LayoutParams correctImageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        correctImageParam.setMargins(0, 0, 20, 0);
        correctImageParam.gravity = Gravity.CENTER;
        correctImageView.setLayoutParams(correctImageParam);


        horizontalLinearLayout.addView(correctImageView);
        cardView.addView(horizontalLinearLayout);
        linearLayout.addView(cardView);


    }

    /**
     * Appends a summary card for an added internship; its close icon removes both the card and the
     * entry from userInternshipList.
     */
    public void createCardInternAdded(final LinearLayout parentLayout, final UserInternship userInternship, final LayoutInflater layoutInflater) {
        final CardView cardView;
        cardView = new CardView(context);
        LinearLayout horizontalLinearLayout = new LinearLayout(context);
        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        linearLayoutParam.setMargins(10, 10, 10, 10);
        horizontalLinearLayout.setLayoutParams(linearLayoutParam);

        TextView organizationTextView = new TextView(context);
        LinearLayout.LayoutParams projectDescriptionParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 7);
        projectDescriptionParam.setMargins(30, 5, 10, 5);
        organizationTextView.setLayoutParams(projectDescriptionParam);
        organizationTextView.setText(userInternship.getOrganization());
        organizationTextView.setTextSize(15);
        organizationTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        horizontalLinearLayout.addView(organizationTextView);

        ImageView closeImageView = new ImageView(context);
        closeImageView.setBackgroundResource(R.drawable.ic_close_button_grey);
        LinearLayout.LayoutParams closeImageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeImageParam.gravity = Gravity.CENTER;
        closeImageView.setLayoutParams(closeImageParam);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                parentLayout.removeView(cardView);
                // Removes the entry from whichever list the field points to when the icon is
                // tapped.
                userInternshipList.remove(userInternship);
            }
        });
        horizontalLinearLayout.addView(closeImageView);
        cardView.addView(horizontalLinearLayout);
        parentLayout.addView(cardView);
    }

    /**
     * Builds the experience dialog: each press of the add button appends one parsed experience to
     * the list and a summary card to the dialog, and save sends the list as one JSON request. The
     * value is passed on as the field key to remove on success.
     */
    public void showExperiencesAlertDialog(final String value) {
        // A fresh list per dialog, so experiences from an earlier dialog are not sent again.
        userExperienceList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.user_experience_view, null);
        final EditText domainEditText = view.findViewById(R.id.domain_edit_text);
        final EditText organizationEditText = view.findViewById(R.id.organization_edit_text);
        final EditText descriptionEditText = view.findViewById(R.id.project_description_edit_text);
        final EditText start_dateEditText = view.findViewById(R.id.start_date_edit_text);
        final EditText end_dateEditText = view.findViewById(R.id.end_date_edit_text);
        final EditText roleEditText = view.findViewById(R.id.role_edit_text);
        final CardView cardView_progressBar = view.findViewById(R.id.card_view_progress_bar);
        Button addExperiencesButton = view.findViewById(R.id.add_experience_button);
        final LinearLayout linearLayout = view.findViewById(R.id.experience_list);

        addExperiencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (domainEditText.getText() != null && organizationEditText.getText() != null && descriptionEditText.getText() != null && start_dateEditText.getText() != null && end_dateEditText.getText() != null && roleEditText.getText() != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "dd-MM-yyyy");
                    String domain = domainEditText.getText().toString();
                    String organization = organizationEditText.getText().toString();
                    String description = descriptionEditText.getText().toString();
                    String start_date = start_dateEditText.getText().toString();
                    String end_date = end_dateEditText.getText().toString();
                    String role = roleEditText.getText().toString();

                    try {
                        // Both dates must parse as dd-MM-yyyy before anything is stored. On a
                        // ParseException neither the list nor the view changes, and the user sees
                        // no message.
                        UserExperience userExperience = new UserExperience(domain, organization, description, simpleDateFormat.parse(start_date), simpleDateFormat.parse(end_date), role);
                        userExperienceList.add(userExperience);
                        addExperienceListView(linearLayout, userExperience);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Kindly, Fill all the details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        dialog.setTitle("Experience");
        dialog.setView(view);
        dialog.setPositiveButton("save",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Gson gson = new Gson();
                        // Saving with no added experiences sends nothing, and the card stays in
                        // the pager.
                        if (userExperienceList == null || userExperienceList.size() == 0) {
                        } else {
                            String gsonUserExperienceList = gson.toJson(userExperienceList);
                            HashMap<String, String> answerMap = new HashMap<>();
                            // The whole list travels as one JSON array string under a single
                            // request parameter.
                            answerMap.put("userExperienceList", gsonUserExperienceList);
                            // The progress card belongs to the dialog's view, while onPostExecute
                            // removes the card's key and the last dot.
                            new UserDetailsUpdate(context, answerMap, cardView_progressBar, value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });

        dialog.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
        // The buttons only exist after show(), so they are coloured here and not on the builder.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.purpleTextColor));
    }

    /**
     * Appends a white summary card with the experience's organization and a close icon that
     * removes both the card and that entry from userExperienceList.
     */
    public void addExperienceListView(final LinearLayout linearLayout, final UserExperience userExperience) {


        final CardView cardView;
        cardView = new CardView(context);
        cardView.setCardBackgroundColor(Color.WHITE);
        cardView.setCardElevation(3);
        cardView.setRadius(3);
        cardView.setUseCompatPadding(true);

        LinearLayout horizontalLinearLayout = new LinearLayout(context);
        horizontalLinearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10);
        linearLayoutParam.setMargins(15, 5, 15, 5);
        horizontalLinearLayout.setLayoutParams(linearLayoutParam);
        TextView projectTextView = new TextView(context);
        projectTextView.setText(userExperience.getOrganization());
        projectTextView.setTextColor(context.getResources().getColor(R.color.primaryTextColor));
        projectTextView.setPadding(10, 10, 10, 10);
        projectTextView.setTextSize(15);
        LinearLayout.LayoutParams textviewParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 9);
        projectTextView.setLayoutParams(textviewParam);
        horizontalLinearLayout.addView(projectTextView);

        ImageView closeImageView = new ImageView(context);
        closeImageView.setBackgroundResource(R.drawable.ic_close_button_grey);
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParam.gravity = Gravity.CENTER;
        closeImageView.setLayoutParams(imageParam);
        horizontalLinearLayout.addView(closeImageView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeView(cardView);
                userExperienceList.remove(userExperience);
            }
        });
        cardView.addView(horizontalLinearLayout);
        linearLayout.addView(cardView);
    }

    /**
     * Inserts a space at three kinds of boundary: before the capital that starts a word after a
     * run of capitals, before any capital that follows a non-capital, and between a letter and a
     * non-letter. For example, "TenthPercentage" becomes "Tenth Percentage", "ABCDef" becomes "ABC
     * Def" and "Year2" becomes "Year 2".
     */
    static String splitCamelCase(String s) {
        return s.replaceAll(
                String.format("%s|%s|%s",
                        "(?<=[A-Z])(?=[A-Z][a-z])",
                        "(?<=[^A-Z])(?=[A-Z])",
                        "(?<=[A-Za-z])(?=[^A-Za-z])"
                ),
                " ");
    }

    /**
     * Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all pages;
     * that is how cards get rebound to the shortened map after an entry is removed.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
