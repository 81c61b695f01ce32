/*
 * Shows one card per TutoringClass with the weekday and day of month taken from its startDate, and
 * highlights the card at selectedPosition. Tapping a card moves the highlight, rebinds every row
 * through notifyDataSetChanged, and asks the hosting TutoringSessionActivity to scroll to the same
 * position. For that reason, the context passed in must be that activity.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.TutoringClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerViewAdapterDate extends RecyclerView.Adapter<RecyclerViewAdapterDate.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapterDate";
    private List<TutoringClass> tutorClassList = new ArrayList<>();
    // position of the selected date
    int selectedPosition = 0;

    private Context context;

    /**
     * The list is kept by reference rather than copied, and position 0 starts out highlighted.
     */
    public RecyclerViewAdapterDate(Context _context, List<TutoringClass> _tutorClassList) {
        tutorClassList = _tutorClassList;
        context = _context;
    }


    @Override
    public RecyclerViewAdapterDate.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_time_recycler_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Log.d(TAG, "onBinviewHolder:called");

        // Both branches set all three colors because a recycled holder keeps whatever colors it
        // was last bound with.
        if (position == selectedPosition) {
            holder.dateAndDay.setCardBackgroundColor(Color.parseColor("#48237E"));
            holder.date.setTextColor(context.getResources().getColor(R.color.white));
            holder.day.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.dateAndDay.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.date.setTextColor(context.getResources().getColor(R.color.black));
            holder.day.setTextColor(context.getResources().getColor(R.color.black));
        }
        // startDate must match dd MMM yyyy in the device's default locale; the short weekday goes
        // to day and the two-digit day number to date, and on a parse failure both are shown
        // empty.
        String givenDateString = tutorClassList.get(position).startDate;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        SimpleDateFormat dayFormat = new SimpleDateFormat("E");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        Date mDate = null;
        try {
            mDate = sdf.parse(givenDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.day.setText(mDate != null ? dayFormat.format(mDate) : "");
        holder.date.setText(mDate != null ? dateFormat.format(mDate) : "");
        // position is captured at bind time; the full rebind after each tap refreshes every
        // captured position and the highlight, and the cast fails unless context is a
        // TutoringSessionActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                ((TutoringSessionActivity) context).scrollEvent(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return tutorClassList.size();
    }

    /**
     * ButterKnife.bind fills the three annotated fields through the generated binding class when
     * the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.card_view_date_and_day)
        CardView dateAndDay;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
