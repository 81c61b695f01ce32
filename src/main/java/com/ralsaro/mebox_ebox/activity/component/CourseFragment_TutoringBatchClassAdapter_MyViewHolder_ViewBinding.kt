/*
 * Binds a tutoring class row's views onto its holder as soon as this object is constructed: a
 * circle label, a join-now label, the class name, topics and start date. Unbind, allowed once,
 * drops the link to the holder and leaves its fields as assigned.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `CourseFragment$TutoringBatchClassAdapter$MyViewHolder_ViewBinding` (private var target:
                                                                         CourseFragment.TutoringBatchClassAdapter.MyViewHolder?, view:View):
    Unbinder{
    init {
        // The holder's textView is taken from the circle_tv id, not from a textView id.
        target!!.textView = Utils.findOptionalViewAsType(view, R.id.circle_tv, "field 'textView'",
            TextView::class.java)
        target!!.joinNowTextView = Utils.findOptionalViewAsType(view, R.id.join_now_text_view,
            "field 'joinNowTextView'", TextView::class.java)
        target!!.classNameTextView = Utils.findOptionalViewAsType(view, R.id.class_name_text_view,
            "field 'classNameTextView'", TextView::class.java)
        target!!.topicsTextView = Utils.findOptionalViewAsType(view, R.id.topics_text_view,
            "field 'topicsTextView'", TextView::class.java)
        target!!.startDateTextView = Utils.findOptionalViewAsType(view, R.id.date_text_view,
            "field 'startDateTextView'", TextView::class.java)
        // Unlike the other lookups, this plain findViewById does no class check with a field
        // message. The result type comes from the holder's field, and a missing id gives null.
        target!!.view=view.findViewById(R.id.line_tv)

    }
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        // Fields set in init are not cleared. A second call throws because target is now null.
        this.target = null
    }
}
