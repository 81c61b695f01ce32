/*
 * Finds a course list item's child views by resource id and stores each one directly on the view
 * holder, so the holder's fields are set as soon as this object is built. Calling unbind later
 * detaches the holder and sets two of its view fields back to null. Unbind works only once.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `CourseFragment$CourseAdapter$MyViewHolder_ViewBinding`(private var target: CourseFragment.CourseAdapter.MyViewHolder?, view:View):Unbinder{
    init {
        // Each lookup is optional: a missing id yields null. A view of the wrong class raises an
        // error that names the quoted field.
        target!!.textView = Utils.findOptionalViewAsType(view, R.id.textView, "field 'textView'", TextView::class.java)
        target!!.statusTextView = Utils.findOptionalViewAsType(view, R.id.course_status, "field 'statusTextView'",
                TextView::class.java)
        target!!.creditTexView = Utils.findOptionalViewAsType(view, R.id.credits_text_view, "field 'creditTexView'",
                TextView::class.java)
        target!!.durationTextView = Utils.findOptionalViewAsType(view, R.id.duration_text_view, "field 'durationTextView'",
                TextView::class.java)
        target!!.openTextView = Utils.findOptionalViewAsType(view, R.id.open_textView, "field 'openTextView'",
                TextView::class.java)
        target!!.imageView = Utils.findOptionalViewAsType(view, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target!!.statusIcon = Utils.findOptionalViewAsType(view, R.id.courseStatusIcon, "field 'statusIcon'",
                ImageView::class.java)
        target!!.frameLayout = Utils.findOptionalViewAsType(view, R.id.background_frame_layout, "field 'frameLayout'",
                FrameLayout::class.java)

    }
    override fun unbind() {
        // A second call finds this.target already null and throws.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        // Only statusIcon and frameLayout are nulled here. The text views and imageView keep the
        // references set in init.
        target.statusIcon = null
        target.frameLayout = null
    }
}
