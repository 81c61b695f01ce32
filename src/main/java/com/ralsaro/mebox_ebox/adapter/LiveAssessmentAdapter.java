/*
 * Pages through live assessments as inflated cards, one for each list entry. Each page fills in
 * the course, session and formatted time window. A tap shows that page's progress card and hands
 * the position, the list and the card to the caller through LiveAssessmentInterface. View fields
 * are rebound by ButterKnife for every new page, so each page is filled right after inflation.
 */
package com.ralsaro.mebox_ebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.dataobject.LiveAssessment;
import com.ralsaro.mebox_ebox.dataobject.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveAssessmentAdapter extends PagerAdapter {

    Context context;
    @BindView(R.id.live_assessment_linear_layout)
    LinearLayout liveAssessmentLinearLayout;
    @BindView(R.id.live_assessment_course_text_view)
    TextView liveAssessmentCourseTextView;
    @BindView(R.id.live_assessment_session_text_view)
    TextView liveAssessmentSessionTextView;
    @BindView(R.id.live_assessment_time_text_view)
    TextView liveAssessmentTimeTextView;
    /**
     * Set to plain http when the domain contains the 192.168 private-network prefix, and otherwise
     * to the configured protocol.
     */
    private String protocol;
    private List<LiveAssessment> liveAssessmentList;
    LiveAssessmentInterface liveAssessmentInterface;

    @BindColor(R.color.purpleTextColor)
    int purpleTextColor;

    /**
     * Holds one progress card per position so that a click handler can reach its own page's card
     * after the shared view fields have been rebound.
     */
    private CardView[] liveAssessmentProgressCardView;

    public LiveAssessmentAdapter(Context context, List<LiveAssessment> liveAssessmentList, LiveAssessmentInterface liveAssessmentInterface) {
        this.context = context;
        this.liveAssessmentList = liveAssessmentList;
        this.liveAssessmentInterface = liveAssessmentInterface;
        // The array is sized once, so the list must not grow while the adapter is in use.
        liveAssessmentProgressCardView = new CardView[liveAssessmentList.size()];

        if (Store.getInstance().amphiProperties.getDomain().contains("192.168")) {
            protocol = "http://";
        } else {
            protocol = Store.getInstance().amphiProperties.getProtocol();
        }
    }

    @Override
    public int getCount() {
        return liveAssessmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root view itself, so the layout's root must be a
        // CardView.
        return view == (CardView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.live_assessment_single_card, container, false);
        // Rebinds the shared fields to this page's views; they point at the newest page only,
        // which is why the text is set immediately below.
        ButterKnife.bind(this, view);

        liveAssessmentProgressCardView[position] = view.findViewById(R.id.cardViewProgressBar);
        liveAssessmentCourseTextView.setText(liveAssessmentList.get(position).getCourseName());
        liveAssessmentSessionTextView.setText(liveAssessmentList.get(position).getLiveAssessmentSession().getName());
        // Only the start time is null-checked, so a non-null start implies a non-null end. Each
        // value must hold a date and a time separated by a space.
        if (liveAssessmentList.get(position).getStartTime() != null) {
            String[] startTime = liveAssessmentList.get(position).getStartTime().split(" ");
            String[] endTime = liveAssessmentList.get(position).getEndTime().split(" ");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM");
            try {

                Date startDate = simpleDateFormat.parse(startTime[0]);
                Date endDate = simpleDateFormat.parse(endTime[0]);

                // Reformats the leading date part from day-month-year into day and short month
                // name, then appends the time token. For example, the date part becomes "dd MMM"
                // followed by the time.
                liveAssessmentTimeTextView.setText(simpleDateFormat2.format(startDate) + " " + startTime[1] + "  -  " + simpleDateFormat2.format(endDate)+ " " + endTime[1]);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        liveAssessmentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured position, not the shared fields, so the tap reveals the
                // progress card of the card that was tapped.
                liveAssessmentProgressCardView[position].setVisibility(View.VISIBLE);
                System.out.println(liveAssessmentList+"1234567890LiveassessmentList"+position+"position");
                liveAssessmentInterface.CheckEligibilityForAssessment(position, liveAssessmentList, liveAssessmentProgressCardView[position]);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added.
        container.removeView((CardView) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every card when notified, so a changed list is
        // drawn again.
        return POSITION_NONE;
    }

    /**
     * Callback for a card tap; it receives the progress card so that the caller can hide it once
     * its check finishes.
     */
    public interface LiveAssessmentInterface {
        void CheckEligibilityForAssessment(Integer position, List<LiveAssessment> liveAssessmentList, CardView cardView);
    }
}
