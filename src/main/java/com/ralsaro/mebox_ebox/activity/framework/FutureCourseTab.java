/*
 * Builds a two-column RecyclerView over Store.futurecourseList, reusing the current-course layout
 * and card. The list is read anew on every bind and count, so it must be filled before this
 * fragment is shown and must not change size under the adapter. Logos come from ImagesCache when
 * present; otherwise a placeholder is shown and a DownloadImageTask is started. A tap records the
 * choice in Store and Course, and ModuleTab then opens for it.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.service.DownloadImageTask;
import com.ralsaro.mebox_ebox.activity.service.ImagesCache;
import com.ralsaro.mebox_ebox.dataobject.Course;
import com.ralsaro.mebox_ebox.dataobject.Store;

/**
 * Two-column grid of the courses in Store's futurecourseList, laid out like the current and
 * previous course tabs. Tapping a card opens ModuleTab for that course.
 */
public class FutureCourseTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_current, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new RecyclerViewItemDecorator(2));
        recyclerView.setAdapter(new CourseAdapter());
        return root;
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
        ImagesCache cache = ImagesCache.getInstance();

        CourseAdapter() {
            // The adapter prepares the shared image cache when it is created, before any bind
            // looks an image up.
            cache.initializeCache();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imageView;

            MyViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.textView);
                imageView = v.findViewById(R.id.imageView);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_single_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final Course course = Store.getInstance().futurecourseList.get(position);
            holder.textView.setText(String.valueOf(course.getName()));
            // The logo URL joins the configured protocol, server name, port and the course's logo
            // path, for example protocol + serverName + ":8080" + "/img/c1.png". The same string
            // is both the cache key looked up here and the address handed to the download task.
            String imagePath = Store.getInstance().amphiProperties.getProtocol() + Store.getInstance().serverName + ":" + Store.getInstance().serverPort + course.getLogo();
            Bitmap bitmap = cache.getImageFromWareHouse(imagePath);
            if (bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            } else {
                holder.imageView.setImageResource(R.drawable.amphi_logo);
                // The task is given this adapter and a 300 by 300 size, and the card shows the
                // default logo in the meantime.
                new DownloadImageTask(this, 300, 300).execute(imagePath);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ModuleTab is started with no extras, so the position, the course type
                    // "future" and the course id are all stored before it opens.
                    Store.getInstance().selectedCoursePosition = position;
                    Store.getInstance().courseType = "future";
                    Course.getInstance().setSelectedid(course.getId());
                    startActivity(new Intent(getActivity(), ModuleTab.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return Store.getInstance().futurecourseList.size();
        }
    }
}
