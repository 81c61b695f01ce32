/*
 * Shows one card per TutoringClass with its position out of the total, tutor name, class name and
 * bulleted topics; every bind also asks the hosting TutoringSessionActivity to scrollDate. When
 * flag is not "1", a Join Now button follows the start time. At least a full day ahead, it shows
 * the number of days left. Under a day, a per-holder CountDownTimer shows hh:mm:ss and enables
 * joining when it finishes. Once the start time has passed, joining is enabled at once. Joining
 * stores the class's batchClassId and meeting id in Store and starts InitAuthSDKActivity.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.TutoringClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RecyclerViewAdapterDateEvent extends RecyclerView.Adapter<RecyclerViewAdapterDateEvent.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapterDateEvent";
    private ArrayList<TutoringClass> tutoringclassList = new ArrayList<>();
    private ArrayList<String> positionnumber = new ArrayList<>();
    /**
     * Shared by every holder's timer; each onTick overwrites it just before setting its own button
     * text.
     */
    String remainingTime = "";

    /**
     * "1" hides Join Now completely, and any other value enables the start-time logic; it must not
     * be null, because equals is called on it.
     */
    String flag;

    // position of the selected class
    int selectedPosition = 0;

    private Context context;

    /**
     * The list is kept by reference rather than copied, so getItemCount follows the caller's list.
     */
    public RecyclerViewAdapterDateEvent(Context _context, ArrayList<TutoringClass> _list, String _flag) {
        tutoringclassList = _list;
        context = _context;
        flag = _flag;
    }


    @Override
    public RecyclerViewAdapterDateEvent.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_time_event_recycler_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TutoringClass tutoringclass = tutoringclassList.get(position);

        // One-based index over the total; for example, position 2 of 5 classes shows 3/5.
        holder.classNumber.setText((position + 1) + "/" + tutoringclassList.size());
        holder.tutored_by.setText(tutoringclass.tutorDetails.name);
        holder.className.setText(tutoringclass.name);
        String topic = "";
        // Each topic becomes an indented bullet followed by two br tags, rendered through
        // Html.fromHtml; topics must not be null for the loop.
        for (String s : tutoringclass.topics) {
            topic = topic + "   \u2022 " + s + "<br><br>";
        }
        holder.topics.setText(Html.fromHtml(topic));

        ((TutoringSessionActivity) context).scrollDate();

        // Records the tapped row in selectedPosition and rebinds every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // Tapping the tutor area shows the activity's popup, anchored to the tapped view.
        holder.tutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TutoringSessionActivity) context).showPopupBtn(view);
            }
        });

        System.out.println("flag--->" + flag);
        if (flag.equals("1")) {
            holder.joinNow.setVisibility(View.GONE);
        } else {
            // Stops any countdown left over from an earlier bind of this recycled holder and
            // clears the old join listener, so a reused row never keeps another class's timer or
            // action.
            cancelTimer(holder);
            holder.joinNow.setOnClickListener(null);
            // startDate and startTime are joined with a space and parsed with a full month name, a
            // 12-hour clock and an am/pm marker, all in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy hh:mm a");
            Date mDate = null;

            //Getting current date
            Date d1 = new Date();

            //This point and below code is to get the time difference between two times.
            try {
                mDate = sdf.parse(tutoringclass.startDate + " " + tutoringclass.startTime);
            } catch (ParseException e) {
                e.printStackTrace();
                try {
                    // Retries with AM and PM rewritten as a.m and p.m, for default locales whose
                    // markers don't match; the rewritten text is stored back into
                    // tutoringclass.startTime.
                    tutoringclass.startTime = tutoringclass.startTime.replace("AM", "a.m").replace("PM", "p.m");
                    mDate = sdf.parse(tutoringclass.startDate + " " + tutoringclass.startTime);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            // Both parses failed, so the button is blanked and left with no listener, because the
            // listener was cleared above.
            if (mDate == null) {
                holder.joinNow.setText("");
                return;
            }
            long diff = mDate.getTime() - d1.getTime();

            // Whole days, truncated: a start 30 hours ahead gives 1, while 20 hours gives 0 and
            // goes to the countdown.
            long days = diff / (24 * 60 * 60 * 1000);

            if (mDate.getTime() > d1.getTime()) {

                if (days > 0) {
                    holder.joinNow.setText("Starts in " + days + " Days");
                } else {
                    // The countdown runs from diff down in one-second ticks; keeping it on the
                    // holder lets cancelTimer stop it on a rebind or recycle.
                    holder.timer = new CountDownTimer(diff, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Hours, then minutes and seconds with the whole larger units removed;
                            // for example, 3,725,000 ms formats as 01:02:05.
                            remainingTime = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))

                            );
                            holder.joinNow.setText("Starts in  " + remainingTime);
                        }

                        // At zero the button switches to the same join action used for a class
                        // that has already started.
                        public void onFinish() {
                            holder.joinNow.setText("Join Now");
                            holder.joinNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent joinIntent = new Intent(context, InitAuthSDKActivity.class);
                                    Store.getInstance().batchClassId = tutoringclass.batchClassId;
                                    Store.getInstance().meetingId = tutoringclass.batchClassMeetingId;
                                    context.startActivity(joinIntent);
                                }
                            });
                        }
                    };
                    holder.timer.start();
                }
            } else {
                // A start time now or in the past enables joining immediately, with no timer.
                holder.joinNow.setText("Join Now");
                holder.joinNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent joinIntent = new Intent(context, InitAuthSDKActivity.class);
                        Store.getInstance().batchClassId = tutoringclass.batchClassId;
                        Store.getInstance().meetingId = tutoringclass.batchClassMeetingId;
                        context.startActivity(joinIntent);
                    }
                });
            }
        }

    }


    /**
     * Stops a running countdown when the row is recycled, so it cannot keep writing into a holder
     * that is reused for another class.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        cancelTimer(holder);
    }

    private void cancelTimer(ViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
    }

    @Override
    public int getItemCount() {
        return tutoringclassList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tutored_by)
        TextView tutored_by;
        @BindView(R.id.topics_text_view)
        TextView topics;
        @BindView(R.id.class_name_text_view)
        TextView className;
        @BindView(R.id.class_number)
        TextView classNumber;
        @BindView(R.id.join_now)
        Button joinNow;
        @BindView(R.id.tutor)
        LinearLayout tutor;
        /**
         * Countdown currently driving joinNow, or null; it belongs to this holder and is cleared
         * by cancelTimer.
         */
        CountDownTimer timer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
