/*
 * Binds the class-row views in the detail dialog to the holder's fields by id. Five fields use the
 * optional typed lookup, which leaves a field null when its id is absent and reports the field
 * name on a wrong type. The line view uses a plain findViewById with no type check, since the
 * field is a View. unbind clears all six fields and the holder, and a second call throws
 * IllegalStateException.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `TutoringBatchActivity$TutoringClassAdapter$MyViewHolder_ViewBinding`(private var target: TutoringBatchActivity.TutoringClassAdapter.MyViewHolder?, source: View) : Unbinder {

  init {
    target!!.textView = Utils.findOptionalViewAsType(source, R.id.circle_tv, "field 'textView'", TextView::class.java)
    target!!.joinNowTextView = Utils.findOptionalViewAsType(source, R.id.join_now_text_view, "field 'joinNowTextView'", TextView::class.java)
    target!!.classNameTextView = Utils.findOptionalViewAsType(source, R.id.class_name_text_view, "field 'classNameTextView'", TextView::class.java)
    target!!.topicsTextView = Utils.findOptionalViewAsType(source, R.id.topics_text_view, "field 'topicsTextView'", TextView::class.java)
    target!!.startDateTextView = Utils.findOptionalViewAsType(source, R.id.date_text_view, "field 'startDateTextView'", TextView::class.java)
    // The field is typed as View, so no cast is needed and any view type with this id fits.
    target!!.view = source.findViewById(R.id.line_tv)
  }

  override fun unbind() {
    // The holder reference is dropped before its fields are cleared, so bindings are released
    // exactly once.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.textView = null
    target.joinNowTextView = null
    target.classNameTextView = null
    target.topicsTextView = null
    target.startDateTextView = null
    target.view = null
  }
}
