/*
 * Butter Knife binding for TestingFragment. The constructor finds the text view, the list and the
 * progress card in the given view and assigns them to the fragment's fields, and unbind sets them
 * back to null. Each lookup is optional, so a missing id leaves the field null instead of failing.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.ralsaro.mebox_ebox.R;

public class TestingFragment_ViewBinding implements Unbinder {
  private TestingFragment target;

  public TestingFragment_ViewBinding(TestingFragment target, View source) {
    this.target = target;

    target.textView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.list = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.listView, "field 'list'", ListView.class);
    target.cardViewProgressBar = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.cardViewProgressBar, "field 'cardViewProgressBar'", CardView.class);
  }

  @Override
  public void unbind() {
    TestingFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.list = null;
    target.cardViewProgressBar = null;
  }
}
