/*
 * Shows one course's screen: its action-bar title, a module list fragment and a "my performance"
 * fragment, with an options menu for profile, password, secret question, scores, themes and
 * logout. onCreate sets the theme, resolves the primary colour and picks the title from the shared
 * Store and Course singletons, then adds both fragments. The change-password and secret-question
 * items each build an AlertDialog whose Update or Change button hands the input to a private
 * method that calls ApiClient through RestClient. Those calls show the server's "result" text in a
 * toast and only log failures. Back and the home arrow both leave for CourseTab instead of
 * returning to the previous screen.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.ActionBar
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.activity.component.ModuleFragment
import com.ralsaro.mebox_ebox.activity.component.MyPerformanceFragment
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Course
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.dataobject.UIStore
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient
import com.ralsaro.mebox_ebox.util.ColorGenerator

import timber.log.Timber

class ModuleTab : BaseActivity() {
    @JvmField
    var actionBar: ActionBar? = null
    var list: ListView? = null
    private val mColorGenerator = ColorGenerator.MATERIAL
    /**
     * Set in onCreate to the root of R.layout.module; the dialog builders and toasts in
     * onOptionsItemSelected use its context, so that code must run only after onCreate.
     */
    lateinit var view: ViewGroup
    /**
     * Resolved from the theme's primaryColor attribute in onCreate and used to tint both buttons
     * of each dialog.
     */
    private var primaryColor: Int = 0
    var id : String? = null

    /**
     * Evaluated once when the activity is constructed; updateSecretQuestion and changePassword
     * both build their requests from this same client.
     */
    val apiInterface = ApiClient.getClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        super.getWindow().requestFeature(Window.FEATURE_ACTION_BAR)
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR)
        // The theme is applied before setContentView so the inflated views and the primaryColor
        // lookup below use the user's chosen theme.
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.module)

        val typedValue = TypedValue()
        val theme = getTheme()
        // resolveRefs is true, so a reference is followed to the final value and typedValue.data
        // holds the colour int itself.
        theme.resolveAttribute(R.attr.primaryColor, typedValue, true)
        primaryColor = typedValue.data

        // getActionBar() is force-unwrapped, so the theme set above must provide an action bar or
        // this throws.
        getActionBar()!!.setHomeButtonEnabled(true)
        getActionBar()!!.setDisplayHomeAsUpEnabled(true)

        // android.R.id.content wraps the inflated layout, so child 0 is the root ViewGroup of
        // R.layout.module.
        view = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

        System.out.println("Store.getInstance().courseType" +Store.getInstance().courseType)

        when {
            // On the e-box server, and for "current" courses (every card the dashboard, catalogue and
            // programme pages open), the title comes from the Course singleton. Otherwise courseType
            // picks the list, and selectedCoursePosition must be a valid index into that list.
            Store.getInstance().amphiProperties != null && Store.getInstance().amphiProperties.serverName != null &&Store.getInstance().amphiProperties.serverName.equals("e-box") -> {
                intent.getStringExtra("courseName")
                println("setting course tab name")
                getActionBar()!!.setTitle(Course.getInstance().getName())
            }
            else -> {
                if(Store.getInstance().courseType.equals("current")){
                    getActionBar()!!.setTitle(Course.getInstance().getName())
                }else if(Store.getInstance().courseType.equals("future")){
                    // selectedCoursePosition must be in range for futurecourseList here, or get
                    // throws IndexOutOfBoundsException.
                    getActionBar()!!.setTitle(Store.getInstance().futurecourseList.get(Store.getInstance().selectedCoursePosition).getName())
                }else{
                    getActionBar()!!.setTitle(Store.getInstance().previouscourseList.get(Store.getInstance().selectedCoursePosition).getName())
                }
            }
        }
        // Looks up the platform's own action-bar title view by name; getIdentifier returns 0 when
        // no such id exists, findViewById then gives null, and the safe call skips the colouring.
        val titleId = resources.getIdentifier("action_bar_title", "id", "android")
        val abTitle = findViewById<TextView>(titleId)
        abTitle?.setTextColor(resources.getColor(R.color.white))


        // Two separate transactions add the fragments; fM and fP are the same
        // supportFragmentManager, and the tags let the fragments be found later with
        // findFragmentByTag.
        val fM = supportFragmentManager
        //Transaction  fragment for Module  list module.xml
        val fT = fM.beginTransaction()
        val mModuleListFragment = ModuleFragment()
        fT.add(R.id.moduleListFragment, mModuleListFragment, "moduleFragment").commit()


        val fP = supportFragmentManager
        //Transaction  fragment for My Performance
        val fPT = fP.beginTransaction()
        val mMyPerformanceFragment = MyPerformanceFragment()
        fPT.add(R.id.myPerformance, mMyPerformanceFragment, "myPerformanceFragment").commit()

    }

    /**
     * Runs before each display of the menu inflated in onCreateOptionsMenu, so the hidden items
     * stay hidden every time it opens.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Set the menu items visibility to false
        val mtstatus = menu.findItem(R.id.mystatus)
        val mthelp = menu.findItem(R.id.help)
        val mtthemes = menu.findItem(R.id.themes)
        val mtnotification = menu.findItem(R.id.notification)
        val mChangeSecretAnswer = menu.findItem(R.id.change_secret_answer)

        mthelp.setVisible(false)
        mtstatus.setVisible(false)
        mtthemes.setVisible(false)
        mtnotification.setVisible(false)
        // The secret-answer item is hidden only when the flag is present and false; a null flag
        // leaves it visible.
        if(Store.getInstance().amphiProperties.showChangeSecretQuestion != null && !(Store.getInstance().amphiProperties.showChangeSecretQuestion!!)){
            mChangeSecretAnswer.setVisible(false)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        // A serverName equal to the domain_server string selects ixel_menu, any other value
        // selects items; onPrepareOptionsMenu expects every id it looks up to exist in whichever
        // menu is inflated.
        if (Store.getInstance().serverName.equals(getString(R.string.domain_server)))
            menuInflater.inflate(R.menu.ixel_menu, menu)
        else
            menuInflater.inflate(R.menu.items, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /* Option Item selected like
         * Logout,MyProfile,Help,Change Password,myStatus,Notification
         */
        super.onOptionsItemSelected(item)
        // Each handled id returns true; ids not listed fall through to the superclass.
        when (item.getItemId()) {
            android.R.id.home -> {
                // app icon in action bar clicked; go home
                onBackPressed()
                return true
            }
            R.id.my_profile -> {
                println("--My Profile  in options menu--")
                val intent = Intent(this, MyProfile::class.java)
                // Tells MyProfile that the request came from this screen via the "calledFrom"
                // extra.
                intent.putExtra("calledFrom", "Module")
                startActivity(intent)
                return true
            }
            R.id.change_password -> {
                val promptView = LayoutInflater.from(applicationContext).inflate(R.layout.password_pop_up, null)
                val builder = AlertDialog.Builder(view.getContext(),
                        R.style.AlertDialogStyle)
                builder.setView(promptView)
                builder.setTitle("Change password")
                // AlertDialog buttons close the dialog after the click, so on invalid input the
                // toast and the recoloured field appear while the dialog is already going away.
                builder.setPositiveButton("Change", object : DialogInterface.OnClickListener {
                    lateinit var  newPasswordString : String
                    lateinit var retypePasswordString : String
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val newPassword = promptView.findViewById<EditText>(R.id.newpasswordEditText)
                        val retypePassword = promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                        newPasswordString = newPassword.getText().toString()
                        retypePasswordString = retypePassword.getText().toString()
                        newPasswordString = newPassword.getText().toString()
                        retypePasswordString = retypePassword.getText().toString()
                        // The request is sent only if both fields match and neither is empty, e.g.
                        // "abc"/"abc" goes through, while "abc"/"abd" or ""/"" show the toast
                        // instead.
                        if (newPasswordString.equals(retypePasswordString) && newPasswordString != "" && retypePasswordString != "") {
                            println("update")
                            changePassword(newPasswordString, retypePasswordString)
                        } else {
                            newPassword.setTextColor(resources.getColor(R.color.activeColor))
                            Toast.makeText(view.getContext(), "Please, Enter a valid password", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                )
                builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                }
                )

                val dialog = builder.create()
                // display dialog
                dialog.show()

                // Copies the shown dialog's window attributes so that only width and height
                // change.
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.getWindow().getAttributes())
                val displayMetrics = applicationContext.resources.displayMetrics
                // Integer division happens before the multiply: a 1920-pixel-wide landscape screen
                // gives 1920/100=19, times 60 = 1140; a 1080-pixel portrait screen gives 10 times
                // 95 = 950.
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                    lp.width = displayMetrics.widthPixels / 100 * 60
                } else {
                    lp.width = displayMetrics.widthPixels / 100 * 95
                }

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.getWindow().setAttributes(lp)
                // Buttons exist only after show(), which is why the tint is applied here and not
                // on the builder.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)

                return true
            }

            R.id.help -> {
                Toast.makeText(getBaseContext(), "Help", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.change_secret_answer -> {
                // A one-element array so the spinner listener can store the selected position and
                // the Update listener can read it.
                val id = arrayOfNulls<Int>(1)
                val promptView = LayoutInflater.from(applicationContext).inflate(R.layout.change_secret_answer_pop_up, null)
                val builder = AlertDialog.Builder(view.getContext(),R.style.AlertDialogStyle)
                builder.setView(promptView)
                builder.setTitle("Choose Question")

                // resultlist and finalSecretQuestionIdList are parallel arrays: index i holds the
                // text and the id of the same question, so a spinner position maps straight to its
                // id.
                val resultlist = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size)
                val finalSecretQuestionIdList = arrayOfNulls<String>(Store.getInstance().user.secretQuestionList.size);
                for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                    resultlist[i] = Store.getInstance().user.secretQuestionList.get(i).getQuestion()
                    finalSecretQuestionIdList[i] = Store.getInstance().user.secretQuestionList.get(i).getId()
                }

                for (i in 0 until Store.getInstance().user.secretQuestionList.size) {
                    println("Spinner-->" + resultlist[i])
                }


                val spinner = promptView.findViewById<Spinner>(R.id.spinner)

                // Despite its name, this field holds the secret answer typed by the user.
                val retypePassword = promptView.findViewById<EditText>(R.id.retypepasswordEditText)

                // The row layout must contain android.R.id.text1, because both overrides look that
                // view up to recolour it.
                val spinnerArrayAdapter = object : ArrayAdapter<String>(this, R.layout.spinner_single_item_missing_user_details, resultlist) {

                    // Builds drop-down rows with getView rather than the drop-down layout, so open
                    // rows match the closed spinner, then gives them a white background.
                    public override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getView(position, convertView, parent)
                        view.setBackgroundColor(Color.WHITE)
                        view.findViewById<TextView>(android.R.id.text1).setTextColor(applicationContext.resources.getColor(R.color.primaryTextColor))
                        return view
                    }

                    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                        val view = super.getView(position, convertView, parent)
                        view.findViewById<TextView>(android.R.id.text1).setTextColor(applicationContext.resources.getColor(R.color.primaryTextColor))
                        return view
                    }
                }
                System.out.println("Before adapter-->")
                spinner.adapter = spinnerArrayAdapter
                System.out.println("After adapter-->")

                spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    // Stores the adapter position, not the row id, because position is what
                    // indexes finalSecretQuestionIdList.
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                        id[0] = position
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                })

                System.out.println("id--->" + id[0])
                builder.setPositiveButton("Update", object : DialogInterface.OnClickListener{
                    lateinit var newPasswordString : String
                    lateinit var retypePasswordString : String
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        retypePasswordString = retypePassword.getText().toString()
                        // Only an empty answer is rejected; the question id comes from the last
                        // position stored in id[0].
                        if (retypePasswordString != "") {
                            println("update")
                            // Maps the stored spinner position through the parallel array to the
                            // question id sent to the server, e.g. position 2 sends
                            // finalSecretQuestionIdList[2].
                            updateSecretQuestion(retypePassword.getText().toString(),finalSecretQuestionIdList[id[0]!!]!!)
                        } else {
                            Toast.makeText(view.getContext(), "Please, Enter a Answer", Toast.LENGTH_SHORT).show()
                        }

                    }
                }
                )
                builder.setNegativeButton("Cancel", object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                }
                )
                val dialog = builder.create()
                // display dialog
                dialog.show()

                // Same sizing as the password dialog: 60% of the width in landscape and 95% in
                // portrait, with the division done first.
                val lp = WindowManager.LayoutParams()
                lp.copyFrom(dialog.getWindow().getAttributes())
                val displayMetrics = applicationContext.resources.displayMetrics
                if (displayMetrics.heightPixels < displayMetrics.widthPixels) {
                    lp.width = displayMetrics.widthPixels / 100 * 60
                } else {
                    lp.width = displayMetrics.widthPixels / 100 * 95
                }

                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.getWindow().setAttributes(lp)

                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(primaryColor)
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(primaryColor)
                return true
            }
            R.id.mystatus -> {
                val iStatus = Intent(this, MyScore::class.java)
                // myscore --> my status
                UIStore.getInstance().calledFromActivity = "ModuleTab"
                startActivity(iStatus)
                Toast.makeText(getBaseContext(), "Loading scores...", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.notification -> {
                Toast.makeText(getBaseContext(), "Currently this feature not available", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.themes -> {
                val iThemes = Intent(this, Themes::class.java)
                startActivity(iThemes)
                Toast.makeText(getBaseContext(), "Loading themes...", Toast.LENGTH_SHORT).show()
                return true
            }
            R.id.logout -> {
                println("--Logout in options menu--")
                val logout = Intent(this, LogOut::class.java)
                startActivity(logout)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Inflates R.menu.activity_main under the title "Options"; onPrepareActionMode returns false,
     * so the menu is not updated, and every item click is reported as handled without doing
     * anything.
     */
    private val modeCallBack = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater = mode.menuInflater
            mode.setTitle("Options")
            inflater.inflate(R.menu.activity_main, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {}
    }


    /**
     * Sends the answer and the question id; on success the server's "result" value is shown, and a
     * missing key shows the text "null" because a null value's toString gives that.
     */
    private fun updateSecretQuestion(secretAnswer: String, questionId: String){
        RestClient.with(apiInterface.updateSecretQuestion(secretAnswer, questionId), this).subscribe(object : CustomSingleObserver<MutableMap<String, String>>() {
            override fun success(response: MutableMap<String, String>) {
                val key = response["result"].toString()

                Toast.makeText(getApplicationContext(), key, Toast.LENGTH_SHORT).show()
            }
            // Failures are only logged through Timber; the user sees no message.
            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })

    }

    /**
     * The request passes user.id twice along with the name, email and both password strings; both
     * strings are already known to match because the dialog checks that before calling here.
     */
    fun changePassword(newPassword: String, retypedPassword: String){
        RestClient.with(apiInterface.changePassword(Store.getInstance().user.id,Store.getInstance().user.name,Store.getInstance().user.id,
                Store.getInstance().user.email,newPassword,retypedPassword), this).subscribe(object : CustomSingleObserver<MutableMap<String, String>>() {
            // Shows whatever text the server puts under "result"; there is no separate handling
            // for success or refusal.
            override fun success(response: MutableMap<String, String>) {
                val key = response["result"].toString()

                Toast.makeText(getApplicationContext(), key, Toast.LENGTH_SHORT).show()
            }

            override fun error(e: Throwable) {
                Timber.e(e)
            }
        })
    }



    /**
     * Always opens CourseTab and finishes this activity, so Back and the home arrow (which calls
     * this) never return to an earlier screen on the back stack.
     */
    override fun onBackPressed() {
        val allCourses = Intent(this, CourseTab::class.java)
        startActivity(allCourses)
        finish()
    }
}
