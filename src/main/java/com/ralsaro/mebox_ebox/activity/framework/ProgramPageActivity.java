/*
 * Shows the detail page for a program or a track and routes taps on its course cards. onCreate
 * reads the id, display name and level from the launching intent, then starts one of two
 * background tasks chosen by level. Each task posts to the server, parses the JSON with Gson into
 * the shared Store singleton, and then calls getPrograms or getTrack. Those methods build a
 * labelled horizontal RecyclerView of course cards, either one per semester or a single row, and
 * then fill the four performance counters. Every path writes its results to Store and sends
 * failures to the TechDef screen.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.ImagesCache;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Program;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.Track;
import com.ralsaro.mebox_ebox.util.ErrorMail;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Activity behind the program page; the inner tasks and adapter read its id, name and protocol
 * fields directly.
 */
public class ProgramPageActivity extends Activity {
    // the id of the selected program
    String id;
    /**
     * Display name from the "courseName" extra; used as the action bar title and as the page title
     * text.
     */
    String name;
    // the level passed in with the intent
    String level;
    /**
     * URL scheme prefix that the adapter puts in front of the server name and port when it builds
     * course image URLs.
     */
    String protocol;
    /**
     * Container that receives each heading and its RecyclerView; views are only appended here,
     * never removed.
     */
    LinearLayout linearLayout;
    TextView programTitleText;
    TextView programDescriptionText;
    ImageView imageView;
    /**
     * Holds the four counters; made visible in onCreate before any values arrive.
     */
    LinearLayout userPerformanceLinearLayout;
    /**
     * Each counter uses a pair of views: the completed value in one and "/total" in the other.
     */
    TextView completedCourseText;
    TextView courseCompletedText;
    TextView skillBasedLearningText;
    TextView completedSkillBasedProblemText;
    TextView knowledgeBasedLearningText;
    TextView completedKnowledgeBasedProblemText;
    TextView creditsEarnedText;
    TextView earnedCreditsText;
    /**
     * Loading spinners shown while counters are pending; both performance methods hide them after
     * filling values.
     */
    AVLoadingIndicatorView courseCompletedTextProgress;
    AVLoadingIndicatorView skillBasedLearningTextProgress;
    AVLoadingIndicatorView knowledgeBasedLearningTextProgress;
    AVLoadingIndicatorView creditsEarnedTextProgress;


    //To add the themes to the activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that any theme it applies takes effect on the inflated
        // layout.
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_program_page);
        // When the configured domain contains the private-network prefix checked here, the local
        // protocol string resource is used instead of the configured protocol.
        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = getString(R.string.protocol_local);
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }

        // A missing extra comes back as null; level must be present because it is compared with
        // equals below.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("courseName");
        level = intent.getStringExtra("levelName");

        // enabling action bar app icon and behaving it as toggle button
        getActionBar().setHomeButtonEnabled(true);
        // Shows the up affordance on the home icon; the action bar must exist for the layout's
        // theme or these calls throw.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.primaryColor)));
        getActionBar().setCustomView(R.layout.custom_action_bar);
        // Html.fromHtml(String, int) exists from API 24 (N); older devices use the one-argument
        // form. Either way the title is rendered in white.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + name + "</font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            getActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + name + "</font>"));
        }
        // Banner view that Picasso fills with the program or track banner once data arrives.
        this.imageView = (ImageView) this.findViewById(R.id.bannerImage);

        //if the level is onlineDegree then calls ShowProgram else calls ShowTrack
        if (level.equals("onlineDegree")) {
            // Only the exact string "onlineDegree" selects the program request (degreeId); every
            // other level, including different casing, takes the track request.
            new ShowProgram(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ShowTrack(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // These lookups run after the fetch task has started. getPrograms, getTrack and the
        // performance methods read these fields, so they rely on them being assigned before the
        // task's postExecute reaches them.
        linearLayout = (LinearLayout) this.findViewById(R.id.program_page_recycler);
        programTitleText = (TextView) this.findViewById(R.id.program_title_text);
        programDescriptionText = (TextView) this.findViewById(R.id.program_description_text);

        userPerformanceLinearLayout = (LinearLayout) this.findViewById(R.id.user_performance_linear_layout_wiley);
        // The counters block is forced visible here even though its values and spinners are filled
        // in later.
        userPerformanceLinearLayout.setVisibility(View.VISIBLE);
        completedCourseText = (TextView) this.findViewById(R.id.completedCourseTextWiley);
        courseCompletedText = (TextView) this.findViewById(R.id.totalCourseTextWiley);
        courseCompletedTextProgress = (AVLoadingIndicatorView) this.findViewById(R.id.coursesCompletedTextProgressWiley);
        skillBasedLearningText = (TextView) this.findViewById(R.id.totalSkillBasedProblemTextWiley);
        completedSkillBasedProblemText = (TextView) this.findViewById(R.id.completedSkillBasedProblemTextWiley);
        skillBasedLearningTextProgress = (AVLoadingIndicatorView) this.findViewById(R.id.skillBasedProblemTextProgressWiley);
        knowledgeBasedLearningText = (TextView) this.findViewById(R.id.totalKnowledgeBasedProblemTextWiley);
        completedKnowledgeBasedProblemText = (TextView) this.findViewById(R.id.completedKnowledgeBasedProblemTextWiley);
        knowledgeBasedLearningTextProgress = (AVLoadingIndicatorView) this.findViewById(R.id.tknowledgeBasedProblemTextProgressWiley);
        creditsEarnedText = (TextView) this.findViewById(R.id.totalCreditsTextWiley);
        earnedCreditsText = (TextView) this.findViewById(R.id.earnedCreditsTextWiley);
        creditsEarnedTextProgress = (AVLoadingIndicatorView) this.findViewById(R.id.creditsEarnedTextTextProgressWiley);


    }

    /**
     * Builds the semester rows from Store.program once ShowProgram has stored it. If the program
     * or its semester list is null, nothing is added and the spinners stay visible. Any exception
     * is mailed via ErrorMail and the TechDef screen is opened without extras.
     */
    public void getPrograms() {
        try {
            if (Store.getInstance().program != null && Store.getInstance().program.getSemesterList() != null) {

                // The banner is fitted to the image view once it is laid out.
                Picasso.with(this).load(Store.getInstance().program.getBannerImage())
                        .fit().centerCrop()
                        .into(imageView);

                // The title comes from the intent extra, not from the server response.
                programTitleText.setText(name);
                programDescriptionText.setText(Store.getInstance().program.getDescription());
                // The three arrays are sized to the semester count. For example, 3 semesters give
                // headings "Semester 1" to "Semester 3" and 6 children appended to linearLayout.
                TextView[] semesterTextViewArray = new TextView[Store.getInstance().program.getSemesterList().size()];
                RecyclerView[] listOfRecyclerViewObjects = new RecyclerView[Store.getInstance().program.getSemesterList().size()];
                LinearLayoutManager[] listOfRecyclerViewLayoutManagerObjects = new LinearLayoutManager[Store.getInstance().program.getSemesterList().size()];
                // A single params object is shared by every semester's RecyclerView; the margins
                // are raw pixels (20 left, 25 top and bottom, 0 right).
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 25, 0, 25);
                for (int i = 0; i < Store.getInstance().program.getSemesterList().size(); i++) {
                    listOfRecyclerViewObjects[i] = new RecyclerView(this);
                    // Horizontal and not reversed, so each semester's courses scroll sideways in
                    // list order.
                    listOfRecyclerViewLayoutManagerObjects[i] = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    listOfRecyclerViewObjects[i].setLayoutParams(lp);
                    semesterTextViewArray[i] = new TextView(this);
                    semesterTextViewArray[i].setTextSize(20);
                    semesterTextViewArray[i].setPadding(50, 0, 0, 0);
                    // The heading label is one-based, while the semester list index starts at
                    // zero.
                    semesterTextViewArray[i].setText("Semester " + (i + 1));
                    semesterTextViewArray[i].setTextColor(getResources().getColor(R.color.primaryColor));
                    semesterTextViewArray[i].setTypeface(Typeface.DEFAULT_BOLD);
                    listOfRecyclerViewObjects[i].setLayoutManager(listOfRecyclerViewLayoutManagerObjects[i]);
                    listOfRecyclerViewObjects[i].setItemAnimator(new DefaultItemAnimator());
                    listOfRecyclerViewObjects[i].addItemDecoration(new MyItemDecoration(ProgramPageActivity.this));
                    // Each row gets its own adapter over that semester's course list; "current" is
                    // the courseType copied into Store.courseType when a card is tapped.
                    listOfRecyclerViewObjects[i].setAdapter(new CourseAdapter(this, Store.getInstance().program.getSemesterList().get(i).getCourseList(), "current"));
                    // The heading is added before its RecyclerView so each label sits directly
                    // above its row.
                    linearLayout.addView(semesterTextViewArray[i]);
                    linearLayout.addView(listOfRecyclerViewObjects[i]);

                }
                // Counters are filled only after all rows are built, so a failure while building
                // rows skips them and lands in the catch below.
                showProgramPerfomance();
            }
        } catch (Exception e) {
            // Store.user must be non-null here, because its name is used as both sender name and
            // subject for the error mail.
            System.out.println("Technical Difficulties " + e);
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();
            new ErrorMail(ProgramPageActivity.this, Store.getInstance().user.name,
                    "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            // Unlike the task error paths, TechDef is opened here without stack trace or request
            // extras.
            startActivity(new Intent(getApplicationContext(), TechDef.class));
        }
    }

    /**
     * Function shows the Track associated with the Id and calls the showTrack api on the server
     */
    public class ShowTrack extends Async {

        /**
         * Context passed by onCreate (the activity itself) and handed to the Async base
         * constructor.
         */
        Context context;
        /**
         * Request parameters; filled in background() and reused as a string extra when the error
         * screen is opened.
         */
        HashMap<String, String> params = new HashMap<String, String>();
        /**
         * Raw JSON body; it stays null if the request threw.
         */
        String response;

        /**
         * Initialize the context passed from the previous activity to the service
         *
         * @param context is the previous activity passed to the service
         */
        public ShowTrack(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Captures the exception thrown in background() so postExecute can rethrow it into its own
         * catch block.
         */
        Exception error;

        /**
         * Executes the api to get show track
         */
        @Override
        public String background() {
            //calls the showTrack api on the server
            params.put("contentFormat", "json");
            // The activity's id field is sent as trackId; a null id is put into the map as is.
            params.put("trackId", ProgramPageActivity.this.id);
            try {
                // If the request throws, the error is kept and postExecute opens the TechDef
                // screen with it.
                response = HTTPUtil.post("/course/showTrack", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            // The result is passed through the response and error fields, not through the return
            // value.
            return null;
        }

        /**
         * Executes after the showTrack api gets executed
         */
        @Override
        public String postExecute() {
            try {
                // Rethrowing sends network failures through the same TechDef path as parse or UI
                // failures.
                if (error != null) {
                    throw error;
                }
                // With no error and a null response, nothing happens: no rows are built and the
                // spinners keep spinning.
                if (response != null) {
                    // Gson throws on malformed JSON, which is caught below. The parsed Track
                    // replaces any earlier Store.track.
                    Track track = (new Gson()).fromJson(response, Track.class);
                    Store.getInstance().track = track;
                    // A result of "failed" in any casing sends the user to MainActivity with the
                    // string extra "Inactive logout" set to "true", and getTrack is skipped.
                    if (Store.getInstance().track.result != null && Store.getInstance().track.result.equalsIgnoreCase("failed")) {
                        Intent pP3 = new Intent(getApplicationContext(), MainActivity.class);
                        pP3.putExtra("Inactive logout", "true");
                        startActivity(pP3);
                    } else {
                        getTrack();
                    }
                }
            } catch (Exception e) {
                System.out.println("Technical Difficulties " + e);
                System.out.println("##CAUGHT");
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString();
                // The error screen gets the stack trace, the method name "post", the params map
                // rendered by HashMap.toString (for example {contentFormat=json, trackId=...}) and
                // the raw response, which may be null.
                Intent programtodef = new Intent(getApplicationContext(), TechDef.class);
                programtodef.putExtra("stackTrace", sStackTrace);
                programtodef.putExtra("requestMethod", "post");
                programtodef.putExtra("params", params.toString());
                programtodef.putExtra("response", response);
                startActivity(programtodef);
            }
            return null;
        }

        /**
         * Executes before the showTrack api gets executed
         */
        @Override
        public void preExecute() {

        }
    }

    /**
     * Get's executed if the show track task executes
     */
    public void getTrack() {
        // Builds the single "Courses" row from Store.track after ShowTrack stores it. It requires
        // both the track and its course list to be non-null. Otherwise it does nothing, and the
        // performance counters are not filled.
        try {
            if (Store.getInstance().track != null && Store.getInstance().track.getCourseList() != null) {
                System.out.println("get tracks --");

                // Fit and centerCrop scale the banner to the image view's laid-out size, cropping
                // any overflow.
                Picasso.with(this).load(Store.getInstance().track.getBannerImage())
                        .fit().centerCrop()
                        .into(imageView);

                programTitleText.setText(name);
                programDescriptionText.setText(Store.getInstance().track.getDescription());
                RecyclerView listOfRecyclerViewObjects = new RecyclerView(this);
                LinearLayoutManager listOfRecyclerViewLayoutManagerObjects = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                // Same pixel margins as the semester rows, so track and program pages line up
                // alike.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 25, 0, 25);
                listOfRecyclerViewObjects.setLayoutParams(lp);
                TextView courseTextView = new TextView(this);
                courseTextView.setTextSize(20);
                courseTextView.setPadding(50, 0, 0, 0);
                courseTextView.setText("Courses");
                courseTextView.setTextColor(getResources().getColor(R.color.primaryColor));
                courseTextView.setTypeface(Typeface.DEFAULT_BOLD);
                listOfRecyclerViewObjects.setLayoutManager(listOfRecyclerViewLayoutManagerObjects);
                listOfRecyclerViewObjects.setItemAnimator(new DefaultItemAnimator());
                listOfRecyclerViewObjects.addItemDecoration(new MyItemDecoration(ProgramPageActivity.this));
                // The whole track course list goes to one adapter, with the same "current" course
                // type as program rows.
                listOfRecyclerViewObjects.setAdapter(new CourseAdapter(this, Store.getInstance().track.getCourseList(), "current"));
                linearLayout.addView(courseTextView);
                linearLayout.addView(listOfRecyclerViewObjects);
                // Counters are filled only after the row is added; an exception here also ends in
                // the mailed-error catch.
                showTrackPerfomance();
            }
        } catch (Exception e) {
            System.out.println("Technical Difficulties " + e);
            System.out.println("##CAUGHT");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String sStackTrace = sw.toString();
            // Same reporting as getPrograms: the stack trace is mailed and TechDef opens with no
            // extras; Store.user must be set.
            new ErrorMail(ProgramPageActivity.this, Store.getInstance().user.name,
                    "MEbox - " + Store.getInstance().serverName + " " + Store.getInstance().user.name, "Server name : " + Store.getInstance().serverName + "\n" + sStackTrace).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
            startActivity(new Intent(getApplicationContext(), TechDef.class));
        }

    }

    /**
     * Counterpart of ShowTrack for the "onlineDegree" level. It posts the id as degreeId to
     * /course/showProgram, stores the parsed Program in Store.program and hands off to
     * getPrograms.
     */
    public class ShowProgram extends Async {

        Context context;
        HashMap<String, String> params = new HashMap<String, String>();
        String response;

        /**
         * it initialize the context passed from the previous activity to the service
         *
         * @param context is the previous activity passed to the service
         */
        public ShowProgram(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Exception from background(), rethrown in postExecute so it reaches the TechDef handler.
         */
        Exception error;

        /**
         * Calls the showProgram api
         */
        @Override
        public String background() {
            //calls the showProgram api on the server
            params.put("contentFormat", "json");
            // The same activity id is sent, here under the degreeId key.
            params.put("degreeId", ProgramPageActivity.this.id);
            try {
                response = HTTPUtil.post("/course/showProgram", params, Store.getInstance().sessionId);
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            return null;
        }

        /**
         * Executes after the showProgram api gets executed
         */
        @Override
        public String postExecute() {
            try {
                // Rethrowing routes request failures into the catch that opens TechDef with
                // request details.
                if (error != null) {
                    throw error;
                }
                // The raw response is printed to standard output before parsing, including when it
                // is null.
                System.out.println("r = " + response);
                if (response != null) {
                    Program program = (new Gson()).fromJson(response, Program.class);
                    System.out.println("Inactive --");
                    Store.getInstance().program = program;
                    // A case-insensitive "failed" result logs the user out through MainActivity
                    // instead of building rows.
                    if (Store.getInstance().program.result != null && Store.getInstance().program.result.equalsIgnoreCase("failed")) {
                        Intent pP3 = new Intent(getApplicationContext(), MainActivity.class);
                        pP3.putExtra("Inactive logout", "true");
                        startActivity(pP3);
                    } else {
                        getPrograms();
                    }
                }
            } catch (Exception e) {
                System.out.println("Technical Difficulties " + e);
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String sStackTrace = sw.toString();
                // The same diagnostic extras as ShowTrack, with params showing the degreeId key.
                Intent programtodef = new Intent(getApplicationContext(), TechDef.class);
                programtodef.putExtra("stackTrace", sStackTrace);
                programtodef.putExtra("requestMethod", "post");
                programtodef.putExtra("params", params.toString());
                programtodef.putExtra("response", response);
                startActivity(programtodef);
            }
            return null;
        }


        /**
         * Executes before the showProgram api gets executed
         */
        @Override
        public void preExecute() {

        }

    }

    //to put space between two course cards
    private static class MyItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel spacing applied on all four sides of each card; the constructor fixes it at 0, so
         * cards get no extra gap.
         */
        private final int offset;

        public MyItemDecoration(Context context) {
            offset = 0;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // outRect holds the insets to add around the item; equal values pad each side alike.
            outRect.set(offset, offset, offset, offset);
        }

    }

    /**
     * Adapter showing the course cards of a semester or track
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
        /**
         * Context used for Picasso loads, dialog builders and the intents the click handler
         * starts.
         */
        public Context context;
        List<Course> courseList;
        /**
         * Copied into Store.courseType whenever a card opens another screen.
         */
        String courseType;
        Bitmap bm;
        /**
         * Shared image cache singleton, looked up by full image URL in onBindViewHolder.
         */
        ImagesCache cache = ImagesCache.getInstance();

        /**
         * Constructor
         *
         * @param context    is the previous activity passed to the adapter
         * @param courseList list of courses
         * @param courseType either current or old course
         */
        public CourseAdapter(Context context, List<Course> courseList, String courseType) {
            // initializeCache runs once per adapter, and getPrograms creates one adapter per
            // semester.
            cache.initializeCache();
            this.context = context;
            this.courseList = courseList;
            this.courseType = courseType;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            // The flag is a Boolean, and null counts as false. This check must stay in step with
            // the one in MyViewHolder, which looks up the extra views only for the banner layout.
            if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_fragment_single_card_banner_image, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_single_card, parent, false);
            }
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The course is read by adapter position; the click listener below reuses both this
            // object and the captured position.
            final Course courserIns = courseList.get(position);
            //setting the course banner image to the corresponding course card
            String urlString;
            // URL is protocol + serverName + ":" + serverPort + image path. When the configured
            // server name equals the literal checked here, the course logo path is used, otherwise
            // the banner image path.
            if (Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.getServerName() != null && Store.getInstance().amphiProperties.getServerName().equals("wiley")) {
                urlString = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courserIns.getLogo();
            } else {
                urlString = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courserIns.getBannerImage();
            }

            // A cache hit is shown at once. On a miss, a grey placeholder is set first so a
            // recycled holder does not keep the previous course's image while Picasso loads.
            Bitmap bm = cache.getImageFromWareHouse(urlString);
            if (courserIns != null) {
                holder.textView.setText(String.valueOf(courserIns.getName()));
                if (bm != null) {
                    holder.imageView.setImageBitmap(bm);
                } else {
                    holder.imageView.setImageResource(R.color.lightGreyBgColor);
                    Picasso.with(context)
                            .load(urlString)
                            .into(holder.imageView);
                }
                // Exact, case-sensitive "Enrolled" hides the status label; any other status shows
                // it.
                if (courserIns.getStatus().equals("Enrolled")) {
                    holder.statusTextView.setVisibility(View.GONE);
                } else {
                    holder.statusTextView.setVisibility(View.VISIBLE);
                }

            }
            //setting the on click listener to the course card which redirect to the corresponding module node
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing: a null getActive goes to the unlicensed branch. Otherwise
                    // canAttempt opens the course; if enrolled and not enrollable, a closed-course
                    // dialog is shown. If the active count equals the actual count and the course
                    // is inactive but enrollable, a license-limit dialog is shown; anything else
                    // opens the preview.
                    Course course = courseList.get(position);
                    if (course != null) {
                        if (course.getActive() != null) {
                            if (course.getCanAttempt()) {
                                Intent detailIntent;
                                // "new" or "UpSelling", in any casing, opens CoursePreview; other
                                // statuses go straight to ModuleTab with this page's id as progId.
                                if (course.getStatus().equalsIgnoreCase("new") || course.getStatus().equalsIgnoreCase("UpSelling")) {
                                    detailIntent = new Intent(context, CoursePreview.class);
                                    detailIntent.putExtra("id", courserIns.getId());
                                    detailIntent.putExtra("levelName", "course");
                                    detailIntent.putExtra("courseName", courserIns.getName());

                                } else {
                                    detailIntent = new Intent(context, ModuleTab.class);
                                    detailIntent.putExtra("courseName", courserIns.getName());
                                    detailIntent.putExtra("progId", id);
                                    detailIntent.putExtra("calledFrom", "ProgramPageActivity");
                                }
                                // Shared state is written before startActivity so the next screen
                                // can read the selected position, course type and the Course
                                // singleton's id and name.
                                Course ele = courseList.get(position);
                                Store.getInstance().selectedCoursePosition = position;
                                Store.getInstance().courseType = courseType;
                                Course.getInstance().setSelectedid(ele.getId());
                                Course.getInstance().setName(ele.getName());
                                startActivity(detailIntent);
                            } else if (course.getStatus().equalsIgnoreCase("Enrolled") && !course.getCanEnroll()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                                builder.setTitle("Warning!")
                                        .setMessage("You have closed this course on " + course.getClosedDate() + ".\n\nThis course will be available in " + course.getCourseSwitchInterval() + " day(s).")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {


                                            }
                                        });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                // The width is set after show(), starting from the dialog's
                                // current window attributes.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(alertDialog.getWindow().getAttributes());
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // Landscape uses 60% of screen width and portrait 95%. Division
                                // comes first, so a 1080 px portrait screen gives 1080/100 = 10,
                                // then 10*95 = 950 px, not 1026.
                                if (metrics.heightPixels < metrics.widthPixels) {
                                    lp.width = (metrics.widthPixels / 100) * 60;
                                } else {
                                    lp.width = (metrics.widthPixels / 100) * 95;
                                }
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                alertDialog.getWindow().setAttributes(lp);

                            } else if (course.getStatus().equalsIgnoreCase("Enrolled") && course.getActiveCourseCount() == course.getActualCount() && (!course.getActive()) && course.getCanEnroll()) {
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View v = inflater.inflate(R.layout.warning_custom_dialog, null);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                                builder.setView(v);
                                builder.setTitle("Warning!");
                                TextView t1 = (TextView) v.findViewById(R.id.textView1);
                                TextView t2 = (TextView) v.findViewById(R.id.textView2);
                                ImageView imageView1 = (ImageView) v.findViewById(R.id.image_view_1);
                                ImageView imageView2 = (ImageView) v.findViewById(R.id.image_view_2);
                                TextView warningText = (TextView) v.findViewById(R.id.warning_text);
                                // The message and the lookups below assume exactly two active
                                // courses; getActiveCourseList must hold at least two entries or
                                // get(1) throws.
                                warningText.setText("Your license allows you to use only 2 courses at a time.\nKindly close any one of the courses and try again.");
                                // Banner URLs for the two active courses are built the same way as
                                // card images, always from the banner path.
                                String urlString1 = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courserIns.getActiveCourseList().get(0).getBannerImage();
                                System.out.println("urlString1-->" + urlString1);
                                Picasso.with(context).load(urlString1).into(imageView1);
                                String urlString2 = protocol + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + courserIns.getActiveCourseList().get(1).getBannerImage();
                                System.out.println("urlString2-->" + urlString2);
                                Picasso.with(context).load(urlString2).into(imageView2);
                                t1.setText(courserIns.getActiveCourseList().get(0).getName());
                                t2.setText(courserIns.getActiveCourseList().get(1).getName());

                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK cancels the dialog, closing it without further
                                        // action.
                                        dialog.cancel();
                                    }
                                });

                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                lp.copyFrom(alertDialog.getWindow().getAttributes());
                                DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                // Only the height is set here, so the dialog keeps its default
                                // width.
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                alertDialog.getWindow().setAttributes(lp);
                                // Buttons are fetched after show(), once the dialog has built
                                // them, to recolour them with the primary colour.
                                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                positiveButton.setTextColor(getResources().getColor(R.color.primaryColor));
                                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                negativeButton.setTextColor(getResources().getColor(R.color.primaryColor));

                            } else {
                                // Fallback for an active-flagged course that matched none of the
                                // branches above: it opens the preview and records position, type
                                // and id, but not the course name.
                                System.out.println("Current Course Tab");
                                Intent detailIntent = new Intent(context, CoursePreview.class);
                                detailIntent.putExtra("id", courserIns.getId());
                                detailIntent.putExtra("levelName", "course");
                                detailIntent.putExtra("courseName", courserIns.getName());
                                Store.getInstance().selectedCoursePosition = position;
                                Store.getInstance().courseType = courseType;
                                Course.getInstance().setSelectedid(course.getId());
                                startActivity(detailIntent);
                            }
                        } else {
                            // A course with a null getActive skips the attempt and license checks
                            // and routes only by status. Here ModuleTab receives just the course
                            // name, without progId or calledFrom.
                            System.out.println("Non licensed");
                            Intent detailIntent;
                            if (course.getStatus().equalsIgnoreCase("new") || course.getStatus().equalsIgnoreCase("UpSelling")) {
                                detailIntent = new Intent(context, CoursePreview.class);
                                detailIntent.putExtra("id", courserIns.getId());
                                detailIntent.putExtra("levelName", "course");
                                detailIntent.putExtra("courseName", courserIns.getName());
                            } else {
                                detailIntent = new Intent(context, ModuleTab.class);
                                detailIntent.putExtra("courseName", courserIns.getName());
                            }
                            Course ele = courseList.get(position);
                            Store.getInstance().selectedCoursePosition = position;
                            Store.getInstance().courseType = courseType;
                            Course.getInstance().setSelectedid(ele.getId());
                            Course.getInstance().setName(ele.getName());
                            startActivity(detailIntent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One card per course; courseList must be non-null.
            return courseList.size();
        }

        /**
         * Holds the card views; the status icon and frame layout are looked up but not set in
         * onBindViewHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;
            ImageView statusIcon;
            TextView statusTextView;
            FrameLayout frameLayout;
            TextView creditTexView;
            TextView durationTextView;
            public Button btnEdit;

            public MyViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.textView);
                imageView = (ImageView) view.findViewById(R.id.imageView);
                statusIcon = (ImageView) view.findViewById(R.id.courseStatusIcon);
                statusTextView = (TextView) view.findViewById(R.id.course_status);
                frameLayout = (FrameLayout) view.findViewById(R.id.background_frame_layout);
                // The credit and duration views exist only in the banner-card layout, so they are
                // looked up under the same flag used in onCreateViewHolder and otherwise stay
                // null.
                if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs() != null && Store.getInstance().user.amphiConfigProperties.getShowDurationAndCreditsInCoursetabs()) {
                    creditTexView = (TextView) view.findViewById(R.id.credits_text_view);
                    durationTextView = (TextView) view.findViewById(R.id.duration_text_view);
                }
            }
        }
    }

    /**
     * Fills the counters from Store.program. Each pair is shown only when both of its values are
     * non-null, for example completed 3 and total 10 give "3" and "/10". The spinners are hidden
     * afterwards in every case. An exception opens TechDef without mailing an error.
     */
    public void showProgramPerfomance() {
        try {
            if (Store.getInstance().program.getCompletedCoursesCount() != null && Store.getInstance().program.getTotalCourses() != null) {
                courseCompletedText.setText("/" + Store.getInstance().program.getTotalCourses().toString());
                completedCourseText.setText("" + Store.getInstance().program.getCompletedCoursesCount().toString());
                courseCompletedText.setVisibility(View.VISIBLE);
                completedCourseText.setVisibility(View.VISIBLE);
            }

            // The completion percentage goes into the earned-credits view with a percent sign, for
            // example 45 gives "45%". The paired total view is not set here.
            if (Store.getInstance().program.getCompletionPercentage() != null) {
                earnedCreditsText.setText(Store.getInstance().program.getCompletionPercentage() + "%");
                earnedCreditsText.setVisibility(View.VISIBLE);
            }

            // Overall solved and problem counts fill the skill-based pair.
            if (Store.getInstance().program.getOverAllSolvedCount() != null && Store.getInstance().program.getOverAllProbCount() != null) {
                skillBasedLearningText.setText("/" + Store.getInstance().program.getOverAllProbCount().toString());
                completedSkillBasedProblemText.setText("" + Store.getInstance().program.getOverAllSolvedCount().toString());
                skillBasedLearningText.setVisibility(View.VISIBLE);
                completedSkillBasedProblemText.setVisibility(View.VISIBLE);
            }

            // Knowledge-based solved and problem counts fill the third pair, under the same
            // both-non-null rule.
            if (Store.getInstance().program.getOverAllKnowledgeSolvedCount() != null && Store.getInstance().program.getOverAllKnowledgeProbCount() != null) {
                knowledgeBasedLearningText.setText("/" + Store.getInstance().program.getOverAllKnowledgeProbCount().toString());
                completedKnowledgeBasedProblemText.setText("" + Store.getInstance().program.getOverAllKnowledgeSolvedCount().toString());
                knowledgeBasedLearningText.setVisibility(View.VISIBLE);
                completedKnowledgeBasedProblemText.setVisibility(View.VISIBLE);
            }

            // Spinners are hidden even for counters whose values were null, so those stay at their
            // layout visibility with no value.
            courseCompletedTextProgress.setVisibility(View.GONE);
            skillBasedLearningTextProgress.setVisibility(View.GONE);
            knowledgeBasedLearningTextProgress.setVisibility(View.GONE);
            creditsEarnedTextProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            // Here the error is only printed, not mailed, before TechDef opens.
            e.printStackTrace();
            startActivity(new Intent(this, TechDef.class));
        }
    }

    /**
     * Same counter logic as showProgramPerfomance but reads Store.track, which ShowTrack must have
     * set before getTrack calls this.
     */
    public void showTrackPerfomance() {
        try {
            if (Store.getInstance().track.getCompletedCoursesCount() != null && Store.getInstance().track.getTotalCourses() != null) {
                courseCompletedText.setText("/" + Store.getInstance().track.getTotalCourses().toString());
                completedCourseText.setText("" + Store.getInstance().track.getCompletedCoursesCount().toString());
                courseCompletedText.setVisibility(View.VISIBLE);
                completedCourseText.setVisibility(View.VISIBLE);
            }

            // Percentage shown with a "%" suffix in the earned-credits view.
            if (Store.getInstance().track.getCompletionPercentage() != null) {
                earnedCreditsText.setText(Store.getInstance().track.getCompletionPercentage() + "%");
                earnedCreditsText.setVisibility(View.VISIBLE);
            }

            if (Store.getInstance().track.getOverAllSolvedCount() != null && Store.getInstance().track.getOverAllProbCount() != null) {
                skillBasedLearningText.setText("/" + Store.getInstance().track.getOverAllProbCount().toString());
                completedSkillBasedProblemText.setText("" + Store.getInstance().track.getOverAllSolvedCount().toString());
                skillBasedLearningText.setVisibility(View.VISIBLE);
                completedSkillBasedProblemText.setVisibility(View.VISIBLE);
            }

            if (Store.getInstance().track.getOverAllKnowledgeSolvedCount() != null && Store.getInstance().track.getOverAllKnowledgeProbCount() != null) {
                knowledgeBasedLearningText.setText("/" + Store.getInstance().track.getOverAllKnowledgeProbCount().toString());
                completedKnowledgeBasedProblemText.setText("" + Store.getInstance().track.getOverAllKnowledgeSolvedCount().toString());
                knowledgeBasedLearningText.setVisibility(View.VISIBLE);
                completedKnowledgeBasedProblemText.setVisibility(View.VISIBLE);
            }

            // The spinners are hidden once all four pairs have been checked, whether or not values
            // were present.
            courseCompletedTextProgress.setVisibility(View.GONE);
            skillBasedLearningTextProgress.setVisibility(View.GONE);
            knowledgeBasedLearningTextProgress.setVisibility(View.GONE);
            creditsEarnedTextProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(this, TechDef.class));
        }
    }
}
