/*
 * Lets a course manager reschedule team timings for the sessions of one course, and show or hide
 * them. On creation it fetches the course's teams, modules and sessions, then fills three
 * multi-select pickers and an entries spinner. Confirming a session or team choice reloads the
 * timings from the server and rebuilds one block per session, each a list of team rows. Tapping a
 * row, or ticking rows and pressing the button, opens a date-and-time dialog whose SAVE sends a
 * single or bulk schedule request and then patches the rows in memory. Selections, two shared
 * calendars and the loaded timings live in fields that every listener and background task reads.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.CourseFilter;
import com.ralsaro.mebox_ebox.dataobject.ScheduleSession;
import com.ralsaro.mebox_ebox.dataobject.ScheduleSessionTeamTime;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Team;
import com.ralsaro.mebox_ebox.dataobject.TeamTiming;
import com.ralsaro.mebox_ebox.library.multiSelectionSpinner.MultiSelectDialog;
import com.ralsaro.mebox_ebox.library.multiSelectionSpinner.MultiSelectDialogModel;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * The fragment must be hosted by CMDashboardActivity, because the two course-scoped requests cast
 * getActivity() to it to read the course id. Each background task hands its result back through
 * onPostExecute on the UI thread, where the fields below are read and rebuilt.
 */
public class ScheduleSessionFragment extends Fragment {

    /**
     * Root inflated in onCreateView; getAllViews looks up every widget under it, so it must be set
     * first.
     */
    private View parentView;
    /**
     * Plain TextViews used as picker triggers: a click opens a MultiSelectDialog, and the summary
     * of the confirmed choice is written back as their text.
     */
    private TextView moduleSearchSpinner,sessionSearchSpinner,teamSearchSpinner;
    /**
     * Its position picks how many session blocks are drawn: position p shows the first p + 1
     * blocks.
     */
    private Spinner entriesSpinner;
    private Button scheduleSessionButton;
    /**
     * Parsed server answer holding the team, module and session lists. It is null until
     * CourseFilterTask finishes, and both setAdapters and sortSessionFormModuleIds read it.
     */
    private CourseFilter courseFilter;
    /**
     * Picker entries built once in setAdapters from courseFilter, each pairing a numeric id with a
     * display name.
     */
    private ArrayList<MultiSelectDialogModel> moduleNameList = new ArrayList<>();
    /**
     * Holds every session in the same order as courseFilter.sessionList; sortSessionFormModuleIds
     * relies on that alignment to drop entries by index.
     */
    private ArrayList<MultiSelectDialogModel> sessionNameList = new ArrayList<>();
    /**
     * The sessions the session picker actually offers: a copy of sessionNameList cut down to the
     * selected modules. It stays empty until modules are chosen.
     */
    private ArrayList<MultiSelectDialogModel> tempSessionNameList = new ArrayList<>();
    private ArrayList<MultiSelectDialogModel> teamNameList = new ArrayList<>();
    private LinearLayout sessionLinearLayout;
    /**
     * Ids last confirmed in each picker. Each set is passed back as the preselection the next time
     * its dialog opens, and the session and team sets are sent with the timing request.
     */
    private TreeSet<Integer> selectedModuleIds = new TreeSet<>();
    private TreeSet<Integer> selectedSessionIds = new TreeSet<>();
    private TreeSet<Integer> selectedTeamIds = new TreeSet<>();
    /**
     * Latest timing response. It is null until SessionTeamTiming first succeeds, which is why the
     * entries spinner listener checks it.
     */
    private ScheduleSession scheduleSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned to the framework here rather than added
        // to container.
        parentView = inflater.inflate(R.layout.fragment_schedule_session, container, false);
        // Views are looked up before listeners are attached, because setListeners dereferences
        // every widget field. The course filter task starts last, since its result fills the
        // entriesSpinner found here.
        getAllViews();
        setListeners();
        new CourseFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return parentView;
    }

    private void getAllViews() {
        moduleSearchSpinner = parentView.findViewById(R.id.module_search_spinner);
        sessionSearchSpinner = parentView.findViewById(R.id.session_search_spinner);
        teamSearchSpinner = parentView.findViewById(R.id.team_search_spinner);
        entriesSpinner = parentView.findViewById(R.id.entries_spinner);
        scheduleSessionButton = parentView.findViewById(R.id.schedule_session_button);
        sessionLinearLayout = parentView.findViewById(R.id.session_linear_layout);
        searchEditText = parentView.findViewById(R.id.search_edit_text);
    }

    /**
     * Rows chosen for bulk scheduling, keyed by timing id with the team name as value. As a
     * TreeMap it yields its keys in string order, so both the dialog's name list and the bulk id
     * list follow that order, for example "12" before "7".
     */
    private TreeMap<String,String> selectedtTeamTimingMap = new TreeMap<>();
    /**
     * Id and team name of the row whose date was last tapped. The single-row save reads the id,
     * and the single-mode dialog shows the name.
     */
    private String selectedTeamTimingId;
    private String selectedTeamName;
    /**
     * Shared start and end of the schedule being edited. A row tap loads them from that row, the
     * dialog pickers change them in place, and both save tasks format them into the request and
     * into the patched rows.
     */
    private Calendar startDateAndTimeCalendar = Calendar.getInstance();
    private Calendar endDateAndTimeCalendar = Calendar.getInstance();
    /**
     * Display-only patterns for the dialog fields. They use the device locale, unlike the server
     * pattern below.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    private SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Adapter of the block whose row was last tapped; the single-row save calls
     * notifyDataSetChanged on it after patching the times.
     */
    private SessionTeamTimeAdapter sessionTeamTimeAdapter;
    /**
     * Must match the server's timing strings, because the same pattern both parses rows and
     * formats request values. "hh" is 12-hour, so the "a" marker is what tells 02:30 AM from 02:30
     * PM. The marker is English, as the server writes it, whatever the device's language.
     */
    private SimpleDateFormat teamTimingSimpleTimeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    private EditText searchEditText;
    private void setListeners() {
        moduleSearchSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with the previous module choice preselected. The upper limit equals the
                // list size and the lower limit is zero, so any number of modules, including none,
                // can be confirmed.
                new MultiSelectDialog()
                        .title("")
                        .titleSize(25)
                        .positiveText("Done")
                        .negativeText("Cancel")
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(moduleNameList.size())
                        .preSelectIDsList(selectedModuleIds)
                        .multiSelectList(moduleNameList)
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(TreeSet<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                selectedModuleIds.clear();
                                selectedModuleIds.addAll(selectedIds);
                                // Label rule, with 5 modules as an example: picking all 5 shows
                                // the all-selected text, picking 3 shows "3 Modules Selected", and
                                // one pick or none falls through to the library's dataString.
                                if (selectedIds.size() == moduleNameList.size()) {
                                    moduleSearchSpinner.setText("All Modules Selected");
                                } else if (selectedIds.size() > 1) {
                                    moduleSearchSpinner.setText(selectedIds.size() + " Modules Selected");
                                } else {
                                    moduleSearchSpinner.setText(dataString);
                                }
                                // Reuses the module selection just put into selectedModuleIds
                                // to cut down the sessions the session picker offers.
                                sortSessionFormModuleIds();
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show(getActivity().getSupportFragmentManager(), "moduleMultiSelectDialog");
            }
        });

        sessionSearchSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers tempSessionNameList rather than the full session list, so only
                // sessions of the chosen modules appear. Before any module is confirmed, that list
                // is empty.
                new MultiSelectDialog()
                        .title("")
                        .titleSize(25)
                        .positiveText("Done")
                        .negativeText("Cancel")
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(tempSessionNameList.size())
                        .preSelectIDsList(selectedSessionIds)
                        .multiSelectList(tempSessionNameList)
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(TreeSet<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                selectedSessionIds.clear();
                                selectedSessionIds.addAll(selectedIds);
                                if (selectedIds.size() == tempSessionNameList.size()) {
                                    sessionSearchSpinner.setText("All Sessions Selected");
                                } else if (selectedIds.size() > 1) {
                                    sessionSearchSpinner.setText(selectedIds.size() + " Sessions Selected");
                                } else {
                                    sessionSearchSpinner.setText(dataString);
                                }
                                // Sends the whole current session and team selection, so the
                                // rebuilt blocks reflect both pickers, not just this one.
                                new SessionTeamTiming().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show(getActivity().getSupportFragmentManager(), "moduleMultiSelectDialog");
            }
        });

        teamSearchSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MultiSelectDialog()
                        .title("")
                        .titleSize(25)
                        .positiveText("Done")
                        .negativeText("Cancel")
                        .setMinSelectionLimit(0)
                        .setMaxSelectionLimit(teamNameList.size())
                        .preSelectIDsList(selectedTeamIds)
                        .multiSelectList(teamNameList)
                        .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                            @Override
                            public void onSelected(TreeSet<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {
                                selectedTeamIds.clear();
                                selectedTeamIds.addAll(selectedIds);
                                if (selectedIds.size() == teamNameList.size()) {
                                    teamSearchSpinner.setText("All Teams Selected");
                                } else if (selectedIds.size() > 1) {
                                    teamSearchSpinner.setText(selectedIds.size() + " Teams Selected");
                                } else {
                                    teamSearchSpinner.setText(dataString);
                                }
                                // A team change reloads the same way a session change does, with
                                // both id sets sent together.
                                new SessionTeamTiming().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show(getActivity().getSupportFragmentManager(), "moduleMultiSelectDialog");
            }
        });

        scheduleSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map also gains an entry whenever a row's date is tapped, so the bulk dialog
                // can open after a single tap even if no checkbox was ticked.
                if(selectedtTeamTimingMap.size() >= 1) {
                    showScheduleSessionDialog("multiple");
                }else {
                    Toast.makeText(getActivity(), "Select atleast 1 row", Toast.LENGTH_LONG).show();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the query to every block drawn. Each block root must keep its
                // RecyclerView as its second child (index 1). Each adapter filters only its own
                // rows and hides its own title when nothing matches.
                for(int i=0;i<sessionLinearLayout.getChildCount();i++) {
                    LinearLayout linearLayout = (LinearLayout) sessionLinearLayout.getChildAt(i);
                    RecyclerView recyclerView = (RecyclerView) linearLayout.getChildAt(1);
                    ((SessionTeamTimeAdapter)recyclerView.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private AlertDialog scheduleTimeDialog;
    /**
     * Type "multiple" lists the names of all chosen rows and saves through the bulk task. Any
     * other value shows the tapped row's team and saves that single timing. Both paths read the
     * shared calendars when the save task runs.
     */
    private void showScheduleSessionDialog(final String type){
        View layoutDialog = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_session_schedule_time_layout,null);
        final TextView startDateEditText = layoutDialog.findViewById(R.id.start_date_edit_text);
        final TextView startTimeEditText = layoutDialog.findViewById(R.id.start_time_edit_text);
        final TextView endDateEditText = layoutDialog.findViewById(R.id.end_date_edit_text);
        final TextView endTimeEditText = layoutDialog.findViewById(R.id.end_time_edit_text);
        TextView teamNameTextView = layoutDialog.findViewById(R.id.team_name_text_view);

        String teamName;
        if(type.equals("multiple")){
            teamName = "";
            System.out.println("selectedtTeamTimingMap.keySet()-->"+selectedtTeamTimingMap.keySet());
            // Names are joined with a trailing space in key order; for example, ids "12"→A and
            // "7"→B give "A B ".
            for (String s : selectedtTeamTimingMap.keySet()) {
                teamName += selectedtTeamTimingMap.get(s)+" ";
            }
        }else{
            teamName = selectedTeamName;
        }
        teamNameTextView.setText(teamName);
        // Fields start from the current calendar values. In single mode these are the tapped row's
        // times; in bulk mode they are whatever the last dialog or row tap left.
        startDateEditText.setText(simpleDateFormat.format(startDateAndTimeCalendar.getTime()));
        startTimeEditText.setText(simpleTimeFormat.format(startDateAndTimeCalendar.getTime()));
        endDateEditText.setText(simpleDateFormat.format(endDateAndTimeCalendar.getTime()));
        endTimeEditText.setText(simpleTimeFormat.format(endDateAndTimeCalendar.getTime()));

        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date pick changes only year, month and day and keeps the time of day already
                // set. Calendar and DatePicker both count months from zero, so monthOfYear passes
                // through unchanged.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        startDateAndTimeCalendar.set(Calendar.YEAR,year);
                        startDateAndTimeCalendar.set(Calendar.MONTH,monthOfYear);
                        startDateAndTimeCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        startDateEditText.setText(simpleDateFormat.format(startDateAndTimeCalendar.getTime()));
                    }
                }, startDateAndTimeCalendar.get(Calendar.YEAR),
                        startDateAndTimeCalendar.get(Calendar.MONTH),
                        startDateAndTimeCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        startTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false requests a 12-hour picker to match the "hh:mm a" display. The callback
                // still receives hourOfDay in the range 0–23, which HOUR_OF_DAY takes as it is.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        startDateAndTimeCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        startDateAndTimeCalendar.set(Calendar.MINUTE,minute);
                        startTimeEditText.setText(simpleTimeFormat.format(startDateAndTimeCalendar.getTime()));
                    }
                },startDateAndTimeCalendar.get(Calendar.HOUR_OF_DAY),
                        startDateAndTimeCalendar.get(Calendar.MINUTE),
                        false).show();

            }
        });

        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start date picker, but it writes into the end calendar.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        endDateAndTimeCalendar.set(Calendar.YEAR,year);
                        endDateAndTimeCalendar.set(Calendar.MONTH,monthOfYear);
                        endDateAndTimeCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                        endDateEditText.setText(simpleDateFormat.format(endDateAndTimeCalendar.getTime()));
                    }
                }, endDateAndTimeCalendar.get(Calendar.YEAR),
                        endDateAndTimeCalendar.get(Calendar.MONTH),
                        endDateAndTimeCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        endTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start time picker, writing into the end calendar.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        endDateAndTimeCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
                        endDateAndTimeCalendar.set(Calendar.MINUTE,minute);
                        endTimeEditText.setText(simpleTimeFormat.format(endDateAndTimeCalendar.getTime()));
                    }
                },endDateAndTimeCalendar.get(Calendar.HOUR_OF_DAY),
                        endDateAndTimeCalendar.get(Calendar.MINUTE),
                        false).show();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setView(layoutDialog);
        // fromHtml with a mode flag exists only from API 24 (N); older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTitle(Html.fromHtml("<font color='#4d4d4d'>Schedule Session</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            builder.setTitle(Html.fromHtml("<font color='#4d4d4d'>Schedule Session</font>"));
        }

        // The pickers have already written into the shared calendars, so SAVE only chooses which
        // request to send. CANCEL closes without a request, but any values already picked stay in
        // the calendars.
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(type.equals("multiple")) {
                    new BulkScheduleTeamTimingForSession().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    new ScheduleTeamTimingForSession().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        builder.setNegativeButton("CANCEL", null);
        scheduleTimeDialog = builder.create();
        scheduleTimeDialog.show();

        // The width is applied after show() by copying the window's current attributes and
        // overriding width and height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(scheduleTimeDialog.getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Landscape uses 60% of the screen width and portrait 95%, with the integer division done
        // first: a 1080-pixel portrait screen gives 1080/100 = 10, then 10*95 = 950 pixels.
        if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
            layoutParams.width = (displayMetrics.widthPixels / 100) * 60;
        } else {
            layoutParams.width = (displayMetrics.widthPixels / 100) * 95;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        scheduleTimeDialog.getWindow().setAttributes(layoutParams);
        // AlertDialog creates its buttons only once it is shown, so getButton is called after
        // show() to recolour them.
        scheduleTimeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.purpleTextColor));
        scheduleTimeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.purpleTextColor));
    }

    /**
     * Saves one timing. It sends selectedTeamTimingId with the shared start and end in the server
     * pattern, and on a true status writes the same strings into the matching rows.
     */
    public class ScheduleTeamTimingForSession extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            // The dates are formatted on the worker thread from the shared calendars, so they
            // carry whatever values the calendars hold when the task runs.
            param.put("contentFormat", "json");
            param.put("id", selectedTeamTimingId);
            param.put("startDate",String.valueOf(teamTimingSimpleTimeFormat.format(startDateAndTimeCalendar.getTime())));
            param.put("endDate",String.valueOf(teamTimingSimpleTimeFormat.format(endDateAndTimeCalendar.getTime())));
            try {
                // On IOException, the stack trace and the request params are mailed through
                // ErrorMail. After either exception, response stays null and onPostExecute does
                // nothing.
                response = HTTPUtil.get("/CM/scheduleTeamTimingForSession", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String erroeLog = sw.toString();
                ErrorMail errorMail = new ErrorMail(getActivity(), Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + "Request method : get" + "\n" + "Params : " + param.toString() + "\n" + erroeLog);
                errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            if (response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    Boolean status=null;
                    // getBoolean throws if "status" is missing or not a boolean; the outer catch
                    // then only prints the trace.
                    status = Boolean.valueOf(jsonResponse.getBoolean("status"));
                    if(status != null && jsonResponse.getBoolean("status")){
                        try {
                            if(sessionTeamTimeAdapter != null){
                                // Patches every row in every loaded block whose id matches, then
                                // redraws the adapter of the tapped block. The row objects are the
                                // same ones the adapters bind, so the new strings appear.
                                for (ScheduleSessionTeamTime scheduleSessionTeamTime : scheduleSession.sessionTeamTimingList) {
                                    for (TeamTiming teamTiming : scheduleSessionTeamTime.teamTimingList) {
                                        if (teamTiming.id.equals(selectedTeamTimingId)) {
                                            teamTiming.startTime = String.valueOf(teamTimingSimpleTimeFormat.format(startDateAndTimeCalendar.getTime()));
                                            teamTiming.endTime = String.valueOf(teamTimingSimpleTimeFormat.format(endDateAndTimeCalendar.getTime()));
                                        }
                                    }
                                }
                                sessionTeamTimeAdapter.notifyDataSetChanged();
                            }else{
                                Toast.makeText(getActivity(), "NUll", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(getActivity(), "OOPs something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves all chosen rows in one request: every id with the shared start and end. On success,
     * each chosen row receives the same times.
     */
    public class BulkScheduleTeamTimingForSession extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            param.put("contentFormat", "json");
            // keySet().toString() gives a form such as "[12, 7]"; stripping the brackets sends
            // "12, 7".
            param.put("teamTimingIdList",selectedtTeamTimingMap.keySet().toString().replace("[", "").replace("]", "").trim());
            param.put("startDate",String.valueOf(teamTimingSimpleTimeFormat.format(startDateAndTimeCalendar.getTime())));
            param.put("endDate",String.valueOf(teamTimingSimpleTimeFormat.format(endDateAndTimeCalendar.getTime())));
            try {
                // Failure handling matches the single save: IOException is mailed, and any failure
                // leaves response null so nothing is patched.
                response = HTTPUtil.get("/CM/bulkScheduleTeamTimingForSession", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String erroeLog = sw.toString();
                ErrorMail errorMail = new ErrorMail(getActivity(), Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + "Request method : get" + "\n" + "Params : " + param.toString() + "\n" + erroeLog);
                errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            if (response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A false status leaves the rows and the selection as they were.
                    if (!jsonResponse.getBoolean("status")) {
                        return;
                    }
                    // The row objects are patched in place before the rebuild, so the new blocks
                    // show the saved times.
                    for (ScheduleSessionTeamTime scheduleSessionTeamTime : scheduleSession.sessionTeamTimingList) {
                        for (TeamTiming teamTiming : scheduleSessionTeamTime.teamTimingList) {
                            if (selectedtTeamTimingMap.keySet().contains(teamTiming.id)) {
                                teamTiming.startTime = String.valueOf(teamTimingSimpleTimeFormat.format(startDateAndTimeCalendar.getTime()));
                                teamTiming.endTime = String.valueOf(teamTimingSimpleTimeFormat.format(endDateAndTimeCalendar.getTime()));
                            }
                        }
                    }
                    selectedtTeamTimingMap.clear();
                    // Rebuilding creates fresh adapters and views, so no checkbox is left ticked
                    // after the map is cleared. The entries spinner keeps its number of blocks.
                    setTeamTimingAdapter(entriesSpinner.getSelectedItemPosition() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds tempSessionNameList as the sessions whose module is selected. It walks
     * courseFilter.sessionList and the copy side by side, which works because setAdapters filled
     * sessionNameList in that same order. Example: sessions A (module 1), B (module 2), C (module
     * 1) with module 1 selected: A is kept (i=1), B is removed at index 1 leaving [A, C], and C at
     * index 1 is kept. With no module selected, every entry is removed.
     */
    private void sortSessionFormModuleIds() {
        tempSessionNameList.clear();
        tempSessionNameList.addAll(sessionNameList);
        int i=0;
        for(Session session : courseFilter.sessionList){
            boolean inSelectedModule = false;
            for(int selectedId: selectedModuleIds){
                // Module ids arrive as strings and are parsed for each comparison; a non-numeric
                // id throws NumberFormatException.
                if(Integer.parseInt(session.getModuleId()) == selectedId){
                    inSelectedModule = true;//this is just to mark its valid and should not be removed
                }
            }
            if(!inSelectedModule){
                tempSessionNameList.remove(i);
            } else {
                // the index only advances past kept entries, since removal shifts the rest down
                i++;
            }
        }
    }

    /**
     * Loads the course's teams, modules and sessions once, when the view is created; setAdapters
     * consumes its result.
     */
    public class CourseFilterTask extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            // getActivity() is read on the worker thread and cast to CMDashboardActivity to obtain
            // the course id that scopes the request.
            param.put("courseId", ((CMDashboardActivity) getActivity()).courseIns.getId());
            param.put("contentFormat", "json");
            param.put("showView","sessionScheduling");
            try {

                // Same error path as the save tasks: a failure leaves response null, so the
                // pickers stay empty.
                response = HTTPUtil.get("/CM/courseFilters", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String erroeLog = sw.toString();
                ErrorMail errorMail = new ErrorMail(getActivity(), Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + "Request method : get" + "\n" + "Params : " + param.toString() + "\n" + erroeLog);
                errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            if (response != null) {
                // Gson maps the whole JSON body onto CourseFilter on the UI thread, and
                // setAdapters fills the pickers straight away.
                courseFilter = new Gson().fromJson(response,CourseFilter.class);
                setAdapters();
            }
        }
    }

    /**
     * Loads the timing blocks for the selected sessions and teams and shows as many blocks as the
     * entries spinner asks for. When several reloads overlap, the last response to finish replaces
     * scheduleSession.
     */
    public class SessionTeamTiming extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            // The selection sets are sent in TreeSet string form, brackets included: {3, 5}
            // becomes "[3, 5]" and an empty set becomes "[]".
            param.put("courseId", ((CMDashboardActivity) getActivity()).courseIns.getId());
            param.put("sessionIdList",selectedSessionIds.toString());
            param.put("teamIdList",selectedTeamIds.toString());
            param.put("contentFormat", "json");

            try {
                response = HTTPUtil.get("/CM/sessionTeamTiming", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String erroeLog = sw.toString();
                ErrorMail errorMail = new ErrorMail(getActivity(), Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + "Request method : get" + "\n" + "Params : " + param.toString() + "\n" + erroeLog);
                errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            if (response != null) {
                System.out.println("SessionTeamTiming-->"+response);
                // The selection map is not touched here, so rows whose ids are still chosen show
                // their checkboxes ticked again when the new rows are bound.
                scheduleSession = new Gson().fromJson(response,ScheduleSession.class);
                // Redraws with the block count the entries spinner currently shows, where position
                // p gives p + 1 blocks.
                setTeamTimingAdapter(entriesSpinner.getSelectedItemPosition() + 1);
            }
        }
    }

    /**
     * Fills the three picker lists and the entries spinner from courseFilter. Team ids are used as
     * given, while module and session ids are parsed from strings. The lists are appended to,
     * never cleared.
     */
    private void setAdapters() {
        for(Team team : courseFilter.teamList) {
            teamNameList.add(new MultiSelectDialogModel(team.getId(), team.getName()));
        }
        for(com.ralsaro.mebox_ebox.dataobject.Module module : courseFilter.moduleList){
            moduleNameList.add(new MultiSelectDialogModel(Integer.parseInt(module.getId()),module.getName()));
        }
        for(Session session : courseFilter.sessionList){
            sessionNameList.add(new MultiSelectDialogModel(Integer.parseInt(session.getId()),session.getName()));
        }
        // Spinner labels are multiples of the team count: 3 teams give "3", "6", "9", "12", and
        // choosing "6" (position 1) draws two session blocks.
        ArrayList<String> resultList = new ArrayList<>();
        resultList.add(String.valueOf(teamNameList.size()));
        resultList.add(String.valueOf(teamNameList.size()*2));
        resultList.add(String.valueOf(teamNameList.size()*3));
        resultList.add(String.valueOf(teamNameList.size()*4));
        entriesSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, resultList));
        entriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first item before any timing has been loaded.
                if (scheduleSession == null)
                    return;
                // Position 4 maps to -1, which setTeamTimingAdapter reads as no limit; any other
                // position p draws p + 1 blocks.
                if(position == 4)
                    setTeamTimingAdapter(-1);
                else {
                    setTeamTimingAdapter(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Clears the container and inflates one block per session, stopping after spinnerValue blocks
     * or at the end of the list; -1 removes the limit. With 5 sessions and spinnerValue 2, only i
     * = 0 and 1 are drawn. Each block gets its own adapter over that session's rows plus its title
     * row, so the filter can hide it. scheduleSession must already be loaded.
     */
    public void setTeamTimingAdapter(Integer spinnerValue){
        sessionLinearLayout.removeAllViews();
        for(int i=0;i<scheduleSession.sessionTeamTimingList.size() && (i<spinnerValue || spinnerValue == -1) ;i++) {
            ScheduleSessionTeamTime scheduleSessionTeamTime = scheduleSession.sessionTeamTimingList.get(i);
            View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_team_timing_add_session_wise_view, null);
            LinearLayout titleLinearLayout = layoutView.findViewById(R.id.title_linear_layout);
            TextView sessionNameTextView = layoutView.findViewById(R.id.session_name_text_view);
            TextView displaySessionTypeTextView = layoutView.findViewById(R.id.display_session_type_text_view);
            // The session type label is made visible only when the response carries a type.
            if(scheduleSessionTeamTime.displaySessionType != null) {
                displaySessionTypeTextView.setText(scheduleSessionTeamTime.displaySessionType);
                displaySessionTypeTextView.setVisibility(View.VISIBLE);
            }
            sessionNameTextView.setText(scheduleSessionTeamTime.moduleName + "/" + scheduleSessionTeamTime.amphiSessionName);
            RecyclerView sessionTeamTimeRecyclerView = layoutView.findViewById(R.id.session_team_time_recycler_view);
            // The adapter's search name joins module, session and type, so a query can match any
            // of them for every row in the block.
            sessionTeamTimeRecyclerView.setAdapter(new SessionTeamTimeAdapter(scheduleSessionTeamTime.teamTimingList,scheduleSessionTeamTime.moduleName + "/" + scheduleSessionTeamTime.amphiSessionName + " " + scheduleSessionTeamTime.displaySessionType,titleLinearLayout));
            sessionLinearLayout.addView(layoutView);
        }
    }


    /**
     * Lists one session's team timings and filters them by the search text. teamTimingList keeps
     * all rows, while filteredTeamTimingList is what gets bound and counted; it starts as the very
     * same list.
     */
    public class SessionTeamTimeAdapter extends RecyclerView.Adapter<SessionTeamTimeAdapter.MyViewHolder> implements Filterable {

        List<TeamTiming> teamTimingList;
        List<TeamTiming> filteredTeamTimingList;
        String sessionName;
        /**
         * Self-reference that the row click listeners store in the fragment's
         * sessionTeamTimeAdapter from inside anonymous classes.
         */
        SessionTeamTimeAdapter TeamTimeAdapter;
        LinearLayout titleLinearLayout;

        public SessionTeamTimeAdapter(List<TeamTiming> teamTimingList,String sessionName,LinearLayout titleLinearLayout){
            this.teamTimingList = teamTimingList;
            this.filteredTeamTimingList = teamTimingList;
            this.sessionName = sessionName;
            this.TeamTimeAdapter = this;
            this.titleLinearLayout = titleLinearLayout;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_session_team_time_single_card_view,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            if(holder != null) {
                // Binds from the filtered list, so the position refers to the current filter
                // result.
                final TeamTiming teamTiming = filteredTeamTimingList.get(position);
                holder.startDateTextView.setText(teamTiming.startTime);
                holder.endDateTextView.setText(teamTiming.endTime);
                // A null visible flag is drawn as hidden.
                if (teamTiming.visible != null && teamTiming.visible) {
                    holder.visibilityImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_visible_icon));
                } else {
                    holder.visibilityImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_invisible_icon));
                }
                holder.teamNameTextView.setText(teamTiming.teamName);
                holder.attemptsTextView.setText(teamTiming.attemptCount + " / " + teamTiming.userCount);
                // Each tap toggles the detail panel, turning the arrow 180 degrees while the panel
                // is open.
                holder.headerRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.moreDetailLinearLayout.getVisibility() == View.GONE) {
                            holder.moreDetailLinearLayout.setVisibility(View.VISIBLE);
                            holder.moreImageView.setRotation(180);
                        } else {
                            holder.moreDetailLinearLayout.setVisibility(View.GONE);
                            holder.moreImageView.setRotation(0);
                        }
                    }
                });

                // Loads the row's times into the shared calendars before the dialog opens, so the
                // dialog shows them; if parsing fails, the calendars keep their earlier values.
                // The row is also added to the selection map, so a later bulk save includes it.
                holder.startDateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startDateAndTimeCalendar.setTime(teamTimingSimpleTimeFormat.parse(teamTiming.startTime));
                            endDateAndTimeCalendar.setTime(teamTimingSimpleTimeFormat.parse(teamTiming.endTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        selectedtTeamTimingMap.put(teamTiming.id, teamTiming.teamName);
                        sessionTeamTimeAdapter = TeamTimeAdapter;
                        selectedTeamTimingId = teamTiming.id;
                        selectedTeamName = teamTiming.teamName;
                        showScheduleSessionDialog("single");

                    }
                });

                // Tapping the end date behaves exactly like tapping the start date.
                holder.endDateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            startDateAndTimeCalendar.setTime(teamTimingSimpleTimeFormat.parse(teamTiming.startTime));
                            endDateAndTimeCalendar.setTime(teamTimingSimpleTimeFormat.parse(teamTiming.endTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        selectedtTeamTimingMap.put(teamTiming.id, teamTiming.teamName);
                        sessionTeamTimeAdapter = TeamTimeAdapter;
                        selectedTeamTimingId = teamTiming.id;
                        selectedTeamName = teamTiming.teamName;
                        showScheduleSessionDialog("single");
                    }
                });
                // The icon and local flag flip first. The request carries only the id, so the
                // server applies the toggle, and its reply is not read.
                holder.visibilityImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (teamTiming.visible != null && teamTiming.visible) {
                            holder.visibilityImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_invisible_icon));
                            teamTiming.visible = false;
                            new ToggleTimingVisibility(teamTiming.id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            holder.visibilityImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_visible_icon));
                            teamTiming.visible = true;
                            new ToggleTimingVisibility(teamTiming.id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                });
                // The listener is attached before setChecked, so when a recycled holder is rebound
                // the callback fires for this row and only re-applies the map's own state. Ticks
                // live in the map rather than the view, so they survive scrolling and filtering.
                holder.selectScheduleSessionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedtTeamTimingMap.put(teamTiming.id, teamTiming.teamName);
                        } else {
                            selectedtTeamTimingMap.remove(teamTiming.id);
                        }
                    }
                });
                holder.selectScheduleSessionCheckBox.setChecked(selectedtTeamTimingMap.containsKey(teamTiming.id));
            }
        }

        @Override
        public int getItemCount() {
            return filteredTeamTimingList.size();
        }

        @Override
        public Filter getFilter() {
            // performFiltering runs on a worker thread; publishResults runs on the UI thread and
            // swaps the bound list.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    // Matching is a case-insensitive substring search over start, end, team name,
                    // the block's search name and "attempts/users". For example, "2/10" matches a
                    // row with 2 attempts out of 10 users, even though the row displays it as "2 /
                    // 10".
                    String charString = constraint.toString().trim().toLowerCase();
                    List<TeamTiming> result;
                    if (charString.isEmpty()) {
                        result = teamTimingList;
                        // Filtering runs on a worker thread, so the title is shown from the UI thread.
                        titleLinearLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                titleLinearLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        List<TeamTiming> filteredList = new ArrayList<>();
                        for (TeamTiming timing : teamTimingList) {
                            if (timing.endTime.toLowerCase().contains(charString) || timing.startTime.toLowerCase().contains(charString) || timing.teamName.toLowerCase().contains(charString) || sessionName.toLowerCase().contains(charString) || (timing.attemptCount + "/" + timing.userCount).toLowerCase().contains(charString)) {
                                filteredList.add(timing);
                            }
                        }

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A block with no matching rows also hides its title, so the block disappears
                    // from view until the query changes.
                    filteredTeamTimingList = (ArrayList<TeamTiming>) results.values;
                    if (filteredTeamTimingList.size() > 0) {
                        titleLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        titleLinearLayout.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Finds the card's widgets once per inflated view, so binding only sets values and
         * listeners.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout moreDetailLinearLayout;
            ImageView moreImageView;
            ImageView visibilityImageView;
            RelativeLayout headerRelativeLayout;
            TextView startDateTextView;
            TextView endDateTextView;
            TextView attemptsTextView;
            TextView teamNameTextView;
            CheckBox selectScheduleSessionCheckBox;
            public MyViewHolder(View view) {
                super(view);
                moreDetailLinearLayout = view.findViewById(R.id.more_detail_linear_layout);
                moreImageView = view.findViewById(R.id.more_image_view);
                visibilityImageView = view.findViewById(R.id.visibility_image_view);
                headerRelativeLayout = view.findViewById(R.id.header_relative_layout);
                startDateTextView = view.findViewById(R.id.start_date_text_view);
                endDateTextView = view.findViewById(R.id.end_date_text_view);
                attemptsTextView = view.findViewById(R.id.attempts_text_view);
                teamNameTextView = view.findViewById(R.id.team_name_text_view);
                selectScheduleSessionCheckBox = view.findViewById(R.id.select_schedule_session_check_box);
            }
        }
    }

    /**
     * Asks the server to flip one timing's visibility by id. The row has already updated its icon
     * and flag, and the reply is not processed.
     */
    public class ToggleTimingVisibility extends AsyncTask<String, String, String> {
        String response = null;
        HashMap<String, String> param = new HashMap<>();
        String id;

        public ToggleTimingVisibility(String id){
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... str) {
            param.put("contentFormat","json");
            param.put("id",id);
            try {
                response = HTTPUtil.get("/teampattern/toggleTimingVisibility", param, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String erroeLog = sw.toString();
                ErrorMail errorMail = new ErrorMail(getActivity(), Store.getInstance().user.name, "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + "Request method : get" + "\n" + "Params : " + param.toString() + "\n" + erroeLog);
                errorMail.executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
        }
    }

}
