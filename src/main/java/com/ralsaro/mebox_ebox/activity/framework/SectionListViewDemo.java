package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;

/**
 * Sample list that shows a letter header above a row when its first letter differs from the row
 * just above it in the list.
 */
public class SectionListViewDemo extends Activity {

	//array for items for listview
	static final String[] labels_array = new String[] { "Afghanistan",
			"Albania", "Bahrain", "Bangladesh", "Cote d'Ivoire", "Cambodia","Estonia",
			"Ethiopia", "Faeroe Islands",
			"Former Yugoslav Republic of Macedonia" };
	ListView L1; 
	myAdapter myadp;
	/**
	 * Holds the first letter of the row above the one being rendered, so headers follow list
	 * position rather than rendering order.
	 */
	String last_item="B";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		L1 = (ListView) findViewById(R.id.list1);
		myadp = new myAdapter(this, labels_array);
		L1.setAdapter(myadp);
		L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,int position, long id)
			{

			}

		});
	}
	class myAdapter extends ArrayAdapter<String> {
		View row;
		TextView label;

		public myAdapter(Context context, String[] objects) {
			super(context, android.R.layout.simple_list_item_1, objects);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {


				LayoutInflater inf = getLayoutInflater();


				// A new row is inflated on every call, so the header and text views added below
				// never pile up on a reused view.
				row = inf.inflate(R.layout.lv_layout, parent, false);


				LinearLayout l1 = (LinearLayout) row.findViewById(R.id.l1);


				TextView header = new TextView(getApplicationContext());
				l1.addView(header);


				TextView t1 = new TextView(getApplicationContext());
				l1.addView(t1);



				last_item = position > 0 ? labels_array[position - 1].substring(0,1) : "";
				System.out.println("LAST : "+last_item);

				header.setText(last_item);
				t1.setText(labels_array[position]);
				t1.setPadding(4, 1, 1, 1);
				l1.setPadding(4, 4, 4, 4);



				t1.setTextColor(Color.BLACK);


				// Show a section header when the first letter changes
				if(! labels_array[position].substring(0,1).equalsIgnoreCase(last_item)){
					
					
					System.out.println("ADD :  "+last_item);
					
					
					header.setBackgroundResource(R.drawable.customshape_header);
					header.setPadding(4, 1, 1, 1);
					
					// Rows that start a new letter are disabled.
					row.setEnabled(false);
					header.setTextColor(Color.BLACK);
					header.setText(labels_array[position].substring(0,1));
				}
				else{
					System.out.println("REM :  "+last_item);
					header.setVisibility(View.GONE);

				}

				
				// This must be updated after the comparison above, otherwise every row would match
				// its own letter.
				last_item=labels_array[position].substring(0,1);
				
				
				
			} catch (Exception e) {
				
			}
			return row;
		}

	}
}
