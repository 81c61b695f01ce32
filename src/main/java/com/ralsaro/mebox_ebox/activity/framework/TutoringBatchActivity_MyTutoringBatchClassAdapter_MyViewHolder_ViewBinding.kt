/*
 * Binds the owned-batch card's join button and text views to the holder's fields by view id. Each
 * lookup is optional, so a missing id leaves its field null, while a wrong view type fails with
 * the named field. The countDownTimer field is not a view and is not touched here. unbind sets
 * every bound field back to null and releases the holder, and calling it twice throws
 * IllegalStateException.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `TutoringBatchActivity$MyTutoringBatchClassAdapter$MyViewHolder_ViewBinding`(private var target: TutoringBatchActivity.MyTutoringBatchClassAdapter.MyViewHolder?, source: View) : Unbinder {

  init {
    target!!.joinNow = Utils.findOptionalViewAsType(source, R.id.join_now, "field 'joinNow'", Button::class.java)
    target!!.startDateTime = Utils.findOptionalViewAsType(source, R.id.start_date_time, "field 'startDateTime'", TextView::class.java)
    target!!.className = Utils.findOptionalViewAsType(source, R.id.class_name_text_view, "field 'className'", TextView::class.java)
    target!!.tutoredBy = Utils.findOptionalViewAsType(source, R.id.tutored_by, "field 'tutoredBy'", TextView::class.java)
    target!!.batchName = Utils.findOptionalViewAsType(source, R.id.batch_text_view, "field 'batchName'", TextView::class.java)
    target!!.topics = Utils.findOptionalViewAsType(source, R.id.topics_text_view, "field 'topics'", TextView::class.java)
  }

  override fun unbind() {
    // After the first unbind the target is null, so any later call fails here.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.joinNow = null
    target.startDateTime = null
    target.className = null
    target.tutoredBy = null
    target.batchName = null
    target.topics = null
  }
}
