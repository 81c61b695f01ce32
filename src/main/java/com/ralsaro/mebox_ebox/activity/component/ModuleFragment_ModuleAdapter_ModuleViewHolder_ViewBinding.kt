/*
 * Fills a ModuleViewHolder's fields from its item view. textView and status must exist in the
 * layout or binding throws, while btnMore may be absent and stays null. unbind nulls all three
 * fields and detaches the target, so a second unbind throws.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

// ButterKnife finds this binding by the holder's binary class name plus "_ViewBinding"
class `ModuleFragment$ModuleAdapter$ModuleViewHolder_ViewBinding`(private var target: ModuleFragment.ModuleAdapter.ModuleViewHolder?,
                                                                view: View) : Unbinder {

    init {
        target!!.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView::class.java)
        target!!.status = Utils.findRequiredViewAsType(view, R.id.module_status_image, "field 'status'", ImageView::class.java)
        target!!.btnMore = Utils.findOptionalViewAsType(view, R.id.more, "field 'btnMore'", Button::class.java)
    }

    override fun unbind() {
        // The check comes first, so a repeated unbind fails at once instead of touching a cleared
        // target.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.textView = null
        target.status = null
        target.btnMore = null
    }
}
