/*
 * Attaches a trending course card's text, image, background frame and single-card layout views to
 * its holder by resource id. Every lookup happens in init. Unbind, allowed once, detaches the
 * holder and clears three of those fields.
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

class `CourseFragment$TrendingCourseAdapter$MyViewHolder_ViewBinding` (private var target: CourseFragment.TrendingCourseAdapter.MyViewHolder?, view:View):
    Unbinder {
    init {
        // A null holder fails here with NullPointerException. A missing view id only leaves its
        // field null.
        target!!.textView = Utils.findOptionalViewAsType(view, R.id.textView, "field 'textView'", TextView::class.java)
        target!!.statusTextView = Utils.findOptionalViewAsType(view, R.id.course_status, "field 'statusTextView'",
            TextView::class.java)
        target!!.creditTexView = Utils.findOptionalViewAsType(view, R.id.credits_text_view, "field 'creditTexView'",
            TextView::class.java)
        target!!.durationTextView = Utils.findOptionalViewAsType(view, R.id.duration_text_view, "field 'durationTextView'",
            TextView::class.java)
        target!!.imageView = Utils.findOptionalViewAsType(view, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target!!.statusIcon = Utils.findOptionalViewAsType(view, R.id.courseStatusIcon, "field 'statusIcon'",
            ImageView::class.java)
        target!!.frameLayout = Utils.findOptionalViewAsType(view, R.id.background_frame_layout, "field 'frameLayout'",
            FrameLayout::class.java)
        // relativeLayout is filled from relativeLayoutSingleCard. It is one of the fields unbind
        // sets back to null.
        target!!.relativeLayout = Utils.findOptionalViewAsType(view, R.id.relativeLayoutSingleCard, "field 'relativeLayout'",
            RelativeLayout::class.java)
    }
    override fun unbind() {
        // A repeated unbind finds target null and throws IllegalStateException.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.statusIcon = null
        target.frameLayout = null
        target.relativeLayout = null
    }
}
