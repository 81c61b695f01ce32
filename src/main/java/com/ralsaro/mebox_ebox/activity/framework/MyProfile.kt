/*
 * Shows the signed-in user's profile from the shared Store and wires four actions: a
 * change-password dialog, opening MyProfileUpdate, a plain-text share chooser, and a logout
 * confirmation. All views are looked up and all listeners are attached once, in onCreate. The
 * password dialog checks that both entries match and are non-empty, then hands them to
 * changePassword. changePassword sends them to the API through RestClient and reports the outcome
 * in a Toast. Both dialogs are resized to a share of the screen width once they are shown.
 */
package com.ralsaro.mebox_ebox.activity.framework

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.ralsaro.mebox_ebox.R
import com.ralsaro.mebox_ebox.conf.api.ApiClient
import com.ralsaro.mebox_ebox.dataobject.Store
import com.ralsaro.mebox_ebox.reactive.BaseActivity
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver
import com.ralsaro.mebox_ebox.reactive.RestClient

import timber.log.Timber

class MyProfile : BaseActivity() {

    lateinit var logoutCardView: CardView
    lateinit var shareCardView: CardView
    lateinit var passwordTextView: TextView
    lateinit var profileImageButton: ImageButton
    lateinit var passwordImageButton: ImageButton
    lateinit var usernameTextView: TextView
    lateinit var emailTextView: TextView
    lateinit var dobTextView: TextView
    lateinit var phonenumberTextView: TextView
    lateinit var updateButton: Button
    lateinit var cancelButton: Button
    lateinit var container: LinearLayout
    /**
     * These two strings are lateinit and are assigned only in the dialog's positive-button
     * handler, so reading either one before the first "Change" click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newPasswordString:String
    lateinit var retypePasswordString:String


    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The theme is applied before setContentView, because a theme set after the layout is
        // inflated does not restyle views that already exist.
        Utils.onActivityCreateSetTheme(this)
        setContentView(R.layout.myprofile)
        usernameTextView=findViewById<TextView>(R.id.usernameTextView)
        emailTextView=findViewById<TextView>(R.id.emailTextView)
        dobTextView=findViewById<TextView>(R.id.dateOfBirthTextView)
        phonenumberTextView=findViewById<TextView>(R.id.phoneTextView)
        passwordTextView=findViewById<TextView>(R.id.passwordTextView)
        passwordImageButton=findViewById<ImageButton>(R.id.passwordEditImageButton)
        profileImageButton=findViewById<ImageButton>(R.id.profileEditImageButton)
        logoutCardView=findViewById<CardView>(R.id.logoutCardView)
        container=findViewById<LinearLayout>(R.id.container)
        shareCardView=findViewById<CardView>(R.id.shareCardView)

        // The user fields are copied into the views only here in onCreate, so edits made in
        // MyProfileUpdate appear only if this activity is created again.
        usernameTextView.setText(Store.getInstance().user.username)
        phonenumberTextView.setText(Store.getInstance().user.mobilenumber)
        emailTextView.setText(Store.getInstance().user.email)
        dobTextView.setText(Store.getInstance().user.dateOfBirth)


        // Each click inflates a fresh password_pop_up view and builds a new dialog, so no text
        // from an earlier attempt carries over.
        passwordImageButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var inflater= LayoutInflater.from(getApplicationContext())
                var promptView= inflater.inflate(R.layout.password_pop_up,null)
                val alert = AlertDialog.Builder(this@MyProfile,R.style.AlertDialogStyle)
                    alert.setView(promptView)
                    alert.setTitle("Change password")
                    alert.setPositiveButton("Change", object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // The EditTexts are looked up inside promptView, the inflated dialog
                            // layout, because they are not part of the activity's own layout.
                            val newpasswordEditText=promptView.findViewById<EditText>(R.id.newpasswordEditText)
                            val retypepasswordEditText=promptView.findViewById<EditText>(R.id.retypepasswordEditText)
                            newPasswordString=newpasswordEditText.getText().toString()
                            retypePasswordString=retypepasswordEditText.getText().toString()
                            newPasswordString=newpasswordEditText.getText().toString()
                            retypePasswordString=retypepasswordEditText.getText().toString()

                            // Both strings must be equal and non-empty. For example, "abc"/"abc"
                            // calls changePassword, while "abc"/"abd" or ""/"" takes the else
                            // branch; the dialog closes in either case because AlertDialog buttons
                            // dismiss it on click.
                            if(newPasswordString.equals(retypePasswordString) && newPasswordString!="" && retypePasswordString!="" ){
                                changePassword(newPasswordString,retypePasswordString)
                            }
                            else{
                                // Recolouring the first field marks the rejected input, but the
                                // dialog holding it has already been dismissed by this point.
                                newpasswordEditText.setTextColor(getResources().getColor(R.color.activeColor))
                                Toast.makeText(this@MyProfile,"Please, Enter a valid password",Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                    alert.setNegativeButton("Cancel", object : DialogInterface.OnClickListener{
                        override fun onClick(di: DialogInterface, i: Int) {
                            di.dismiss()
                        }
                    })
                    // The dialog is shown before its window attributes and buttons are touched,
                    // because the window layout and the buttons are built when it is shown.
                    var dialog: AlertDialog=alert.create()
                    dialog.show()

                var layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.getWindow()!!.getAttributes())
                var displayMetrics = DisplayMetrics()
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
                var displayWidth = displayMetrics.widthPixels
                var displayHeight = displayMetrics.heightPixels

                // The width is always assigned an Int, so the later casts to Int succeed.
                var dialogWindowWidth:Any

                // 60% of the screen width in landscape, 95% in portrait
                if (displayHeight < displayWidth){
                    // The integer division truncates before multiplying. A 2340x1080 landscape
                    // screen gives 2340/100=23, then 23*60=1380 pixels; a 1080x2340 portrait
                    // screen gives 10*95=950 pixels.
                    dialogWindowWidth = (displayWidth/100)*60
                    layoutParams.width =dialogWindowWidth as Int
                }else{
                    dialogWindowWidth = (displayWidth/100)*95
                    layoutParams.width = dialogWindowWidth as Int
                }
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.getWindow()!!.setAttributes(layoutParams)

                // getButton is called after show(), because before that the buttons do not exist
                // yet; the negative button is styled the same way below.
                var positiveButtun=dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButtun.setTextColor(getResources().getColor(R.color.purpleTextColor))

                var negativeButtun=dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButtun.setTextColor(getResources().getColor(R.color.purpleTextColor))
            }
        })
        // MyProfileUpdate is started on top of this activity, and this activity stays on the back
        // stack.
        profileImageButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val intent=Intent(this@MyProfile,MyProfileUpdate::class.java)
                startActivity(intent)
            }
        })

        // ACTION_SEND with a text/plain type is wrapped in a chooser, so the user picks the
        // receiving app every time instead of falling back to a default.
        shareCardView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val shareBody = "learning-portal.example"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
        })

        // Uses the same show-then-resize steps as the password dialog, but colours the buttons
        // with primaryColor instead of purpleTextColor.
        logoutCardView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val builder = AlertDialog.Builder(this@MyProfile,R.style.AlertDialogStyle)
                builder.setTitle("Exit")
                        .setMessage("Do you want to logout?")
                        .setPositiveButton("Yes", object : DialogInterface.OnClickListener{
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Logging out is handed to the LogOut activity, and this activity
                                // does not finish itself here.
                                val intent=Intent(this@MyProfile, LogOut::class.java)
                                startActivity(intent)
                            }
                        })
                        .setNegativeButton("No",null)
                // The "No" button has a null listener, so clicking it only dismisses the dialog.
                val dialog = builder.create()
                dialog.show()

                var layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.getWindow()!!.getAttributes())
                var displayMetrics = DisplayMetrics()
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
                var displayWidth = displayMetrics.widthPixels
                var displayHeight = displayMetrics.heightPixels

                var dialogWindowWidth:Any

                // 60% of the screen width in landscape, 95% in portrait
                if (displayHeight < displayWidth){
                    dialogWindowWidth = (displayWidth/100)*60
                    layoutParams.width =dialogWindowWidth as Int
                }else{
                    dialogWindowWidth = (displayWidth/100)*95
                    layoutParams.width = dialogWindowWidth as Int
                }
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.getWindow()!!.setAttributes(layoutParams)

                var positiveButtun=dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButtun.setTextColor(getResources().getColor(R.color.primaryColor))

                var negativeButtun=dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButtun.setTextColor(getResources().getColor(R.color.primaryColor))

            }
        })


    }

    /**
     * Sends the new password and its retyped copy, together with fields read from Store's current
     * user, as a single change-password request. The result arrives asynchronously through the
     * observer, whose callbacks show a Toast for success or failure.
     */
    fun changePassword(newPassword: String, retypePassword : String){
        ApiClient()
        // RestClient.with receives the request together with this activity, and
        // CustomSingleObserver's success and error callbacks receive the result.
        RestClient.with(ApiClient.getClient().changePassword(
                Store.getInstance().user.getId(),
                Store.getInstance().user.getName(),
                Store.getInstance().user.getId(),
                Store.getInstance().user.getEmail(),
                newPassword,
                retypePassword), this)
                .subscribe(object : CustomSingleObserver<Map<String, String>>() {
                    override fun success(response: Map<String, String>) {
                        // A response map with no "result" key makes the !! throw a
                        // NullPointerException inside this callback.
                        val message=response.get("result")!!.toString()
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show()
                    }
                    // Failures are logged and the user is told that the change did not go through.
                    override fun error(e: Throwable) {
                        Timber.e(e)
                        // The application context is used for the Toast, so the message does not
                        // depend on this activity's window.
                        Toast.makeText(getApplicationContext(),"Password could not be changed. Please, try again",Toast.LENGTH_SHORT).show()
                    }
                })
    }


}
