/*
 * Attaches a LearningFragment's textView and list fields to the views with ids textView and
 * listView inside a given root, and detaches them once when unbind is called.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaro.mebox_ebox.R;

public class LearningFragment_ViewBinding implements Unbinder {
  private LearningFragment target;

  public LearningFragment_ViewBinding(LearningFragment target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is absent instead of failing.
    target.textView = Utils.findOptionalViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.list = Utils.findOptionalViewAsType(source, R.id.listView, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    LearningFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.list = null;
  }
}
