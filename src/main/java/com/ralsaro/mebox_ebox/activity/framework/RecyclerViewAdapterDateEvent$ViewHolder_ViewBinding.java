/*
 * Binds the six views of a RecyclerViewAdapterDateEvent.ViewHolder from its item layout and clears
 * them again. The constructor resolves each id from source into its field and throws an exception
 * naming the field when a view is missing or has the wrong type. unbind nulls all six fields after
 * dropping the target, so a second unbind throws IllegalStateException. The holder's timer field
 * is not touched here.
 */
package com.ralsaro.mebox_ebox.activity.framework;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ralsaro.mebox_ebox.R;

public class RecyclerViewAdapterDateEvent$ViewHolder_ViewBinding implements Unbinder {
  private RecyclerViewAdapterDateEvent.ViewHolder target;

  public RecyclerViewAdapterDateEvent$ViewHolder_ViewBinding(
      RecyclerViewAdapterDateEvent.ViewHolder target, View source) {
    this.target = target;

    target.tutored_by = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tutored_by, "field 'tutored_by'", TextView.class);
    target.topics = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.topics_text_view, "field 'topics'", TextView.class);
    target.className = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.class_name_text_view, "field 'className'", TextView.class);
    target.classNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.class_number, "field 'classNumber'", TextView.class);
    target.joinNow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.join_now, "field 'joinNow'", Button.class);
    target.tutor = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tutor, "field 'tutor'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecyclerViewAdapterDateEvent.ViewHolder target = this.target;
    // Guards against unbinding twice, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutored_by = null;
    target.topics = null;
    target.className = null;
    target.classNumber = null;
    target.joinNow = null;
    target.tutor = null;
  }
}
