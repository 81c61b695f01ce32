/*
 * Connects a session row's ViewHolder fields to the views of an inflated row, and later undoes
 * that. The constructor looks up each id in the source view. Most lookups are optional and leave
 * the field null when the layout lacks the view, while webText is required and also gets a touch
 * listener that defers to webViewOnTouch. unbind nulls every field, detaches that listener and
 * drops the target, so a second call throws IllegalStateException.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.view.MotionEvent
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

/**
 * The name follows ButterKnife's Target_ViewBinding convention, which ButterKnife.bind uses to
 * find this class for the nested ViewHolder.
 */
class `TestingFragment$Listadapter$ViewHolder_ViewBinding` : Unbinder {
    private var target: TestingFragment.Listadapter.ViewHolder? = null
    /**
     * Kept so that unbind can remove the touch listener from the same view.
     */
    private var viewWebText: View? = null

    constructor(target: TestingFragment.Listadapter.ViewHolder, source: View) {
        this.target = target

        target.textView = Utils.findOptionalViewAsType(source, R.id.textView, "field 'textView'", TextView::class.java)
        target.ixelHeaderText = Utils.findOptionalViewAsType(source, R.id.display_session_type, "field 'ixelHeaderText'", TextView::class.java)
        target.btnMore = Utils.findOptionalViewAsType(source, R.id.more, "field 'btnMore'", Button::class.java)
        target.btnEdit = Utils.findOptionalViewAsType(source, R.id.button1, "field 'btnEdit'", Button::class.java)
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar::class.java)
        target.ixelHeader = Utils.findOptionalViewAsType(source, R.id.ixel_header, "field 'ixelHeader'", ImageView::class.java)
        target.scores = Utils.findOptionalViewAsType(source, R.id.get_score, "field 'scores'", ImageView::class.java)
        target.value = Utils.findOptionalViewAsType(source, R.id.valueTV, "field 'value'", TextView::class.java)
        target.webtext = Utils.findOptionalViewAsType(source, R.id.webFind, "field 'webtext'", WebView::class.java)
        // findRequiredView throws when R.id.webText is missing, so both row layouts used by
        // getView need that view.
        val view = Utils.findRequiredView(source, R.id.webText, "method 'webViewOnTouch'")
        target.webView = Utils.castView(view, R.id.webText, "field 'webView'", WebView::class.java)
        viewWebText = view
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View, event: MotionEvent): Boolean {
                return target.webViewOnTouch()
            }
        })
        target.attemptSessionButton = Utils.findOptionalViewAsType(source, R.id.attempt_session_button, "field 'attemptSessionButton'", Button::class.java)
        target.attemptStatusRelativeLayout = Utils.findOptionalViewAsType(source, R.id.attempt_status, "field 'attemptStatusRelativeLayout'", RelativeLayout::class.java)
    }

    override fun unbind() {
        val target = this.target
        if (target == null) throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.textView = null
        target.ixelHeaderText = null
        target.btnMore = null
        target.btnEdit = null
        target.progressBar = null
        target.ixelHeader = null
        target.scores = null
        target.value = null
        target.webtext = null
        target.webView = null
        target.attemptSessionButton = null
        target.attemptStatusRelativeLayout = null

        viewWebText!!.setOnTouchListener(null)
        viewWebText = null
    }
}
