/*
 * Binds the three label views of a slot row into SlotListAdapter's fields by id. The constructor
 * does the binding and unbind() clears it. Optional lookups leave a field null when its id is
 * missing from the row.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `MyPerformanceFragment$SlotListAdapter_ViewBinding`(target: MyPerformanceFragment.SlotListAdapter, view: View) : Unbinder {
    private var target: MyPerformanceFragment.SlotListAdapter? = null

    init {
        this.target = target

        target.slotTilte = Utils.findOptionalViewAsType(view, R.id.slot_title_view, "field 'slotTilte'", TextView::class.java)
        target.slotStartTime = Utils.findOptionalViewAsType(view, R.id.slot_start_time_view, "field 'slotStartTime'", TextView::class.java)
        target.slotEndTime = Utils.findOptionalViewAsType(view, R.id.slot_end_time_view, "field 'slotEndTime'", TextView::class.java)
    }

    override fun unbind() {
        // target is cleared before the fields are nulled, so a second unbind() throws
        // IllegalStateException.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.slotTilte = null
        target.slotStartTime = null
        target.slotEndTime = null
    }
}
