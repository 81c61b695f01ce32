/*
 * Looks up a tutoring batch item's action text, batch text and skill image by resource id and
 * assigns them to the holder in init. Unbind only drops this object's link to the holder.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `CourseFragment$TutoringBatchAdapter$MyViewHolder_ViewBinding`(private var target: CourseFragment.TutoringBatchAdapter.MyViewHolder?, view:View):
    Unbinder{
    init {
        // Missing ids leave the field null. A mismatched view class raises an error naming the
        // field.
        target!!.actionTextView = Utils.findOptionalViewAsType(view, R.id.action_text, "field 'actionTextView'",
            TextView::class.java)
        target!!.batchTextView = Utils.findOptionalViewAsType(view, R.id.batch_text_view, "field 'batchTextView'",
            TextView::class.java)
        target!!.skillImageView = Utils.findOptionalViewAsType(view, R.id.skill_image_view, "field 'skillImageView'",
            ImageView::class.java)
        }
    override fun unbind() {
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        // None of the holder's fields are cleared, so the views stay referenced by the holder.
        this.target = null
    }
}
