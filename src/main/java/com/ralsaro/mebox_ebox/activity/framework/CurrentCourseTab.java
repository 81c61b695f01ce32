/*
 * Lists the current courses from Store in a two-column grid of cards that show each course's name,
 * logo and status icon. Logos are looked up in the shared ImagesCache by a URL built from the
 * server name, port and logo path. When the cache has no entry, the card shows a placeholder and a
 * DownloadImageTask is started with the adapter. Tapping a card records the position, course type
 * and course id in shared singletons and then opens ModuleTab. Store's currentcourseList must be
 * non-null before the view is created, because the count and every bind read it.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.DownloadImageTask;
import com.ralsaro.mebox_ebox.activity.service.ImageLoader;
import com.ralsaro.mebox_ebox.activity.service.ImagesCache;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class CurrentCourseTab extends Fragment {
	
    RecyclerView recyclerView;
    TextView textView;
    public ActionMode mActionMode;
    public ImageLoader imageLoader;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_current, container, false);
		textView = (TextView) view.findViewById(R.id.textView);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns; the item decorator below is built with the same value 2.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
	    recyclerView.setLayoutManager(layoutManager);
	    recyclerView.setItemAnimator(new DefaultItemAnimator()); 
	    recyclerView.addItemDecoration(new RecyclerViewItemDecorator(2));

	    System.out.println("Current = "+ Store.getInstance().currentcourseList.size());
	    recyclerView.setAdapter(new CourseAdapter(getActivity()));

		return view;

	}

    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
		/**
		 * A shared singleton cache; initializeCache runs each time an adapter is constructed.
		 */
		ImagesCache cache = ImagesCache.getInstance();
		Bitmap bm;

		public CourseAdapter(Context context) {
			cache.initializeCache();
			this.context = context;
			
		}
		
		public class MyViewHolder extends  RecyclerView.ViewHolder {
			TextView textView;
			ImageView imageView;
			public Button btnEdit;
			ImageView statusIcon;

		    public MyViewHolder(View v) {
		        super(v);
				textView = (TextView) v.findViewById(R.id.textView);
				imageView = (ImageView) v.findViewById(R.id.imageView);
				statusIcon = v.findViewById(R.id.courseStatusIcon);
		    }
		}
		
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
	    	View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_single_card, parent, false);
	        return new MyViewHolder(itemView);
		}
		public Context context;
		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// Rows map by position onto Store's currentcourseList, the same list that getItemCount
			// sizes.
			final Course course = Store.getInstance().currentcourseList.get(position);
			String imageUrl = "http://" + Store.getInstance().serverName +  ":" +  Store.getInstance().serverPort + course.getLogo();
			Bitmap bitmap = cache.getImageFromWareHouse(imageUrl);
				if(course!=null){
					holder.textView.setText(String.valueOf(course.getName()));

					if (course.getCourseScoreMap() != null){
						// A score of exactly 100.00 shows the completed icon. Any other score with
						// a course id shows ic_status_last. A missing score map or course id
						// leaves the icon as it was.
						if (course.getCourseScoreMap().getCourseId() != null && course.getCourseScoreMap().getScore() == 100.00){
							holder.statusIcon.setBackgroundResource(R.drawable.ic_status_completed);
						}else if(course.getCourseScoreMap().getCourseId() != null ){
							holder.statusIcon.setBackgroundResource(R.drawable.ic_status_last);
						}
					}
					if(bitmap!=null){
						holder.imageView.setImageBitmap(bitmap);
					}else{
						// Shows a placeholder while there is no cached bitmap for this URL.
						holder.imageView.setImageResource(R.drawable.amphi_logo);
						// The task receives this adapter and a size of 300 by 300, and it runs on
						// AsyncTask's default executor with the URL as its argument.
						DownloadImageTask task = new DownloadImageTask(CourseAdapter.this, 300, 300);
						task.execute(imageUrl);
					}
				}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final at bind time, but the list itself is read when
					// the tap happens.
					Course c = Store.getInstance().currentcourseList.get(position);
					Intent moduleTab = new Intent(getActivity(), ModuleTab.class); // Go to ModuleTab Activity on selecting item
					Course s = Store.getInstance().currentcourseList.get(position);
					// The selection is passed on through singletons rather than Intent extras: the
					// position, the type "current", and the course id set on Course's shared
					// instance.
					Store.getInstance().selectedCoursePosition = position;
					Store.getInstance().courseType = "current";
					Course.getInstance().setSelectedid(s.getId());
					startActivity(moduleTab);
				}
			});
		}
		
		@Override
		public int getItemCount() {	
			return Store.getInstance().currentcourseList.size();
		}
     
	}

}
