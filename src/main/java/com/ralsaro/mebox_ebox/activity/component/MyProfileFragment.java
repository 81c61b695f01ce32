/*
 * Shows the signed-in user's profile, read from the shared Store singleton, and wires up the
 * screen's actions. onCreateView inflates the layout and fills each text view from
 * Store.getInstance().user, using "-" for null values. It then loads the profile photo, or a
 * placeholder chosen by domain. Click handlers open the profile editor, share a store link,
 * confirm logout, or open a change-password dialog. A confirmed password is copied into fields
 * that a background AsyncTask reads and posts to the server; the reply then leads to a logout
 * screen on success or an error screen on failure.
 */
package com.ralsaro.mebox_ebox.activity.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.framework.LogOut;
import com.ralsaro.mebox_ebox.activity.framework.MyProfileUpdate;
import com.ralsaro.mebox_ebox.activity.framework.TechDef;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileFragment extends Fragment {
    /**
     * Password entry copied from the dialog on the UI thread and read later by the background
     * update task; it is overwritten on each Change press.
     */
    public String newPasswordString;
    /**
     * retypePasswordString pairs with newPasswordString in the request; url is the photo address
     * taken from Store and also set as the image view's tag.
     */
    public String retypePasswordString, url;
    public TextView usernameTextView, emailTextView,
            phoneNumberTextView, nameTextView,
            dobTextView,passwordTextView, registerNumberTextView,
            institutionTextView, collegeNameTextView, departmentTextView, degreeTextView,
            currentPercentageTextView, xTextView, xiiTextView;
    public CardView logoutCardView;
    public ImageButton profileImageButton;
    public CircleImageView profilePictureImageView;
    public RelativeLayout profileEditRelativeLayout;
    public CardView passwordCardView;
    public Button updateButton;
    public CardView shareCardView;
    public LinearLayout container;
    /**
     * Theme colour resolved in onCreateView and used to tint the buttons of both dialogs; it stays
     * 0 until onCreateView runs.
     */
    int primaryColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_profile_layout, container, false);
        nameTextView = view.findViewById(R.id.nameTextView);
        registerNumberTextView = view.findViewById(R.id.registerNumberTextview);
        usernameTextView = view.findViewById(R.id.usernameTextView);
        emailTextView = view.findViewById(R.id.emailTextView);
        dobTextView = view.findViewById(R.id.dateOfBirthTextView);
        phoneNumberTextView = view.findViewById(R.id.phoneTextView);
        passwordTextView = view.findViewById(R.id.passwordTextView);
        passwordCardView = view.findViewById(R.id.passwordCardView);
        profileImageButton = view.findViewById(R.id.profileEditImageButton);
        logoutCardView = view.findViewById(R.id.logoutCardView);
        LinearLayout layout = view.findViewById(R.id.container);
        shareCardView = view.findViewById(R.id.shareCardView);
        collegeNameTextView = view.findViewById(R.id.collegeNameTextview);
        departmentTextView = view.findViewById(R.id.departmentTextView);
        degreeTextView = view.findViewById(R.id.degreeTextView);
        currentPercentageTextView = view.findViewById(R.id.currentPercentageTextview);
        xTextView = view.findViewById(R.id.xTextView);
        xiiTextView = view.findViewById(R.id.xiiTextView);
        institutionTextView = view.findViewById(R.id.institutionTextView);
        profilePictureImageView = view.findViewById(R.id.profilePictureImageView);
        profileEditRelativeLayout = view.findViewById(R.id.profileEditRelativeLayout);

        // resolveRefs is true, so a colour reference is followed to its final value and data ends
        // up holding the ARGB colour itself.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.primaryColor, typedValue, true);
        primaryColor = typedValue.data;

        // Each profile field below shows "-" only when its Store value is null; an empty string is
        // shown as is, which leaves the view blank.
        if (Store.getInstance().user.username == null) {
            usernameTextView.setText("-");
        } else {
            usernameTextView.setText(Store.getInstance().user.username);
        }
        if (Store.getInstance().user.mobilenumber == null) {
            phoneNumberTextView.setText("-");
        } else {
            phoneNumberTextView.setText(Store.getInstance().user.mobilenumber);
        }
        if (Store.getInstance().user.email == null) {
            emailTextView.setText("-");
        } else {
            emailTextView.setText(Store.getInstance().user.email);
        }
        if (Store.getInstance().user.getName() == null) {
            nameTextView.setText("-");
        } else {
            nameTextView.setText(Store.getInstance().user.getName());
        }
        if (Store.getInstance().user.dateOfBirth == null) {
            dobTextView.setText("-");
        } else {
            dobTextView.setText(Store.getInstance().user.dateOfBirth);
        }
        if (Store.getInstance().user.getRegNumber() == null) {
            registerNumberTextView.setText("-");
        } else {
            registerNumberTextView.setText(Store.getInstance().user.getRegNumber());
        }
        if (Store.getInstance().user.getCollegeName() == null) {
            collegeNameTextView.setText("-");
        } else {
            collegeNameTextView.setText(Store.getInstance().user.getCollegeName());
        }
        if (Store.getInstance().user.getDepartment() == null) {
            departmentTextView.setText("-");
        } else {
            departmentTextView.setText(Store.getInstance().user.getDepartment());
        }
        if (Store.getInstance().user.getDegree() == null) {
            degreeTextView.setText("-");
        } else {
            degreeTextView.setText(Store.getInstance().user.getDegree());
        }
        if (Store.getInstance().user.getCurrentPercentage() == null) {
            currentPercentageTextView.setText("-");
        } else {
            currentPercentageTextView.setText(Store.getInstance().user.getCurrentPercentage());
        }
        if (Store.getInstance().user.getTenthPercentage() == null) {
            xTextView.setText("-");
        } else {
            xTextView.setText(Store.getInstance().user.getTenthPercentage());
        }
        if (Store.getInstance().user.getTwelfthPercentage() == null) {
            xiiTextView.setText("-");
        } else {
            xiiTextView.setText(Store.getInstance().user.getTwelfthPercentage());
        }
        if (Store.getInstance().user.getInstitution() == null) {
            institutionTextView.setText("-");
        } else {
            institutionTextView.setText(Store.getInstance().user.getInstitution());
        }

        //To set profile photo
        url = Store.getInstance().user.getMyProfile();
        profilePictureImageView.setTag(url);
        // An address of only whitespace counts as no photo. A built-in drawable is then chosen by
        // exact match on the configured domain; for any other domain the view keeps whatever image
        // the layout gives it.
        if (url.trim().length() == 0) {
            if (Store.getInstance().amphiProperties.getDomain().equals("app.learning.example")) {
                profilePictureImageView.setImageResource(R.drawable.ic_launcher);
            } else if (Store.getInstance().amphiProperties.getDomain().equals("lms.partner.example")) {
                profilePictureImageView.setImageResource(R.drawable.ic_wiley);
            }
        } else {
            // NO_CACHE skips Picasso's memory cache for both read and write, so the photo is
            // fetched again each time the view is created. fit() scales it to the view's measured
            // size and centerInside() keeps the whole image visible.
            Picasso.with(getContext()).load(url).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerInside().into(profilePictureImageView);
        }

        passwordCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                LayoutInflater li = LayoutInflater.from(getContext());
                // Inflated with a null parent because the dialog supplies its own container; the
                // two edit fields are looked up from this view only when Change is pressed.
                final View promptView = li.inflate(R.layout.password_pop_up, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setView(promptView);
                builder.setTitle("Change password");
                builder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EditText newPasswordEditText = (EditText) promptView.findViewById(R.id.newpasswordEditText);
                        EditText retypePasswordEditText = (EditText) promptView.findViewById(R.id.retypepasswordEditText);
                        newPasswordString = newPasswordEditText.getText().toString();
                        retypePasswordString = retypePasswordEditText.getText().toString();
                        newPasswordString = newPasswordEditText.getText().toString();
                        retypePasswordString = retypePasswordEditText.getText().toString();
                        // Both entries must match and be non-empty. For example, "abc" and "abc"
                        // start the task, while "abc" and "abd", or two blanks, turn the
                        // new-password text to the active colour and show a toast. The dialog
                        // closes either way, since AlertDialog buttons dismiss on click.
                        if (newPasswordString.equals(retypePasswordString) && !newPasswordString.isEmpty() && !retypePasswordString.isEmpty()) {
                            // Runs on Async's pool executor rather than AsyncTask's default serial
                            // executor.
                            new update(v.getContext()).executeOnExecutor(Async.THREAD_POOL_EXECUTOR);
                        } else {
                            newPasswordEditText.setTextColor(getResources().getColor(R.color.activeColor));
                            Toast.makeText(v.getContext(), "Please, Enter a valid password", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Posts the new password and reports the outcome. The server reply is kept in
                    // the response field, because doInBackground returns null and onPostExecute
                    // does not use its result argument.
                    class update extends AsyncTask<String, String, String> {

                        public update(Context ctx) {
                        }

                        /**
                         * Written on the background thread and read in onPostExecute on the UI
                         * thread; it stays null if the post fails.
                         */
                        String response = null;

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            System.out.println("Bakcgorund");
                            // Request form: identity fields from Store, a fixed json content
                            // format, and both password entries. The session id is passed
                            // alongside to HTTPUtil.post.
                            HashMap<String, String> parameters = new HashMap<String, String>();
                            parameters.put("contentFormat", "json");
                            parameters.put("username", Store.getInstance().user.getId());
                            parameters.put("name", Store.getInstance().user.getName());
                            parameters.put("id", Store.getInstance().user.getId());
                            parameters.put("email", Store.getInstance().user.getEmail());
                            parameters.put("password", newPasswordString);
                            parameters.put("reenterPassword", retypePasswordString);
                            try {
                                // On IOException, response stays null, which onPostExecute reports
                                // as a network error.
                                response = HTTPUtil.post("/user/updatePassword", parameters, Store.getInstance().sessionId);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            System.out.println("responseUpdate = " + response);
                            // A null reply ends handling with a toast, before any parsing is
                            // attempted.
                            if (response == null) {
                                Toast.makeText(getContext(), "Network error, please try again", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // Expects a JSON object with a string "result". "failed" in any
                                // letter case sends the raw reply to the error screen. Any other
                                // value, e.g. "Success", opens LogOut and shows "Success, Kindly
                                // login again".
                                JSONObject resultListObject = new JSONObject(response);
                                String failed = resultListObject.getString("result");
                                if (failed.equalsIgnoreCase("failed")) {
                                    Intent intent = new Intent(getActivity(), TechDef.class);
                                    intent.putExtra("response", response);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), LogOut.class);
                                    startActivity(intent);
                                    Toast.makeText(getContext(), failed + ", Kindly login again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Text that is not JSON, or a reply without a "result" key, also
                                // leads to the error screen with the raw reply.
                                Intent intent = new Intent(getActivity(), TechDef.class);
                                intent.putExtra("response", response);
                                startActivity(intent);
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Cancel only dismisses; nothing is read from the edit fields.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // show() comes before resizing and tinting, because the dialog's window attributes
                // and buttons are only in place once it has been shown.
                AlertDialog dialog = builder.create();
                dialog.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                Resources resources = getContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                //To set the dialog box with modified height and width according to screen
                if (((metrics.heightPixels) < (metrics.widthPixels))) {
                    // Landscape uses 60% of the screen width and portrait 95%. The division runs
                    // first in integer math: a 1080 px portrait width gives 1080/100 = 10, times
                    // 95 = 950 px, and a 2340 px landscape width gives 23 × 60 = 1380 px.
                    lp.width = ((metrics.widthPixels) / 100) * 60;
                } else {
                    lp.width = ((metrics.widthPixels) / 100) * 95;
                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                // Both buttons take the theme colour resolved at the top of onCreateView.
                positiveButton.setTextColor(primaryColor);
                negativeButton.setTextColor(primaryColor);
            }
        });
        // The edit button and the header area both open MyProfileUpdate with no extras.
        profileImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Intent i = new Intent(v.getContext(), MyProfileUpdate.class);
                startActivity(i);
            }
        });
        profileEditRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Intent i = new Intent(v.getContext(), MyProfileUpdate.class);
                startActivity(i);
            }
        });
        shareCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // Plain-text send intent carrying the configured store link, shown through a
                // chooser so the user picks the target app each time.
                share.putExtra(android.content.Intent.EXTRA_TEXT, Store.getInstance().amphiProperties.getSharePlayStoreLink().toString());
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
        logoutCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Logout needs confirmation; "No" has no listener, so it only dismisses the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Exit")
                        .setMessage("Do you want to logout?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(v.getContext(), LogOut.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", null);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Sized and tinted the same way as the password dialog, after show().
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                Resources resources = getContext().getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                //To set the dialog box with modified height and width according to screen
                if (((metrics.heightPixels) < (metrics.widthPixels))) {
                    lp.width = ((metrics.widthPixels) / 100) * 60;
                } else {
                    lp.width = ((metrics.widthPixels) / 100) * 95;
                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setTextColor(primaryColor);
                negativeButton.setTextColor(primaryColor);
            }
        });

        return view;
    }
}
