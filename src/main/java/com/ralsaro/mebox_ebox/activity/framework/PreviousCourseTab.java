/*
 * Shows the Store's previous courses as a two-column grid of cards. Each card shows the course
 * name, a status icon taken from the course's score map, and a logo from the shared image cache.
 * When the logo is not cached, a placeholder is shown and a download is started. Tapping a card
 * records the position and the "previous" course type in Store, sets the selected id on Course's
 * instance, and opens ModuleTab. The adapter reads Store.getInstance().previouscourseList live at
 * every count, bind and click rather than copying it, so that list must be filled before the grid
 * is attached.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.DownloadImageTask;
import com.ralsaro.mebox_ebox.activity.service.ImagesCache;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

public class PreviousCourseTab extends Fragment {
    RecyclerView recyclerView;
    TextView textView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_current, container, false);
        textView = root.findViewById(R.id.textView);
        recyclerView = root.findViewById(R.id.recycler_view);

        // The grid uses two columns, and RecyclerViewItemDecorator is given the same span count of
        // 2 so its spacing matches the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.addItemDecoration(new RecyclerViewItemDecorator(2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new CourseAdapter(getActivity()));
        return root;
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
        public Context context;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public Button btnEdit;
            TextView textView;
            ImageView imageView;
            ImageView statusIcon;


            public MyViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.textView);
                imageView = v.findViewById(R.id.imageView);
                statusIcon = v.findViewById(R.id.courseStatusIcon);
            }
        }

        /**
         * One shared cache instance serves every adapter, and initializeCache is called each time
         * an adapter is built, which happens once per onCreateView.
         */
        ImagesCache cache = ImagesCache.getInstance();
        Bitmap bm;

        public CourseAdapter(Context context) {
            cache.initializeCache();
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_single_card, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CourseAdapter.MyViewHolder holder, final int position) {

            // The position indexes straight into previouscourseList, and getItemCount returns that
            // list's size, so positions stay in range only while the list is not changed without
            // notifying the adapter.
            Course course = Store.getInstance().previouscourseList.get(position);

            String imagePath = "http://" + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + course.getLogo();
            Bitmap bm = cache.getImageFromWareHouse(imagePath);

            if (course != null) {
                holder.textView.setText(String.valueOf(course.getName()));
                // Holders are recycled, so the icon is cleared first; otherwise a card with no
                // score map would keep the icon of the course it showed before.
                holder.statusIcon.setBackgroundResource(0);
                if (course.getCourseScoreMap() != null) {
                    // Only a score of exactly 100.0 shows the completed icon. Any other score with
                    // a course id shows ic_status_last. With no score map or course id, the icon
                    // is left cleared.
                    if (course.getCourseScoreMap().getCourseId() != null && course.getCourseScoreMap().getScore().doubleValue() == 100.0) {
                        holder.statusIcon.setBackgroundResource(R.drawable.ic_status_completed);
                    } else if (course.getCourseScoreMap().getCourseId() != null) {
                        holder.statusIcon.setBackgroundResource(R.drawable.ic_status_last);
                    }
                }

                // A cached bitmap is shown at once; otherwise the amphi_logo placeholder is shown
                // and a download of the same URL is started, with this adapter and a 300 by 300
                // size passed to the task.
                if (bm != null) holder.imageView.setImageBitmap(bm);
                else {
                    holder.imageView.setImageResource(R.drawable.amphi_logo);
                    new DownloadImageTask(this, 300, 300).execute(imagePath);
                }
            }
            // The listener uses the position captured at bind time, so it relies on the card being
            // rebound whenever the list changes.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Course courseObj = Store.getInstance().previouscourseList.get(position);
                    System.out.println("Past Course Tab");
                    Intent moduleLaunchIntent = new Intent(getActivity(), ModuleTab.class);
                    Course course = Store.getInstance().previouscourseList.get(position);
                    // The selection is passed to ModuleTab through the Store and Course
                    // singletons, not through intent extras; the intent itself carries no data.
                    Store.getInstance().selectedCoursePosition = position;
                    Store.getInstance().courseType = "previous";
                    Course.getInstance().setSelectedid(course.getId());
                    startActivity(moduleLaunchIntent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return Store.getInstance().previouscourseList.size();
        }

    }
}
