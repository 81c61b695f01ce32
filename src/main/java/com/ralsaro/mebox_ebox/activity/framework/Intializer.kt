/*
 * Startup activity that checks device permissions and the app version, then sends the user to the
 * right first screen. onCreate loads settings into the Store singleton, binds the views and asks
 * for four runtime permissions. When online it takes one of three paths: a licence check whose
 * allow callback reaches checkMyVersion, a direct jump to MainActivity in development mode, or a
 * direct checkMyVersion call. checkMyVersion checks the installed version against the server
 * minimum and, after a one-second delay, either logs in with saved credentials or opens
 * MainActivity. A successful login either opens MainActivity or runs RoadMapDetails, which picks
 * the screen from the user record and roadmap data. Store and UIStore hold the state that these
 * steps share.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.collection.ArrayMap
import androidx.core.app.ActivityCompat

import butterknife.BindColor
import butterknife.BindView
import butterknife.ButterKnife

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.service.Async
import com.ralsaro.mebox_ebox.activity.service.FcmInstanceIdService
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.RoadMapCheck
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.dataobject.User
import com.ralsaro.mebox_ebox.dataobject.VersionInfo
import com.ralsaro.mebox_ebox.licensing.AESObfuscator
import com.ralsaro.mebox_ebox.licensing.LicenseChecker
import com.ralsaro.mebox_ebox.licensing.LicenseCheckerCallback
import com.ralsaro.mebox_ebox.licensing.ServerManagedPolicy
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.DesEncryptor
import com.ralsaro.mebox_ebox.util.HTTPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.logging.Handler
import java.util.logging.LogRecord

import timber.log.Timber

/**
 * Every screen change leaves from here through startActivity; this activity never calls finish on
 * the normal path, only from the update and licence dialogs.
 */
class Intializer : BaseActivity() {
    /**
     * Set from checkPermissionFromDevice, or forced to true below API 23. It gates checkMyVersion
     * in the non-licence branch of onCreate and in the licence allow callback.
     */
    internal var persmissions: Boolean = false
    /**
     * Opened in onCreate. checkMyVersion reads "username" and an encrypted "password" from it, and
     * an empty username means no saved login.
     */
    internal lateinit var loginPreferences: SharedPreferences
    /**
     * Filled from loginPreferences just before onClickLogin sends it to the login call.
     */
    internal var userName: String? = null
    /**
     * Holds the decrypted saved password, and is only set by the delayed runnable in
     * checkMyVersion.
     */
    internal var pswd: String? = null
    internal lateinit var cd: ConnectionDetector
    internal var isInternetPresent = false
    /**
     * versionCode read from the package manager in checkMyVersion. It stays null if that lookup
     * throws.
     */
    internal var version: Int? = null
    /**
     * Starts true and is cleared when any result in onRequestPermissionsResult is DENIED. The
     * rationale dialog's ok button sets it back to true before asking again, so the next result is
     * judged fresh.
     */
    var permissions_granted: Boolean = true
    /**
     * Takes its start value from permissions_granted, so it begins true. It is cleared when any
     * permission no longer warrants a rationale, and nothing sets it back to true.
     */
    internal var showRationale: Boolean = permissions_granted

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the permissive thread policy already holds for everything
        // done during creation, including any disk or network access on the main thread.
        turnStrictModeOn()
        super.onCreate(savedInstanceState)
        // Constructed before any read of Store's amphiProperties below.
        AmphiConfig(this)
        cd = ConnectionDetector(applicationContext)


        // Copies the configured domain into the Store's serverName.
        Store.getInstance().serverName = Store.getInstance().amphiProperties.domain

        setContentView(R.layout.intializer)
        // Fills every @BindView and @BindColor field; none of them may be touched before this
        // call.
        ButterKnife.bind(this)
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
        desEncryptor = DesEncryptor()
        // True only when all four permissions are already granted.
        persmissions = checkPermissionFromDevice()
        println("persmissions-->" + persmissions!!)

        //Request storage, audio and camera permissions at runtime on Marshmallow and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives in onRequestPermissionsResult, which then calls checkMyVersion
            // itself, so the version check here runs only when permissions were already in place.
            if (!persmissions!!) {
                println("requestPermission call ")
                requestPermission()
            }
        } else {
            // Below API 23 permissions are granted at install time, so the runtime check result is
            // replaced.
            persmissions = true
        }

        caption.text = Store.getInstance().amphiProperties.caption
        // The button stays hidden, but checkMyVersion still uses it as the host for its delayed
        // runnable.
        button.visibility = View.INVISIBLE
        // The device id goes into the licence policy below and is logged.
        val android_id = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID)
        Log.i("Device Id", android_id)

        isInternetPresent = cd.isConnectingToInternet()
        if (isInternetPresent) {
            println("Connected to internet")
            // Exactly one of three paths runs: a licence check, a skip to MainActivity when mode
            // is "development" or null, or a direct version check.
            if (Store.getInstance().amphiProperties.isCheckLicence()) {
                // A java.util.logging Handler whose methods do nothing. It is only stored in
                // mHandler.
                mHandler = object : Handler() {
                    override fun close() {

                    }

                    override fun flush() {

                    }

                    override fun publish(record: LogRecord) {

                    }
                }

                mLicenseCheckerCallback = MyLicenseCheckerCallback()
                // The policy is built from the configured salt, the package name and the device
                // id. The configured public key is passed as well. doCheck starts the check, and
                // the result comes back later through MyLicenseCheckerCallback.
                mChecker = LicenseChecker(
                        applicationContext,
                        ServerManagedPolicy(
                                this,
                                AESObfuscator(Store.getInstance().amphiProperties.getSALT(),
                                        packageName, android_id)),
                        Store.getInstance().amphiProperties.getBASE64_PUBLIC_KEY()
                )
                doCheck()
            } else if (Store.getInstance().amphiProperties.mode == "development" || Store.getInstance().amphiProperties.mode == null) {
                Toast.makeText(applicationContext, "Skipped Version Check",
                        Toast.LENGTH_SHORT).show()
                startActivity(Intent(applicationContext,
                        MainActivity::class.java))
            } else {
                println("CheckMyVersion-->")
                // Without permissions the call is left to onRequestPermissionsResult, which also
                // runs checkMyVersion once the user has answered.
                if (persmissions!!) {
                    try {
                        checkMyVersion()
                    } catch (e: IOException) {
                        Timber.e(e)

                    }
                }
            }
        } else {
            // Offline path: the ok button has an empty listener and nothing else is started, so
            // the user stays on this screen with the spinner hidden.
            val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            builder.setTitle("No Internet")
                    .setMessage("Check your internet connection")
                    .setPositiveButton("ok",
                            DialogInterface.OnClickListener { dialogInterface, i -> })
            val dialog = builder.create()
            dialog.show()
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialog.window!!.attributes)
            val displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            // Integer division truncates the width first. Landscape 1920 px gives 19 * 60 = 1140
            // px wide; portrait 1080 px gives 10 * 95 = 950 px wide.
            if (displaymetrics.heightPixels < displaymetrics.widthPixels) {
                val w = displaymetrics.widthPixels / 100
                params.width = w * 60
            } else {
                val w = displaymetrics.widthPixels / 100
                params.width = w * 95
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = params
            spinner.visibility = View.INVISIBLE

            println("Not Connected to internet")
        }



        // The configured server name picks the layout: "e-box" shows the logo layout, and any
        // other name shows the image layout on a white background.
        if (Store.getInstance().amphiProperties.getServerName() == "e-box") {
            initializerLogoRelativeLayout.visibility = View.VISIBLE
        } else {
            intializerRelativeLayout.setBackgroundColor(white)
            intializerImageRelativeLayout.visibility = View.VISIBLE
        }


    }


    /**
     * The bound views below are injected by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.initializer_imgae_relative_layout)
    internal lateinit var intializerImageRelativeLayout: RelativeLayout
    @BindView(R.id.initializer_logo_relative_layout)
    internal lateinit var initializerLogoRelativeLayout: RelativeLayout


    @BindView(R.id.intializerText)
    internal lateinit var intializerText: TextView

    @BindView(R.id.caption)
    internal lateinit var caption: TextView

    @BindView(R.id.getStarted)
    internal lateinit var button: Button

    @BindView(R.id.intialier_relative_layout)
    internal lateinit var intializerRelativeLayout: RelativeLayout


    @BindView(R.id.progressBar)
    internal lateinit var spinner: ProgressBar

    /**
     * Non-null only after the licence branch of onCreate runs. doCheck dereferences it with !!, so
     * doCheck must not run before that.
     */
    private var mChecker: LicenseChecker? = null
    private var mLicenseCheckerCallback: LicenseCheckerCallback? = null
    private var mHandler: Handler? = null
    /**
     * True from doCheck until a licence callback clears it.
     */
    internal var checkingLicense: Boolean = false
    /**
     * Set only by the licence callbacks. checkMyVersion returns early while licensing is enabled
     * and this is false.
     */
    internal var licensed: Boolean = false
    /**
     * allow and dontAllow set it true; applicationError sets it false, the same as doCheck.
     */
    internal var didCheck: Boolean = false
    /**
     * Decrypts the saved password before the automatic login.
     */
    private lateinit var desEncryptor: DesEncryptor
    /*
     * ButterKnife Annotation to define the xml elements.
     */
    @BindColor(R.color.white)
    @JvmField
    internal var white: Int = 0



    //This function is to  check the permission from device
    private fun checkPermissionFromDevice(): Boolean {
        // Returns true only when all four checks report PERMISSION_GRANTED. One missing grant
        // makes the result false.
        val f_permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val f_recordaudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val f_accessPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        return f_permission == PackageManager.PERMISSION_GRANTED && f_recordaudio == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED && f_accessPermission == PackageManager.PERMISSION_GRANTED
    }


    /*
    This function is to  ask the permission For Storage, Audio and Camera
     */
    private fun requestPermission() {
        println("requestPermission")
        // Request code 1000 is sent, but onRequestPermissionsResult does not check the code it
        // gets back.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE), 1000)
    }




    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // With an empty grantResults, as when the request is cancelled, the loop does nothing and
        // permissions_granted stays true, so checkMyVersion runs.
        for (i in grantResults.indices) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A false answer for any one permission clears showRationale for the whole result.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    showRationale = false
                }
            }

            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissions_granted = false
            }
        }
        // All granted leads to the version check. Denied with a rationale still possible shows a
        // dialog that asks again. Denied with no rationale possible still goes on to the version
        // check.
        if (permissions_granted) {
            try {
                checkMyVersion()
            } catch (e: IOException) {
                Timber.e(e)

            }
        } else if (showRationale) {
            println("permission denied ")
            val builder = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            builder.setTitle("Allow Permissions")
                    .setMessage("All these permissions are required for features in the application like coding, file handling, profile picture etc.,")
                    .setPositiveButton("ok") { dialogInterface, i ->
                        permissions_granted = true
                        requestPermission()
                    }
            builder.create().show()
        } else {
            try {
                checkMyVersion()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onStop() {
        super.onStop()
    }

    private fun turnStrictModeOn() {
        // permitAll turns off every thread-policy check for the main thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                .permitAll().build())
    }

    /**
     * Async task that fetches the user's roadmap status and opens the first screen after login. It
     * needs Store's sessionId and user to be set, which onClickLogin does before creating it.
     */
    inner class RoadMapDetails
    /*
     * Getting RoadMap Check
     */
    (internal val context: Context) : Async(context) {
        // Written by background and read by postExecute. It stays null if the post throws.
        internal var response: String? = null

        override fun preExecute() {

        }

        override fun background(): String? {
            // The only parameter sent is contentFormat=json, together with the Store's session id.
            val inputParams = HashMap<String, String>()
            inputParams["contentFormat"] = "json"
            try {
                response = HTTPUtil.post("/course/roadmapCheck", inputParams, Store.getInstance().sessionId)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // The return value is always null; the result is passed on through response.
            return null
        }

        // Routing, with T&C meaning the user's config enables T&C content and acceptedTC is null
        // or false. A single entry with a null id means no roadmap: T&C, else CMDashboardActivity
        // for view "CM#dashboard", else a notification target, else CourseTab. Other non-empty
        // lists go to T&C when it is pending, otherwise to MyScore. An empty list follows the
        // no-roadmap order.
        override fun postExecute(): String? {
            var intent: Intent?
            try {
                val gson = Gson()
                val type = object : TypeToken<List<RoadMapCheck>>() {

                }.type
                // Gson returns null for a null response, so the !! on the next line throws and
                // control moves to the catch block's fallback routing.
                Store.getInstance().roadMapCheck = gson.fromJson<List<RoadMapCheck>>(response, type)
                if (Store.getInstance().roadMapCheck!!.size > 0) {
                    // The server signals "no roadmap" with one placeholder entry that has no id,
                    // not with an empty list.
                    if (Store.getInstance().roadMapCheck!!.size == 1 && Store.getInstance().roadMapCheck!![0].getId() == null) {
                        UIStore.getInstance().roadMapExist = false
                        // The T&C screen comes first whenever the config flag is on and acceptedTC
                        // is null or false.
                        if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() && (Store.getInstance().user.acceptedTC == null || !Store.getInstance().user.acceptedTC!!)) {
                            intent = Intent(context, TermsAndCondition::class.java)

                        } else {
                            if (Store.getInstance().user.view != null && Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true)) {
                                intent = Intent(context, CMDashboardActivity::class.java)
                            } else {
                                println("getIntent--- >" + getIntent().getSerializableExtra("data"))
                                // A "data" extra on this activity's launch intent means it was
                                // opened from a notification. notifictionRedirect then starts the
                                // screen, and intent is set to null so a second screen is not
                                // started.
                                if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
                                    val map = getIntent().getSerializableExtra("data") as HashMap<String, String>
                                    notifictionRedirect(map)
                                    intent = null
                                } else {
                                    intent = Intent(context, CourseTab::class.java)
                                }
                            }
                        }
                        if (intent != null) {
                            startActivity(intent)
                        }
                    } else if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() && (Store.getInstance().user.acceptedTC == null || !Store.getInstance().user.acceptedTC!!)) {
                        if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() && Store.getInstance().user.acceptedTC == null || !Store.getInstance().user.acceptedTC!!) {
                            intent = Intent(context, TermsAndCondition::class.java)
                        } else {
                            if (Store.getInstance().user.view != null && Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true)) {
                                intent = Intent(context, CMDashboardActivity::class.java)
                            } else {
                                if (Store.getInstance().user.view != null && Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true)) {
                                    intent = Intent(context, CMDashboardActivity::class.java)
                                } else {
                                    println("getIntent--- >" + getIntent().getSerializableExtra("data"))
                                    if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
                                        val map = getIntent().getSerializableExtra("data") as HashMap<String, String>
                                        notifictionRedirect(map)
                                        intent = null
                                    } else {
                                        intent = Intent(context, CourseTab::class.java)
                                    }
                                }
                            }
                        }
                        startActivity(intent)
                    } else {
                        // Reached when the roadmap has real entries and no T&C is pending. The
                        // caller marker is set before MyScore is started.
                        intent = Intent(context, MyScore::class.java)
                        UIStore.getInstance().calledFromActivity = "MainActivity"
                        startActivity(intent)
                    }
                } else {
                    if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() && (Store.getInstance().user.acceptedTC == null || !Store.getInstance().user.acceptedTC!!)) {
                        intent = Intent(context, TermsAndCondition::class.java)
                    } else {
                        if (Store.getInstance().user.view != null && Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true)) {
                            intent = Intent(context, CMDashboardActivity::class.java)

                        } else {
                            println("getIntent--- >" + getIntent().getSerializableExtra("data"))
                            if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
                                val map = getIntent().getSerializableExtra("data") as HashMap<String, String>
                                notifictionRedirect(map)
                                intent = null
                            } else {
                                intent = Intent(context, CourseTab::class.java)
                            }
                        }
                    }
                    if (intent != null) {
                        startActivity(intent)
                    }

                }
            } catch (e: Exception) {
                // Any exception in parsing or routing falls back to the same order as an empty
                // roadmap, so a screen is still opened.
                if (Store.getInstance().user.amphiConfigProperties != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() != null && Store.getInstance().user.amphiConfigProperties!!.getEnableTccontent() && (Store.getInstance().user.acceptedTC == null || !Store.getInstance().user.acceptedTC!!)) {
                    intent = Intent(context, TermsAndCondition::class.java)
                } else {
                    if (Store.getInstance().user.view != null && Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true)) {
                        intent = Intent(context, CMDashboardActivity::class.java)

                    } else {
                        println("getIntent--- >" + getIntent().getSerializableExtra("data"))
                        if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
                            val map = getIntent().getSerializableExtra("data") as HashMap<String, String>
                            notifictionRedirect(map)
                            intent = null
                        } else {
                            intent = Intent(context, CourseTab::class.java)
                        }
                    }
                }
                if (intent != null) {
                    startActivity(intent)
                }
                e.printStackTrace()
            }

            return null
        }

    }

    /**
     * Logs in with userName and pswd, which must be set first by the runnable in checkMyVersion.
     * It also supplies the newest FCM token it can find.
     */
    private fun onClickLogin() {

        var fcmToken: String? = null
        // A fresh token is cached under "fcmToken" in the "FCMTOKEN" preferences. When none is
        // available, the cached value is used, and when that is missing too fcmToken stays null.
        if (FcmInstanceIdService().token != null) {
            val refreshedToken = FcmInstanceIdService().token
            fcmToken = refreshedToken

            val sharedPreferencefcmToken = getSharedPreferences("FCMTOKEN", Context.MODE_PRIVATE)
            val editorfcmToken = sharedPreferencefcmToken.edit()
            editorfcmToken.putString("fcmToken", fcmToken)
            editorfcmToken.apply()
        } else {
            val sharedPreferencefcmToken = getSharedPreferences("FCMTOKEN", Context.MODE_PRIVATE)
            if (sharedPreferencefcmToken.getString("fcmToken", null) != null) {
                // The "No name defined" default cannot be returned here, because the check above
                // already confirmed the key holds a value.
                fcmToken = sharedPreferencefcmToken.getString("fcmToken", "No name defined")
            }
        }

        RestClient.with(ApiClient.getClient().login(userName, pswd, fcmToken), this).subscribe(object : CustomSingleObserver<User>() {
            override fun success(user: User) {
                val intent: Intent?
                if (user != null) {
                    // A valid user becomes the Store's user, and its session id is used by
                    // RoadMapDetails. An invalid or null user falls back to MainActivity.
                    if (user.isValid()) {
                        Store.getInstance().user = user
                        Store.getInstance().sessionId = user.sessionId

                        //Clear the offline instance while login
                        val courseTabOfflineInstance = baseContext.getSharedPreferences("userCoursetabDashboardData", Context.MODE_PRIVATE)
                        val editor = courseTabOfflineInstance.edit()
                        // commit writes the cleared cached course-tab dashboard data
                        // synchronously, before the next screen can read it.
                        editor.clear()
                        editor.commit()


                        // A role other than "participant" or "authenticated user" goes to
                        // MainActivity unless its view is "CM#dashboard". For example, role
                        // "admin" with a null view goes to MainActivity; role "participant" runs
                        // RoadMapDetails.
                        if (Store.getInstance().user != null && Store.getInstance().user.role != null && !Store.getInstance().user.role.equals("participant", ignoreCase = true) && !Store.getInstance().user.role.equals("authenticated user", ignoreCase = true) && (Store.getInstance().user.view != null && !Store.getInstance().user.view.equals("CM#dashboard", ignoreCase = true) || Store.getInstance().user.view == null)) {
                            intent = Intent(applicationContext, MainActivity::class.java)
                            startActivity(intent)
                        } else {
                            if (user.valid) {
                                RoadMapDetails(applicationContext).execute()
                            }
                        }

                    } else {
                        intent = Intent(applicationContext, MainActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    intent = Intent(applicationContext, MainActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun error(e: Throwable) {
                Timber.e(e)

                // Any error from the login call, including a network failure, is shown as this
                // message.
                Toast.makeText(baseContext, "Username and password didn't match", Toast.LENGTH_LONG).show()


            }
        })
    }



    private fun checkMyVersion() {
        // Nothing goes past a licence that was refused or could not be checked.
        if (Store.getInstance().amphiProperties.isCheckLicence() && !licensed) return
        // The current time in milliseconds is sent as the string argument of the version request.
        val d = Date()

        try {

            val pInfo = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)
            // If this lookup throws, version stays null and the Store gets 0. The version!! below
            // then throws, and the catch inside success only logs it.
            version = pInfo.versionCode
        } catch (e: Exception) {
            Timber.e(e)

        }
        Store.getInstance().versionCode = version ?: 0

        RestClient.with(ApiClient.getClient().checkMyVersion(d.time.toString()), this).subscribe(object : CustomSingleObserver<VersionInfo>() {
            override fun success(versionInfo: VersionInfo) {
                try {
                    Store.getInstance().versionInfo = versionInfo
                    // The session id is cleared on every version check, so a fresh login must set
                    // it again.
                    Store.getInstance().sessionId = null
                    var handler: Runnable? = null

                    // Example: installed version 12 with minimum "10" schedules the login
                    // runnable; minimum "15" shows the update dialog. A minimum that is not a
                    // number throws NumberFormatException, which the catch below logs.
                    if (version!! >= Integer.parseInt(Store.getInstance().versionInfo!!.getMinimumAppVersion())) {
                        handler = Runnable {
                            // A non-empty saved username leads to the automatic login. Otherwise
                            // MainActivity opens and appLaunchFirstTime is cleared, which also
                            // stops a later licence allow callback from running the version check
                            // again.
                            if (!loginPreferences.getString("username", "").isNullOrEmpty()) {
                                println("loginPreferences---->$loginPreferences")
                                println("username---->" + loginPreferences!!.getString("username", ""))
                                userName = loginPreferences!!.getString("username", "")
                                pswd = desEncryptor!!.decrypt(loginPreferences!!.getString("password", ""))
                                try {
                                    onClickLogin()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            } else {
                                val intent = Intent(applicationContext, MainActivity::class.java)
                                startActivity(intent)
                                Store.getInstance().appLaunchFirstTime = false
                            }
                        }
                    } else {
                        val builder = AlertDialog.Builder(this@Intializer, R.style.AlertDialogStyle)
                        builder.setTitle("New version available")
                                .setMessage("Kindly, update app to the latest version and continue")
                                .setPositiveButton("UPDATE") { dialogInterface, i ->
                                    val intentUpdate = Intent(Intent.ACTION_VIEW,
                                            Uri.parse(Store.getInstance().amphiProperties.getSharePlayStoreLink()))


                                    // NEW_TASK starts the viewer for the store link as its own
                                    // task.
                                    intentUpdate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                    startActivity(intentUpdate)
                                }
                        // Cancel finishes this activity, because the installed version is below
                        // the minimum.
                        builder.setNegativeButton("CANCEL") { dialog, i -> finish() }
                        val dialog = builder.create()
                        dialog.show()

                        val params = WindowManager.LayoutParams()
                        params.copyFrom(dialog.window!!.attributes)
                        val displaymetrics = DisplayMetrics()
                        window.windowManager.defaultDisplay.getMetrics(displaymetrics)
                        if (displaymetrics.heightPixels < displaymetrics.widthPixels) {
                            val w = displaymetrics.widthPixels / 100
                            params.width = w * 60
                        } else {
                            val w = displaymetrics.widthPixels / 100
                            params.width = w * 95
                        }
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        dialog.window!!.attributes = params


                    }

                    // The runnable runs 1000 ms later on the UI thread through the button's view
                    // handler.
                    button.postDelayed(handler, 1000)
                } catch (e: Exception) {
                    Timber.e(e)

                }

            }

            override fun error(e: Throwable) {
                e.printStackTrace()
                Timber.e(e)

                // Shown for any failure of the version request, including a network error.
                Toast.makeText(baseContext, "Update mobile version", Toast.LENGTH_LONG).show()
            }
        })
    }



    /**
     * This overload takes a Bundle and does not override the no-argument onBackPressed, so back
     * handling stays the default.
     */
    protected fun onBackPressed(bundle: Bundle) {
    }

    /**
     * Starts an asynchronous licence check. mChecker and mLicenseCheckerCallback must already be
     * set by onCreate's licence branch; the Re-Check button also comes here.
     */
    private fun doCheck() {
        didCheck = false
        checkingLicense = true
        setProgressBarIndeterminateVisibility(true)
        mChecker!!.checkAccess(mLicenseCheckerCallback!!)
    }



    /**
     * Gets the licence result. allow moves on to the version check; dontAllow and applicationError
     * show the blocking dialog from onCreateDialog.
     */
    private inner class MyLicenseCheckerCallback : LicenseCheckerCallback {

        override fun allow(reason: Int) {

            // No state changes once the activity is finishing.
            if (isFinishing()) {
                return
            }
            Log.i("License", "Accepted!")
            // licensed must be set before checkMyVersion, because checkMyVersion returns at once
            // while licensing is enabled and licensed is false.
            licensed = true
            checkingLicense = false
            didCheck = true

            // Runs only on the first launch and only with permissions granted; otherwise nothing
            // moves past this screen here.
            if (Store.getInstance().appLaunchFirstTime) {
                try {
                    if (persmissions!!) {
                        checkMyVersion()
                    }
                } catch (e: Exception) {
                    Timber.e(e)

                }
            }

        }

        override fun dontAllow(reason: Int) {

            if (isFinishing()) {
                return
            }
            Log.i("License", "Denied!")
            Log.i("License", "Reason for denial: $reason")
            licensed = false
            checkingLicense = false
            didCheck = true

            // Id 0 reaches onCreateDialog, which returns the unlicensed dialog for any id.
            showDialog(0)
            Toast.makeText(applicationContext, "Error in Licensing,Error code:" + reason,
                    Toast.LENGTH_LONG).show()
        }

        override fun applicationError(errorCode: Int) {

            // The toast is shown even when the activity is finishing, unlike the state changes
            // below.
            Log.i("License", "Error: $errorCode")
            Toast.makeText(applicationContext, "Error in Licensing,Error code:" + errorCode,
                    Toast.LENGTH_LONG).show()
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return
            }
            licensed = false
            checkingLicense = false
            // didCheck stays false here, unlike dontAllow, because the check itself could not
            // finish.
            didCheck = false
            showDialog(0)
        }


    }

    /**
     * The same dialog is built for any id. It cannot be cancelled, and it leaves only three ways
     * out: download and finish, exit, or run doCheck again.
     */
    protected override fun onCreateDialog(id: Int): Dialog {
        return  AlertDialog.Builder(this)
                .setTitle("UNLICENSED APPLICATION")
                .setMessage(
                        "This application is not licensed, please download it from the play store.")
                .setPositiveButton("Download") { dialogInterface, i ->
                    val marketIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://market.android.com/details?id="
                                    + packageName))
                    startActivity(marketIntent)
                    finish()
                }.setNegativeButton("Exit") { dialogInterface, i -> finish() }
                .setNeutralButton("Re-Check") { dialogInterface, i -> doCheck() }.setCancelable(false)
                .setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
                    Log.i("License", "Key Listener")
                    finish()
                    true
                }).create()


    }

    /**
     * Opens the screen named by a notification payload. Keys and values are turned into strings
     * first, so a null value becomes "null".
     */
    fun notifictionRedirect(hashMap: HashMap<*, *>) {
        var notifictionintent: Intent?
        val notificationHashMap = ArrayMap<String, String>()
        for ((key, value) in hashMap) {
            notificationHashMap[key.toString()] = value.toString()
        }
        // An empty payload opens plain CourseTab.
        if (notificationHashMap.size > 0) {
            if (notificationHashMap["status"] != null) {
                println("this is in new status " + notificationHashMap["status"])
                // Status matching is case-sensitive. "newMessage" passes the doubt thread details
                // on to CourseTab, "newDoubt" and the forum statuses only set newMessage, and any
                // other status leaves the intent null so no screen is started.
                if (notificationHashMap["status"].equals("newMessage")) {
                    println("this is in new message")
                    notifictionintent = Intent(this@Intializer, CourseTab::class.java)
                    notifictionintent.putExtra("doubtName", notificationHashMap["doubtUserName"])
                    notifictionintent.putExtra("newMessage", "true")
                    notifictionintent.putExtra("doubtThreadId", notificationHashMap["doubtThreadId"])
                    notifictionintent.putExtra("doubtDisplayProfilePicture", notificationHashMap["doubtDisplayProfilePicture"])
                } else if (notificationHashMap["status"].equals("newDoubt")) {
                    println("this is in new message")
                    notifictionintent = Intent(this@Intializer, CourseTab::class.java)
                    notifictionintent.putExtra("newMessage", "true")
                } else if (notificationHashMap["status"].equals("newForumMessage") || notificationHashMap["status"].equals("forumMessage")) {
                    println("this is in new forum")
                    notifictionintent = Intent(this@Intializer, CourseTab::class.java)
                    notifictionintent.putExtra("newMessage", "true")
                } else {
                    notifictionintent = null
                }
            } else if (notificationHashMap["activity"] != null) {
                // "tutoringBatch" is matched ignoring case and opens TutoringSessionActivity with
                // the batch id and flag "0". Any other activity value opens CourseTab marked as
                // coming from a notification.
                if (notificationHashMap["activity"].equals("tutoringBatch", ignoreCase = true)) {
                    notifictionintent = Intent(this@Intializer, TutoringSessionActivity::class.java)
                    notifictionintent.putExtra("tutoringBatchId", notificationHashMap["tutoringBatchId"])
                    notifictionintent.putExtra("flag", "0")
                } else {
                    notifictionintent = Intent(this@Intializer, CourseTab::class.java)
                    notifictionintent.putExtra("from", "notification")
                }
            } else {
                // A payload with neither a status nor an activity key also opens CourseTab marked
                // as coming from a notification.
                notifictionintent = Intent(this@Intializer, CourseTab::class.java)
                notifictionintent.putExtra("from", "notification")
            }

        } else {
            notifictionintent = Intent(this@Intializer, CourseTab::class.java)
        }
        if (notifictionintent != null) {
            startActivity(notifictionintent)
        }


    }

}
