/*
 * Fills a score row's ViewHolder with its number, score and date views, leaving a field null when
 * the inflated layout lacks that id. unbind clears all three fields and throws
 * IllegalStateException if called twice.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

class `TestingFragment$ScoreView$ViewHolder_ViewBinding` : Unbinder {
    private var target: TestingFragment.ScoreView.ViewHolder? = null


    constructor(target: TestingFragment.ScoreView.ViewHolder, source: View) {
        this.target = target


        // All three lookups are optional, unlike the session row binding's webText.
        target.attemptNumber = Utils.findOptionalViewAsType(source, R.id.id, "field 'attemptNumber'", TextView::class.java)
        target.attemptScore = Utils.findOptionalViewAsType(source, R.id.score, "field 'attemptScore'", TextView::class.java)
        target.attemptDate = Utils.findOptionalViewAsType(source, R.id.attempt_date, "field 'attemptDate'", TextView::class.java)
    }


    override fun unbind() {
        val target = this.target
        if (target == null) throw IllegalStateException("Bindings already cleared.")
        this.target = null


        target.attemptNumber = null
        target.attemptScore = null
        target.attemptDate = null
    }
}
