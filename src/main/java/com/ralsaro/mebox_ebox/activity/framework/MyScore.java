/*
 * Shows the signed-in user's scores: onCreate sizes the road-map area and starts the roadmap task,
 * which posts the first stored RoadMapCheck id and stores the parsed RoadMap in the Store
 * singleton. renderRoadmap then turns its three completion percentages into labels and faint pie
 * slices. moveMarker and leftToRightToLeftMove animate the marker and barbarian images along the x
 * axis, and each starts a daemon thread that hides walls once the barbarian reaches them. That
 * thread stops when the marker reaches the same target x. Back navigation is chosen from
 * UIStore.calledFromActivity.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.RoadMap;
import com.ralsaro.mebox_ebox.dataobject.RoadMapCheck;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.dataobject.UserList;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class MyScore extends Activity {
	ImageView marker;
	ImageView navigator;
	/**
	 * X positions of the milestone walls, read by the polling thread; index i matches
	 * milestonewall[i].
	 */
	List<Float> mileStoneWallPosition;
	TextView username;
	TextView howiamdoing, howmycollegedoing, howeveryonedoing;
	RoadMap userroadMap;
	ImageButton button;
	PieChart mPieChart;
	DisplayMetrics displaymetrics;
	int screenHeight, screenWidth;
	int primaryColor;
	private AnimatorSet animatorSet;
	String response1;
	/**
	 * Loop condition of the polling thread; set to false on the UI thread once the marker reaches
	 * its target.
	 */
	Boolean flag = true;
	int threadLoop = 0;
	MyBackgroudMethod thread;
	HorizontalScrollView horizontalScrollView;
	/**
	 * currentMilestone and currentMilestonevalue are accumulated by calculateCurrentPosition and
	 * never reset, so a second call adds to the first.
	 */
	float currentMilestonevalue = 0;
	float destinationValue;
	int currentMilestone = 0;
	/**
	 * Multiplied by the first user's completion state to give the x target of both animations.
	 */
	float intialDistance = 0;
	RelativeLayout parentLayout;
	private RelativeLayout.LayoutParams layoutParams;
	ImageView destination;
	ImageView startplace;
	int numberOfMilestones;
	float adder;
	float tempCount = 0;
	int red;
	int green;
	int blue;
	ProgressBar howeveryonedoingProgress;
	ProgressBar howmycollegedoingProgress;
	ProgressBar howiamdoingProgress;
	private ImageView barbarian;
	private ImageView troop_healer;
	ImageView[] milestonewall;
	ValueAnimator valueTvOne_x = null;
	ImageView[] milestone;
	TextView[] mileStoneNumber = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView, so any theme it applies is in place when the layout inflates
		// and when primaryColor is resolved below.
		Utils.onActivityCreateSetTheme(this);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle("E-Box");
		actionBar.hide();
		setContentView(R.layout.myscores);

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		System.out.println("ScreenWidth=" + screenWidth);
		screenHeight = displaymetrics.heightPixels;

		parentLayout = (RelativeLayout)findViewById(R.id.roadmap);

		ViewGroup.LayoutParams param=parentLayout.getLayoutParams();

		// The road-map area takes a third of the screen height and the full width; a 1080x1920
		// screen gives 1080x640 pixels.
		param.height=screenHeight/3;
		param.width=screenWidth;
		
		destination = new ImageView(this.getApplicationContext());
		startplace = new ImageView(this.getApplicationContext());
		navigator = new ImageView(this.getApplicationContext());
		mPieChart = (PieChart) findViewById(R.id.piechart);
		mPieChart.startAnimation();

		TypedValue typedValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
		// With resolveRefs true, data holds the final colour value; it is reused to tint the
		// back-dialog buttons.
		primaryColor = typedValue.data;
		username = (TextView) findViewById(R.id.userName);
		username.setText(Store.getInstance().user.username);
		howiamdoing = (TextView) findViewById(R.id.personalScore);
		howmycollegedoing = (TextView) findViewById(R.id.teamScore);
		howeveryonedoing = (TextView) findViewById(R.id.overallScore);
		button = (ImageButton) findViewById(R.id.gotocourse);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MyScore.this, CourseTab.class);
				startActivity(intent);
			}
		});

		// The catch only covers creating and starting the task; errors inside the request are
		// handled inside the task itself.
		try {
			new roadmap(MyScore.this).execute();

		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(),
					"This feature isn currently not available...",
					Toast.LENGTH_SHORT).show();
		}


	}


	//calculation of completion percentage and rendering the data
	private void renderRoadmap() {
		// Labels are set only after all three values parse, so a null or non-numeric percentage is
		// printed and leaves both the labels and the chart unchanged.
		float[] completion = null;
		try {
			completion = new float[3];
			DecimalFormat df = new DecimalFormat("#.##");

			completion[0] = Float.parseFloat(Store.getInstance().roadMapdetails
					.getUserCompletionPercentage());
			completion[1] = Float.parseFloat(Store.getInstance().roadMapdetails
					.getTeamCompletionPercentage());
			completion[2] = Float.parseFloat(Store.getInstance().roadMapdetails
					.getOverAllCompletionPercentage());

			howiamdoing.setText(Float.toString(completion[0]));
			howmycollegedoing.setText(Float.toString(completion[1]));
			howeveryonedoing.setText(Float.toString(completion[2]));

			// Index 0 is the user, 1 the team and 2 everyone; the colours feed Color.argb(alpha,
			// red, green, blue), so slot 1 becomes argb(25, 242, 77, 173).
			for (int i = 0; i < completion.length; i++) {

				if (i == 0) {
					red = 105;
					blue = 244;
					green = 172;
				} else if (i == 1) {
					red = 242;
					blue = 173;
					green = 77;
				} else {
					red = 242;
					blue = 83;
					green = 77;
				}

				System.out.println("Completion----->" + completion[i]);
				// Alpha 25 of 255 draws the slices nearly transparent; each slice's value is the
				// raw percentage.
				mPieChart.addPieSlice(new PieModel(i == 0 ? "user" : (i == 1 ? "team" : "overall"), completion[i],
						Color.argb(25, red, green, blue)));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the road-map details; background stores the HTTP reply in response and postExecute
	 * reads it, since background returns null.
	 */
	public class roadmap extends Async {
		String response = null;
		Context cxt;

		public roadmap(Context cxt) {
			super(cxt);
			this.cxt=cxt;
		}

		@Override
		public void preExecute() {
			// Closes any progress dialog left showing in the shared UIStore before the request
			// starts.
			if (null != UIStore.getInstance().progressDialog) {
				UIStore.getInstance().progressDialog.dismiss();
			}
		}

		@Override
		public String background() {
			try {
				
				String method = "/roadMap/completedMileStoneResponse";
				HashMap<String, String> map = new HashMap<String, String>();
				List<RoadMapCheck>check=Store.getInstance().roadMapCheck;
			
				if(Store.getInstance().roadMapCheck.get(0).getId().toString()==null)
				{
					Intent intent = new Intent(MyScore.this, CourseTab.class);
					startActivity(intent);
				}
					// The form sends the id of the first RoadMapCheck and asks for JSON; an empty
					// list makes get(0) throw, which the outer catch prints.
					map.put("id", check.get(0).getId().toString());
					map.put("contentFormat", "json");

				try {
					// An IOException is printed and leaves response null, which postExecute treats
					// as no data.
					response = HTTPUtil.post(method, map, Store.getInstance().sessionId);

					} catch (IOException e) {
					e.printStackTrace();

				}
				System.out.println("roadmap response:"+ response);

			} catch (Exception e) {
				System.out.println("Exeception"+ e);
			}
			return null;
		}

		@Override
		public String postExecute() {
			// With no response nothing is shown and no navigation happens.
			if (null != response) {

				RoadMap mapdetails = new Gson().fromJson(response, RoadMap.class);
				// The parsed RoadMap replaces the shared Store copy, which renderRoadmap and the
				// animation methods read.
				Store.getInstance().roadMapdetails=mapdetails;
				System.out.println("Myscore radioOrCheckBoxSize---"+Store.getInstance().roadMapdetails.getUserList().size());


				System.out.println("Store.getInstance().roadMapCheck.radioOrCheckBoxSize()"+Store.getInstance().roadMapCheck.size());
				System.out.println("Store.getInstance().roadMapCheck.get(0).getId().toString()"+Store.getInstance().roadMapCheck.get(0).getId().toString());
				
				
				if((Store.getInstance().roadMapCheck.size()==1 || Store.getInstance().roadMapCheck.isEmpty()) && Store.getInstance().roadMapCheck.get(0).getId().toString()==null)
				{
					UIStore.getInstance().roadMapExist = false;
					Intent intent = new Intent(MyScore.this, CourseTab.class);
					startActivity(intent);
				}

				// With no road-map checks the user is sent to CourseTab; otherwise a non-empty
				// chart type decides between rendering and an error toast.
				if(Store.getInstance().roadMapCheck == null || Store.getInstance().roadMapCheck.size()==0)
				{
					Intent intent = new Intent(MyScore.this, CourseTab.class);
					startActivity(intent);
				}


				else {
						System.out.println("Milestone status-->"+ mapdetails.getMileStoneList().isEmpty());
						if (!mapdetails.getChartType().isEmpty()) {
							System.out.println("Rendering roadmap");
							renderRoadmap();
						} else {
							Toast.makeText(MyScore.this,
									"Invalid Login!! please try again",
									Toast.LENGTH_SHORT).show();
						}
					}
			}
			return null;
		}

	}



	/**
	 * For each user, counts completion entries above 0 as reached milestones and stops that user's
	 * list at the first partial one. For [1.0, 1.0, 0.4, 0.0], the first two entries give 2; 0.4
	 * adds 1 and then removes it, records 0.4 and breaks. The result is milestone 2 with value
	 * 0.4.
	 */
	public void calculateCurrentPosition() {
		int i, j;

		List<UserList> userList = userroadMap.getUserList();
		System.out.println("userListSize=====" + userList.size());

		for (i = 0; i < userList.size(); i++) {
			List<Float> compltedList = userList.get(i).getCompletionList();
			for (j = 0; j < compltedList.size(); j++) {
				System.out.println("compltedList" + compltedList.get(j));
				if (compltedList.get(j) > 0) {
					currentMilestone++;
					currentMilestonevalue = compltedList.get(j);
					// A value between 0 and 1 is a milestone in progress, so the increment above
					// is undone; break leaves only this user's list, and the outer loop goes on to
					// the next user.
					if (compltedList.get(j) < 1) {
						currentMilestone--;
						currentMilestonevalue = compltedList.get(j);
						System.out.println("breaked------milestone value"
								+ currentMilestonevalue + "at milestone---"
								+ currentMilestone);
						break;
					}
					System.out.println("curent milestone" + currentMilestone);
					System.out.println("curent milestone value"
							+ currentMilestone);
				}
			}
		}
	}


	public void leftToRightToLeftMove()
	{


		System.out.println("destination value" + destinationValue);
		System.out.println("currentMilestone=" + currentMilestone);
		Log.i(Store.getInstance().amphiProperties.getTAG(), "adder" + adder);
		// Moves the barbarian from its current x to 40 pixels short of the target. With
		// intialDistance 800 and completion state 0.5, the target is 400 and it stops at 360.
		valueTvOne_x = ObjectAnimator.ofFloat(barbarian, "x",
				barbarian.getX(), intialDistance
				* Store.getInstance().roadMapdetails.getUserList().get((0)).getCompletionState()-40);

		// Runs for ten seconds and slows toward the end.
		valueTvOne_x.setDuration(10000);
		valueTvOne_x.setRepeatMode(ValueAnimator.RESTART);
		valueTvOne_x.setInterpolator(new DecelerateInterpolator());
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(valueTvOne_x);
		animatorSet.start();
		// Started as a daemon so it does not keep the process alive; it polls barbarian and marker
		// positions while the animation runs.
		thread = new MyBackgroudMethod();
		thread.setDaemon(true);
		thread.start();

		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				System.out.println("barbarian value on start"
						+ barbarian.getX());
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				System.out.println("barbarian value on reapeat"
						+ barbarian.getX());
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				System.out.println("barbarian value" + barbarian.getX());
				// Logs the barbarian position once for each milestone index below
				// currentMilestone.
				for (int i = 0; i < numberOfMilestones; i++) {
					if (i < currentMilestone) {
						System.out.println("barbarian value" + barbarian.getX()
								+ "-----" + i);
					}

				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

	}


	public void moveMarker()
	{
		System.out.println("destination value" + destinationValue);
		System.out.println("currentMilestone=" + currentMilestone);
		Log.i(Store.getInstance().amphiProperties.getTAG(), "adder" + adder);
		// Moves the marker to intialDistance times the first user's completion state, with no
		// offset. This is the same value the polling thread compares marker.getX() against to
		// stop.
		valueTvOne_x = ObjectAnimator.ofFloat(marker, "x",
				marker.getX(), intialDistance
				* Store.getInstance().roadMapdetails.getUserList().get((0)).getCompletionState());

		valueTvOne_x.setDuration(10000);
		valueTvOne_x.setRepeatMode(ValueAnimator.RESTART);
		valueTvOne_x.setInterpolator(new DecelerateInterpolator());
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(valueTvOne_x);
		animatorSet.start();
		// Each call starts a new polling thread and overwrites the thread field, so onBackPressed
		// only reaches the latest one.
		thread = new MyBackgroudMethod();
		thread.setDaemon(true);
		thread.start();

		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				System.out.println("marker value on start"
						+ marker.getX());
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				System.out.println("marker value on reapeat"
						+ marker.getX());
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				System.out.println("barbarian value" + marker.getX());
				for (int i = 0; i < numberOfMilestones; i++) {
					if (i < currentMilestone) {
						System.out.println("barbarian value" + marker.getX()
								+ "-----" + i);
					}

				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.notification:

			Toast.makeText(this.getBaseContext(),
					"Currently this feature not available", Toast.LENGTH_SHORT)
					.show();
			return true;

		case R.id.mystatus:
			// Starts a fresh MyScore on top, which repeats onCreate and the road-map request.
			Intent mystatusIntnet = new Intent(MyScore.this, MyScore.class);

			startActivity(mystatusIntnet);
			Toast.makeText(this.getBaseContext(), "Loading scores...",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.help:
			Toast.makeText(this.getBaseContext(), "Help", Toast.LENGTH_SHORT)
					.show();

			return true;
		case R.id.themes:
			Intent themeIntnet = new Intent(MyScore.this, Themes.class);

			startActivity(themeIntnet);
			Toast.makeText(this.getBaseContext(), "Loading themes...",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.logout:

			Intent logoutIntnet = new Intent(MyScore.this, LogOut.class);

			startActivity(logoutIntnet);
			return true;

		// Item ids not listed fall through to the default handling.
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// currentThread() is static, so this reports on the calling UI thread, not the polling
		// thread.
		System.out.println("Thread State"
				+ MyBackgroudMethod.currentThread().isAlive());
		if (thread != null) {
			System.out.println("Thread State" + thread.isAlive());
		}
		// Interrupts the polling thread and drops its reference before leaving, so a second back
		// press skips this step.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		// Coming from MainActivity asks for confirmation; Yes restarts MainActivity, and the flags
		// clear the existing task so back cannot return here.
		if ("MainActivity".equals(UIStore.getInstance().calledFromActivity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
			builder.setTitle("Exit")
					.setMessage("Are you sure you want to leave the session?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							Intent i = new Intent(MyScore.this, MainActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(i);
						}
					}).setNegativeButton("No", null);
			AlertDialog alert = builder.create();
			alert.show();

			// Button colours are set after show, because getButton returns the buttons only once
			// the dialog has been shown.
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
					primaryColor);
			alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
					primaryColor);
		} else {
			// Any other or unset caller, including null, goes to CourseTab; the same flags replace
			// the whole back stack with the chosen tab.
			Intent i = null;
			if ("CourseTab".equals(UIStore.getInstance().calledFromActivity)) {
				i = new Intent(this, CourseTab.class);
			} else if ("ModuleTab"
					.equals(UIStore.getInstance().calledFromActivity)) {
				i = new Intent(this, ModuleTab.class);
			} else if ("SessionTab"
					.equals(UIStore.getInstance().calledFromActivity)) {
				i = new Intent(this, SessionTab.class);
			} else /* by default goes to course tab */ {
				i = new Intent(this, CourseTab.class);
			}
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the shared progress dialog when this screen stops; onDestroy does the same for
		// the case where the dialog is still set then.
		if (null != UIStore.getInstance().progressDialog) {
			UIStore.getInstance().progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != UIStore.getInstance().progressDialog) {
			UIStore.getInstance().progressDialog.dismiss();
		}
	}

	// hides the milestone walls the barbarian has reached until the marker arrives at its destination
	public class MyBackgroudMethod extends Thread {

		/**
		 * Index of the wall to hide, read later by the posted runnable on the UI thread.
		 */
		int temp = 0;

		@Override
		public void run() {


			while (flag) {

				// Each pass checks every wall position against the barbarian's current x. Both are
				// read from this thread, and every view change is posted to the UI thread.
				for (int i = 0; i < mileStoneWallPosition.size(); i++) {

					System.out.println();
					int width=barbarian.getWidth();
					// Fires once the barbarian's right edge reaches the wall: for a wall at 300
					// and a width of 60, from x = 240.
					if (barbarian.getX() >= mileStoneWallPosition.get(i) - width) {

						temp = i;

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The wall is hidden but keeps its layout space.
								milestonewall[temp].setVisibility(View.INVISIBLE);
								threadLoop++;

								System.out.println("marker.getX()" + marker.getX());
								System.out.println("destination location"+intialDistance* Store.getInstance().roadMapdetails.getUserList().get((0)).getCompletionState());
								// The loop ends only when the marker reaches its animation target;
								// until then, walls go on being re-hidden each pass.
								if (marker.getX() >= intialDistance* Store.getInstance().roadMapdetails.getUserList().get((0)).getCompletionState()) {					
									flag = false;
								}
							}
						});
					}

					// Once the barbarian's left edge passes the wall, the same hide is posted
					// again.
					if (barbarian.getX() >= mileStoneWallPosition.get(i)) {
						temp = i;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								milestonewall[temp].setVisibility(View.INVISIBLE);
							}
						});
					}
				}
				try {
					// Polling once a second means a wall can disappear up to a second after the
					// barbarian reaches it.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}


		}


	}

}
