/*
 * Shows one course from the shared Store course list, chosen by the "courseIndex" intent extra,
 * and fills the description, name, start and end text views from it. The edit button hands the
 * course's id and name to the Course singleton and opens ModuleTab.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class Description extends Activity {
    public TextView content, courseName, startDate, endDate;
    public Course temp;
    public int position;
    public Button btnEdit;

    public ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.descripition);
        actionBar = getActionBar();
        actionBar.setTitle("CourseDescription");
        // getExtras() is null when the intent has no extras, so the caller must supply
        // "courseIndex". If other extras exist but this key is absent, getInt yields 0 and the
        // first course is shown. The index must lie within courseList.
        position = getIntent().getExtras().getInt("courseIndex");
        temp = Store.getInstance().courseList.get(position);
        btnEdit = (Button)findViewById(R.id.button2);
        content = (TextView)findViewById(R.id.content);
        courseName = (TextView) findViewById(R.id.courseName);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        content.setText(temp.getDescription());
        courseName.setText(temp.getName());
        startDate.setText(temp.getStartTime());
        endDate.setText(temp.getEndTime());

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Description.this, ModuleTab.class);
                // The intent carries no extras, so the course id and name are passed on only by
                // setting them on the shared Course instance, and that must happen before
                // startActivity.
                Course.getInstance().setSelectedid(temp.getId());
                Course.getInstance().setName(temp.getName());
                startActivity(intent);
            }
        });
    }
}
