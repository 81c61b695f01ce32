/*
 * Screen opened with the details of a failed request in intent extras, which may report that
 * request's stack trace to the server. onCreate applies the theme and sets a white action bar
 * title chosen by the stored server name. Only when a network is connected does it parse the
 * "response" extra as a ResponseHeader. A "Failed" result with a live session sends the user to
 * MainActivity with a logout extra. Any other result, or a parse exception, passes the
 * "stackTrace" extra to sendError and shows the techdef layout. With no connection, a sized "No
 * Internet" dialog leads to MainActivity.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.ResponseHeader
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.google.gson.Gson

import java.io.IOException
import java.net.URISyntaxException
import java.util.HashMap

import timber.log.Timber

class TechDef : BaseActivity() {

    /**
     * Within this class only UserLiveStatus writes this, setting it to the context that instance
     * was built with.
     */
    var context: Context? = null
    /**
     * Given a fixed value in both branches of onCreate that show the layout.
     */
    var version: Int = 0
    /**
     * Holds the raw "response" extra read in onCreate. UserLiveStatus.background overwrites it
     * with the livePlugin reply whenever a session exists.
     */
    var response: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Runs before any setContentView below, so whatever theme it applies is in place when the
        // layout is inflated.
        Utils.onActivityCreateSetTheme(this)




        // activeNetworkInfo is null when no network is active, and that case takes the No Internet
        // branch just like a disconnected network does.
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager!!.activeNetworkInfo

        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)

            // The comparison is exact and case-sensitive: only "wiley" gives WileyNXT, and every
            // other server name gives E-Box.
            if (Store.getInstance().amphiProperties.serverName == "wiley") {
                // API 24 and later take the flagged fromHtml overload; older versions only have
                // the single-argument form, so each title is built both ways.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBar.title = Html.fromHtml("<font color='#ffffff'>" + "WileyNXT" + "</font>", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    actionBar.title = Html.fromHtml("<font color='#ffffff'>" + "WileyNXT" + "</font>")
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBar.title = Html.fromHtml("<font color='#ffffff'>" + "E-Box" + "</font>", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    actionBar.title = Html.fromHtml("<font color='#ffffff'>" + "E-Box" + "</font>")
                }
            }
        }

        // Without a connection the layout is never set, and the dialog is the only thing shown.
        if (networkInfo != null && networkInfo.isConnected) {

            response = intent.getStringExtra("response")
            println("Response in Tech : " + response)

            val gson = Gson()
            try {
                // Gson returns null for a null or empty extra, which falls to the else branch.
                // Malformed JSON throws and lands in the catch, which does the same reporting.
                val responseData = gson.fromJson(response, ResponseHeader::class.java)
                println("responseData $response")
                // Needs a non-null result equal to "Failed" in any case and an existing session.
                // The techdef layout is not set on this path.
                if (responseData != null && responseData.result != null && responseData.result.equals("Failed", ignoreCase = true) && Store.getInstance().sessionId != null) {
                    // We need to logout
                    val intent = Intent(applicationContext, MainActivity::class.java)
                    // The value is the string "true", not a boolean, under a key that contains a
                    // space, so a reader needs getStringExtra with this exact key.
                    intent.putExtra("Inactive logout", "true")
                    startActivity(intent)
                } else {

                    val stackTrace1 = intent.getStringExtra("stackTrace")
                    intent.getStringExtra("requestMethod")
                    intent.getStringExtra("params")

                    try {
                        version = 63
                    } catch (e: Exception) {
                        Log.e("YourActivity", "Error getting version")
                    }

                    // The trace is sent only when it is non-null, non-empty and the stored domain
                    // does not contain "192.168". The layout is set either way.
                    if (stackTrace1 != null && stackTrace1 != "" && Store.getInstance().amphiProperties.domain.contains("192.168") == false) {
                        sendError(stackTrace1)
                    }

                    setContentView(R.layout.techdef)
                }
            } catch (e: Exception) {
                // A response that cannot be parsed still shows the layout and may still report the
                // trace, exactly like the else branch above.
                e.printStackTrace()
                val stackTrace1 = intent.getStringExtra("stackTrace")
                intent.getStringExtra("requestMethod")
                intent.getStringExtra("params")

                try {
                    version = 63
                } catch (e: Exception) {
                    Log.e("YourActivity", "Error getting version")
                }

                if (stackTrace1 != null && stackTrace1 != "" && Store.getInstance().amphiProperties.domain.contains("192.168") == false) {
                    sendError(stackTrace1)
                }

                setContentView(R.layout.techdef)
            }

        } else {
            //show dialog that connect to internet.
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            alertDialog.setTitle("No Internet").setMessage("Check your internet connection")
                    .setPositiveButton("ok", object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                            // MainActivity is started without finishing this activity, so this
                            // screen stays on the back stack behind it.
                            val `in` = Intent(applicationContext, MainActivity::class.java)
                            startActivity(`in`)
                        }
                    })

            val alert = alertDialog.create()
            alert.show()

            // Copies the shown dialog's attributes so that only width and height are replaced.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(alert.window!!.attributes)

            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)

            // Integer division runs first. A 1080-pixel portrait width gives 1080 / 100 = 10, then
            // 10 * 95 = 950 rather than 1026. A 1920-pixel landscape width gives 19 * 60 = 1140.
            if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                // Width is 60% of Screen Width
                layoutParams.width = displayMetrics.widthPixels / 100 * 60
            } else {
                // Width is 95% of Screen Width
                layoutParams.width = displayMetrics.widthPixels / 100 * 95
            }
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            alert.window!!.attributes = layoutParams
        }

    }

    /**
     * Async subclass whose background step fetches /projectComponent/livePlugin as JSON with the
     * session id and stores the reply in the outer response field. preExecute does nothing, and
     * background and postExecute both return null. IO and URI errors are printed and leave
     * response unchanged.
     */
    inner class UserLiveStatus(context: Context) : Async(context) {

        init {
            // Each new instance replaces the outer activity's context field.
            this@TechDef.context = context
        }

        override fun preExecute() {


        }

        override fun postExecute(): String? {

            return null
        }

        override fun background(): String? {

            val params = HashMap<String, String>()
            params.put("contentFormat", "json")

            try {
                // With no session, no request is made and response keeps its earlier value.
                if (Store.getInstance().sessionId != null) {
                    response = HTTPUtil.get("/projectComponent/livePlugin", params, Store.getInstance().sessionId)
                    println("Techdef response ---------->" + response)
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: URISyntaxException) {
                e1.printStackTrace()
            }

            return null
        }
    }

    /**
     * Sends the trace together with the stored version code through the SendError call. A
     * successful reply is ignored and a failure is only logged, so the caller never learns the
     * outcome.
     */
    public fun sendError(stackTrace: String) {
        RestClient.with(ApiClient.getClient().SendError(stackTrace, Store.getInstance().versionCode), this)
                .subscribe(object : CustomSingleObserver<ResponseHeader>() {
                    override fun success(responseHeader: ResponseHeader) {

                    }

                    override fun error(e: Throwable) {
                        Timber.e(e)
                    }
                })
    }

    /**
     * The action bar home button takes the same path as the back key, so it also leads to
     * CourseTab.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * After the default back handling runs, CourseTab is started, so back leads to CourseTab
     * rather than to whichever screen opened this one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val i = Intent(this, CourseTab::class.java)
        startActivity(i)
    }

}
