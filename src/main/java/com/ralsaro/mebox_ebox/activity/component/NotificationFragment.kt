/*
 * Lists the user's notifications, each with a title, date, colored strip and an HTML body shown in
 * a WebView. onCreateView starts ShowAllNotification, which overlays a progress bar, blocks
 * touches on the activity window and requests all notifications. Both callbacks remove the overlay
 * and restore touches. On success the list is saved in Store.notification, the empty-state text is
 * toggled and NotificationAdapter is attached with the returned list.
 */
package com.ralsaro.mebox_ebox.activity.component

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.service.CustomProgressBar
import com.ralsaro.mebox_ebox.conf.Config
import com.ralsaro.mebox_ebox.conf.api.APIInterface
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Notification
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseFragment
import com.ralsaro.mebox_ebox.reactive.CustomResponseSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient

import timber.log.Timber

class NotificationFragment : BaseFragment() {

    lateinit var recyclerView: RecyclerView
    /**
     * Strip colors are picked by row position modulo 5, so row 7 gets the third entry.
     */
    var color = arrayOf<String>("#f9d3ca", "#f2e4c6", "#e1eac0", "#c1f2eb", "#eac5f9")
    lateinit var noNotificationTextView: TextView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.notifications_layout, container, false)
        // The request starts before recyclerView and noNotificationTextView are assigned below.
        // The success callback reads both, so it relies on the response arriving after
        // onCreateView has finished.
        ShowAllNotification(view!!)
        recyclerView = view!!.findViewById(R.id.notification_recycler_view)
        noNotificationTextView = view.findViewById(R.id.no_notification_text_view)
        return view
    }


    private fun ShowAllNotification(view: View) {
        val viewGroup = view as ViewGroup
        val progressBarView = CustomProgressBar(requireContext())
        val progressBarLayout: RelativeLayout = progressBarView.getProgressBarLayout()!!
        val progressBar: ProgressBar = progressBarView.getProgressBar()!!
        // The progress overlay is added directly to the inflated root, cast to ViewGroup, and the
        // callbacks remove it again through its parent.
        viewGroup.addView(progressBarLayout, progressBarView.getRelativeLayoutParams())

        val apiInterface: APIInterface = ApiClient.getClient()
        progressBar.progress = 50
        progressBar.visibility = View.VISIBLE
        // Touches anywhere on the activity window are ignored until one of the callbacks clears
        // this flag.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        RestClient.with(apiInterface.showAllNotification("true","",""), this)
                .subscribe(object : CustomResponseSingleObserver<List<Notification>>() {
                    override fun responseNonNullSuccess(e: List<Notification>) {
                        val parentLayout = progressBarLayout.getParent() as ViewGroup
                        parentLayout.removeView(progressBarLayout)
                        progressBar.visibility = View.GONE
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        Store.getInstance().notification = e

                        // An empty result shows the no-notification text, and the RecyclerView
                        // still receives an empty adapter.
                        if(Store.getInstance().notification.size == 0) {
                            noNotificationTextView.visibility = View.VISIBLE
                        } else {
                            noNotificationTextView.visibility = View.GONE
                        }
                        val mLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                        recyclerView.setLayoutManager(mLayoutManager)
                        recyclerView.setItemAnimator(DefaultItemAnimator())
                        recyclerView.setAdapter(NotificationAdapter(requireContext(), e))

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                        (progressBarLayout.getParent() as? ViewGroup)?.removeView(progressBarLayout)
                        progressBar.visibility = View.GONE
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                })

    }

    /**
     * When a notification body follows a link, the URL is loaded into that row's WebView.
     */
    private inner class MyBrowser : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    inner class NotificationAdapter(var context: Context, var notificationList: List<Notification>) : RecyclerView.Adapter<NotificationAdapter.MyViewHolder>() {
        var i = 0
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.notification_single_item, viewGroup, false)


            return MyViewHolder(view)
        }

        /**
         * Binds by position: title, start time and HTML body. Unvisited notifications get a black
         * title; visited ones get the primary text color.
         */
        override fun onBindViewHolder(myViewHolder: MyViewHolder, i: Int) {

            val notificationIns = notificationList.get(i)
            if (notificationIns != null) {
                println("^^^^^^^IN notification adapts")
                myViewHolder.notificationTitle.setText(notificationIns.title)
                myViewHolder.notificationDate.setText(notificationIns.startTime)
                myViewHolder.notificationContent.setWebViewClient(MyBrowser())
                myViewHolder.notificationContent.getSettings().setLoadsImagesAutomatically(true)
                if (!notificationIns.visited) {
                    myViewHolder.notificationTitle.setTextColor(resources.getColor(R.color.black))


                } else {
                    myViewHolder.notificationTitle.setTextColor(resources.getColor(R.color.primaryTextColor))
                }

                myViewHolder.notificationStrip.setBackgroundColor(Color.parseColor(color.get(i % color.size)))

                // The adapter field i counts binds and wraps to 0 at 5. The strip color above uses
                // the position parameter i, which shadows this field.
                this.i = this.i + 1
                if (this.i == 5) {
                    this.i = 0
                }

                // JavaScript is enabled before the HTML is loaded, so scripts in the notification
                // content run; the font size 12 applies to that content.
                myViewHolder.notificationContent.getSettings().setJavaScriptEnabled(true)
                myViewHolder.notificationContent.getSettings().setDefaultFontSize(12)
                // The base URL is built from the Config protocol, host and port, so relative links
                // and image paths inside the content resolve against that server.
                myViewHolder.notificationContent.loadDataWithBaseURL(Config.PROTOCOL + "://" + Config.HOST + ":" + Config.PORT, notificationIns.content, "text/html", "UTF-8", "")
            }
        }

        override fun getItemCount(): Int {
            return notificationList.size
        }

        /**
         * Each holder looks up its four views once and reuses them across rebinds.
         */
        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var notificationTitle: TextView
            var notificationDate: TextView
            var notificationContent: WebView
            var notificationStrip: LinearLayout

            init {
                notificationTitle = view.findViewById(R.id.notification_title)
                notificationDate = view.findViewById(R.id.notification_date_textview)
                notificationContent = view.findViewById(R.id.notification_content)
                notificationStrip = view.findViewById(R.id.notificaton_card_strip)
            }
        }
    }
}
