/*
 * Shows the result of a finished scodhvest attempt from the shared Store: the total score as a
 * rounded percentage and one list row per problem name with its mark and a correct or wrong icon.
 * The finish button and the back key both leave the page; the button's target depends on
 * Store.calledFrom and the Quiz extra, while back always opens CourseTab on a cleared task.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class ScodhvestFinishedPage extends Activity {
	Button button;
	TextView text;
	RelativeLayout layout;
	ListView list;
	float score = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scodhvest_finishedpage);
		button = (Button) findViewById(R.id.button);
		text = (TextView) findViewById(R.id.finishscore);
		System.out.println("Score->"
				+ Store.getInstance().scodhvestResult.scodhvestComponentResult.totalScore * 100);
		System.out.println("Score->"
				+ Store.getInstance().scodhvestResult.scodhvestComponentResult.totalScore);
		// totalScore is a fraction, so 0.756 becomes 75.6, rounds to 76 and shows as "76%".
		text.setText(Math.round(Store.getInstance().scodhvestResult.scodhvestComponentResult.totalScore * 100)
				+ "%");

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String fromQuiz = getIntent().getStringExtra("Quiz");
				// calledFrom must be non-null here. These branches return, so the Quiz check
				// below only runs when neither matches.
				if (Store.getInstance().calledFrom.equals("course")) {
					Intent intent = new Intent(button.getContext(),
							CourseTab.class);
					startActivity(intent);
					finish();
					return;
				}
				if (Store.getInstance().calledFrom.equals("AttemptPage")) {
					Intent intent = new Intent(button.getContext(),
							CourseTab.class);
					startActivity(intent);
					finish();
					return;
				}
				// When calledFrom matches neither value, a Quiz extra of exactly "Q" opens
				// SessionTab and anything else, a missing extra included, opens ModuleTab; the
				// flags start it on a fresh task that replaces this one.
				Intent intent;
				if (fromQuiz != null && fromQuiz.equals("Q")) {
					intent = new Intent(ScodhvestFinishedPage.this, SessionTab.class);
				} else {
					intent = new Intent(ScodhvestFinishedPage.this, ModuleTab.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		list = (ListView)findViewById(R.id.listview);
		ListAddapter addapter = new ListAddapter(this);
		list.setAdapter(addapter);

	}

	/**
	 * super is not called, so the default finish never runs; CourseTab opens instead, on a cleared
	 * task.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, CourseTab.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Adapter with one row per probNames entry; the item id is simply the position.
	 */
	public class ListAddapter extends BaseAdapter{
		
		Context context;
		TextView text;
		ListAddapter(Context context){
			this.context=context;
		}
		@Override
		public int getCount() {
			// marks is read at the same index as probNames, so it must be at least as long.
			return Store.getInstance().scodhvestResult.scodhvestComponentResult.probNames.size();
		}

		@Override
		public Object getItem(int arg0) {
			return Store.getInstance().scodhvestResult.scodhvestComponentResult.probNames.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			
			ViewHolder holder;
			// Inflates and tags a holder only for new rows; recycled rows reuse the holder in
			// their tag and skip the view lookups.
			if(arg1 == null){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				arg1 = inflater.inflate(R.layout.finishsinglepage, arg2, false);
				holder = new ViewHolder(arg1);
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			if(Store.getInstance().scodhvestResult.scodhvestComponentResult.probNames != null){
				holder.question.setText(Store.getInstance().scodhvestResult.scodhvestComponentResult.probNames.get(arg0).toString());
				holder.grade.setText("Grade : " + String.valueOf(Store.getInstance().scodhvestResult.scodhvestComponentResult.marks.get(arg0)));	
				// A mark equal to 1 shows the correct icon; any other value shows the wrong icon.
				if(Store.getInstance().scodhvestResult.scodhvestComponentResult.marks.get(arg0) == 1){
					holder.image.setImageResource(R.drawable.ic_correct);
				}else{
					holder.image.setImageResource(R.drawable.ic_wrong);
				}
			}
			return arg1;
		}
		
		class ViewHolder{
			TextView question,grade;
			ImageView image;
			ViewHolder(View arg1){
				question = (TextView) arg1.findViewById(R.id.textView3);
				grade = (TextView) arg1.findViewById(R.id.textView2);
				image = (ImageView) arg1.findViewById(R.id.imageView);
			}
		}
		
	}
	
}
