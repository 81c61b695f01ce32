/*
 * Loads the preview of one catalogue item from /course/coursePreview through PreviewTask, then
 * fills in the price, start date and course list and decides whether Buy can be used.
 * PreviewTask's background() keeps the raw reply in its response field. postExecute() parses that
 * reply into the activity's catalogue field, which the Buy click later reads for the purchase
 * link. The id and levelName extras go to the server, while courseName is only displayed and
 * passed on.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.BuyCourseCatalogue;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

/**
 * Preview of a course, course track or online degree not yet bought. Extras: "id", "levelName"
 * ("course", "courseTrack" or "onlineDegree") and "courseName". Shows its price, start date and
 * courses; Buy opens the purchase page, which comes back here with the same extras.
 */
public class CoursePreview extends Activity {

    String id;
    String levelName;
    String courseName;
    TextView amountTextView;
    TextView startDateTextView;
    LinearLayout courseListLinearLayout;
    Button buyButton;
    ProgressBar progressBar;
    BuyCourseCatalogue catalogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_course_preview);
        id = getIntent().getStringExtra("id");
        levelName = getIntent().getStringExtra("levelName");
        courseName = getIntent().getStringExtra("courseName");
        if (getActionBar() != null) {
            getActionBar().setTitle(courseName);
        }
        ((TextView) findViewById(R.id.course_name_text_view)).setText(courseName);
        amountTextView = findViewById(R.id.amount_text_view);
        startDateTextView = findViewById(R.id.start_date_text_view);
        courseListLinearLayout = findViewById(R.id.course_list_linear_layout);
        progressBar = findViewById(R.id.progress_bar);
        buyButton = findViewById(R.id.buy_button);
        // Buy stays disabled until the preview has loaded, because its click reads catalogue,
        // which is null until then.
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoursePreview.this, PurchaseActivity.class);
                // The link from the preview is passed under the key "purchaseResponse", and the
                // other three extras are forwarded unchanged.
                intent.putExtra("purchaseResponse", catalogue.getLink());
                intent.putExtra("id", id);
                intent.putExtra("levelName", levelName);
                intent.putExtra("courseName", courseName);
                startActivity(intent);
            }
        });
        new PreviewTask(this).execute();
    }

    class PreviewTask extends Async {
        String response;

        PreviewTask(Context context) {
            super(context);
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            HashMap<String, String> params = new HashMap<>();
            params.put("contentFormat", "json");
            params.put("id", id);
            params.put("levelName", levelName);
            try {
                // A failed request leaves response null. background() always returns null, so the
                // reply travels only through the field.
                response = HTTPUtil.post("/course/coursePreview", params, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String postExecute() {
            // The spinner is hidden whether or not the load succeeded.
            progressBar.setVisibility(View.GONE);
            try {
                // Gson gives null for a null reply and throws on malformed JSON. Either way
                // catalogue stays null and the toast below is shown.
                catalogue = new Gson().fromJson(response, BuyCourseCatalogue.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (catalogue == null) {
                Toast.makeText(CoursePreview.this, "Unable to load the course details", Toast.LENGTH_LONG).show();
                return null;
            }
            amountTextView.setText("Price: " + catalogue.getAmount());
            // A missing start date leaves the line empty rather than showing "Starts on null".
            startDateTextView.setText(catalogue.getStartDate() == null ? "" : "Starts on " + catalogue.getStartDate());
            if (catalogue.getCourseList() != null) {
                for (Course course : catalogue.getCourseList()) {
                    TextView courseTextView = new TextView(CoursePreview.this);
                    courseTextView.setText(course.getName());
                    courseTextView.setPadding(0, 8, 0, 8);
                    courseListLinearLayout.addView(courseTextView);
                }
            }
            // A null getPurchased() counts as not purchased. A purchased item keeps Buy disabled
            // and only relabels it, while an unbought one is enabled only when the server sent a
            // purchase link.
            if (Boolean.TRUE.equals(catalogue.getPurchased())) {
                buyButton.setText("Purchased");
            } else {
                buyButton.setEnabled(catalogue.getLink() != null);
            }
            return null;
        }
    }
}
