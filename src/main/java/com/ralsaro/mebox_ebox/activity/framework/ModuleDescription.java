/*
 * Shows one module's name, start and end times, and HTML description, taken from Store's module
 * list at the courseIndex extra. Its button records that module's id as the selected one on the
 * Module singleton, then opens SessionTab.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ModuleDescription extends Activity {
	ActionBar actionBar;
	int position;
	TextView content, courseName, startDate, endDate;
	public Button btnEdit;

	com.ralsaro.mebox_ebox.dataobject.Module temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.descripition);
		actionBar = getActionBar();
		actionBar.setTitle("Module Description");

		// Bundle.getInt gives 0 when courseIndex is absent, and the index must lie within
		// Store.moduleList or get throws.
		position = getIntent().getExtras().getInt("courseIndex");
		btnEdit = (Button)findViewById(R.id.button2);
		temp = Store.getInstance().moduleList.get(position);

		System.out.println("Descripition-->" + temp.getDescription());

		content = (TextView) findViewById(R.id.content);
		courseName = (TextView) findViewById(R.id.courseName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);

		// The flag form of Html.fromHtml exists from API 24 (N); older devices use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			content.setText(Html.fromHtml(temp.getDescription(), Html.FROM_HTML_MODE_LEGACY));
		} else {
			content.setText(Html.fromHtml(temp.getDescription()));

		}

		courseName.setText(temp.getName());
		startDate.setText(temp.getStartTime());
		endDate.setText(temp.getEndTime());
		
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModuleDescription.this, SessionTab.class);
				// The id is stored on the Module singleton before SessionTab starts, rather than
				// passed as an intent extra.
				com.ralsaro.mebox_ebox.dataobject.Module.getInstance().setSelectedid(temp.getId());
				System.out.println("course ----------------------------------------->" + temp.getId());
				startActivity(intent);
				
			}
		});
	}
}
