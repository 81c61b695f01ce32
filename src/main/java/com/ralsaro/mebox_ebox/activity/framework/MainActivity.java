/*
 * Signs a user in and sends them to their first screen. login() checks the fields and posts the
 * credentials with the FCM token. On a valid user it records the user and session id in Store,
 * keeps or forgets the credentials, and clears the cached course tab data. A role other than
 * participant or authenticated user is turned away unless the user's view is the course manager
 * dashboard. RoadMapDetails then posts to /course/roadmapCheck with the stored session id and
 * picks the next activity. The progress bar shows from the request until a failure or the routing
 * step ends.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.ralsaro.mebox_ebox.App;
import com.ralsaro.mebox_ebox.R;
import com.ralsaro.mebox_ebox.activity.component.WebviewActivity;
import com.ralsaro.mebox_ebox.activity.service.Async;
import com.ralsaro.mebox_ebox.activity.service.FcmInstanceIdService;
import com.ralsaro.mebox_ebox.conf.api.ApiClient;
import com.ralsaro.mebox_ebox.dataobject.RoadMapCheck;
import com.ralsaro.mebox_ebox.dataobject.Store;
import com.ralsaro.mebox_ebox.dataobject.UIStore;
import com.ralsaro.mebox_ebox.dataobject.User;
import com.ralsaro.mebox_ebox.reactive.BaseActivity;
import com.ralsaro.mebox_ebox.reactive.CustomSingleObserver;
import com.ralsaro.mebox_ebox.reactive.RestClient;
import com.ralsaro.mebox_ebox.util.DesEncryptor;
import com.ralsaro.mebox_ebox.util.HTTPUtil;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

/**
 * The login screen. A successful login goes where the splash's auto-login goes: terms and
 * conditions, the road map (MyScore), the course manager dashboard or the course tabs. With "save
 * login" checked the credentials are kept in loginPrefs for the splash's next auto-login.
 */
public class MainActivity extends BaseActivity {

    /**
     * Credentials are stored only when this box exists and is checked; otherwise saveLogin removes
     * any stored pair.
     */
    CheckBox saveLoginCheckBox;
    EditText usernameTxtBox;
    EditText passwordTxtBox;
    TextView signup;
    ImageView img;
    TextView resetPasswordTextView;
    ProgressBar progressBar;
    LoginButton loginButtonFacebook;
    Button fb_login;
    Button google_login;
    TextView supportMailTextView;
    /**
     * Visible only when the intent says the last session ended for inactivity.
     */
    CardView sessionExpiredCardView;
    LinearLayout loginLinearLayout;
    ImageView sessionProgressImageView;
    int whiteColor;
    int darkPink;
    int activeColor;
    Drawable facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logout installs a new Store, which has lost the server settings.
        App.applySettings(this);
        // Runs before setContentView, so whatever it sets on the activity is in place when the
        // layout is inflated.
        Utils.onActivityCreateSetTheme(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Both spellings of the inactive-logout extra are sent by the screens that end a session.
        boolean sessionExpired = "true".equals(getIntent().getStringExtra("Inactive logout"))
                || "true".equals(getIntent().getStringExtra("Inactive Logout"));
        // Null-checked, so a layout without the card still opens.
        if (sessionExpiredCardView != null) {
            sessionExpiredCardView.setVisibility(sessionExpired ? View.VISIBLE : View.GONE);
        }

        // Looked up by id rather than held in a field; only this button starts login().
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // This button only shows a message; no Facebook sign-in runs from this screen.
        if (loginButtonFacebook != null) {
            loginButtonFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MainActivity.this, "Facebook sign-in is not available", Toast.LENGTH_LONG).show();
                }
            });
        }
        // fb_login forwards its clicks to loginButtonFacebook, so it ends in the same message; it
        // is wired only when both views exist.
        if (fb_login != null && loginButtonFacebook != null) {
            fb_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginButtonFacebook.performClick();
                }
            });
        }
    }

    void login() {
        // Only the username is trimmed, so "  alice " is sent as "alice", while spaces in the
        // password are kept.
        final String username = usernameTxtBox.getText().toString().trim();
        final String password = passwordTxtBox.getText().toString();
        // A blank field stops here without a request; a username of only spaces counts as blank
        // after the trim.
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter your username and password", Toast.LENGTH_LONG).show();
            return;
        }
        // Shown before the request; each failure path below hides it again, and a success leaves
        // it up until RoadMapDetails finishes.
        showProgress(true);
        // getClient() rebuilds the Retrofit service if Config now names another server, so the
        // login goes to the server the settings just applied.
        RestClient.with(ApiClient.getClient().login(username, password, registrationCode()), this).subscribe(new CustomSingleObserver<User>() {
            @Override
            protected void success(User user) {
                // A null body or a user that isn't valid is reported as a mismatch, the same as a
                // rejected request.
                if (user == null || !user.isValid()) {
                    showProgress(false);
                    Toast.makeText(MainActivity.this, "Username and password didn't match", Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs before the role check, so a turned-away account still has its credentials
                // kept or cleared as the box says.
                saveLogin(username, password);
                Store.getInstance().user = user;
                // Must be set before RoadMapDetails runs, since its background step sends Store's
                // sessionId with the road map request.
                Store.getInstance().sessionId = user.sessionId;
                // Clear the offline instance while login
                getSharedPreferences("userCoursetabDashboardData", Context.MODE_PRIVATE).edit().clear().commit();

                // A null role passes. Example: role "Admin" with view "CM#dashboard" goes on; role
                // "Admin" with any other view is turned away and stays on this screen.
                if (user.role != null && !user.role.equalsIgnoreCase("participant") && !user.role.equalsIgnoreCase("authenticated user")
                        && !"CM#dashboard".equalsIgnoreCase(user.view)) {
                    showProgress(false);
                    Toast.makeText(MainActivity.this, "This account cannot use the mobile app", Toast.LENGTH_LONG).show();
                } else {
                    new RoadMapDetails(MainActivity.this).execute();
                }
            }

            @Override
            protected void error(Throwable e) {
                e.printStackTrace();
                showProgress(false);
                // Retrofit raises HttpException for a non-2xx reply, read here as bad credentials;
                // any other failure, such as no connection, is reported as an unreachable server.
                Toast.makeText(MainActivity.this, e instanceof HttpException ? "Username and password didn't match" : "Unable to reach the server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The FCM token, as the splash sends it: the latest one, else the one saved earlier, else none.
     */
    private String registrationCode() {
        // The FCMTOKEN prefs hold the last token seen, so a later null from the service still
        // yields it.
        SharedPreferences fcmPreferences = getSharedPreferences("FCMTOKEN", Context.MODE_PRIVATE);
        String token = new FcmInstanceIdService().getToken();
        if (token != null) {
            // Saves each fresh token so the fallback below has it next time.
            fcmPreferences.edit().putString("fcmToken", token).apply();
            return token;
        }
        // null when no token was ever saved; it is passed to the login call as is.
        return fcmPreferences.getString("fcmToken", null);
    }

    private void saveLogin(String username, String password) {
        SharedPreferences.Editor editor = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit();
        if (saveLoginCheckBox != null && saveLoginCheckBox.isChecked()) {
            editor.putString("username", username);
            // The password is stored as DesEncryptor's output, not as typed.
            editor.putString("password", new DesEncryptor().encrypt(password));
        } else {
            // Unchecking removes any pair saved earlier, so the next start has nothing to sign in
            // with.
            editor.remove("username");
            editor.remove("password");
        }
        // apply() writes to disk in the background; later reads in this process already see the
        // new values.
        editor.apply();
    }

    private void showProgress(boolean show) {
        // Null-checked, so layouts without a progress bar still work.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Routes the logged-in user with the splash's checks, in its order: terms and conditions not
     * yet accepted, then a road map (MyScore), then the course manager dashboard, else CourseTab.
     */
    class RoadMapDetails extends Async {
        /**
         * Written by background() and read by postExecute(); stays null if the request throws.
         */
        String response;

        RoadMapDetails(Context context) {
            super(context);
        }

        @Override
        public void preExecute() {
        }

        @Override
        public String background() {
            HashMap<String, String> inputParams = new HashMap<>();
            inputParams.put("contentFormat", "json");
            try {
                // Sends the session id that login() put in Store; the body is kept raw and parsed
                // later.
                response = HTTPUtil.post("/course/roadmapCheck", inputParams, Store.getInstance().sessionId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result travels through response, not through the return value.
            return null;
        }

        @Override
        public String postExecute() {
            showProgress(false);
            User user = Store.getInstance().user;
            boolean roadMap = false;
            try {
                // Gson returns null for a null response, and malformed JSON throws, which the
                // catch turns into no road map.
                Store.getInstance().roadMapCheck = new Gson().fromJson(response, new TypeToken<List<RoadMapCheck>>() {
                }.getType());
                List<RoadMapCheck> roadMapCheck = Store.getInstance().roadMapCheck;
                // A road map counts only if the list has an entry and the first one has an id; for
                // example [] or [{"id":null}] gives false.
                roadMap = roadMapCheck != null && !roadMapCheck.isEmpty() && roadMapCheck.get(0).getId() != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent;
            // Terms come first; Boolean.TRUE.equals treats a null flag as off, so this screen
            // opens only when the terms content is enabled and acceptedTC is not true.
            if (user.amphiConfigProperties != null && Boolean.TRUE.equals(user.amphiConfigProperties.getEnableTccontent())
                    && !Boolean.TRUE.equals(user.acceptedTC)) {
                intent = new Intent(MainActivity.this, TermsAndCondition.class);
            } else if (roadMap) {
                // Tells MyScore it was opened from the login screen.
                UIStore.getInstance().calledFromActivity = "MainActivity";
                intent = new Intent(MainActivity.this, MyScore.class);
            } else if ("CM#dashboard".equalsIgnoreCase(user.view)) {
                intent = new Intent(MainActivity.this, CMDashboardActivity.class);
            } else {
                // Records for CourseTab that no road map exists.
                UIStore.getInstance().roadMapExist = false;
                intent = new Intent(MainActivity.this, CourseTab.class);
            }
            startActivity(intent);
            // Closes the login screen so Back from the next screen does not return here.
            finish();
            return null;
        }
    }

    void userSignUp() {
        // Accounts are made on the website.
        if (Store.getInstance().amphiProperties.getWebsiteUrl() == null) {
            Toast.makeText(this, "Sign up is not available", Toast.LENGTH_LONG).show();
            return;
        }
        // The website opens inside the app's WebviewActivity, passed under the "url" extra.
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", Store.getInstance().amphiProperties.getWebsiteUrl());
        startActivity(intent);
    }

    /**
     * The logo opens the website only when redirectToSiteOnLogoClick is set.
     */
    void imageSelect() {
        if (Store.getInstance().amphiProperties.getRedirectToSiteOnLogoClick()) {
            Intent intent = new Intent(this, WebviewActivity.class);
            // Passes the same website URL that sign up uses.
            intent.putExtra("url", Store.getInstance().amphiProperties.getWebsiteUrl());
            startActivity(intent);
        }
    }

    /**
     * Two ways to reset: the mobile number (ForgotPassword) or the secret question (ResetPassword,
     * given the server as "host:port/context").
     */
    void resetPassword() {
        new AlertDialog.Builder(this, R.style.AlertDialogStyle).setTitle("Reset password")
                .setItems(new String[]{"With my mobile number", "With my secret question"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Store store = Store.getInstance();
                        // which is the tapped row: 0 opens ForgotPassword, anything else
                        // ResetPassword. Example: serverName "host", port "8080" and context
                        // "/app" give "host:8080/app".
                        startActivity(which == 0 ? new Intent(MainActivity.this, ForgotPassword.class)
                                : new Intent(MainActivity.this, ResetPassword.class).putExtra("serverName", store.serverName + ":" + store.serverPort + store.contextPath));
                    }
                }).show();
    }

    void googleSignup() {
        // No Google sign-in runs here; the button only reports that.
        Toast.makeText(this, "Google sign-in is not available", Toast.LENGTH_LONG).show();
    }

    void supportMail() {
        // The mailto: URI names no recipient and only the subject is set; for example caption
        // "Ebox" gives "Ebox support".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, Store.getInstance().amphiProperties.getCaption() + " support");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app for ACTION_SENDTO, startActivity throws; the user gets a message instead
            // of a crash.
            Toast.makeText(this, "No mail app installed", Toast.LENGTH_LONG).show();
        }
    }
}
