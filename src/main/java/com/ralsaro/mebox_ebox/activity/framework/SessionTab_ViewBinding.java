/*
 * Binds SessionTab's cardView and viewPager fields to views found under a root view, the window's
 * decor view by default, and clears them again on unbind.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ralsaro.mebox_ebox.R;

public class SessionTab_ViewBinding implements Unbinder {
  private SessionTab target;

  public SessionTab_ViewBinding(SessionTab target) {
    this(target, target.getWindow().getDecorView());
  }

  public SessionTab_ViewBinding(SessionTab target, View source) {
    this.target = target;

    // Optional lookups leave a field null when the layout has no such view instead of failing.
    target.cardView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.cardViewProgressBar, "field 'cardView'", CardView.class);
    target.viewPager = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SessionTab target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.viewPager = null;
  }
}
