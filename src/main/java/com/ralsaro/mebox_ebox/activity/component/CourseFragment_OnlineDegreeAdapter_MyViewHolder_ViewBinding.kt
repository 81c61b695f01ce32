/*
 * Fills an online degree list item's holder with the same text, image and background views as the
 * other course cards, plus courseCount and semesterCount. All lookups run in init, so the holder's
 * fields are set once this object exists. Calling unbind once detaches the holder and nulls two of
 * its fields. A repeated call throws.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `CourseFragment$OnlineDegreeAdapter$MyViewHolder_ViewBinding` (private var target: CourseFragment.OnlineDegreeAdapter.MyViewHolder?, view:View):
    Unbinder {
    init {
        // Passing a null holder makes construction fail here with NullPointerException before any
        // view is looked up.
        target!!.textView = Utils.findOptionalViewAsType(view, R.id.textView, "field 'textView'", TextView::class.java)
        target!!.statusTextView = Utils.findOptionalViewAsType(view, R.id.course_status, "field 'statusTextView'",
            TextView::class.java)
        target!!.creditTexView = Utils.findOptionalViewAsType(view, R.id.credits_text_view, "field 'creditTexView'",
            TextView::class.java)
        target!!.durationTextView = Utils.findOptionalViewAsType(view, R.id.duration_text_view, "field 'durationTextView'",
            TextView::class.java)
        // As with every optional lookup here, a layout without course_count leaves courseCount
        // null instead of failing.
        target!!.courseCount = Utils.findOptionalViewAsType(view, R.id.course_count, "field 'courseCount'",
            TextView::class.java)
        target!!.semesterCount = Utils.findOptionalViewAsType(view, R.id.semester_count, "field 'semesterCount'",
            TextView::class.java)
        target!!.imageView = Utils.findOptionalViewAsType(view, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target!!.statusIcon = Utils.findOptionalViewAsType(view, R.id.courseStatusIcon, "field 'statusIcon'",
            ImageView::class.java)
        target!!.frameLayout = Utils.findOptionalViewAsType(view, R.id.background_frame_layout, "field 'frameLayout'",
            FrameLayout::class.java)

    }
    override fun unbind() {
        // Setting this.target to null before clearing fields is what makes a second unbind call
        // throw IllegalStateException.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // Only statusIcon and frameLayout are cleared. The text views, count views and imageView
        // stay referenced by the holder.
        target.statusIcon = null
        target.frameLayout = null
    }
}
