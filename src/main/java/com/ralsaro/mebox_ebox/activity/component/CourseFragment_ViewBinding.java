/*
 * Binds a CourseFragment to the views under a root view. The constructor looks up each view by id
 * and stores it in a fragment field. It attaches debounced click listeners to seven of those
 * views, each calling a matching fragment method, and copies five colors and one string from
 * resources into the fragment. Every lookup tolerates a missing id, which leaves that field null
 * and, for clickable views, attaches no listener. unbind() must follow the constructor and run
 * only once; it nulls the view fields and detaches the listeners, but leaves the colors and string
 * in place.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;
import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Keeps the bound fragment and the seven views that received listeners, because unbind needs those
 * exact instances to remove the listeners again.
 */
public class CourseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as proof that the bindings were
   * already cleared.
   */
  private CourseFragment target;

  /**
   * Each of these view fields is set only when its view was found and given a listener. This one
   * holds the view bound to lastAccessedCardView.
   */
  private View view7f090576;

  /**
   * Holds the ebookLibraryButton view while its listener is attached.
   */
  private View view7f090399;

  /**
   * Holds the allProgramesText view, which is stored in the fragment's viewAllProgram field.
   */
  private View view7f090083;

  /**
   * Holds the allCoursesText view, which is stored in viewAllCourse.
   */
  private View view7f090082;

  /**
   * Holds the allRoleBasedCoursesText view, which is stored in viewAllRoleBasedCourse.
   */
  private View view7f090084;

  /**
   * Holds the holderText view while its listener is attached.
   */
  private View view7f090494;

  /**
   * Holds the allTutoringText view, which is stored in allTutoringTextView.
   */
  private View view7f090085;

  /**
   * source is the root whose descendants are searched by id. If a view exists but has the wrong
   * widget type, the Butter Knife helpers throw IllegalStateException with the quoted field
   * description, so a changed widget type fails here rather than at first use.
   */
  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the raw View can be both cast into the fragment field and
    // kept for listener removal.
    View view;
    // Optional lookup: when the id is absent from the layout, the field becomes null instead of
    // throwing, so fragment code has to null-check these views.
    target.myCoursesRecyclerView = Utils.findOptionalViewAsType(source, R.id.my_courses_recycler_view, "field 'myCoursesRecyclerView'", RecyclerView.class);
    target.allCoursesRecyclerView = Utils.findOptionalViewAsType(source, R.id.new_courses_recycler_view, "field 'allCoursesRecyclerView'", RecyclerView.class);
    target.roleBasedRecyclerView = Utils.findOptionalViewAsType(source, R.id.role_based_recycler_view, "field 'roleBasedRecyclerView'", RecyclerView.class);
    target.trendingCoursesRecyclerView = Utils.findOptionalViewAsType(source, R.id.trending_courses_recycler_view, "field 'trendingCoursesRecyclerView'", RecyclerView.class);
    // Clickable views are looked up with findViewById first. Casting a null view yields null,
    // which matches the behaviour of the optional lookups.
    view = source.findViewById(R.id.lastAccessedCardView);
    target.lastAccessedCardView = Utils.castView(view, R.id.lastAccessedCardView, "field 'lastAccessedCardView'", CardView.class);
    // Without the view there is nothing to attach a listener to, and the stored field stays null;
    // unbind checks for that before detaching.
    if (view != null) {
      view7f090576 = view;
      // The debouncing listener drops a click that arrives before the previous one has been
      // processed, so a quick double tap calls the fragment handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener captures the constructor's target parameter rather than this.target, so
          // it keeps calling the fragment until unbind removes the listener.
          target.lastAccessedCardView(p0);
        }
      });
    }
    target.cardViewProgressBar = Utils.findOptionalViewAsType(source, R.id.cardViewProgressBar, "field 'cardViewProgressBar'", CardView.class);
    target.lastAccessedCourseImageView = Utils.findOptionalViewAsType(source, R.id.lastAccessedCourseImageView, "field 'lastAccessedCourseImageView'", ImageView.class);
    view = source.findViewById(R.id.ebookLibraryButton);
    target.ebookLibraryButton = Utils.castView(view, R.id.ebookLibraryButton, "field 'ebookLibraryButton'", Button.class);
    if (view != null) {
      view7f090399 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ebookLibraryButton(p0);
        }
      });
    }
    target.missingDetailLinearLayout = Utils.findOptionalViewAsType(source, R.id.missingDetailLinearLayout, "field 'missingDetailLinearLayout'", LinearLayout.class);
    target.missingDetailsPager = Utils.findOptionalViewAsType(source, R.id.missingDetailsPager, "field 'missingDetailsPager'", ViewPager.class);
    target.dotLinearLayout = Utils.findOptionalViewAsType(source, R.id.dotsLinearLayout, "field 'dotLinearLayout'", LinearLayout.class);
    target.enrolledCourseTextView = Utils.findOptionalViewAsType(source, R.id.enrolledCourseText, "field 'enrolledCourseTextView'", TextView.class);
    target.recentActivityTextView = Utils.findOptionalViewAsType(source, R.id.recentActivityTextView, "field 'recentActivityTextView'", TextView.class);
    target.roleBasedTextView = Utils.findOptionalViewAsType(source, R.id.role_based_course_text, "field 'roleBasedTextView'", TextView.class);
    target.trendingCoursesTextView = Utils.findOptionalViewAsType(source, R.id.trending_course_text, "field 'trendingCoursesTextView'", TextView.class);
    target.courseNameTextView = Utils.findOptionalViewAsType(source, R.id.courseNameTextView, "field 'courseNameTextView'", TextView.class);
    target.sessionTypeNameTextView = Utils.findOptionalViewAsType(source, R.id.sessionNameTextView, "field 'sessionTypeNameTextView'", TextView.class);
    target.courseCompletedText = Utils.findOptionalViewAsType(source, R.id.courseCompletedText, "field 'courseCompletedText'", TextView.class);
    target.skillBasedLearningText = Utils.findOptionalViewAsType(source, R.id.skillBasedProblemText, "field 'skillBasedLearningText'", TextView.class);
    target.knowledgeBasedLearningText = Utils.findOptionalViewAsType(source, R.id.knowledgeBasedProblemText, "field 'knowledgeBasedLearningText'", TextView.class);
    target.creditsEarnedText = Utils.findOptionalViewAsType(source, R.id.creditsEarnedText, "field 'creditsEarnedText'", TextView.class);
    // Four CircularProgressBar fields here and four AVLoadingIndicatorView fields below pair up by
    // name with the four statistic text views bound just above.
    target.courseCompletedProgress = Utils.findOptionalViewAsType(source, R.id.courseCompletedProgressbar, "field 'courseCompletedProgress'", CircularProgressBar.class);
    target.skillBasedLearningProgress = Utils.findOptionalViewAsType(source, R.id.skillBasedProblemProgressbar, "field 'skillBasedLearningProgress'", CircularProgressBar.class);
    target.knowledgeBasedLearningProgress = Utils.findOptionalViewAsType(source, R.id.knowledgeBasedProblemProgressBar, "field 'knowledgeBasedLearningProgress'", CircularProgressBar.class);
    target.creditsEarnedProgress = Utils.findOptionalViewAsType(source, R.id.creditsEarnedProgressBar, "field 'creditsEarnedProgress'", CircularProgressBar.class);
    target.courseCompletedTextProgress = Utils.findOptionalViewAsType(source, R.id.coursesCompletedTextProgress, "field 'courseCompletedTextProgress'", AVLoadingIndicatorView.class);
    target.skillBasedLearningTextProgress = Utils.findOptionalViewAsType(source, R.id.skillBasedProblemTextProgress, "field 'skillBasedLearningTextProgress'", AVLoadingIndicatorView.class);
    target.knowledgeBasedLearningTextProgress = Utils.findOptionalViewAsType(source, R.id.tknowledgeBasedProblemTextProgress, "field 'knowledgeBasedLearningTextProgress'", AVLoadingIndicatorView.class);
    target.creditsEarnedTextProgress = Utils.findOptionalViewAsType(source, R.id.creditsEarnedTextTextProgress, "field 'creditsEarnedTextProgress'", AVLoadingIndicatorView.class);
    target.liveAssessmentViewPage = Utils.findOptionalViewAsType(source, R.id.live_assessment_view_pager, "field 'liveAssessmentViewPage'", ViewPager.class);
    target.liveAssessmentLinearLayout = Utils.findOptionalViewAsType(source, R.id.live_assessment_linear_layout, "field 'liveAssessmentLinearLayout'", LinearLayout.class);
    target.enrolledCourseLinearLayout = Utils.findOptionalViewAsType(source, R.id.enrolled_course_linear_layout, "field 'enrolledCourseLinearLayout'", LinearLayout.class);
    target.roleBasedCourseLinearLayout = Utils.findOptionalViewAsType(source, R.id.role_based_course_linear_layout, "field 'roleBasedCourseLinearLayout'", LinearLayout.class);
    target.trendingCourseLinearLayout = Utils.findOptionalViewAsType(source, R.id.trending_course_linear_layout, "field 'trendingCourseLinearLayout'", LinearLayout.class);
    target.holderLinearLayout = Utils.findOptionalViewAsType(source, R.id.holder_linear_layout, "field 'holderLinearLayout'", LinearLayout.class);
    target.liveAssessmentHeaderTextView = Utils.findOptionalViewAsType(source, R.id.live_assessment_head_text_view, "field 'liveAssessmentHeaderTextView'", TextView.class);
    target.holderCourseText = Utils.findOptionalViewAsType(source, R.id.holderCourseText, "field 'holderCourseText'", TextView.class);
    // holderText is both a bound field and a click target; clicks go to the fragment method with
    // the same name.
    view = source.findViewById(R.id.holderText);
    target.holderText = Utils.castView(view, R.id.holderText, "field 'holderText'", TextView.class);
    if (view != null) {
      view7f090494 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.holderText(p0);
        }
      });
    }
    target.holderRecyclerView = Utils.findOptionalViewAsType(source, R.id.holder_recycler_view, "field 'holderRecyclerView'", RecyclerView.class);
    target.allCourseLinearLayout = Utils.findOptionalViewAsType(source, R.id.all_course_linear_layout, "field 'allCourseLinearLayout'", LinearLayout.class);
    target.userPerformanceLinearLayout = Utils.findOptionalViewAsType(source, R.id.user_performance_linear_layout, "field 'userPerformanceLinearLayout'", LinearLayout.class);
    target.creditdEarnedLinearLayout = Utils.findOptionalViewAsType(source, R.id.creditd_earned_linear_layout, "field 'creditdEarnedLinearLayout'", LinearLayout.class);
    target.knowledgeBasedProblemLinearLayout = Utils.findOptionalViewAsType(source, R.id.knowledge_based_problem_linear_layout, "field 'knowledgeBasedProblemLinearLayout'", LinearLayout.class);
    target.skillBasedProblemLinearLayout = Utils.findOptionalViewAsType(source, R.id.skill_based_problem_linear_layout, "field 'skillBasedProblemLinearLayout'", LinearLayout.class);
    target.courseCompletedLineaLlayout = Utils.findOptionalViewAsType(source, R.id.course_completed_linear_layout, "field 'courseCompletedLineaLlayout'", LinearLayout.class);
    target.creditdEarnedHeadTextView = Utils.findOptionalViewAsType(source, R.id.credits_earned_head_text_view, "field 'creditdEarnedHeadTextView'", TextView.class);
    target.knowledgeBasedProblemHeadTextView = Utils.findOptionalViewAsType(source, R.id.knowledge_based_problem_head_text_view, "field 'knowledgeBasedProblemHeadTextView'", TextView.class);
    target.skillBasedProblemHeadTextView = Utils.findOptionalViewAsType(source, R.id.skill_based_problem_head_text_view, "field 'skillBasedProblemHeadTextView'", TextView.class);
    target.allCourseTextView = Utils.findOptionalViewAsType(source, R.id.all_course_text, "field 'allCourseTextView'", TextView.class);
    target.courseCompletedHeadTextView = Utils.findOptionalViewAsType(source, R.id.course_completed_head_text_view, "field 'courseCompletedHeadTextView'", TextView.class);
    target.completedCourseText = Utils.findOptionalViewAsType(source, R.id.completedCourseTextWiley, "field 'completedCourseText'", TextView.class);
    target.completedSkillBasedProblemText = Utils.findOptionalViewAsType(source, R.id.completedSkillBasedProblemTextWiley, "field 'completedSkillBasedProblemText'", TextView.class);
    target.completedKnowledgeBasedProblemText = Utils.findOptionalViewAsType(source, R.id.completedKnowledgeBasedProblemTextWiley, "field 'completedKnowledgeBasedProblemText'", TextView.class);
    target.earnedCreditsText = Utils.findOptionalViewAsType(source, R.id.earnedCreditsTextWiley, "field 'earnedCreditsText'", TextView.class);
    // The field and the handler have different names here: the view goes into viewAllProgram,
    // while clicks call allProgramesText.
    view = source.findViewById(R.id.allProgramesText);
    target.viewAllProgram = Utils.castView(view, R.id.allProgramesText, "field 'viewAllProgram'", TextView.class);
    if (view != null) {
      view7f090083 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allProgramesText(p0);
        }
      });
    }
    // Same split as above: the view goes into viewAllCourse and clicks call allCoursesText.
    view = source.findViewById(R.id.allCoursesText);
    target.viewAllCourse = Utils.castView(view, R.id.allCoursesText, "field 'viewAllCourse'", TextView.class);
    if (view != null) {
      view7f090082 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allCoursesText(p0);
        }
      });
    }
    // The view goes into viewAllRoleBasedCourse and clicks call allRoleBasedCoursesText.
    view = source.findViewById(R.id.allRoleBasedCoursesText);
    target.viewAllRoleBasedCourse = Utils.castView(view, R.id.allRoleBasedCoursesText, "field 'viewAllRoleBasedCourse'", TextView.class);
    if (view != null) {
      view7f090084 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allRoleBasedCoursesText(p0);
        }
      });
    }
    target.tutoringSkillRecyclerView = Utils.findOptionalViewAsType(source, R.id.tutoring_skill_recycler_view, "field 'tutoringSkillRecyclerView'", RecyclerView.class);
    // The view goes into allTutoringTextView and clicks call allTutoringText.
    view = source.findViewById(R.id.allTutoringText);
    target.allTutoringTextView = Utils.castView(view, R.id.allTutoringText, "field 'allTutoringTextView'", TextView.class);
    if (view != null) {
      view7f090085 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.allTutoringText(p0);
        }
      });
    }
    target.tutoringSkillRelativeLayout = Utils.findOptionalViewAsType(source, R.id.tutoring_skill_relative_layout, "field 'tutoringSkillRelativeLayout'", RelativeLayout.class);
    target.tutoringSkillHeadTextView = Utils.findOptionalViewAsType(source, R.id.tutoring_skill_head_text_view, "field 'tutoringSkillHeadTextView'", TextView.class);
    // Resources come from the root view's context, so colors resolve against that context's theme
    // and configuration as they are at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors are stored as resolved ARGB ints, not resource ids. They are not refreshed after
    // binding, and unbind leaves them set.
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.blackColor = ContextCompat.getColor(context, R.color.black);
    target.solvedColor = ContextCompat.getColor(context, R.color.solvedColor);
    target.darkPinkBgColor = ContextCompat.getColor(context, R.color.darkPinkBgColor);
    target.purpleTextColor = ContextCompat.getColor(context, R.color.purpleTextColor);
    // Copied once, as a plain String, from the protocol_local string resource.
    target. protocolLocal = res.getString(R.string.protocol_local);
  }

  /**
   * Must run once after construction; a second call throws IllegalStateException because target
   * has already been nulled.
   */
  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // fragment while this binding already reads as cleared.
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no view references, so fragment code that runs
    // later must treat these fields as null.
    target.myCoursesRecyclerView = null;
    target.allCoursesRecyclerView = null;
    target.roleBasedRecyclerView = null;
    target.trendingCoursesRecyclerView = null;
    target.lastAccessedCardView = null;
    target.cardViewProgressBar = null;
    target.lastAccessedCourseImageView = null;
    target.ebookLibraryButton = null;
    target.missingDetailLinearLayout = null;
    target.missingDetailsPager = null;
    target.dotLinearLayout = null;
    target.enrolledCourseTextView = null;
    target.recentActivityTextView = null;
    target.roleBasedTextView = null;
    target.trendingCoursesTextView = null;
    target.courseNameTextView = null;
    target.sessionTypeNameTextView = null;
    target.courseCompletedText = null;
    target.skillBasedLearningText = null;
    target.knowledgeBasedLearningText = null;
    target.creditsEarnedText = null;
    target.courseCompletedProgress = null;
    target.skillBasedLearningProgress = null;
    target.knowledgeBasedLearningProgress = null;
    target.creditsEarnedProgress = null;
    target.courseCompletedTextProgress = null;
    target.skillBasedLearningTextProgress = null;
    target.knowledgeBasedLearningTextProgress = null;
    target.creditsEarnedTextProgress = null;
    target.liveAssessmentViewPage = null;
    target.liveAssessmentLinearLayout = null;
    target.enrolledCourseLinearLayout = null;
    target.roleBasedCourseLinearLayout = null;
    target.trendingCourseLinearLayout = null;
    target.holderLinearLayout = null;
    target.liveAssessmentHeaderTextView = null;
    target.holderCourseText = null;
    target.holderText = null;
    target.holderRecyclerView = null;
    target.allCourseLinearLayout = null;
    target.userPerformanceLinearLayout = null;
    target.creditdEarnedLinearLayout = null;
    target.knowledgeBasedProblemLinearLayout = null;
    target.skillBasedProblemLinearLayout = null;
    target.courseCompletedLineaLlayout = null;
    target.creditdEarnedHeadTextView = null;
    target.knowledgeBasedProblemHeadTextView = null;
    target.skillBasedProblemHeadTextView = null;
    target.allCourseTextView = null;
    target.courseCompletedHeadTextView = null;
    target.completedCourseText = null;
    target.completedSkillBasedProblemText = null;
    target.completedKnowledgeBasedProblemText = null;
    target.earnedCreditsText = null;
    target.viewAllProgram = null;
    target.viewAllCourse = null;
    target.viewAllRoleBasedCourse = null;
    target.tutoringSkillRecyclerView = null;
    target.allTutoringTextView = null;
    target.tutoringSkillRelativeLayout = null;
    target.tutoringSkillHeadTextView = null;

    // Listeners are removed only from views that were found. Removing them also drops those views'
    // references to the fragment through the anonymous listeners, and nulling the fields stops
    // this binding from holding the views.
    if (view7f090576 != null) {
      view7f090576.setOnClickListener(null);
      view7f090576 = null;
    }
    if (view7f090399 != null) {
      view7f090399.setOnClickListener(null);
      view7f090399 = null;
    }
    if (view7f090494 != null) {
      view7f090494.setOnClickListener(null);
      view7f090494 = null;
    }
    if (view7f090083 != null) {
      view7f090083.setOnClickListener(null);
      view7f090083 = null;
    }
    if (view7f090082 != null) {
      view7f090082.setOnClickListener(null);
      view7f090082 = null;
    }
    if (view7f090084 != null) {
      view7f090084.setOnClickListener(null);
      view7f090084 = null;
    }
    if (view7f090085 != null) {
      view7f090085.setOnClickListener(null);
      view7f090085 = null;
    }
  }
}
