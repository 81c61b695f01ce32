/*
 * Fills the fields of the Listadapter row holder from a row view and clears them again later.
 * Every field is looked up with findOptionalViewAsType, so an id missing from the inflated layout
 * leaves that field null instead of failing. unbind may run only once; it drops the target and
 * sets each field back to null.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.ralsaro.mebox_ebox.R

internal class `LearningFragment$Listadapter$ViewHolder_ViewBinding`(
    target: LearningFragment.Listadapter.ViewHolder,
    source: View
) : Unbinder {
    /**
     * Becomes null once unbind has run, which is how a second call is detected.
     */
    private var target: LearningFragment.Listadapter.ViewHolder? = null

    /**
     * Each lookup casts the found view to the given type. The quoted text names the field in any
     * error the lookup raises.
     */
    init {
        this.target = target
        target.ixelHeaderText = Utils.findOptionalViewAsType(source, R.id.display_session_type, "field 'ixelHeaderText'", TextView::class.java)
        target.textView = Utils.findOptionalViewAsType(source, R.id.textView, "field 'textView'", TextView::class.java)
        target.btnMore = Utils.findOptionalViewAsType(source, R.id.more, "field 'btnMore'", Button::class.java)
        target.btnEdit = Utils.findOptionalViewAsType(source, R.id.button1, "field 'btnEdit'", Button::class.java)
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar::class.java)
        target.ixelHeader = Utils.findOptionalViewAsType(source, R.id.ixel_header, "field 'ixelHeader'", ImageView::class.java)
        target.scores = Utils.findOptionalViewAsType(source, R.id.get_score, "field 'scores'", ImageView::class.java)
        target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", ImageView::class.java)
        target.score = Utils.findOptionalViewAsType(source, R.id.score, "field 'score'", TextView::class.java)
        target.value = Utils.findOptionalViewAsType(source, R.id.valueTV, "field 'value'", TextView::class.java)
        target.webtext = Utils.findOptionalViewAsType(source, R.id.webFind, "field 'webtext'", WebView::class.java)
        target.webView = Utils.findOptionalViewAsType(source, R.id.webText, "field 'webView'", WebView::class.java)
        target.attemptSessionButton = Utils.findOptionalViewAsType(source, R.id.attempt_session_button, "field 'attemptSessionButton'", Button::class.java)
        target.attemptStatusRelativeLayout = Utils.findOptionalViewAsType(source, R.id.attempt_status, "field 'attemptStatusRelativeLayout'", RelativeLayout::class.java)
    }

    override fun unbind() {
        val target = this.target
        // A second call throws IllegalStateException. The target reference is released before its
        // fields are cleared.
        if (target == null) throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.ixelHeaderText = null
        target.textView = null
        target.btnMore = null
        target.btnEdit = null
        target.progressBar = null
        target.ixelHeader = null
        target.scores = null
        target.imageView = null
        target.score = null
        target.value = null
        target.webtext = null
        target.webView = null
        target.attemptSessionButton = null
        target.attemptStatusRelativeLayout = null
    }
}
