/*
 * Shows one session's name, start and end times and HTML description, taken from Store.sessionList
 * at the index given by the courseIndex extra.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Session;
import com.ralsaro.mebox_ebox.dataobject.Store;

@SuppressWarnings("deprecation")
public class SessionDescription extends Activity {

	TextView content,courseName,startDate,endDate;
	int position;
	ActionBar actionBar;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.session_descripition);
		actionBar = getActionBar();
		actionBar.setTitle("SessionDescription");
		Bundle bundle=getIntent().getExtras();

		// getInt returns 0 when the key is absent, so a missing courseIndex shows the first
		// session; the extras bundle itself must be non-null.
		position= bundle.getInt("courseIndex");
		Session course = Store.getInstance().sessionList.get(position);
		content=(TextView)findViewById(R.id.content);
		courseName=(TextView)findViewById(R.id.courseName);
		startDate=(TextView)findViewById(R.id.startDate);
		endDate=(TextView)findViewById(R.id.endDate);
		// Android 7.0 (API 24) added the flags overload; older releases only have the one-argument
		// fromHtml, which is deprecated on newer ones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			content.setText(Html.fromHtml(course.getDescription(),Html.FROM_HTML_MODE_LEGACY));
		} else {
			content.setText(Html.fromHtml(course.getDescription()));
		}
		courseName.setText(course.getName());
		startDate.setText(course.getStartTime());
		endDate.setText(course.getEndTime());
	}
	

}
