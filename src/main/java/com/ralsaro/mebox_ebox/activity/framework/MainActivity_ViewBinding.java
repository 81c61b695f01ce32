/*
 * Connects a MainActivity's login screen fields to views found by id in a root view. It also
 * attaches click handlers that call the activity's signup, image, password-reset, Google signup
 * and support-mail methods, and loads colors and a Facebook icon from resources. Views that carry
 * a handler are kept in this object's own fields so unbind can detach their listeners. unbind then
 * clears the activity's view fields, and it can run only once.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;
import com.facebook.login.widget.LoginButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Each holds the view its click listener was attached to, or stays null when that id was missing
   * from the layout.
   */
  private View signupClickView;
  private View imageClickView;
  private View resetPasswordClickView;
  private View googleSignupClickView;
  private View supportMailClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.saveLoginCheckBox = Utils.findOptionalViewAsType(source, R.id.saveLoginCheckBox, "field 'saveLoginCheckBox'", CheckBox.class);
    target.usernameTxtBox = Utils.findOptionalViewAsType(source, R.id.username, "field 'usernameTxtBox'", EditText.class);
    target.passwordTxtBox = Utils.findOptionalViewAsType(source, R.id.password, "field 'passwordTxtBox'", EditText.class);
    // The view is looked up directly because the same reference is needed for the listener; when
    // the id is absent, no listener is attached.
    view = source.findViewById(R.id.signup);
    target.signup = Utils.castView(view, R.id.signup, "field 'signup'", TextView.class);
    if (view != null) {
      signupClickView = view;
      // DebouncingOnClickListener forwards a click to doClick while ignoring rapid repeat clicks,
      // and the handler calls the activity method directly.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.userSignUp();
        }
      });
    }
    view = source.findViewById(R.id.imageView);
    target.img = Utils.castView(view, R.id.imageView, "field 'img'", ImageView.class);
    if (view != null) {
      imageClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.imageSelect();
        }
      });
    }
    view = source.findViewById(R.id.resetPassword);
    target.resetPasswordTextView = Utils.castView(view, R.id.resetPassword, "field 'resetPasswordTextView'", TextView.class);
    if (view != null) {
      resetPasswordClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.resetPassword();
        }
      });
    }
    // These views have no handlers, so only the optional lookup is needed and nothing is kept for
    // unbind.
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.loginButtonFacebook = Utils.findOptionalViewAsType(source, R.id.login_button, "field 'loginButtonFacebook'", LoginButton.class);
    target.fb_login = Utils.findOptionalViewAsType(source, R.id.facebook_signup_button, "field 'fb_login'", Button.class);
    view = source.findViewById(R.id.google_signup_button);
    target.google_login = Utils.castView(view, R.id.google_signup_button, "field 'google_login'", Button.class);
    if (view != null) {
      googleSignupClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.googleSignup();
        }
      });
    }
    view = source.findViewById(R.id.support_mail_text_view);
    target.supportMailTextView = Utils.castView(view, R.id.support_mail_text_view, "field 'supportMailTextView'", TextView.class);
    if (view != null) {
      supportMailClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.supportMail();
        }
      });
    }
    target.sessionExpiredCardView = Utils.findOptionalViewAsType(source, R.id.session_expired_card_view, "field 'sessionExpiredCardView'", CardView.class);
    target.loginLinearLayout = Utils.findOptionalViewAsType(source, R.id.login_linear_layout, "field 'loginLinearLayout'", LinearLayout.class);
    target.sessionProgressImageView = Utils.findOptionalViewAsType(source, R.id.session_progress_image_view, "field 'sessionProgressImageView'", ImageView.class);

    // Colors and the drawable are resolved once, at bind time, from the root view's context;
    // unbind leaves them in place because they are not views.
    Context context = source.getContext();
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    target.darkPink = ContextCompat.getColor(context, R.color.darkPink);
    target.activeColor = ContextCompat.getColor(context, R.color.activeColor);
    target.facebook = ContextCompat.getDrawable(context, R.drawable.ic_facebook);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice throws; target is cleared before the fields, so the guard trips on any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveLoginCheckBox = null;
    target.usernameTxtBox = null;
    target.passwordTxtBox = null;
    target.signup = null;
    target.img = null;
    target.resetPasswordTextView = null;
    target.progressBar = null;
    target.loginButtonFacebook = null;
    target.fb_login = null;
    target.google_login = null;
    target.supportMailTextView = null;
    target.sessionExpiredCardView = null;
    target.loginLinearLayout = null;
    target.sessionProgressImageView = null;

    // Listeners are removed only from views that were found at bind time, and each stored
    // reference is then dropped.
    if (signupClickView != null) {
      signupClickView.setOnClickListener(null);
      signupClickView = null;
    }
    if (imageClickView != null) {
      imageClickView.setOnClickListener(null);
      imageClickView = null;
    }
    if (resetPasswordClickView != null) {
      resetPasswordClickView.setOnClickListener(null);
      resetPasswordClickView = null;
    }
    if (googleSignupClickView != null) {
      googleSignupClickView.setOnClickListener(null);
      googleSignupClickView = null;
    }
    if (supportMailClickView != null) {
      supportMailClickView.setOnClickListener(null);
      supportMailClickView = null;
    }
  }
}
