/*
 * Fills the view fields of an available-batch card holder by looking up each view id in the card's
 * root view. Each lookup is optional, so an id missing from the layout leaves its field null
 * rather than failing, and a view of the wrong type fails the cast with the quoted field name in
 * the message. unbind nulls every field and drops the holder, and a second unbind throws
 * IllegalStateException.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `TutoringBatchActivity$AvailableTutoringBatchClassAdapter$MyViewHolder_ViewBinding`(private var target: TutoringBatchActivity.AvailableTutoringBatchClassAdapter.MyViewHolder?, source: View) : Unbinder {

  init {
    target!!.batchTextView = Utils.findOptionalViewAsType(source, R.id.batch_text_view, "field 'batchTextView'", TextView::class.java)
    target!!.startDate = Utils.findOptionalViewAsType(source, R.id.start_date, "field 'startDate'", TextView::class.java)
    target!!.startTime = Utils.findOptionalViewAsType(source, R.id.start_time, "field 'startTime'", TextView::class.java)
    target!!.amount = Utils.findOptionalViewAsType(source, R.id.amount, "field 'amount'", TextView::class.java)
    target!!.availableSlots = Utils.findOptionalViewAsType(source, R.id.available_slots, "field 'availableSlots'", TextView::class.java)
    target!!.skillImageView = Utils.findOptionalViewAsType(source, R.id.skill_image_view, "field 'skillImageView'", ImageView::class.java)
  }

  override fun unbind() {
    // Clearing target first means a repeated call finds null and throws instead of clearing twice.
    val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.batchTextView = null
    target.startDate = null
    target.startTime = null
    target.amount = null
    target.availableSlots = null
    target.skillImageView = null
  }
}
