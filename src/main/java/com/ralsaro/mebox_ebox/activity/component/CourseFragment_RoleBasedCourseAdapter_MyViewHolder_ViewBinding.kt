/*
 * Binds a role-based course card's views onto its holder by resource id. It uses the same lookups
 * as the online degree card, plus the single-card RelativeLayout. Construction both looks up and
 * assigns every field, so no separate bind step is needed. Calling unbind once releases the holder
 * and nulls three of its view fields. Calling it a second time throws.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `CourseFragment$RoleBasedCourseAdapter$MyViewHolder_ViewBinding` (private var target: CourseFragment.RoleBasedCourseAdapter.MyViewHolder?, view:View):
    Unbinder {
    init {
        // An absent id gives null rather than an error. A view whose class does not match raises
        // an error that uses the quoted field text.
        target!!.textView = Utils.findOptionalViewAsType(view, R.id.textView, "field 'textView'", TextView::class.java)
        target!!.statusTextView = Utils.findOptionalViewAsType(view, R.id.course_status, "field 'statusTextView'",
            TextView::class.java)
        target!!.creditTexView = Utils.findOptionalViewAsType(view, R.id.credits_text_view, "field 'creditTexView'",
            TextView::class.java)
        target!!.durationTextView = Utils.findOptionalViewAsType(view, R.id.duration_text_view, "field 'durationTextView'",
            TextView::class.java)
        target!!.courseCount = Utils.findOptionalViewAsType(view, R.id.course_count, "field 'courseCount'",
            TextView::class.java)
        target!!.semesterCount = Utils.findOptionalViewAsType(view, R.id.semester_count, "field 'semesterCount'",
            TextView::class.java)
        target!!.imageView = Utils.findOptionalViewAsType(view, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target!!.statusIcon = Utils.findOptionalViewAsType(view, R.id.courseStatusIcon, "field 'statusIcon'",
            ImageView::class.java)
        target!!.frameLayout = Utils.findOptionalViewAsType(view, R.id.background_frame_layout, "field 'frameLayout'",
            FrameLayout::class.java)
        // relativeLayout is one of the three fields that unbind nulls below.
        target!!.relativeLayout = Utils.findOptionalViewAsType(view, R.id.relativeLayoutSingleCard, "field 'relativeLayout'",
            RelativeLayout::class.java)

    }
    override fun unbind() {
        // Clearing this.target first guards against a repeated unbind, which then throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.statusIcon = null
        target.frameLayout = null
        // statusIcon, frameLayout and relativeLayout are released. The other views stay referenced
        // by the holder.
        target.relativeLayout = null
    }
}
